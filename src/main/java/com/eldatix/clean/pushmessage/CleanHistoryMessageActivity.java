/*
 * Lists the presenter's read messages and lets the user tick some and delete them. The adapter is
 * built over the presenter's own list, so every change to that list has to be followed by a notify
 * call here. The edit button cycles through three states: browsing, editing with nothing ticked,
 * and editing with ticks, which starts a deletion. During a deletion the presenter calls
 * onDeleteMessageProgress several times and then onDeleteMessagesComplete once. The completion
 * call drops the ticked rows from the shared list and returns the screen to browsing.
 */
package com.eldatix.clean.pushmessage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldeno.next.common.base.BaseActivity;
import com.mc.clean.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Read messages (the view of CleanHistoryMessageContract). "Edit" shows check boxes; the ticked
 * messages are deleted by the presenter one by one, with progress.
 */
public class CleanHistoryMessageActivity extends BaseActivity<CleanHistoryMessagePresenter, CleanHistoryModelImpl>
        implements CleanHistoryMessageContract.CleanHistoryView, View.OnClickListener {

    /**
     * Holds local messageId values rather than positions, so ticks still point at the right rows
     * after items are removed and the list shifts.
     */
    private final Set<Integer> checkedIds = new HashSet<>();
    /**
     * Read by the adapter's convert to decide whether each row's check box is visible, so every
     * change to it is followed by notifyDataSetChanged.
     */
    private boolean editing = false;
    private HistoryAdapter adapter;
    private TextView editText;
    private TextView emptyText;
    private ProgressDialog progressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clean_history_message;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("历史消息");
        findViewById(R.id.rl_back).setOnClickListener(this);
        editText = (TextView) findViewById(R.id.tv_history_edit);
        editText.setOnClickListener(this);
        emptyText = (TextView) findViewById(R.id.tv_history_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_history_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the presenter's list itself, not a copy, which is why
        // onLoadMessageComplete only has to notify.
        adapter = new HistoryAdapter(mPresenter.getData());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Taps do nothing outside edit mode. In edit mode, remove returns false for an id
                // that was not ticked, and the id is then added, so one tap toggles: id 12 absent
                // → added, tapped again → removed.
                if (editing) {
                    int id = mPresenter.getData().get(position).message.messageId;
                    if (!checkedIds.remove(id)) {
                        checkedIds.add(id);
                    }
                    adapter.notifyItemChanged(position);
                    refreshEditText();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter.loadMessages();
    }

    private void refreshEditText() {
        // Label rule: not editing shows edit; editing with nothing ticked shows cancel; editing
        // with 3 ticked shows delete followed by (3).
        editText.setText(!editing ? "编辑" : checkedIds.isEmpty() ? "取消" : "删除(" + checkedIds.size() + ")");
    }

    @Override
    public void onClick(View v) {
        // Only the back area and the edit button have this listener, so any id other than the edit
        // button means back.
        if (v.getId() != R.id.tv_history_edit) {
            finish();
        } else if (!editing) {
            editing = true;
            adapter.notifyDataSetChanged();
            refreshEditText();
        } else if (checkedIds.isEmpty()) {
            editing = false;
            adapter.notifyDataSetChanged();
            refreshEditText();
        } else {
            // The dialog cannot be cancelled, so the ticked set stays as it is during deletion and
            // its size remains a valid denominator for the progress text.
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("正在删除 0/" + checkedIds.size());
            progressDialog.show();
            // A copy of the set is passed so the presenter's list cannot change the set that
            // onDeleteMessagesComplete later reads.
            mPresenter.deleteMessages2(new ArrayList<>(checkedIds));
        }
    }

    @Override
    public void onLoadMessageComplete() {
        adapter.notifyDataSetChanged();
        // The empty hint is shown only when the presenter's list has no rows left, for example
        // after the last messages were deleted.
        emptyText.setVisibility(mPresenter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDeleteMessageProgress(int progress) {
        if (progressDialog != null) {
            // The null check covers progress reports that arrive when no deletion dialog was ever
            // created.
            progressDialog.setMessage("正在删除 " + progress + "/" + checkedIds.size());
        }
    }

    @Override
    public void onDeleteMessagesComplete() {
        // An Iterator is used so rows can be removed from the shared list while it is being
        // walked. Rows are matched by messageId against the ticked set.
        for (Iterator<CleanHistoryItem> it = mPresenter.getData().iterator(); it.hasNext(); ) {
            if (checkedIds.contains(it.next().message.messageId)) {
                it.remove();
            }
        }
        // The toast count has to be read before checkedIds.clear() below, or it would always show
        // 0.
        Toast.makeText(this, "已删除" + checkedIds.size() + "条消息", Toast.LENGTH_SHORT).show();
        checkedIds.clear();
        editing = false;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        refreshEditText();
        // Reused to refresh the list and to show the empty hint if every row was deleted.
        onLoadMessageComplete();
    }

    @Override
    public void showLoading(String message) {
    }

    @Override
    public void stopLoading() {
    }

    @Override
    public void showErrorTip(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private class HistoryAdapter extends BaseQuickAdapter<CleanHistoryItem, BaseViewHolder> {
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        HistoryAdapter(List<CleanHistoryItem> data) {
            super(R.layout.item_history_message, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, CleanHistoryItem item) {
            CleanMessage message = item.message;
            // A type 3 message (feedback reply) shows the reply text in place of the content. The
            // time field is treated as milliseconds. setGone here shows the check box only while
            // editing.
            holder.setText(R.id.tv_history_title, message.title)
                    .setText(R.id.tv_history_content, message.type == 3 ? message.feedbackReplyContent : message.content)
                    .setText(R.id.tv_history_time, dateFormat.format(new Date(message.timestamp)))
                    .setGone(R.id.cb_history_check, editing)
                    .setChecked(R.id.cb_history_check, checkedIds.contains(message.messageId));
        }
    }
}
