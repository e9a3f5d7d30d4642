/*
 * Runs a file-name search and shows the hits in a list with a normal mode and an edit mode. Each
 * new search cancels the previous FileSearchEngine and clears its results. Callbacks from any
 * engine but the current one are ignored, so late hits never mix in. Hits arrive one by one
 * through onFinded and are de-duplicated by File, while a deep search's onFinish replaces the
 * whole list. changeTo is the single place that switches mode, shows the edit bar and resets the
 * delete count.
 */
package com.eldatix.clean.filesearcher;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mc.clean.R;
import com.eldatix.clean.activity.BaseActivity;
import com.eldatix.clean.controler.ClickCallback;
import com.eldatix.clean.filemanager.CleanFileManagerActivity;
import com.eldatix.clean.filemanager.CleanFileManagerInfo;
import com.eldatix.clean.util.FileOperationUtils;

import java.util.ArrayList;

/**
 * File search by name. A search asks the media store first (FileSearchEngine.start); "deep search"
 * then walks all of external storage. A tap opens a result; a long press starts select mode, where
 * the ticked results can be deleted (FileSearchDeleteHelper) or copied into a folder chosen in the file
 * manager, which answers "file_resarch" with clean_content 1 once the copy is done.
 */
public class CleanFileSearcherActivity extends BaseActivity implements View.OnClickListener, FileSearchEngine.SearchCallback,
        ClickCallback, FileSearchResultAdapter.OnItemCheckedListener, FileSearchResultAdapter.ModeChangeListener, FileSearchDeleteHelper.DeleteCallback {

    /**
     * Shared with the adapter by reference, so every change here must be followed by a notify
     * call.
     */
    private final ArrayList<FileSearchResultInfo> results = new ArrayList<>();
    private FileSearchResultAdapter adapter;
    private FileSearchEngine engine;
    private FileSearchDeleteHelper deleteHelper;
    private EditText keywordEdit;
    private TextView stateText;
    private TextView deepSearchText;
    private View editBar;
    private TextView deleteText;
    private static final int REQUEST_COPY = 1;

    @Override
    public int getContentViewId() {
        return R.layout.activity_clean_file_searcher;
    }

    @Override
    public void initViewAndData() {
        keywordEdit = obtainView(R.id.et_search);
        stateText = obtainView(R.id.tv_search_state);
        deepSearchText = obtainView(R.id.tv_deep_search);
        editBar = obtainView(R.id.ll_search_edit_bar);
        deleteText = obtainView(R.id.tv_search_delete);
        obtainView(R.id.rl_back).setOnClickListener(this);
        obtainView(R.id.tv_search).setOnClickListener(this);
        obtainView(R.id.tv_search_cancel_edit).setOnClickListener(this);
        deepSearchText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        obtainView(R.id.tv_search_copy).setOnClickListener(this);
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs on any editor action, not only search. It returns true only for the search
                // action, so other actions keep their default handling.
                search();
                return actionId == EditorInfo.IME_ACTION_SEARCH;
            }
        });
        adapter = new FileSearchResultAdapter(this, results);
        adapter.setItemClick(this);
        adapter.setOnItemCheckedListener(this);
        adapter.setRequestModeChange(this);
        RecyclerView recyclerView = obtainView(R.id.rv_search_result);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        deleteHelper = new FileSearchDeleteHelper(this, this);
    }

    private void search() {
        String keyword = keywordEdit.getText().toString().trim();
        // An empty or blank keyword stops here with a hint, leaving the old results and engine in
        // place.
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(this, getString(R.string.clean_search_hint_input_keyword), Toast.LENGTH_SHORT).show();
            return;
        }
        // Cancels the running search first; any late callbacks from it are also dropped by the
        // engine check in the callbacks.
        if (engine != null) {
            engine.cancel();
        }
        // Leaving edit mode here resets the edit bar and the delete count along with the list.
        changeTo(FileSearchResultAdapter.MODE_NORMAL);
        results.clear();
        adapter.setKeyword(keyword);
        adapter.notifyDataSetChanged();
        stateText.setText("正在搜索…");
        deepSearchText.setVisibility(View.VISIBLE);
        engine = new FileSearchEngine(this, keyword).setSearchCallBack(this);
        engine.start();
    }

    @Override
    public void onFinded(FileSearchEngine finder, FileSearchResultInfo info) {
        if (finder != engine) {
            return;
        }
        // Linear scan for a hit with the same File, so a file reported again, for example by the
        // deep search, is listed once. The cost grows with the number of results.
        for (FileSearchResultInfo known : results) {
            if (known.getFile().equals(info.getFile())) {
                return;
            }
        }
        results.add(info);
        adapter.notifyItemInserted(results.size() - 1);
        stateText.setText("找到" + results.size() + "个结果");
    }

    @Override
    public void onFinish(FileSearchEngine finder, ArrayList<FileSearchResultInfo> infos) {
        if (finder != engine) {
            return;
        }
        // Only a deep search's final list replaces the results. A normal search's finish just
        // updates the count, since its hits already arrived one by one.
        if (finder.getSearchMode() == FileSearchEngine.MODE_DEEP) {
            // The deep search's list is complete and sorted, newest first.
            results.clear();
            results.addAll(infos);
            adapter.notifyDataSetChanged();
            deepSearchText.setVisibility(View.GONE);
        }
        stateText.setText("找到" + results.size() + "个结果");
    }

    @Override
    public void click(int position) {
        if (position >= 0 && position < results.size()) {
            FileOperationUtils.openFile(this, results.get(position).getFile());
        }
    }

    @Override
    public void onCheck(boolean isChecked, int position) {
        // Ignores its arguments and recounts the ticked items from the adapter, so the label is
        // right after any change, including the reset in changeTo.
        deleteText.setText("删除(" + adapter.getCheckedDatas().size() + ")");
    }

    @Override
    public void changeTo(int mode) {
        adapter.setMode(mode);
        editBar.setVisibility(mode == FileSearchResultAdapter.MODE_EDIT ? View.VISIBLE : View.GONE);
        // -1 is passed only to refresh the delete label.
        onCheck(false, -1);
    }

    @Override
    public void onSuccess() {
        // Called by the delete helper once deletion succeeds: drops the removed rows, leaves edit
        // mode and shows the new count.
        adapter.removeItems();
        changeTo(FileSearchResultAdapter.MODE_NORMAL);
        stateText.setText("找到" + results.size() + "个结果");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_search) {
            search();
        } else if (id == R.id.tv_deep_search) {
            // With no search yet, this starts one first. If the keyword is empty, search() creates
            // no engine and nothing more happens.
            if (engine == null) {
                search();
            }
            // Skipped when the engine is already in deep mode, so repeated taps do not restart the
            // walk.
            if (engine != null && engine.getSearchMode() != FileSearchEngine.MODE_DEEP) {
                stateText.setText("正在深度搜索…");
                engine.startDeepSearch();
            }
        } else if (id == R.id.tv_search_delete) {
            deleteHelper.showDeleteDialog(adapter.getCheckedDatas());
        } else if (id == R.id.tv_search_copy) {
            copyChecked();
        } else if (id == R.id.tv_search_cancel_edit) {
            changeTo(FileSearchResultAdapter.MODE_NORMAL);
        } else {
            // Any other clicked id, here the back button, acts like the system back key, so it
            // leaves edit mode first.
            onBackPressed();
        }
    }

    /** Opens the file manager in paste mode with the ticked results. */
    private void copyChecked() {
        // Wraps each ticked File in the type the file manager expects in copyList. Being
        // Serializable, the list can travel in the Intent.
        ArrayList<CleanFileManagerInfo> copyList = new ArrayList<>();
        for (FileSearchResultInfo info : adapter.getCheckedDatas()) {
            CleanFileManagerInfo item = new CleanFileManagerInfo();
            item.setFile(info.getFile());
            copyList.add(item);
        }
        if (copyList.isEmpty()) {
            Toast.makeText(this, getString(R.string.clean_search_no_check_item), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, CleanFileManagerActivity.class);
        // These extras tell the file manager where the request came from and that it should paste
        // copyList; it answers through onActivityResult.
        intent.putExtra("clean_comefrom", "file_resarch");
        intent.putExtra("clean_action", "copyFile");
        intent.putExtra("copyList", copyList);
        startActivityForResult(intent, REQUEST_COPY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with clean_content 1 counts as a finished copy. A cancel or missing data
        // leaves edit mode as it was.
        if (requestCode == REQUEST_COPY && data != null && data.getIntExtra("clean_content", 0) == 1) {
            changeTo(FileSearchResultAdapter.MODE_NORMAL);
            Toast.makeText(this, "文件复制粘贴成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode; only in normal mode does it close the page.
        if (adapter.getMode() == FileSearchResultAdapter.MODE_EDIT) {
            changeTo(FileSearchResultAdapter.MODE_NORMAL);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the engine so it does not keep searching or call back into a destroyed activity.
        if (engine != null) {
            engine.cancel();
        }
        super.onDestroy();
    }
}
