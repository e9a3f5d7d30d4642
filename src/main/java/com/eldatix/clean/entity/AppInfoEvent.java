/*
 * Carries a package change to EventBus subscribers, together with a success flag and a GuardCMD.
 */
package com.eldatix.clean.entity;

/** EventBus event: a package was installed or removed. */
public class AppInfoEvent {
    /**
     * This field is public and mutable. The other two are set only by the constructor.
     */
    public GuardCMD cmd;
    private String packageName;
    private boolean success;

    public String getPackageName() {
        return packageName;
    }

    public AppInfoEvent(String packageName, boolean success, GuardCMD cmd) {
        this.packageName = packageName;
        this.success = success;
        this.cmd = cmd;
    }
}
