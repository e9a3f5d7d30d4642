/*
 * Models a top-level expandable header for one garbage category, with OnelevelGarbageInfo
 * children, the category's total size, an all-checked flag and an animation status. Each instance
 * owns two linear 150 ms ValueAnimators, one from 0 to 180 and one from 180 to 360. Both are
 * transient, so Java serialization skips them. readObject rebuilds them after defaultReadObject
 * restores the other fields, so getUpAnimator and getDownAnimator still return animators after
 * deserialization.
 */
package com.eldatix.clean.entity;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.eldatix.clean.util.AppUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class GarbageHeaderInfo extends AbstractExpandableItem<OnelevelGarbageInfo> implements MultiItemEntity,Serializable {

    private int id;//一级垃圾id
    private GarbageType garbagetype;//一级垃圾类型
    private long totalSize;

    private boolean isAllchecked;
    /**
     * The setter accepts any int; the field starts at 0, which equals ANIM_STATUS_STOP.
     */
    private int animStatus;

    public static final int ANIM_STATUS_STOP = 0;//停止动画
    public static final int ANIM_STATUS_TRIGGER_UP = 1;
    public static final int ANIM_STATUS_TRIGGER_DOWN = 2;

    /**
     * Marked transient because ValueAnimator is not Serializable; keeping it in the serialized
     * state would make writing this object throw NotSerializableException.
     */
    private transient ValueAnimator upAnimator;
    private transient ValueAnimator downAnimator;
    public GarbageHeaderInfo() {
        // Together the two animators cover 0 to 360 in two 150 ms halves, and a repeat count of 0
        // runs each once per start.
        upAnimator = ValueAnimator.ofFloat(0, 180f);
        upAnimator.setDuration(150);
        upAnimator.setRepeatCount(0);
        upAnimator.setInterpolator(new LinearInterpolator());
        downAnimator = ValueAnimator.ofFloat(180f, 360f);
        downAnimator.setDuration(150);
        downAnimator.setRepeatCount(0);
        downAnimator.setInterpolator(new LinearInterpolator());
    }

    /**
     * Repeats the constructor's setup because deserializing a Serializable class does not run its
     * own no-arg constructor; without this both animators would be null. Any change to the setup
     * above must be made here too.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        upAnimator = ValueAnimator.ofFloat(0, 180f);
        upAnimator.setDuration(150);
        upAnimator.setRepeatCount(0);
        upAnimator.setInterpolator(new LinearInterpolator());
        downAnimator = ValueAnimator.ofFloat(180f, 360f);
        downAnimator.setDuration(150);
        downAnimator.setRepeatCount(0);
        downAnimator.setInterpolator(new LinearInterpolator());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public GarbageType getGarbagetype() {
        return garbagetype;
    }

    public void setGarbagetype(GarbageType garbagetype) {
        this.garbagetype = garbagetype;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
    
    public boolean isAllchecked() {
        return isAllchecked;
    }

    public void setAllchecked(boolean allchecked) {
        isAllchecked = allchecked;
    }


    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public String toString() {
        // Uses GarbageType.toString, which gives a localized label, and AppUtil.formetFileSize for
        // the size; a null garbagetype appears as the text null.
        return "垃圾类型" + garbagetype + "，大小：" + AppUtil.formetFileSize(totalSize,false);
    }

    @Override
    public int getItemType() {
        // Fixed at 0, which sets it apart from the headers in CleanRecentHeadInfo, which report 1.
        return 0;
    }

    public int getAnimStatus() {
        return animStatus;
    }

    public void setAnimStatus(int animStatus) {
        this.animStatus = animStatus;
    }

    public ValueAnimator getUpAnimator() {
        return upAnimator;
    }

    /**
     * An animator set here is not serialized; after deserialization readObject installs fresh
     * default animators in its place.
     */
    public void setUpAnimator(ValueAnimator upAnimator) {
        this.upAnimator = upAnimator;
    }

    public ValueAnimator getDownAnimator() {
        return downAnimator;
    }

    public void setDownAnimator(ValueAnimator downAnimator) {
        this.downAnimator = downAnimator;
    }
}
