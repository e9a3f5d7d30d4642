/*
 * Two ConcurrentHashMaps that can be read and written from any thread. A request is stored under
 * its param's adsId, so registering a second request with the same adsId replaces the first.
 */
package com.seldeno.adlibrary.load;

import com.seldeno.adlibrary.bean.AdParam;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the registered requests, one per ads id, and the latest param per ads code.
 */
public class RequestManager {
    private final ConcurrentHashMap<String, AdRequest> requests = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, AdParam> params = new ConcurrentHashMap<>();

    /** Keeps the param under its ads code, replacing an earlier one. */
    public void addParam(AdParam adParam) {
        // ConcurrentHashMap rejects null keys, so a param with a null ads code throws here.
        params.put(adParam.getAdsCode(), adParam);
    }

    public AdParam getParam(String adsCode) {
        // The null check comes first because ConcurrentHashMap.get throws on a null key.
        return adsCode == null ? null : params.get(adsCode);
    }

    public void addRequest(AdRequest adRequest) {
        requests.put(adRequest.adParam.getAdsId(), adRequest);
    }

    public AdRequest getRequest(String adsId) {
        return adsId == null ? null : requests.get(adsId);
    }

    /**
     * Same guard; removing an id that is not present does nothing.
     */
    public void removeRequest(String adsId) {
        if (adsId != null) {
            requests.remove(adsId);
        }
    }
}
