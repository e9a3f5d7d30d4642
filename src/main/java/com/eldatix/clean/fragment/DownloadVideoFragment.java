/*
 * Lists downloaded videos and lets the user sort, select and delete them. initView binds the
 * views, registers with EventBus and builds the sort popup; initData sets up the adapter and
 * starts loadVideoList on a worker thread. MusicInfo events arrive in onEvent and are passed
 * through MessageHandler to handleFragmentMessage, which appends rows and, on the finish event,
 * enables sorting. Deletion runs from the clean button through the confirm dialog to
 * deleteCheckedFiles and deleteOnSdCardOrOnPhone. Paths containing "sdcard1" on API 21+ need a
 * document-tree URI saved under "clean_sd_uri"; when it is missing, onActivityResult obtains it
 * and finishes the delete.
 */
package com.eldatix.clean.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.adapter.CleanDownloadVideoAdapter;
import com.eldatix.clean.model.MusicLoader;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.DisplayUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.SdUtils;
import com.eldatix.clean.util.TextUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.util.ViewUtil;
import com.eldatix.clean.view.CleanWxDeleteDialog;
import com.eldatix.clean.view.DialogWithTitle;
import com.eldatix.clean.view.ListPopwindow;
import com.eldatix.clean.view.ToastSdMessage;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * @description: 下载视频
 */
public class DownloadVideoFragment extends BaseFragment implements View.OnClickListener, DialogWithTitle.DialogListener {


    /**
     * Inflated in initData and handed to the adapter, which shows it while videoList is empty.
     */
    private View emptyView;

    private RecyclerView videoRecyclerView;
    private CleanDownloadVideoAdapter videoAdapter;
    /**
     * The single backing list shared by the adapter, the sort code, the selection counters and the
     * delete loop; every change to it must be followed by an adapter notify.
     */
    private List<MusicLoader.MusicInfo> videoList=new ArrayList<>();

    private RelativeLayout selectAllLayout;
    private RelativeLayout bottomButtonLayout;
    private TextView selectMusicText;
    private TextView selectConditionText;
    private ImageView selectImage;

    ListPopwindow sortPopup;
    private TextView btnTextView;
    private RelativeLayout cleanDownSelectAllLayout;
    private CheckBox selectAllCheckBox;
    private Button fastCleanButton;
    View footerView;
    CleanWxDeleteDialog deleteDialog;

    private boolean isLoaded = false;
    private boolean viewReady;

    /**
     * Codes that choose the comparator branch in sortVideos. The source option in the popup does
     * not go through sortVideos; it regroups by source string instead.
     */
    private int sortByDurationDesc = 5;// 音长从长到短
    private int sortByDurationAsc = 6; // 音长从短到长
    private int sortByTimeDesc = 7; //时间从远到近
    private int sortBySource = 8; //来源
    /**
     * Starts at time order, matching the option that initView shows first.
     */
    private int currentSortType = sortByTimeDesc;

    /**
     * Filled in initView in this order: duration long to short, duration short to long, source,
     * time far to near. The popup returns positions into this list.
     */
    private ArrayList<String> sortOptions=new ArrayList<String>();
    private String currentSortOption;

    /**
     * Per-source buckets rebuilt on every source sort. The order of the addAll calls below sets
     * the order of the groups.
     */
    private List<MusicLoader.MusicInfo> videos360;
    private List<MusicLoader.MusicInfo> videosQiyi;
    private List<MusicLoader.MusicInfo> videosBaofeng;
    private List<MusicLoader.MusicInfo> videosLetv;
    private List<MusicLoader.MusicInfo> videosTencent;
    private List<MusicLoader.MusicInfo> videosTudou;
    private List<MusicLoader.MusicInfo> videosXunlei;
    private List<MusicLoader.MusicInfo> videosYouku;
    private List<MusicLoader.MusicInfo> videosBaidu;
    private List<MusicLoader.MusicInfo> videosMangguo;
    private List<MusicLoader.MusicInfo> videosBilibili;
    private List<MusicLoader.MusicInfo> videosHanju;
    private List<MusicLoader.MusicInfo> videosOther;

