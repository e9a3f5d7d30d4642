/*
 * Shows one category of scanned chat-app files as a date-grouped grid with checkboxes, and lets
 * the user preview, select, filter by age, delete or export them. All data lives in a shared
 * CleanWxEasyInfo: its flat list holds CleanWxHeadInfo date headers, each followed by
 * CleanWxFourItemInfo rows of up to four CleanWxItemInfo, and each header's sub-items hold those
 * same rows. Every selection change recounts the checked items under headers into the select count
 * and size, which drive the select-all box and the animated bottom bar. Deletion first moves the
 * checked items into deletingItems and rebuilds the list on the UI thread, then deletes the files
 * on a background task that reports progress back through FragmentHandler. headTitle and
 * showCopyButton are read in initView, and loading waits for a finished scan plus storage
 * permission, reached through initData or lazyLoad.
 */
package com.eldatix.clean.wxclean;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.controler.DismissCallback;
import com.eldatix.clean.entity.CleanWxEasyInfo;
import com.eldatix.clean.entity.CleanWxFourItemInfo;
import com.eldatix.clean.entity.CleanWxHeadInfo;
import com.eldatix.clean.entity.CleanWxItemInfo;
import com.eldatix.clean.fragment.BaseFragment;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.sdk23permission.PermissionChecker;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.CurrentToastUtil;
import com.eldatix.clean.util.DisplayUtil;
import com.eldatix.clean.util.FileOperationUtils;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.view.CleanProgressDialog;
import com.eldatix.clean.view.CleanWxDeleteDialog;
import com.eldatix.clean.view.CleanWxSend2PhotoDialog;
import com.eldatix.clean.view.ListPopwindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for one file category; it listens for its own button clicks and acts as the
 * DismissCallback of the preview dialog, so closing a preview runs dismiss and re-syncs the list.
 */
