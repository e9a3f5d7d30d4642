/*
 * getMusicOrVideoList asks the media store first and walks external storage, up to eight levels
 * deep, only when the query cannot run. It then drops missing files, tags each video with the
 * video app whose folder its path contains, and filters by type. A loader built with mode 1 also
 * posts each kept item, then a finish marker, on EventBus. getShortVideoList instead walks the
 * fixed cache folders of short-video apps and reports each file to the listener through a
 * main-thread Handler. Nothing is cached, so every call queries or walks again.
 */
package com.eldatix.clean.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.eldatix.clean.activity.CleanAppApplication;
import com.eldatix.clean.entity.CleanShortVideoInfo;
import com.eldatix.clean.util.Logger;
import com.mc.clean.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * Finds the phone's videos and music through the media store (walking external storage instead
 * when no media provider answers), telling apart the videos that video apps downloaded, and the
 * videos cached by short-video apps.
 */
public class MusicLoader {

    /**
     * hasExtension lower-cases the name before comparing, so these extensions must stay lower
     * case; VIDEO_EXT also decides which cache files getShortVideoList keeps.
     */
    private static final String[] VIDEO_EXT = {".mp4", ".3gp", ".mkv", ".avi", ".flv", ".mov", ".wmv", ".rmvb", ".m4v", ".ts", ".webm"};
    private static final String[] AUDIO_EXT = {".mp3", ".wav", ".aac", ".m4a", ".flac", ".ogg", ".amr", ".ape", ".wma"};

    /** Video app (name) and a part of the path of the videos it downloads (lower case). */
    private static final Object[][] VIDEO_APPS = {
            {R.string.clean_m360video, "/360video/"},
            {R.string.clean_qiyivideo, "/qiyivideo/"},
            {R.string.clean_baofeng, "/baofeng/"},
            {R.string.clean_letvdownload, "/letv/"},
            {R.string.clean_tencent, "/qqlive/"},
            {R.string.clean_tudou, "/tudou/"},
            {R.string.clean_xunlei, "/thunderdownload/"},
            {R.string.clean_youku, "/youku/"},
            {R.string.clean_baidu, "/baidu/video/"},
            {R.string.clean_magnguo, "/imgo/"},
            {R.string.clean_bilibili, "/tv.danmaku.bili/"},
            {R.string.clean_hanju, "/hanju/"},
    };

    /** Short-video app (name) and the folder (below external storage) it caches its videos in. */
    private static final Object[][] SHORT_VIDEO_APPS = {
            {R.string.clean_kuaishoudown_video, "/Android/data/com.smile.gifmaker"},
            {R.string.clean_erge_shortvideo, "/Android/data/com.duoduo.child.story"},
            {"抖音", "/Android/data/com.ss.android.ugc.aweme"},
            {"火山小视频", "/Android/data/com.ss.android.ugc.live"},
    };

    /**
     * Fixed at construction, so a loader's event behaviour is the same for every call.
     */
    private final boolean postEvents;
    /**
     * Read per file in getShortVideoList, so a listener set or cleared during a walk takes effect
     * from the next file on.
     */
    private MusicLoaderLinstener listener;
    /**
     * Bound to the main looper, so onLoadVideoInfo runs on the main thread whatever thread walks
     * the folders.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MusicLoader() {
        // Mode 0 means no EventBus events.
        this(0);
    }

    /**
     * mode 1: getMusicOrVideoList also posts every item it finds, then a finish marker, on
     * EventBus.
     */
    public MusicLoader(int mode) {
        // Any value other than 1 turns the events off.
        postEvents = mode == 1;
    }

    public void setMusicLoaderLinstener(MusicLoaderLinstener listener) {
        this.listener = listener;
    }

