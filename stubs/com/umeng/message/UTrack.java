// Stand-in for Umeng's com.umeng.message.UTrack, written for this project: records the tracked messages.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UTrack {
    private static UTrack instance;

    private final List<UMessage> clicked = Collections.synchronizedList(new ArrayList<UMessage>());
    private final List<UMessage> dismissed = Collections.synchronizedList(new ArrayList<UMessage>());

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(UMessage message) {
        clicked.add(message);
    }

    public void trackMsgDismissed(UMessage message) {
        dismissed.add(message);
    }

    /** A copy of the messages tracked as clicked, oldest first. */
    public List<UMessage> getClicked() {
        synchronized (clicked) {
            return new ArrayList<>(clicked);
        }
    }

    /** A copy of the messages tracked as dismissed, oldest first. */
    public List<UMessage> getDismissed() {
        synchronized (dismissed) {
            return new ArrayList<>(dismissed);
        }
    }
}
