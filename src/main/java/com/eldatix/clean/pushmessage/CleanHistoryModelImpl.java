/*
 * Backs the history model with the PushMessageDao singleton. getAllReadMessage runs the
 * read-message query only when the Flowable is subscribed, and the two delete methods call the DAO
 * directly on the caller's thread.
 */
package com.eldatix.clean.pushmessage;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.List;

public class CleanHistoryModelImpl implements CleanHistoryMessageContract.CleanHistoryModel {
    @Override
    public Flowable<List<CleanMessage>> getAllReadMessage() {
        return Flowable.create(new FlowableOnSubscribe<List<CleanMessage>>() {
            @Override
            public void subscribe(FlowableEmitter<List<CleanMessage>> e) throws Exception {
                List<CleanMessage> messageList;
                messageList = PushMessageDao.getSingleton().findAllReadMessage();
                // Emits the single list without calling onComplete; LATEST backpressure keeps only
                // the newest list if the subscriber lags.
                e.onNext(messageList);
            }
        }, BackpressureStrategy.LATEST);
    }

    @Override
    public void deleteMessages(List<Integer> idList) {
        PushMessageDao.getSingleton().deleteMessageByListId(idList);
    }

    @Override
    public int deleteMessage(int id) {
        return PushMessageDao.getSingleton().deleteMessageById(id);
    }
}
