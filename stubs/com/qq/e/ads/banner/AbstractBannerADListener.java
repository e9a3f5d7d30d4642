// Stand-in for the GDT (com.qq.e) SDK class com.qq.e.ads.banner.AbstractBannerADListener, written for this project.
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

/** Events of a {@link BannerView}. */
public abstract class AbstractBannerADListener {
    public abstract void onADReceiv();

    public abstract void onNoAD(AdError error);

    public abstract void onADClicked();

    public abstract void onADClosed();
}
