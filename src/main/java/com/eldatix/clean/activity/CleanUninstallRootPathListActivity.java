/*
 * Cleans the leftover folders of uninstalled apps, in two levels that share one ListView: first
 * app names with their leftover size, then one app's folders. leftovers maps each app name to a
 * total size (LongHashMap) and to its root folder paths (ListHashMap). It comes from the intent,
 * or from scanLeftovers on a background task. openApp tells which level and which adapter is
 * showing. Both adapters key their selectMap by row position, and every row starts ticked. A clean
 * queues the deletions on a background task, updates leftovers and returns to the app list.
 */
package com.eldatix.clean.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mc.clean.R;
import com.eldatix.clean.adapter.CleanMoreAppRootFileAdapter;
import com.eldatix.clean.adapter.CleanRootFileAdapter;
import com.eldatix.clean.entity.FileInfo;
import com.eldatix.clean.entity.FilePathInfoClean;
import com.eldatix.clean.entity.SerializableHashMap;
import com.eldatix.clean.util.AppUtil;
import com.eldatix.clean.util.Constants;
import com.eldatix.clean.util.FileOperationUtils;
import com.eldatix.clean.util.FileUtils;
import com.eldatix.clean.util.Logger;
import com.eldatix.clean.util.PrefsCleanUtil;
import com.eldatix.clean.util.SimpleCryp;
import com.eldatix.clean.util.ThreadTaskUtil;

import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Leftovers of uninstalled apps. The list of apps comes with the intent ("garbageNameSizeMap",
 * from the leftover reminder) or from a scan of the garbage-path database (rows of apps that are
 * not installed whose root folder exists). Ticked apps, or the ticked folders of an opened app, are
 * deleted; everything starts ticked.
 */
public class CleanUninstallRootPathListActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private Button cleanButton;
    private TextView emptyText;
    private CleanMoreAppRootFileAdapter appAdapter;
    private CleanRootFileAdapter pathAdapter;
    /**
     * The app rows, rebuilt by showApps from the entries of leftovers with a size above zero.
     */
    private final List<FileInfo> apps = new ArrayList<>();
    /**
     * The folder rows of openApp, rebuilt by showPaths.
     */
    private final List<FileInfo> paths = new ArrayList<>();
    /**
     * The single source for both levels. A clean changes it in place, so showApps reflects what is
     * left.
     */
    private SerializableHashMap leftovers;
    /** The app whose folders are shown, or null on the app list. */
    private String openApp;

    @Override
    public int getContentViewId() {
        return R.layout.activity_clean_uninstall_root_path;
    }

    @Override
    public void initViewAndData() {
        setBackTitle("卸载残留");
        listView = obtainView(R.id.lv_root_path);
        cleanButton = obtainView(R.id.btn_root_path_clean);
        emptyText = obtainView(R.id.tv_root_path_empty);
        cleanButton.setOnClickListener(this);
        // Both lists stay in select mode (check boxes shown): an app row opens its folders, its
        // check box ticks it; a folder row ticks the folder.
        appAdapter = new CleanMoreAppRootFileAdapter(this, apps) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                row.findViewById(R.id.imgOnClick).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The icon toggles the tick, while a tap elsewhere on the row opens the
                        // app's folders through the item listener below.
                        toggle(appAdapter.selectMap, position);
                        appAdapter.notifyDataSetChanged();
                    }
                });
                return row;
            }
        };
        appAdapter.setShowIcon(true);
        pathAdapter = new CleanRootFileAdapter(this);
        pathAdapter.setList(paths);
        pathAdapter.setShowIcon(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (openApp == null) {
                    showPaths(apps.get(position).getName());
                } else {
                    toggle(pathAdapter.selectMap, position);
                    pathAdapter.notifyDataSetChanged();
                }
            }
        });
        leftovers = (SerializableHashMap) getIntent().getSerializableExtra("garbageNameSizeMap");
        // The intent's map is used only when it carries sizes; otherwise a scan builds one.
        if (leftovers != null && leftovers.getLongHashMap() != null) {
            showApps();
        } else {
            ThreadTaskUtil.executeNormalTask("-CleanUninstallRootPathListActivity-scan-", new Runnable() {
                @Override
                public void run() {
                    final SerializableHashMap found = scanLeftovers(CleanUninstallRootPathListActivity.this);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Assigned on the UI thread, where showApps and the click handlers
                            // read it.
                            leftovers = found;
                            showApps();
                        }
                    });
                }
            });
        }
    }

    /**
     * Leftover folders per app name: the garbage-path database's root folders of apps that are not
     * installed and still exist on external storage, with their sizes.
     */
    static SerializableHashMap scanLeftovers(Context context) {
        HashMap<String, Long> sizes = new HashMap<>();
        HashMap<String, ArrayList<String>> roots = new HashMap<>();
        // The database is copied before it is opened. Its name follows the stored version: 1 gives
        // CLEAN_DB_NAME, and 3 gives "clean_db_3.db".
        FileUtils.copyDatabase(context, System.currentTimeMillis());
        int version = PrefsCleanUtil.getInstance().getInt(Constants.CLEAN_DB_VERSION, 1);
        String dbName = version == 1 ? FileUtils.CLEAN_DB_NAME : "clean_db_" + version + ".db";
        try {
            DbManager db = x.getDb(new DbManager.DaoConfig().setDbName(dbName).setDbVersion(1));
            List<FilePathInfoClean> rows = db.selector(FilePathInfoClean.class).findAll();
            // A null query result is treated as no rows.
            for (FilePathInfoClean row : rows == null ? new ArrayList<FilePathInfoClean>() : rows) {
                // Rows with the package "unknow", and rows whose package is installed, are not
                // leftovers.
                if ("unknow".equals(row.getPackageName()) || AppUtil.isAppInstalled(context, row.getPackageName())) {
                    continue;
                }
                String rootPath = SimpleCryp.base64Decrypt(row.getRootPath());
                // Decoded paths that are empty or contain "emulated" are skipped.
                if (rootPath.isEmpty() || rootPath.contains("emulated")) {
                    continue;
                }
                // The path is lowercased and joined to the SD card path before the exists test.
                File root = new File(FileOperationUtils.getSDCardPath() + rootPath.toLowerCase());
                ArrayList<String> appRoots = roots.get(row.getAppName());
                // A missing folder is skipped, and so is a path already listed for the same app.
                // Two rows with the same app and root are therefore counted once, and the size is
                // not doubled.
                if (!root.exists() || appRoots != null && appRoots.contains(root.getPath())) {
                    continue;
                }
                // An app's first folder creates its path list and a zero total, so the size update
                // below always finds a value.
                if (appRoots == null) {
                    roots.put(row.getAppName(), appRoots = new ArrayList<>());
                    sizes.put(row.getAppName(), 0L);
                }
                appRoots.add(root.getPath());
                sizes.put(row.getAppName(), sizes.get(row.getAppName()) + FileUtils.sizeOf(root));
            }
        } catch (Exception e) {
            // On failure, whatever was gathered before it is still returned.
            Logger.iCatch(Logger.TAG, "rootpath", "CleanUninstallRootPathListActivity scan", e);
        }
        SerializableHashMap map = new SerializableHashMap();
        map.setLongHashMap(sizes);
        map.setListHashMap(roots);
        return map;
    }

    /**
     * Apps whose size is 0, including those just cleaned, are left out. Each kept row is ticked
     * under its own position as both key and value.
     */
    private void showApps() {
        openApp = null;
        apps.clear();
        appAdapter.selectMap.clear();
        for (Map.Entry<String, Long> entry : leftovers.getLongHashMap().entrySet()) {
            if (entry.getValue() > 0) {
                appAdapter.selectMap.put(apps.size(), apps.size());
                apps.add(fileInfo(entry.getKey(), null, entry.getValue()));
            }
        }
        // Setting the adapter here swaps the ListView back to the app level.
        listView.setAdapter(appAdapter);
        appAdapter.notifyDataSetChanged();
        emptyText.setText("没有发现卸载残留");
        emptyText.setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
        refreshButton();
    }

    private void showPaths(String appName) {
        openApp = appName;
        paths.clear();
        pathAdapter.selectMap.clear();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Folder sizes are measured here on the UI thread each time an app is opened, and each
        // folder starts ticked.
        for (String path : leftovers.getListHashMap().get(appName)) {
            File root = new File(path);
            FileInfo info = fileInfo(root.getName(), path, FileUtils.sizeOf(root));
            info.time = format.format(new Date(root.lastModified()));
            pathAdapter.selectMap.put(paths.size(), paths.size());
            paths.add(info);
        }
        listView.setAdapter(pathAdapter);
        refreshButton();
    }

    private void toggle(Map<Integer, Integer> selectMap, int position) {
        // remove returns null when the position was not ticked, and then it is added; a second
        // toggle undoes the first.
        if (selectMap.remove(position) == null) {
            selectMap.put(position, position);
        }
        refreshButton();
    }

    private static FileInfo fileInfo(String name, String path, long size) {
        FileInfo info = new FileInfo();
        info.name = name;
        info.setPath(path);
        info.setAllSize(size);
        return info;
    }

    private long selectedSize() {
        long size = 0;
        // Sums the ticked rows of whichever level is showing, so the total always matches the
        // button's level.
        List<FileInfo> list = openApp == null ? apps : paths;
        Map<Integer, Integer> selected = openApp == null ? appAdapter.selectMap : pathAdapter.selectMap;
        for (Integer position : selected.keySet()) {
            size += list.get(position).getAllSize();
        }
        return size;
    }

    private void refreshButton() {
        long size = selectedSize();
        cleanButton.setEnabled(size > 0);
        // The label names the level: apps or folders.
        cleanButton.setText((openApp == null ? "清理选中应用 " : "清理选中文件夹 ") + AppUtil.formetFileSize(size, false));
    }

    @Override
    public void onClick(View v) {
        // On the app level, all folders of each ticked app are queued and its size is set to 0. On
        // the folder level, the ticked paths leave the app's list and its size drops by their
        // total. For example, an app of 30 MB with folders of 10 and 20 MB, with only the 10 MB
        // folder ticked, is left at 20 MB.
        final List<String> doomed = new ArrayList<>();
        long size = selectedSize();
        if (openApp == null) {
            for (Integer position : appAdapter.selectMap.keySet()) {
                String app = apps.get(position).getName();
                doomed.addAll(leftovers.getListHashMap().get(app));
                leftovers.getLongHashMap().put(app, 0L);
            }
        } else {
            for (Integer position : pathAdapter.selectMap.keySet()) {
                doomed.add(paths.get(position).getPath());
            }
            // removeAll matches by string equality against the queued paths.
            leftovers.getListHashMap().get(openApp).removeAll(doomed);
            leftovers.getLongHashMap().put(openApp, leftovers.getLongHashMap().get(openApp) - size);
        }
        // leftovers is already updated, so the toast and showApps below do not wait for the files
        // to be deleted.
        ThreadTaskUtil.executeNormalTask("-CleanUninstallRootPathListActivity-delete-", new Runnable() {
            @Override
            public void run() {
                for (String path : doomed) {
                    FileOperationUtils.deleteDir(path);
                }
            }
        });
        Toast.makeText(this, "已清理卸载残留" + AppUtil.formetFileSize(size, false), Toast.LENGTH_SHORT).show();
        // Both levels return to the app list, with fresh ticks.
        showApps();
    }

    @Override
    public void onBackPressed() {
        // Back on the folder level returns to the app list instead of leaving the screen.
        if (openApp != null) {
            showApps();
        } else {
            super.onBackPressed();
        }
    }
}
