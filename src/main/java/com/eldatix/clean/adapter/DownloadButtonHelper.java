/*
 * Maps an offered app to one DownloadState and drives its button from that state. Both bind and
 * click compute the state the same way: from the download manager's task for the package, the
 * installed package and the offer's parsed version code. The label shown and the action taken
 * therefore follow the same rule. click only opens, installs, stops, resumes or starts, and
 * callers redraw afterwards to show the new state.
 */
package com.eldatix.clean.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.mc.clean.R;
import com.eldatix.clean.download.DownloadManager;
import com.eldatix.clean.download.DownloadState;
import com.eldatix.clean.download.DownloadTaskInfo;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.NetworkUtil;

import org.xutils.ex.DbException;

/**
 * The download button of an offered app, shared by the app-list adapters (and the app store's): {@link #bind} shows where the
 * app stands (download, n%, install, open, ...), {@link #click} does what the button says. The offer is a
 * DownloadTaskInfo holding the app's store data (package, version code, URL, ...).
 */
public final class DownloadButtonHelper {

    private DownloadButtonHelper() {
    }

    /**
     * Only the offer's package name and version code are read to find the state.
     */
    private static DownloadState stateOf(Context context, DownloadTaskInfo offer) {
        DownloadTaskInfo task = DownloadManager.getInstance().getDownloadTask(offer.getPackName());
        return AppUtil.getSate(context, task, offer.getPackName(), AppUtil.parseVerCode(offer.getVerCode()));
    }

    /** Sets the button's text, background and text colour for the app's state. */
    public static void bind(Context context, TextView button, DownloadTaskInfo offer) {
        DownloadState state = stateOf(context, offer);
        // The green outline and theme colour are the defaults, kept for update, resume and plain
        // download; the other states replace both.
        int background = R.drawable.down_button_green_line_white_content_bg;
        int color = R.color.clean_theme_color;
        switch (state) {
            case NEEDUPDATE:
                button.setText(R.string.clean_update);
                break;
            case CANCEL:
                button.setText(R.string.clean_resume);
                break;
            case FAILURE:
                button.setText(R.string.clean_retry);
                background = R.drawable.down_button_pink_line_white_content_bg;
                color = R.color.pink_text_download__color;
                break;
            case WAITING:
                button.setText(R.string.clean_waiting);
                background = R.drawable.down_button_gray_line_white_content_bg;
                color = R.color.gray_text_download__color;
                break;
            case STARTED:
            case LOADING:
                DownloadTaskInfo task = DownloadManager.getInstance().getDownloadTask(offer.getPackName());
                long length = task.getFileLength();
                // The percentage is progress times 100 over the file length, so 2500000 of
                // 10000000 bytes reads 25%. A length of zero or less shows 0%.
                button.setText((length > 0 ? task.getProgress() * 100 / length : 0) + "%");
                background = R.drawable.down_button_gray_line_white_content_bg;
                color = R.color.gray_text_download__color;
                break;
            case SUCCESS:
                button.setText(R.string.done_install);
                background = R.drawable.down_button_blue_line_white_content_bg;
                color = R.color.blue_text_download__color;
                break;
            case INSTALLED:
                button.setText(R.string.done_open);
                background = R.drawable.down_button_blue_line_white_content_bg;
                color = R.color.blue_text_download__color;
                break;
            default:
                // Any state not named above shows the download label with the default look.
                button.setText(R.string.download);
        }
        // Background and colour are applied after the switch on every bind, so a reused button
        // never keeps the look of its last state.
        button.setBackgroundResource(background);
        button.setTextColor(context.getResources().getColor(color));
    }

    /**
     * Opens an installed app, installs a finished download, stops a running one, and otherwise starts or
     * resumes the download (a toast without a network).
     */
    public static void click(Context context, DownloadTaskInfo offer) {
        DownloadManager manager = DownloadManager.getInstance();
        DownloadTaskInfo task = manager.getDownloadTask(offer.getPackName());
        // The task is fetched on its own because installing, stopping and resuming need the task
        // object itself, not just its state.
        DownloadState state = stateOf(context, offer);
        try {
            switch (state) {
                case INSTALLED:
                    AppUtil.startApk(offer.getPackName(), Intent.FLAG_ACTIVITY_NEW_TASK);
                    return;
                case SUCCESS:
                    AppUtil.installApk(context, task);
                    return;
                // Waiting, started and loading all count as running, so a tap on the percentage
                // stops the download.
                case WAITING:
                case STARTED:
                case LOADING:
                    manager.stopDownload(task);
                    return;
                default:
                    // The network is checked only on this path, so opening, installing and
                    // stopping work offline.
                    if (!NetworkUtil.hasNetWork()) {
                        Toast.makeText(context, R.string.app_download_fail, Toast.LENGTH_SHORT).show();
                    } else if ((state == DownloadState.FAILURE || state == DownloadState.CANCEL) && task != null) {
                        manager.resumeDownload(task);
                    } else {
                        manager.addNewDownload(offer.getDownUrl(), offer.getAppName(), offer.getPackName(), offer.getIconUrl(),
                                offer.getVerName(), AppUtil.parseVerCode(offer.getVerCode()), offer.getClassCode(), offer.getSource(),
                                offer.getSize(), offer.getId(), offer.getMd5());
                    }
            }
        } catch (DbException e) {
            // A database error from the download manager is logged, and the tap does nothing
            // further.
            Logger.iCatch(Logger.TAG, "down", "DownloadButtonHelper click", e);
        }
    }
}
