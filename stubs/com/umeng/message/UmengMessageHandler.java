// Stand-in for Umeng's com.umeng.message.UmengMessageHandler, written for this project.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Receives the messages that {@link PushAgent#deliverMessage} hands over. */
public abstract class UmengMessageHandler {
    /** Called with each delivered custom (pass-through) message. */
    public abstract void dealWithCustomMessage(Context context, UMessage message);
}
