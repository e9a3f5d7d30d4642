/*
 * Loads every read message into an in-memory list and deletes chosen ids on a background task,
 * reporting progress to the view. loadMessages subscribes to the model on an IO thread and handles
 * the result on the main thread, wrapping each message and appending it to messageList, which
 * getData returns as the same list. deleteMessages2 deletes ids one by one, counting them in
 * deleteProgress and posting each count to the activity's UI thread.
 */
package com.eldatix.clean.pushmessage;

import com.seldeno.next.common.baserx.RxSchedulers;
import com.seldeno.next.common.baserx.RxSubscriber;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.ThreadTaskUtil;

import java.util.ArrayList;
import java.util.List;

public class CleanHistoryMessagePresenter extends CleanHistoryMessageContract.CleanHistoryPresenter {
    /**
     * Shared by reference with whoever calls getData; loads only append to it and nothing here
     * clears it.
     */
    List<CleanHistoryItem> messageList = new ArrayList<>();
    /**
     * Number of deletions done in the current batch; the worker thread increments it, the posted
     * UI runnables read it, and it is reset to 0 once it equals the batch size.
     */
    int deleteProgress = 0;
    @Override
    void loadMessages() {
        mRxManage.add(mModel.getAllReadMessage()
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<List<CleanMessage>>(mContext,false) {
                    @Override
                    protected void _onNext(List<CleanMessage> cleanMessages) {
                        handleMessages(cleanMessages);
                    }

                    protected void handleMessages(List<CleanMessage> models) {
                        Logger.i(Logger.TAG,"zhangsan","CleanHistoryMessage" +
                                "Pressenter---_onNext --29--  Thread name "+Thread.currentThread().getName());
                        for(CleanMessage messageModel:models) {
                            CleanHistoryItem message = new CleanHistoryItem();
                            message.message = messageModel;
                            messageList.add(message);
                        }
                        mView.onLoadMessageComplete();
                    }

                    @Override
                    protected void _onError(String message) {
                        // Load failures are only logged, so the view gets no completion callback
                        // in that case.
                        Logger.i(Logger.TAG,"zhangsan","CleanHistoryMessagePressenter---_onError --21-- " + message);
                    }
                }));
    }

    @Override
    List<CleanHistoryItem> getData() {
        return messageList;
    }

    @Override
    void deleteMessages2(List<Integer> idList) {

        Logger.i(Logger.TAG,"zhangsan","CleanHistoryMessagePressenter---subscribe --65-- idList = "+idList.size());
        ThreadTaskUtil.executeNormalTask("-CleanHistoryMessagePressenter-deleteMessages-113--", new Runnable() {
            @Override
            public void run() {
                // Each id goes through the single-row deleteMessage instead of the batch
                // deleteMessages, which lets progress be posted after every row.
                for(int id : idList){
                    mModel.deleteMessage(id);
                    deleteProgress ++;
                    // Callbacks reach the view only when it is a CleanHistoryMessageActivity,
                    // whose runOnUiThread moves them to the main thread; any other view gets
                    // neither progress nor completion.
                    if (mView != null && mView instanceof CleanHistoryMessageActivity) {
                        ((CleanHistoryMessageActivity) mView).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null) {
                                    mView.onDeleteMessageProgress(deleteProgress);
                                }
                                // The runnable reads deleteProgress when it runs rather than when
                                // it was posted, and completion fires on the run that sees the
                                // count equal to idList.size().
                                if (deleteProgress == idList.size()) {
                                    mView.onDeleteMessagesComplete();
                                    deleteProgress = 0;
                                }
                            }
                        });
                    }
                }
            }
        }) ;

    }
}
