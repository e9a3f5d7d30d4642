/*
 * Wraps a message as a row of the multi-type list. Construction copies the stored fields to the
 * screen names, and the message type picks the row layout. Both fields point to one object, so a
 * change made through either is seen by the other.
 */
package com.eldatix.clean.pushmessage;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the message list: the message (as cleanMessage and, for the detail screen, message)
 * drawn by its type (1 notice, 2 activity, 3 feedback reply).
 */
public class CleanMessageItem implements MultiItemEntity {
    public CleanMessage cleanMessage;
    public CleanMessage message;

    public CleanMessageItem(CleanMessage message) {
        this.cleanMessage = message.syncScreenFields();
        this.message = this.cleanMessage;
    }

    @Override
    public int getItemType() {
        return cleanMessage.type;
    }
}
