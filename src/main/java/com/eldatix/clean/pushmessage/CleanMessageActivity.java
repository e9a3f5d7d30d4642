/*
 * Shows the pushed-message list. The presenter supplies the list the adapter is built on, then
 * calls back onLoadDataComplete, onNewData and onLoadCountAllMessage. Each of the first two
 * refreshes the list, cancels the system notification of every listed message and then reports
 * back through onMessagesShown. The list is reversed and stacked from the end, so adapter position
 * 0 sits at the bottom. A floating "more" bar counts items not yet in view and hides once the user
 * scrolls to them. Taps on an item's content or photo open a browser page or a photo viewer,
 * chosen by message type.
 */
package com.eldatix.clean.pushmessage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldeno.next.common.base.BaseActivity;
import com.seldeno.next.common.commonutils.PhoneSystemUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mc.clean.R;
import com.eldatix.clean.activity.CleanBrowserActivity;
import com.eldatix.clean.activity.FragmentViewPagerMainActivity;
import com.eldatix.clean.entity.UmengMessageEvent;
import com.eldatix.clean.push.UmengAgent;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.DisplayUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NotifyPushDataUtil;
import com.eldatix.clean.util.PrefsCleanUtil;

import de.greenrobot.event.EventBus;

/**
 * Acts as the view side of the message contract, using the mPresenter and mModel fields from
 * BaseActivity; onCreate asks for data only after super.onCreate has returned.
 */
public class CleanMessageActivity extends BaseActivity<CleanMessageDetailPresenter, CleanMessageModel> implements View.OnClickListener, CleanMessageContract.CleanMessageView {

	public static final String MESSAGE_ID = "MESSAGE_ID";

	RecyclerView recyclerView;
	CleanMessageAdapter adapter;
	LinearLayoutManager layoutManager;

	FrameLayout historyLayout;

	TextView countText;
	View emptyView;
	View footerView;
	View headerView;
	LinearLayout moreLayout;
	TextView newCountText;

	//点击的消息
	CleanMessage clickedMessage;

	/**
	 * Count from the latest onNewData call; while the presenter reports new data, the scroll
	 * listener and the more bar's click use it as the position to reach.
	 */
	int newDataCount = 0;

	int scrollPosition;


	@Override
	protected void initImmersionBar() {
		super.initImmersionBar();
		View topView = findViewById(R.id.status_bar_view);
		mImmersionBar.statusBarView(topView)//沉浸式，使用该属性指定一个 View，
				// Bar 的高度由状态栏高度决定B
				.statusBarDarkFont(true, 0.2f)//状态栏字体是深色，不写默认为亮色
				.init();
	}

	int initVisitPosition = 0;

	@Override
	public int getLayoutId() {
		return R.layout.activity_clean_message;
	}

	@Override
	public void initPresenter() {
		mPresenter.setVM(this, mModel);
	}


