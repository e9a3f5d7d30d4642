/*
 * Lists the notifications held in NotifyCleanService's static notifyItems list and notifyCount
 * counter, and lets the user clear them all or remove one app's group. The adapter is built
 * directly on that shared list, so every change made here is followed by notifyDataSetChanged and
 * refreshCount. refreshCount keeps the count label, the bottom button and the empty view in step
 * with the counter. Changes made elsewhere arrive as CleanNotifyEvent over EventBus and are
 * applied through a handler that holds the activity only weakly. initViewAndData creates that
 * handler before initNotifyList registers for events, and onDestroy unregisters. Most user actions
 * are also reported through UmengAgent and HttpClientController.
 */
package com.eldatix.clean.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mc.clean.R;
import com.eldatix.clean.adapter.CleanNotifyListAdapter;
import com.eldatix.clean.controler.DeleteCallback;
import com.eldatix.clean.controler.ItemDragListener;
import com.eldatix.clean.controler.SimpleItemTouchHelperCallback;
import com.eldatix.clean.entity.CleanNotifyEvent;
import com.eldatix.clean.entity.CleanNotifyListHeadInfo;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.manager.UncheckedListManager;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.service.NotifyCleanService;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.NotifyPushDataUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.view.Utils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class CleanNotifyCleanActivity extends BaseActivity implements View.OnClickListener, ItemDragListener, DeleteCallback {
    private TextView notifyCountText;
    private TextView emptyText;
    private Button fastCleanButton;
    private RecyclerView notifyRecyclerView;
    private View bigEmptyView;
    private RelativeLayout bottomButtonLayout;
    /**
     * Both fields may become null when the extras are absent; every comparison calls equals on the
     * literal, so a null value simply matches nothing.
     */
    String comeFrom = "";
    String content = "";
    private TextView bottomText;
    private CleanNotifyListAdapter notifyAdapter;
    private ViewStub noticeViewStub;
    private RelativeLayout settingLayout;
    private final int mode = 0;
    private View popupContentView;
    private PopupWindow popupWindow;
    private TextView notBindText;
    private ItemTouchHelper itemTouchHelper;

    ActivityHandler handler;

    @Override
    public int getContentViewId() {
        setStatusBarColor(R.color.clean_theme_white);
        return R.layout.activity_notify_clean;

    }

    @Override
    public void initViewAndData() {
        // Created first because onEvent posts to this handler once initNotifyList has registered
        // with EventBus.
        handler = new ActivityHandler(this);
        UmengAgent.onEvent(this, "clean_noticeboardclean_homepage_show");
        if (getIntent() != null) {
            comeFrom = getIntent().getStringExtra("clean_comefrom");
            content = getIntent().getStringExtra("clean_content");
        }
        if ("clean_comefrom_notify".equals(comeFrom)) {
            UmengAgent.onEvent(this, "clean_noticeboardclean_permanentnoticeboard_click");
            // The first-click flag keyed by app version only picks which report name is sent;
            // nothing in this class clears it.
            if ("notifyNotOpen".equals(content)) {
                if (PrefsCleanUtil.getInstance().getBoolean("clean_first_click_clean_buttom" + CleanAppApplication.appVersionName, true)) {
                    HttpClientController.reportUserOperate("1", CleanNotifyCleanActivity.class.getSimpleName(), "first_notify_notify_not_open_click");
                } else {
                    HttpClientController.reportUserOperate("1", CleanNotifyCleanActivity.class.getSimpleName(), "notify_notify_not_open_click");
                }
            } else {
                HttpClientController.reportUserOperate("1", CleanNotifyCleanActivity.class.getSimpleName(), "notify_notify_onekey_clean_click");
            }

        }
        fastCleanButton = (Button) obtainView(R.id.btn_fastclean);
        bottomText = (TextView) obtainView(R.id.tv_btn_text);
        notifyRecyclerView = (RecyclerView) obtainView(R.id.rv_notify);
        emptyText = (TextView) obtainView(R.id.tv_empty_text);
        notBindText = (TextView) obtainView(R.id.tv_not_bind);
        emptyText.setText(getString(R.string.clean_no_can_clean_notify));
        bottomButtonLayout = (RelativeLayout) obtainView(R.id.rl_buttom_button);
        bigEmptyView = obtainView(R.id.rl_big_empty);
        notifyCountText = (TextView) obtainView(R.id.tv_clean_notify_big_num);
        settingLayout = (RelativeLayout) obtainView(R.id.rl_setting);
        RelativeLayout backLayout = (RelativeLayout) obtainView(R.id.rl_back);
        noticeViewStub = (ViewStub) obtainView(R.id.vs_clean_notify_top_notice_view);
        // The settings hint keeps appearing until the user opens settings, where onClick stores
        // false under this key.
        if (PrefsCleanUtil.getInstance().getBoolean("clean_notify_show_setting_notice", true)) {
            noticeViewStub.inflate();
            TextView textView = (TextView) findViewById(R.id.tv_main_pop);
            textView.setText(getString(R.string.clean_switch_setting_are_here));
        }


        backLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);

        bottomText.setText(getString(R.string.onekeyclear));
        fastCleanButton.setOnClickListener(this);

        // Runs before the list is built and relies on notifyCountText, fastCleanButton,
        // bottomButtonLayout and bigEmptyView being bound above.
        refreshCount();
        // The not-bound hint shows whenever the service instance is null or reports that it is not
        // bound.
        if (NotifyCleanService.instance != null && NotifyCleanService.instance.getServiceIsBound()) {
            notBindText.setVisibility(View.GONE);
        } else {
            notBindText.setVisibility(View.VISIBLE);
        }
        initNotifyList();
        if (NotifyCleanService.notifyCount <= 0) {
            UmengAgent.onEvent(this, "clean_noticeboardclean_zerostrip_homepage_show");
        }
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep a destroyed activity
     * alive; once the activity is collected, messages are dropped.
     */
    static class ActivityHandler extends Handler {
        WeakReference<CleanNotifyCleanActivity> activityRef;

        private ActivityHandler(CleanNotifyCleanActivity instance) {
            activityRef = new WeakReference<>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            activityRef.get().handleUiMessage(msg);
        }
    }

    private void handleUiMessage(Message msg) {
        switch (msg.what) {
            // Message 0 is the only one handled: it refreshes the count and redraws the list from
            // the shared notifyItems.
            case 0:
                refreshCount();
                if (notifyAdapter != null) {
                    notifyAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void initNotifyList() {
        // The first entry per app version is reported once, and the flag is cleared right away;
        // the general entry report is sent on every visit.
        if (PrefsCleanUtil.getInstance().getBoolean("clean_first_notify_clean_main_in" + CleanAppApplication.appVersionName, true)) {
            PrefsCleanUtil.getInstance().putBoolean("clean_first_notify_clean_main_in" + CleanAppApplication.appVersionName, false);
            HttpClientController.reportUserOperate("1", CleanNotifyCleanActivity.class.getSimpleName(), "clean_first_notify_clean_main_in");
        }
        HttpClientController.reportUserOperate("1", CleanNotifyCleanActivity.class.getSimpleName(), "clean_notify_clean_main_in");
        // The adapter wraps the service's own list, so removals done anywhere show only after
        // notifyDataSetChanged. The list holds a header entry per app followed by its child
        // entries.
        notifyAdapter = new CleanNotifyListAdapter(this, NotifyCleanService.notifyItems, this);
        notifyRecyclerView.setAdapter(notifyAdapter);
        notifyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Only the more icon is handled, and the adapter position it passes is used as a direct
        // index into notifyItems.
        notifyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_more:
                        showMorePopup(view, position);
                        break;
                }

            }
        });

        // Drag and swipe come from SimpleItemTouchHelperCallback over the adapter; deletions made
        // that way reach the delete callback, which refreshes the count.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(notifyAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(notifyRecyclerView);

        // Registered only after the adapter exists, because the events it receives trigger
        // notifyDataSetChanged through the handler.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_fastclean:
                UmengAgent.onEvent(this, "clean_noticeboardclean_homepage_cleanup_click");
                HttpClientController.reportUserOperate("1", CleanNotifyCleanActivity.class.getSimpleName(), "notify_clean_click");
                // The first one-tap clean per app version is reported once, then the flag is
                // cleared.
                if (PrefsCleanUtil.getInstance().getBoolean("clean_notify_clean_main_onkey_clean" + CleanAppApplication.appVersionName, true)) {
                    PrefsCleanUtil.getInstance().putBoolean("clean_notify_clean_main_onkey_clean" + CleanAppApplication.appVersionName, false);
                    HttpClientController.reportUserOperate("1", CleanNotifyCleanActivity.class.getSimpleName(), "clean_first_notify_clean_main_onkey_clean");
                }

                //有网络
                if (NetworkUtil.hasNetWork()) {
                    // With a network and the finish-news switch on (it defaults to off), the
                    // current count goes to CleaningGarbageActivity as garbageSize and this screen
                    // finishes without clearing the list. In every other case the list is cleared
                    // here.
                    if (PrefsCleanUtil.getInstance().getBoolean(Constants.CLEAN_FINISHDONE_NEWS_SWITCH, false)) {
                        Intent intentNotify = new Intent(this, CleaningGarbageActivity.class);
                        intentNotify.putExtra("clean_comefrom", "notifyManager");
                        intentNotify.putExtra("clean_content", "clean_content_notifyClean");  //清理之前的界面显示内容
                        intentNotify.putExtra("clean_action", "notifyManagerClean");
                        intentNotify.putExtra("garbageSize", NotifyCleanService.notifyCount);
                        startActivity(intentNotify);
                        finish();
                    } else {
                        //没有清理成功卡片
                        NotifyCleanService.notifyItems.clear();
                        // Emptying the shared list and zeroing the counter makes refreshCount hide
                        // the bottom button and show the empty view.
                        NotifyCleanService.notifyCount = 0;
                        refreshCount();
                        notifyAdapter.notifyDataSetChanged();
                    }

                } else {
                    //没有网络
                    NotifyCleanService.notifyItems.clear();
                    NotifyCleanService.notifyCount = 0;
                    refreshCount();
                    notifyAdapter.notifyDataSetChanged();
                    UmengAgent.onEvent(this, "clean_noticeboardclean_homepage_cleanupnonet_click");
                    HttpClientController.reportUserOperate("1", CleanNotifyCleanActivity.class.getSimpleName(), "clean_noticeboardclean_homepage_cleanupnonet_click");
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_setting:
                // Opening settings permanently dismisses the hint and hides it at once.
                PrefsCleanUtil.getInstance().putBoolean("clean_notify_show_setting_notice", false);
                noticeViewStub.setVisibility(View.GONE);
                Intent intent = new Intent(this, CleanNotifySetting.class);
                // Here clean_content is sent as a boolean true, and the screen is started with
                // request code 1001.
                intent.putExtra("clean_content", true);
                startActivityForResult(intent, 1001);
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Logs the row id and defers to the default handling for every menu item; the cast expects
        // an AdapterContextMenuInfo.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        long id = info.id;
        Logger.i(Logger.TAG, "zuoyuan", "CleanNotifyCleanActivity---onContextItemSelected  " + id + "   " + item.getItemId());
        switch (item.getItemId()) {
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Called by EventBus by method name for each CleanNotifyEvent. Event 1 queues a refresh
     * through the handler and hides the not-bound hint. Event 2 re-checks whether the service is
     * bound. Other values are ignored.
     */
    public void onEvent(CleanNotifyEvent event) {
        Logger.i(Logger.TAG, "chenminglin", "CleanNotifyCleanActivity---onEvent --270-- 刷新数据 event.what " + event.what);

        switch (event.what) {
            case 1:
                handler.sendEmptyMessage(0);
                notBindText.setVisibility(View.GONE);
                break;
            case 2://服务发生变化的事件
                if (NotifyCleanService.instance != null && NotifyCleanService.instance.getServiceIsBound()) {
                    notBindText.setVisibility(View.GONE);
                } else {
                    notBindText.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * A zero or negative counter shows 0, disables the clean button and swaps the bottom bar for
     * the empty view.
     */
    private void refreshCount() {
        Logger.i(Logger.TAG, "zuoyuan", "CleanNotifyCleanActivity---changeNumberAndBtnState NotifyCleanService.notifyNumber-- " + NotifyCleanService.notifyCount);
        if (NotifyCleanService.notifyCount > 0) {
            notifyCountText.setText(String.valueOf(NotifyCleanService.notifyCount));
            fastCleanButton.setEnabled(true);
            bottomButtonLayout.setVisibility(View.VISIBLE);
            bigEmptyView.setVisibility(View.GONE);
        } else {
            notifyCountText.setText("0");
            fastCleanButton.setEnabled(false);
            bottomButtonLayout.setVisibility(View.GONE);
            bigEmptyView.setVisibility(View.VISIBLE);
        }
        // Runs on every refresh, including each deletion and each event-driven update.
        NotifyPushDataUtil.sendNotifyManager(this);


    }

    /**
     * Called back from the adapter after a swipe or delete; only the count-driven UI is refreshed,
     * because the adapter handles its own rows.
     */
    @Override
    public void delete(int i) {
        refreshCount();

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showMorePopup(View view, final int position) {
        // The content view is inflated once and reused, while a new PopupWindow is built on every
        // tap.
        if (popupContentView == null) {
            popupContentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_notify_clean_list, null);
        }
        popupWindow = new PopupWindow(this);
        popupWindow.setContentView(popupContentView);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的宽
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的高
        popupWindow.setOutsideTouchable(true);
        // Setting a background drawable is what lets an outside-touchable PopupWindow dismiss on
        // an outside tap on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setFocusable(true);
        int btnHeight = view.getHeight();

        int[] location = new int[2];
        int[] location2d = new int[2];
        view.getLocationOnScreen(location2d);
        // Despite its name, wScreen holds the screen height in pixels, and wScreenw holds the
        // width.
        int wScreen = CleanAppApplication.getMetrics().heightPixels;
        int wScreenw = CleanAppApplication.getMetrics().widthPixels;
        // The measured sizes stay 0 until the content has been measured. Height falls back to
        // 93dp; width has no fallback.
        int popu_height = popupContentView.getMeasuredHeight();
        int popu_width = popupContentView.getMeasuredWidth();
        if (popu_height <= 0) popu_height = (int) Utils.dp2px(getResources(), 93);
        boolean isUp = false;
        // The popup goes above when the space below the view, minus a 60dp margin, is smaller than
        // the popup. Example at density 3 with screen height 1920, view top 1700 and view height
        // 100: 1920 - 1700 - 100 - 180 = -60, which is less than 279, so it opens upward.
        if ((wScreen - location2d[1] - btnHeight - ((int) Utils.dp2px(getResources(), 60))) < popu_height) {
            isUp = true;
        }
        LinearLayout linearLayout = (LinearLayout) popupContentView.findViewById(R.id.ll_notify_pop);
        if (isUp) {
            //上
            if (linearLayout != null)
                linearLayout.setBackgroundResource(R.drawable.clean_notify_list_pop_up);
            // The popup is right-aligned to the screen edge and placed either its own height above
            // the view's top or directly below the view's bottom.
            location[0] = wScreenw - popu_width;//所展示的文字窗口的X轴的坐标
            location[1] = location2d[1] - popu_height;//所展示的文字窗口的Y轴的坐标
        } else {
            //下
            if (linearLayout != null)
                linearLayout.setBackgroundResource(R.drawable.clean_notify_list_pop);
            location[0] = wScreenw - popu_width;//所展示的文字窗口的X轴的坐标
            location[1] = location2d[1] + btnHeight;//所展示的文字窗口的Y轴的坐标
        }
        // Shifts the popup 5 pixels left of the right-aligned position before it is shown at
        // absolute screen coordinates.
        location[0] = location[0] - 5;
        popupWindow.showAtLocation(view, Gravity.START | Gravity.TOP, location[0], location[1]);


        TextView deleteButton = (TextView) popupContentView.findViewById(R.id.tv_delete_notify);
        TextView uncheckedButton = (TextView) popupContentView.findViewById(R.id.tv_send_whitelist);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.i(Logger.TAG, "zuoyuan", "CleanNotifyCleanActivity---onClick  删除通知");
                popupWindow.dismiss();

                // Only a header entry triggers removal; tapping the menu on a child entry just
                // refreshes the count.
                if (NotifyCleanService.notifyItems.get(position) instanceof CleanNotifyListHeadInfo) {


                    CleanNotifyListHeadInfo info = (CleanNotifyListHeadInfo) NotifyCleanService.notifyItems.get(position);
                    if (info != null && info.getSubItems() != null) {
                        // Each pass removes whatever entry follows the header, since removals
                        // shift the list. For example, a header at 3 with two children removes
                        // index 4 twice, and notifyCount drops by 2. A failed removal is logged
                        // and the loop goes on, with the counter already decremented.
                        for (int i = 0; i < info.getSubItems().size(); i++) {
                            try {
                                NotifyCleanService.notifyCount--;
                                NotifyCleanService.notifyItems.remove(position + 1);
                            } catch (Exception e) {
                                Logger.i(Logger.TAG, "zuoyuan", "CleanNotifyCleanActivity---onClick  " + e.getMessage());
                            }
                        }
                        info.getSubItems().clear();

                    }


                    // The header goes last, after its children, so the index still points at it.
                    NotifyCleanService.notifyItems.remove(position);
                    notifyAdapter.notifyDataSetChanged();

                }
                refreshCount();

            }
        });


        uncheckedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.i(Logger.TAG, "zuoyuan", "CleanNotifyCleanActivity---onClick  不再收纳");
                popupWindow.dismiss();

                if (NotifyCleanService.notifyItems.get(position) instanceof CleanNotifyListHeadInfo) {
                    // The package is passed to UncheckedListManager with false before its group is
                    // removed exactly as in the delete action.
                    UncheckedListManager.getInstance().addOrDeleteNotify(((CleanNotifyListHeadInfo) NotifyCleanService.notifyItems.get(position)).getPackageName(), false);
                    CleanNotifyListHeadInfo info = (CleanNotifyListHeadInfo) NotifyCleanService.notifyItems.get(position);
                    if (info != null && info.getSubItems() != null) {
                        for (int i = 0; i < info.getSubItems().size(); i++) {
                            try {
                                NotifyCleanService.notifyCount--;
                                NotifyCleanService.notifyItems.remove(position + 1);
                            } catch (Exception e) {
                                Logger.i(Logger.TAG, "zuoyuan", "CleanNotifyCleanActivity---onClick  " + e.getMessage());
                            }
                        }
                        info.getSubItems().clear();
                    }


                    NotifyCleanService.notifyItems.remove(position);
                    notifyAdapter.notifyDataSetChanged();

                }
                refreshCount();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering balances the register in initNotifyList, so EventBus stops calling onEvent
        // on a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Lets the adapter, through ItemDragListener, start a drag on a row it hands back.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        //调用 ItemTouchHelper 的startDrag方法来触发拖拽
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // The back key is consumed and routed to goBack, which only finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    public void goBack() {
        finish();
    }


    @Override
    public void finish() {
        super.finish();

    }
}
