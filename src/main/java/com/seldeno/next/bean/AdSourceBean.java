package com.seldeno.next.bean;

/**
 * One ad network configured for a feed ad place. type: 0 and 3 take items of the app's own lists,
 * 1 gdt, 2 baidu, 5 gdt express, 6 toutiao.
 */
public class AdSourceBean {
    private int type;
    private String appID;
    private String placeID;
    private int requestCount;

    public int getType() {
        return type;
    }

    public String getAppID() {
        return appID;
    }

    public String getPlaceID() {
        return placeID;
    }

    public int getRequestCount() {
        return requestCount;
    }
}
