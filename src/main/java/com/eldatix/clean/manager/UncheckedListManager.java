/*
 * Reads and writes one UserUnCheckedData object in the preferences. Every change loads the stored
 * object, edits its list and writes it back whole. Both methods are synchronized on the singleton,
 * so two changes from different threads cannot overwrite each other's edit.
 */
package com.eldatix.clean.manager;

import com.eldatix.clean.entity.UserUnCheckedData;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.PrefsCleanUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps the user has unticked for the notification cleaner: their notifications are not
 * collected. Kept in the preferences under Constants.CLEAN_USER_UNCHECKED_NOTIFY.
 */
public class UncheckedListManager {

    private static final UncheckedListManager INSTANCE = new UncheckedListManager();

    public static UncheckedListManager getInstance() {
        return INSTANCE;
    }

    /** The unticked packages; never null, its list may be empty. */
    public synchronized UserUnCheckedData getNotifyUncheckedList() {
        UserUnCheckedData data = PrefsCleanUtil.getInstance()
                .getObject(Constants.CLEAN_USER_UNCHECKED_NOTIFY, UserUnCheckedData.class);
        if (data == null) {
            data = new UserUnCheckedData();
        }
        // A missing list is filled in, so callers can edit getList directly without a null check.
        if (data.getList() == null) {
            data.setList(new ArrayList<String>());
        }
        return data;
    }

    /** checked false unticks the package (its notifications stay), true ticks it again. */
    public synchronized void addOrDeleteNotify(String packageName, boolean checked) {
        UserUnCheckedData data = getNotifyUncheckedList();
        List<String> list = data.getList();
        // Unticking adds a package only once, so the single remove on ticking clears it
        // completely; a package not in the list is left as it is.
        if (checked) {
            list.remove(packageName);
        } else if (!list.contains(packageName)) {
            list.add(packageName);
        }
        // The whole object is written back after every change, even when the list stayed the same.
        PrefsCleanUtil.getInstance().putObject(Constants.CLEAN_USER_UNCHECKED_NOTIFY, data);
    }
}
