/*
 * Hosts three paged lists of scanned pictures, one CleanPhotoDiskScanFragment per mode (no
 * extension, cache, big), with a row of three tabs above the pager. The tab to open comes from the
 * KEY_PARAM1 extra set by start. initView wires the views and click listeners. initData posts the
 * fragment and adapter setup, which then highlights the chosen tab, moves the pager to it and
 * fills the count labels from static lists on CleanPicCacheActivity. Tab clicks and swipes both
 * reach highlightTab through the page-change listener. Leaving returns RESULT_OK and also finishes
 * CleanPicCacheActivity once no pictures remain.
 */
package com.eldatix.clean.piccache;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldeno.next.common.commonutils.immersionBar.ImmersionBar;
import com.mc.clean.R;
import com.eldatix.clean.activity.BaseFragmentActivity;
import com.eldatix.clean.adapter.FragmentPagerAdapter;
import com.eldatix.clean.manager.AppManager;
import com.eldatix.clean.model.BackHandledFragment;
import com.eldatix.clean.model.BackHandledInterface;

import java.util.ArrayList;

public class CleanPicCacheListDetailActivity extends BaseFragmentActivity implements View.OnClickListener, BackHandledInterface {
    View backView;
    ViewPager viewPager;
    /**
     * Pager index from 0 to 2; it starts at 0, and the mapping in initData leaves it unchanged for
     * any initialTab other than 1, 2 or 3.
     */
    private int selectedTab = 0;
    private TextView tab1Text, tab2Text, tab3Text, tab1NumText, tab2NumText, tab3NumText;
    private ArrayList<Fragment> fragments;

    FragmentPagerAdapter pagerAdapter;
    /**
     * One-based tab number from the launch intent; 0 when the extra is absent.
     */
    int initialTab;

