/*
 * Lets the user confirm and then carry out deletion of the checked search results.
 * showDeleteDialog counts the checked entries as files or folders and shows a toast when there are
 * none. Otherwise it copies the checked entries into dialogDatas and shows a confirmation dialog
 * whose text reflects those counts; confirming passes that list to startDelete. startDelete shows
 * a non-cancelable progress dialog sized to the list, then deletes each entry on a background task
 * and posts progress to the UI thread when the context is an Activity. After the last entry it
 * waits 500 ms, dismisses the dialog and calls DeleteCallback.onSuccess.
 */
package com.eldatix.clean.filesearcher;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.Toast;

import com.mc.clean.R;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.view.CleanProgressDialog;
import com.eldatix.clean.view.CleanWxDeleteDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one confirmation dialog and one progress dialog per helper, each created on first use and
 * reused afterwards.
 */
public class FileSearchDeleteHelper {
    private Context context;
    private DeleteCallback callback;
    private CleanWxDeleteDialog deleteDialog;
    private CleanProgressDialog progressDialog;
    /**
     * Checked items captured by the latest showDeleteDialog call. The confirm listener reads this
     * field when it is clicked, so it deletes the most recent selection even though the dialog was
     * built earlier.
     */
    private List<FileSearchResultInfo> dialogDatas;

    public FileSearchDeleteHelper(Context context, DeleteCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void showDeleteDialog(List<FileSearchResultInfo> datas) {
        Logger.i(Logger.TAG, "chenminglin", "CleanFileContentFragment---showDeleteDialog ---- ");
        // Entries that are neither a file nor a directory, such as paths that no longer exist,
        // count toward neither total. A selection made only of such paths therefore ends in the
        // toast.
        int fileNum = 0;
        int folderNum = 0;
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).isChecked()) {
                    if (datas.get(i).getFile().isFile()) {
                        fileNum++;
                    } else if (datas.get(i).getFile().isDirectory()) {
                        folderNum++;
                    }

                }
            }
        }
        if (fileNum == 0 && folderNum == 0) {
            Toast.makeText(context, context.getText(R.string.clean_search_no_check_item), Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is built once and reused. Its content text and list are refreshed on each call.
        dialogDatas = new ArrayList<FileSearchResultInfo>();
        // datas cannot be null here, because a null list leaves both counts at zero and returns
        // above.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isChecked()) {
                dialogDatas.add(datas.get(i));
            }
        }
        if (deleteDialog == null) {
            deleteDialog = new CleanWxDeleteDialog(context, new CleanWxDeleteDialog.DialogListener() {
                @Override
                public void cancel() {
                    deleteDialog.dismiss();
                }

                @Override
                public void sure() {
                    startDelete(dialogDatas);
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setDialogTitle(context.getString(R.string.clean_sure_delete));
            deleteDialog.setBtnSureText(context.getString(R.string.clean_delete));
            deleteDialog.setCanceledOnTouchOutside(true);
        }
        // Example: two folders and three files pick the combined string with 2 and 3; three files
        // alone pick the file-only string.
        StringBuffer sb = new StringBuffer();
        if (folderNum > 0 && fileNum > 0) {
            sb.append(context.getString(R.string.clean_search_check_folder_file, folderNum, fileNum));
        } else if (folderNum > 0) {
            sb.append(context.getString(R.string.clean_search_check_folder, folderNum));
        } else if (fileNum > 0) {
            sb.append(context.getString(R.string.clean_search_check_file, fileNum));
        }
        deleteDialog.setDialogContent(sb.toString());
        deleteDialog.show();
    }

    public void startDelete(final List<FileSearchResultInfo> datas) {
        // The progress dialog is shown only for a non-empty list with a context. Deletion below
        // still runs for an empty non-null list, where the loop does nothing and onSuccess is not
        // called.
        if (context != null && datas != null && datas.size() > 0) {
            if (progressDialog == null) {
                progressDialog = new CleanProgressDialog(context, null) {
                };
            }
            // Progress is reset to zero because the dialog instance is reused across deletions.
            progressDialog.setDialogCurrentPb(0);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setDialogTitle(context.getString(R.string.clean_search_deleting));
            progressDialog.setDialogContent(context.getString(R.string.clean_search_deleting_content));
            progressDialog.setDialogTotalPb(datas.size());
            progressDialog.setDontShowBtn();
            progressDialog.show();
        }
        if (datas != null) {
            ThreadTaskUtil.executeNormalTask("-CleanFileSearcherDeleteHelper-startDelete-105--", new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < datas.size(); i++) {
                        deleteRecursively(datas.get(i).getFile());
                        // done is the 1-based count of entries handled, made final for the UI
                        // runnable. With three entries the bar moves to 1, 2, then 3.
                        final int done = i + 1;
                        // With a Context that is not an Activity, the files are still deleted, but
                        // no progress is shown and onSuccess is not called.
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog != null) {
                                        progressDialog.setDialogCurrentPb(done);
                                        // Only the update for the last entry schedules the close.
                                        // The Handler is created on the UI thread, so the delayed
                                        // dismiss and onSuccess also run there.
                                        if (done >= datas.size()) {
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    progressDialog.dismiss();
                                                    callback.onSuccess();
                                                }
                                            }, 500);
                                        }
                                    }
                                }
                            });
                        }
                        // Sleeps 2 ms after each entry, so n entries add at least 2n ms to the
                        // task.
                        SystemClock.sleep(2);
                    }
                }
            });
        }
    }


    /**
     * Deletes depth first: plain files directly, subdirectories by recursion, and the directory
     * itself last, because File.delete does not remove a non-empty directory. Return values are
     * not checked, so a child that stays makes its parent's delete fail as well.
     */
    private void deleteRecursively(File file) {

        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null when the directory cannot be listed. That case and an empty
            // directory both just try to delete the directory itself.
            if (children == null || children.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < children.length; i++) {
                if (children[i].isFile()) {
                    children[i].delete();
                } else {
                    deleteRecursively(children[i]);
                }
            }
            // the folder has been emptied, remove it as well
            file.delete();

        } else {

            file.delete();
        }

    }


    /**
     * Notified once, after every entry was processed and the progress dialog was closed.
     */
    public interface DeleteCallback {
        void onSuccess();
    }
}
