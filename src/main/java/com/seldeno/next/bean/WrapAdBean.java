package com.seldeno.next.bean;

/**
 * A network ad shown in a feed category, kept so it can be resumed and destroyed with the page.
 */
public class WrapAdBean {
    private final String category;
    private final Object originAd;

    public WrapAdBean(String category, Object originAd) {
        this.category = category;
        this.originAd = originAd;
    }

    public String getCategory() {
        return category;
    }

    public Object getOriginAd() {
        return originAd;
    }
}