    /**
     * @param onlyExisting leave out media whose file is gone
     * @param music        music instead of videos
     * @param type         0 all, 1 videos not downloaded by a video app (events TYPE_LOCATION),
     *                     2 videos downloaded by a video app (events TYPE_DOWNLOAD)
     */
    public List<MusicInfo> getMusicOrVideoList(boolean onlyExisting, boolean music, int type, ContentResolver resolver) {
        // null means the media store could not be asked; an empty list, by contrast, is a real
        // answer and skips the walk.
        List<MusicInfo> all = queryMediaStore(music, resolver);
        if (all == null) {
            all = new ArrayList<>();
            // The fallback fills all in walk order, not newest first as the media store query
            // does.
            walk(Environment.getExternalStorageDirectory(), music ? AUDIO_EXT : VIDEO_EXT, all, 0);
        }
        List<MusicInfo> result = new ArrayList<>();
        for (MusicInfo info : all) {
            // Media store rows can point at deleted files; this check costs one file lookup per
            // item.
            if (onlyExisting && !new File(info.url).exists()) {
                continue;
            }
            if (!music) {
                // Only videos get a source, so music keeps fromType 0: type 2 on music returns
                // nothing and type 1 returns everything.
                setSource(info);
            }
            // && binds tighter than ||, so this reads (type 1 and from an app) or (type 2 and not
            // from an app); e.g. a video whose path holds the third VIDEO_APPS path has fromType
            // 3, so type 1 drops it and type 2 keeps it.
            if (type == 1 && info.fromType != 0 || type == 2 && info.fromType == 0) {
                continue;
            }
            result.add(info);
            // Events are sent only for types 1 and 2; album is overwritten with the tag, so the
            // items returned then carry the tag instead of the media store's album.
            if (postEvents && type != 0) {
                info.album = type == 1 ? MusicInfo.TYPE_LOCATION : MusicInfo.TYPE_DOWNLOAD;
                EventBus.getDefault().post(info);
            }
        }
        // The marker is a blank MusicInfo that carries only the finish tag in album; it is posted
        // even when nothing was kept, so subscribers learn that the scan ended.
        if (postEvents && type != 0) {
            MusicInfo finish = new MusicInfo();
            finish.album = type == 1 ? MusicInfo.TYPE_LOCATIONFINISH : MusicInfo.TYPE_DOWNLOADFINISH;
            EventBus.getDefault().post(finish);
        }
        return result;
    }

