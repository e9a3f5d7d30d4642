/*
 * Keeps one list of rows, shared with the view through getData, that serves both the unread list
 * and the detail screen. loadData replaces the list; loadUnreadMessages only puts rows not yet
 * listed in front. loadMessage(int) narrows the list to a single message. Read state is written
 * both to the in-memory messages and to the model, and server reporting goes through the model's
 * report calls. All model reads run on an io scheduler and deliver results on the main thread, and
 * their subscriptions are kept in mRxManage.
 */
package com.eldatix.clean.pushmessage;

import com.eldatix.clean.util.Logger;
import com.seldeno.next.common.baserx.RxSchedulers;
import com.seldeno.next.common.baserx.RxSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Presenter of the message list and message detail screens. The list shows the unread messages,
 * newest first; they count as read (and are reported so) once the screen closes, or one by one
 * when an activity message is opened.
 */
public class CleanMessageDetailPresenter extends CleanMessageContract.CleanMessagePresenter {
    /**
     * The same list object the view's adapter shows, so it is changed only in place: clear, add,
     * addAll.
     */
    private final List<CleanMessageItem> data = new ArrayList<>();
    /** Messages that arrived since the list was last shown. */
    private int newDataCount;
    /**
     * Set by the first successful loadData and never cleared.
     */
    private boolean loaded;