public class CleanWxContentFragment
  extends BaseFragment
  implements View.OnClickListener, DismissCallback
{
  /**
   * Created only when more than 200 items are deleted at once; while it stays null, progress
   * messages from the delete task are ignored.
   */
  private CleanProgressDialog deleteProgressDialog;
  /**
   * Label of the active age filter; always one of filterOptions, starting with the first entry,
   * and handed to the popup so it can mark the current choice.
   */
  private String currentFilter;
  private ImageView selectImg;
  private TextView selectConditionTv;
  private CleanWxDeleteDialog deleteDialog;
  private CleanWxSend2PhotoDialog send2PhotoDialog;
  private CleanWxExportDialog exportDialog;
  /**
   * Adapter position of the topmost visible row, refreshed by updateDateLabel on every scroll and
   * after each list rebuild.
   */
  int firstVisiblePosition;
  /**
   * Built lazily by initFilterPopup on the first tap of the filter control and reused after that.
   */
  ListPopwindow filterPopup;
  /**
   * Both animations are loaded on first use in updateBottomBar and cached in these fields.
   */
  Animation hideAnimation;
  Animation showAnimation;
  private CleanWxpicListExpandableItemAdapter adapter;
  /**
   * Set to true by getContentViewId; lazyLoad needs it together with visibility before it loads.
   */
  private boolean contentReady;
  
  /**
   * Holds the fragment only through a WeakReference, so messages still queued or posted by the
   * delete thread do not keep a destroyed fragment alive.
   */
  static class FragmentHandler
    extends Handler
  {
    WeakReference<CleanWxContentFragment> fragmentRef;
    
    private FragmentHandler(CleanWxContentFragment fragment)
    {
      this.fragmentRef = new WeakReference(fragment);
    }
    
    public void handleMessage(Message message)
    {
      // Messages that arrive after the fragment has been collected are dropped, not delivered.
      if ((this.fragmentRef != null) && (this.fragmentRef.get() != null)) {
        this.fragmentRef.get().dispatchMessage(message);
      }
    }
  }
  
  private CleanWxEasyInfo easyInfo;
  private RecyclerView recyclerView;
  private TextView bottomButtonText;
  private RelativeLayout bottomLayout;
  private RelativeLayout sendToAlbumLayout;
  private RelativeLayout headTitleLayout;
  private CheckBox selectAllCheck;
  private View emptyView;
  private WxPhotoDialog previewDialog;
  /**
   * Guards loadData so it runs only once, whether initData or lazyLoad reaches it first.
   */
  private boolean dataLoaded = false;
  private FragmentHandler handler;
  private View footerView;
  /**
   * List sizes at or below this hide the floating date label; initData lowers it to 2 for the
   * voice and received-file tags.
   */
  private int minListSize = 6;
  private boolean showCopyButton = false;
  private boolean showDeleteDialog = false;
  private String typeString = "图片";
  private String subTitle = "";
  private String headTitle = "";
  /**
   * Filled on the UI thread by removeCheckedInHead, then read and cleared by the background task
   * in deleteSelected.
   */
  private List<CleanWxItemInfo> deletingItems = new ArrayList();
  /**
   * The message codes are 1 refresh, 2 finish and 3 delete progress; the senders and
   * dispatchMessage use the literal numbers, not these fields.
   */
  private final int messageRefresh = 1;
  private final int messageFinish = 2;
  private final int messageProgress = 3;
  private TextView selectAllLayout;
  /**
   * The entries must match the case labels of the switch in filterList character for character,
   * because that switch compares strings.
   */
  private ArrayList<String> filterOptions = new ArrayList();
  private final String filterOptionOne = "全部";
  private final String filterOptionTwo = "最近7天";
  private final String filterOptionThree = "最近30天";
  private final String filterOptionFour = "最近3个月";
  private final String filterOptionFive = "3个月以前";
  private ProgressDialog progressDialog;
  /**
   * Floating label that shows the date of the group at the top of the visible rows.
   */
  private TextView daysOutText;
  
  /**
   * Supplies the shared data model; it must be set before initData and loadData, or the list binds
   * to an empty list.
   */
  public void setFragmentList(CleanWxEasyInfo easyInfo)
  {
    this.easyInfo = easyInfo;
  }
  
  public void setShowCopyButton(boolean show)
  {
    this.showCopyButton = show;
  }
  
  public void setShowDeleteDialog(boolean show)
  {
    this.showDeleteDialog = show;
  }
  
  public void setTypeString(String typeString)
  {
    this.typeString = typeString;
  }
  
  public void setSubTitle(String subTitle)
  {
    this.subTitle = subTitle;
  }
  
  public void setHeadTitle(String headTitle)
  {
    this.headTitle = headTitle;
  }
  
  /**
   * Writes the isVisible flag inherited from BaseFragment, which lazyLoad checks before loading.
   */
  public void setVisible(boolean visible)
  {
    this.isVisible = visible;
  }
  
  /**
   * Besides returning the layout, this marks the content as ready, which is the first of the
   * conditions lazyLoad waits for.
   */
  public int getContentViewId()
  {
    this.contentReady = true;
    return com.mc.clean.R.layout.fragment_clean_wx_list_wxpic_list;
  }
  
  public void initView()
  {
    // The handler is created on the UI thread, so it is bound to the main looper and background
    // deletes can post progress through it.
    this.handler = new FragmentHandler(this);
    ImmersionBar.with(this);
    ImmersionBar.setStatusBarView(getActivity(), obtainView(com.mc.clean.R.id.v_tong_zhi_lan));
    LinearLayout llCleanTitle = (LinearLayout)obtainView(com.mc.clean.R.id.ll_clean_title);
    TextView tvTitle = (TextView)obtainView(com.seldeno.next.R.id.tv_title);
    // The title bar appears only when a non-empty headTitle was set beforehand; otherwise it is
    // removed from the layout.
    if (!TextUtils.isEmpty(this.headTitle))
    {
      llCleanTitle.setVisibility(View.VISIBLE);
      tvTitle.setText(this.headTitle);
    }
    else
    {
      llCleanTitle.setVisibility(View.GONE);
    }
    RelativeLayout layout = (RelativeLayout)obtainView(com.mc.clean.R.id.rl_back);
    layout.setOnClickListener(this);
    Button btn = (Button)obtainView(com.mc.clean.R.id.btn_fastclean);
    this.sendToAlbumLayout = ((RelativeLayout)obtainView(com.mc.clean.R.id.rl_send_to_album));
    this.headTitleLayout = ((RelativeLayout)obtainView(com.mc.clean.R.id.head_title_rlyt));
    this.selectAllLayout = ((TextView)obtainView(com.mc.clean.R.id.tv_all_checked));
    btn.setOnClickListener(this);
    this.recyclerView = ((RecyclerView)obtainView(com.mc.clean.R.id.rv_wx));
    this.recyclerView.setItemAnimator(null);
    this.recyclerView.setNestedScrollingEnabled(false);
    Button send2PhotoBtn = (Button)obtainView(com.mc.clean.R.id.btn_send2photo);
    send2PhotoBtn.setOnClickListener(this);
    this.bottomButtonText = ((TextView)obtainView(com.mc.clean.R.id.tv_btn_text));
    this.bottomLayout = ((RelativeLayout)obtainView(com.mc.clean.R.id.rl_buttom_button));
    this.selectAllCheck = ((CheckBox)obtainView(com.mc.clean.R.id.uninstall_select_all_check));
    this.selectConditionTv = ((TextView)obtainView(com.mc.clean.R.id.select_condition_tv));
    this.selectImg = ((ImageView)obtainView(com.mc.clean.R.id.select_img));
    this.daysOutText = ((TextView)obtainView(com.mc.clean.R.id.tv_days_out));
    this.selectImg.setOnClickListener(this);
    this.selectConditionTv.setOnClickListener(this);
    this.selectAllCheck.setOnClickListener(this);
    // Clearing first keeps the five options from being added twice if initView runs again.
    this.filterOptions.clear();
    this.filterOptions.add("全部");
    this.filterOptions.add("最近7天");
    this.filterOptions.add("最近30天");
    this.filterOptions.add("最近3个月");
    this.filterOptions.add("3个月以前");
    // The popup, the label and currentFilter all start on the first option, which shows every
    // group.
    this.selectConditionTv.setText((CharSequence)this.filterOptions.get(0));
    this.currentFilter = this.filterOptions.get(0);
    // The export area is shown only when enabled; otherwise it keeps the visibility from the
    // layout.
    if (this.showCopyButton) {
      this.sendToAlbumLayout.setVisibility(View.VISIBLE);
    }
    // A blank 60 dp footer is added under the list while the bottom bar is visible, so the bar
    // does not cover the last rows.
    this.footerView = new View(getActivity());
    int height = DisplayUtil.dip2px(CleanAppApplication.getInstance(), 60.0F);
    this.footerView.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
  }
  
  /**
   * If the scan has already finished, the data loads at once; otherwise lazyLoad loads it later,
   * once the view is ready and visible.
   */
  public void initData()
  {
    if (this.easyInfo != null)
    {
      if (this.easyInfo.isFinished())
      {
        this.dataLoaded = true;
        loadData();
      }
      // Voice and received-file lists use a threshold of 2, so even short lists of these kinds
      // show the date label.
      if ((this.easyInfo.getTag() == WxFileLists.TAG_VOICE) || (this.easyInfo.getTag() == WxFileLists.TAG_RECEIVED_FILE)) {
        this.minListSize = 2;
      }
    }
  }
  
  protected void lazyLoad()
  {
    if ((this.contentReady) && (this.isVisible) && (!this.dataLoaded))
    {
      this.dataLoaded = true;
      loadData();
    }
  }
  
  /**
   * Without storage permission nothing is bound, no receiver is registered, and the list stays
   * empty.
   */
  private void loadData()
  {
    if (getActivity() == null) {
      return;
    }
    if (PermissionChecker.isGrantedStoragePermission())
    {
      LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
      // Registered here and unregistered in onDestroy; refreshReceiver then reacts only to
      // broadcasts carrying this page's tag.
      manager.registerReceiver(this.refreshReceiver, new IntentFilter(WxNotifyRefrshReceiver.refreshAction));
      // Inflated against the list's parent for layout params but not attached; the adapter shows
      // it when the data list is empty.
      this.emptyView = getActivity().getLayoutInflater().inflate(com.mc.clean.R.layout.clean_view_empty, (ViewGroup)this.recyclerView.getParent(), false);
      if ((this.easyInfo != null) && (this.easyInfo.isFinished()))
      {
        // For every tag except TAG_FACE, TAG_OTHERS, TAG_MOMENTS, TAG_CAMERA_PIC and
        // TAG_CAMERA_VIDEO, earlier check marks are cleared so the page opens with nothing
        // selected. Those five tags keep their previous selection.
        if ((this.easyInfo.getTag() != WxFileLists.TAG_FACE) && (this.easyInfo.getTag() != WxFileLists.TAG_OTHERS) && (this.easyInfo.getTag() != WxFileLists.TAG_MOMENTS) && (this.easyInfo.getTag() != WxFileLists.TAG_CAMERA_VIDEO) && (this.easyInfo.getTag() != WxFileLists.TAG_CAMERA_PIC))
        {
          this.easyInfo.setSelectNum(0);
          this.easyInfo.setSelectSize(0L);
          for (MultiItemEntity mainItem : this.easyInfo.getList()) {
            if ((mainItem instanceof CleanWxHeadInfo))
            {
              CleanWxHeadInfo headInfo = (CleanWxHeadInfo)mainItem;
              headInfo.setChecked(false);
              if (headInfo.getSubItems() != null) {
                for (CleanWxFourItemInfo fourItemInfo : headInfo.getSubItems()) {
                  for (CleanWxItemInfo itemInfo : fourItemInfo.getFourItem()) {
                    itemInfo.setChecked(false);
                  }
                }
              }
            }
            else if ((mainItem instanceof CleanWxFourItemInfo))
            {
              CleanWxFourItemInfo fourItemInfo = (CleanWxFourItemInfo)mainItem;
              for (CleanWxItemInfo itemInfo : fourItemInfo.getFourItem()) {
                itemInfo.setChecked(false);
              }
            }
          }
        }
        // Runs for every finished load, whether or not the check marks were reset just above.
        WxEasyCleanTask.mergFilter2Main(this.easyInfo);
      }
      Logger.i(Logger.TAG, "wxdebug", "CleanWxContentFragment---loadData --308-- ");
      // The adapter gets easyInfo's list, or a new empty list when easyInfo is null; later edits
      // to that list become visible only after notifyDataSetChanged, which message 1 triggers.
      this.adapter = new CleanWxpicListExpandableItemAdapter(getActivity(), this.easyInfo == null ? new ArrayList() : this.easyInfo.getList(), this.subTitle);
      LinearLayoutManager manager2 = new LinearLayoutManager(getActivity());
      manager2.setItemPrefetchEnabled(false);
      this.recyclerView.setAdapter(this.adapter);
      this.recyclerView.setLayoutManager(manager2);
      this.adapter.setEmptyView(this.emptyView);
      // Expands every header so its four-item rows sit in the flat list right after it, the layout
      // that checkItem and removeCheckedInHead rely on.
      this.adapter.expandAll();
      this.adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
      {
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
        {
          CleanWxContentFragment.this.onChildClick(view, position);
        }
      });
      // The select-all box starts checked only when every item is selected; for example 12 of 12
      // checks it, 11 of 12 leaves it clear.
      if ((this.easyInfo != null) && (this.easyInfo.getTotalNum() > 0))
      {
        this.headTitleLayout.setVisibility(0);
        boolean checked = this.easyInfo.getTotalNum() == this.easyInfo.getSelectNum();
        this.selectAllCheck.setChecked(checked);
        updateBottomBar();
      }
      updateSelectAllCheck();
      refreshSelectAllView();
      // Every scroll step updates the floating date label to match the new top row.
      this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
      {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
          super.onScrolled(recyclerView, dx, dy);
          CleanWxContentFragment.this.updateDateLabel();
        }
      });
    }
  }
  
  /**
   * Maps the clicked view to a column from 0 to 3 in the four-item row at position; tapping a cell
   * opens it, tapping its checkbox toggles it.
   */
  private void onChildClick(View view, int position)
  {
    if (getActivity() == null) {
      return;
    }
    this.recyclerView.stopScroll();
    switch (view.getId())
    {
    case com.mc.clean.R.id.rl_all_1: 
      openItem(position, 0);
      break;
    case com.mc.clean.R.id.rl_all_2: 
      openItem(position, 1);
      break;
    case com.mc.clean.R.id.rl_all_3: 
      openItem(position, 2);
      break;
    case com.mc.clean.R.id.rl_all_4: 
      openItem(position, 3);
      break;
    case com.mc.clean.R.id.cb_item_check_1: 
    case com.mc.clean.R.id.cb_app_check_1: 
      checkItem(position, 0);
      break;
    case com.mc.clean.R.id.cb_item_check_2: 
    case com.mc.clean.R.id.cb_app_check_2: 
      checkItem(position, 1);
      break;
    case com.mc.clean.R.id.cb_item_check_3: 
    case com.mc.clean.R.id.cb_app_check_3: 
      checkItem(position, 2);
      break;
    case com.mc.clean.R.id.cb_item_check_4: 
    case com.mc.clean.R.id.cb_app_check_4: 
      checkItem(position, 3);
      break;
    // The header checkbox flips the header and then pushes that new state down to every item in
    // the group.
    case com.mc.clean.R.id.cb_big_app_header_check: 
      if ((this.easyInfo.getList().get(position) instanceof CleanWxHeadInfo))
      {
        CleanWxHeadInfo headInfo = (CleanWxHeadInfo)this.easyInfo.getList().get(position);
        headInfo.setChecked(!headInfo.isChecked());
        if (headInfo.getSubItems() != null) {
          for (int groupCount = 0; groupCount < headInfo.getSubItems().size(); groupCount++) {
            for (int childCount = 0; childCount < headInfo.getSubItems().get(groupCount).getFourItem().size(); childCount++) {
              if (headInfo.getSubItems().get(groupCount).getFourItem().get(childCount).isChecked() != headInfo.isChecked()) {
                headInfo.getSubItems().get(groupCount).getFourItem().get(childCount).setChecked(headInfo.isChecked());
              }
            }
          }
        }
        // Message 1 redraws the list on the UI thread, so the new check marks appear.
        if (this.handler != null) {
          this.handler.sendEmptyMessage(1);
        }
        updateSelectionState();
      }
      break;
    }
    // Runs after every child click so the select-all box matches the header states.
    updateSelectAllCheck();
  }
  
  /**
   * i is the flat position of a four-item row and k is a column; a column past the end of a short
   * row, e.g. k=3 in a row of 2, does nothing.
   */
  private void checkItem(int i, int k)
  {
    int index = -1;
    if ((this.easyInfo.getList().get(i) instanceof CleanWxFourItemInfo))
    {
      CleanWxFourItemInfo fourItem = (CleanWxFourItemInfo)this.easyInfo.getList().get(i);
      if (k >= fourItem.getFourItem().size()) {
        return;
      }
      CleanWxItemInfo itemInfo = fourItem.getFourItem().get(k);
      if (Constants.PRIVATE_LOG_CONTROLER) {
        Toast.makeText(CleanAppApplication.getInstance(), itemInfo.getFile().getAbsolutePath(), Toast.LENGTH_LONG).show();
      }
      if (this.adapter != null) {
        // The owning header is found through the adapter; -1 means no header was found, and the
        // click is ignored before any state changes.
        index = this.adapter.getParentPosition(fourItem);
      }
      if (index == -1) {
        return;
      }
      itemInfo.setChecked(!itemInfo.isChecked());
      CleanWxHeadInfo headInfo = (CleanWxHeadInfo)this.easyInfo.getList().get(index);
      if (headInfo.getSubItems() != null)
      {
        // The header is checked only if every item in its group is checked. The break leaves only
        // the inner loop, but once allChecked turns false it stays false.
        boolean allChecked = true;
        for (int groupCount = 0; groupCount < headInfo.getSubItems().size(); groupCount++) {
          for (int itemCount = 0; itemCount < headInfo.getSubItems().get(groupCount).getFourItem().size(); itemCount++) {
            if (!headInfo.getSubItems().get(groupCount).getFourItem().get(itemCount).isChecked())
            {
              allChecked = false;
              break;
            }
          }
        }
        headInfo.setChecked(allChecked);
      }
      if (this.handler != null) {
        this.handler.sendEmptyMessage(1);
      }
    }
    // Recounts the selection even when position was not a four-item row, so the bottom bar always
    // reflects the current marks.
    updateSelectionState();
  }
  
  /**
   * Only a finished scan can be opened. Type 10 opens through FileOperationUtils, type 8 shows a
   * toast and plays nothing, and type 6, any path ending in .mp4, or type 4 with "sight_" in its
   * path goes to a video viewer. Everything else opens in the photo preview.
   */
  private void openItem(int i, int k)
  {
    if ((this.easyInfo == null) || (!this.easyInfo.isFinished()))
    {
      Toast.makeText(CleanAppApplication.getInstance(), CleanAppApplication.getInstance().getString(com.mc.clean.R.string.clean_getting_data_please_wait), Toast.LENGTH_SHORT).show();
      return;
    }
    int index = 0;
    if ((this.easyInfo.getList().get(i) instanceof CleanWxFourItemInfo))
    {
      CleanWxFourItemInfo fourItem = (CleanWxFourItemInfo)this.easyInfo.getList().get(i);
      if (k < fourItem.getFourItem().size())
      {
        CleanWxItemInfo itemInfo = fourItem.getFourItem().get(k);
        if (itemInfo.getFileType() == 10)
        {
          FileOperationUtils.openFile(getActivity(), itemInfo.getFile());
        }
        else if (itemInfo.getFileType() == 8)
        {
          Toast.makeText(CleanAppApplication.getInstance(), "微信加密限制，暂不支持播放", Toast.LENGTH_SHORT).show();
        }
        else if ((itemInfo.getFileType() == 6) || (itemInfo.getFile().getAbsolutePath().endsWith(".mp4")) || ((itemInfo.getFileType() == 4) && (itemInfo.getFile().getAbsolutePath().contains("sight_"))))
        {
          try
          {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(itemInfo.getFile()), "video/*");
            getActivity().startActivity(intent);
          }
          catch (Exception localException) {}
        }
        else
        {
          // The preview receives every item of the clicked group in order and the start index
          // groupCount * 4 + itemCount; for the second cell of the third row that is 2*4+1 = 9.
          List<CleanWxItemInfo> indexList = new ArrayList();
          
          if (this.adapter != null) {
            index = this.adapter.getParentPosition(fourItem);
          }
          if (index == -1) {
            return;
          }
          CleanWxHeadInfo headInfo = (CleanWxHeadInfo)this.easyInfo.getList().get(index);
          if (headInfo.getSubItems() != null)
          {
            int indexTemp = 0;
            for (int groupCount = 0; groupCount < headInfo.getSubItems().size(); groupCount++) {
              for (int itemCount = 0; itemCount < headInfo.getSubItems().get(groupCount).getFourItem().size(); itemCount++)
              {
                indexList.add(headInfo.getSubItems().get(groupCount).getFourItem().get(itemCount));
                if (itemInfo.getFile().equals(headInfo.getSubItems().get(groupCount).getFourItem().get(itemCount).getFile())) {
                  indexTemp = groupCount * 4 + itemCount;
                }
              }
            }
            // Any previous preview dialog is dropped and a new one is built, with this fragment as
            // its DismissCallback.
            if (this.previewDialog != null) {
              this.previewDialog = null;
            }
            this.previewDialog = new WxPhotoDialog(getActivity(), this);
            this.previewDialog.setShowDeleteDialog(this.showDeleteDialog);
            this.previewDialog.show(this.easyInfo, indexList, indexTemp);
          }
        }
      }
    }
  }
  
  /**
   * Recounts the selection from scratch by walking each header's sub-items. For example, two
   * checked files of 3 MB and 5 MB give a count of 2 and a size of 8 MB. Only items reached
   * through headers are counted.
   */
  private void updateSelectionState()
  {
    if ((getActivity() == null) || (this.easyInfo == null) || (this.easyInfo.getList() == null)) {
      return;
    }
    long totalSize = 0L;
    int totalNum = 0;
    for (int i = 0; i < this.easyInfo.getList().size(); i++) {
      if ((this.easyInfo.getList().get(i) instanceof CleanWxHeadInfo))
      {
        CleanWxHeadInfo headInfo = (CleanWxHeadInfo)this.easyInfo.getList().get(i);
        for (int j = 0; j < headInfo.getSubItems().size(); j++) {
          for (int k = 0; k < headInfo.getSubItems().get(j).getFourItem().size(); k++) {
            if (headInfo.getSubItems().get(j).getFourItem().get(k).isChecked())
            {
              totalNum++;
              totalSize += headInfo.getSubItems().get(j).getFourItem().get(k).getFileSize();
            }
          }
        }
      }
    }
    // The stored totals feed updateBottomBar and the delete and export dialog texts.
    this.easyInfo.setSelectSize(totalSize);
    this.easyInfo.setSelectNum(totalNum);
    updateBottomBar();
  }
  
  /**
   * Sets the visibility of the header bar and the select-all controls from the scan state and list
   * size; it never checks the box, it only clears it.
   */
  private void refreshSelectAllView()
  {
    if (getActivity() == null) {
      return;
    }
    this.headTitleLayout.setVisibility(0);
    if ((this.easyInfo != null) && (this.easyInfo.isFinished()))
    {
      if (this.easyInfo.getList().size() > 0)
      {
        this.selectAllLayout.setVisibility(0);
        this.selectAllCheck.setVisibility(0);
        // An empty selection always unchecks the box, while a partial or full selection leaves its
        // state to updateSelectAllCheck.
        if (this.easyInfo.getSelectNum() == 0) {
          this.selectAllCheck.setChecked(false);
        }
      }
      else
      {
        this.selectAllCheck.setChecked(false);
        this.selectAllLayout.setVisibility(8);
        this.selectAllCheck.setVisibility(8);
        // With nothing in the list but groups hidden by a filter, the header bar stays visible so
        // the user can pick another filter and bring the groups back.
        if (this.easyInfo.getFilterList().size() > 0) {
          this.headTitleLayout.setVisibility(0);
        } else {
          this.headTitleLayout.setVisibility(8);
          this.selectAllCheck.setChecked(false);
        }
      }
    }
    else
    {
      this.selectAllLayout.setVisibility(8);
      this.selectAllCheck.setVisibility(8);
    }
  }
  
  /**
   * Handles the bottom delete and export buttons, back, the filter control and select-all. Each
   * button ignores rapid repeat taps through AppUtil.isFastClick.
   */
  public void onClick(View v)
  {
    if (getActivity() == null) {
      return;
    }
    if (this.recyclerView != null) {
      this.recyclerView.stopScroll();
    }
    switch (v.getId())
    {
    case com.mc.clean.R.id.btn_fastclean: 
      if (AppUtil.isFastClick()) {
        break;
      }
      // Sends one analytics event per category tag; other tags send none.
      switch (this.easyInfo.getTag())
      {
      case WxFileLists.TAG_CHAT_PIC: 
        UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_wxclean_wxfile_picture_cleanclick");
        break;
      case WxFileLists.TAG_CHAT_VIDEO: 
        UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_wxclean_wxfile_video_cleanclick");
        break;
      case WxFileLists.TAG_COLLECT_EMOJI: 
        UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_wxclean_wxfile_mysely_emoticon_cleanclick");
        break;
      case WxFileLists.TAG_VOICE: 
        UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_wxclean_wxfile_voice_cleanclick");
        break;
      case WxFileLists.TAG_CAMERA_PIC: 
        UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_wxclean_wxfile_mysely_picture_cleanclick");
        break;
      case WxFileLists.TAG_RECEIVED_FILE: 
        UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_wxclean_wxfile_mysely_receivedfiles_cleanclick");
        break;
      case WxFileLists.TAG_CAMERA_VIDEO: 
        UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_wxclean_wxfile_mysely_videoc_cleanclick");
        break;
      }
      // Deletion needs a finished scan. With showDeleteDialog set, the user confirms first;
      // otherwise the checked items are removed at once.
      if ((this.easyInfo != null) && (this.easyInfo.isFinished()))
      {
        if (this.showDeleteDialog) {
          showDeleteDialog();
        } else {
          removeCheckedItems(this.easyInfo);
        }
      }
      else {
        Toast.makeText(CleanAppApplication.getInstance(), CleanAppApplication.getInstance().getString(com.mc.clean.R.string.clean_getting_data_please_wait), Toast.LENGTH_SHORT).show();
      }
      break;
    
    case com.mc.clean.R.id.btn_send2photo: 
      if (AppUtil.isFastClick()) {
        break;
      }
      switch (this.easyInfo.getTag())
      {
      case WxFileLists.TAG_CHAT_PIC: 
        UmengAgent.onEvent(getActivity(), "clean_wxclean_pictureexport_click");
        break;
      case WxFileLists.TAG_CHAT_VIDEO: 
        UmengAgent.onEvent(getActivity(), "clean_wxclean_videoexport_click");
      }
      if ((this.easyInfo != null) && (this.easyInfo.isFinished()))
      {
        // Export needs at least one checked item; otherwise a toast names the missing type using
        // typeString.
        if (this.easyInfo.getSelectNum() > 0) {
          showSendToPhotoDialog();
        } else {
          Toast.makeText(CleanAppApplication.getInstance(), CleanAppApplication.getInstance().getString(com.mc.clean.R.string.choose_needs_send_to_photo) + this.typeString, Toast.LENGTH_SHORT).show();
        }
      }
      else {
        Toast.makeText(CleanAppApplication.getInstance(), CleanAppApplication.getInstance().getString(com.mc.clean.R.string.clean_getting_data_please_wait), Toast.LENGTH_SHORT).show();
      }
      break;
    case com.mc.clean.R.id.rl_back: 
      if (!AppUtil.isFastClick()) {
        getActivity().finish();
      }
      break;
    case com.mc.clean.R.id.select_img: 
    case com.mc.clean.R.id.select_condition_tv: 
      if (AppUtil.isFastClick()) {
        break;
      }
      if ((this.easyInfo != null) && (this.easyInfo.isFinished()))
      {
        initFilterPopup();
        // The same control opens the popup when it is closed and closes it when it is open,
        // swapping the arrow icon to match.
        if (!this.filterPopup.isShowing())
        {
          backgroundAlpha(getActivity(), 1.0F);
          this.selectImg.setImageDrawable(getResources().getDrawable(com.mc.clean.R.drawable.clean_wxclean_up));
          this.filterPopup.showAsDropDown(this.selectConditionTv);
        }
        else
        {
          this.selectImg.setImageDrawable(getResources().getDrawable(com.mc.clean.R.drawable.clean_wxclean_down));
          this.filterPopup.dismiss();
        }
      }
      else
      {
        Toast.makeText(CleanAppApplication.getInstance(), CleanAppApplication.getInstance().getString(com.mc.clean.R.string.clean_getting_data_please_wait), Toast.LENGTH_SHORT).show();
      }
      break;
    // The checkbox has already toggled by the time this runs, so its new state is the target for
    // every item.
    case com.mc.clean.R.id.uninstall_select_all_check: 
      checkAll(this.selectAllCheck.isChecked());
    }
  }
  
  /**
   * For each header that has a checked item, rebuilds that group without those items. A group left
   * empty is removed, and i steps back so the entry that moved into i is still examined. After the
   * walk, the selection is reset, the views are refreshed and file deletion starts. The hasChecked
   * break leaves only the inner loop.
   */
  private void removeCheckedItems(CleanWxEasyInfo easyInfo)
  {
    for (int i = 0; i < easyInfo.getList().size(); i++) {
      if ((easyInfo.getList().get(i) instanceof CleanWxHeadInfo))
      {
        CleanWxHeadInfo headInfo = (CleanWxHeadInfo)easyInfo.getList().get(i);
        boolean hasChecked = false;
        for (CleanWxFourItemInfo fourItemInfo : headInfo.getSubItems()) {
          for (CleanWxItemInfo itemInfo : fourItemInfo.getFourItem())
          {
            if (itemInfo.isChecked())
            {
              hasChecked = true;
              break;
            }
          }
        }
        if (hasChecked)
        {
          removeCheckedInHead(easyInfo, i);
          if ((headInfo.getSubItems() == null) || (headInfo.getSubItems().size() == 0))
          {
            easyInfo.getList().remove(i);
            i--;
          }
        }
      }
    }
    easyInfo.setSelectSize(0L);
    easyInfo.setSelectNum(0);
    if (this.handler != null) {
      this.handler.sendEmptyMessage(1);
    }
    refreshSelectAllView();
    updateBottomBar();
    // Runs after removeCheckedInHead has filled deletingItems for every group, so one background
    // task deletes the whole batch.
    deleteSelected();
    updateDateLabel();
    // The broadcast carries this page's tag in "clean_data", so only receivers for the same
    // category refresh.
    LocalBroadcastManager.getInstance(CleanAppApplication.getInstance()).sendBroadcast(new Intent().setAction(WxNotifyRefrshReceiver.refreshAction).putExtra("clean_data", easyInfo.getTag()));
  }
  
  /**
   * Hides the label while the first row is at the top (position below 1) or when the list has no
   * more than minListSize entries; with minListSize 6 and a five-entry list it stays hidden.
   * Otherwise it shows the date of the top header, or of the first item when a row is on top.
   */
  private void updateDateLabel()
  {
    this.firstVisiblePosition = ((LinearLayoutManager)this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    if ((this.recyclerView == null) || (this.firstVisiblePosition < 1) || (this.easyInfo.getList().size() <= this.minListSize))
    {
      this.daysOutText.setVisibility(8);
    }
    else if (this.firstVisiblePosition < this.easyInfo.getList().size())
    {
      if ((this.easyInfo.getList().get(this.firstVisiblePosition) instanceof CleanWxHeadInfo))
      {
        this.daysOutText.setText(((CleanWxHeadInfo)this.easyInfo.getList().get(this.firstVisiblePosition)).getStringDay());
        // An empty date string hides the label instead of showing a blank box.
        this.daysOutText.setVisibility(TextUtils.isEmpty(this.daysOutText.getText()) ? 8 : 0);
      }
      else if ((this.easyInfo.getList().get(this.firstVisiblePosition) instanceof CleanWxFourItemInfo))
      {
        try
        {
          // A row with no items throws on get(0); the exception is caught and the label keeps its
          // previous text.
          this.daysOutText.setText(((CleanWxFourItemInfo)this.easyInfo.getList().get(this.firstVisiblePosition)).getFourItem().get(0).getStringDay());
        }
        catch (Exception localException) {}
        this.daysOutText.setVisibility(TextUtils.isEmpty(this.daysOutText.getText()) ? 8 : 0);
      }
    }
  }
  
  /**
   * Rebuilds the group at flat index i without its checked items. It subtracts their sizes and
   * counts from the totals, moves them into deletingItems, and removes them and any rows left
   * empty. It then deletes the group's flat rows and re-inserts each remaining item through
   * WxEasyCleanTask.insertFileToList.
   */
  private void removeCheckedInHead(CleanWxEasyInfo easyInfo, int i)
  {
    if ((easyInfo.getList().get(i) instanceof CleanWxHeadInfo))
    {
      CleanWxHeadInfo headInfo = (CleanWxHeadInfo)easyInfo.getList().get(i);
      headInfo.setTotalNum(0);
      headInfo.setChecked(false);
      for (int j = 0; j < headInfo.getSubItems().size(); j++) {
        for (int k = 0; k < headInfo.getSubItems().get(j).getFourItem().size(); k++) {
          if (headInfo.getSubItems().get(j).getFourItem().get(k).isChecked())
          {
            // The totals drop per removed item; a checked 4 MB file lowers totalSize by 4 MB and
            // totalNum by 1.
            easyInfo.setTotalSize(easyInfo.getTotalSize() - headInfo.getSubItems().get(j).getFourItem().get(k).getFileSize());
            easyInfo.setTotalNum(easyInfo.getTotalNum() - 1);
            this.deletingItems.add(headInfo.getSubItems().get(j).getFourItem().get(k));
            // k steps back after each removal so the item that shifted into slot k is still
            // checked.
            headInfo.getSubItems().get(j).getFourItem().remove(k);k--;
          }
        }
        if (headInfo.getSubItems().get(j).getFourItem().size() == 0)
        {
          headInfo.getSubItems().remove(j);
          j--;
        }
      }
      // Removes the flat rows that follow the header, up to the next header or the end of the
      // list, since they held the old grouping.
      for (int k = i + 1; (k < easyInfo.getList().size()) && (!(easyInfo.getList().get(k) instanceof CleanWxHeadInfo)); k++)
      {
        easyInfo.getList().remove(k);
        k--;
      }
      // The remaining items are taken out of the emptied rows one by one in order and inserted
      // again, which lets insertFileToList rebuild the rows and regroup the items.
      if (headInfo.getSubItems().size() != 0)
      {
        List<CleanWxItemInfo> list = new ArrayList();
        while (headInfo.getSubItems().size() > 0)
        {
          while (headInfo.getSubItems().get(0).getFourItem().size() > 0)
          {
            list.add(headInfo.getSubItems().get(0).getFourItem().get(0));
            headInfo.getSubItems().get(0).getFourItem().remove(0);
          }
          headInfo.getSubItems().remove(0);
        }
        for (CleanWxItemInfo itemInfo : list) {
          WxEasyCleanTask.insertFileToList(easyInfo.getList(), itemInfo);
        }
        list.clear();
      }
    }
  }
  
  /**
   * A batch of more than 200 items gets a non-cancellable progress dialog sized to the batch. The
   * files are then deleted one at a time on a background task that posts message 3 with each
   * index.
   */
  private void deleteSelected()
  {
    if ((getActivity() != null) && (this.deletingItems != null) && (this.deletingItems.size() > 200))
    {
      this.deleteProgressDialog = new CleanProgressDialog(getActivity(), null)
      {
        public void setDialogLeftClick() {}
        
        public void dialogDoFinish() {}
      };
      this.deleteProgressDialog.setDialogCurrentPb(0);
      this.deleteProgressDialog.setCancelable(false);
      this.deleteProgressDialog.setDialogTitle("正在删除文件");
      this.deleteProgressDialog.setDialogContent("正在删除,请稍后");
      this.deleteProgressDialog.setDialogTotalPb(this.deletingItems.size());
      this.deleteProgressDialog.setDontShowBtn();
      this.deleteProgressDialog.show();
    }
    if ((this.easyInfo.getTag() != WxFileLists.TAG_CHAT_VIDEO) && (this.easyInfo.getTag() != WxFileLists.TAG_CHAT_PIC) && (this.easyInfo.getTag() != WxFileLists.TAG_CAMERA_PIC) && (this.easyInfo.getTag() != WxFileLists.TAG_VOICE) && (this.easyInfo.getTag() != WxFileLists.TAG_COLLECT_EMOJI) && (this.easyInfo.getTag() == WxFileLists.TAG_RECEIVED_FILE)) {}
    // When Constants.PRIVATE_LOG_CONTROLER is set, a toast is shown here, and the same flag is
    // passed on to deleteFileWithTemp for each file.
    if (Constants.PRIVATE_LOG_CONTROLER) {
      CurrentToastUtil.show("测试模式假删", 0);
    }
    ThreadTaskUtil.executeNormalTask("-CleanWxContentFragment-startDelete-769--", new Runnable()
    {
      public void run()
      {
        // Running total of the bytes freed, used to lower the stored overall size once the loop
        // ends.
        long toatalSize = 0L;
        if ((CleanWxContentFragment.this.deletingItems != null) && (CleanWxContentFragment.this.deletingItems.size() > 0))
        {
          for (int i = 0; i < CleanWxContentFragment.this.deletingItems.size(); i++) {
            if (CleanWxContentFragment.this.deletingItems.get(i) != null)
            {
              toatalSize += CleanWxContentFragment.this.deletingItems.get(i).getFileSize();
              
              Logger.i(Logger.TAG, Logger.ZYTAG, "恭喜您中毒了!,正在删除您的种子......  " + CleanWxContentFragment.this.deletingItems.get(i).getFile().getAbsolutePath());
              WxEasyCleanTask.deleteFileWithTemp(CleanWxContentFragment.this.deletingItems.get(i), Constants.PRIVATE_LOG_CONTROLER);
              // Each deleted item posts its index as message 3, which advances the progress dialog
              // on the UI thread.
              Message message = CleanWxContentFragment.this.handler.obtainMessage();
              message.what = 3;
              message.obj = Integer.valueOf(i);
              CleanWxContentFragment.this.handler.sendMessage(message);
              // A 2 ms pause after each file spaces out the progress messages, so a 300-file batch
              // adds about 0.6 s.
              SystemClock.sleep(2L);
            }
          }
          // Clearing the list here empties it for the next delete, because removeCheckedInHead
          // only appends to it.
          CleanWxContentFragment.this.deletingItems.clear();
        }
        // Subtracts the freed bytes from the stored "clean_wx_total_size"; for example, 500 MB
        // stored minus 120 MB deleted stores 380 MB.
        PrefsCleanUtil.getInstance().putLong("clean_wx_total_size", PrefsCleanUtil.getInstance().getLong("clean_wx_total_size") - toatalSize);
      }
    });
  }
  
  /**
   * Sets every item to check and adds only the change to the stored selection. With 10 items of
   * which 3 are checked, checking all adds +7 to the stored count of 3, giving 10. Rows outside a
   * header's sub-items are only flagged, not counted, and any entry that is not a header is cast
   * to a four-item row.
   */
  private void checkAll(boolean check)
  {
    long totalSize = 0L;
    try
    {
      int totalNum = 0;
      for (int i = 0; i < this.easyInfo.getList().size(); i++) {
        if ((this.easyInfo.getList().get(i) instanceof CleanWxHeadInfo))
        {
          CleanWxHeadInfo headInfo = (CleanWxHeadInfo)this.easyInfo.getList().get(i);
          for (CleanWxFourItemInfo fourItemInfo : headInfo.getSubItems()) {
            for (CleanWxItemInfo itemInfo : fourItemInfo.getFourItem())
            {
              if (itemInfo.isChecked() != check) {
                if (check)
                {
                  totalNum++;
                  totalSize += itemInfo.getFileSize();
                }
                else
                {
                  totalNum--;
                  totalSize -= itemInfo.getFileSize();
                }
              }
              itemInfo.setChecked(check);
            }
          }
          headInfo.setChecked(check);
        }
        else
        {
          CleanWxFourItemInfo fourItemInfo = (CleanWxFourItemInfo)this.easyInfo.getList().get(i);
          for (CleanWxItemInfo itemInfo : fourItemInfo.getFourItem()) {
            itemInfo.setChecked(check);
          }
        }
      }
      this.easyInfo.setSelectSize(totalSize + this.easyInfo.getSelectSize());
      this.easyInfo.setSelectNum(totalNum + this.easyInfo.getSelectNum());
      updateBottomBar();
      
      if (this.handler != null) {
        this.handler.sendEmptyMessage(1);
      }
    }
    catch (Exception e)
    {
      // An exception leaves the marks as far as the loop got, without updating the totals or the
      // bottom bar.
      Logger.iCatch(Logger.TAG, Logger.ZYTAG, "CleanWxContentFragment-checkAll-831- ", e);
    }
  }
  
  /**
   * The box is checked only when every header in the list is checked. An empty list hides the
   * controls with INVISIBLE (4), which keeps their space in the layout.
   */
  private void updateSelectAllCheck()
  {
    if ((this.easyInfo != null) && (this.easyInfo.isFinished()))
    {
      boolean checkAllChecked = false;
      if (this.easyInfo.getList().size() > 0)
      {
        this.selectAllCheck.setVisibility(0);
        this.selectAllLayout.setVisibility(0);
        checkAllChecked = true;
        for (int i = 0; i < this.easyInfo.getList().size(); i++) {
          if (((this.easyInfo.getList().get(i) instanceof CleanWxHeadInfo)) && (!((CleanWxHeadInfo)this.easyInfo.getList().get(i)).isChecked()))
          {
            checkAllChecked = false;
            break;
          }
        }
      }
      else
      {
        this.selectAllCheck.setVisibility(4);
        this.selectAllLayout.setVisibility(4);
      }
      this.selectAllCheck.setChecked(checkAllChecked);
    }
  }
  
  /**
   * Reacts only to refresh broadcasts whose "clean_data" extra equals this page's tag, and only
   * after loadData has created the adapter. An intent without extras returns early.
   */
  WxNotifyRefrshReceiver refreshReceiver = new WxNotifyRefrshReceiver()
  {
    public void onReceive(Context context, Intent intent)
    {
      if ((intent == null) || (intent.getExtras() == null)) {
        return;
      }
      if ((WxNotifyRefrshReceiver.refreshAction.equals(intent.getAction())) && (CleanWxContentFragment.this.easyInfo != null) && (CleanWxContentFragment.this.adapter != null) && (CleanWxContentFragment.this.handler != null) && (CleanWxContentFragment.this.easyInfo.getTag() == intent.getIntExtra("clean_data", 0))) {
        CleanWxContentFragment.this.handler.sendEmptyMessage(1);
      }
    }
  };
  
  /**
   * Created once, and only while the fragment is attached, since the popup needs the activity.
   * Picking an option changes the filter and rebuilds the list.
   */
  private void initFilterPopup()
  {
    if ((this.filterPopup == null) && (isAdded()))
    {
      this.filterPopup = new ListPopwindow(getActivity(), this, this.filterOptions, this.currentFilter, this.selectConditionTv);
      this.filterPopup.setOnPopupWindowClickListener(new ListPopwindow.onPopListener()
      {
        public void onPopupWindowDismissListener()
        {
          try
          {
            CleanWxContentFragment.this.selectImg.setImageDrawable(CleanWxContentFragment.this.getResources().getDrawable(com.mc.clean.R.drawable.clean_wxclean_down));
            CleanWxContentFragment.this.backgroundAlpha(CleanWxContentFragment.this.getActivity(), 1.0F);
          }
          catch (Exception localException) {}
        }
        
        public void onItemClickListener(int position)
        {
          CleanWxContentFragment.this.recyclerView.stopScroll();
          // The chosen option is echoed in a toast, then saved as currentFilter and marked in the
          // popup.
          Toast.makeText(CleanAppApplication.getInstance(), (CharSequence)CleanWxContentFragment.this.filterOptions.get(position), Toast.LENGTH_SHORT).show();
          CleanWxContentFragment.this.selectImg.setImageDrawable(CleanWxContentFragment.this.getResources().getDrawable(com.mc.clean.R.drawable.clean_wxclean_down));
          CleanWxContentFragment.this.currentFilter = CleanWxContentFragment.this.filterOptions.get(position);
          CleanWxContentFragment.this.selectConditionTv.setText(CleanWxContentFragment.this.currentFilter);
          CleanWxContentFragment.this.filterPopup.changeSeleteItem(CleanWxContentFragment.this.currentFilter);
          // Order matters: filterList moves groups between the lists first, then expandAll lays
          // out their rows, then the adapter is notified.
          CleanWxContentFragment.this.filterList(CleanWxContentFragment.this.currentFilter);
          CleanWxContentFragment.this.adapter.expandAll();
          CleanWxContentFragment.this.adapter.notifyDataSetChanged();
          // filterList drops every check mark, so the select-all box, the bottom bar and the date
          // label are reset to match.
          CleanWxContentFragment.this.selectAllCheck.setChecked(false);
          CleanWxContentFragment.this.refreshSelectAllView();
          CleanWxContentFragment.this.updateBottomBar();
          CleanWxContentFragment.this.updateDateLabel();
        }
      });
    }
  }
  
  /**
   * Sets the alpha of the whole activity window; the callers here always pass 1.0, keeping it
   * fully opaque.
   */
  public void backgroundAlpha(Activity act, float bgAlpha)
  {
    WindowManager.LayoutParams lp = act.getWindow().getAttributes();
    lp.alpha = bgAlpha;
    act.getWindow().setAttributes(lp);
  }
  
  /**
   * Clears any selection, then moves date headers between the visible list and the filter list by
   * age = CleanWxClearNewActivity.lastScanDay - getDays(). The 7-day option keeps age ≤ 7, the
   * 30-day option 7 < age ≤ 30, the 3-month option 30 < age ≤ 90, the older option age > 90, and
   * the first option brings every group back. With lastScanDay 100, a header at day 95 has age 5
   * and shows only under "all" and the 7-day option.
   */
  public void filterList(String filterString)
  {
    Logger.i(Logger.TAG, Logger.ZYTAG, "CleanWxContentFragment-filterList-882-- " + filterString);
    // Check marks are cleared only under headers still in the visible list; the count and size are
    // reset whenever either was non-zero.
    if ((this.easyInfo.getSelectSize() > 0L) || (this.easyInfo.getSelectNum() > 0))
    {
      this.easyInfo.setSelectSize(0L);
      this.easyInfo.setSelectNum(0);
      for (int i = 0; i < this.easyInfo.getList().size(); i++) {
        if ((this.easyInfo.getList().get(i) instanceof CleanWxHeadInfo))
        {
          CleanWxHeadInfo headInfo = (CleanWxHeadInfo)this.easyInfo.getList().get(i);
          headInfo.setChecked(false);
          for (int j = 0; j < headInfo.getSubItems().size(); j++)
          {
            CleanWxFourItemInfo fourItemInfo = headInfo.getSubItems().get(j);
            for (int k = 0; k < fourItemInfo.getFourItem().size(); k++) {
              fourItemInfo.getFourItem().get(k).setChecked(false);
            }
          }
        }
      }
    }
    switch (filterString)
    {
    case "全部": 
      Logger.i(Logger.TAG, Logger.ZYTAG, "CleanWxContentFragment-filterList-902-- " + this.easyInfo.getFilterList().size());
      for (int n = 0; n < this.easyInfo.getFilterList().size(); n++)
      {
        CleanWxHeadInfo headInfoFilter = (CleanWxHeadInfo)this.easyInfo.getFilterList().get(n);
        
        boolean addSuccess = false;
        for (int m = 0; m < this.easyInfo.getList().size(); m++) {
          if ((this.easyInfo.getList().get(m) instanceof CleanWxHeadInfo))
          {
            CleanWxHeadInfo headInfo = (CleanWxHeadInfo)this.easyInfo.getList().get(m);
            // Keeps headers in descending day order: a restored header goes before the first
            // visible header with a smaller day value, e.g. day 40 goes before day 35.
            if (headInfoFilter.getDays() > headInfo.getDays())
            {
              this.easyInfo.getList().add(m, headInfoFilter);
              // n steps back after each removal from the filter list, so the next header is not
              // skipped.
              this.easyInfo.getFilterList().remove(n);n--;
              addSuccess = true;
              break;
            }
          }
        }
        // A header older than every visible one is appended at the end.
        if (!addSuccess)
        {
          this.adapter.collapse(n, false, false);
          this.easyInfo.getList().add(headInfoFilter);
          this.easyInfo.getFilterList().remove(n);n--;
        }
      }
      break;
    case "最近7天": 
      Logger.i(Logger.TAG, Logger.ZYTAG, "CleanWxContentFragment-filterList-920-- ");
      for (int n = 0; n < this.easyInfo.getList().size(); n++) {
        if ((this.easyInfo.getList().get(n) instanceof CleanWxHeadInfo))
        {
          CleanWxHeadInfo headInfoFilter = (CleanWxHeadInfo)this.easyInfo.getList().get(n);
          // First pass: headers outside the range are collapsed through the adapter, moved into
          // the filter list and removed, with n stepping back each time.
          if (CleanWxClearNewActivity.lastScanDay - headInfoFilter.getDays() > 7)
          {
            this.adapter.collapse(n, false, false);
            this.easyInfo.getFilterList().add(headInfoFilter);
            this.easyInfo.getList().remove(n);n--;
          }
        }
      }
      // Second pass: headers in the filter list that fall inside the range are put back at their
      // ordered place; the others stay hidden.
      for (int n = 0; n < this.easyInfo.getFilterList().size(); n++)
      {
        CleanWxHeadInfo headInfoFilter = (CleanWxHeadInfo)this.easyInfo.getFilterList().get(n);
        
        boolean addSuccess = false;
        if (CleanWxClearNewActivity.lastScanDay - headInfoFilter.getDays() <= 7)
        {
          for (int m = 0; m < this.easyInfo.getList().size(); m++) {
            if ((this.easyInfo.getList().get(m) instanceof CleanWxHeadInfo))
            {
              CleanWxHeadInfo headInfo = (CleanWxHeadInfo)this.easyInfo.getList().get(m);
              if (headInfoFilter.getDays() > headInfo.getDays())
              {
                this.easyInfo.getList().add(m, headInfoFilter);
                this.easyInfo.getFilterList().remove(n);n--;
                addSuccess = true;
                break;
              }
            }
          }
          if (!addSuccess)
          {
            this.adapter.collapse(n, false, false);
            this.easyInfo.getList().add(headInfoFilter);
            this.easyInfo.getFilterList().remove(n);n--;
          }
        }
      }
      break;
    case "最近30天": 
      for (int n = 0; n < this.easyInfo.getList().size(); n++) {
        if ((this.easyInfo.getList().get(n) instanceof CleanWxHeadInfo))
        {
          CleanWxHeadInfo headInfoFilter = (CleanWxHeadInfo)this.easyInfo.getList().get(n);
          if ((CleanWxClearNewActivity.lastScanDay - headInfoFilter.getDays() <= 7) || (CleanWxClearNewActivity.lastScanDay - headInfoFilter.getDays() > 30))
          {
            this.adapter.collapse(n, false, false);
            this.easyInfo.getFilterList().add(headInfoFilter);
            this.easyInfo.getList().remove(n);n--;
          }
        }
      }
      Logger.i(Logger.TAG, Logger.ZYTAG, "CleanWxContentFragment-filterList-964-- " + this.easyInfo.getFilterList().size());
      for (int n = 0; n < this.easyInfo.getFilterList().size(); n++)
      {
        CleanWxHeadInfo headInfoFilter = (CleanWxHeadInfo)this.easyInfo.getFilterList().get(n);
        
        boolean addSuccess = false;
        if ((CleanWxClearNewActivity.lastScanDay - headInfoFilter.getDays() > 7) && (CleanWxClearNewActivity.lastScanDay - headInfoFilter.getDays() <= 30))
        {
          for (int m = 0; m < this.easyInfo.getList().size(); m++) {
            if ((this.easyInfo.getList().get(m) instanceof CleanWxHeadInfo))
            {
              CleanWxHeadInfo headInfo = (CleanWxHeadInfo)this.easyInfo.getList().get(m);
              if (headInfoFilter.getDays() > headInfo.getDays())
              {
                this.easyInfo.getList().add(m, headInfoFilter);
                this.easyInfo.getFilterList().remove(n);n--;
                addSuccess = true;
                break;
              }
            }
          }
          if (!addSuccess)
          {
            this.adapter.collapse(n, false, false);
            this.easyInfo.getList().add(headInfoFilter);
            this.easyInfo.getFilterList().remove(n);n--;
          }
        }
      }
      Logger.i(Logger.TAG, Logger.ZYTAG, "CleanWxContentFragment-filterList-987-- " + this.easyInfo.getFilterList().size());
      break;
    case "最近3个月": 
      Logger.i(Logger.TAG, Logger.ZYTAG, "CleanWxContentFragment-filterList-989-- ");
      for (int n = 0; n < this.easyInfo.getList().size(); n++) {
        if ((this.easyInfo.getList().get(n) instanceof CleanWxHeadInfo))
        {
          CleanWxHeadInfo headInfoFilter = (CleanWxHeadInfo)this.easyInfo.getList().get(n);
          if ((CleanWxClearNewActivity.lastScanDay - headInfoFilter.getDays() <= 30) || (CleanWxClearNewActivity.lastScanDay - headInfoFilter.getDays() > 90))
          {
            this.adapter.collapse(n, false, false);
            this.easyInfo.getFilterList().add(headInfoFilter);
            this.easyInfo.getList().remove(n);n--;
          }
        }
      }
      for (int n = 0; n < this.easyInfo.getFilterList().size(); n++)
      {
        CleanWxHeadInfo headInfoFilter = (CleanWxHeadInfo)this.easyInfo.getFilterList().get(n);
        
        boolean addSuccess = false;
        if ((CleanWxClearNewActivity.lastScanDay - headInfoFilter.getDays() > 30) && (CleanWxClearNewActivity.lastScanDay - headInfoFilter.getDays() <= 90))
        {
          for (int m = 0; m < this.easyInfo.getList().size(); m++) {
            if ((this.easyInfo.getList().get(m) instanceof CleanWxHeadInfo))
            {
              CleanWxHeadInfo headInfo = (CleanWxHeadInfo)this.easyInfo.getList().get(m);
              if (headInfoFilter.getDays() > headInfo.getDays())
              {
                this.easyInfo.getList().add(m, headInfoFilter);
                this.easyInfo.getFilterList().remove(n);n--;
                addSuccess = true;
                break;
              }
            }
          }
          if (!addSuccess)
          {
            this.adapter.collapse(n, false, false);
            this.easyInfo.getList().add(headInfoFilter);
            this.easyInfo.getFilterList().remove(n);n--;
          }
        }
      }
      break;
    case "3个月以前": 
      Logger.i(Logger.TAG, Logger.ZYTAG, "CleanWxContentFragment-filterList-1024-- ");
      for (int n = 0; n < this.easyInfo.getList().size(); n++) {
        if ((this.easyInfo.getList().get(n) instanceof CleanWxHeadInfo))
        {
          CleanWxHeadInfo headInfoFilter = (CleanWxHeadInfo)this.easyInfo.getList().get(n);
          if (CleanWxClearNewActivity.lastScanDay - headInfoFilter.getDays() <= 90)
          {
            this.adapter.collapse(n, false, false);
            this.easyInfo.getFilterList().add(headInfoFilter);
            this.easyInfo.getList().remove(n);n--;
          }
        }
      }
      for (int n = 0; n < this.easyInfo.getFilterList().size(); n++)
      {
        CleanWxHeadInfo headInfoFilter = (CleanWxHeadInfo)this.easyInfo.getFilterList().get(n);
        
        boolean addSuccess = false;
        if (CleanWxClearNewActivity.lastScanDay - headInfoFilter.getDays() > 90)
        {
          for (int m = 0; m < this.easyInfo.getList().size(); m++) {
            if ((this.easyInfo.getList().get(m) instanceof CleanWxHeadInfo))
            {
              CleanWxHeadInfo headInfo = (CleanWxHeadInfo)this.easyInfo.getList().get(m);
              if (headInfoFilter.getDays() > headInfo.getDays())
              {
                this.easyInfo.getList().add(m, headInfoFilter);
                this.easyInfo.getFilterList().remove(n);n--;
                addSuccess = true;
                break;
              }
            }
          }
          if (!addSuccess)
          {
            this.adapter.collapse(n, false, false);
            this.easyInfo.getList().add(headInfoFilter);
            this.easyInfo.getFilterList().remove(n);n--;
          }
        }
      }
    }
  }
  
  /**
   * The dialog is built once. On later calls only its text is refreshed, so the count shown always
   * matches the current selection. Confirming runs removeCheckedItems and then closes the dialog.
   */
  private void showDeleteDialog()
  {
    if (this.deleteDialog == null)
    {
      this
      
        .deleteDialog = new CleanWxDeleteDialog(getActivity(), new CleanWxDeleteDialog.DialogListener()
        {
          public void sure()
          {
            CleanWxContentFragment.this.removeCheckedItems(CleanWxContentFragment.this.easyInfo);
            CleanWxContentFragment.this.deleteDialog.dismiss();
          }
          
          public void cancel()
          {
            CleanWxContentFragment.this.deleteDialog.dismiss();
          }
        });
      this.deleteDialog.setDialogTitle(getString(com.mc.clean.R.string.clean_sure_delete));
      this.deleteDialog.setDialogContent("您勾选了" + this.easyInfo.getSelectNum() + "个" + this.typeString + ",删除后将无法找回");
      this.deleteDialog.setBtnSureText(CleanAppApplication.getInstance().getString(com.mc.clean.R.string.clean_delete));
      this.deleteDialog.setCanceledOnTouchOutside(true);
    }
    else
    {
      this.deleteDialog.setDialogContent("您勾选了" + this.easyInfo.getSelectNum() + "个" + this.typeString + ",删除后将无法找回");
    }
    this.deleteDialog.show();
  }
  
  /**
   * Called when the preview dialog closes, since files may have been deleted or checked there.
   * Each header is re-checked from the items that still exist, and groups with missing files are
   * pruned, an emptied group being removed with i stepping back. The views are then refreshed and
   * a plain refresh broadcast is sent.
   */
  public void dismiss(int listSize)
  {
    for (int i = 0; i < this.easyInfo.getList().size(); i++) {
      if ((this.easyInfo.getList().get(i) instanceof CleanWxHeadInfo))
      {
        CleanWxHeadInfo headInfo = (CleanWxHeadInfo)this.easyInfo.getList().get(i);
        boolean fileAllChecked = true;
        boolean fileAndDirectExists = true;
        for (CleanWxFourItemInfo fourItemInfo : headInfo.getSubItems()) {
          for (CleanWxItemInfo itemInfo : fourItemInfo.getFourItem()) {
            // A missing file does not count against fileAllChecked, so a group whose remaining
            // files are all checked shows as checked.
            if (!itemInfo.getFile().exists()) {
              fileAndDirectExists = false;
            } else if (!itemInfo.isChecked()) {
              fileAllChecked = false;
            }
          }
        }
        headInfo.setChecked(fileAllChecked);
        if (!fileAndDirectExists)
        {
          removeMissingInHead(this.easyInfo, i);
          if ((headInfo.getSubItems() == null) || (headInfo.getSubItems().size() == 0))
          {
            this.easyInfo.getList().remove(i);
            i--;
          }
        }
      }
    }
    if (this.handler != null) {
      this.handler.sendEmptyMessage(1);
    }
    updateSelectAllCheck();
    refreshSelectAllView();
    updateBottomBar();
    updateDateLabel();
    LocalBroadcastManager.getInstance(CleanAppApplication.getInstance()).sendBroadcast(new Intent().setAction(WxNotifyRefrshReceiver.refreshAction));
  }
  
  /**
   * Same rebuild as removeCheckedInHead, but it drops items whose files no longer exist, and it
   * leaves the totals and deletingItems untouched.
   */
  private void removeMissingInHead(CleanWxEasyInfo easyInfo, int i)
  {
    if ((easyInfo.getList().get(i) instanceof CleanWxHeadInfo))
    {
      CleanWxHeadInfo headInfo = (CleanWxHeadInfo)easyInfo.getList().get(i);
      for (int j = 0; j < headInfo.getSubItems().size(); j++) {
        for (int k = 0; k < headInfo.getSubItems().get(j).getFourItem().size(); k++) {
          if (!headInfo.getSubItems().get(j).getFourItem().get(k).getFile().exists())
          {
            headInfo.getSubItems().get(j).getFourItem().remove(k);k--;
          }
        }
        if (headInfo.getSubItems().get(j).getFourItem().size() == 0)
        {
          headInfo.getSubItems().remove(j);
          j--;
        }
      }
      // The group's old flat rows are removed up to the next header, and the surviving items are
      // re-inserted through WxEasyCleanTask.insertFileToList.
      for (int k = i + 1; (k < easyInfo.getList().size()) && (!(easyInfo.getList().get(k) instanceof CleanWxHeadInfo)); k++)
      {
        easyInfo.getList().remove(k);
        k--;
      }
      if (headInfo.getSubItems().size() != 0)
      {
        List<CleanWxItemInfo> list = new ArrayList();
        while (headInfo.getSubItems().size() > 0)
        {
          while (headInfo.getSubItems().get(0).getFourItem().size() > 0)
          {
            list.add(headInfo.getSubItems().get(0).getFourItem().get(0));
            headInfo.getSubItems().get(0).getFourItem().remove(0);
          }
          headInfo.getSubItems().remove(0);
        }
        for (CleanWxItemInfo itemInfo : list) {
          WxEasyCleanTask.insertFileToList(easyInfo.getList(), itemInfo);
        }
        list.clear();
      }
    }
  }
  
  protected boolean onBackPressed()
  {
    return false;
  }
  
  /**
   * When the selection has a size, updates the label with the formatted size. If the bar is
   * hidden, it slides in, adds the spacer footer, and on animation end becomes visible and runs
   * this method again to refresh the text. With no size, it removes the footer, animates out and
   * goes GONE at once.
   */
  private void updateBottomBar()
  {
    if (this.easyInfo.getSelectSize() > 0L)
    {
      this.bottomButtonText.setText(String.format(CleanAppApplication.getInstance().getString(com.mc.clean.R.string.clean_music_content), new Object[] { AppUtil.formetFileSize(this.easyInfo.getSelectSize(), false) }));
      if (this.bottomLayout.getVisibility() != 0)
      {
        if (this.showAnimation == null) {
          this.showAnimation = AnimationUtils.loadAnimation(CleanAppApplication.getInstance(), com.mc.clean.R.anim.clean_bottom_btn_in);
        }
        this.bottomLayout.startAnimation(this.showAnimation);
        // A view can have only one parent, so the footer is detached from any earlier parent
        // before the adapter adds it again.
        ViewGroup parent = (ViewGroup)this.footerView.getParent();
        if (parent != null) {
          parent.removeView(this.footerView);
        }
        this.recyclerView.stopScroll();
        try
        {
          this.adapter.addFooterView(this.footerView);
        }
        catch (Exception localException) {}
        this.showAnimation.setAnimationListener(new Animation.AnimationListener()
        {
          public void onAnimationStart(Animation animation) {}
          
          public void onAnimationEnd(Animation animation)
          {
            CleanWxContentFragment.this.bottomLayout.setVisibility(0);
            // On this second pass the bar is already visible, so only the size text is updated.
            CleanWxContentFragment.this.updateBottomBar();
          }
          
          public void onAnimationRepeat(Animation animation) {}
        });
      }
    }
    else
    {
      // Clearing the animation stops a slide-in still running, so its end listener will not show
      // the bar again.
      this.bottomLayout.clearAnimation();
      if (this.bottomLayout.getVisibility() != 8)
      {
        if (this.hideAnimation == null) {
          this.hideAnimation = AnimationUtils.loadAnimation(CleanAppApplication.getInstance(), com.mc.clean.R.anim.clean_bottom_btn_out);
        }
        this.adapter.removeAllFooterView();
        this.bottomLayout.startAnimation(this.hideAnimation);
        this.bottomLayout.setVisibility(8);
        this.hideAnimation.setAnimationListener(new Animation.AnimationListener()
        {
          public void onAnimationStart(Animation animation) {}
          
          public void onAnimationEnd(Animation animation) {}
          
          public void onAnimationRepeat(Animation animation) {}
        });
      }
    }
  }
  
  /**
   * The receiver is registered only when loadData ran with permission, so any exception from
   * unregistering is ignored.
   */
  public void onDestroy()
  {
    super.onDestroy();
    try
    {
      LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.refreshReceiver);
    }
    catch (Exception localException) {}
  }
  
  /**
   * Collects the checked items in list order, group by group and row by row; export uses this
   * list.
   */
  private List<CleanWxItemInfo> getCheckedItems()
  {
    List<CleanWxItemInfo> checkedItems = new ArrayList();
    for (int i = 0; i < this.easyInfo.getList().size(); i++) {
      if ((this.easyInfo.getList().get(i) instanceof CleanWxHeadInfo)) {
        for (CleanWxFourItemInfo fourItemInfo : ((CleanWxHeadInfo)this.easyInfo.getList().get(i)).getSubItems()) {
          for (CleanWxItemInfo itemInfo : fourItemInfo.getFourItem()) {
            if (itemInfo.isChecked())
            {
              checkedItems.add(itemInfo);
            }
          }
        }
      }
    }
    return checkedItems;
  }
  
  /**
   * Built once, and its count text refreshed each time. The user's choice on whether to clear
   * exported files after export is passed to showExportDialog along with the checked items.
   */
  private void showSendToPhotoDialog()
  {
    if (this.send2PhotoDialog == null)
    {
      this
      
        .send2PhotoDialog = new CleanWxSend2PhotoDialog(getActivity(), new CleanWxSend2PhotoDialog.DialogListener()
        {
          public void sure(boolean clear)
          {
            List<CleanWxItemInfo> checkedItemsTemp = CleanWxContentFragment.this.getCheckedItems();
            CleanWxContentFragment.this.showExportDialog(checkedItemsTemp, clear);
          }
          
          public void cancel() {}
        });
      this.send2PhotoDialog.setDialogTitle(getString(com.mc.clean.R.string.clean_sure_to_send));
      this.send2PhotoDialog.setDialogContent("您勾选了" + this.easyInfo.getSelectNum() + "个" + this.typeString + ",导出后将保存至系统相册");
      this.send2PhotoDialog.setCheckBoxText(getString(com.mc.clean.R.string.clean_send_finish_clean_self) + this.typeString);
      this.send2PhotoDialog.setBtnSureText(CleanAppApplication.getInstance().getString(com.mc.clean.R.string.clean_send_out));
      this.send2PhotoDialog.setCanceledOnTouchOutside(false);
    }
    else
    {
      this.send2PhotoDialog.setDialogContent("您勾选了" + this.easyInfo.getSelectNum() + "个" + this.typeString + ",导出后将保存至系统相册");
    }
    this.send2PhotoDialog.show();
  }
  
  /**
   * The title depends on the category tag, with typeString as the fallback. When the export
   * finishes, clear removes the exported items from the list and deletes their files; otherwise
   * every check mark is dropped and the select-all box cleared.
   */
  private void showExportDialog(List<CleanWxItemInfo> files, final boolean clear)
  {
    if (this.exportDialog == null)
    {
      this
      
        .exportDialog = new CleanWxExportDialog(getActivity(), new CleanWxExportDialog.ExportCallback()
        {
          public void dialogDoFinish(boolean clear)
          {
            if (clear)
            {
              CleanWxContentFragment.this.removeCheckedItems(CleanWxContentFragment.this.easyInfo);
            }
            else
            {
              CleanWxContentFragment.this.checkAll(false);
              CleanWxContentFragment.this.selectAllCheck.setChecked(false);
            }
          }
          
          public void cancel()
          {
            CleanWxContentFragment.this.exportDialog.dismiss();
          }
        });
      switch (this.easyInfo.getTag())
      {
      case WxFileLists.TAG_CHAT_PIC: 
        this.exportDialog.setDialogTitle(getString(com.mc.clean.R.string.clean_chat_pic));
        break;
      case WxFileLists.TAG_CHAT_VIDEO: 
        this.exportDialog.setDialogTitle(getString(com.mc.clean.R.string.clean_wx_small_video));
        break;
      case WxFileLists.TAG_CAMERA_PIC: 
        this.exportDialog.setDialogTitle(getString(com.mc.clean.R.string.clean_save_pic));
        break;
      case WxFileLists.TAG_CAMERA_VIDEO: 
        this.exportDialog.setDialogTitle("拍摄及保存的视频");
        break;
      default: 
        this.exportDialog.setDialogTitle(this.typeString);
      }
      this.exportDialog.setDialogContent("正在导出" + this.typeString + ",请稍等...");
      this.exportDialog.setBtnShow(false);
      this.exportDialog.setCanceledOnTouchOutside(false);
    }
    else
    {
      this.exportDialog.setDialogContent("正在导出" + this.typeString + ",请稍等...");
    }
    // The file list and the clear flag are passed on every call, so a reused dialog exports the
    // current selection.
    this.exportDialog.show(files, clear);
  }
  
  /**
   * Runs on the main thread through FragmentHandler and does nothing once the fragment has no
   * activity. Message 1 redraws the list and retries after 500 ms if notifyDataSetChanged throws.
   * Message 2 redraws and resets the selection views. Message 3 advances the delete progress.
   */
  private void dispatchMessage(Message message)
  {
    if (getActivity() == null) {
      return;
    }
    switch (message.what)
    {
    case 1: 
      if ((this.recyclerView != null) && (this.adapter != null))
      {
        refreshSelectAllView();
        this.recyclerView.stopScroll();
        try
        {
          this.adapter.notifyDataSetChanged();
        }
        catch (Exception e)
        {
          if (this.handler != null) {
            this.handler.sendEmptyMessageDelayed(1, 500L);
          }
        }
      }
      break;
    case 2: 
      if ((this.recyclerView != null) && (this.adapter != null))
      {
        this.recyclerView.stopScroll();
        this.adapter.notifyDataSetChanged();
      }
      if (this.progressDialog != null) {
        this.progressDialog.dismiss();
      }
      this.selectAllCheck.setChecked(false);
      refreshSelectAllView();
      updateBottomBar();
      updateDateLabel();
      break;
    case 3: 
      // The index of the last deleted item is zero-based, so item 249 of a 250-item batch sets
      // progress to 250, reaches the maximum and closes the dialog.
      int currentFinish = ((Integer)message.obj).intValue();
      if (this.deleteProgressDialog != null)
      {
        this.deleteProgressDialog.setDialogCurrentPb(currentFinish + 1);
        if (currentFinish + 1 >= this.deleteProgressDialog.getDialogMaxProgress()) {
          this.deleteProgressDialog.dismiss();
        }
      }
      break;
    }
  }
}
