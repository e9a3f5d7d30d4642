/*
 * Shows a document-cleaning screen with five tabs, DOC, PDF, PPT, XLS and TXT, each backed by its
 * own fragment in a ViewPager. initView reads the source extra, broadcasts a media-scan request
 * for the external storage root, and wires the title, back button and tab views; initData then
 * builds the fragment list and adapter. Tab taps and page swipes both feed updateTabColors, which
 * highlights one tab in the theme color, while UnderLineView follows the scroll offset. Back opens
 * FragmentViewPagerMainActivity when the screen was reached from the float or notify entry points.
 */
package com.eldatix.clean.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.adapter.FragmentPagerAdapter;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.fragment.CleanAllDOCFragment;
import com.eldatix.clean.fragment.CleanAllPDFFragment;
import com.eldatix.clean.fragment.CleanAllPPTFragment;
import com.eldatix.clean.fragment.CleanAllTXTFragment;
import com.eldatix.clean.fragment.CleanAllXLSFragment;
import com.eldatix.clean.model.BackHandledFragment;
import com.eldatix.clean.model.BackHandledInterface;
import com.eldatix.clean.view.UnderLineView;

import java.util.ArrayList;

/**
 * 文档清理
 */
public class DocumentActivity extends BaseFragmentActivity implements
		View.OnClickListener, BackHandledInterface {
	private ViewPager viewPager;
	/**
	 * Page shown when the pager is first set up; it stays 0, so the DOC tab opens first.
	 */
	private int selectedPosition = 0;
	private TextView docTab;
	private TextView pdfTab;
	private TextView pptTab;
	private TextView xlsTab;
	private TextView txtTab;
	private UnderLineView underLineView;
	private View bottomLineView;
	private String comeFrom;
	FragmentPagerAdapter pagerAdapter;
	/**
	 * Set only by tab taps, always to one of the five type strings.
	 */
	private String currentType = "";

	@Override
	public void doSomeThingBeforeSetContentView() {
	}

	@Override
	public int getContentViewId() {
		// Sets the slide-in-from-right transition alongside returning the layout.
		overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_to_left);
		return R.layout.activity_clean_document;
	}

	@Override
	public void initView() {
		// comeFrom is null when the extra is absent; onBackPressed compares with the literal
		// first, so null just skips the redirect.
		comeFrom = getIntent().getStringExtra("clean_comefrom");
		sendSdcardScanFileBroadcast(this);
		initViews();
	}

	@Override
	public void setSelectedFragment(BackHandledFragment selectedFragment) {
		this.selectedFragment = selectedFragment;
	}

	public void sendSdcardScanFileBroadcast(Context context) {
		Intent intent;
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
		} else {
			intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		}
		try {
			intent.setData(Uri.parse("file://"
					+ Environment.getExternalStorageDirectory()
							.getAbsolutePath()));
			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		// The title view id comes from the com.seldeno.next resource package, not the app's own R.
		TextView title = (TextView) findViewById(com.seldeno.next.R.id.tv_title);
		title.setText(getString(R.string.clean_doc));
		RelativeLayout back = (RelativeLayout) findViewById(R.id.rl_back);

		viewPager = (ViewPager) findViewById(R.id.packpage_vPager);
		docTab = (TextView) findViewById(R.id.tv_doc);
		pdfTab = (TextView) findViewById(R.id.tv_pdf);
		pptTab = (TextView) findViewById(R.id.tv_ppt);
		xlsTab = (TextView) findViewById(R.id.tv_xls);
		txtTab = (TextView) findViewById(R.id.tv_txt);
		// The separate bottom line is hidden; the underline view, split into five slots, marks the
		// current tab instead.
		bottomLineView = findViewById(R.id.bottom_line_view);
		bottomLineView.setVisibility(View.GONE);
		underLineView = (UnderLineView) findViewById(R.id.underline_view);
		underLineView.setCounts(5);
		// The back area and all five tabs route to onClick.
		back.setOnClickListener(this);
		docTab.setOnClickListener(this);
		pdfTab.setOnClickListener(this);
		pptTab.setOnClickListener(this);
		xlsTab.setOnClickListener(this);
		txtTab.setOnClickListener(this);
	}

	@Override
	public void initData() {
		initFragments();
	}

	private void initFragments() {
		// List order fixes the page indices: DOC 0, PDF 1, PPT 2, XLS 3, TXT 4. onClick and
		// onPageSelected use the same numbering, so reordering here means changing both.
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		list.add(new CleanAllDOCFragment());
		list.add(new CleanAllPDFFragment());
		list.add(new CleanAllPPTFragment());
		list.add(new CleanAllXLSFragment());
		list.add(new CleanAllTXTFragment());
		
		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(),
				list);
		setupViewPager(selectedPosition);
	}

	private void setupViewPager(int position) {
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setCurrentItem(position);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sent again on every resume as well as from initView, so a scan is requested each time
		// the screen comes back.
		sendSdcardScanFileBroadcast(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengAgent.onPause(this, CleanAppManagerActivity.class.getSimpleName());
	}

	private BackHandledFragment selectedFragment;

	@Override
	public void onBackPressed() {
		// From the float or notify entry points the main pager activity is started and this one
		// finished; super.onBackPressed still runs afterwards in every case.
		if ("clean_comefrom_float".equals(comeFrom)
				|| "clean_comefrom_notify".equals(comeFrom)) {
			Intent intent = new Intent(this, FragmentViewPagerMainActivity.class);
			startActivity(intent);
			finish();
		}
		super.onBackPressed();
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int position, float offset,
				int offsetPixels) {
			// The underline follows the page index plus the fractional scroll offset; for example,
			// position 1 with offset 0.5 is halfway between PDF and PPT. requestLayout is called
			// on each scroll callback.
			underLineView.setXY(position, offset);
			viewPager.requestLayout();
		}

		@Override
		public void onPageSelected(int position) {
			// Any position past 3 falls to the TXT branch.
			if (position == 0) {
				updateTabColors("doc");
			} else if (position == 1) {
				updateTabColors("pdf");
			} else if (position == 2) {
				updateTabColors("ppt");
			} else if (position == 3) {
				updateTabColors("xls");
			} else {
				updateTabColors("txt");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			onBackPressed();
			break;
		case R.id.tv_doc:
			currentType = "doc";
			updateTabColors(currentType);
			// Passing false jumps straight to the page without smooth scrolling, and the tab color
			// is set directly here as well.
			viewPager.setCurrentItem(0, false);
			break;
		case R.id.tv_pdf:
			currentType = "pdf";
			updateTabColors(currentType);
			viewPager.setCurrentItem(1, false);
			break;
		case R.id.tv_ppt:
			currentType = "ppt";
			updateTabColors(currentType);
			viewPager.setCurrentItem(2, false);
			break;
		// TXT maps to page 4 and XLS to page 3, following the fragment list order rather than the
		// order of these cases.
		case R.id.tv_txt:
			currentType = "txt";
			updateTabColors(currentType);
			viewPager.setCurrentItem(4, false);
			break;
		case R.id.tv_xls:
			currentType = "xls";
			updateTabColors(currentType);
			viewPager.setCurrentItem(3, false);
			break;
		}
	}

	/**
	 * Exactly one tab gets clean_theme_color and the other four get color_999999; a string outside
	 * the five types changes nothing. tabType must not be null, since equals is called on it.
	 */
	private void updateTabColors(String tabType) {
		if (tabType.equals("doc")) {
			docTab.setTextColor(getResources()
					.getColor(R.color.clean_theme_color));
			pdfTab.setTextColor(getResources().getColor(R.color.color_999999));
			pptTab.setTextColor(getResources().getColor(R.color.color_999999));
			xlsTab.setTextColor(getResources().getColor(R.color.color_999999));
			txtTab.setTextColor(getResources().getColor(R.color.color_999999));
		} else if (tabType.equals("pdf")) {
			docTab.setTextColor(getResources().getColor(R.color.color_999999));
			pdfTab.setTextColor(getResources()
					.getColor(R.color.clean_theme_color));
			pptTab.setTextColor(getResources().getColor(R.color.color_999999));
			xlsTab.setTextColor(getResources().getColor(R.color.color_999999));
			txtTab.setTextColor(getResources().getColor(R.color.color_999999));
		} else if (tabType.equals("ppt")) {
			docTab.setTextColor(getResources().getColor(R.color.color_999999));
			pdfTab.setTextColor(getResources().getColor(R.color.color_999999));
			pptTab.setTextColor(getResources()
					.getColor(R.color.clean_theme_color));
			xlsTab.setTextColor(getResources().getColor(R.color.color_999999));
			txtTab.setTextColor(getResources().getColor(R.color.color_999999));
		} else if (tabType.equals("xls")) {
			docTab.setTextColor(getResources().getColor(R.color.color_999999));
			pdfTab.setTextColor(getResources().getColor(R.color.color_999999));
			pptTab.setTextColor(getResources().getColor(R.color.color_999999));
			xlsTab.setTextColor(getResources()
					.getColor(R.color.clean_theme_color));
			txtTab.setTextColor(getResources().getColor(R.color.color_999999));
		}else if (tabType.equals("txt")) {
			docTab.setTextColor(getResources().getColor(R.color.color_999999));
			pdfTab.setTextColor(getResources().getColor(R.color.color_999999));
			pptTab.setTextColor(getResources().getColor(R.color.color_999999));
			xlsTab.setTextColor(getResources().getColor(R.color.color_999999));
			txtTab.setTextColor(getResources()
					.getColor(R.color.clean_theme_color));
		}
	}
}
