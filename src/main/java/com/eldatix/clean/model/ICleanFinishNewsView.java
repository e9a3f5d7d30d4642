/*
 * A paged loader drives this view: the first page replaces the list and later pages append,
 * haveMoreData says whether to keep loading, and the remaining callbacks cover an empty answer, no
 * network and a failed request.
 */
package com.eldatix.clean.model;

import com.eldatix.clean.entity.CleanMsgNewsInfo;

import java.util.List;

/** Screen that shows the news list loaded by CleanFinishNewsControler. */
public interface ICleanFinishNewsView {
    /** First page (or a refresh); nextPage is the page to ask for next. */
    void showNewsData(List<CleanMsgNewsInfo.MsgListBean> list, int nextPage);

    void showMoreNewsData(List<CleanMsgNewsInfo.MsgListBean> list);

    void haveMoreData(boolean hasMore);

    void showEmptyView();

    void showNoNetwork();

    void showRequestErro();
}