    /** The videos cached by short-video apps; each one found is also reported to the listener. */
    public List<CleanShortVideoInfo> getShortVideoList() {
        List<CleanShortVideoInfo> result = new ArrayList<>();
        File root = Environment.getExternalStorageDirectory();
        for (Object[] app : SHORT_VIDEO_APPS) {
            // An entry names its app either by string resource id or by literal text; the
            // instanceof test tells which.
            String name = app[0] instanceof Integer ? CleanAppApplication.getInstance().getString((Integer) app[0]) : (String) app[0];
            List<File> files = new ArrayList<>();
            // Each cache folder lies below external storage; a missing folder yields no files,
            // since listFiles then returns null.
            collectShortVideos(new File(root, (String) app[1]), files);
            for (File file : files) {
                CleanShortVideoInfo info = new CleanShortVideoInfo();
                info.setUrl(file.getAbsolutePath());
                info.setSize(file.length());
                info.setFromSoure(name);
                result.add(info);
                final MusicLoaderLinstener l = listener;
                if (l != null) {
                    // The size is copied into a final local for the Runnable, which may run after
                    // the loop has moved on.
                    final long size = file.length();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            l.onLoadVideoInfo(new CleanVideoforEvenBusInfo(size));
                        }
                    });
                }
            }
        }
        return result;
    }

    /** Video files, and files without an extension (caches), of more than 10 KB below dir. */
    private static void collectShortVideos(File dir, List<File> out) {
        // Unlike walk, this recursion has no depth limit and does not skip hidden entries.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                collectShortVideos(f, out);
            } else if (f.length() > 10 * 1024 && (hasExtension(f.getName(), VIDEO_EXT) || !f.getName().contains("."))) {
                out.add(f);
            }
        }
    }

    /** null when the media store cannot be asked. */
    private static List<MusicInfo> queryMediaStore(boolean music, ContentResolver resolver) {
        // Path, title, size and date use the shared MediaColumns names; only duration, artist and
        // album come from the class of the chosen kind, and this order fixes the indexes 0 to 6
        // read below.
        Uri uri = music ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DATE_MODIFIED, music ? MediaStore.Audio.Media.DURATION : MediaStore.Video.Media.DURATION,
                music ? MediaStore.Audio.Media.ARTIST : MediaStore.Video.Media.ARTIST,
                music ? MediaStore.Audio.Media.ALBUM : MediaStore.Video.Media.ALBUM};
        Cursor cursor = null;
        try {
            // Newest first; a null resolver counts like a failed query and leads to the walk.
            cursor = resolver == null ? null : resolver.query(uri, columns, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " desc");
            if (cursor == null) {
                return null;
            }
            List<MusicInfo> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a path are skipped, because MusicInfo.of needs a File.
                if (path == null) {
                    continue;
                }
                // of fills every field from the file first; the store's values then replace title,
                // size and date only when present, so a zero size or date keeps the file's own.
                MusicInfo info = MusicInfo.of(new File(path));
                if (cursor.getString(1) != null) {
                    info.title = cursor.getString(1);
                }
                if (cursor.getLong(2) > 0) {
                    info.size = cursor.getLong(2);
                }
                if (cursor.getLong(3) > 0) {
                    // The store keeps DATE_MODIFIED in seconds; multiplying by 1000 gives ms, e.g.
                    // 1,000 s becomes 1,000,000 ms.
                    info.updateTime = cursor.getLong(3) * 1000;
                }
                info.duration = cursor.getInt(4);
                info.artist = cursor.getString(5);
                info.album = cursor.getString(6);
                list.add(info);
            }
            return list;
        } catch (Exception e) {
            Logger.i(Logger.TAG, "acan", "MusicLoader media store " + e);
            return null;
        } finally {
            // Closed on every path out, including the early return for a null cursor row source.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static void walk(File dir, String[] extensions, List<MusicInfo> out, int depth) {
        File[] children = dir.listFiles();
        // depth counts folders below the start; the listing happens before the check, so a folder
        // at depth 9 is listed but nothing in it is taken, and the deepest files taken sit in
        // folders of depth 8.
        if (children == null || depth > 8) {
            return;
        }
        for (File f : children) {
            // Hidden entries, files and folders alike, are skipped, so folders whose names begin
            // with a dot are never entered.
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                walk(f, extensions, out, depth + 1);
            } else if (hasExtension(f.getName(), extensions)) {
                out.add(MusicInfo.of(f));
            }
        }
    }

    private static boolean hasExtension(String name, String[] extensions) {
        // Locale.ROOT keeps the lower-casing the same whatever the device locale.
        String lower = name.toLowerCase(Locale.ROOT);
        for (String ext : extensions) {
            if (lower.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    /** Sets the video app that downloaded the video (fromType 0 when none). */
    private static void setSource(MusicInfo info) {
        // The first VIDEO_APPS path found decides, in table order, so a video is tagged with one
        // app even if its path holds several.
        String path = info.url.toLowerCase(Locale.ROOT);
        for (int i = 0; i < VIDEO_APPS.length; i++) {
            if (path.contains((String) VIDEO_APPS[i][1])) {
                info.fromType = i + 1;
                info.fromSoure = CleanAppApplication.getInstance().getString((Integer) VIDEO_APPS[i][0]);
                return;
            }
        }
    }

    /** Told of every short video found (on the main thread). */
    public interface MusicLoaderLinstener {
        void onLoadVideoInfo(CleanVideoforEvenBusInfo info);
    }

    /** A video or a piece of music. album doubles as the tag of the EventBus events. */
    public static class MusicInfo {
        public static final String TYPE_LOCATION = "clean_type_location";
        public static final String TYPE_LOCATIONFINISH = "clean_type_location_finish";
        public static final String TYPE_DOWNLOAD = "clean_type_download";
        public static final String TYPE_DOWNLOADFINISH = "clean_type_download_finish";

        private String url;
        private String title;
        private String artist;
        private String album;
        private long size;
        /** ms */
        private int duration;
        /** Last modified (ms). */
        private long updateTime;
        /** The video app that downloaded it. */
        private String fromSoure;
        /** 1-based index of that app (0: none). */
        private int fromType;
        private Drawable thumpIcon;
        private boolean checked;

        /**
         * The title is the name up to its last dot, e.g. "clip.v2.mp4" gives "clip.v2"; a name
         * whose only dot comes first keeps the whole name, since lastIndexOf is 0 there.
         */
        static MusicInfo of(File file) {
            MusicInfo info = new MusicInfo();
            info.url = file.getAbsolutePath();
            String name = file.getName();
            info.title = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
            info.size = file.length();
            info.updateTime = file.lastModified();
            return info;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getArtist() {
            return artist;
        }

        public String getAlbum() {
            return album;
        }

        public long getSize() {
            return size;
        }

        public int getDuration() {
            return duration;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        /** Date of the last change, e.g. "2024-03-01". */
        public String getBuildDate() {
            // A fresh SimpleDateFormat on each call means no formatter is shared between threads;
            // the date is in the device's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(updateTime));
        }

        public String getFromSoure() {
            return fromSoure;
        }

        public int getFromType() {
            return fromType;
        }

        public Drawable getThumpIcon() {
            return thumpIcon;
        }

        /** Picture of the item: the video file itself (drawn from its first frame). */
        public String getImgUrl() {
            return url;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
