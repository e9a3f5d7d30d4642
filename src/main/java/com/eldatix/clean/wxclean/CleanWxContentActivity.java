/*
 * Hosts one CleanWxContentFragment that lists a single category of WeChat files, chosen by the
 * "clean_content" extra. initData maps each of four category labels to its list in WxFileLists,
 * its titles, its type word and its button options. It also records the category code in
 * cleanData. When the activity finishes, that code is broadcast locally with the refresh action so
 * in-process receivers can update.
 */
package com.eldatix.clean.wxclean;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.mc.clean.R;
import com.eldatix.clean.activity.BaseFragmentActivity;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.model.BackHandledFragment;
import com.eldatix.clean.model.BackHandledInterface;

public class CleanWxContentActivity extends BaseFragmentActivity implements BackHandledInterface {
    /**
     * Compared with the Chinese category labels; an absent extra makes it null, which matches
     * none.
     */
    String contentType = "";
    //图片9 视频11 表情7 文件10
    private int cleanData = 0;

    @Override
    public int getContentViewId() {
        return R.layout.activity_wx_content_page;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            contentType = getIntent().getStringExtra("clean_content");
        }
        // If no label matches, this default fragment is shown with no list set and cleanData stays
        // 0.
        CleanWxContentFragment cacheFragment = new CleanWxContentFragment();
        // Photos and videos show the copy button, while files and emoji do not; photos set no type
        // word.
        if ("拍摄及保存的图片".equals(contentType)) {
            cacheFragment.setFragmentList(WxFileLists.photoList);
            cleanData = 9;
            cacheFragment.setSubTitle("拍摄及保存的图片");
            cacheFragment.setHeadTitle("拍摄及保存的图片");
            cacheFragment.setShowDeleteDialog(true);
            cacheFragment.setShowCopyButton(true);
            cacheFragment.setVisible(true);
        } else if ("拍摄及保存的视频".equals(contentType)) {
            cleanData = 11;
            cacheFragment.setFragmentList(WxFileLists.videoList);
            cacheFragment.setSubTitle("拍摄及保存的视频");
            cacheFragment.setHeadTitle("拍摄及保存的视频");
            cacheFragment.setTypeString("视频");
            cacheFragment.setShowDeleteDialog(true);
            cacheFragment.setShowCopyButton(true);
            cacheFragment.setVisible(true);
        } else if ("接收的文件".equals(contentType)) {
            cleanData = 10;
            cacheFragment = new CleanWxContentFragment();
            cacheFragment.setFragmentList(WxFileLists.receivedFileList);
            cacheFragment.setSubTitle("接收的文件");
            cacheFragment.setHeadTitle("接收的文件");
            cacheFragment.setTypeString("文件");
            cacheFragment.setShowDeleteDialog(true);
            cacheFragment.setVisible(true);
            cacheFragment.setShowCopyButton(false);
        } else if ("收藏的表情".equals(contentType)) {
            cleanData = 7;
            cacheFragment = new CleanWxContentFragment();
            cacheFragment.setFragmentList(WxFileLists.emojiList);
            cacheFragment.setSubTitle("收藏的表情");
            cacheFragment.setHeadTitle("收藏的表情");
            cacheFragment.setTypeString("表情");
            cacheFragment.setShowDeleteDialog(true);
            cacheFragment.setShowCopyButton(false);
            cacheFragment.setVisible(true);
        }
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost of the change not being restored with that state.
        getSupportFragmentManager().beginTransaction().replace(com.seldeno.next.R.id.container, cacheFragment).commitAllowingStateLoss();
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {

    }

    @Override
    public void doSomeThingBeforeSetContentView() {

    }

    @Override
    public void finish() {
          // Sent before super.finish; LocalBroadcastManager keeps it inside the app process, and
          // clean_data tells receivers which category was shown, or 0 if none matched.
          LocalBroadcastManager.getInstance(CleanAppApplication.getInstance()).sendBroadcast(new Intent().setAction(WxNotifyRefrshReceiver.refreshAction).putExtra("clean_data",cleanData));
        super.finish();
    }
}
