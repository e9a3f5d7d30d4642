/*
 * Fixes DialogWxSend2Photo's item type to CleanWxItemInfo and passes the callback straight to it;
 * ExportCallback adds nothing to DialogListener.
 */
package com.eldatix.clean.wxclean;

import android.content.Context;

import com.eldatix.clean.entity.CleanWxItemInfo;
import com.eldatix.clean.view.DialogWxSend2Photo;

/**
 * Exports the checked WeChat files into the app's album folder (below DCIM), as
 * {@link DialogWxSend2Photo} does: progress, then dialogDoFinish with the "clean after export" choice.
 */
public class CleanWxExportDialog extends DialogWxSend2Photo<CleanWxItemInfo> {

    public interface ExportCallback extends DialogWxSend2Photo.DialogListener {
    }

    public CleanWxExportDialog(Context context, ExportCallback callback) {
        super(context, callback);
    }
}
