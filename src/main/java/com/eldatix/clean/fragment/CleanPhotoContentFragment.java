/*
 * Shows one category of photo-clean results as a four-column grid and lets the user check photos,
 * see the total selected size and delete them. The owning activity supplies the list, keyed by
 * infoTag, and calls adapterNotify, setProgress and loadDataComplete as a background load
 * advances. Checkbox callbacks from the adapter and the smart-select box run through click, which
 * recomputes the selection totals and drives the bottom button. Deleting runs removeCheckedItems
 * and then deleteSelectedPhotos: the first prunes the shared list and queues files, and the second
 * works through that queue on a background task that reports to a progress dialog through a weak
 * handler.
 */
package com.eldatix.clean.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.CleanPhotoActivityNew;
import com.eldatix.clean.adapter.CleanPhotoContentAdapter;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.controler.ClickCallback;
import com.eldatix.clean.controler.DeleteCallback;
import com.eldatix.clean.controler.DismissCallback;
import com.eldatix.clean.entity.CleanPhotoMonthHeadInfo;
import com.eldatix.clean.entity.CleanPhotoSuggestInfo;
import com.eldatix.clean.entity.CleanWxClearInfo;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.DisplayUtil;
import com.eldatix.clean.util.FileUtils;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.view.CleanCommenLoadingView;
import com.eldatix.clean.view.CleanProgressDialog;
import com.eldatix.clean.view.CleanWxDeleteDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The adapter calls back into this fragment through all three callbacks: click after a check
 * change, delete for a delete request, and dismiss to resync month headers.
 */