    @Override
    void loadData() {
        mRxManage.add(mModel.getUnreadMessages().compose(RxSchedulers.<List<CleanMessage>>io_main())
                .subscribeWith(new RxSubscriber<List<CleanMessage>>(mContext, false) {
                    @Override
                    protected void _onNext(List<CleanMessage> messages) {
                        // Clears the list before refilling it, so a reload never duplicates rows,
                        // and resets the new-row counter because everything listed is now current.
                        data.clear();
                        for (CleanMessage message : messages) {
                            data.add(new CleanMessageItem(message));
                        }
                        loaded = true;
                        newDataCount = 0;
                        if (data.isEmpty()) {
                            mView.onEmptyData();
                        } else {
                            mView.onLoadDataComplete();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.showErrorTip(message);
                    }
                }));
        // Started next to the list query, so the two results can reach the view in either order.
        countAllReadMessages();
    }

    /** Adds the unread messages not listed yet in front (newest first) and reports how many. */
    @Override
    void loadUnreadMessages() {
        mRxManage.add(mModel.getUnreadMessages().compose(RxSchedulers.<List<CleanMessage>>io_main())
                .subscribeWith(new RxSubscriber<List<CleanMessage>>(mContext, false) {
                    @Override
                    protected void _onNext(List<CleanMessage> messages) {
                        List<CleanMessageItem> added = new ArrayList<>();
                        for (CleanMessage message : messages) {
                            // Dedupes on the local messageId. With 5 and 4 listed and the model
                            // returning 7, 6, 5, 4, only 7 and 6 are added, in front, giving 7, 6,
                            // 5, 4, and onNewData(2) follows.
                            if (findByMessageId(message.messageId) == null) {
                                added.add(new CleanMessageItem(message));
                            }
                        }
                        if (!added.isEmpty()) {
                            data.addAll(0, added);
                            // The count is replaced, not added to, so a second arrival before
                            // onMessagesShown reports only its own rows.
                            newDataCount = added.size();
                            mView.onNewData(newDataCount);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        Logger.i(Logger.TAG, "msgtag", "CleanMessageDetailPresenter loadUnreadMessages " + message);
                    }
                }));
    }

    /** A push opened the list while it was shown. */
    void handleNewIntent() {
        loadUnreadMessages();
    }

    /** Picks up messages that arrived while the screen was in the background. */
    void onPageResume() {
        // Before the first load has finished, loadData is still going to fill the list, so only
        // the read count is refreshed.
        if (loaded) {
            loadUnreadMessages();
        }
        countAllReadMessages();
    }

    /** The view has drawn the new messages. */
    void onMessagesShown() {
        newDataCount = 0;
    }

    boolean hasNewData() {
        return newDataCount > 0;
    }

    @Override
    boolean hasUnreadMessages() {
        for (CleanMessageItem item : data) {
            if (item.cleanMessage.readStatus == 0) {
                return true;
            }
        }
        return false;
    }

    /** Shows the message with this local id alone (detail screen). */
    @Override
    void loadMessage(int id) {
        mRxManage.add(mModel.getMessage(id).compose(RxSchedulers.<CleanMessage>io_main())
                .subscribeWith(new RxSubscriber<CleanMessage>(mContext, false) {
                    @Override
                    protected void _onNext(CleanMessage message) {
                        // A result with messageId 0 is treated as not found.
                        if (message.messageId == 0) {
                            mView.onLoadMessageByIdNotFound();
                            return;
                        }
                        CleanMessageItem item = new CleanMessageItem(message);
                        // Replaces the whole list with this single row, so the list screen must
                        // call loadData again before showing the list.
                        data.clear();
                        data.add(item);
                        if (message.readStatus == 0) {
                            // Marks the message read only in the store; the in-memory readStatus
                            // of this object stays 0.
                            mModel.updateMessagesReadStatus(Collections.singletonList(message.messageId));
                        }
                        mView.onLoadMessageById(item);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.onLoadMessageByIdNotFound();
                    }
                }));
    }

    /** Marks the listed message with this server id read and shows it again. */
    void loadMessage(String msgId) {
        // Does nothing unless the message is already listed. It marks the message read and
        // reported, then reloads it by local id, which narrows the list to that one row.
        CleanMessageItem item = findByMsgId(msgId);
        if (item != null) {
            markRead(msgId);
            loadMessage(item.cleanMessage.messageId);
        }
    }

    /** An activity message was opened: it is read and its click is reported. */
    void markRead(String msgId) {
        CleanMessageItem item = findByMsgId(msgId);
        if (item == null) {
            return;
        }
        CleanMessage message = item.cleanMessage;
        message.readStatus = 1;
        message.readState = 1;
        mModel.updateMessagesReadStatus(Collections.singletonList(message.messageId));
        // reportStatus is set to 1 in memory before reporting, so a repeat open of the same
        // message does not report the click again.
        if (message.reportStatus == 0) {
            message.reportStatus = 1;
            reportMessageClick(msgId);
        }
    }

    @Override
    void reportMessageClick(String id) {
        mModel.reportMessagesClick(id);
    }

    /** Reports every listed message as read. */
    @Override
    void reportMessagesRead2() {
        List<String> ids = new ArrayList<>();
        for (CleanMessageItem item : data) {
            // Messages without a server id are skipped. Every listed message is sent, read or not,
            // and no call is made when none has an id.
            if (item.cleanMessage.msgId != null) {
                ids.add(item.cleanMessage.msgId);
            }
        }
        if (!ids.isEmpty()) {
            mModel.reportMessagesRead(ids);
        }
    }

    @Override
    void markAllAsRead() {
        List<Integer> ids = new ArrayList<>();
        for (CleanMessageItem item : data) {
            // Only unread rows are collected, and both readStatus and its screen copy are set, so
            // rows drawn afterwards show as read.
            if (item.cleanMessage.readStatus == 0) {
                ids.add(item.cleanMessage.messageId);
                item.cleanMessage.readStatus = 1;
                item.cleanMessage.readState = 1;
            }
        }
        if (!ids.isEmpty()) {
            mModel.updateMessagesReadStatus(ids);
        }
    }

    /** The list screen closes: what it showed counts as read. */
    void release() {
        // When every listed message is already read, nothing is reported or written.
        if (hasUnreadMessages()) {
            reportMessagesRead2();
            markAllAsRead();
        }
    }

    @Override
    void countAllMessages() {
        // Uses the same subscriber as the read count, so both totals reach the view through
        // onLoadCountAllMessage and cannot be told apart there.
        mRxManage.add(mModel.countAllMessage().compose(RxSchedulers.<Integer>io_main())
                .subscribeWith(new CountSubscriber()));
    }

    /** The history entry shows how many messages were read. */
    @Override
    void countAllReadMessages() {
        mRxManage.add(mModel.countAllReadMessage().compose(RxSchedulers.<Integer>io_main())
                .subscribeWith(new CountSubscriber()));
    }

    /** Adds a sample notice (debug button) and shows it. */
    @Override
    void addMessage() {
        CleanMessage message = new CleanMessage();
        message.type = 1;
        message.title = "测试消息";
        message.content = "测试消息内容 " + System.currentTimeMillis();
        // The server-style id is the current second, so two sample messages added within one
        // second share it, and findByMsgId then returns the first listed.
        message.msgId = String.valueOf(System.currentTimeMillis() / 1000);
        mModel.addMessage(message);
        // The list is refreshed straight after the write request. loadUnreadMessages adds the
        // sample only if the model query already returns it.
        loadUnreadMessages();
    }

    @Override
    List<CleanMessageItem> getData() {
        return data;
    }

    private CleanMessageItem findByMsgId(String msgId) {
        for (CleanMessageItem item : data) {
            // A null msgId never matches, even against a message whose own msgId is null.
            if (msgId != null && msgId.equals(item.cleanMessage.msgId)) {
                return item;
            }
        }
        return null;
    }

    private CleanMessageItem findByMessageId(int messageId) {
        for (CleanMessageItem item : data) {
            if (item.cleanMessage.messageId == messageId) {
                return item;
            }
        }
        return null;
    }

    /**
     * Errors from either count are only logged, so the view keeps whatever count it showed before.
     */
    private class CountSubscriber extends RxSubscriber<Integer> {
        CountSubscriber() {
            super(mContext, false);
        }

        @Override
        protected void _onNext(Integer count) {
            mView.onLoadCountAllMessage(count);
        }

        @Override
        protected void _onError(String message) {
            Logger.i(Logger.TAG, "msgtag", "CleanMessageDetailPresenter count " + message);
        }
    }
}