	@Override
	public void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPresenter.loadData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);		
		// setIntent makes later getIntent calls return this intent rather than the one that first
		// launched the activity, so it has to come before handleNewIntent.
		setIntent(intent);
		mPresenter.handleNewIntent();
	}

	@Override
	public void initView() {
		findViewById(R.id.button).setOnClickListener(this);
		// The button wired to addMessage in onClick is visible only when the private log flag is
		// on.
		if (Constants.PRIVATE_LOG_CONTROLER)
			findViewById(R.id.button).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.button).setVisibility(View.GONE);
		historyLayout = findViewById(R.id.fl_history);
		historyLayout.setOnClickListener(this);
		findViewById(R.id.rl_back).setOnClickListener(this);
		countText = findViewById(R.id.tv_count_message);


		// Inflated without a parent because the adapter adds them later as its empty view and
		// footer.
		emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_clean_message, null);
		footerView = LayoutInflater.from(mContext).inflate(R.layout.item_clean_message_footer, null);
		// A plain 20dp spacer used as the list header; it needs RecyclerView.LayoutParams because
		// it becomes a RecyclerView child.
		headerView = new View(this);
		headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 20)));

		layoutManager = new LinearLayoutManager(mContext);
		// Together these put adapter position 0 at the bottom edge and fill upward, so
		// scrollToPosition(0) shows the bottom of the list and higher positions lie above it.
		layoutManager.setStackFromEnd(true);
		layoutManager.setReverseLayout(true);
		recyclerView = findViewById(R.id.list_view);
		recyclerView.setLayoutManager(layoutManager);
		// The callbacks below only call notifyDataSetChanged, so they rely on this being the same
		// list that the presenter fills.
		adapter = new CleanMessageAdapter(mContext, mPresenter.getData());
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				CleanMessageItem item = CleanMessageActivity.this.adapter.getData().get(position);
				clickedMessage = item.cleanMessage;
				//这里判断点击位置,根据信息打开内容页
				if (view.getId() == R.id.ll_content) {//活动,链接
					// Only type 2 content taps open a page, and the message is marked read only if
					// readState is 0; content taps on other types do nothing.
					if (clickedMessage.type == 2) {
						Intent intent = createMessageIntent(CleanMessageActivity.this, clickedMessage);
						mContext.startActivity(intent);
						if (clickedMessage.readState == 0) {
							mPresenter.markRead(clickedMessage.msgId);
						}
					}

				} else if (view.getId() == R.id.img_photo) {
					Intent intent = new Intent(CleanMessageActivity.this, CleanMessagePhotoActivity.class);
					// Type 1 shows its icon and type 3 its reply image; any other type starts the
					// viewer with no url extra.
					if (clickedMessage.type == 1) {
						intent.putExtra("url", clickedMessage.icon);
					} else if (clickedMessage.type == 3) {
						intent.putExtra("url", clickedMessage.feedbackReplyImage);
					}
					intent.putExtra("width", clickedMessage.imageWidth);
					intent.putExtra("height", clickedMessage.imageHeight);
					mContext.startActivity(intent);
					// Zero animation ids make the photo viewer appear without a transition.
					CleanMessageActivity.this.overridePendingTransition(0, 0);

				}

			}
		});
		adapter.setEmptyView(emptyView);
		recyclerView.setAdapter(adapter);

		moreLayout = findViewById(R.id.ll_more);
		newCountText = findViewById(R.id.tv_new_count);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Despite its name this is the adapter position of the last visible row; with 3
				// new items the bar hides once that position reaches 3, and otherwise once it
				// reaches the data size.
				int visibleItemCount = layoutManager.findLastVisibleItemPosition();
				if (mPresenter.hasNewData()) {
					if (visibleItemCount >= newDataCount) {
						if (moreLayout.getVisibility() == View.VISIBLE)
							moreLayout.setVisibility(View.GONE);
					}
				} else {
					if (visibleItemCount >= adapter.getData().size()) {
						if (moreLayout.getVisibility() == View.VISIBLE)
							moreLayout.setVisibility(View.GONE);
					}
				}

			}
		});

		moreLayout.setOnClickListener(this);

	}


	@Override
	public void showLoading(String showMsg) {

	}

	@Override
	public void stopLoading() {

	}


	@Override
	public void showErrorTip(String msg) {
		Toast.makeText(mContext, "未知异常", Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPresenter.onPageResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				onBackPressed();
				break;
			case R.id.fl_history:
				UmengAgent.onEvent(CleanMessageActivity.this, "click_myself_oldnotice_click");
				startActivity(new Intent(CleanMessageActivity.this, CleanHistoryMessageActivity.class));
				break;
			case R.id.ll_more:
				if (mPresenter.hasNewData()) {
					// Aims one position past the counted items, with position 0 being the header
					// spacer, so the last counted item is brought fully into view.
					recyclerView.smoothScrollToPosition(newDataCount + 1);
				} else {
					recyclerView.smoothScrollToPosition(adapter.getData().size() + 1);
				}
				break;
			case R.id.button:
				// Posts the same UmengMessageEvent that onDestroy posts, so its subscribers are
				// told that messages changed.
				mPresenter.addMessage();
				EventBus.getDefault().post(new UmengMessageEvent());
				break;
			default:

		}
	}

	@Override
	public void onLoadCountAllMessage(int count) {
		if (count > 0) {
			countText.setVisibility(View.VISIBLE);
			historyLayout.setVisibility(View.VISIBLE);
			// Counts above 99 are capped in the text, so 150 shows "99+" and 42 shows "42"; a
			// count of zero or less hides both the badge and the history entry.
			if (count > 99) {
				countText.setText("99+");
			} else {
				countText.setText(String.valueOf(count));
			}
		} else {
			countText.setVisibility(View.GONE);
			historyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoadMessageById(CleanMessageItem item) {
	}

	@Override
	public void onLoadMessageByIdNotFound() {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// When the main activity is not alive, it is started on its Me tab, so backing out of this
		// screen still leaves the main screen showing.
		if (!FragmentViewPagerMainActivity.activityAlive) {
			Intent intent = new Intent(this, FragmentViewPagerMainActivity.class);
			intent.putExtra("clean_action", Constants.TO_MAIN_ME);
			startActivity(intent);
			overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
		}
	}

	/**
	 * openType 0 opens the in-app browser with share data; any other openType uses the in-app
	 * browser without share data on OPPO phones and the system browser through ACTION_VIEW
	 * everywhere else.
	 */
	protected static Intent createMessageIntent(Context mContext,CleanMessage message){
		//浏览器内部
		Intent intent;
		if (message.openType == 0) {
			CleanBrowserActivity.BrowserDataInfo dataInfo = new CleanBrowserActivity.BrowserDataInfo();
			dataInfo.setShowShareIcon(message.showShareIcon);
			dataInfo.setShareTitle(message.title);
			dataInfo.setShareImageUrl(message.icon);
			dataInfo.setShareDesc(message.content);
			dataInfo.setShareTip(message.shareTip);
			dataInfo.setClassCode(message.classCode);
			try {
				// msgId is a String; a non-numeric id is only logged, the info id stays unset and
				// the intent is still built.
				dataInfo.setInfoId(Integer.parseInt(message.msgId));
			} catch (Exception e) {
				Logger.iCatch(Logger.TAG, Logger.ZYTAG, "CleanMessageActivity-provideBrowserActivityIntent-253-", e);
			}


			intent = new Intent(mContext, CleanBrowserActivity.class);
			intent.putExtra("webView", message.url);
			intent.putExtra("clean_comefrom", "pushmessage");
			intent.putExtra("clean_data", dataInfo);
			intent.putExtra("clean_browser_is_main_running", FragmentViewPagerMainActivity.activityAlive);
			if (message.needWxLogin == 1) {
				intent.putExtra("clean_browser_need_wx_login", true);
			}
		} else {
			if (PhoneSystemUtils.getInstance().IsOPPO()) {
				intent = new Intent(mContext, CleanBrowserActivity.class);
				intent.putExtra("webView", message.url);
				intent.putExtra("clean_comefrom", "pushmessage");
				intent.putExtra("clean_browser_is_main_running", FragmentViewPagerMainActivity.activityAlive);
				if (message.needWxLogin == 1) {
					intent.putExtra("clean_browser_need_wx_login", true);
				}
			} else {
				intent = new Intent(Intent.ACTION_VIEW);//打开浏览器
				intent.addCategory(Intent.CATEGORY_BROWSABLE);//过滤器
				intent.setData(Uri.parse(message.url));
			}

		}
		return intent;
	}

	@Override
	protected void onDestroy() {
		Logger.i(Logger.TAG, "lihua", "CleanMessageActivity---onDestroy --441-- ");
		mPresenter.release();
		// The presenter is released first; after that the red-button preference flag is reset to
		// false and subscribers are told through UmengMessageEvent.
		PrefsCleanUtil.getInstance().putBoolean("clean_fourth_red_button_gone", false);
		EventBus.getDefault().post(new UmengMessageEvent());
		super.onDestroy();
	}

	@Override
	public void onEmptyData() {
	}

	@Override
	public void onLoadDataComplete() {
		adapter.notifyDataSetChanged();
		// The footer and header are attached only here, once data has arrived, rather than in
		// initView.
		adapter.setFooterView(footerView);
		adapter.setHeaderView(headerView);
		recyclerView.scrollToPosition(0);
		Logger.i(Logger.TAG, "lihua", "CleanMessageActivity---onLoadDataComplete --362-- initVisitPosition " + initVisitPosition);
		// Every listed message's system notification is cancelled by its notifyId, since the
		// message is now on screen.
		for (CleanMessageItem item : adapter.getData()) {
			CleanMessage cleanMessage = item.cleanMessage;
			NotifyPushDataUtil.cancelNotify(mContext, cleanMessage.notifyId);
		}
		// Posted so that it runs after the layout pass; before that pass
		// findLastVisibleItemPosition does not reflect the new data.
		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				// The check reduces to size > lastVisible; for example, 10 items with last visible
				// position 6 show the bar with 10 − 1 − (6 − 1) = 4.
				int visibleItemCount = layoutManager.findLastVisibleItemPosition();
				//存在不可见数据
				if ((adapter.getData().size() - 1) > (visibleItemCount - 1)) {
					moreLayout.setVisibility(View.VISIBLE);
					int count = adapter.getData().size() - 1 - (visibleItemCount - 1);
					newCountText.setText(getString(R.string.clean_message_new_count, count));
				}
			}
		});
		mPresenter.onMessagesShown();
	}

	@Override
	public void onNewData(final int count) {
		// Kept for the scroll listener and the more bar's click, which compare positions against
		// it.
		newDataCount = count;
		adapter.notifyDataSetChanged();
		recyclerView.scrollToPosition(0);
		for (CleanMessageItem item : adapter.getData()) {
			CleanMessage cleanMessage = item.cleanMessage;
			NotifyPushDataUtil.cancelNotify(mContext, cleanMessage.notifyId);
		}

		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				// The check reduces to lastVisible >= count; with count 5, a last visible position
				// of 5 hides the bar and 3 shows it with 5 in the text.
				int visibleItemCount = layoutManager.findLastVisibleItemPosition();
				//图片头部，item头部各有一个空白尾部一个，-1
				if (visibleItemCount - 1 >= (count - 1)) {
					moreLayout.setVisibility(View.GONE);
				} else {
					moreLayout.setVisibility(View.VISIBLE);
					newCountText.setText(getString(R.string.clean_message_increase, count));
				}
			}
		});

		mPresenter.onMessagesShown();
	}

}
