/*
 * Scans the device for short-video files, groups them by source into head entries, shows their
 * total size on an animated view, and deletes the checked files when the clean button is pressed.
 * initView creates the handler and views, then initData starts a background scan in
 * loadShortVideos. That scan fills the shared static videoEntities and posts MSG_SCAN_DONE, so
 * handleInfo builds the adapter and updates the views on the handler's thread. A clean runs
 * deleteChecked on a worker thread; it posts one MSG_DELETE_TICK per selected video, followed by
 * MSG_CLEAN_START and then MSG_CLEAN_DONE. With the network up and the news switch pref on, a
 * hot-video card is filled from a request, and an upward fling or a finished clean opens a video
 * screen through showVideoTask. The adapter callbacks change check state in videoEntities and in
 * the adapter's filter rows together.
 */
package com.eldatix.clean.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldeno.next.api.Api;
import com.seldeno.next.bean.NewsMixedListBean;
import com.seldeno.next.common.commonutils.DisplayUtil;
import com.seldeno.next.common.commonutils.IpUtils;
import com.seldeno.next.util.AdReportUtil;
import com.seldeno.next.web.ui.WebSearchActivity;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.CleanAppManagerActivity;
import com.eldatix.clean.activity.CleanNotifyCleanActivity;
import com.eldatix.clean.activity.CleanShortNewVideoActivity;
import com.eldatix.clean.activity.CleanShortVideoActivity;
import com.eldatix.clean.activity.CleanVideoHotNewsActivity;
import com.eldatix.clean.adapter.CleanShortVideoAdapter;
import com.eldatix.clean.entity.CleanShortVideoInfo;
import com.eldatix.clean.entity.CleanShortVideoListInfo;
import com.eldatix.clean.entity.CleanVideoHeadInfo;
import com.eldatix.clean.manager.AppManager;
import com.eldatix.clean.model.CleanVideoforEvenBusInfo;
import com.eldatix.clean.model.MusicLoader;
import com.eldatix.clean.onlinevideo.CleanOnlineVideoActivity;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.CleanShortVideoUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.SdUtils;
import com.eldatix.clean.util.TextUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.view.DialogWithTitle;
import com.eldatix.clean.view.ToastSdMessage;
import com.eldatix.clean.view.shortvideo.CleanShortVideoView;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements OnGestureListener so upward flings on the root or the hand card can be detected,
 * OnTouchListener to feed those touches to gestureDetector, OnClickListener for the buttons and
 * stub rows, and the adapter's listener so check changes made in the list come back here.
 */
