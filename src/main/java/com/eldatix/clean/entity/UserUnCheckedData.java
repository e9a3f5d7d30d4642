/*
 * Wrapper for the list of unticked package names. The list is stored as passed, not copied, and is
 * null until set.
 */
package com.eldatix.clean.entity;

import java.util.List;

/**
 * Packages the user unticked on the notification-clean page: their notifications are left alone.
 */
public class UserUnCheckedData {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
