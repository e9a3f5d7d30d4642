// Stand-in for Umeng's com.umeng.message.PushAgent, written for this project: a local token and local delivery.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private volatile UmengMessageHandler messageHandler;
    private volatile String registrationId = "";

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /**
     * Registers this device: the token is made once and kept in preferences, and the callback
     * gets it on the main thread.
     */
    public void register(final IUmengRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push_standin", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            // A random local id, unlike the real agent, whose token comes from Umeng's servers.
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        registrationId = token;
        final String deviceToken = token;
        // Registering never fails here, so onFailure is never called, while the real agent calls
        // it when registration fails.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    /** The device token, or "" before {@link #register}. */
    public String getRegistrationId() {
        return registrationId;
    }

    /** The real agent reports the app start; the stand-in has nowhere to report it. */
    public void onAppStart() {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    /** Delivers a pushed message to the handler set by the app; false when none is set. */
    public boolean deliverMessage(UMessage message) {
        UmengMessageHandler handler = messageHandler;
        if (handler == null) {
            return false;
        }
        handler.dealWithCustomMessage(context, message);
        return true;
    }
}
