/*
 * Shows one push message, chosen by the MESSAGE_ID extra, in a RecyclerView anchored to the
 * bottom. onCreate asks the presenter to load that id. The adapter is built on the presenter's
 * data list, so onLoadMessageById only needs to refresh it, while onLoadMessageByIdNotFound shows
 * a toast and closes the screen. Tapping an item's content or photo opens another message screen
 * or the full-screen photo viewer. A button that is visible only when
 * Constants.PRIVATE_LOG_CONTROLER is true adds a message and posts an UmengMessageEvent on
 * EventBus.
 */
package com.eldatix.clean.pushmessage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.seldeno.next.common.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mc.clean.R;
import com.eldatix.clean.entity.UmengMessageEvent;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.DisplayUtil;

import de.greenrobot.event.EventBus;

public class CleanMessageDetailActivity extends BaseActivity<CleanMessageDetailPresenter,CleanMessageModel> implements View.OnClickListener, CleanMessageContract.CleanMessageView {
    /**
     * Intent extra key holding the int message id; if the extra is missing, onCreate uses 0.
     */
    public static final String MESSAGE_ID_EXTRA = "MESSAGE_ID";
    @Override
    public int getLayoutId() {
        return R.layout.activity_clean_message;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        View statusBarView = findViewById(R.id.status_bar_view);
        mImmersionBar.statusBarView(statusBarView)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public void initPresenter() {
        // Binds this activity as the view, together with the model the BaseActivity provides, so
        // the presenter can call back into this screen and reach its data.
        mPresenter.setVM(this,mModel);
    }

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    CleanMessageAdapter adapter;
    View headerView;
    CleanMessageItem message;
    FrameLayout historyLayout;
    int messageId = 0;
    @Override
    public void initView() {
        if(!Constants.PRIVATE_LOG_CONTROLER) {
            findViewById(R.id.button).setVisibility(View.GONE);
        } else {
            findViewById(R.id.button).setVisibility(View.VISIBLE);
        }
        historyLayout = (FrameLayout)findViewById(R.id.fl_history);
        historyLayout.setVisibility(View.GONE);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);

        // A blank header 20dp tall. Because the layout is reversed, position 0 and therefore this
        // header sits at the bottom edge.
        headerView = new View(CleanMessageDetailActivity.this);
        headerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext,20)));
        layoutManager = new LinearLayoutManager(mContext);
        // With stackFromEnd and reverseLayout both set, item 0 is drawn at the bottom and later
        // items stack upward, so the newest rows stay next to the bottom edge.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter holds the presenter's own list, so changes the presenter makes become
        // visible when notifyDataSetChanged runs.
        adapter = new CleanMessageAdapter(mContext,mPresenter.getData());
        adapter.setHeaderView(headerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CleanMessageItem item = CleanMessageDetailActivity.this.adapter.getData().get(position);
                CleanMessage message = item.message;
                if(view.getId() == R.id.ll_content) {
                    // Only layoutType 2 items react to a content tap by opening a message screen;
                    // if the message is unread (readStatus 0), it is also reloaded through
                    // loadMessage by its msgId.
                    if(message.layoutType == 2) {
                        Intent intent = CleanMessageActivity.createMessageIntent(CleanMessageDetailActivity.this,message);
                        mContext.startActivity(intent);
                        if(message.readStatus==0) {
                            mPresenter.loadMessage(message.msgId);
                        }
                    }
                } else if(view.getId() == R.id.img_photo) {
                    Intent intent = new Intent(CleanMessageDetailActivity.this,CleanMessagePhotoActivity.class);
                    // Type 1 sends imageUrl and type 3 sends photoUrl, so any other type leaves
                    // the url extra unset; width and height are sent for every type.
                    if(message.layoutType == 1) {
                        intent.putExtra("url",message.imageUrl);
                    } else if(message.layoutType == 3) {
                        intent.putExtra("url",message.photoUrl);
                    }
                    intent.putExtra("width",message.imageWidth);
                    intent.putExtra("height",message.imageHeight);
                    mContext.startActivity(intent);
                    // Passing 0 for both animations opens the photo viewer with no transition.
                    CleanMessageDetailActivity.this.overridePendingTransition(0,0);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When an intent is present, its id is read and loaded straight away; when it is absent, a
        // toast is shown and the activity finishes before anything loads.
        if(getIntent()!=null) {
            messageId = getIntent().getIntExtra(MESSAGE_ID_EXTRA,0);
            mPresenter.loadMessage(messageId);
        } else {
            Toast.makeText(mContext,"未知异常",Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.button:
                // This only runs from the button, which initView hides unless
                // Constants.PRIVATE_LOG_CONTROLER is true.
                mPresenter.addMessage();
                EventBus.getDefault().post(new UmengMessageEvent());
                break;
        }
    }

    @Override
    public void showLoading(String s) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String s) {

    }

    /**
     * This screen leaves the list-level callbacks empty and reacts only to the two load-by-id
     * results.
     */
    @Override
    public void onLoadDataComplete() {

    }

    @Override
    public void onEmptyData() {

    }

    @Override
    public void onLoadMessageById(CleanMessageItem message) {
        // Keeps the item in a field, but the redraw comes from the presenter's shared list, not
        // from this argument.
        this.message = message;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMessageByIdNotFound() {
        // A missing message closes the screen, so nothing is left showing an empty list.
        Toast.makeText(mContext,"消息已被删除",Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onNewData(int num) {

    }

    @Override
    public void onLoadCountAllMessage(int num) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
