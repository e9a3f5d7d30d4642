/*
 * Defines the view, presenter and model roles for a screen that lists read messages and deletes
 * selected ones. The presenter loads read messages through the model's Flowable, wraps them as
 * CleanHistoryItem rows that getData exposes, and reports load completion and per-item delete
 * progress to the view.
 */
package com.eldatix.clean.pushmessage;

import com.seldeno.next.common.base.BaseModel;
import com.seldeno.next.common.base.BasePresenter;
import com.seldeno.next.common.base.BaseView;

import io.reactivex.Flowable;

import java.util.List;

public interface CleanHistoryMessageContract {
    interface CleanHistoryView extends BaseView {
        void onLoadMessageComplete();
        void onDeleteMessageProgress(int progress);
        void onDeleteMessagesComplete();
    }
    abstract class CleanHistoryPresenter extends BasePresenter<CleanHistoryView, CleanHistoryModel> {
        abstract void loadMessages();
        abstract void deleteMessages2(List<Integer> idList);
        abstract List<CleanHistoryItem> getData();
    }

    interface CleanHistoryModel extends BaseModel {
        Flowable<List<CleanMessage>> getAllReadMessage();
        void deleteMessages(List<Integer> idList);
        int deleteMessage(int id);
    }
}
