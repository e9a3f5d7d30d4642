/*
 * Implements the message contract's model on top of the PushMessageDao singleton and the API
 * client. Local reads are wrapped in Flowables that query the database only when subscribed and
 * emit one result, so the subscriber's scheduler decides which thread touches the database. Adding
 * a message and marking messages read run directly on the caller's thread. Click and read reports
 * are sent from a background task as asynchronous requests whose outcome is only logged.
 */
package com.eldatix.clean.pushmessage;

import com.eldatix.clean.network.ApiClient;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.ThreadTaskUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CleanMessageModel implements CleanMessageContract.CleanMessageModel {

    @Override
    public int addMessage(CleanMessage message) {
        return PushMessageDao.getSingleton().addMessage(message);
    }

    @Override
    public Flowable<List<CleanMessage>> getUnreadMessages() {
        // The DAO query runs inside subscribe, so nothing is read until subscription and each
        // subscriber triggers a fresh query that emits a single list.
        return Flowable.create(new FlowableOnSubscribe<List<CleanMessage>>() {
            @Override
            public void subscribe(FlowableEmitter<List<CleanMessage>> e) throws Exception {
                List<CleanMessage> messages = PushMessageDao.getSingleton().findUnreadMessage();
                e.onNext(messages);
            }
        }, BackpressureStrategy.LATEST);
    }

    @Override
    public Flowable<Integer> countAllMessage() {
        // Emits the number of rows in the message table; LATEST keeps only the newest value if the
        // subscriber falls behind.
        return Flowable.create(new FlowableOnSubscribe<Integer>() {
            @Override
            public void subscribe(FlowableEmitter<Integer> e) throws Exception {
                int allCount = PushMessageDao.getSingleton().countAllMessage();
                e.onNext(allCount);
            }
        }, BackpressureStrategy.LATEST);
    }

    @Override
    public Flowable<Integer> countAllReadMessage() {
        // Emits the number of rows whose read status is 1.
        return Flowable.create(new FlowableOnSubscribe<Integer>() {
            @Override
            public void subscribe(FlowableEmitter<Integer> e) throws Exception {
                int readCount = PushMessageDao.getSingleton().countAllReadMessage();
                e.onNext(readCount);
            }
        }, BackpressureStrategy.LATEST);
    }

    @Override
    public void reportMessagesClick(final String msgId) {
        // The tag string only labels the background task. The request itself is asynchronous, so
        // run returns right after queuing it.
        ThreadTaskUtil.executeNormalTask( "-CleanMessageModel-reportMessagesClick-60--",new Runnable() {
            @Override
            public void run() {
                // The numeric arguments are sent as their decimal strings, so 5 becomes "5". The
                // click and read reports differ only in this second argument.
                ApiClient.getDefault(7).messageReport(ApiClient.getCacheControl(), msgId, String.valueOf(5), String.valueOf(2))
                        .enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                Logger.i(Logger.TAG,"msgtag","CleanMessageModel---onResponse --58-- report click success msgId = "+msgId);
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                Logger.i(Logger.TAG,"msgtag","CleanMessageModel---onFailure --64-- error message"+t.getMessage());
                            }
                        });
                // Runs as soon as the call is enqueued, so the stored report status becomes 1
                // before either callback fires, whatever the response turns out to be.
                PushMessageDao.getSingleton().updateMessageReportStatus(msgId, 1);
            }
        });

    }

    @Override
    public void reportMessagesRead(final List<String> msgIds) {
        ThreadTaskUtil.executeNormalTask( "-CleanMessageModel-reportMessagesRead-85--",new Runnable() {
            @Override
            public void run() {
                // Each id gets its own request. An empty list sends nothing, and failures are
                // dropped without logging.
                for (final String msgId : msgIds) {
                    ApiClient.getDefault(7).messageReport(ApiClient.getCacheControl(), msgId, String.valueOf(7), String.valueOf(2))
                            .enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    Logger.i(Logger.TAG,"msgtag","CleanMessageModel---onResponse --58-- report read success msgId = "+msgId);
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                }
                            });
                }
            }
        });
    }

    @Override
    public void updateMessagesReadStatus(List<Integer> list) {
        // Runs on the caller's thread, unlike the Flowable-based reads.
        PushMessageDao.getSingleton().updateReadStatusByListId(list);
    }

    @Override
    public Flowable<CleanMessage> getMessage(final int messageId) {
        return Flowable.create(new FlowableOnSubscribe<CleanMessage>() {
            @Override
            public void subscribe(FlowableEmitter<CleanMessage> e) throws Exception {
                // The DAO returns a blank message rather than null when the id matches no row, so
                // onNext always receives an object.
                CleanMessage message = PushMessageDao.getSingleton().findMessageById(messageId);
                e.onNext(message);
            }
        }, BackpressureStrategy.LATEST);
    }
}
