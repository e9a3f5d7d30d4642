/*
 * Carries a single int code to the notification-clean page over EventBus.
 */
package com.eldatix.clean.entity;

/** EventBus event of the notification-clean page: what 1 refresh the list, 2 recount. */
public class CleanNotifyEvent {
    public int what;

    public CleanNotifyEvent(int what) {
        this.what = what;
    }
}