public class CleanShortVideoFragment extends BaseFragment implements GestureDetector.OnGestureListener, View.OnClickListener
        ,View.OnTouchListener,
        CleanShortVideoAdapter.DownLoadVideoListEventListener {

    /**
     * Message codes read by handleInfo. The values only need to differ from each other: scan
     * finished, one deleted video with its size in obj, all deletes done, and the end of the clean
     * animation.
     */
    private static final int MSG_SCAN_DONE = 0x21;
    private static final int MSG_DELETE_TICK = 0x2c;
    private static final int MSG_CLEAN_START = 0x37;
    private static final int MSG_CLEAN_DONE = 0x42;
    /**
     * Static, so it is shared by every instance of this fragment and readable from other classes.
     * It holds CleanVideoHeadInfo entries of item type 1 and, while a head is expanded, that
     * head's sub items right after it. loadShortVideos clears and refills it on each scan.
     */
    public static ArrayList<MultiItemEntity> videoEntities = new ArrayList<>();
    /**
     * Running sum of the sizes reported through the MusicLoader callback during a scan. It starts
     * at 0 for each fragment instance and is only ever added to.
     */
    private long scannedSize;
    private CleanShortVideoView cleanView;
    private TextView sizeText;
    private TextView unitText;
    private TextView detailText;
    /**
     * initData switches this icon and label between a hot-video look and a more-features look,
     * depending on which branch it takes.
     */
    ImageView moreIcon;
    TextView moreText;
    private TextView fastCleanButton;
    private ImageView detailIcon;
    private FrameLayout bottomContainer;
    private LinearLayout centerDetailLayout;
    /**
     * Time of the last size-text refresh during a delete. While it is 0 the first tick always
     * refreshes; after that, ticks within 10 ms of the last refresh are skipped.
     */
    private long lastDeleteTime;
    private CleanShortVideoActivity activity;
    /**
     * Filled by deleteChecked with every checked sub item, including card files that stay in the
     * list, so that deleteOnSdCardOrOnPhone still sees them and can prompt for access.
     */
    private List<CleanShortVideoInfo> selectedVideos = new ArrayList<>();
    private CleanShortVideoAdapter adapter;
    /**
     * Set through setComefrom. The value "clean_comefrom_float" only changes which event key the
     * clean click reports.
     */
    private String comeFrom = "";

    /**
     * Built on the first card delete that has no stored tree URI, then reused, so later deletes
     * only show it again.
     */
    private DialogWithTitle sdDialog;
    private ToastSdMessage sdToast;
    /**
     * Becomes true once MSG_SCAN_DONE has been handled. Until then onDown returns false, so no
     * gesture is tracked while the scan runs.
     */
    private boolean scanComplete = false;
    /**
     * Copied from selectedSize when a clean starts. Each MSG_DELETE_TICK subtracts one video's
     * size so the size text counts down; for example 30 MB selected with three 10 MB videos goes
     * 20, 10, 0 as the ticks arrive.
     */
    private long pendingCleanSize;
    /**
     * Cleared in onDestroy.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private ImageView videoCover;
    private TextView videoTitle;
    private TextView videoLoading;
    private LinearLayout softManagerLayout;
    private LinearLayout notifyLayout;

    @Override
    public void onClick(View view) {
        // A click is handled only when AppUtil.isFastClick returns false; otherwise the whole
        // switch is skipped.
        if (!AppUtil.isFastClick()) {
            switch (view.getId()) {
                case R.id.btn_fastclean:
                    // The detail link stays unclickable for the rest of the clean, so the detail
                    // screen cannot be opened while files are being removed.
                    detailText.setClickable(false);
                    if ("clean_comefrom_float".equals(comeFrom)) {
                        UmengAgent.onEvent(getActivity(), "clean_suspensionwindow_shortviedo_clean_click");
                    } else {
                        UmengAgent.onEvent(getActivity(), "clean_svclean_clean_click");
                    }
                    UmengAgent.onEvent(getActivity(), "v252_clean_videoclean_clearmaster_click");
                    // Uses the selectedSize computed by the last updateFilterList call as the
                    // starting value for the countdown shown during deletion.
                    pendingCleanSize = selectedSize;
                    cleanView.startCleanAnim();
                    // Deletion runs off the main thread. deleteChecked posts its ticks with no
                    // delay, and MSG_CLEAN_START is posted afterwards with a 100 ms delay, so it
                    // is handled after all the ticks.
                    ThreadTaskUtil.executeNormalTask("-CleanShortVideoFragment-onClick-151--", new Runnable() {
                        @Override
                        public void run() {
                            deleteChecked();
                            // Clearing the stored largest size lets the updateFilterList run
                            // triggered by MSG_CLEAN_START record a new largest source through
                            // saveMostGarbage.
                            PrefsCleanUtil.getInstance().putLong("clean_short_video_most_garbage", 0l);
                            Message msg = Message.obtain();
                            msg.what = MSG_CLEAN_START;
                            handler.sendMessageDelayed(msg, 100);
                        }
                    });
                    break;
                case R.id.tv_center_detail:
                    UmengAgent.onEvent(getActivity(), "clean_svclean_details_click");
                    Intent intent = new Intent(getContext(), CleanShortNewVideoActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_more_soft_manager:
                    startActivity(new Intent(getContext(), CleanAppManagerActivity.class));
                    break;
                case R.id.ll_clean_notify:
                    startActivity(new Intent(getContext(), CleanNotifyCleanActivity.class));
                    break;

            }
        }
    }

    /**
     * Runs on the looper of the thread that created handler in initView. Once the host activity is
     * null or finishing, every message is dropped, including late scan and delete results.
     */
    private void handleInfo(Message msg) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            switch (msg.what) {
                // The scan result tells the host activity that loading is done, builds a new
                // adapter from the head entries, and shows either the total size or the
                // nothing-to-clean text. It then calls updateFilterList to sync the rows and
                // compute selectedSize.
                case MSG_SCAN_DONE: {
                    if (activity == null) {
                        // The activity reference is cached on the first scan result and cast to
                        // CleanShortVideoActivity, so the host must be that activity.
                        activity = (CleanShortVideoActivity) getActivity();
                    }
                    Logger.i(Logger.TAG, "shortvideo", "CleanShortVideoFragment handleInfoMessage  :" + activity);
                    if (activity != null) {
                        activity.shortDataLoadComplete();
                    }
                    // Each scan result replaces the adapter reference. Later code such as
                    // updateFilterList, deleteChecked and the check callbacks all read this field.
                    adapter = new CleanShortVideoAdapter(getActivity(), buildListInfos(videoEntities));
                    adapter.setChildListEventListener(this);
                    // Reset before updateFilterList so that saveMostGarbage compares only against
                    // sources from this scan.
                    PrefsCleanUtil.getInstance().putLong("clean_short_video_most_garbage", 0l);
                    Logger.i(Logger.TAG, "shortvideo", "CleanShortVideoFragment doHandlerMsg shortVideoEntityList " + videoEntities.size());
                    // formetSizeThreeNumberWithUnit returns the number in element 0 and the unit
                    // in element 1; the size and unit text views show them separately.
                    long currentTotalCleanSize = adapter.getCurrentTotalCleanSize();
                    if (currentTotalCleanSize > 0) {
                        detailText.setText(R.string.clean_look_detail);
                        detailIcon.setVisibility(View.VISIBLE);
                        String[] split = AppUtil.formetSizeThreeNumberWithUnit(currentTotalCleanSize);
                        sizeText.setText(split[0]);
                        unitText.setText(split[1]);
                        detailText.setClickable(true);
                        cleanView.stopAnim();
                    } else {
                        detailText.setText(getResources().getString(R.string.clean_short_video_cleanly));
                        detailText.setClickable(false);
                        cleanView.stopAnimForce();
                    }
                    // With isClean false, setViewStatus opens the video screen only when the list
                    // is empty, not after an ordinary scan.
                    updateFilterList(videoEntities, false);
                    scanComplete = true;
                    break;
                }
                case MSG_DELETE_TICK: {
                    Logger.i(Logger.TAG, "devlog", "CleanShortVideoFragment---doHandlerMsg --239-- handleDeleteTime = " + lastDeleteTime);
                    // obj holds the boxed Long that deleteChecked stored from the video's size.
                    long deletedSize = (Long) msg.obj;
                    // The subtraction happens before the throttle check, so skipped ticks still
                    // count. For example, ticks at 0 ms, 5 ms and 20 ms with 1 MB each: the first
                    // refreshes, the second subtracts and breaks, and the third shows the value
                    // after all three.
                    pendingCleanSize -= deletedSize;
                    // throttle the size display while many files are deleted in a row
                    if (lastDeleteTime != 0 && System.currentTimeMillis() - lastDeleteTime <= 10) {
                        break;
                    }
                    String[] split = AppUtil.formetSizeThreeNumberWithUnit(pendingCleanSize);
                    sizeText.setText(split[0]);
                    unitText.setText(split[1]);
                    // Only set when the text is actually refreshed, so the 10 ms window is
                    // measured from the last visible update, not from the last tick.
                    lastDeleteTime = System.currentTimeMillis();
                    break;
                }
                // After all deletes, the list is resynced with isClean true. That can open the
                // video screen after 1000 ms, or after 500 ms when nothing is left.
                case MSG_CLEAN_START: {
                    updateFilterList(videoEntities, true);
                    // The display is forced to zero even when card files awaiting a tree URI were
                    // kept and pendingCleanSize is still above zero.
                    sizeText.setText("0");
                    unitText.setText("B");
                    // MSG_CLEAN_DONE stops the clean animation 200 ms after the display reaches
                    // zero.
                    handler.sendEmptyMessageDelayed(MSG_CLEAN_DONE, 200);
                    break;
                }
                case MSG_CLEAN_DONE:
                    cleanView.stopAnim();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created in initView. It must exist before loadShortVideos or deleteChecked post to it from
     * their worker threads.
     */
    FragmentHandler handler;
    private ViewStub moreStub;
    private ViewStub videoStub;

    /**
     * Holds the fragment only weakly, so queued messages do not keep a destroyed fragment
     * reachable. Once the fragment is collected, handleMessage drops the message.
     */
    static class FragmentHandler extends Handler {
        WeakReference<CleanShortVideoFragment> fragmentRef;

        private FragmentHandler(CleanShortVideoFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (null != fragmentRef && null != fragmentRef.get()) {
                CleanShortVideoFragment fragment = fragmentRef.get();
                fragment.handleInfo(msg);
            }
        }
    }

    /**
     * Turns each type-1 head into one adapter row, skipping every other entry; an empty list gives
     * an empty result. A row is checked when the head's selectSize is nonzero, and its select size
     * is then the head's full size. For example, a head with 3 items, size 12 MB and selectSize 4
     * MB gives a checked row with num 3, total 12 MB and select 12 MB.
     */
    private List<CleanShortVideoListInfo> buildListInfos(List<MultiItemEntity> list) {
        List<CleanShortVideoListInfo> cleanShortVideoListInfos = new ArrayList<>();

        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getItemType() == 1) {
                    CleanVideoHeadInfo headInfo = (CleanVideoHeadInfo) list.get(i);
                    CleanShortVideoListInfo info = new CleanShortVideoListInfo();
                    if (headInfo.getSelectSize() == 0) {
                        info.setChecked(false);
                        info.setShortVideoSelectSize(0);
                    } else {
                        info.setChecked(true);
                        info.setShortVideoSelectSize(headInfo.getSize());
                    }

                    info.setImgUrl(headInfo.getSelectImgUrl());

                    info.setShortVideoNum(headInfo.getSubItems().size());
                    info.setShortVideoTotalSize(headInfo.getSize());
                    info.setShortVideoTypeName(headInfo.getSubTitle());
                    cleanShortVideoListInfos.add(info);
                }
            }
        }
        return cleanShortVideoListInfos;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_clean_short_video2;
    }

    /**
     * Nothing is loaded lazily; the scan is started from initData.
     */
    @Override
    protected void lazyLoad() {
    }

    @Override
    public void initView() {
        // The handler must be created before initData runs loadShortVideos, since that scan posts
        // MSG_SCAN_DONE through it.
        handler = new FragmentHandler(this);
        // Registers the onEventMainThread methods below with EventBus; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        cleanView = (CleanShortVideoView) obtainView(R.id.clean_view);
        fastCleanButton = (TextView) obtainView(R.id.btn_fastclean);
        sizeText = (TextView) obtainView(R.id.tv_size);
        unitText = (TextView) obtainView(R.id.tv_size_unit);
        detailText = (TextView) obtainView(R.id.tv_center_detail);
        detailText.setOnClickListener(this);
        detailIcon = (ImageView) obtainView(R.id.iv_icon_detail);
        moreIcon = (ImageView) obtainView(R.id.iv_icon_more);
        moreText = (TextView) obtainView(R.id.tv_more);
        bottomContainer = (FrameLayout) obtainView(R.id.fl_bottom_container);
        centerDetailLayout = (LinearLayout) obtainView(R.id.ll_center_detail);
        // The bottom container is given a 9:16 height relative to the screen width. For example, a
        // 1080 px width gives 1080 × 0.5625 = 607.5, which is truncated to 607 px.
        int screenWidth = DisplayUtil.getScreenWidth(getContext());
        int height = (int) (screenWidth * 0.5625f);
        Logger.i(Logger.TAG, "devlog", "CleanShortVideoFragment---initView --221-- containerHeight = " + height);
        bottomContainer.getLayoutParams().height = height;
        moreStub = (ViewStub) obtainView(R.id.vs_more);
        videoStub = (ViewStub) obtainView(R.id.vs_video);
        fastCleanButton.setOnClickListener(this);
        // Touches on the root go through onTouch to gestureDetector, which is how an upward fling
        // to the video screen is detected.
        obtainView(R.id.ll_fragment_root).setOnTouchListener(this);
        gestureDetector = new GestureDetector(this);
        // Height divided by width, in float. Taller screens get larger spacing: 2340/1080 is about
        // 2.17 and takes the first branch, while 1920/1080 equals 16/9 exactly in float, so it is
        // not greater and takes the second branch.
        float v = DisplayUtil.getScreenHeight(getContext()) / Float.valueOf(screenWidth);
        if (v > 16 / 9f) {
            cleanView.setBottomToCenterDistance(DisplayUtil.dip2px(190f));
            ((ViewGroup.MarginLayoutParams) (centerDetailLayout.getLayoutParams())).bottomMargin = DisplayUtil.dip2px(180f);
            ((ViewGroup.MarginLayoutParams) (fastCleanButton.getLayoutParams())).bottomMargin = DisplayUtil.dip2px(96f);
        } else {
            cleanView.setBottomToCenterDistance(DisplayUtil.dip2px(125f));
            ((ViewGroup.MarginLayoutParams) (centerDetailLayout.getLayoutParams())).bottomMargin = DisplayUtil.dip2px(115f);
            ((ViewGroup.MarginLayoutParams) (fastCleanButton.getLayoutParams())).bottomMargin = DisplayUtil.dip2px(46f);
        }
    }

    @Override
    public void initData() {
        // Saved for onFling, which needs a scroll of more than an eighth of this height.
        screenHeight = DisplayUtil.getScreenHeight(getContext());
        loadShortVideos();
        // The hot-video card is shown only when the network is up and the news switch pref is on;
        // otherwise the more-features stub is used.
        if (NetworkUtil.hasNetWork() && PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_FINISHDONE_NEWS_SWITCH, false)) {
            // handView is the inflated video stub. Its touches also go through onTouch, so a tap
            // on it is recognized by onSingleTapUp and turned into performClick.
            handView = videoStub.inflate();
            handImage = (ImageView) obtainView(R.id.iv_hand);
            handLayout = (LinearLayout) obtainView(R.id.hand_llyt);

            videoCover = (ImageView) obtainView(R.id.iv_video_cover);
            videoTitle = (TextView) obtainView(R.id.tv_video_title);
            videoLoading = (TextView) obtainView(R.id.tv_video_loading);
            moreIcon.setImageResource(R.drawable.clean_icon_hot);
            final View coverForeground = obtainView(R.id.v_cover_fg);
            moreText.setText(getResources().getString(R.string.clean_short_video_hot));
            handView.setOnTouchListener(this);
            handImage.clearAnimation();

            // The guide plays the hand-in animation first. Its end starts the hand-out animation
            // unless news has already been opened, and the end of hand-out hides the hand layout.
            handInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_short_video_hand_in);
            handOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_short_video_hand_out);
            handInAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!openedNews) {
                        handLayout.startAnimation(handOutAnim);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            handOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    handLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            //请求热点资讯
            Api.getDefault(4121)
                    .getVideoTabList(Api.getCacheControl(), "gzip", "video", "0", 0, IpUtils.GetHostIp(), 1, "1")
                    .map(new Function<NewsMixedListBean, List<NewsMixedListBean.NewsMixedBean>>() {
                        @Override
                        public List<NewsMixedListBean.NewsMixedBean> apply(NewsMixedListBean response) throws Exception {
                            // Narrows the response to its data list, so the subscriber only sees
                            // the news items. The request runs on the io scheduler and its result
                            // is delivered on the main thread.
                            return response.getData();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSubscriber<List<NewsMixedListBean.NewsMixedBean>>() {
                        @Override
                        public void onNext(List<NewsMixedListBean.NewsMixedBean> data) {
                            // Only the first item is used. Both report calls are sent when it
                            // arrives and differ only in the second argument; openVideo later
                            // sends a third with 3. The card then gets its title and cover, the
                            // loading text is hidden, the foreground is shown, and a click opens
                            // the video.
                            Logger.i(Logger.TAG, "devlog", "CleanShortVideoFragment---onNext --296-- " + data.size());
                            if (data.size() > 0) {
                                // newsBean stays null when the list is empty or the request fails.
                                // The click listener that calls openVideo is only attached here,
                                // after the bean is set.
                                newsBean = data.get(0);

                                AdReportUtil.newsRequestShowClickReport(2, 1, 1, null,
                                        newsBean.getType(), "video", newsBean.getCallbackExtra(), 1, "short_video_report");
                                AdReportUtil.newsRequestShowClickReport(2, 2, 1, null,
                                        newsBean.getType(), "video", newsBean.getCallbackExtra(), 1, "short_video_report");

                                String title = newsBean.getTitle();
                                videoTitle.setText(title);
                                ImageHelper.displayImage(videoCover, newsBean.getImageUrl(), R.drawable.default_gray_rectangle, getContext());
                                videoLoading.setVisibility(View.GONE);

                                coverForeground.setVisibility(View.VISIBLE);
                                handView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openVideo();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are only logged; the card keeps its loading text and gets no
                            // click listener.
                            Logger.i(Logger.TAG, "devlog", "CleanShortVideoFragment---onError --301-- " + e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            // Three seconds after setup, the hand guide is shown once per install: the pref
            // defaults to true and is set false the first time. It is skipped when news was opened
            // in the meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PrefsCleanUtil.getInstance().getBoolean("clean_short_video_first_guide", true) && !openedNews) {
                        PrefsCleanUtil.getInstance().putBoolean("clean_short_video_first_guide", false);
                        handLayout.setVisibility(View.VISIBLE);
                        handImage.startAnimation(handInAnim);
                    }
                }
            }, 3 * 1000);
        } else {
            // Fallback when there is no network or the news switch pref is off: the more-features
            // stub is inflated, and its software-manager row becomes clickable. The notify row
            // gets a listener but stays hidden.
            UmengAgent.onEvent(getContext(), "clean_svclean_nonet");
            moreStub.inflate();
            softManagerLayout = (LinearLayout) obtainView(R.id.ll_more_soft_manager);
            softManagerLayout.setOnClickListener(this);

            notifyLayout = (LinearLayout) obtainView(R.id.ll_clean_notify);
            notifyLayout.setVisibility(View.GONE);
            notifyLayout.setOnClickListener(this);
            moreIcon.setImageResource(R.drawable.clean_icon_more);
            moreText.setText(getResources().getString(R.string.clean_short_video_more_features));
        }
    }

    /**
     * Set by the hot-video request's onNext; openVideo reads it to build its report and intent.
     */
    NewsMixedListBean.NewsMixedBean newsBean;

    /**
     * Reports the click, then opens WebSearchActivity on the bean's detail URL. isVideo and
     * from360 are put in the bundle only when they are true, and the bean itself is passed as an
     * extra along with its description, image URL and category.
     */
    public void openVideo() {
        UmengAgent.onEvent(getContext(), "clean_svclean_hot_click");
        AdReportUtil.newsRequestShowClickReport(2, 3, 1, null,
                newsBean.getType(), "video", newsBean.getCallbackExtra(), 1, "short_video_report");
        Intent intent = new Intent(getContext(), WebSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", newsBean.getDetailUrl());
        if (newsBean.isHasVideo()) {
            bundle.putBoolean("isVideo", true);
        }
        if ("_360".equals(newsBean.getType())){
            bundle.putBoolean("from360", true);
        }
        bundle.putBoolean("FromHomeNews",true);
        intent.putExtra("to_detail_description", newsBean.getDescription());
        intent.putExtra("to_detail_icon_url", newsBean.getImageUrl());
        intent.putExtra("to_detail_category", "video");
        intent.putExtra("to_detail_news_bean", newsBean);
        // Merges the bundle's keys into the intent's extras alongside those put directly above.
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /**
     * Starts the scan animation and shows the scanning text with the detail icon hidden. The rest
     * of the scan runs on a worker thread through ThreadTaskUtil.
     */
    private void loadShortVideos() {
        final long startTime = System.currentTimeMillis();
        cleanView.startScanAnim();
        detailText.setText("扫描中...");
        detailIcon.setVisibility(View.INVISIBLE);
        ThreadTaskUtil.executeNormalTask("-CleanShortVideoFragment-getAllShortVideoList-461--", new Runnable() {
            @Override
            public void run() {
                Logger.i(Logger.TAG, "shortvideo", "CleanShortVideoFragment getAllShortVideoList 111" + " " +
                        " :" + videoEntities.size());
                // If the fragment is no longer added when the task runs, it returns without
                // touching the list or posting MSG_SCAN_DONE.
                if (!isAdded()) return;
                // The list is static, so this clears the results of any earlier scan, from this
                // instance or another, before refilling it.
                if (videoEntities.size() > 0) {
                    videoEntities.clear();
                }
                MusicLoader musicLoader = new MusicLoader();
                Logger.i(Logger.TAG, "shortvideo", "CleanShortVideoFragment run shortvideokey "
                        + PrefsCleanUtil.getInstance().getBoolean("shortvideokey", false));
                // buildFinalList groups the loaded videos into head entries in videoEntities and
                // then clears the list it was given.
                buildFinalList(musicLoader.getShortVideoList(), videoEntities);
                Logger.i(Logger.TAG, "shortvideo", "CleanShortVideoFragment getAllShortVideoList 222" + " " +
                        " :" + videoEntities.size());
                // The callback adds each reported size to scannedSize and shows the running total;
                // for example, reports of 3 MB and then 5 MB display 8 MB.
                musicLoader.setMusicLoaderLinstener(new MusicLoader.MusicLoaderLinstener() {
                    @Override
                    public void onLoadVideoInfo(CleanVideoforEvenBusInfo audioInfo) {
                        scannedSize += audioInfo.getVideoSize();
                        String[] split = AppUtil.formetSizeThreeNumberWithUnit(scannedSize);
                        sizeText.setText(split[0]);
                        unitText.setText(split[1]);
                    }
                });
                // MSG_SCAN_DONE is sent 100 ms later; handleInfo then builds the adapter from the
                // videoEntities filled above.
                Message msg = Message.obtain();
                msg.what = MSG_SCAN_DONE;
                handler.sendMessageDelayed(msg, 100);
            }
        });
    }


    /*小视频*/
    private void buildFinalList(List<CleanShortVideoInfo> list, ArrayList<MultiItemEntity> cacheViewEntityList) {
        // Builds one CleanVideoHeadInfo per non-empty source name, marking every video and head
        // checked and summing size and selectSize. For example, A (2 MB, source X), B (3 MB,
        // source X) and C (1 MB, source Y) give head X with 5 MB and 5 MB selected and head Y with
        // 1 MB. Heads are then added in HashMap key order, so their order in the list is not
        // fixed.
        Map<String, MultiItemEntity> shortVideoMap = new HashMap<String, MultiItemEntity>();
        for (int i = 0; i < list.size(); i++) {
            // Videos whose source name is empty are left out of every head.
            if (!TextUtil.isEmpty(list.get(i).getFromSoure())) {
                CleanVideoHeadInfo cleanShortVideoHead;
                if (shortVideoMap.get(list.get(i).getFromSoure()) == null) {
                    //如果没有
                    cleanShortVideoHead = new CleanVideoHeadInfo();
                } else {
                    cleanShortVideoHead = (CleanVideoHeadInfo) shortVideoMap.get(list.get(i).getFromSoure());
                }
                cleanShortVideoHead.setChecked(true);
                list.get(i).setChecked(true);
                //将小视频添加到当前分类下
                cleanShortVideoHead.addSubItem(list.get(i));
                // Overwritten for each added video, so the head ends up with the URL of the last
                // video of its source.
                cleanShortVideoHead.setSelectImgUrl(list.get(i).getUrl());
                cleanShortVideoHead.setSize(cleanShortVideoHead.getSize() + list.get(i).getSize());
                cleanShortVideoHead.setSelectSize(cleanShortVideoHead.getSelectSize() + list.get(i).getSize());
                cleanShortVideoHead.setSubTitle(list.get(i).getFromSoure());
                shortVideoMap.put(list.get(i).getFromSoure(), cleanShortVideoHead);
            }
        }
        if (shortVideoMap != null && shortVideoMap.size() > 0) {
            Iterator<String> iterator = shortVideoMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (((CleanVideoHeadInfo) shortVideoMap.get(key)).getSubItems() != null && ((CleanVideoHeadInfo) shortVideoMap.get(key)).getSubItems().size() > 0) {
                    // A head is only added if the target list does not already contain an equal
                    // entry, which keeps the same head from being listed twice.
                    if (!cacheViewEntityList.contains(shortVideoMap.get(key))) {
                        Logger.i(Logger.TAG, "devlist", "CleanShortVideoFragment buildFinalList list uncontain info " + ((CleanVideoHeadInfo) shortVideoMap.get(key)).toString());
                        //如果列表中不包含当前headinfo的话将headinfo添加到列表
                        cacheViewEntityList.add(shortVideoMap.get(key));
                    }
                }
            }
        }
        shortVideoMap.clear();
        // Empties the list passed in, so the caller cannot use it after this call.
        list.clear();
    }

    /**
     * Sum of the heads' selectSize, recomputed by updateFilterList. It is read by the clean click
     * and by the check callbacks to label the button.
     */
    long selectedSize = 0;

    /*过滤详情列表缓存界面条目*/
    private void updateFilterList(List<MultiItemEntity> list, boolean isClean) {
        // Syncs the adapter's rows with the heads, sums totals, drops rows whose source no longer
        // has a head, records the largest source, and then calls setViewStatus. An empty list
        // clears the stored source name and reports the empty state. Totals and selectedSize are
        // only added up while an adapter exists.
        long totalSize = 0;
        selectedSize = 0;
        int videoNum = 0;
        if (list.size() == 0) {
            CleanShortVideoUtil.setShortVideoName(null);
            setViewStatus(true, isClean, videoNum, totalSize, selectedSize);
        } else {
            List<String> cacheShortVideoHeadNames = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getItemType() == 1) {
                    // Counts the heads, which setViewStatus receives as headInfoNum.
                    ++videoNum;
                    CleanVideoHeadInfo headInfo = (CleanVideoHeadInfo) list.get(i);
                    if (adapter != null) {
                        if (adapter.getFilterShortVideoList().size() > 0) {
                            for (int j = 0; j < adapter.getFilterShortVideoList().size(); j++) {
                                if (!TextUtil.isEmpty(headInfo.getSubTitle()) && headInfo.getSubTitle().equals(adapter.getFilterShortVideoList().get(j).getShortVideoTypeName())) {
                                    Logger.i(Logger.TAG, "shortvideo", "CleanShortVideoFragment headInfo.getSubTitle().equals :" + headInfo.getSubTitle());
                                    // Each source name updates only the first matching row. Later
                                    // rows, or later heads with the same name, are skipped because
                                    // the name is already recorded.
                                    if (!cacheShortVideoHeadNames.contains(headInfo.getSubTitle())) {
                                        cacheShortVideoHeadNames.add(headInfo.getSubTitle());
                                        if (headInfo.getSelectSize() == 0) {
                                            adapter.getFilterShortVideoList().get(j).setChecked(false);
                                        } else {
                                            adapter.getFilterShortVideoList().get(j).setChecked(true);
                                        }
                                        if (headInfo.getSubItems() != null) {
                                            // The row count becomes the number of checked sub
                                            // items, for example 3 when 3 of 4 are checked. The
                                            // row image comes from the first sub item.
                                            adapter.getFilterShortVideoList().get(j).setShortVideoNum(0);
                                            for (int k = 0; k < headInfo.getSubItems().size(); k++) {
                                                if (headInfo.getSubItems().get(k).isChecked()) {
                                                    adapter.getFilterShortVideoList().get(j).setShortVideoNum(adapter.getFilterShortVideoList().get(j).getShortVideoNum() + 1);
                                                }
                                            }
                                            adapter.getFilterShortVideoList().get(j).setImgUrl(headInfo.getSubItems().get(0).getUrl());
                                        }
                                        adapter.getFilterShortVideoList().get(j).setShortVideoSelectSize(headInfo.getSelectSize());
                                        adapter.getFilterShortVideoList().get(j).setShortVideoTotalSize(headInfo.getSize());
                                        Logger.i(Logger.TAG, "shortvideo", "CleanShortVideoFragment getShortVideoNum:" + adapter.getFilterShortVideoList().get(j).getShortVideoNum());
                                    }
                                }
                            }
                        }
                        // Only heads with a sub-item list are added to totalSize and selectedSize.
                        if (headInfo.getSubItems() != null) {
                            totalSize += headInfo.getSize();
                            selectedSize += headInfo.getSelectSize();
                        }
                    }
                }
            }
            // Rows whose type name matched no head, such as a source emptied by a clean, are
            // collected and removed. This happens only when at least one name matched.
            List<CleanShortVideoListInfo> hadDeleteList = new ArrayList<>();
            if (cacheShortVideoHeadNames.size() > 0 && adapter.getFilterShortVideoList().size() > 0) {
                for (CleanShortVideoListInfo listInfo : adapter.getFilterShortVideoList()) {
                    if (!cacheShortVideoHeadNames.contains(listInfo.getShortVideoTypeName())) {
                        Logger.i(Logger.TAG, "shortvideo", "CleanShortVideoFragment getFilterShortVideoList:--列表名称---" + listInfo.getShortVideoTypeName());
                        hadDeleteList.add(listInfo);
                    }
                }
            }
            Logger.i(Logger.TAG, "shortvideo", "CleanShortVideoFragment hadDeleteList:--hadDeleteList---" + hadDeleteList.size());
            Logger.i(Logger.TAG, "shortvideo", "CleanShortVideoFragment getFilterShortVideoList:--删除前---" + adapter.getFilterShortVideoList().size());
            if (hadDeleteList.size() > 0) {
                adapter.removeItemList(hadDeleteList);
            }
            adapter.notifyDataSetChanged();
            // Every remaining row is passed to saveMostGarbage, so the pref ends with the largest
            // total and CleanShortVideoUtil with that row's name.
            if (cacheShortVideoHeadNames.size() > 0 && adapter.getFilterShortVideoList().size() > 0) {
                for (CleanShortVideoListInfo listInfo : adapter.getFilterShortVideoList()) {
                    saveMostGarbage(listInfo);
                }
            }
            Logger.i(Logger.TAG, "shortvideo", "CleanShortVideoFragment getFilterShortVideoList:--删除后---" + adapter.getFilterShortVideoList().size());
            setViewStatus(false, isClean, videoNum, totalSize, selectedSize);
        }

    }

    /**
     * Replaces the stored value only when this row's total is strictly larger, so on a tie the
     * earlier row's name is kept. For example, stored 0 with rows of 5, 8 and 8 MB ends at 8 MB
     * with the first 8 MB row's name.
     */
    private void saveMostGarbage(CleanShortVideoListInfo listInfo) {
        long maxGarbageSize = PrefsCleanUtil.getInstance().getLong("clean_short_video_most_garbage", 0);
        if (maxGarbageSize < listInfo.getShortVideoTotalSize()) {
            PrefsCleanUtil.getInstance().putLong("clean_short_video_most_garbage", listInfo.getShortVideoTotalSize());
            CleanShortVideoUtil.setShortVideoName(listInfo.getShortVideoTypeName());
        }
    }

    /**
     * Updates the clean button and may schedule the video screen. Empty: the button is disabled
     * and grayed, and if the host is on top the video screen opens after 500 ms. Not empty: the
     * button is enabled only when selectedSize is nonzero, and the video screen opens after 1000
     * ms only after a clean with the host on top.
     */
    private void setViewStatus(boolean isEmpty, boolean isClean,
                               int headInfoNum, long totalSize, long selectedSize) {
        Logger.i(Logger.TAG, "shortvideo", "CleanShortVideoFragment setViewStatus isClean :" + isClean);
        Logger.i(Logger.TAG, "shortvideo", "CleanShortVideoFragment setViewStatus videoNum :" + headInfoNum);
        Logger.i(Logger.TAG, "shortvideo", "CleanShortVideoFragment setViewStatus totalSize :" + totalSize);
        Logger.i(Logger.TAG, "shortvideo", "CleanShortVideoFragment setViewStatus cacheViewSelectSize :" + selectedSize);
        if (isEmpty) {
            // With finishOnExit false, showVideoTask finishes the host activity after launching
            // the video screen.
            CleanShortVideoFragment.this.finishOnExit = false;
            if (AppManager.getAppManager().isActivityAtTop(getActivity().getClass())) {
                if (isClean) {
                    UmengAgent.onEvent(getActivity(), "v252_clean_videoclean_0B2_show");
                } else {
                    UmengAgent.onEvent(getActivity(), "v252_clean_videoclean_0B1_show");
                }
                showVideoDelayed(500);

            }
            fastCleanButton.setEnabled(false);
            fastCleanButton.setTextColor(getContext().getResources().getColor(R.color.bg_gray_999999));
        } else {
            //使底部清理按钮生效
            if (selectedSize != 0) {
                fastCleanButton.setEnabled(true);
                fastCleanButton.setTextColor(getContext().getResources().getColor(R.color.clean_theme_color));
            } else {
                fastCleanButton.setEnabled(false);
                fastCleanButton.setTextColor(getContext().getResources().getColor(R.color.bg_gray_999999));
            }

            if (AppManager.getAppManager().isActivityAtTop(getActivity().getClass())
                    && isClean) {
                UmengAgent.onEvent(getActivity(), "clean_videoclean_0B3_show");
                showVideoDelayed(1000);

            }
        }

    }

    ImageView handImage;
    LinearLayout handLayout;
    Animation handInAnim;
    Animation handOutAnim;
    final String category = "video";
    final String reportTag = "short_video_report";
    /**
     * Set true only by an upward fling. When it is false, showVideoTask finishes the host activity
     * after launching the video screen.
     */
    private boolean finishOnExit = false;
    /**
     * Set when a video screen is launched. It stops the hand-out animation from starting and keeps
     * the first-run guide from showing.
     */
    boolean openedNews = false;
    /**
     * Rechecks the news switch pref when it runs, not only when it was posted. It opens
     * CleanOnlineVideoActivity when the "clean_shortvideo_fullscreen" pref is true and
     * CleanVideoHotNewsActivity otherwise. It then hides and stops the hand guide and starts the
     * screen with request code 0x22.
     */
    Runnable showVideoTask = new Runnable() {
        @Override
        public void run() {
            if (PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_FINISHDONE_NEWS_SWITCH, false)) {
                Intent intent = new Intent();
                if (PrefsCleanUtil.getInstance().getBoolean("clean_shortvideo_fullscreen")){
                    intent.putExtra("clean_comefrom","dspzqspl");
                    UmengAgent.onEvent(CleanAppApplication.getInstance(),"clean_vssvideo_open_show");
                    intent.setClass(getActivity(), CleanOnlineVideoActivity.class);
                }else {
                    intent.setClass(getActivity(), CleanVideoHotNewsActivity.class);
                }
                intent.putExtra("clean_open_show_video_msg_back_anim", false);
                openedNews = true;
                if (handImage != null) {
                    if (handLayout != null) {
                        handLayout.setVisibility(View.GONE);
                    }
                    handImage.clearAnimation();
                }
                if (handLayout != null) {
                    if (handLayout != null) {
                        handLayout.setVisibility(View.GONE);
                    }
                    handLayout.clearAnimation();
                }
                // onActivityResult matches request code 0x22 to clear videoMainShowing when the
                // video screen returns.
                startActivityForResult(intent, 0x22);
                if (getActivity() != null)
                    getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.animation_stay);
                if (!finishOnExit && getActivity() != null)
                    getActivity().finish();
            }
        }
    };
    /**
     * True from the moment a video screen is scheduled until result 0x22 comes back. While it is
     * true, onDown returns false, so gestures are ignored.
     */
    private boolean videoMainShowing = false;

    /**
     * Schedules showVideoTask only when the network is up and the news switch pref is on. Posting
     * through handler lets onDestroy cancel it with removeCallbacks; a fling passes 0 to run it on
     * the next loop.
     */
    private void showVideoDelayed(long delay) {
        if (NetworkUtil.hasNetWork() && PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_FINISHDONE_NEWS_SWITCH, false)) {
            videoMainShowing = true;
            handler.postDelayed(showVideoTask, delay);
        }

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * EventBus delivers this on the main thread. Only the string "notify_video" is acted on: it
     * clears the stored largest size, resyncs with isClean true, and shows the new selectedSize.
     */
    public void onEventMainThread(String data) {
        if (!TextUtil.isEmpty(data)) {
            if (data.equals("notify_video")) {
                Logger.i(Logger.TAG, "shortvideo", "CleanShortVideoFragment onEventMainThread  :" + data);
                PrefsCleanUtil.getInstance().putLong("clean_short_video_most_garbage", 0l);
                updateFilterList(videoEntities, true);
                String[] split = AppUtil.formetSizeThreeNumberWithUnit(selectedSize);
                sizeText.setText(split[0]);
                unitText.setText(split[1]);
            }


        }
    }

    public void onEventMainThread(CleanVideoforEvenBusInfo audioInfo) {
    }

    /**
     * Runs on a worker thread. It collects every checked sub item, removes them from their heads
     * except card files waiting for a tree URI, and drops checked heads left empty together with
     * their adapter rows. It then deletes the files and posts one size tick per selected video.
     */
    private void deleteChecked() {
        selectedVideos.clear();
        // A card file without a stored tree URI is not deleted yet, so it stays listed.
        boolean waitsForSdUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && TextUtils.isEmpty(PrefsCleanUtil.getInstance().getString("clean_sd_uri"));
        List<CleanShortVideoListInfo> headInfos = new ArrayList<>();
        for (int i = 0; i < videoEntities.size(); i++) {
            if (videoEntities.get(i) instanceof CleanVideoHeadInfo) {
                CleanVideoHeadInfo info = (CleanVideoHeadInfo) videoEntities.get(i);
                if (info.getSubItems() != null) {
                    for (int j = 0; j < info.getSubItems().size(); j++) {
                        if (info.getSubItems().get(j) != null && info.getSubItems().get(j).isChecked()) {
                            selectedVideos.add(info.getSubItems().get(j));
                            if (waitsForSdUri && info.getSubItems().get(j).getUrl().contains("sdcard1")) {
                                continue;
                            }
                            // Each removed video lowers both of its head's sizes; for example, a
                            // head at 10 MB with 10 MB selected, losing a 4 MB video, goes to 6 MB
                            // and 6 MB selected.
                            info.setSize(info.getSize() - info.getSubItems().get(j).getSize());
                            info.setSelectSize(info.getSelectSize() - info.getSubItems().get(j).getSize());
                            info.removeSubItem(j);
                            if (info.isExpanded()) {
                                // When a head is expanded, its sub items follow it in
                                // videoEntities, so child j sits at index i + 1 + j and is removed
                                // there as well.
                                videoEntities.remove(j + i + 1);
                            }
                            // removeSubItem shifts the later items left, so j is stepped back to
                            // look at the item that moved into this slot.
                            j--;
                        }
                    }
                }
                if (info.isChecked() && (info.getSubItems() == null || info.getSubItems().isEmpty())) {
                    if (adapter.getFilterShortVideoList().size() > 0) {
                        Iterator<CleanShortVideoListInfo> iterator = adapter.getFilterShortVideoList().iterator();
                        while (iterator.hasNext()) {
                            CleanShortVideoListInfo infoCache = iterator.next();
                            if (!TextUtil.isEmpty(info.getSubTitle()) && info.getSubTitle().equals(infoCache.getShortVideoTypeName())) {
                                headInfos.add(infoCache);
                                iterator.remove();
                            }
                        }
                    }
                    // A head still marked checked, with no card file left waiting for the tree URI,
                    // is dropped from the flat list with its matching adapter entries; i is stepped
                    // back so the entry that shifted into this slot is not skipped.
                    videoEntities.remove(i);
                    i--;
                }
            }
        }
        // The rows collected during the walk are passed to adapter.removeItem together, after the
        // walk is finished.
        adapter.removeItem(headInfos);
        if (selectedVideos != null && selectedVideos.size() > 0) {
            for (int i = 0; i < selectedVideos.size(); i++) {
                try {
                    // The stored total is reduced by each selected video's size, whether the file
                    // existed or not, except for a card file that waits for the tree URI.
                    if (!waitsForSdUri || !selectedVideos.get(i).getUrl().contains("sdcard1")) {
                        PrefsCleanUtil.getInstance().putLong("clean_video_total_size", PrefsCleanUtil
                                .getInstance().getLong("clean_video_total_size") - selectedVideos.get(i).getSize());
                    }
                    // Only files that still exist are deleted, but a tick is posted for every
                    // selected video, so the countdown covers the full selected size. An exception
                    // is caught per video, so one failure does not stop the rest; a video that
                    // throws before its tick is sent gets no tick.
                    if (new File(selectedVideos.get(i).getUrl()).exists()) {
                        deleteOnSdCardOrOnPhone(selectedVideos.get(i));
                    }
                    Message message = Message.obtain();
                    message.what = MSG_DELETE_TICK;
                    // The long size is boxed into a Long here; handleInfo reads it back with a
                    // Long cast.
                    message.obj = selectedVideos.get(i).getSize();
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets every head and all its sub items to the given state, with selectSize set to the full
     * size or 0. Each matching row's count is set to the head's full sub-item count, in both
     * states. selectedSize itself is not recomputed here.
     */
    private void setAllChecked(boolean ischecked) {
        for (int i = 0; i < videoEntities.size(); i++) {
            if (videoEntities.get(i) instanceof CleanVideoHeadInfo) {
                CleanVideoHeadInfo headInfo = (CleanVideoHeadInfo) videoEntities.get(i);
                headInfo.setChecked(ischecked);
                if (headInfo.isChecked()) {
                    headInfo.setSelectSize(headInfo.getSize());
                } else {
                    headInfo.setSelectSize(0);
                }

                if (headInfo.getSubItems() != null) {
                    for (int j = 0; j < headInfo.getSubItems().size(); j++) {
                        headInfo.getSubItems().get(j).setChecked(headInfo.isChecked());
                    }
                }

                if (adapter != null && adapter.getFilterShortVideoList().size() > 0) {
                    for (int j = 0; j < adapter.getFilterShortVideoList().size(); j++) {
                        if (!TextUtil.isEmpty(headInfo.getSubTitle()) && (headInfo.getSubTitle().equals(adapter.getFilterShortVideoList().get(j).getShortVideoTypeName()))) {
                            adapter.getFilterShortVideoList().get(j).setShortVideoNum(headInfo.getSubItems().size());
                        }
                    }
                }

            }

        }
    }

    /**
     * Does the same as setAllChecked, but only for heads whose subtitle equals typeName.
     */
    private void setTypeChecked(String typeName, boolean ischecked) {
        for (int i = 0; i < videoEntities.size(); i++) {
            if (videoEntities.get(i) instanceof CleanVideoHeadInfo) {
                CleanVideoHeadInfo headInfo = (CleanVideoHeadInfo) videoEntities.get(i);
                if (!TextUtil.isEmpty(headInfo.getSubTitle()) && headInfo.getSubTitle().equals(typeName)) {
                    headInfo.setChecked(ischecked);
                    if (headInfo.isChecked()) {
                        headInfo.setSelectSize(headInfo.getSize());
                    } else {
                        headInfo.setSelectSize(0);
                    }

                    if (headInfo.getSubItems() != null) {
                        for (int j = 0; j < headInfo.getSubItems().size(); j++) {
                            headInfo.getSubItems().get(j).setChecked(headInfo.isChecked());
                        }
                    }

                    if (adapter != null && adapter.getFilterShortVideoList().size() > 0) {
                        for (int j = 0; j < adapter.getFilterShortVideoList().size(); j++) {
                            if (!TextUtil.isEmpty(headInfo.getSubTitle()) && (headInfo.getSubTitle().equals(adapter.getFilterShortVideoList().get(j).getShortVideoTypeName()))) {
                                adapter.getFilterShortVideoList().get(j).setShortVideoNum(headInfo.getSubItems().size());
                            }
                        }
                    }
                }


            }

        }
    }

    /**
     * The button label uses selectedSize from the last updateFilterList run, taken before
     * setAllChecked changes the heads. A nonzero size is appended to the clean label after a
     * space.
     */
    @Override
    public void checkAll() {
        fastCleanButton.setEnabled(true);

        Logger.i(Logger.TAG, "shortvideo", "CleanShortVideoFragment checkAll  :" + AppUtil.formetFileSize(selectedSize, false));
        if (selectedSize != 0) {
            String folderSize = AppUtil.formetFileSize(selectedSize, false);
            fastCleanButton.setText(getResources().getString(R.string.clean_dialog_clean) + " " + folderSize);
        } else {
            fastCleanButton.setText(getResources().getString(R.string.clean_dialog_clean));
        }
        setAllChecked(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Mirrors checkAll but disables the button and unchecks everything. The label still uses the
     * earlier selectedSize.
     */
    @Override
    public void noCheckAll() {
        fastCleanButton.setEnabled(false);

        Logger.i(Logger.TAG, "shortvideo", "CleanShortVideoFragment noCheckAll  :" + AppUtil.formetFileSize(selectedSize, false));
        if (selectedSize != 0) {
            String folderSize = AppUtil.formetFileSize(selectedSize, false);
            fastCleanButton.setText(getResources().getString(R.string.clean_dialog_clean) + " " + folderSize);
        } else {
            fastCleanButton.setText(getResources().getString(R.string.clean_dialog_clean));
        }
        setAllChecked(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Enables the button and applies the check state to the heads of one source only, then
     * refreshes the list.
     */
    @Override
    public void checkHalf(String typeName, boolean ischecked) {
        fastCleanButton.setEnabled(true);

        Logger.i(Logger.TAG, "shortvideo", "CleanShortVideoFragment checkHalf  :" + AppUtil.formetFileSize(selectedSize, false));
        if (selectedSize != 0) {
            String folderSize = AppUtil.formetFileSize(selectedSize, false);
            fastCleanButton.setText(getResources().getString(R.string.clean_dialog_clean) + " " + folderSize);
        } else {
            fastCleanButton.setText(getResources().getString(R.string.clean_dialog_clean));
        }
        setTypeChecked(typeName, ischecked);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void removeLastItem() {

    }

    @Override
    public void checkNotify() {

    }


    /**
     * Called from deleteChecked's worker thread, so all UI work is posted to handler. On Lollipop
     * and later, a path containing "sdcard1" is deleted through the stored tree URI, and a failure
     * posts a toast. With no stored URI it shows a dialog whose confirm opens the document-tree
     * picker with request code 1. Any other path is deleted directly and passed to the media
     * scanner.
     */
    public void deleteOnSdCardOrOnPhone(CleanShortVideoInfo cleanShortVideo) {
        if (cleanShortVideo != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && cleanShortVideo.getUrl().contains("sdcard1")) {
                // This local named Uri hides the android.net.Uri class inside this block, which is
                // why the next parse call is fully qualified.
                String Uri = PrefsCleanUtil.getInstance().getString("clean_sd_uri");
                if (!TextUtils.isEmpty(Uri)) {
                    Uri treeUri = android.net.Uri.parse(Uri);
                    boolean b = SdUtils.deleteFiles(new File(cleanShortVideo.getUrl()), treeUri, getActivity());
                    if (!b) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) {
                                    Toast.makeText(getActivity(), getString(R.string.delete_false), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;
                            if (sdDialog == null) {
                                sdDialog = new DialogWithTitle(getActivity(), new DialogWithTitle.DialogListener() {
                                    @Override
                                    public void sure() {
                                        sdToast = new ToastSdMessage();
                                        sdToast.show();
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                            intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                                            startActivityForResult(intent, 1);
                                        } catch (Exception e) {

                                        }
                                        sdDialog.dismiss();
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                });
                                sdDialog.setDialogTitle(getString(R.string.delete_false));
                                sdDialog.setDialogContent(getString(R.string.clean_sd_delete_content));
                                sdDialog.setBtnSureText(getString(R.string.goto_open));
                                sdDialog.setCanceledOnTouchOutside(true);
                            }
                            // The dialog is shown only when it is not already visible, so several
                            // card files in one clean give one dialog.
                            if (sdDialog != null && !sdDialog.isShowing()) {
                                sdDialog.show();
                            }
                        }
                    });
                }
            } else {
                File file = new File(cleanShortVideo.getUrl());
                file.delete();
                // ACTION_MEDIA_SCANNER_SCAN_FILE on the file URI asks the media scanner to rescan
                // the path, so the removed file drops out of the media store.
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + cleanShortVideo.getUrl())));
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (cleanView != null) {
            // The animation is stopped forcibly whenever the fragment stops, whatever phase the
            // scan or clean is in.
            cleanView.stopAnimForce();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters EventBus and removes any pending showVideoTask before super.onDestroy, so a
        // scheduled launch cannot run after the fragment is gone.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(showVideoTask);
        super.onDestroy();
        disposables.clear();
        if (cleanView != null) {
            cleanView.destroy();
        }
    }

    /**
     * Should be called before the clean button is pressed; it only decides which click event key
     * is reported.
     */
    public void setComefrom(String clean_comefrom_float) {
        comeFrom = clean_comefrom_float;
    }

    GestureDetector gestureDetector;
    /**
     * Sum of distanceY over the onScroll calls since the last onDown. It is positive when the
     * finger moves up, and the compound assignment truncates each call's value to an int.
     */
    private int scrollDistance;
    int screenHeight;
    /**
     * Records whether the current touch started on handView, so onSingleTapUp can turn a tap there
     * into a click.
     */
    private boolean touchOnHand = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Root touches and handView touches share the same gestureDetector; this flag tells them
        // apart.
        if (handView == v){
            touchOnHand = true;
        }else {
            touchOnHand = false;
        }
        Logger.i(Logger.TAG, "devlog", "CleanShortVideoFragment---onTouch --901-- event.getAction = " + event.getAction());
        // If onDown returns false, ACTION_DOWN is not consumed, so the view receives no further
        // events of that gesture and scroll and fling are not reported.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Logger.i(Logger.TAG, "devlog", "CleanShortVideoFragment---onDown --896-- ");
        Logger.i(Logger.TAG, "devlog", "CleanShortVideoFragment---onDown --1041-- isScanComplete = " + scanComplete);
        Logger.i(Logger.TAG, "devlog", "CleanShortVideoFragment---onDown --1041-- isShowVideoMain = " + videoMainShowing);
        scrollDistance = 0;
        // Gestures are tracked only after the scan has finished and while no video screen is
        // scheduled or open.
        return scanComplete && !videoMainShowing;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Logger.i(Logger.TAG, "devlog", "CleanShortVideoFragment---onShowPress --902-- ");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Logger.i(Logger.TAG, "devlog", "CleanShortVideoFragment---onSingleTapUp --907-- ");
        // A tap on the hand card calls performClick. That only opens the video once the request
        // has attached its listener.
        if (touchOnHand){
            handView.performClick();
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Logger.i(Logger.TAG, "devlog", "CleanShortVideoFragment---onScroll --913-- ");
        scrollDistance += distanceY;
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Logger.i(Logger.TAG, "devlog", "CleanShortVideoFragment---onLongPress --929-- ");

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Logger.i(Logger.TAG, "devlog", "CleanShortVideoFragment---onFling --943-- velocityX = " + velocityX);
        Logger.i(Logger.TAG, "devlog", "CleanShortVideoFragment---onFling --943-- velocityY = " + velocityY);
        boolean used = false;
        // Needs an upward fling (negative velocity) and more than an eighth of the screen
        // scrolled; for example, a 2340 px screen needs more than 292 px. Setting finishOnExit
        // keeps the host activity open behind the video screen.
        if (velocityY < 0 && scrollDistance > screenHeight/8) {
            UmengAgent.onEvent(getContext(), "clean_svclean_upslide_videostreaming");
            finishOnExit = true;
            showVideoDelayed(0);
            used = true;
        }
        return used;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x22 is the request code used by showVideoTask; clearing videoMainShowing lets onDown
        // accept gestures again.
        if (requestCode == 0x22) {
            videoMainShowing = false;
        }

    }

    /**
     * Set only when initData inflates the video stub. onTouch compares the touched view against
     * it, and onSingleTapUp clicks it.
     */
    View handView;
}
