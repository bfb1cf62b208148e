/*
 * Thin wrapper around an xUtils DbUtils database of DownLoadMode records, configured through the
 * caller's DaoConfig.
 */
package com.galdaria.webapp.db;

import android.content.Context;

import com.galdaria.webapp.modes.DownLoadMode;
import com.lidroid.xutils.DbUtils;

import java.util.List;

/**
 * 下载记录的数据库，每个URL一条记录
 */
public class DownloadModeDb {
    private final DbUtils db;

    private DownloadModeDb(DbUtils.DaoConfig config) {
        db = DbUtils.create(config);
    }

    /**
     * Each call builds a new wrapper and a new DbUtils from the config rather than returning a
     * shared instance.
     */
    public static DownloadModeDb getInstance(Context context, DbUtils.DaoConfig config) {
        return new DownloadModeDb(config);
    }

    public DownLoadMode findDataByUrl(String url) {
        // Lookup is a linear scan over every stored record, comparing URLs. It returns the first
        // match or null, and url must not be null.
        for (DownLoadMode downLoadMode : findAll()) {
            if (url.equals(downLoadMode.getUrl())) {
                return downLoadMode;
            }
        }
        return null;
    }

    public List<DownLoadMode> findAll() {
        return db.findAll(DownLoadMode.class);
    }

    public void saveBindingId(DownLoadMode downLoadMode) {
        db.saveBindingId(downLoadMode);
    }

    public void saveOrUpdate(DownLoadMode downLoadMode) {
        db.saveOrUpdate(downLoadMode);
    }

    public void delete(DownLoadMode downLoadMode) {
        db.delete(downLoadMode);
    }
}