    @Override
    public void doSomeThingBeforeSetContentView() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_pic_cache_list_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate; the posted setup in initData reads it only when its runnable
        // runs.
        initialTab=getIntent().getIntExtra("KEY_PARAM1",0);
    }

    @Override
    public void initView() {
        ImmersionBar.with(this);
        ImmersionBar.setStatusBarView(this, findViewById(R.id.v_tong_zhi_lan));
        viewPager = findViewById(R.id.view_pager);
        backView = findViewById(R.id.rl_back);
        backView.setOnClickListener(this);
        tab1Text = findViewById(R.id.tv_tab_1);
        tab2Text = findViewById(R.id.tv_tab_2);
        tab3Text = findViewById(R.id.tv_tab_3);
        tab1NumText = findViewById(R.id.tv_tab_1_num);
        tab2NumText = findViewById(R.id.tv_tab_2_num);
        tab3NumText = findViewById(R.id.tv_tab_3_num);
        LinearLayout tab1 = findViewById(R.id.tab_1);
        LinearLayout tab2 = findViewById(R.id.tab_2);
        LinearLayout tab3 = findViewById(R.id.tab_3);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);

    }

    @Override
    public void initData() {

        // 异步初始化 fragments
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // A repeated run reuses the list, emptying it first so it holds just the three new
                // fragments.
                if (fragments == null) {
                    fragments = new ArrayList<Fragment>();
                } else {
                    fragments.clear();
                }
                CleanPhotoDiskScanFragment fragment1 = CleanPhotoDiskScanFragment.getInstance(CleanPhotoDiskScanFragment.MODE_NO_EXTENSION_PIC);
                CleanPhotoDiskScanFragment fragment2 = CleanPhotoDiskScanFragment.getInstance(CleanPhotoDiskScanFragment.MODE_CACHE_PIC);
                CleanPhotoDiskScanFragment fragment3 = CleanPhotoDiskScanFragment.getInstance(CleanPhotoDiskScanFragment.MODE_BIG_PIC);
                fragments.add(fragment1);
                fragments.add(fragment2);
                fragments.add(fragment3);

                pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
                // A limit of 2 around any of the three pages keeps all three fragments alive, so
                // switching tabs does not destroy them.
                viewPager.setOffscreenPageLimit(2);

                viewPager.setAdapter(pagerAdapter);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        highlightTab(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                // Maps the one-based tab number to a pager index: 1 to 0, 2 to 1, 3 to 2.
                if(initialTab ==1){
                    selectedTab=0;
                }else if (initialTab ==2){
                    selectedTab=1;
                }else if (initialTab ==3){
                    selectedTab=2;
                }
                // setCurrentItem reports onPageSelected only when the index changes, so index 0 on
                // a fresh pager would otherwise stay unhighlighted.
                highlightTab(selectedTab);
                viewPager.setCurrentItem(selectedTab,false);
                updateSize();
            }
        });

    }

    /**
     * Each tab count is the size of the matching static list on CleanPicCacheActivity, read
     * through its holder's get(); a null holder or null content shows 0.
     */
    public void updateSize() {

        if (CleanPicCacheActivity.noExtensionPicList != null && CleanPicCacheActivity.noExtensionPicList.get() != null) {
            tab1NumText.setText("" + CleanPicCacheActivity.noExtensionPicList.get().size());
        } else {
            tab1NumText.setText("0");
        }
        if (CleanPicCacheActivity.cachePicList != null && CleanPicCacheActivity.cachePicList.get() != null) {
            tab2NumText.setText("" + CleanPicCacheActivity.cachePicList.get().size());
        } else {
            tab2NumText.setText("0");
        }
        if (CleanPicCacheActivity.bigPicList != null && CleanPicCacheActivity.bigPicList.get() != null) {
            tab3NumText.setText("" + CleanPicCacheActivity.bigPicList.get().size());
        } else {
            tab3NumText.setText("0");
        }
    }

    /**
     * The selected tab label gets the theme colour and fake bold, the other two grey
     * (color_333333) and normal weight; positions outside 0 to 2 change nothing.
     */
    private void highlightTab(int position) {
        switch (position) {
            case 0:
                tab1Text.setTextColor(getResources().getColor(R.color.clean_theme_color));
                tab2Text.setTextColor(getResources().getColor(com.seldeno.next.R.color.color_333333));
                tab3Text.setTextColor(getResources().getColor(com.seldeno.next.R.color.color_333333));

                tab1Text.getPaint().setFakeBoldText(true);
                tab2Text.getPaint().setFakeBoldText(false);
                tab3Text.getPaint().setFakeBoldText(false);

                break;
            case 1:
                tab1Text.setTextColor(getResources().getColor(com.seldeno.next.R.color.color_333333));
                tab2Text.setTextColor(getResources().getColor(R.color.clean_theme_color));
                tab3Text.setTextColor(getResources().getColor(com.seldeno.next.R.color.color_333333));

                tab1Text.getPaint().setFakeBoldText(false);
                tab2Text.getPaint().setFakeBoldText(true);
                tab3Text.getPaint().setFakeBoldText(false);

                break;
            case 2:
                tab1Text.setTextColor(getResources().getColor(com.seldeno.next.R.color.color_333333));
                tab2Text.setTextColor(getResources().getColor(com.seldeno.next.R.color.color_333333));
                tab3Text.setTextColor(getResources().getColor(R.color.clean_theme_color));

                tab1Text.getPaint().setFakeBoldText(false);
                tab2Text.getPaint().setFakeBoldText(false);
                tab3Text.getPaint().setFakeBoldText(true);

                break;
            default:
                break;
        }
    }


    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.tab_1:
                // Jumps without animation; onPageSelected then updates the tab highlight.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.tab_2:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.tab_3:
                viewPager.setCurrentItem(2, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        //照片全部删除之后
        if(CleanPicCacheActivity.getAllPicNum()==0){
            AppManager.getAppManager().finishActivity(CleanPicCacheActivity.class);
        }
        // RESULT_OK is set on every exit through onBackPressed, which both the system back key and
        // rl_back use, for the launching fragment's onActivityResult.
        setResult(RESULT_OK);
        finish();

    }


    /**
     * Opens this screen from a fragment with request code 0, so the result reaches that fragment;
     * param1 is the one-based tab to show first.
     */
    public  static  void  start(Fragment fragment, int param1){
        Intent intent = new Intent(fragment.getContext(), CleanPicCacheListDetailActivity.class);
        intent.putExtra("KEY_PARAM1", param1);
        fragment.startActivityForResult(intent,0);
    }



}
