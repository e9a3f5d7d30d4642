/*
 * The app implements this through AdLoadListener; AdRequest reports an empty answer as success
 * with 0.
 */
package com.seldeno.adlibrary.load;

import com.seldeno.adlibrary.bean.AdParam;

/**
 * Follows one ad request: started, answered with a number of ads, or failed.
 */
public interface AdRequestListener {
    void request(AdParam adParam);

    void success(AdParam adParam, int count);

    void fail(AdParam adParam, String reason);
}
