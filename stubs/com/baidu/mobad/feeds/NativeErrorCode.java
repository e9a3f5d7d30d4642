// Stand-in for the Baidu mobads SDK enum com.baidu.mobad.feeds.NativeErrorCode, written for this project.
package com.baidu.mobad.feeds;

/** Why a native request failed; the stand-in fails only a request without a placement id. */
public enum NativeErrorCode {
    LOAD_AD_FAILED
}
