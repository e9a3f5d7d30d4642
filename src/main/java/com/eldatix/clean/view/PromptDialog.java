/*
 * Adds only a Context constructor that passes through to DeleteDialog, so all display and click
 * handling comes from that class.
 */
package com.eldatix.clean.view;

import android.content.Context;

/**
 * Prompt shown for one row of the scan results: what the garbage is, its size, a link to its
 * folder and a clean button. It is the DeleteDialog with its ClickCallbacklistener
 * (clean / skimFolder); show(Object) takes the OnelevelGarbageInfo or SecondlevelGarbageInfo.
 */
public class PromptDialog extends DeleteDialog {

    public PromptDialog(Context context) {
        super(context);
    }
}
