/*
 * Defines the view, presenter and model roles for the push message screen. The model hands back
 * single messages, unread lists and counts as Flowables, and it also stores new messages, updates
 * read status and sends click and read reports. The presenter drives these calls and answers the
 * view with the loaded item, new-data counts, completion and empty callbacks, or a not-found
 * result when a requested id is missing.
 */
package com.eldatix.clean.pushmessage;

import com.seldeno.next.common.base.BaseModel;
import com.seldeno.next.common.base.BasePresenter;
import com.seldeno.next.common.base.BaseView;

import io.reactivex.Flowable;

import java.util.List;

public interface CleanMessageContract {
    interface CleanMessageView extends BaseView {
        void onLoadMessageById(CleanMessageItem message);
        void onLoadMessageByIdNotFound();
        void onNewData(int num);
        void onLoadCountAllMessage(int num);
        void onLoadDataComplete();
        void onEmptyData();
    }
    abstract class CleanMessagePresenter extends BasePresenter<CleanMessageView, CleanMessageModel> {
        abstract void loadMessage(int id);
        abstract void reportMessageClick(String id);
        abstract void reportMessagesRead2();
        abstract void addMessage();
        abstract void markAllAsRead();
        abstract void countAllMessages();
        abstract void countAllReadMessages();
        abstract void loadData();
        abstract void loadUnreadMessages();
        abstract boolean hasUnreadMessages();
        abstract List<CleanMessageItem> getData();
    }

    /**
     * Read operations return Flowables to be subscribed on a scheduler, while the write and report
     * methods are plain calls that return at once.
     */
    interface CleanMessageModel extends BaseModel {
        Flowable<CleanMessage> getMessage(int id);
        int addMessage(CleanMessage message);
        void updateMessagesReadStatus(List<Integer> ids);
        Flowable<List<CleanMessage>> getUnreadMessages();
        Flowable<Integer> countAllMessage();
        Flowable<Integer> countAllReadMessage();
        void reportMessagesClick(String json);
        void reportMessagesRead(List<String> idList);
    }
}
