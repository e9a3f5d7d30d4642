/*
 * Shows the pictures found by the hosting CleanPicCacheActivity in three groups, from
 * noExtensionPicList, cachePicList and bigPicList, and lets the user select and delete them. Each
 * group is a non-scrolling 4-column grid with a select-all checkbox and a count label. The lists,
 * selected counts and selected sizes live in static holders on CleanPicCacheActivity, read with
 * get() and written with set(), and the fragment mirrors them into its views. initView builds the
 * grids, adapterNotify re-reads the holders to refresh labels, adapters and grid visibility, and
 * loadDataComplete swaps the progress spinners for checkboxes. The clean button asks for
 * confirmation in a dialog, then deleteCheckedPics asks the activity to delete and opens the
 * cleaning screen if a network is available.
 */
package com.eldatix.clean.piccache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.activity.CleaningGarbageActivity;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.fragment.BaseFragment;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.NetworkUtil;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.view.CleanWxDeleteDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click listener, so one onClick switch handles the back row, the clean
 * button, the three select-all frames and the three header rows and grids.
 */
public class CleanPicCacheMainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Spinner animations, one per group. Each is non-null only while its spinner runs: initView
     * starts it when the scan hasn't finished, and loadDataComplete or onDestroy stops and clears
     * it.
     */
    AnimationDrawable animDrawable1;
    AnimationDrawable animDrawable2;
    AnimationDrawable animDrawable3;
    TextView tvTip;
    TextView tvSize;
    TextView tvSizeUnit;
    TextView tvBtnText;
    Button btnFastClean;
    /**
     * Host captured in onAttach and cleared in onDetach; isActivityMissing tests it before the
     * code casts it to CleanPicCacheActivity.
     */
    Activity activity;
    CheckBox cbAll1;
    FrameLayout flCheckbox1;
    TextView tvCheckedSize1;
    ImageView ivPb1;
    RecyclerView recyclerView1;
    GridLayoutManager layoutManager1;
    CleanPicCacheAdapter adapter1;
    View llCenterChecked1;
    CheckBox cbAll2;
    FrameLayout flCheckbox2;
    TextView tvCheckedSize2;
    ImageView ivPb2;
    RecyclerView recyclerView2;
    GridLayoutManager layoutManager2;
    CleanPicCacheAdapter adapter2;
    View llCenterChecked2;
    CheckBox cbAll3;
    FrameLayout flCheckbox3;
    TextView tvCheckedSize3;
    ImageView ivPb3;
    View llCenterChecked3;
    RecyclerView recyclerView3;
    CleanPicCacheAdapter adapter3;
    GridLayoutManager gridLayoutManager3;
    /**
     * Replaced in initView by whatever the activity's holders return, and those same list objects
     * are handed to the adapters, so the select-all loops in onClick change the items the grids
     * show.
     */
    List<CleanPicCacheInfo> list1 = new ArrayList<>();
    List<CleanPicCacheInfo> list2 = new ArrayList<>();
    List<CleanPicCacheInfo> list3 = new ArrayList<>();
    /**
     * Last list sizes recorded by adapterNotify. While scanning, a group whose recorded size is
     * above 4 gets only item 3 redrawn instead of a full refresh.
     */
    int count1 = 0;
    int count2 = 0;
    int count3 = 0;
    /**
     * 弹窗确认删除图片
     */
    CleanWxDeleteDialog deleteDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_pic_cache;
    }


    @Override
    public void initView() {
        ImmersionBar.with(this);
        ImmersionBar.setStatusBarView(getActivity(), obtainView(R.id.v_tong_zhi_lan));

        obtainView(R.id.rl_back).setOnClickListener(this);
        tvSize = obtainView(R.id.tv_size);
        tvSizeUnit = obtainView(R.id.tv_size_unit);
        tvTip = obtainView(R.id.tv_tip);

        tvBtnText = obtainView(R.id.tv_btn_text);
        tvBtnText.setText(R.string.onekeyclear);
        btnFastClean = obtainView(R.id.btn_fastclean);
        btnFastClean.setOnClickListener(this);
        // Starts disabled; refreshCheckBoxes at the end of this method sets its real state from
        // the current selection.
        btnFastClean.setEnabled(false);

        tvCheckedSize1 = obtainView(R.id.tv_checked_size1);
        cbAll1 = obtainView(R.id.cb_all1);
        flCheckbox1 = obtainView(R.id.fl_checkbox1);
        flCheckbox1.setOnClickListener(this);
        ivPb1 = obtainView(R.id.iv_pb1);

        recyclerView1 = (RecyclerView) obtainView(R.id.recycler_view1);
        // Overriding canScrollVertically to return false means the grid never scrolls on its own.
        layoutManager1 = new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView1.setLayoutManager(layoutManager1);

        // Without a CleanPicCacheActivity host, adapter1 stays null and list1 keeps its empty
        // default.
        if (!isActivityMissing()) {
            CleanPicCacheActivity cleanPicCacheActivity = (CleanPicCacheActivity) activity;

            list1 = CleanPicCacheActivity.noExtensionPicList.get();
            adapter1 = new CleanPicCacheAdapter(list1);
            // If the scan finished before this view was built, the checkbox shows at once.
            // Otherwise the spinner shows, and its drawable must be an AnimationDrawable for the
            // cast to work.
            if (cleanPicCacheActivity.scanFinished) {
                cbAll1.setVisibility(View.VISIBLE);
                ivPb1.setVisibility(View.GONE);
            } else {
                cbAll1.setVisibility(View.GONE);
                ivPb1.setVisibility(View.VISIBLE);
                animDrawable1 = (AnimationDrawable) ivPb1.getDrawable();
                animDrawable1.start();
            }
            // Tapping any thumbnail opens the detail screen for group 1, but only once the scan
            // has finished, a host is present and AppUtil.isFastClick1500Millis reports false.
            adapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (!AppUtil.isFastClick1500Millis()
                            && !isActivityMissing()
                            && ((CleanPicCacheActivity) activity).scanFinished) {
                        UmengAgent.onEvent(getContext(), "clean_pictureclean_morepictuer_click");
                        CleanPicCacheListDetailActivity.start(CleanPicCacheMainFragment.this, 1);
                    }
                }
            });

        }

        recyclerView1.setAdapter(adapter1);
        ((SimpleItemAnimator) recyclerView1.getItemAnimator()).setSupportsChangeAnimations(false);
        // The header row opens the same detail screen through onClick.
        llCenterChecked1 = obtainView(R.id.ll_center_checked1);
        llCenterChecked1.setOnClickListener(this);

        // Group 2 repeats group 1 with cachePicList; only the list, the event name and detail
        // index 2 differ.
        tvCheckedSize2 = obtainView(R.id.tv_checked_size2);
        cbAll2 = obtainView(R.id.cb_all2);
        flCheckbox2 = obtainView(R.id.fl_checkbox2);
        flCheckbox2.setOnClickListener(this);
        ivPb2 = obtainView(R.id.iv_pb2);

        recyclerView2 = (RecyclerView) obtainView(R.id.recycler_view2);
        ((SimpleItemAnimator) recyclerView2.getItemAnimator()).setSupportsChangeAnimations(false);
        layoutManager2 = new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView2.setLayoutManager(layoutManager2);
        if (!isActivityMissing()) {
            CleanPicCacheActivity cleanPicCacheActivity = (CleanPicCacheActivity) activity;

            list2 = CleanPicCacheActivity.cachePicList.get();
            adapter2 = new CleanPicCacheAdapter(list2);
            if (cleanPicCacheActivity.scanFinished) {
                cbAll2.setVisibility(View.VISIBLE);
                ivPb2.setVisibility(View.GONE);
            } else {
                cbAll2.setVisibility(View.GONE);
                ivPb2.setVisibility(View.VISIBLE);
                animDrawable2 = (AnimationDrawable) ivPb2.getDrawable();
                animDrawable2.start();
            }
            adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (!AppUtil.isFastClick1500Millis()
                            && !isActivityMissing()
                            && ((CleanPicCacheActivity) activity).scanFinished) {
                        UmengAgent.onEvent(getContext(), "clean_pictureclean_cachemore_click");
                        CleanPicCacheListDetailActivity.start(CleanPicCacheMainFragment.this, 2);
                    }
                }
            });

        }
        recyclerView2.setAdapter(adapter2);
        llCenterChecked2 = obtainView(R.id.ll_center_checked2);
        llCenterChecked2.setOnClickListener(this);


        // Group 3 follows the same pattern with bigPicList and detail index 3.
        tvCheckedSize3 = obtainView(R.id.tv_checked_size3);
        cbAll3 = obtainView(R.id.cb_all3);
        flCheckbox3 = obtainView(R.id.fl_checkbox3);
        flCheckbox3.setOnClickListener(this);
        ivPb3 = obtainView(R.id.iv_pb3);


        recyclerView3 = (RecyclerView) obtainView(R.id.recycler_view3);
        ((SimpleItemAnimator) recyclerView3.getItemAnimator()).setSupportsChangeAnimations(false);
        gridLayoutManager3 = new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView3.setLayoutManager(gridLayoutManager3);
        if (!isActivityMissing()) {
            CleanPicCacheActivity cleanPicCacheActivity = (CleanPicCacheActivity) activity;

            list3 = CleanPicCacheActivity.bigPicList.get();
            adapter3 = new CleanPicCacheAdapter(list3);
            if (cleanPicCacheActivity.scanFinished) {
                cbAll3.setVisibility(View.VISIBLE);
                ivPb3.setVisibility(View.GONE);

            } else {
                cbAll3.setVisibility(View.GONE);
                ivPb3.setVisibility(View.VISIBLE);
                animDrawable3 = (AnimationDrawable) ivPb3.getDrawable();
                animDrawable3.start();
            }
            adapter3.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (!AppUtil.isFastClick1500Millis()
                            && !isActivityMissing()
                            && ((CleanPicCacheActivity) activity).scanFinished) {
                        UmengAgent.onEvent(getContext(), "clean_pictureclean_cachemore500_click");
                        CleanPicCacheListDetailActivity.start(CleanPicCacheMainFragment.this, 3);
                    }
                }
            });

        }
        recyclerView3.setAdapter(adapter3);
        llCenterChecked3 = obtainView(R.id.ll_center_checked3);
        llCenterChecked3.setOnClickListener(this);

        // Runs once all three adapters exist, so the labels and checkboxes start out matching the
        // holders.
        refreshSizeInfo();
        refreshCheckBoxes();
    }


    /**
     * Brings every view back in line with the shared holders: labels first, then the three
     * adapters, then each grid's visibility. Each call re-reads the holders, so it can be called
     * as often as needed.
     */
    public void adapterNotify() {
        refreshSizeInfo();
        refreshCheckBoxes();
        if (!isActivityMissing()) {
            CleanPicCacheActivity cleanPicCacheActivity = (CleanPicCacheActivity) activity;
            // Example: count1 starts at 0, so the first call does a full refresh and records a
            // size of, say, 10. Later calls during the scan see 10 > 4 and redraw only item 3, and
            // count1 stays at 10 until scanFinished forces a full refresh again. A group still at
            // 4 or fewer gets a full refresh every time.
            if (cleanPicCacheActivity.scanFinished || count1 <= 4) {
                count1 = CleanPicCacheActivity.noExtensionPicList.get().size();
                adapter1.notifyDataSetChanged();
            } else {
                adapter1.notifyItemChanged(3);
            }
            if (cleanPicCacheActivity.scanFinished || count2 <= 4) {
                count2 = CleanPicCacheActivity.cachePicList.get().size();
                adapter2.notifyDataSetChanged();
            } else {
                adapter2.notifyItemChanged(3);

            }
            if (cleanPicCacheActivity.scanFinished || count3 <= 4) {
                count3 = CleanPicCacheActivity.bigPicList.get().size();
                adapter3.notifyDataSetChanged();
            } else {
                adapter3.notifyItemChanged(3);
            }
        }
        // Each grid's visibility follows whether its list is empty. A hidden grid reappears once
        // its list gains an item, and a shown one hides once its list empties.
        if (recyclerView1.getVisibility() == View.GONE) {
            if (CleanPicCacheActivity.noExtensionPicList.get().size() > 0) {
                recyclerView1.setVisibility(View.VISIBLE);
            }
        } else {
            if (CleanPicCacheActivity.noExtensionPicList.get().size() == 0) {
                recyclerView1.setVisibility(View.GONE);
            }
        }
        if (recyclerView2.getVisibility() == View.GONE) {
            if (CleanPicCacheActivity.cachePicList.get().size() > 0) {
                recyclerView2.setVisibility(View.VISIBLE);
            }
        } else {
            if (CleanPicCacheActivity.cachePicList.get().size() == 0) {
                recyclerView2.setVisibility(View.GONE);
            }
        }
        if (recyclerView3.getVisibility() == View.GONE) {
            if (CleanPicCacheActivity.bigPicList.get().size() > 0) {
                recyclerView3.setVisibility(View.VISIBLE);
            }
        } else {
            if (CleanPicCacheActivity.bigPicList.get().size() == 0) {
                recyclerView3.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 刷新占用大小信息
     */
    private void refreshSizeInfo() {
        if (!isActivityMissing()) {
            CleanPicCacheActivity cleanPicCacheActivity = (CleanPicCacheActivity) activity;
            String picSizeAndUnit = AppUtil.formetSizeThreeNumber(CleanPicCacheActivity.getAllTotalSize());

            tvSize.setText("" + CleanPicCacheActivity.getAllPicNum());  //张数
            tvTip.setText(getString(R.string.clean_pic_cache_tip, picSizeAndUnit));
        }
    }

    /**
     * 刷新每个的checkbox状态和大小信息
     */
    private void refreshCheckBoxes() {
        if (!isActivityMissing()) {
            CleanPicCacheActivity cleanPicCacheActivity = (CleanPicCacheActivity) activity;
            if (CleanPicCacheActivity.noExtensionPicList.get().size() > 0) {
                flCheckbox1.setClickable(true);

                if (CleanPicCacheActivity.noExtensionPicCount.get() > 0) {
                    cbAll1.setChecked(true);
                    tvCheckedSize1.setText("已选" + CleanPicCacheActivity.noExtensionPicCount.get() + "张");
                    tvCheckedSize1.setTextColor(getResources().getColor(R.color.color_666666));
                } else {
                    cbAll1.setChecked(false);
                    tvCheckedSize1.setText(CleanPicCacheActivity.noExtensionPicList.get().size() + "张");
                    tvCheckedSize1.setTextColor(getResources().getColor(com.seldeno.next.R.color.chat_tip_color));
                }
            } else {
                cbAll1.setChecked(false);
                flCheckbox1.setClickable(false);

                tvCheckedSize1.setText("未发现");
                tvCheckedSize1.setTextColor(getResources().getColor(com.seldeno.next.R.color.chat_tip_color));
                cbAll1.setVisibility(View.INVISIBLE);
            }

            // 缓存图片的情况
            if (CleanPicCacheActivity.cachePicList.get().size() > 0) {
                flCheckbox2.setClickable(true);

                if (CleanPicCacheActivity.selectedCachePicCount.get() > 0) {
                    cbAll2.setChecked(true);
                    tvCheckedSize2.setText("已选" + CleanPicCacheActivity.selectedCachePicCount.get() + "张");
                    tvCheckedSize2.setTextColor(getResources().getColor(R.color.color_666666));
                } else {
                    cbAll2.setChecked(false);
                    tvCheckedSize2.setText(CleanPicCacheActivity.cachePicList.get().size() + "张");
                    tvCheckedSize2.setTextColor(getResources().getColor(com.seldeno.next.R.color.chat_tip_color));
                }
            } else {
                cbAll2.setChecked(false);
                flCheckbox2.setClickable(false);

                tvCheckedSize2.setText("未发现");
                tvCheckedSize2.setTextColor(getResources().getColor(com.seldeno.next.R.color.chat_tip_color));
                cbAll2.setVisibility(View.INVISIBLE);
            }
            // 大图的情况
            if (CleanPicCacheActivity.bigPicList.get().size() > 0) {
                flCheckbox3.setClickable(true);

                if (CleanPicCacheActivity.selectedBigPicCount.get() > 0) {
                    cbAll3.setChecked(true);
                    tvCheckedSize3.setText("已选" + CleanPicCacheActivity.selectedBigPicCount.get() + "张");
                    tvCheckedSize3.setTextColor(getResources().getColor(R.color.color_666666));
                } else {
                    cbAll3.setChecked(false);
                    tvCheckedSize3.setText(CleanPicCacheActivity.bigPicList.get().size() + "张");
                    tvCheckedSize3.setTextColor(getResources().getColor(com.seldeno.next.R.color.chat_tip_color));
                }
            } else {
                cbAll3.setChecked(false);
                flCheckbox3.setClickable(false);

                tvCheckedSize3.setText("未发现");
                tvCheckedSize3.setTextColor(getResources().getColor(com.seldeno.next.R.color.chat_tip_color));
                cbAll3.setVisibility(View.INVISIBLE);
            }
            // The label always shows the selected total, but the button is enabled only after the
            // scan. For example, 5 selected mid-scan shows "一键清理 5张" on a disabled button.
            if (cleanPicCacheActivity.getAllPicSelectedNum() > 0) {
                if (cleanPicCacheActivity.scanFinished) {
                    btnFastClean.setEnabled(true);

                } else {
                    btnFastClean.setEnabled(false);
                }
                tvBtnText.setText("一键清理 " + cleanPicCacheActivity.getAllPicSelectedNum() + "张");
            } else {
                btnFastClean.setEnabled(false);
                tvBtnText.setText("一键清理");
            }
        }

    }

    @Override
    public void initData() {
    }


    @Override
    protected void lazyLoad() {
    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        adapterNotify();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }


    /**
     * Stops and drops any running spinner, then shows all three checkboxes, even for empty groups.
     * It checks each box by its group's selected count and enables the button only when something
     * is selected. Unlike refreshCheckBoxes, it leaves the labels alone and doesn't test
     * scanFinished.
     */
    public void loadDataComplete() {
        if (animDrawable1 != null) {
            animDrawable1.stop();
            animDrawable1 = null;
        }
        if (animDrawable2 != null) {
            animDrawable2.stop();
            animDrawable2 = null;
        }
        if (animDrawable3 != null) {
            animDrawable3.stop();
            animDrawable3 = null;
        }
        cbAll1.setVisibility(View.VISIBLE);
        ivPb1.setVisibility(View.GONE);
        cbAll2.setVisibility(View.VISIBLE);
        ivPb2.setVisibility(View.GONE);
        cbAll3.setVisibility(View.VISIBLE);
        ivPb3.setVisibility(View.GONE);

        if (!isActivityMissing()) {
            CleanPicCacheActivity cleanPicCacheActivity = (CleanPicCacheActivity) getActivity();
            if (CleanPicCacheActivity.noExtensionPicCount.get() > 0) {
                cbAll1.setChecked(true);
            } else {
                cbAll1.setChecked(false);
            }
            if (CleanPicCacheActivity.selectedCachePicCount.get() > 0) {
                cbAll2.setChecked(true);
            } else {
                cbAll2.setChecked(false);
            }
            if (CleanPicCacheActivity.selectedBigPicCount.get() > 0) {
                cbAll3.setChecked(true);
            } else {
                cbAll3.setChecked(false);
            }

            if (cleanPicCacheActivity.getAllPicSelectedNum() > 0) {
                btnFastClean.setEnabled(true);
            } else {
                btnFastClean.setEnabled(false);
            }
        }

    }

    /**
     * True when no host is attached or the host isn't a CleanPicCacheActivity; the casts to that
     * class sit behind this test.
     */
    private boolean isActivityMissing() {
        return activity == null || !(activity instanceof CleanPicCacheActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (animDrawable1 != null) {
            animDrawable1.stop();
            animDrawable1 = null;
        }
        if (animDrawable2 != null) {
            animDrawable2.stop();
            animDrawable2 = null;
        }
        if (animDrawable3 != null) {
            animDrawable3.stop();
            animDrawable3 = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;
            case R.id.btn_fastclean:
                // Ignores the click when AppUtil.isFastClick1500Millis reports a fast click or no
                // CleanPicCacheActivity host is attached.
                if (!AppUtil.isFastClick1500Millis() && !isActivityMissing()) {
                    CleanPicCacheActivity cleanPicCacheActivity = (CleanPicCacheActivity) activity;
                    // Adds up the selected counts of the three groups. For example, 2 + 0 + 7 = 9,
                    // and that total goes into the dialog text.
                    int selectedSize = CleanPicCacheActivity.noExtensionPicCount.get() + CleanPicCacheActivity.selectedCachePicCount.get() + CleanPicCacheActivity.selectedBigPicCount.get();
                    // The confirmation dialog counts the selected pictures of all three groups. If
                    // the sum is 0, deletion starts at once without asking.
                    if (selectedSize <= 0) {
                        deleteCheckedPics();
                        return;
                    }
                    // The title, button text, highlight and outside-touch setting are applied once
                    // at creation. sure() starts the deletion and cancel() only dismisses.
                    if (deleteDialog == null && getActivity() != null) {
                        deleteDialog = new CleanWxDeleteDialog(getActivity(), new CleanWxDeleteDialog.DialogListener() {
                            @Override
                            public void sure() {
                                UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_pictureclean_cache_frameconfirmation_click");
                                deleteCheckedPics();
                            }

                            @Override
                            public void cancel() {
                                deleteDialog.dismiss();
                            }
                        });
                        deleteDialog.setDialogTitle(getString(R.string.clean_sure_delete));
                        deleteDialog.setBtnSureText(CleanAppApplication.getInstance().getString(R.string.clean_delete));
                        deleteDialog.setBtnSureHighlight(false);
                        deleteDialog.setCanceledOnTouchOutside(false);
                    }
                    // The content is rebuilt on every show so the count matches the current
                    // selection. Html.fromHtml lets the string resource carry markup.
                    deleteDialog.setDialogContent(Html.fromHtml(String.format(getContext().getString(R.string.clean_pic_cache_delete_dialog),
                            selectedSize)));
                    deleteDialog.show();
                }
                break;
            case R.id.fl_checkbox1:
                // Select-all toggle for group 1, based on the checkbox's current state. If
                // checked, it unchecks every item and sets the count and size to zero. If
                // unchecked, it checks every item, sets the count to the list size and sets the
                // size to headerPicSize. Example: a 6-item list sets noExtensionPicCount to 6.
                if (!isActivityMissing()) {
                    UmengAgent.onEvent(getContext(), "clean_ljpictureclean_checkbutton_click");
                    CleanPicCacheActivity cleanPicCacheActivity = (CleanPicCacheActivity) this.activity;
                    if (cleanPicCacheActivity.scanFinished) {
                        if (cbAll1.isChecked()) {
                            for (CleanPicCacheInfo info : list1) {
                                if (info != null) {
                                    info.setChecked(false);

                                }
                            }
                            cbAll1.setChecked(false);
                            CleanPicCacheActivity.noExtensionPicCount.set(0);
                            CleanPicCacheActivity.noExtensionPicSize.set(0);
                        } else {
                            for (CleanPicCacheInfo info : list1) {
                                info.setChecked(true);
                            }
                            cbAll1.setChecked(true);
                            CleanPicCacheActivity.noExtensionPicCount.set(list1.size());
                            CleanPicCacheActivity.noExtensionPicSize.set(CleanPicCacheActivity.headerPicSize.get());
                        }

                    } else {
                        // scan still running: leave without refreshing
                        break;
                    }
                }
                // After a toggle, refreshes the labels, grids and visibility so the header totals
                // and button match the new selection.
                adapterNotify();
                break;
            // The same toggle for group 2, which uses cachePicSize as the full-selection size.
            case R.id.fl_checkbox2:
                if (!isActivityMissing()) {
                    UmengAgent.onEvent(getContext(), "clean_pictureclean_cache_click");
                    CleanPicCacheActivity cleanPicCacheActivity1 = (CleanPicCacheActivity) activity;
                    if (cleanPicCacheActivity1.scanFinished) {
                        if (cbAll2.isChecked()) {
                            for (CleanPicCacheInfo info : list2) {
                                if (info != null) {
                                    info.setChecked(false);

                                }
                            }
                            cbAll2.setChecked(false);
                            CleanPicCacheActivity.selectedCachePicCount.set(0);
                            CleanPicCacheActivity.selectedCachePicSize.set(0);
                        } else {
                            for (CleanPicCacheInfo info : list2) {
                                info.setChecked(true);

                            }
                            cbAll2.setChecked(true);
                            CleanPicCacheActivity.selectedCachePicCount.set(list2.size());
                            CleanPicCacheActivity.selectedCachePicSize.set(CleanPicCacheActivity.cachePicSize.get());
                        }
                    } else {
                        break;
                    }

                }
                adapterNotify();
                break;
            // The same toggle for group 3, which uses bigPicSize as the full-selection size.
            case R.id.fl_checkbox3:
                if (!isActivityMissing()) {
                    UmengAgent.onEvent(getContext(), "clean_pictureclean_cache500_click");
                    CleanPicCacheActivity cleanPicCacheActivity = (CleanPicCacheActivity) activity;
                    if (cleanPicCacheActivity.scanFinished) {
                        if (cbAll3.isChecked()) {
                            for (CleanPicCacheInfo info : list3) {
                                if (info != null) {
                                    info.setChecked(false);

                                }
                            }
                            cbAll3.setChecked(false);
                            CleanPicCacheActivity.selectedBigPicCount.set(0);
                            CleanPicCacheActivity.selectedBigPicSize.set(0);
                        } else {
                            for (CleanPicCacheInfo info : list3) {
                                info.setChecked(true);

                            }
                            cbAll3.setChecked(true);
                            CleanPicCacheActivity.selectedBigPicCount.set(list3.size());
                            CleanPicCacheActivity.selectedBigPicSize.set(CleanPicCacheActivity.bigPicSize.get());
                        }
                    } else {
                        break;
                    }
                }
                adapterNotify();
                break;
            // Opens the detail screen for group 1 under the same conditions as tapping one of its
            // thumbnails.
            case R.id.ll_center_checked1:
            case R.id.recycler_view1:
                if (!AppUtil.isFastClick1500Millis()
                        && !isActivityMissing()
                        && ((CleanPicCacheActivity) activity).scanFinished) {
                    UmengAgent.onEvent(getContext(), "clean_pictureclean_morepictuer_click");
                    CleanPicCacheListDetailActivity.start(this, 1);
                }
                break;
            case R.id.ll_center_checked2:
            case R.id.recycler_view2:
                if (!AppUtil.isFastClick1500Millis()
                        && !isActivityMissing()
                        && ((CleanPicCacheActivity) activity).scanFinished) {
                    UmengAgent.onEvent(getContext(), "clean_pictureclean_cachemore_click");
                    CleanPicCacheListDetailActivity.start(this, 2);
                }
                break;
            case R.id.ll_center_checked3:
            case R.id.recycler_view3:
                if (!AppUtil.isFastClick1500Millis()
                        && !isActivityMissing()
                        && ((CleanPicCacheActivity) activity).scanFinished) {
                    UmengAgent.onEvent(getContext(), "clean_pictureclean_cachemore500_click");
                    CleanPicCacheListDetailActivity.start(this, 3);
                }
                break;

        }
    }

    /**
     * Logs the tap. The new-user event is logged only once per app version: the pref key includes
     * appVersionName and defaults to true, so the first call stores false and later calls in that
     * version skip it.
     */
    private void deleteCheckedPics() {
        UmengAgent.onEvent(CleanAppApplication.getInstance(), "clean_pictureclean_clearmaster_click");
        if (PrefsCleanUtil.getInstance().getBoolean("clean_newuser_pictureclean_clearmaster_click" + CleanAppApplication.appVersionName, true)) {
            UmengAgent.onEvent(getActivity(), "clean_newuser_pictureclean_clearmaster_click");
            PrefsCleanUtil.getInstance().putBoolean("clean_newuser_pictureclean_clearmaster_click" + CleanAppApplication.appVersionName, false);
        }

        if (!isActivityMissing()) {
            CleanPicCacheActivity cleanPicCacheActivity = (CleanPicCacheActivity) activity;
            // The selected size is read before deleteCheckedFile(false) runs, so the value passed
            // on is the size that was selected before deletion.
            long selectedGarbageSize = cleanPicCacheActivity.getAllPicSelectedSize();
            cleanPicCacheActivity.deleteCheckedFile(false);

            // With a network, passes the size and source tags to CleaningGarbageActivity and
            // closes this screen. Without one, it stays here and refreshes to show what remains.
            if (NetworkUtil.hasNetWork()) {
                Intent intent = new Intent(getActivity(), CleaningGarbageActivity.class);
                intent.putExtra("garbageSize", selectedGarbageSize);
                intent.putExtra("clean_comefrom", "clean_comefrom_pic_cache");
                intent.putExtra("clean_content", "clean_content_pic_cache");
                startActivity(intent);
                getActivity().finish();
            } else {
                adapterNotify();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        adapterNotify();
    }
}
