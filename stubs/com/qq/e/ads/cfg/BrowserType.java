// Stand-in for the GDT (com.qq.e) SDK enum com.qq.e.ads.cfg.BrowserType, written for this project.
package com.qq.e.ads.cfg;

/** Browser that opens an ad's landing page. */
public enum BrowserType {
    Default
}
