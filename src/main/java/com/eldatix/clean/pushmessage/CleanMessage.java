/*
 * Holds one push message. The database fills the stored fields; syncScreenFields then copies them
 * into the second set of names that the screens read. Those copies are not live, so code that
 * changes a stored field also sets the copy or calls syncScreenFields again (markRead sets both
 * readStatus and readState). Parcelling writes only the stored fields and rebuilds the copies on
 * arrival.
 */
package com.eldatix.clean.pushmessage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A push message (system notice, activity or feedback reply). PushMessageDao stores and fills the
 * first group of fields; the screens read some of them under other names (second group), which
 * syncScreenFields copies in. A message passed as an Intent extra arrives with both filled.
 */
public class CleanMessage implements Parcelable {
    /** Local row id (column_message_id). */
    public int messageId;
    /** 1 system notice, 2 activity (opens url), 3 feedback reply. */
    public int type;
    public String title;
    public String content;
    /** Picture of the message. */
    public String icon;
    public String url;
    /** 0 in-app browser, other: system browser. */
    public int urlOpenType;
    public long timestamp;
    public String feedbackContent;
    public long feedbackTimestamp;
    public String feedbackReplyContent;
    public String feedbackReplyImage;
    public long feedbackReplyTimestamp;
    /** 0 unread, 1 read. */
    public int readStatus;
    public int isNeedWxLogin;
    /** The server's id of the message. */
    public String msgId;
    /** 1 once the click was reported. */
    public int reportStatus;
    /** Id of its system notification. */
    public int notifyId;
    public int imageWidth;
    public int imageHeight;
    /** 1: the opened page shows a share button. */
    public int shareable;
    public String shareDialogContent;
    public String classCode;
    /**
     * How the notification was opened: 2 open the message's page at once, 3 do not report the
     * click.
     */
    public int pushMode;

    // The names the screens read (see syncScreenFields).
    public int id;
    public int readState;
    public int openType;
    public int linkType;
    public int needWxLogin;
    public int layoutType;
    public long time;
    public long feedbackTime;
    public String feedbackProblem;
    public String feedbackAnswer;
    public String imageUrl;
    public String photoUrl;
    public int showShareIcon;
    public String shareTitle;
    public String shareImageUrl;
    public String shareDesc;
    public String shareTip;

    /**
     * Leaves every field at its default, so syncScreenFields copies zeros and nulls until the
     * stored fields are filled.
     */
    public CleanMessage() {
    }

    /** Copies the stored fields into the names the screens read; returns this message. */
    public CleanMessage syncScreenFields() {
        id = messageId;
        readState = readStatus;
        // openType and linkType both come from urlOpenType.
        openType = urlOpenType;
        linkType = urlOpenType;
        needWxLogin = isNeedWxLogin;
        layoutType = type;
        time = timestamp;
        // feedbackTime takes the reply's time, not feedbackTimestamp.
        feedbackTime = feedbackReplyTimestamp;
        feedbackProblem = feedbackContent;
        feedbackAnswer = feedbackReplyContent;
        // icon feeds both the picture and the share image, and title and content also serve as the
        // share title and description.
        imageUrl = icon;
        photoUrl = feedbackReplyImage;
        showShareIcon = shareable;
        shareTitle = title;
        shareImageUrl = icon;
        shareDesc = content;
        shareTip = shareDialogContent;
        return this;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side only would shift every value read after it.
     */
    protected CleanMessage(Parcel in) {
        messageId = in.readInt();
        type = in.readInt();
        title = in.readString();
        content = in.readString();
        icon = in.readString();
        url = in.readString();
        urlOpenType = in.readInt();
        timestamp = in.readLong();
        feedbackContent = in.readString();
        feedbackTimestamp = in.readLong();
        feedbackReplyContent = in.readString();
        feedbackReplyImage = in.readString();
        feedbackReplyTimestamp = in.readLong();
        readStatus = in.readInt();
        isNeedWxLogin = in.readInt();
        msgId = in.readString();
        reportStatus = in.readInt();
        notifyId = in.readInt();
        imageWidth = in.readInt();
        imageHeight = in.readInt();
        shareable = in.readInt();
        shareDialogContent = in.readString();
        classCode = in.readString();
        pushMode = in.readInt();
        // The screen-name fields are not parcelled, so they are rebuilt here from the fields just
        // read.
        syncScreenFields();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageId);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(icon);
        dest.writeString(url);
        dest.writeInt(urlOpenType);
        dest.writeLong(timestamp);
        dest.writeString(feedbackContent);
        dest.writeLong(feedbackTimestamp);
        dest.writeString(feedbackReplyContent);
        dest.writeString(feedbackReplyImage);
        dest.writeLong(feedbackReplyTimestamp);
        dest.writeInt(readStatus);
        dest.writeInt(isNeedWxLogin);
        dest.writeString(msgId);
        dest.writeInt(reportStatus);
        dest.writeInt(notifyId);
        dest.writeInt(imageWidth);
        dest.writeInt(imageHeight);
        dest.writeInt(shareable);
        dest.writeString(shareDialogContent);
        dest.writeString(classCode);
        dest.writeInt(pushMode);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    /**
     * The Parcelable contract finds this static CREATOR by name to rebuild messages from Intent
     * extras.
     */
    public static final Creator<CleanMessage> CREATOR = new Creator<CleanMessage>() {
        @Override
        public CleanMessage createFromParcel(Parcel in) {
            return new CleanMessage(in);
        }

        @Override
        public CleanMessage[] newArray(int size) {
            return new CleanMessage[size];
        }
    };
}
