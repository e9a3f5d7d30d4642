/*
 * The activity fills the four lists through the setters. initData then creates all four content
 * pages over those lists in one transaction, hidden, and shows the first. select is the only tab
 * switch: it shows one page, hides the rest, sets their visibility hints and rewrites every tab
 * label with its list's count. Clicks and lazyLoad both go through select.
 */
package com.eldatix.clean.wxclean;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.entity.CleanWxEasyInfo;
import com.eldatix.clean.fragment.BaseFragment;

/**
 * Fourth page of the WeChat deep clean, "我的": the user's own WeChat files in four sub-tabs
 * (pictures and videos taken or saved, received files, collected emoji), each a
 * CleanWxContentFragment over the list the activity hands in.
 */
public class CleanWxMineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Indexes match across TAB_IDS, TAB_NAMES, lists and pages: 0 pictures, 1 videos, 2 files, 3
     * emoji.
     */
    private static final int[] TAB_IDS = {R.id.tv_wx_mine_pic, R.id.tv_wx_mine_video, R.id.tv_wx_mine_file, R.id.tv_wx_mine_emoji};
    private static final String[] TAB_NAMES = {"图片", "视频", "文件", "表情"};

    private final CleanWxEasyInfo[] lists = new CleanWxEasyInfo[4];
    private final CleanWxContentFragment[] pages = new CleanWxContentFragment[4];
    private int current = -1;

    public void setCameraAndSavePicData(CleanWxEasyInfo info) {
        // initData reads this for the page, and select reads it for the tab count; a call after
        // initData only changes the count shown.
        lists[0] = info;
    }

    public void setCameraAndSaveMp4Data(CleanWxEasyInfo info) {
        lists[1] = info;
    }

    public void setReceiveFileData(CleanWxEasyInfo info) {
        lists[2] = info;
    }

    public void setCollectData(CleanWxEasyInfo info) {
        lists[3] = info;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_clean_wx_mine;
    }

    @Override
    public void initView() {
        for (int id : TAB_IDS) {
            obtainView(id).setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        String[] subTitles = {"拍摄及保存的图片", "拍摄及保存的视频", "接收的文件", "收藏的表情"};
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            pages[i] = new CleanWxContentFragment();
            pages[i].setFragmentList(lists[i]);
            pages[i].setSubTitle(subTitles[i]);
            pages[i].setTypeString(TAB_NAMES[i]);
            pages[i].setShowDeleteDialog(true);
            // Only the picture and video pages get the copy button.
            pages[i].setShowCopyButton(i < 2);
            transaction.add(R.id.fl_wx_mine, pages[i]).hide(pages[i]);
        }
        // commitAllowingStateLoss doesn't throw once the state is saved, but the change may then
        // be lost on restore.
        transaction.commitAllowingStateLoss();
        select(0);
    }

    private void select(int index) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            TextView tab = obtainView(TAB_IDS[i]);
            // A label reads, for example, 图片(12); without a list only the name shows.
            tab.setText(TAB_NAMES[i] + (lists[i] != null ? "(" + lists[i].getTotalNum() + ")" : ""));
            tab.setTextColor(getResources().getColor(i == index ? R.color.clean_theme_color : R.color.color_333333));
            if (i == index) {
                transaction.show(pages[i]);
            } else {
                transaction.hide(pages[i]);
            }
            // Every child gets the hint, so only the shown page is marked visible.
            pages[i].setUserVisibleHint(i == index);
        }
        transaction.commitAllowingStateLoss();
        current = index;
    }

    @Override
    protected void lazyLoad() {
        // Counts may have grown while the scan ran; refresh them when the page comes into view.
        if (isVisible && current >= 0) {
            select(current);
        }
    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Maps the clicked tab's id to its index.
            if (TAB_IDS[i] == v.getId()) {
                select(i);
            }
        }
    }
}
