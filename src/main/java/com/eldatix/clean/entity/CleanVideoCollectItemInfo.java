/*
 * A grid row of the video collection list, holding up to three videos of one day together with
 * day, month and year labels. Item type 1 lets the adapter tell it apart from the year header's
 * type 0. The class does not enforce the three-per-row limit; callers keep it.
 */
package com.eldatix.clean.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of up to three collected videos of one day (item type 1); only a day's first row has its
 * labels.
 */
public class CleanVideoCollectItemInfo implements MultiItemEntity {
    private int days;
    /**
     * The constructor creates this list empty and there is no setter, so it is never null and
     * callers fill it through getThreeItem.
     */
    private List<CleanWxItemInfo> threeItem;
    private String stringYear;
    /** "今天", "昨天", "前天" or the day of month. */
    private String stringDay;
    /** Month label (e.g. "03月") when stringDay is a day of month. */
    private String stringMoth;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public List<CleanWxItemInfo> getThreeItem() {
        return threeItem;
    }

    public String getStringYear() {
        return stringYear;
    }

    public void setStringYear(String stringYear) {
        this.stringYear = stringYear;
    }

    public String getStringDay() {
        return stringDay;
    }

    public void setStringDay(String stringDay) {
        this.stringDay = stringDay;
    }

    public String getStringMoth() {
        return stringMoth;
    }

    public void setStringMoth(String stringMoth) {
        this.stringMoth = stringMoth;
    }

    public CleanVideoCollectItemInfo() {
        threeItem = new ArrayList<>();
    }

    /**
     * Type 1 must stay distinct from CleanVideoCollectHeadInfo's 0, so that rows and year headers
     * get separate layouts.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