    /**
     * Runs on messageHandler's thread. Because of this, rows reach videoList there rather than on
     * the thread that posted the event.
     */
    private void handleFragmentMessage(Message msg) {
        // Messages can still arrive after the screen is closing; touching views then would act on
        // a dead activity, so they are dropped.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        switch (msg.what) {
            // Each added row is one MusicInfo taken from the message object.
            case msgAddItem:
                videoList.add((MusicLoader.MusicInfo) msg.obj);
                videoAdapter.notifyItemInserted(videoList.size());
                break;
            // From here on the sort popup may open (see onClick), and the bottom bar and footer
            // are refreshed once for the complete list.
            case msgDownloadFinish:
                downloadFinished=true;
                refreshVideoListView();
                break;
        }
    }

    @Override
    public int getContentViewId() {
        // Set as soon as the base class asks for the layout id, which happens before initView.
        viewReady = true;
        return R.layout.fragment_download_video;
    }

    @Override
    public void initView() {
        // Created here, so messages are handled on the thread that runs initView. Registration
        // must come after this, because onEvent uses messageHandler.
        messageHandler = new MessageHandler(this);
        EventBus.getDefault().register(this); //注册eventbus
        videoRecyclerView = (RecyclerView) obtainView(R.id.video_one_rv);
        
        selectAllLayout = (RelativeLayout) obtainView(R.id.select_all_rylt);
        bottomButtonLayout = (RelativeLayout) obtainView(R.id.rl_buttom_button);

        selectMusicText = (TextView) obtainView(R.id.select_music_tv);
        selectConditionText = (TextView) obtainView(R.id.select_condition_tv);
        fastCleanButton = (Button) obtainView(R.id.btn_fastclean);
        fastCleanButton.setEnabled(false);
        selectImage = (ImageView) obtainView(R.id.select_img);
        btnTextView = (TextView) obtainView(R.id.tv_btn_text);
        btnTextView.setText(getResources().getString(R.string.clean_music_video));

        cleanDownSelectAllLayout = (RelativeLayout) obtainView(R.id.clean_down_select_all_rlyt);
        selectAllCheckBox = (CheckBox) obtainView(R.id.select_all_chekbox);

        // Plain spacer added as the adapter footer once the list has rows; its height is
        // DisplayUtil.dip2px applied to 60.
        footerView = new View(getActivity());
        int statusbarHih = DisplayUtil.dip2px(getActivity(), 60);
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusbarHih));

        ViewUtil.setOnClickListener(this, fastCleanButton,selectConditionText,selectAllCheckBox,selectAllCheckBox, selectImage);

        sortOptions.add(getResources().getString(R.string.clean_duration_long_to_short));
        sortOptions.add(getResources().getString(R.string.clean_duration_short_to_long));
        sortOptions.add(getResources().getString(R.string.clean_video_from));
        sortOptions.add(getResources().getString(R.string.clean_time_far_to_near));
        // Shows the last option, time far to near, so the label agrees with the default
        // currentSortType.
        selectConditionText.setText(sortOptions.get(sortOptions.size()-1));
        currentSortOption=sortOptions.get(sortOptions.size()-1);

        // Needs sortOptions and currentSortOption already set, since the popup is built from them.
        setupSortPopup(sortOptions);
    }

    @Override
    public void initData() {
        // Inflated with the RecyclerView's parent only for layout params; false keeps it detached
        // so the adapter can own it.
        emptyView  = getActivity().getLayoutInflater().inflate(R.layout.clean_view_empty, (ViewGroup) videoRecyclerView.getParent(), false);
        videoAdapter = new CleanDownloadVideoAdapter(videoList,false);
        videoRecyclerView.setAdapter(videoAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        videoRecyclerView.setLayoutManager(manager);
        videoAdapter.setEmptyView(emptyView);
        videoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                onItemChildViewClick(adapter, view, position);
            }
        });

        // Must come after the adapter exists, because rows from the load are added through
        // videoAdapter.
        loadVideoList();
    }


    /**
     * position is used directly as an index into videoList, so row positions and list indexes must
     * match.
     */
    private void onItemChildViewClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // The checkbox and the checkbox area both flip the row's checked flag, then refresh
            // the select-all box and the clean button text.
            case R.id.cb_app_check:
                videoList.get(position).setChecked(!videoList.get(position).isChecked());
                videoAdapter.notifyItemChanged(position);
                refreshSelectionState();
                break;
            case R.id.appicon_rlyt:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.fromFile(new File(videoList.get(position).getUrl()));
                    intent.setDataAndType(uri, "video/*");
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case R.id.rlt_checkbxoarea:
                videoList.get(position).setChecked(videoList.get(position).isChecked()?false:true);
                videoAdapter.notifyItemChanged(position);
                refreshSelectionState();
                break;
            default:
                break;
        }
    }

    /**
     * Called once loading finishes. true lets updateBottomBar set the select-all box from the
     * counts.
     */
    private void refreshVideoListView() {
        updateBottomBar(true);

        videoAdapter.setEmptyView(emptyView);
        if (videoList.size() > 0) {
            // A View can have only one parent, so the footer is removed from any earlier parent
            // before it is added again on a repeat call.
            ViewGroup viewGroup = (ViewGroup) footerView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(footerView);
            }
            videoAdapter.addFooterView(footerView);
        }
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * Set only by the finish message; onClick reads it to block sorting while rows are still
     * arriving.
     */
    boolean downloadFinished=false;

    private void loadVideoList() {
        // The string is only a task label. The media scan broadcast and the content query run off
        // the main thread; results come back through onEvent, not as a return value.
        ThreadTaskUtil.executeNormalTask("-DownloadVideoFragment-getVideoData-199--",new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached before the task starts, and then nothing is
                // loaded.
                if (getActivity() != null) {

                    sendSdcardScanFileBroadcast(getActivity()); //扫描文件
                    ContentResolver contentResolver = getActivity().getContentResolver();
                    MusicLoader musicLoader=new MusicLoader(1);
                    musicLoader.getMusicOrVideoList( true, false,2,contentResolver);
                }
            }
        });

    }


    /**
     * Message codes shared by onEvent, which posts them, and handleFragmentMessage, which switches
     * on them.
     */
    private final int msgAddItem = 10;
    private final int msgDownloadFinish = 11;

    /**
     * Static and holding only a weak reference, so queued messages do not keep the fragment alive.
     * Once it has been collected, messages are ignored.
     */
    static class MessageHandler extends Handler {
        WeakReference<DownloadVideoFragment> mFragment;

        private MessageHandler(DownloadVideoFragment f) {
            mFragment = new WeakReference<DownloadVideoFragment>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mFragment != null && mFragment.get() != null) {
                mFragment.get().handleFragmentMessage(msg);
            }
        }
    }

    MessageHandler messageHandler;

    /**
     * An EventBus 2 onEvent method is called on the posting thread, which here can be a worker, so
     * UI work is routed through messageHandler. The album field decides the kind: TYPE_DOWNLOAD
     * adds a row, TYPE_DOWNLOADFINISH ends loading, and any other event is only logged.
     */
    public void onEvent(MusicLoader.MusicInfo event) {
        if(event!=null){
            Logger.i(Logger.TAG, "acan", "DownloadVideoFragment onEvent musicInfo.getAlbum() " + event.getAlbum());
            Logger.i(Logger.TAG, "acan", "DownloadVideoFragment onEvent musicInfo.getFromSoure() " + event.getFromSoure());
        }

        if (event != null && MusicLoader.MusicInfo.TYPE_DOWNLOAD.equals(event.getAlbum())) {
            Logger.i(Logger.TAG, "acan", "DownloadVideoFragment onEvent musicInfo " + event.getTitle());
            // obtainMessage reuses pooled Message objects instead of allocating one per event.
            Message message = messageHandler.obtainMessage();
            message.obj = event;
            message.what = msgAddItem;
            messageHandler.sendMessage(message);
        }

        if (event != null && MusicLoader.MusicInfo.TYPE_DOWNLOADFINISH.equals(event.getAlbum())) {
            messageHandler.sendEmptyMessage(msgDownloadFinish);
        }
    }

    /**
     *
     * 设置屏幕透明度
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        // Changes the dim level of the whole activity window. Both callers in this class pass 1f,
        // which leaves the window fully opaque.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    private void setupSortPopup(List<String> sortOptionList) {

        // The popup gets the option list, the current choice to highlight and the label it drops
        // below.
        sortPopup=new ListPopwindow(getActivity(),sortOptionList,currentSortOption,selectConditionText);

        sortPopup.setOnPopupWindowClickListener(new ListPopwindow.onPopListener() {
            @Override
            public void onPopupWindowDismissListener() {
                // Dismissing the popup in any way restores the down arrow and full window opacity.
                selectImage.setImageDrawable(getResources().getDrawable(R.drawable.clean_wxclean_down));
                backgroundAlpha(getActivity(),1f);
            }

            @Override
            public void onItemClickListener(int position) {
                // The chosen option is found by comparing its text with the resource strings, so
                // these strings must stay distinct from one another.
                Toast.makeText(getActivity(), sortOptions.get(position), Toast.LENGTH_SHORT).show();
                selectImage.setImageDrawable(getResources().getDrawable(R.drawable.clean_wxclean_down));
                currentSortOption=sortOptions.get(position);
                selectConditionText.setText(currentSortOption);
                sortPopup.changeSeleteItem(currentSortOption);

                if(currentSortOption.equals(getResources().getString(R.string.clean_duration_long_to_short))){
                    currentSortType=sortByDurationDesc;
                    sortVideos(currentSortType);
                }else if(currentSortOption.equals(getResources().getString(R.string.clean_duration_short_to_long))){
                    currentSortType=sortByDurationAsc;
                    sortVideos(currentSortType);
                }else if(currentSortOption.equals(getResources().getString(R.string.clean_time_far_to_near))){
                    currentSortType=sortByTimeDesc;
                    sortVideos(currentSortType);
                }else if(currentSortOption.equals(getResources().getString(R.string.clean_video_from))){

                    // Every item goes into exactly one bucket: the first whose string matches its
                    // source. Items with an empty or unmatched source go to videosOther. For
                    // example, sources bilibili, empty and 360 come out in the order 360,
                    // bilibili, empty. Within each bucket the earlier order is kept.
                    videos360 = new ArrayList<>();
                    videosQiyi = new ArrayList<>();
                    videosBaofeng = new ArrayList<>();
                    videosLetv = new ArrayList<>();
                    videosTencent = new ArrayList<>();
                    videosTudou = new ArrayList<>();
                    videosXunlei = new ArrayList<>();
                    videosYouku = new ArrayList<>();
                    videosBaidu = new ArrayList<>();
                    videosMangguo =new ArrayList<>();
                    videosBilibili = new ArrayList<>();
                    videosHanju =new ArrayList<>();
                    videosOther =new ArrayList<>();

                    for(MusicLoader.MusicInfo tempInfo:videoList){
                        if(!TextUtil.isEmpty(tempInfo.getFromSoure())&&tempInfo.getFromSoure().equals(getResources().getString(R.string.clean_m360video))){
                            videos360.add(tempInfo);
                        }else if(!TextUtil.isEmpty(tempInfo.getFromSoure()) && tempInfo.getFromSoure().equals(getResources().getString(R.string.clean_qiyivideo))){
                            videosQiyi.add(tempInfo);
                        }else if(!TextUtil.isEmpty(tempInfo.getFromSoure()) && tempInfo.getFromSoure().equals(getResources().getString(R.string.clean_baofeng))){
                            videosBaofeng.add(tempInfo);
                        }else if(!TextUtil.isEmpty(tempInfo.getFromSoure()) && tempInfo.getFromSoure().equals(getResources().getString(R.string.clean_letvdownload))){
                            videosLetv.add(tempInfo);
                        }else if(!TextUtil.isEmpty(tempInfo.getFromSoure()) && tempInfo.getFromSoure().equals(getResources().getString(R.string.clean_tencent))){
                            videosTencent.add(tempInfo);
                        }else if(!TextUtil.isEmpty(tempInfo.getFromSoure()) && tempInfo.getFromSoure().equals(getResources().getString(R.string.clean_tudou))){
                            videosTudou.add(tempInfo);
                        }else if(!TextUtil.isEmpty(tempInfo.getFromSoure()) && tempInfo.getFromSoure().equals(getResources().getString(R.string.clean_xunlei))){
                            videosXunlei.add(tempInfo);
                        }else if(!TextUtil.isEmpty(tempInfo.getFromSoure()) && tempInfo.getFromSoure().equals(getResources().getString(R.string.clean_youku))){
                            videosYouku.add(tempInfo);
                        }else if(!TextUtil.isEmpty(tempInfo.getFromSoure()) && tempInfo.getFromSoure().equals(getResources().getString(R.string.clean_baidu))){
                            videosBaidu.add(tempInfo);
                        }else if(!TextUtil.isEmpty(tempInfo.getFromSoure()) && tempInfo.getFromSoure().equals(getResources().getString(R.string.clean_magnguo))){
                            videosMangguo.add(tempInfo);
                        }else if(!TextUtil.isEmpty(tempInfo.getFromSoure()) && tempInfo.getFromSoure().equals(getResources().getString(R.string.clean_bilibili))){
                            videosBilibili.add(tempInfo);
                        }else if(!TextUtil.isEmpty(tempInfo.getFromSoure()) && tempInfo.getFromSoure().equals(getResources().getString(R.string.clean_hanju))){
                            videosHanju.add(tempInfo);
                        }else{
                            videosOther.add(tempInfo);
                        }

                    }

                    // The same list object is refilled rather than replaced, because the adapter
                    // holds a reference to videoList.
                    videoList.clear();
                    videoList.addAll(videos360);
                    videoList.addAll(videosQiyi);
                    videoList.addAll(videosBaofeng);
                    videoList.addAll(videosLetv);
                    videoList.addAll(videosTencent);
                    videoList.addAll(videosTudou);
                    videoList.addAll(videosXunlei);
                    videoList.addAll(videosYouku);
                    videoList.addAll(videosBaidu);
                    videoList.addAll(videosMangguo);
                    videoList.addAll(videosBilibili);
                    videoList.addAll(videosHanju);
                    videoList.addAll(videosOther);

                    if(videoAdapter!=null) {
                        videoAdapter.notifyDataSetChanged();
                    }

                }


            }
        });

    }


    /**
     * Sorts videoList in place and refreshes the adapter. sortType is final so the anonymous
     * comparator can read it.
     */
    private void sortVideos(final int sortType) {
        try{
            Collections.sort(videoList, new Comparator<MusicLoader.MusicInfo>() {
                @Override
                public int compare(MusicLoader.MusicInfo o1, MusicLoader.MusicInfo o2) {
                    if(sortType==sortByDurationDesc){
                        // Longer first. For durations 3, 9 and 5, the values 9 and 3 give -1, so
                        // the result is 9, 5, 3.
                        return o1.getDuration() >= o2.getDuration() ? (o1.getDuration() == o2.getDuration() ? 0 : -1) : 1;
                    }else if(sortType==sortByDurationAsc){
                        // Shorter first: for the same 3, 9, 5 the result is 3, 5, 9.
                        return o1.getDuration() <= o2.getDuration() ? (o1.getDuration() == o2.getDuration() ? 0 : -1) : 1;
                    } else if (sortType == sortByTimeDesc) {
                        // The smaller updateTime comes first, so older items lead, which matches
                        // the far-to-near label.
                        return o1.getUpdateTime() <= o2.getUpdateTime() ? (o1.getUpdateTime() == o2.getUpdateTime() ? 0 : -1) : 1;
                    } else if (sortType == sortBySource) {
                        Logger.i(Logger.TAG, "acan", "DownloadVideoFragment compare o1.getFromType() " + o1.getFromType() + " o2.getFromType() " + o2.getFromType());
                        Logger.i(Logger.TAG, "acan", "DownloadVideoFragment compare o1.getFromSoure() " + o1.getFromSoure() + " o2.getFromSoure() " + o2.getFromSoure());
                        // The larger fromType comes first, and equal types keep their relative
                        // order because the sort is stable.
                        return o1.getFromType() >= o2.getFromType() ? (o1.getFromType() == o2.getFromType() ? 0 : -1) : 1;
                    }
                    // Reached only for codes outside the four above.
                    return -1;
                }
            });

            if(videoAdapter!=null){
                videoAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            // If the sort throws, the failure is only logged and the adapter is not told to
            // refresh.
            Logger.iCatch(Logger.TAG, Logger.ZYTAG,"DownloadVideoFragment-370-",e);
        }

    }


    /**
     * The dialog is built once and reused; later calls only reset its text before showing it.
     */
    private void showDeleteConfirm() {
        if (deleteDialog == null) {
            deleteDialog = new CleanWxDeleteDialog(getActivity(), new CleanWxDeleteDialog.DialogListener() {
                @Override
                public void sure() {
                    // Dismisses first, because the delete can open a second dialog for SD card
                    // access.
                    deleteDialog.dismiss();
                    deleteCheckedFiles();
                }

                @Override
                public void cancel() {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setDialogTitle(getString(R.string.clean_sure_delete));
            deleteDialog.setDialogContent(getString(R.string.clean_file_delete_confirm));
            deleteDialog.setBtnSureText(CleanAppApplication.getInstance().getString(R.string.clean_delete));
            deleteDialog.setCanceledOnTouchOutside(true);
        } else {
            deleteDialog.setDialogContent(getString(R.string.clean_file_delete_confirm));
        }
        deleteDialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_condition_tv:
            case R.id.select_img:
                //点击选择条件，弹框，修改selectImage图片
                if(downloadFinished) {
                    if (!sortPopup.isShowing()) {
                        //修改背景透明度
                        backgroundAlpha(getActivity(), 1f);
                        selectImage.setImageDrawable(getResources().getDrawable(R.drawable.clean_wxclean_up));
                        sortPopup.showAsDropDown(selectConditionText);
                    } else {
                        selectImage.setImageDrawable(getResources().getDrawable(R.drawable.clean_wxclean_down));
                        sortPopup.dismiss();
                    }
                }else{
                    Toast.makeText(getActivity(), CleanAppApplication.getInstance().getString(R.string.clean_getting_data_please_wait), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.select_all_chekbox:

                //全选
                if (selectAllCheckBox.isChecked()) {
                    fastCleanButton.setEnabled(true);
                } else {
                    fastCleanButton.setEnabled(false);
                }
                checkALl(selectAllCheckBox.isChecked());
                // false keeps updateBottomBar from overwriting the select-all box the user just
                // clicked.
                updateBottomBar(false);
                break;
            case R.id.clean_down_select_all_rlyt:
                //模仿全选条目点击
                selectAllCheckBox.performClick();
                break;
            case R.id.btn_fastclean:
                // With nothing checked, a toast asks for a selection instead of showing the
                // confirm dialog.
                if (getCheckedCount()==0) {
                    Toast.makeText(getActivity(), getString(R.string.choose_needs_clean)+getString(R.string.big_color_text_video), Toast.LENGTH_SHORT).show();
                } else {
                    showDeleteConfirm();
                }
                break;


        }
    }

    //根据已选中的数量修改选中的all的checkbox，以及底部音乐总量及大小
    private void updateBottomBar(boolean isCallAll) {
        // isCallAll true also syncs the select-all box from the counts. Callers that just changed
        // the box themselves pass false.
        if (videoAdapter != null) {
            int total = videoList.size();
            // With no rows, both the select-all row and the bottom button bar are hidden.
            if (total > 0) { // 添加或删除之后判断listview没数据了则隐藏bottom
                selectAllLayout.setVisibility(View.VISIBLE);
                bottomButtonLayout.setVisibility(View.VISIBLE);

            } else {
                selectAllLayout.setVisibility(View.GONE);
                bottomButtonLayout.setVisibility(View.GONE);
            }

            int selectedCount = getCheckedCount();
            // Shown as checked over total, e.g. 2 of 5 rows checked gives "2/5".
            selectMusicText.setText(selectedCount + "/" + total);

            long size = getCurrentTotalCleanSize();//直接计算当前选中文件大小

            // Decided by bytes, not by count: checked rows whose sizes sum to 0 still leave the
            // button disabled.
            if (size == 0) {
                if (isCallAll) {
                    selectAllCheckBox.setChecked(false);
                }
                fastCleanButton.setEnabled(false);
                btnTextView.setText(getResources().getString(R.string.clean_music_video));

            } else {
                if (isCallAll) {
                    // For example, 4 rows with 4 checked ticks the box; 3 checked clears it.
                    if (selectedCount == total) {
                        selectAllCheckBox.setChecked(true);
                    } else {
                        selectAllCheckBox.setChecked(false);
                    }
                }
                fastCleanButton.setEnabled(true);
                btnTextView.setText(
                        getResources().getString(R.string.clean_dialog_clean)
                                + " "
                                + AppUtil.formetFileSize(size, false));
            }
        }
    }

    /**
     * @param ctx
     * @Desc 通知sdcard挂载
     */
    public void sendSdcardScanFileBroadcast(Context ctx) {
        //判断SDK版本是不是4.4或者高于4.4
        String reveiver = Build.VERSION.SDK_INT < 19 ? Intent.ACTION_MEDIA_MOUNTED : Intent.ACTION_MEDIA_SCANNER_SCAN_FILE;
        // Below API 19 it sends ACTION_MEDIA_MOUNTED; from API 19 on, that broadcast is reserved
        // to the system, so a file scan of the external storage root is sent instead.
        Intent intent = new Intent(reveiver);
        try {
            intent.setData(Uri.parse("file://"
                    + Environment.getExternalStorageDirectory().getAbsolutePath()));
            // A failure to send is only printed, and loading goes on without it.
            ctx.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }


    /**
     * Walks videoList by index and removes each handled row in place. The i-- after each removal
     * makes the next row, which shifts into slot i, be checked too.
     */
    private void deleteCheckedFiles() {
        int count = 0;
        if (getCheckedCount() > 0) {
            long totalsize = 0;
            for (int i = 0; i < videoList.size(); i++) {
                if (videoList.get(i).isChecked()) {
                    try {
                        // A card file without a stored tree URI is not deleted yet, so it stays listed.
                        boolean waitsForSdUri = Build.VERSION.SDK_INT >= 21 && videoList.get(i).getUrl().contains("sdcard1")
                                && TextUtils.isEmpty(PrefsCleanUtil.getInstance().getString("clean_sd_uri"));
                        // The row's path may be a folder or a single file.
                        File qqDir = new File(videoList.get(i).getUrl());
                        // For a folder, only the plain files directly inside are deleted;
                        // subfolders are left in place.
                        if (qqDir.exists()&&qqDir.isDirectory()) {
                            File[] files = qqDir.listFiles();
                            if (files != null) {
                                for (File file : files) {
                                    if (!file.isDirectory()&&file.exists()) {
                                        deleteOnSdCardOrOnPhone(videoList.get(i), file.getPath());
                                        count++;
                                        totalsize+=videoList.get(i).getSize();
                                    }
                                }
                            }
                            if (waitsForSdUri) {
                                continue;
                            }
                            videoList.remove(i);
                            i--;
                        }else if(qqDir.exists()){
                            deleteOnSdCardOrOnPhone(videoList.get(i), qqDir.getPath());
                            if (waitsForSdUri) {
                                continue;
                            }
                            count++;
                            totalsize+=videoList.get(i).getSize();
                            videoList.remove(i);
                            i--;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The summary toast appears only when a tree URI is stored; otherwise SD card rows may
            // still be waiting for the permission dialog.
            if(!TextUtils.isEmpty(PrefsCleanUtil.getInstance().getString("clean_sd_uri"))) {
                Toast.makeText(getActivity(), "释放内存"+AppUtil.formetFileSize(totalsize,false)+"，成功清理"+ count + "个文件", Toast.LENGTH_SHORT).show();
            }
            // Only the full notify is used, because several rows may be removed in one pass.
            videoAdapter.notifyDataSetChanged();
        }
        // Runs even when nothing was checked, so the counters and bar visibility always match the
        // list.
        updateBottomBar(false);

    }

    @Override
    public void sure() {
       deleteCheckedFiles();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page to UmengAgent under the class's simple name; onPause pairs with it.
        UmengAgent.onResume(getActivity(), DownloadVideoFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengAgent.onPause(getActivity(), DownloadVideoFragment.class.getSimpleName());
    }

    @Override
    public void cancel() {

    }

    /**
     * Deletes one path. The card check reads item.getUrl(), while musicUri may be a file inside
     * that item's folder. A null item makes this return without doing anything.
     */
    public void deleteOnSdCardOrOnPhone(MusicLoader.MusicInfo item, final String musicUri) {
        if (item == null) {
            return;
        }

        // Card paths on API 21+ go through the Storage Access Framework with the saved tree URI;
        // all other paths use java.io.File.
        if (Build.VERSION.SDK_INT >= 21 && item.getUrl().contains("sdcard1")) {
            Uri treeUri = null;
            String uriString = PrefsCleanUtil.getInstance().getString("clean_sd_uri");
            if (!TextUtils.isEmpty(uriString)) {
                treeUri = Uri.parse(uriString);
                // Even with a stored URI the delete can fail, and then only a toast is shown.
                if (SdUtils.deleteFiles(new File(musicUri), treeUri, getActivity())) { //可能用户授权了，但是删除文件报错
                    updateBottomBar(false);
                } else {
                    Toast.makeText(getActivity(), CleanAppApplication.getInstance().getString(R.string.delete_false), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Built once. Its sure() callback keeps the musicUri from the call that created
                // it, so the intent extra carries that first path.
                if (sdDialog == null) {
                    sdDialog = new DialogWithTitle(getActivity(), new DialogWithTitle.DialogListener() {
                        @Override
                        public void sure() {
                            toastSdMessage = new ToastSdMessage();
                            toastSdMessage.show();
                            try {
                                Intent intent = new Intent(
                                        Intent.ACTION_OPEN_DOCUMENT_TREE);
                                intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                                intent.putExtra("myfilepath", musicUri);
                                // Request code 1 is not checked in onActivityResult; any result
                                // goes down the same path.
                                startActivityForResult(intent, 1);
                            } catch (Exception ignored) {
                            }
                            sdDialog.dismiss();
                        }

                        @Override
                        public void cancel() {
                            Toast.makeText(getActivity(), CleanAppApplication.getInstance().getString(R.string.delete_false), Toast.LENGTH_SHORT).show();

                        }
                    });
                    sdDialog.setDialogTitle(CleanAppApplication.getInstance().getString(R.string.delete_false));
                    sdDialog.setDialogContent(CleanAppApplication.getInstance().getString(R.string.clean_sd_delete_content));
                    sdDialog.setBtnSureText(CleanAppApplication.getInstance().getString(R.string.goto_open));
                    sdDialog.setCanceledOnTouchOutside(true);
                }
                // Prevents stacking the same dialog when several checked rows hit this branch in
                // one delete pass.
                if (sdDialog != null && !sdDialog.isShowing()) {
                    sdDialog.show();
                }

            }
        } else {

            File file = new File(musicUri);
            // The boolean result of delete is not checked; the media scan broadcast is sent either
            // way.
            file.delete();
            //发送广播刷新手机内存，避免删除了文件之后不刷新媒体库，导致分类中还会出现
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + musicUri)));
            updateBottomBar(false);
        }
    }

    private DialogWithTitle sdDialog;

    private ToastSdMessage toastSdMessage;

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        try {
            if (resultCode == Activity.RESULT_OK && resultData != null) {
                //删除中提示消失
                if (toastSdMessage != null) {
                    toastSdMessage.close();
                }
                // The granted tree URI is saved first, so later deletes and the waitsForSdUri
                // check in deleteCheckedFiles find it.
                PrefsCleanUtil.getInstance().putString("clean_sd_uri", resultData.getData().toString());
                if (getCheckedCount() > 0) {
                    for (int i = 0; i < videoList.size(); i++) {
                        // Deletes every checked row whose path still exists through the new URI.
                        // Rows are not removed from videoList here.
                        if (videoList.get(i).isChecked() && new File(videoList.get(i).getUrl()).exists()) {
                            if (!SdUtils.deleteFiles(new File(videoList.get(i).getUrl()), resultData.getData(), getActivity())) {
                                Toast.makeText(getActivity(), CleanAppApplication.getInstance().getString(R.string.delete_false), Toast.LENGTH_SHORT).show();
                            } else {
                                updateBottomBar(false);
                            }
                        }
                    }
                }
                // Only read and write grant bits that came with the result are kept, since
                // takePersistableUriPermission accepts only flags that were granted.
                final int takeFlags = resultData.getFlags()
                        & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getActivity().getContentResolver().takePersistableUriPermission(resultData.getData(), takeFlags);
            } else {
                Toast.makeText(getActivity(), CleanAppApplication.getInstance().getString(R.string.delete_false), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), CleanAppApplication.getInstance().getString(R.string.delete_false), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // Balances the register in initView, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Counts checked rows in a fresh pass over videoList on every call, so the cost grows with the
     * list size.
     */
    public int getCheckedCount() {
        int count = 0;
        Iterator<MusicLoader.MusicInfo> it = videoList.iterator();
        while (it.hasNext()) {
            if (it.next().isChecked()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sums getSize() over checked rows into a long; with none checked the result is 0.
     */
    public long getCurrentTotalCleanSize() {
        long result = 0;

        Iterator<MusicLoader.MusicInfo> it = videoList.iterator();
        while (it.hasNext()) {
            MusicLoader.MusicInfo item = it.next();
            if (item.isChecked()) {
                result = result + item.getSize();
            }
        }

        return result;
    }

    /**
     * Sets every row to b, then matches the button and select-all box to it, before one full
     * adapter refresh.
     */
    public void checkALl(boolean b) {
        Iterator<MusicLoader.MusicInfo> itr = videoList.iterator();
        while (itr.hasNext()) {
            MusicLoader.MusicInfo musicInfo = itr.next();
            musicInfo.setChecked(b);
        }
        //更新UI

        if (b) {
            fastCleanButton.setEnabled(true);
            selectAllCheckBox.setChecked(true);
        } else {
            fastCleanButton.setEnabled(false);
            selectAllCheckBox.setChecked(false);
        }

        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Called only from row taps, so the list holds at least the tapped row. The box is ticked only
     * when every row is checked.
     */
    private void refreshSelectionState() {
        if (videoList.size() == getCheckedCount()) {
            selectAllCheckBox.setChecked(true);
        } else {
            selectAllCheckBox.setChecked(false);
        }

        // Same rule as updateBottomBar for the button and its label, but decided by count rather
        // than by size.
        if (getCheckedCount() > 0) {
            fastCleanButton.setEnabled(true);
            btnTextView.setText(CleanAppApplication.getInstance().getResources().getString(R.string.clean_dialog_clean) + " " + AppUtil.formetFileSize(getCurrentTotalCleanSize(), false));
        } else {
            fastCleanButton.setEnabled(false);
            btnTextView.setText(CleanAppApplication.getInstance().getResources().getString(R.string.clean_music_video));

        }
    }

}
