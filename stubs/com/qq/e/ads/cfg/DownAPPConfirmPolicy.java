// Stand-in for the GDT (com.qq.e) SDK enum com.qq.e.ads.cfg.DownAPPConfirmPolicy, written for this project.
package com.qq.e.ads.cfg;

/** When to ask the user before an app download starts. */
public enum DownAPPConfirmPolicy {
    NOConfirm
}
