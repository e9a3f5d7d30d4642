/*
 * Holds one keyword entry parsed from an HTTP JSON response through JsonResponseParser, with an
 * id, an order number and the keyword text.
 */
package com.eldatix.clean.entity;

import com.eldatix.clean.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class HotKeyInfo {
    private int Tid;
    private int orderNumber;
    private String kw;

    public int getTid() {
        return Tid;
    }

    public void setTid(int tid) {
        Tid = tid;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getKw() {
        return kw;
    }

    public void setKw(String kw) {
        this.kw = kw;
    }

    /**
     * Compares by kw alone, ignoring Tid and orderNumber, so two entries with the same keyword but
     * different ids count as equal, for example in List.contains or indexOf.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof HotKeyInfo) {
            HotKeyInfo temp = (HotKeyInfo) obj;
            if (kw != null && kw.equals(temp.getKw())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "key:" + kw;
    }
}
