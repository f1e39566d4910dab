/*
 * Lazily created singleton over an xUtils DbUtils database that stores PlaceInfo records. Each
 * public operation first makes sure the PlaceInfo table exists and then adds, deletes, updates,
 * clears or reads rows. DbException is printed and swallowed, so callers get no error signal. The
 * read methods append results to a list the caller supplies rather than returning a new one.
 */
package com.elreza.intelligencecameralightapp.db;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.elreza.intelligencecameralightapp.db.db_module.PlaceInfo;

import java.util.List;

/**
 * 数据库管理类
 */
public class DBManager {

    /**
     * Single DbUtils handle created in the constructor and used by every operation.
     */
    private DbUtils mDBUtils;

    // 数据库名称
    private static final String DB_NAME = "intelligencecameralightapp.db";

    //数据库版本
    public static final int DB_VERSIOIN = 1;

    /**
     * Static, yet assigned again on each construction; since construction only happens once
     * through getInstance, it ends up holding this instance's config.
     */
    public static DbUtils.DaoConfig config = null;
    /**
     * Runs when the stored version differs from DB_VERSIOIN; its body is empty, so a version
     * change does nothing to the tables.
     */
    DbUtils.DbUpgradeListener dbUpgradeListener = new DbUtils.DbUpgradeListener() {
        @Override
        public void onUpgrade(DbUtils dbUtil, int oldVersion, int newVersion) {

        }
    };

    public DbUtils getmDBUtils() {
        return mDBUtils;
    }

    /**
     * 备份原表数据，并删除原表，重新创建新表
     */
    public static <T> void backupAndRecreateTable(DbUtils dbUtil, Class<T> cls) {

        // Reads all rows before dropping the table so they can be written back into the new
        // schema; if nothing was read, it only creates an empty table.
        try {
            List<T> dbList = dbUtil.findAll(cls);
            dbUtil.dropTable(cls);
            if (dbList != null) {
                dbUtil.saveAll(dbList);
            } else {
                dbUtil.createTableIfNotExist(cls);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private DBManager(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold on to an
        // Activity.
        Context appContext = context.getApplicationContext();
        config = new DbUtils.DaoConfig(appContext);
        config.setDbName(DB_NAME);
        config.setDbVersion(DB_VERSIOIN);
        config.setDbUpgradeListener(dbUpgradeListener);
        mDBUtils = DbUtils.create(config);

        // Allows DbUtils to wrap its batch operations in transactions.
        mDBUtils.configAllowTransaction(true);
        mDBUtils.configDebug(false);
    }

    private static DBManager mInstance;

    /**
     * 获取数据库操作实例
     *
     * @param context
     * @return
     */
    public static DBManager getInstance(Context context) {
        // Double-checked locking: the context is used only on the first call, and later calls
        // return the existing instance whatever context they pass.
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new DBManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 保存地址信息
     */
    public void addPlaceInfo(PlaceInfo placeInfo) {
        try {
            // Creates the table on first use, so saving works on a fresh database.
            if(!mDBUtils.tableIsExist(PlaceInfo.class)){
                mDBUtils.createTableIfNotExist(PlaceInfo.class);
            }
            // saveBindingId inserts the record and writes the generated id back into placeInfo;
            // the success flag is only logged.
            boolean isSuc = mDBUtils.saveBindingId(placeInfo);
            Log.i("DBManager","#######保存地址#######"+isSuc);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除POI信息
     *
     * @param placeInfo
     */
    public void delPlaceInfo(PlaceInfo placeInfo) {
        try {
            if(!mDBUtils.tableIsExist(PlaceInfo.class)){
                mDBUtils.createTableIfNotExist(PlaceInfo.class);
            }
            // A null argument is skipped without error.
            if (placeInfo != null) {
                mDBUtils.delete(placeInfo);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新POI信息
     *
     * @param placeInfo
     */
    public void updatePlaceInfo(PlaceInfo placeInfo) {
        try {
            if(!mDBUtils.tableIsExist(PlaceInfo.class)){
                mDBUtils.createTableIfNotExist(PlaceInfo.class);
            }
            if (placeInfo != null) {
                // saveOrUpdate inserts the record when no row with its id exists, and updates it
                // otherwise.
                mDBUtils.saveOrUpdate(placeInfo);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按id倒序读取全部地址记录，追加到listSource
     */
    public void getPlaceInfoRecord(List<PlaceInfo> listSource, Context context) {
        try {
            if(!mDBUtils.tableIsExist(PlaceInfo.class)){
                mDBUtils.createTableIfNotExist(PlaceInfo.class);
            }
            List<PlaceInfo> listTemp = mDBUtils.findAll(Selector.from(PlaceInfo.class).orderBy("id",true));
            // A null or empty result leaves listSource unchanged.
            if (listTemp != null&&listTemp.size() > 0) {
                listSource.addAll(listTemp);
            }
        } catch (DbException e) {
            e.printStackTrace();
            Log.i("DBManager","#######数据库异常#######");
        }
    }
    /**
     * 按默认顺序读取全部地址记录，追加到listSource
     */
    public void getPlaceInfoRecordDEF(List<PlaceInfo> listSource, Context context) {
        try {
            if(!mDBUtils.tableIsExist(PlaceInfo.class)){
                mDBUtils.createTableIfNotExist(PlaceInfo.class);
            }
            // No ordering is given, so rows come back in whatever order the database returns them.
            List<PlaceInfo> listTemp = mDBUtils.findAll(Selector.from(PlaceInfo.class));
            if (listTemp != null&&listTemp.size() > 0) {
                listSource.addAll(listTemp);
            }
        } catch (DbException e) {
            e.printStackTrace();
            Log.i("DBManager","#######数据库异常#######");
        }
    }

    /**
     * 先加入一条id为-1的占位记录，再按id倒序追加全部地址记录
     */
    public void getPlaceInfoList(List<PlaceInfo> listSource, Context context) {
        try {
            if(!mDBUtils.tableIsExist(PlaceInfo.class)){
                mDBUtils.createTableIfNotExist(PlaceInfo.class);
            }
            List<PlaceInfo> listTemp = mDBUtils.findAll(Selector.from(PlaceInfo.class).orderBy("id",true));
            // The placeholder is added even when the table is empty; for stored ids 1, 2 and 3 the
            // list becomes [-1, 3, 2, 1]. If findAll throws first, nothing is added.
            PlaceInfo placeInfo = new PlaceInfo();
            placeInfo.setId(-1);
            listSource.add(placeInfo);
            if (listTemp != null&&listTemp.size() > 0) {
                listSource.addAll(listTemp);
            }
        } catch (DbException e) {
            e.printStackTrace();
            Log.i("DBManager","#######数据库异常#######");
        }
    }



    public void delAllPlaceInfo() {
        try {
            if(!mDBUtils.tableIsExist(PlaceInfo.class)){
                mDBUtils.createTableIfNotExist(PlaceInfo.class);
            }
            // Removes every PlaceInfo row but keeps the table.
            mDBUtils.deleteAll(PlaceInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    }
