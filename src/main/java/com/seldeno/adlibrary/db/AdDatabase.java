/*
 * Process-wide singleton over an xUtils DbManager on agg_ad.db, holding one AdInfo row per title
 * and description. Every lookup goes through findAggAd. insertOrUpdateAggAd writes counts into an
 * existing record or saves a new one, and isAdAvailable turns a record into the decision whether
 * to hand the ad out. The synchronized methods share the instance lock, so the lookup and the
 * write in insertOrUpdateAggAd cannot interleave with another writer.
 */
package com.seldeno.adlibrary.db;

import com.seldeno.adlibrary.bean.AdInfo;
import com.seldeno.next.common.commonutils.LogUtils;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * Show and click records of ads, one row per ad (title plus description). An ad shown 5 times or
 * clicked is not handed out again until its count is reset.
 */
public class AdDatabase {
    /** Shows after which an ad is no longer handed out. */
    private static final int MAX_SHOW_COUNT = 5;

    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile AdDatabase instance;
    private final DbManager db;

    private AdDatabase() {
        // Version 1 with transactions allowed.
        db = x.getDb(new DbManager.DaoConfig()
                .setDbName("agg_ad.db")
                .setDbVersion(1)
                .setAllowTransaction(true));
    }

    public static AdDatabase getInstance() {
        // The first null check skips the lock once the instance exists, and the second stops two
        // threads that raced past the first from both creating one.
        if (instance == null) {
            synchronized (AdDatabase.class) {
                if (instance == null) {
                    instance = new AdDatabase();
                }
            }
        }
        return instance;
    }

    /** The stored record of the ad with this title and description, or null. */
    public synchronized AdInfo findAggAd(String title, String description) {
        try {
            return db.selector(AdInfo.class)
                    .where(WhereBuilder.b().and("title", "=", title).and("description", "=", description))
                    .findFirst();
        } catch (DbException e) {
            // A failed query is logged and reported as "no record", so callers treat the ad as
            // new.
            LogUtils.e("CleanAd", "findAggAd: " + e.getMessage());
            return null;
        }
    }

    /** How often the ad has been shown; 0 when it has no record. */
    public int queryAdShowCount(AdInfo adInfo) {
        // Not synchronized itself; the lock is taken inside findAggAd.
        AdInfo record = findAggAd(adInfo.getTitle(), adInfo.getDescription());
        return record == null ? 0 : record.getShowCount();
    }

    /** False once the ad was shown 5 times or clicked. */
    public boolean isAdAvailable(AdInfo adInfo) {
        AdInfo record = findAggAd(adInfo.getTitle(), adInfo.getDescription());
        // For example, a record shown 4 times and not clicked is available, one shown 5 times is
        // not, and a clicked ad is not available even at 0 shows. An ad with no record is always
        // available.
        return record == null || (record.getShowCount() < MAX_SHOW_COUNT && !record.isClick());
    }

    /** Writes the ad's counts into the record of the same ad, or stores it as a new record. */
    public synchronized void insertOrUpdateAggAd(AdInfo adInfo) {
        try {
            AdInfo record = findAggAd(adInfo.getTitle(), adInfo.getDescription());
            if (record == null) {
                // A new record is saved whole, with its title, description, show count and click
                // flag.
                db.saveBindingId(adInfo);
            } else {
                // The passed counts replace the stored ones instead of adding to them, so the
                // caller must pass the full show count.
                record.setShowCount(adInfo.getShowCount());
                record.setClick(adInfo.isClick());
                // Only these two columns are written back; title and description stay as stored.
                db.update(record, "showCount", "click");
            }
        } catch (DbException e) {
            LogUtils.e("CleanAd", "insertOrUpdateAggAd: " + e.getMessage());
        }
    }

    public void updateAggAd(AdInfo adInfo) {
        insertOrUpdateAggAd(adInfo);
    }

    public void updateAggAdList(List<AdInfo> list) {
        // Each ad takes the lock on its own, so the list as a whole is not written in one step.
        for (AdInfo adInfo : list) {
            insertOrUpdateAggAd(adInfo);
        }
    }

    /** Records of ads shown 5 times or more. */
    public synchronized List<AdInfo> findShow5TimeAd() {
        try {
            List<AdInfo> list = db.selector(AdInfo.class)
                    .where(WhereBuilder.b().and("showCount", ">=", MAX_SHOW_COUNT))
                    .findAll();
            // Callers always get a list, never null.
            return list == null ? new ArrayList<AdInfo>() : list;
        } catch (DbException e) {
            LogUtils.e("CleanAd", "findShow5TimeAd: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    /** Forgets every record. */
    public synchronized void deleteAllAggAd() {
        try {
            // A null condition deletes every row of the table.
            db.delete(AdInfo.class, null);
        } catch (DbException e) {
            LogUtils.e("CleanAd", "deleteAllAggAd: " + e.getMessage());
        }
    }
}
