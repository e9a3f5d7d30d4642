/*
 * Holds one slot's cached AdInfo list, which is filled by add and read as the live list. It can
 * reorder the list so the least shown ads come first.
 */
package com.seldeno.adlibrary.cache;

import com.seldeno.adlibrary.bean.AdInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdCacheJob {
    private List<AdInfo> ads;
    /**
     * Orders by ascending show count; a null on either side compares as equal, and
     * Collections.sort is stable, so ties keep their insertion order.
     */
    private Comparator<AdInfo> showCountComparator = new Comparator<AdInfo>() {
        @Override
        public int compare(AdInfo o1, AdInfo o2) {
            if(o1 != null && o2 != null){
                if(o1.getShowCount() > o2.getShowCount()){
                    return 1;
                }else if(o1.getShowCount() < o2.getShowCount()){
                    return -1;
                }else {
                    return 0;
                }
            }else {
                return 0;
            }
        }
    };

    public AdCacheJob(){
        ads = new ArrayList<>();
    }

    public void add(AdInfo adInfo){
        ads.add(adInfo);
    }

    public void clear(){
        ads.clear();
    }

    /**
     * 获取广告列表
     */
    public List<AdInfo> getAggAdList(){
        // Returns the backing list itself, so changes made by callers alter this cache.
        return ads;
    }
    /**
     * 获取广告总数量
     */
    public int getCacheAdCount(){
        return ads.size();
    }

    public void sortAdByShowCount() {
        Collections.sort(ads,showCountComparator);
    }

}
