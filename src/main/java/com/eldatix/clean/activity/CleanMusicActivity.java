/*
 * Lists the music files found by a background scan, lets the user tick them, and deletes the
 * ticked ones after a confirm dialog. The list musics is shared with the adapter. The adapter
 * reports tick changes through the listener methods at the end of the class, which keep the clean
 * button and the select-all box in step. A delete removes the rows on the UI thread first. The
 * files are then deleted on a background task, and the toast reports the freed size at once.
 */
package com.eldatix.clean.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mc.clean.R;
import com.eldatix.clean.adapter.CleanMusicAdapter;
import com.eldatix.clean.model.MusicLoader;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.ThreadTaskUtil;
import com.eldatix.clean.view.CleanWxDeleteDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Music clean: the phone's music files (MusicLoader), to tick and delete. The select-all box and
 * the button's size follow the ticks the adapter reports.
 */
public class CleanMusicActivity extends BaseActivity implements View.OnClickListener, CleanMusicAdapter.MusicAndVideoListEventListener {

    /**
     * The same list object is handed to the adapter at construction and through addList. It is
     * only ever changed on the UI thread.
     */
    private final List<MusicLoader.MusicInfo> musics = new ArrayList<>();
    private CleanMusicAdapter adapter;
    private CheckBox selectAll;
    private Button cleanButton;
    private TextView emptyText;
    private CleanWxDeleteDialog deleteDialog;

    @Override
    public int getContentViewId() {
        return R.layout.activity_clean_music;
    }

    @Override
    public void initViewAndData() {
        setBackTitle("音乐清理");
        ListView listView = obtainView(R.id.lv_music);
        selectAll = obtainView(R.id.cb_music_select_all);
        cleanButton = obtainView(R.id.btn_music_clean);
        emptyText = obtainView(R.id.tv_music_empty);
        adapter = new CleanMusicAdapter(this, musics);
        adapter.setChildListEventListener(this);
        listView.setAdapter(adapter);
        selectAll.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        // Nothing is ticked before the scan returns, so this leaves the button disabled with its
        // plain label.
        checkNotify();
        emptyText.setText("正在扫描音乐…");
        ThreadTaskUtil.executeNormalTask("-CleanMusicActivity-load-", new Runnable() {
            @Override
            public void run() {
                // The scan runs off the UI thread. Its result is copied into musics only inside
                // runOnUiThread, so the adapter never sees the list change from the scan thread.
                final List<MusicLoader.MusicInfo> found = new MusicLoader().getMusicOrVideoList(true, true, 0, getContentResolver());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and refilling keeps the same list object the adapter holds.
                        musics.clear();
                        musics.addAll(found);
                        adapter.addList(musics);
                        emptyText.setText("没有找到音乐文件");
                        emptyText.setVisibility(musics.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A CheckBox toggles itself before its click listener runs, so isChecked already gives the
        // new select-all state.
        if (v.getId() == R.id.cb_music_select_all) {
            adapter.checkALl(selectAll.isChecked());
            checkNotify();
        } else if (adapter.getCheckedCount() == 0) {
            Toast.makeText(this, getString(R.string.choose_needs_clean) + "音乐", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is built once and reused; only its content, the current tick count, is
            // refreshed on each show.
            if (deleteDialog == null) {
                deleteDialog = new CleanWxDeleteDialog(this, new CleanWxDeleteDialog.DialogListener() {
                    @Override
                    public void sure() {
                        deleteDialog.dismiss();
                        deleteChecked();
                    }

                    @Override
                    public void cancel() {
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.setDialogTitle(getString(R.string.clean_sure_delete));
                deleteDialog.setBtnSureText(getString(R.string.clean_delete));
            }
            deleteDialog.setDialogContent("您勾选了" + adapter.getCheckedCount() + "个音乐文件,删除后将无法找回");
            deleteDialog.show();
        }
    }

    /**
     * The ticked items are removed through the iterator while walking, which avoids a
     * ConcurrentModificationException. They are collected into checked so the size can be counted
     * and the files deleted after the rows are gone.
     */
    private void deleteChecked() {
        final List<MusicLoader.MusicInfo> checked = new ArrayList<>();
        for (Iterator<MusicLoader.MusicInfo> it = musics.iterator(); it.hasNext(); ) {
            MusicLoader.MusicInfo info = it.next();
            if (info.isChecked()) {
                checked.add(info);
                it.remove();
            }
        }
        // The freed size comes from the removed items, before the adapter is refilled with what
        // remains.
        final long size = adapter.getHadCleanSize(checked);
        adapter.addList(musics);
        checkNotify();
        // After the ticked items are removed, none of the remaining items are ticked, so the
        // select-all box is cleared.
        noCheckAll();
        emptyText.setVisibility(musics.isEmpty() ? View.VISIBLE : View.GONE);
        // The disk work runs after the list is updated, and the toast below does not wait for it.
        ThreadTaskUtil.executeNormalTask("-CleanMusicActivity-delete-", new Runnable() {
            @Override
            public void run() {
                for (MusicLoader.MusicInfo info : checked) {
                    new File(info.getUrl()).delete();
                }
            }
        });
        Toast.makeText(this, "释放内存" + AppUtil.formetFileSize(size, false) + "，成功清理" + checked.size() + "个文件", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void checkNotify() {
        // A total of zero disables the button and shows the plain label. Any other total is
        // formatted into the label, so the button shows how much would be freed.
        long size = adapter.getCurrentTotalCleanSize();
        cleanButton.setEnabled(size > 0);
        cleanButton.setText(size > 0 ? String.format(getString(R.string.clean_music_content), AppUtil.formetFileSize(size, false)) : getString(R.string.clean_music_video));
    }

    @Override
    public void checkHalf() {
        // A partial selection shows the select-all box as unchecked.
        selectAll.setChecked(false);
    }

    @Override
    public void checkAll() {
        selectAll.setChecked(true);
    }

    @Override
    public void noCheckAll() {
        selectAll.setChecked(false);
    }

    @Override
    public void removeLastItem() {
        // Called when the adapter's last row goes, so the empty text appears without a rescan.
        emptyText.setVisibility(View.VISIBLE);
    }
}
