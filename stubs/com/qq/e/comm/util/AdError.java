// Stand-in for the GDT (com.qq.e) SDK class com.qq.e.comm.util.AdError, written for this project.
package com.qq.e.comm.util;

/** Why a GDT request or video failed. */
public class AdError {

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
