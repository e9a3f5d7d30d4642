/*
 * View callbacks for showing news lists, further items, or failure states.
 */
package com.eldatix.clean.controler;

public interface NewsListView {
     void showNewsList(Object list);
     void showMoreNewsList(Object list);
     void showLoadFailure();
     void showNetErrorView();
}