public class CleanPhotoContentFragment extends BaseFragment implements View.OnClickListener, ClickCallback, DeleteCallback, DismissCallback
  {
  private CleanPhotoContentAdapter adapter;
  private LinearLayout bottomCheckboxLayout;
  private TextView bottomButtonText;
  private LinearLayout llBottomRoot;
  private boolean loaded = false;
  private Button fastCleanButton;
  private RecyclerView recyclerView;
  private boolean viewCreated;
  private CleanPhotoActivityNew photoActivity;
  /**
   * Filled by removeCheckedItems and drained by deleteSelectedPhotos, so those two must run in
   * that order.
   */
  private List<CleanWxClearInfo> pendingDeleteList = new ArrayList();
  /**
   * Both the key passed to the activity's getContentListByInfoTag and the title text shown in the
   * header.
   */
  public String infoTag = "";
  private CleanPhotoSuggestInfo suggestInfo;
  private RelativeLayout backLayout;
  private View footerView;
  private FrameLayout flBottomCheckbox;
  private CheckBox cbIntelligent;
  private Animation hideAnimation;
  private Animation showAnimation;
  /**
   * Kept in a field so onDestroy can cancel a fade that is still running.
   */
  private ValueAnimator alphaAnimator;
  private CleanCommenLoadingView loadingView;
  private ProgressBar progressBar;
  /**
   * Message codes for handleDialogMessage: 1 opens the progress dialog, 2 closes it, 3 moves its
   * bar.
   */
  private final int stateShow = 1;
  private final int stateDismiss = 2;
  private final int stateProgress = 3;
  private CleanProgressDialog progressDialog;

  public void setInfoTag(String infoTag)
    {
    this.infoTag = infoTag;
    }

  public String getInfoTag()
    {
    return this.infoTag;
    }

  /**
   * Runs on the handler's thread and receives messages posted from the delete task. The dialog is
   * built once, on the first show, and is reused after that.
   */
  private void handleDialogMessage(Message msg)
    {
    switch (msg.what)
      {
      case stateShow://显示进度条
        if (progressDialog == null)
          {
          if (getContext() != null)
            {
            progressDialog = new CleanProgressDialog(getContext());
            progressDialog.setDialogTitle(getString(R.string.big_photo_clean));
            progressDialog.setDialogContent(getString(R.string.picture_recyclering));

            // arg1 carries the number of files queued, so the dialog's scale matches the loop in
            // deleteSelectedPhotos.
            progressDialog.setDialogTotalPb(msg.arg1);
            progressDialog.setCancelButtonVisible(false);
            }
          }
        if (progressDialog != null)
          {
          progressDialog.show();
          }
        break;
      case stateDismiss://隐藏
        if (progressDialog != null)
          {
          progressDialog.dismiss();
          }
        break;
      case stateProgress://更新进度
        // obj holds the zero-based index of the file just handled, boxed as an Integer.
        int i = (Integer) msg.obj;
        if (progressDialog != null)
          {
          progressDialog.setDialogCurrentPb(i);
          }
        break;
      }
    }

  /**
   * Holds the fragment weakly, so a message still queued after the fragment is gone does not keep
   * it alive; such messages are dropped.
   */
  static class WeakHandler extends Handler
    {
    WeakReference<CleanPhotoContentFragment> fragmentRef;

    private WeakHandler(CleanPhotoContentFragment fragment)
      {
      fragmentRef = new WeakReference<>(fragment);
      }

    @Override
    public void handleMessage(Message msg)
      {
      if (fragmentRef != null && fragmentRef.get() != null)
        fragmentRef.get().handleDialogMessage(msg);
      }
    }

  /**
   * Created in initView. The background delete loop posts through it and never touches views
   * directly.
   */
  WeakHandler handler;

  @Override
  public int getContentViewId()
    {
    // Marks the view as created so lazyLoad can tell that the view exists.
    viewCreated = true;
    return R.layout.fragment_clean_photo_pic_list;
    }

  @Override
  public void initView()
    {
    // Handler() binds to the looper of the thread running initView, so dialog updates from the
    // delete task run on that thread.
    handler = new WeakHandler(this);
    TextView title = obtainView(com.seldeno.next.R.id.tv_title);
    title.setText(infoTag);
    photoActivity = (CleanPhotoActivityNew) getActivity();
    fastCleanButton = obtainView(R.id.btn_fastclean);
    backLayout = obtainView(R.id.rl_back);
    fastCleanButton.setOnClickListener(this);
    backLayout.setOnClickListener(this);
    recyclerView = obtainView(R.id.rv_wx);
    bottomButtonText = obtainView(R.id.tv_btn_text);
    llBottomRoot = obtainView(R.id.rl_buttom_button);
    bottomCheckboxLayout = obtainView(R.id.ll_bottom_checkbox);
    flBottomCheckbox = obtainView(R.id.fl_bottom_checkbox);
    // Tapping anywhere in the row toggles the smart-select box through performClick, which also
    // fires checkedListener.
    bottomCheckboxLayout.setOnClickListener(new View.OnClickListener()
      {
      @Override
      public void onClick(View view)
        {
        cbIntelligent.performClick();
        }
      });
    cbIntelligent = obtainView(R.id.cb_intelligent);
    cbIntelligent.setOnCheckedChangeListener(checkedListener);
    loadingView = obtainView(R.id.clean_loading_view);
    // The loading view starts out showing; bindContent or later load callbacks hide it once data
    // is known.
    loadingView.showLoadingView();

    progressBar = obtainView(com.seldeno.next.R.id.progressBar);
    }

  @Override
  public void initData()
    {
    bindContent();
    }

  @Override
  protected void lazyLoad()
    {
    // Only records that the first visible load has happened. The data itself is bound in initData.
    if (viewCreated && isVisible && !loaded)
      {
      loaded = true;
      }
    }

  /**
   * Fetches the list for infoTag from the activity and builds the adapter on it, so the adapter
   * and suggestInfo share one list object. The grid, footer and loading state are then set
   * according to whether the category is the similar-photos one and whether its load has finished.
   */
  private void bindContent()
    {
    if (photoActivity == null)
      {
      return;
      }

    // May return null, in which case the adapter gets a fresh empty list and most later branches
    // are skipped.
    suggestInfo = photoActivity.getContentListByInfoTag(infoTag);
    if (suggestInfo != null && "相似图片".equals(suggestInfo.getTitle()))
      {
      bottomCheckboxLayout.setVisibility(View.VISIBLE);
      flBottomCheckbox.setVisibility(View.VISIBLE);
      // The listener is detached while the saved state is restored, so setChecked does not run the
      // bulk select or deselect in checkedListener.
      cbIntelligent.setOnCheckedChangeListener(null);
      cbIntelligent.setChecked(suggestInfo.isIntelligentChecked());
      cbIntelligent.setOnCheckedChangeListener(checkedListener);

      } else
      {
      bottomCheckboxLayout.setVisibility(View.GONE);
      flBottomCheckbox.setVisibility(View.GONE);
      }

    if (suggestInfo == null)
      {
      adapter = new CleanPhotoContentAdapter(getActivity(), new ArrayList<MultiItemEntity>(), infoTag, this, this, this);
      } else
      {
      adapter = new CleanPhotoContentAdapter(getActivity(), suggestInfo.getList(), infoTag, this, this, this);
      }
    View emptyView = getActivity().getLayoutInflater().inflate(R.layout.clean_view_empty, (ViewGroup) recyclerView.getParent(), false);
    final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
    // With four spans, an item of view type 1365 or 819 fills a whole row, and type 1 fills
    // getSpanCount() spans, also four here. Any other type takes one cell, giving four photos per
    // row.
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
      {
      @Override
      public int getSpanSize(int position)
        {
        int count = 1;
        if (adapter.getItemViewType(position) == 1365 || adapter.getItemViewType(position) == 819) //如果要对某个position对应的子条目进行不同比例的规划
          {
          count = 4;
          } else if (adapter.getItemViewType(position) == 1)
          {
          count = layoutManager.getSpanCount();
          }
        return count;
        }

      });
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(layoutManager);
    adapter.setEmptyView(emptyView);
    // A 60dp blank footer. It is added when the bottom bar is shown and removed when the bar
    // hides, so the last grid row can scroll clear of the bar.
    footerView = new View(getActivity());
    int footerHeight = DisplayUtil.dip2px(CleanAppApplication.getInstance(), 60);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight);
    footerView.setLayoutParams(params);
    // Month groups are expanded before the first click(1), so their photos appear in the flat list
    // at once.
    adapter.expandAll();
    // Type 1 computes the totals and sets the bottom bar without animation during the first bind.
    click(1);
    if (suggestInfo != null && "相似图片".equals(suggestInfo.getTitle()))
      {
      // A finished load hides the progress bar. Otherwise the bar keeps showing getProgress out of
      // getMaxProgress, and the loading view stays up only while no rows exist yet.
      if (suggestInfo.isLoadComplete())
        {
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.hide();
        progressBar.setVisibility(View.GONE);
        if (adapter.getData() == null || adapter.getData().size() == 0)
          {
          llBottomRoot.setVisibility(View.GONE);
          } else
          {
          llBottomRoot.setVisibility(View.VISIBLE);
          adapter.addFooterView(footerView);
          }
        } else
        {
        if (adapter.getData() == null || adapter.getData().size() == 0)
          {
          recyclerView.setVisibility(View.GONE);
          loadingView.showLoadingView();
          llBottomRoot.setVisibility(View.GONE);
          } else
          {
          recyclerView.setVisibility(View.VISIBLE);
          loadingView.hide();
          llBottomRoot.setVisibility(View.VISIBLE);
          adapter.addFooterView(footerView);
          }
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(suggestInfo.getMaxProgress());
        progressBar.setProgress(suggestInfo.getProgress());
        }
      } else
      {
      recyclerView.setVisibility(View.VISIBLE);
      loadingView.hide();
      progressBar.setVisibility(View.GONE);
      }

    }

  /**
   * Called by the activity as similar-photo results arrive; it does nothing for other categories.
   * If the adapter is still empty it is handed the current list again, and the footer is added
   * only when not already attached, which prevents a second copy.
   */
  public void adapterNotify()
    {
    if (adapter != null)
      {
      Logger.i(Logger.TAG, "cleanlog", "CleanPhotoContentFragment---adapterNotify --240-- getData().size() =" + adapter.getData().size());

      if (suggestInfo != null && "相似图片".equals(suggestInfo.getTitle()))
        {
        if (adapter.getData().size() == 0 && suggestInfo != null)
          {
          Logger.i(Logger.TAG, "cleanlog", "CleanPhotoContentFragment---adapterNotify --240-- new Data");

          adapter.setNewData(suggestInfo.getList());
          }
        if (adapter.getData().size() == 0)
          {
          llBottomRoot.setVisibility(View.GONE);
          } else
          {
          llBottomRoot.setVisibility(View.VISIBLE);
          if (footerView.getParent() == null)
            {
            adapter.addFooterView(footerView);
            }
          }
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.hide();
        adapter.notifyDataSetChanged();
        click(1);
        }

      }
    }

  /**
   * Mirrors the activity's load counters onto the bar. Example: maxProgress 200 and progress 50
   * show the bar a quarter full.
   */
  public void setProgress()
    {
    if (progressBar != null && suggestInfo != null && "相似图片".equals(suggestInfo.getTitle()))
      {
      progressBar.setVisibility(View.VISIBLE);
      progressBar.setMax(suggestInfo.getMaxProgress());
      progressBar.setProgress(suggestInfo.getProgress());
      }
    }

  /**
   * Fills the bar to its maximum before fading it out, so the user sees it complete. The totals
   * and bottom bar are then recomputed without animation.
   */
  public void loadDataComplete()
    {
    if (recyclerView != null)
      {
      recyclerView.setVisibility(View.VISIBLE);
      }
    if (loadingView != null)
      {
      loadingView.hide();
      }

    if (adapter.getData().size() == 0)
      {
      llBottomRoot.setVisibility(View.GONE);
      }
    progressBar.setProgress(progressBar.getMax());
    fadeOutProgress();
    adapter.notifyDataSetChanged();
    click(1);
    }

  /**
   * The smart-select box. Checking it marks every non-optimal photo and unmarks the optimal one in
   * each group, leaving the best copy. Unchecking clears every photo. Month headers are set
   * unchecked either way, and the saved flag plus click(0) update the bottom bar.
   */
  CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener()
    {
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean check)
      {
      Logger.i(Logger.TAG, "cleanlog", "CleanPhotoContentFragment---onCheckedChanged --89-- ");

      ArrayList<MultiItemEntity> list = suggestInfo.getList();
      if (check) //全选
        {
        for (MultiItemEntity multiItemEntity : list)
          {
          if (multiItemEntity instanceof CleanPhotoMonthHeadInfo)
            {
            ((CleanPhotoMonthHeadInfo) multiItemEntity).setChecked(false);
            for (CleanWxClearInfo subItemInfo : ((CleanPhotoMonthHeadInfo) multiItemEntity).getSubItems())
              {
              if (!subItemInfo.isOptimal())
                {
                subItemInfo.setChecked(true);
                } else
                {
                subItemInfo.setChecked(false);
                }
              }
            }

          }
        } else //取消全选
        {
        for (MultiItemEntity multiItemEntity : list)
          {
          if (multiItemEntity instanceof CleanPhotoMonthHeadInfo)
            {
            ((CleanPhotoMonthHeadInfo) multiItemEntity).setChecked(false);
            for (CleanWxClearInfo subItemInfo : ((CleanPhotoMonthHeadInfo) multiItemEntity).getSubItems())
              {
              subItemInfo.setChecked(false);
              }
            }

          }
        }

      if (adapter != null)
        {
        adapter.notifyDataSetChanged();
        }
      suggestInfo.setIntelligentChecked(check);
      click(0);

      }
    };

  @Override
  protected boolean onBackPressed()
    {
    return false;
    }

  /**
   * Back closes this fragment through the activity; the clean button goes through a confirm dialog
   * first.
   */
  @Override
  public void onClick(View view)
    {
    switch (view.getId())
      {

      case R.id.rl_back:
        photoActivity.closeFragment(this);
        break;
      case R.id.btn_fastclean:
        showDeleteDialog();

        break;
      }

    }

  /**
   * Prunes checked photos from the shared list, queues their files in pendingDeleteList and lowers
   * totalSize and totalNum, then refreshes the adapter. Select size and count are zeroed here and
   * rebuilt by the later click call.
   */
  private void removeCheckedItems()
    {
    if (photoActivity == null)
      {
      return;
      }

    if (suggestInfo != null && suggestInfo.getList() != null && suggestInfo.getList().size() > 0)
      {
      suggestInfo.setSelectSize(0l);
      suggestInfo.setSelectNum(0l);

      for (int i = 0; i < suggestInfo.getList().size(); i++)
        {
        if (suggestInfo.getList().get(i) instanceof CleanPhotoMonthHeadInfo)
          {
          CleanPhotoMonthHeadInfo cleanPhotoMonthHeadInfo = (CleanPhotoMonthHeadInfo) suggestInfo.getList().get(i);

          if (cleanPhotoMonthHeadInfo.getSubItems() != null)
            {
            for (int j = 0; j < cleanPhotoMonthHeadInfo.getSubItems().size(); j++)
              {
              CleanWxClearInfo cleanWxClearInfo = cleanPhotoMonthHeadInfo.getSubItems().get(j);

              if (cleanWxClearInfo.isChecked())
                {
                suggestInfo.setTotalSize(suggestInfo.getTotalSize() - cleanPhotoMonthHeadInfo.getSubItems().get(j).getSize());
                suggestInfo.setTotalNum(suggestInfo.getTotalNum() - 1);

                pendingDeleteList.add(cleanPhotoMonthHeadInfo.getSubItems().get(j));
                // After a removal the next photo shifts into slot j, so j-- makes it be checked
                // next. Example: [A,B,C] with B checked removes B, and C, now at index 1, is still
                // checked.
                cleanPhotoMonthHeadInfo.removeSubItem(j);

                j--;
                }
              }

            // For similar photos, a group left with two or more photos gets a new best copy: the
            // highest definition wins and a tie keeps the earlier one. Example: definitions 3, 5,
            // 5 mark the second photo.
            if ("相似图片".equals(suggestInfo.getTitle()) && cleanPhotoMonthHeadInfo.getSubItems().size() > 1) //有最佳图片
              {
              CleanWxClearInfo optimalInfo = cleanPhotoMonthHeadInfo.getSubItem(0);
              for (int j = 1; j < cleanPhotoMonthHeadInfo.getSubItems().size(); j++)
                {
                CleanWxClearInfo subInfo = cleanPhotoMonthHeadInfo.getSubItems().get(j);
                if (optimalInfo.getDefinition() < subInfo.getDefinition()) //清晰度
                  {
                  optimalInfo = subInfo;
                  }
                }
              optimalInfo.setOptimal(true);

              }
            }
          // A similar-photo group reduced to one photo is no longer a set of duplicates, so its
          // header leaves the list. If the group was expanded, its unchecked photos also sit in
          // the flat list and are removed from it and from the totals.
          if ("相似图片".equals(suggestInfo.getTitle()) && cleanPhotoMonthHeadInfo.getSubItems() != null && cleanPhotoMonthHeadInfo.getSubItems().size() == 1)//当某条目下只有一条数据的时候  移除
            {
            suggestInfo.getList().remove(i);

            if (cleanPhotoMonthHeadInfo.isExpanded()) //如果已经展开 则需要移除展开的数据
              {
              for (CleanWxClearInfo cleanWxClearInfo : cleanPhotoMonthHeadInfo.getSubItems())
                {
                if (!cleanWxClearInfo.isChecked()) //查找子Item最后一个移除
                  {
                  suggestInfo.getList().remove(cleanWxClearInfo);
                  suggestInfo.setTotalSize(suggestInfo.getTotalSize() - cleanWxClearInfo.getSize());
                  suggestInfo.setTotalNum(suggestInfo.getTotalNum() - 1);
                  }
                }

              }
            // The header at i was removed, so i-- keeps the element that moved into slot i from
            // being skipped.
            i--;

            } else if (cleanPhotoMonthHeadInfo.isChecked())
            {
            suggestInfo.getList().remove(i);
            i--;

            }
          } else if (suggestInfo.getList().get(i) instanceof CleanWxClearInfo && ((CleanWxClearInfo) suggestInfo.getList().get(i)).isChecked())
          {
          // Expanded photos appear in the flat list next to their header, so checked ones must
          // also be removed from the list here.
          suggestInfo.getList().remove(i);
          i--;

          }

        }

      // With no rows left there is nothing to clean, so the bar is hidden.
      if (suggestInfo.getList() == null || suggestInfo.getList().size() == 0)
        {
        llBottomRoot.setVisibility(View.GONE);
        }
      } else
      {

      llBottomRoot.setVisibility(View.GONE);
      }
    adapter.notifyDataSetChanged();

    }

  /**
   * The file work runs on a background task over a copy of pendingDeleteList. The list was filled
   * on the caller's thread just before, and it is cleared there once copied.
   */
  private void deleteSelectedPhotos()
    {

    if ("手机截图".equals(suggestInfo.getTitle()))
      {
      UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_picture_screenshot_secondary_delete");
      } else if ("旧时光".equals(suggestInfo.getTitle()))
      {
      UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_picture_oldtimes_secondary_delete");
      } else if ("相似图片".equals(suggestInfo.getTitle()))
      {
      UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_picture_similar_secondary_delete");
      }
    // The snapshot is taken before clearing, so the task works on its own list while the shared
    // one can be refilled by a later delete.
    final List<CleanWxClearInfo> deleteList = new ArrayList<CleanWxClearInfo>(pendingDeleteList);
    pendingDeleteList.clear();
    ThreadTaskUtil.executeNormalTask("-CleanPhotoContentFragment-startDelete-428--", new Runnable()
      {
      @Override
      public void run()
        {
        if (deleteList.size() <= 0)
          {
          return;
          }

        // Flags the similar-photo data on the activity as changed after a deletion.
        if ("相似图片".equals(suggestInfo.getTitle()))
          {
          CleanPhotoActivityNew.dataDirty = true;
          }

        boolean pictureRecyclerFlag = PrefsCleanUtil.getInstance().getBoolean("clean_open_photo_recycler", false);//是否要放入图片回收站flag
        // The progress dialog is used only when files go to the recycle folder and more than 20
        // are queued. Example: 25 files open a dialog with a total of 25; 20 files show none.
        boolean showProgressDialog = pictureRecyclerFlag && deleteList.size() > 20;
        if (showProgressDialog)
          {
          handler.sendMessage(handler.obtainMessage(stateShow, deleteList.size(), 0));
          }
        String pictureRecyclerPath = Environment.getExternalStorageDirectory() + "/angogo/com.eldatix.toutiao/picrecycler";
        for (int i = 0; i < deleteList.size(); i++)
          {
          CleanWxClearInfo clearInfo = deleteList.get(i);
          Logger.i(Logger.TAG, Logger.ZYTAG, "恭喜您中毒了!,正在删除您的种子......  " + clearInfo.getFilePath());
          File file = new File(clearInfo.getFilePath());
          // Paths that no longer exist are skipped without a message, so the last progress value
          // can stay below the total.
          if (file.exists())
            {
            // With the recycle-folder preference on, files are copied to a folder on external
            // storage through FileUtils.backupFilesToPath and a progress message is posted. With
            // it off they are deleted directly.
            if (pictureRecyclerFlag)
              {
              FileUtils.backupFilesToPath(pictureRecyclerPath, file.getAbsolutePath());
              Message message = handler.obtainMessage();
              message.obj = i;
              message.what = stateProgress;
              handler.sendMessage(message);
              } else
              {
              Logger.i(Logger.TAG, Logger.ZYTAG, "CleanPhotoContentFragment-run-499-- " + file.delete());
              if (!"debug".equals("release"))
                {
                file.delete();
                }

              }

            }
          }
        // Closes the dialog only if this task opened it.
        if (showProgressDialog)
          {
          handler.sendEmptyMessage(stateDismiss);
          }

        }
      });

    }

  /**
   * Rebuilds totalSize, selectedSize and selectedCount from the month groups and stores them in
   * suggestInfo. The bottom button label and state follow from that. Outside the similar-photo
   * category the bar slides in when something is selected and out when nothing is.
   */
  @Override
  public void click(int type) //全部item点击的动画选择 type=1立即显  type=0有动画
    {
    if (photoActivity == null)
      {
      return;
      }
    totalSize = 0;
    selectedSize = 0;
    selectedCount = 0;
    // Stays true only when every photo is checked exactly when it is not optimal. Example: optimal
    // A unchecked with B and C checked gives true; unchecking C makes it false.
    boolean intelligentChecked = true;
    if (suggestInfo != null && suggestInfo.getList() != null && suggestInfo.getList().size() > 0)
      {
      for (int i = 0; i < suggestInfo.getList().size(); i++)
        {
        if (suggestInfo.getList().get(i) instanceof CleanPhotoMonthHeadInfo)
          {
          if (((CleanPhotoMonthHeadInfo) suggestInfo.getList().get(i)).getSubItems() != null && ((CleanPhotoMonthHeadInfo) suggestInfo.getList().get(i)).getSubItems().size() > 0)
            {
            for (int j = 0; j < ((CleanPhotoMonthHeadInfo) suggestInfo.getList().get(i)).getSubItems().size(); j++)
              {
              CleanWxClearInfo cleanWxClearInfo = ((CleanPhotoMonthHeadInfo) suggestInfo.getList().get(i)).getSubItems().get(j);
              totalSize += cleanWxClearInfo.getSize();
              if (cleanWxClearInfo.isChecked())
                {
                selectedSize += cleanWxClearInfo.getSize();
                selectedCount++;
                }
              if ("相似图片".equals(suggestInfo.getTitle()))
                {
                if ((cleanWxClearInfo.isOptimal() && cleanWxClearInfo.isChecked()) || (!cleanWxClearInfo.isOptimal() && !cleanWxClearInfo.isChecked()))
                  {
                  intelligentChecked = false;
                  }
                }

              }
            } else
            {
            llBottomRoot.setVisibility(View.GONE);

            }
          }
        }
      // The listener is detached again so syncing the box does not run the bulk select in
      // checkedListener.
      if ("相似图片".equals(suggestInfo.getTitle()))
        {
        cbIntelligent.setOnCheckedChangeListener(null);
        cbIntelligent.setChecked(intelligentChecked);
        suggestInfo.setIntelligentChecked(intelligentChecked);
        cbIntelligent.setOnCheckedChangeListener(checkedListener);
        }

      suggestInfo.setTotalSize(totalSize);
      suggestInfo.setSelectNum(selectedCount);
      suggestInfo.setSelectSize(selectedSize);

      Logger.i(Logger.TAG, "cleanlog", "CleanPhotoContentFragment---click --541-- ");

      if (suggestInfo.getSelectSize() > 0) //可以删除
        {

        bottomButtonText.setText("清理 " + AppUtil.formetFileSize(suggestInfo.getSelectSize(), false));

        fastCleanButton.setEnabled(true);
        // In the similar-photo category the bar stays visible and is never animated; an empty
        // selection only disables the button.
        if (!"相似图片".equals(suggestInfo.getTitle()))
          {
          if (hideAnimation != null)
            {
            hideAnimation.reset();
            }
          // The tag records an animation in progress. A bar that is mid-hide is brought back even
          // though it still counts as visible, and resetting hideAnimation above stops its end
          // handler from hiding it.
          if (llBottomRoot.getVisibility() != View.VISIBLE || "hiding".equals(llBottomRoot.getTag()))
            {

            if (showAnimation == null)
              {
              showAnimation = AnimationUtils.loadAnimation(CleanAppApplication.getInstance(), R.anim.clean_bottom_btn_in);
              showAnimation.setAnimationListener(new Animation.AnimationListener()
                {
                @Override
                public void onAnimationStart(Animation animation)
                  {
                  llBottomRoot.setTag("showing");
                  }

                @Override
                public void onAnimationEnd(Animation animation)
                  {
                  llBottomRoot.setTag(null);
                  }

                @Override
                public void onAnimationRepeat(Animation animation)
                  {

                  }
                });

              }
            llBottomRoot.setVisibility(View.VISIBLE);
            if (type == 0)
              {
              llBottomRoot.startAnimation(showAnimation);
              }
            // The footer is detached from any parent first, so adding it to the adapter cannot
            // fail on a view that already has one.
            ViewGroup viewGroup = (ViewGroup) footerView.getParent();
            if (viewGroup != null)
              {
              viewGroup.removeView(footerView);
              }
            adapter.addFooterView(footerView);

            }
          }
        } else //不可删除
        {
        bottomButtonText.setText("清理");

        if ("相似图片".equals(suggestInfo.getTitle()))
          {
          fastCleanButton.setEnabled(false);
          } else
          {
          if (showAnimation != null)
            {
            showAnimation.reset();
            }
          // Hides a bar that is visible or still sliding in. With type 0 the GONE state is set by
          // hideAnimation's end callback, so with type 1 the bar stays on screen and only the
          // footer goes.
          if (llBottomRoot.getVisibility() != View.GONE || "showing".equals(llBottomRoot.getTag()))
            {
            if (hideAnimation == null)
              {
              hideAnimation = AnimationUtils.loadAnimation(CleanAppApplication.getInstance(), R.anim.clean_bottom_btn_out);
              hideAnimation.setAnimationListener(new Animation.AnimationListener()
                {
                @Override
                public void onAnimationStart(Animation animation)
                  {
                  Logger.i(Logger.TAG, "cleanlog", "CleanPhotoContentFragment---onAnimationStart --609-- out start");

                  llBottomRoot.setTag("hiding");
                  }

                @Override
                public void onAnimationEnd(Animation animation)
                  {
                  llBottomRoot.setTag(null);
                  llBottomRoot.setVisibility(View.GONE);
                  Logger.i(Logger.TAG, "cleanlog", "CleanPhotoContentFragment---onAnimationStart --609-- out end");

                  }

                @Override
                public void onAnimationRepeat(Animation animation)
                  {

                  }
                });
              }

            adapter.removeAllFooterView();
            if (type == 0)
              {
              llBottomRoot.startAnimation(hideAnimation);
              }
            }
          }

        }
      } else //数据为空
      {
      // Reached when suggestInfo is missing or its list is empty.
      adapter.removeAllFooterView();
      llBottomRoot.setVisibility(View.GONE);
      }

    }

  /**
   * The type argument is not used; this runs the same prune, queue and refresh steps as confirming
   * the dialog.
   */
  @Override
  public void delete(int type)
    {
    removeCheckedItems();
    deleteSelectedPhotos();
    click(0);
    }

  private CleanWxDeleteDialog deleteDialog;

  /**
   * Returns early when there is no activity or list. The text shows the current selection count
   * and is rebuilt on every show, using the recycle-folder message when that preference is on.
   */
  private void showDeleteDialog() //删除dialog
    {
    if (photoActivity == null)
      {
      return;
      }
    if (suggestInfo == null)
      {
      return;
      }
    // The dialog is built once and reused, so its listener always acts on this fragment's current
    // state.
    if (deleteDialog == null)
      {
      if (getActivity() != null)
        {
        deleteDialog = new CleanWxDeleteDialog(getActivity(), new CleanWxDeleteDialog.DialogListener()
          {
          @Override
          public void sure()
            {
            removeCheckedItems();
            deleteSelectedPhotos();
            deleteDialog.dismiss();
            click(0);

            }

          @Override
          public void cancel()
            {
            deleteDialog.dismiss();
            }
          });
        deleteDialog.setDialogTitle(getString(R.string.clean_sure_delete));
        deleteDialog.setBtnSureText(CleanAppApplication.getInstance().getString(R.string.clean_delete));
        deleteDialog.setCanceledOnTouchOutside(false);

        }

      }
    if (PrefsCleanUtil.getInstance().getBoolean("clean_open_photo_recycler", false)) //勾选图片回收站
      {
      deleteDialog.setDialogContent(Html.fromHtml(String.format(getContext().getString(R.string.picture_to_recycler_dialog), suggestInfo.getSelectNum())));
      } else
      {
      deleteDialog.setDialogContent("您勾选了" + suggestInfo.getSelectNum() + "张图片,删除后将无法找回");
      }
    deleteDialog.show();
    }

  /**
   * A header is checked only when all of its photos are checked, and a header with no photos is
   * removed. Example: a month with three photos, two of them checked, ends up unchecked.
   */
  @Override
  public void dismiss(int type) //同步月份标题的勾选状态，移除空的月份
    {

    if (photoActivity == null)
      {
      return;
      }

    if (suggestInfo != null && suggestInfo.getList() != null && suggestInfo.getList().size() > 0)
      {
      for (int i = 0; i < suggestInfo.getList().size(); i++)
        {
        if (suggestInfo.getList().get(i) instanceof CleanPhotoMonthHeadInfo)
          {
          if (((CleanPhotoMonthHeadInfo) suggestInfo.getList().get(i)).getSubItems() != null && ((CleanPhotoMonthHeadInfo) suggestInfo.getList().get(i)).getSubItems().size() > 0)
            {
            boolean headChecked = true;
            for (int j = 0; j < ((CleanPhotoMonthHeadInfo) suggestInfo.getList().get(i)).getSubItems().size(); j++)
              {
              CleanWxClearInfo cleanWxClearInfo = ((CleanPhotoMonthHeadInfo) suggestInfo.getList().get(i)).getSubItems().get(j);
              if (!cleanWxClearInfo.isChecked())
                {
                headChecked = false;
                break;
                }
              }
            ((CleanPhotoMonthHeadInfo) suggestInfo.getList().get(i)).setChecked(headChecked);
            } else
            {
            // i-- keeps the element that shifts into the removed header's slot from being skipped.
            suggestInfo.getList().remove(i);
            i--;
            }

          }

        }

      }
    click(0);
    if (adapter != null)
      {
      adapter.notifyDataSetChanged();
      }

    }

  /**
   * Scratch totals used by click. They are reset at the start of each call, so nothing carries
   * over between calls.
   */
  private long totalSize = 0;
  private long selectedSize = 0;
  private long selectedCount = 0;

  public CleanPhotoContentFragment()
    {

    }

  @Override
  public void onDestroy()
    {
    super.onDestroy();
    // Cancelling stops the fade from touching progressBar after the fragment is destroyed.
    if (alphaAnimator != null)
      alphaAnimator.cancel();
    }

  /**
   * Fades the progress bar from opaque to clear over 200 ms. When it ends the bar is hidden and
   * its alpha restored to 1, so a later setProgress shows it fully opaque.
   */
  void fadeOutProgress()
    {

    alphaAnimator = ValueAnimator.ofFloat(1f, 0f);

    alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
      {
      @Override
      public void onAnimationUpdate(ValueAnimator animation)
        {
        float alpha = (float) animation.getAnimatedValue();
        progressBar.setAlpha(alpha);
        }
      });

    alphaAnimator.addListener(new Animator.AnimatorListener()
      {
      @Override
      public void onAnimationStart(Animator animation)
        {

        }

      @Override
      public void onAnimationEnd(Animator animation)
        {
        progressBar.setVisibility(View.GONE);
        progressBar.setAlpha(1f);
        }

      @Override
      public void onAnimationCancel(Animator animation)
        {

        }

      @Override
      public void onAnimationRepeat(Animator animation)
        {

        }
      });
    alphaAnimator.setDuration(200);
    alphaAnimator.setRepeatCount(0);
    alphaAnimator.start();
    alphaAnimator.setInterpolator(new LinearInterpolator());

    }
  }
