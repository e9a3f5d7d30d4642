/*
 * Hosts a NewsMainFragment as a child in the layout's container and asks for a news refresh each
 * time the page becomes visible to the user. initView sets up the status bar placeholder and
 * initData adds the child fragment.
 */
package com.eldatix.clean.fragment;

import android.view.View;

import com.seldeno.next.common.baserx.RxManager;
import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.seldeno.next.news.main.ui.NewsMainFragment;
import com.mc.clean.R;
import com.eldatix.clean.util.Logger;

public class CleanHotNewsFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Used only to post the refresh event in setUserVisibleHint.
     */
    private RxManager rxManager =new RxManager();

    boolean  userVisible=false;


    @Override
    public void onClick(View view) {

    }


    @Override
    protected boolean onBackPressed() {
        return false;
    }


    @Override
    public int getContentViewId() {
        return R.layout.fragment_clean_hot_news;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this);
        ImmersionBar.setStatusBarView(getActivity(), obtainView(R.id.v_tong_zhi_lan));

    }

    @Override
    public void initData() {
        NewsMainFragment mNewsMainFragment = new NewsMainFragment();
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost of losing that change on restore.
        getChildFragmentManager().beginTransaction().replace(com.seldeno.next.R.id.container, mNewsMainFragment).commitAllowingStateLoss();

    }

    @Override
    protected void lazyLoad() {


    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


        Logger.i(Logger.TAG, "CleanAd", "CleanHotNewsFragment setUserVisibleHint 热点当前是否可视 " + isVisibleToUser);
        if (isVisibleToUser) { //相当于Fragment的onResume
            // Each time the page becomes visible, posts the news_tab_click_refresh event through
            // RxManager with the value "mainActivity".
            rxManager.post("news_tab_click_refresh","mainActivity");
        } else { //相当于Fragment的onPause
            Logger.i(Logger.TAG, "hotnew", "CleanHotNewsFragment getUserVisibleHint() false:");

        }
    }



    @Override
    public void onPause() {
        super.onPause();
    }


}
