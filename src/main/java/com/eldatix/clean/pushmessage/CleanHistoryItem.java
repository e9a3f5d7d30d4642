/*
 * Pairs one stored message with a row in the read-messages list, so the history screen can show it
 * and tick it.
 */
package com.eldatix.clean.pushmessage;

/** A row of the read-messages list. */
public class CleanHistoryItem {
    public CleanMessage message;
}
