package com.eldatix.clean.entity;

/** EventBus event: a permission page with this id opened (older ones close). */
public class CleanPermissionSDK23IDEvent {
    public String pageId;

    public CleanPermissionSDK23IDEvent(String pageId) {
        this.pageId = pageId;
    }
}
