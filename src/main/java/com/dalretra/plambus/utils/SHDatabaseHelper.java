/*
 * Keeps the app's local SQLite data in one process-wide helper: transfer, address and search
 * history, saved lines and stops, app module records, task records, and seq-ordered coordinate
 * points. init must run first; it builds the single instance under a lock and opens the writable
 * database, which runs onCreate or onUpgrade, and every static accessor dereferences that
 * instance. Each add method fills a ContentValues, asks checkDatabaseId whether a matching row
 * already exists, and inserts only when none does. Most find methods read a table into bean lists
 * and then close the helper; the next call reopens the database through the same helper.
 */
package com.dalretra.plambus.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.dalretra.plambus.bean.AddressHistory;
import com.dalretra.plambus.bean.App;
import com.dalretra.plambus.bean.ChangeHistory;
import com.dalretra.plambus.bean.JifenTask;
import com.dalretra.plambus.bean.LineMode;
import com.dalretra.plambus.bean.LineSave;
import com.dalretra.plambus.bean.SearchHistory;
import com.dalretra.plambus.bean.SiteSave;

import java.util.ArrayList;

/**
 * 数据库操作类
 */
public class SHDatabaseHelper extends SQLiteOpenHelper {

    /**
     * File name handed to SQLiteOpenHelper, which creates or opens it in the app's private
     * database directory.
     */
    private static final String DATABASE_NAME = "shbus.db.hht";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion the
     * next time a database is opened; a fresh install goes straight to onCreate at this version.
     */
    private static final int DATABASE_VERSION = 5;

    private static final String DATABASE_CREATE = "create database  shbus.db.hht";

    private Context mContext;
    /**
     * Null until init runs; getInstance and the static database accessors read it without a null
     * check.
     */
    public static SHDatabaseHelper instance = null;

    /**
     * Private so that init is the only place an instance is built.
     */
    private SHDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * SQLiteOpenHelper calls this only when the file has no schema yet, so a new install gets all
     * eight tables at once and onUpgrade is skipped.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createAllTables(db);
    }

    /**
     * Double-checked locking: the outer test avoids taking the class lock once the instance
     * exists, and the inner test stops two threads that both passed the outer test from building
     * two helpers.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (SHDatabaseHelper.class) {
                if (instance == null) {
                    Log.e("DatabaseHelper", "------dbg----- ");
                    instance = new SHDatabaseHelper(context);
                    // Opening the writable database here makes table creation or upgrade happen
                    // during init rather than on the first query.
                    getMyWritableDatabase();
                }
            }
        }

    }

    // 单例模式获取实例
    public static SHDatabaseHelper getInstance() {
        // Returns null when init has not been called yet.
        return instance;
    }

    /**
     * Throws NullPointerException if init has not run; otherwise the helper's cached database,
     * opened or reopened on demand.
     */
    public static SQLiteDatabase getMyWritableDatabase() {
        return instance.getWritableDatabase();
    }

    /**
     * SQLiteOpenHelper normally returns the same read-write handle here and only falls back to
     * read-only when the database cannot be opened for writing.
     */
    public static SQLiteDatabase getMyReadableDatabase() {
        return instance.getReadableDatabase();
    }

    private void dropAllTables(SQLiteDatabase db) {
        // 删除测试表
        String sql = " DROP TABLE TEST";
        db.execSQL(sql);
    }

    /**
     * Builds the full current schema; onUpgrade repeats subsets of these same statements, so a
     * column change here must be mirrored there to keep upgraded and fresh databases identical.
     */
    private void createAllTables(SQLiteDatabase db) {
        // 换乘历史表
        String sql1 = "CREATE TABLE change_history (_id INTEGER PRIMARY KEY,start_station text ,fromLat text ,fromLng text ,end_station text ,destLat text ,destLng text );";
        db.execSQL(sql1);

        // 地址历史表
        String sql2 = "CREATE TABLE address_history (_id INTEGER PRIMARY KEY,address_name text ,addressLat text ,addressLng text );";
        db.execSQL(sql2);
        // 搜索历史表
        String sql3 = "CREATE TABLE search_history (_id INTEGER PRIMARY KEY,search_name text ,id text ,info text ,gps INTEGER ,type INTEGER );";
        db.execSQL(sql3);
        // 线路收藏表
        String sql4 = "CREATE TABLE line_save (_id INTEGER PRIMARY KEY,line_name text ,lineId text ,site_name text ,endStation text ,nextStation text ,lat text ,lng text ,siteId text );";
        db.execSQL(sql4);
        // 站点收藏表
        String sql5 = "CREATE TABLE site_save (_id INTEGER PRIMARY KEY,site_name text ,siteId text );";
        db.execSQL(sql5);
        // 模块表
        String sql6 = "CREATE TABLE app (_id INTEGER PRIMARY KEY,appName text ,appType text ,createDate text ,description text ,header text ,id text ,largeImage text ,largeImageIos text ,midImage text ,remarks text ,smallImage text ,smallImageIos text ,sort text ,status text ,systemType text ,tag text ,updateDate text ,url text ,sd_url text );";
        db.execSQL(sql6);

        // 行程任务订单表
        String sql7 = "CREATE TABLE task (_id INTEGER PRIMARY KEY,taskId text ,line_name text );";
        db.execSQL(sql7);

        // 软件行程模型数据
        String sql8 = "CREATE TABLE modle (_id INTEGER PRIMARY KEY,amapLatitude number ,amapLongitude number ,seq number );";
        db.execSQL(sql8);

    }

    /**
     * Each branch matches one exact stored version and creates what that version lacks. Version 1
     * lacks search_history.info and the app, task and modle tables; 2 lacks app, task and modle; 3
     * lacks task and modle; 4 lacks modle. Example: a device at version 3 gets task and modle
     * created, and app is left as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            // Adds the info column that addSearchHistory and findSearchHistoryList read and write.
            String sql4 = "ALTER TABLE search_history ADD info text";
            db.execSQL(sql4);

            // 模块表
            String sql6 = "CREATE TABLE app (_id INTEGER PRIMARY KEY,appName text ,appType text ,createDate text ,description text ,header text ,id text ,largeImage text ,largeImageIos text ,midImage text ,remarks text ,smallImage text ,smallImageIos text ,sort text ,status text ,systemType text ,tag text ,updateDate text ,url text ,sd_url text );";
            db.execSQL(sql6);

            // 行程任务订单表
            String sql7 = "CREATE TABLE task (_id INTEGER PRIMARY KEY,taskId text ,line_name text );";
            db.execSQL(sql7);

            // 软件行程模型数据
            String sql8 = "CREATE TABLE modle (_id INTEGER PRIMARY KEY,amapLatitude number ,amapLongitude number ,seq number );";
            db.execSQL(sql8);
        }
        if (oldVersion == 2) {
            // 模块表
            String sql6 = "CREATE TABLE app (_id INTEGER PRIMARY KEY,appName text ,appType text ,createDate text ,description text ,header text ,id text ,largeImage text ,largeImageIos text ,midImage text ,remarks text ,smallImage text ,smallImageIos text ,sort text ,status text ,systemType text ,tag text ,updateDate text ,url text ,sd_url text );";
            db.execSQL(sql6);

            // 行程任务订单表
            String sql7 = "CREATE TABLE task (_id INTEGER PRIMARY KEY,taskId text ,line_name text );";
            db.execSQL(sql7);

            // 软件行程模型数据
            String sql8 = "CREATE TABLE modle (_id INTEGER PRIMARY KEY,amapLatitude number ,amapLongitude number ,seq number );";
            db.execSQL(sql8);

        }
        if (oldVersion == 3) {
            // 行程任务订单表
            String sql7 = "CREATE TABLE task (_id INTEGER PRIMARY KEY,taskId text ,line_name text );";
            db.execSQL(sql7);

            // 软件行程模型数据
            String sql8 = "CREATE TABLE modle (_id INTEGER PRIMARY KEY,amapLatitude number ,amapLongitude number ,seq number );";
            db.execSQL(sql8);

        }
        if (oldVersion == 4) {
            // 软件行程模型数据
            String sql8 = "CREATE TABLE modle (_id INTEGER PRIMARY KEY,amapLatitude number ,amapLongitude number ,seq number );";
            db.execSQL(sql8);

        }

    }

    // 模型数据
    public boolean addModleLine(ArrayList<LineMode> busLines) {

        // Uses the shared static database, so the close at the end also closes it for every other
        // method until it is reopened.
        SQLiteDatabase db = getMyWritableDatabase();
        String sql = "insert into modle(" + "amapLatitude,amapLongitude,seq"
                + ") values(?,?,?)";
        // Compiled once and rebound for each point, so the SQL is parsed a single time however
        // many points are inserted.
        SQLiteStatement stat = db.compileStatement(sql);

        // All points go into one transaction, so the list is committed together instead of one
        // commit per row.
        db.beginTransaction(); // 手动设置开始事务

        // An empty list commits an empty transaction and still returns true.
        for (LineMode line : busLines) {
            stat.bindDouble(1, line.getAmapLatitude());
            stat.bindDouble(2, line.getAmapLongitude());
            // seq fixes each point's order; findModleLine and getNextM sort and filter on it.
            stat.bindLong(3, line.getSeq());
            stat.executeInsert();
        }
        // 设置事务标志为成功，当结束事务时就会提交事务
        db.setTransactionSuccessful();
        db.endTransaction();
        // Closes the database the helper holds; the next getWritableDatabase or
        // getReadableDatabase call opens it again.
        db.close();
        return true;
    }

    /**
     * Counts stored points by fetching every row and reading the cursor's row count; 0 means the
     * table is empty.
     */
    public int findModleList() {
        int l = 0;
        Cursor cs = instance.getReadableDatabase().rawQuery(
                "select * from modle ;", null);
        l = cs.getCount();
        cs.close();
        instance.close();
        return l;

    }

    /**
     * Returns the points whose seq lies in the inclusive range from old_seq to new_seq, sorted by
     * seq. The bounds are bound as strings, but SQLite applies the column's numeric affinity when
     * comparing, so old_seq 3 and new_seq 5 return seq 3, 4 and 5 in that order. If old_seq is
     * greater than new_seq the list comes back empty.
     */
    public ArrayList<LineMode> findModleLine(long old_seq, long new_seq) {
        ArrayList<LineMode> mlist = new ArrayList<LineMode>();
        SQLiteDatabase db = instance.getReadableDatabase();
        Cursor cs = db.rawQuery(
                "select * from modle where " + "seq >= ?" + " and "
                        + "seq <= ?" + " order by seq;", new String[]{
                        String.valueOf(old_seq), String.valueOf(new_seq)});
        while (cs.moveToNext()) {
            LineMode p = new LineMode();
            p.setAmapLatitude(cs.getDouble(cs.getColumnIndex("amapLatitude")));
            p.setAmapLongitude(cs.getDouble(cs.getColumnIndex("amapLongitude")));
            p.setSeq(cs.getLong(cs.getColumnIndex("seq")));

            mlist.add(p);
        }

        cs.close();
        instance.close();

        return mlist;

    }

    /**
     * 获取下一个节点
     */
    public LineMode getNextM(long seq) {
        SQLiteDatabase db = instance.getReadableDatabase();
        Cursor cs = db.rawQuery("select * from modle where " + "seq > ?"
                + " order by seq;", new String[]{String.valueOf(seq)});
        LineMode p = new LineMode();
        if (cs.moveToFirst()) {
            p.setAmapLatitude(cs.getDouble(cs.getColumnIndex("amapLatitude")));
            p.setAmapLongitude(cs.getDouble(cs.getColumnIndex("amapLongitude")));
            p.setSeq(cs.getLong(cs.getColumnIndex("seq")));
        } else {
            p = null;
        }
        cs.close();

        return p;

    }

    // 行程任务数据
    public boolean addTask(JifenTask jifenTask) {
        boolean flag = false;
        SQLiteDatabase sd = getMyWritableDatabase();
        // 创建一个ContentValues对象
        ContentValues args = new ContentValues();
        args.put("taskId", jifenTask.getTaskId());
        args.put("line_name", jifenTask.getLine_name());
        flag = !checkDatabaseId(sd, args, "task")
                && sd.insert("task", null, args) > 0;
        return flag;
    }

    // 模块数据
    public boolean addApp(App app) {
        boolean flag = false;
        SQLiteDatabase sd = getMyWritableDatabase();

        // 创建一个ContentValues对象
        ContentValues args = new ContentValues();
        args.put("appName", app.getAppName());
        args.put("appType", app.getAppType());
        args.put("createDate", app.getCreateDate());
        args.put("description", app.getDescription());
        args.put("header", app.getHeader());
        args.put("id", app.getId());

        args.put("largeImage", app.getLargeImage());
        args.put("largeImageIos", app.getLargeImageIos());

        args.put("midImage", app.getMidImage());

        args.put("remarks", app.getRemarks());
        args.put("smallImage", app.getSmallImage());
        args.put("smallImageIos", app.getSmallImageIos());
        args.put("sort", app.getSort());
        args.put("status", app.getStatus());
        args.put("systemType", app.getSystemType());
        args.put("tag", app.getTag());
        args.put("updateDate", app.getUpdateDate());
        args.put("url", app.getUrl());
        args.put("sd_url", app.getSd_url());

        // Short-circuit order matters: the insert runs only when checkDatabaseId reports no
        // existing row.
        flag = !checkDatabaseId(sd, args, "app")
                && sd.insert("app", null, args) > 0;
        return flag;
    }

    // 站点收藏数据
    public boolean addSiteSave(SiteSave siteSave) {
        boolean flag = false;
        SQLiteDatabase sd = getMyWritableDatabase();

        // 创建一个ContentValues对象
        ContentValues args = new ContentValues();
        args.put("site_name", siteSave.siteName);
        args.put("siteId", siteSave.siteId);
        flag = !checkDatabaseId(sd, args, "site_save")
                && sd.insert("site_save", null, args) > 0;
        return flag;
    }

    // 线路收藏数据
    public boolean addLineSave(LineSave lineSave) {
        boolean flag = false;
        SQLiteDatabase sd = getMyWritableDatabase();

        // 创建一个ContentValues对象
        ContentValues args = new ContentValues();
        args.put("line_name", lineSave.line_name);
        // lineId and siteId are stored as decimal text, such as 12 becoming "12", so
        // checkDatabaseId's string comparison and deteleLineSave's string arguments match what was
        // written here.
        args.put("lineId", String.valueOf(lineSave.lineId));
        args.put("site_name", lineSave.site_name);
        args.put("siteId", String.valueOf(lineSave.siteId));
        args.put("endStation", lineSave.endStation);
        args.put("nextStation", lineSave.nextStation);
        args.put("lat", lineSave.lat);
        args.put("lng", lineSave.lng);
        flag = !checkDatabaseId(sd, args, "line_save")
                && sd.insert("line_save", null, args) > 0;
        return flag;
    }

    /**
     * Builds the same values as addLineSave only so it can reuse checkDatabaseId; only lineId and
     * site_name affect the answer, and nothing is written.
     */
    public boolean getIsLineSave(LineSave lineSave) {

        SQLiteDatabase sd = getMyWritableDatabase();

        // 创建一个ContentValues对象
        ContentValues args = new ContentValues();
        args.put("line_name", lineSave.line_name);
        args.put("lineId", String.valueOf(lineSave.lineId));
        args.put("site_name", lineSave.site_name);
        args.put("siteId", String.valueOf(lineSave.siteId));
        args.put("endStation", lineSave.endStation);
        args.put("nextStation", lineSave.nextStation);
        args.put("lat", lineSave.lat);
        args.put("lng", lineSave.lng);
        return checkDatabaseId(sd, args, "line_save");
    }

    // 搜索历史
    public boolean addSearchHistory(SearchHistory searchistory) {
        boolean flag = false;
        SQLiteDatabase sd = getMyWritableDatabase();
        // 创建一个ContentValues对象
        ContentValues args = new ContentValues();
        args.put("search_name", searchistory.search_name);
        args.put("id", searchistory.id);
        args.put("type", searchistory.type);
        args.put("gps", searchistory.gps);
        args.put("info", searchistory.info);
        flag = !checkDatabaseId(sd, args, "search_history")
                && sd.insert("search_history", null, args) > 0;
        return flag;
    }

    // 换乘历史
    public boolean addChangeHistory(ChangeHistory changehistory) {
        boolean flag = false;
        SQLiteDatabase sd = getMyWritableDatabase();
        // 创建一个ContentValues对象
        ContentValues args = new ContentValues();
        args.put("start_station", changehistory.start_station);
        args.put("end_station", changehistory.end_station);
        args.put("fromLat", changehistory.fromLat);
        args.put("fromLng", changehistory.fromLng);
        args.put("destLat", changehistory.destLat);
        args.put("destLng", changehistory.destLng);
        flag = !checkDatabaseId(sd, args, "change_history")
                && sd.insert("change_history", null, args) > 0;
        return flag;
    }

    // 查找行程任务
    public ArrayList<JifenTask> findTaskList() {
        ArrayList<JifenTask> mlist = new ArrayList<JifenTask>();

        Cursor cs = instance.getReadableDatabase().rawQuery(
                "select * from task ;", null);
        while (cs.moveToNext()) {
            JifenTask p = new JifenTask();
            p.setLine_name(cs.getString(cs.getColumnIndex("line_name")));
            p.setTaskId(cs.getString(cs.getColumnIndex("taskId")));
            mlist.add(p);
        }
        cs.close();
        instance.close();
        return mlist;
    }

    /**
     * Only some app columns are copied into each bean; description, header, remarks, sort, tag and
     * the iOS image columns keep the bean's defaults.
     */
    public ArrayList<App> findAppList() {
        ArrayList<App> mlist = new ArrayList<App>();

        Cursor cs = instance.getReadableDatabase().rawQuery(
                "select * from app ;", null);
        Log.e("SHD", "-----dbg------ cs:" + cs.getCount());
        while (cs.moveToNext()) {
            App p = new App();
            p.setAppName(cs.getString(cs.getColumnIndex("appName")));
            p.setAppType(cs.getString(cs.getColumnIndex("appType")));
            p.setId(cs.getString(cs.getColumnIndex("id")));
            p.setLargeImage(cs.getString(cs.getColumnIndex("largeImage")));
            p.setMidImage(cs.getString(cs.getColumnIndex("midImage")));
            p.setSd_url(cs.getString(cs.getColumnIndex("sd_url")));
            p.setSmallImage(cs.getString(cs.getColumnIndex("smallImage")));
            p.setUrl(cs.getString(cs.getColumnIndex("url")));

            p.setCreateDate(cs.getString(cs.getColumnIndex("createDate")));
            p.setUpdateDate(cs.getString(cs.getColumnIndex("updateDate")));
            p.setStatus(cs.getString(cs.getColumnIndex("status")));
            p.setSystemType(cs.getString(cs.getColumnIndex("systemType")));
            mlist.add(p);
        }
        cs.close();
        instance.close();
        return mlist;
    }

    // 按屏幕宽度选择对应尺寸的图片列
    public void updateApp(String url, String sd_url) {
        // Sets sd_url on every app row whose image column equals url.
        SQLiteDatabase db = instance.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("sd_url", sd_url);
        // Picks the image column by Utils.W: 480 or below matches smallImage, 481 to 720 matches
        // midImage, and anything above matches largeImage. Example: W of 720 takes the middle
        // branch and matches midImage.
        if (Utils.W <= 480) {
            db.update("app", cv, "smallImage = ?", new String[]{url});
        } else if (Utils.W > 480 && Utils.W <= 720) {
            db.update("app", cv, "midImage = ?", new String[]{url});
        } else {
            db.update("app", cv, "largeImage = ?", new String[]{url});
        }

    }

    // 查找收藏站点
    public ArrayList<LineSave> findSiteSaveList() {
        // Stops are returned as LineSave beans with only site_name and siteId filled in.
        ArrayList<LineSave> mlist = new ArrayList<LineSave>();

        Cursor cs = instance.getReadableDatabase().rawQuery(
                "select * from site_save ;", null);
        Log.e("SHD", "-----dbg------ cs:" + cs.getCount());
        while (cs.moveToNext()) {
            LineSave p = new LineSave();
            p.site_name = cs.getString(cs.getColumnIndex("site_name"));
            // siteId is stored as text and parsed with Long.valueOf, which needs a decimal integer
            // string.
            p.siteId = Long.valueOf(cs.getString(cs.getColumnIndex("siteId")));
            mlist.add(p);
        }

        cs.close();
        instance.close();

        return mlist;
    }

    // 查找站点下的收藏线路
    public ArrayList<LineSave> findLineSaveList(String site_name) {

        ArrayList<LineSave> mlist = new ArrayList<LineSave>();

        SQLiteDatabase db = instance.getReadableDatabase();
        Cursor cs = db.rawQuery(
                "select * from line_save where " + "site_name = ?;",
                new String[]{site_name});
        Log.e("SHD", "-----dbg------ cs:" + cs.getCount());
        while (cs.moveToNext()) {
            LineSave p = new LineSave();
            p.line_name = cs.getString(cs.getColumnIndex("line_name"));
            // siteId is parsed only when the text is present and non-empty; otherwise the bean
            // keeps its default siteId.
            if (cs.getString(cs.getColumnIndex("siteId")) != null
                    && !"".equals(cs.getString(cs.getColumnIndex("siteId")))) {
                p.siteId = Long.valueOf(cs.getString(cs
                        .getColumnIndex("siteId")));
            }
            p.site_name = cs.getString(cs.getColumnIndex("site_name"));
            // Same guard for lineId, so a row saved without a line id still loads.
            if (cs.getString(cs.getColumnIndex("lineId")) != null
                    && !"".equals(cs.getString(cs.getColumnIndex("lineId")))) {
                p.lineId = Long.valueOf(cs.getString(cs
                        .getColumnIndex("lineId")));
            }
            p.endStation = cs.getString(cs.getColumnIndex("endStation"));
            p.nextStation = cs.getString(cs.getColumnIndex("nextStation"));
            p.lat = cs.getString(cs.getColumnIndex("lat"));
            p.lng = cs.getString(cs.getColumnIndex("lng"));
            mlist.add(p);
        }

        cs.close();
        instance.close();

        return mlist;
    }

    // 统计收藏线路数量
    public int findLineSaveListCount() {

        ArrayList<LineSave> mlist = new ArrayList<LineSave>();

        int count = 0;

        Cursor cs = instance.getReadableDatabase().rawQuery(
                "select * from line_save ;", null);

        if (cs != null) {
            count = cs.getCount();
            cs.close();
        }
        instance.close();

        return count;
    }

    public void deteleSiteSave(String sitename) {
        // Removes every saved-stop row with that site name; whether anything was deleted is not
        // reported to the caller.
        delete("site_save", "site_name=?", new String[]{sitename});
    }

    public void deteleLineSave(long lineid, long siteid) {
        // Both ids are turned into strings so they match the decimal text stored by addLineSave;
        // only the row for this line at this stop is removed.
        delete("line_save", "lineId=? and siteId=?", new String[]{
                String.valueOf(lineid), String.valueOf(siteid)});
    }

    // 查找换乘历史
    public ArrayList<ChangeHistory> findChangeHistoryList() {
        ArrayList<ChangeHistory> mlist = new ArrayList<ChangeHistory>();

        Cursor cs = instance.getReadableDatabase().rawQuery(
                "select * from change_history ;", null);
        Log.e("SHD", "-----dbg------ cs:" + cs.getCount());
        while (cs.moveToNext()) {
            ChangeHistory p = new ChangeHistory();

            p.start_station = cs.getString(cs.getColumnIndex("start_station"));
            p.end_station = cs.getString(cs.getColumnIndex("end_station"));
            // The coordinates sit in text columns; getDouble has SQLite convert the stored text
            // back to a number.
            p.fromLat = cs.getDouble(cs.getColumnIndex("fromLat"));
            p.fromLng = cs.getDouble(cs.getColumnIndex("fromLng"));
            p.destLat = cs.getDouble(cs.getColumnIndex("destLat"));
            p.destLng = cs.getDouble(cs.getColumnIndex("destLng"));
            mlist.add(p);
        }

        cs.close();
        instance.close();

        return mlist;
    }

    // 查找搜索历史
    public ArrayList<SearchHistory> findSearchHistoryList() {
        ArrayList<SearchHistory> mlist = new ArrayList<SearchHistory>();

        Cursor cs = instance.getReadableDatabase().rawQuery(
                "select * from search_history ;", null);
        Log.e("SHD", "-----dbg------ cs:" + cs.getCount());
        while (cs.moveToNext()) {
            SearchHistory p = new SearchHistory();

            p.search_name = cs.getString(cs.getColumnIndex("search_name"));
            p.info = cs.getString(cs.getColumnIndex("info"));
            p.id = cs.getString(cs.getColumnIndex("id"));
            // gps and type are INTEGER columns and are read back as ints.
            p.gps = cs.getInt(cs.getColumnIndex("gps"));
            p.type = cs.getInt(cs.getColumnIndex("type"));

            mlist.add(p);
        }

        cs.close();
        instance.close();

        return mlist;
    }

    // 地址历史
    public boolean addAddressHistory(AddressHistory addressHistory) {
        boolean flag = false;
        SQLiteDatabase sd = getMyWritableDatabase();
        // 创建一个ContentValues对象
        ContentValues args = new ContentValues();
        args.put("address_name", addressHistory.address);
        args.put("addressLat", addressHistory.addressLat);
        args.put("addressLng", addressHistory.addressLng);
        flag = !checkDatabaseId(sd, args, "address_history")
                && sd.insert("address_history", null, args) > 0;
        return flag;
    }

    // 查找地址历史
    public ArrayList<AddressHistory> findAddressHistoryList() {
        ArrayList<AddressHistory> mlist = new ArrayList<AddressHistory>();

        Cursor cs = instance.getReadableDatabase().rawQuery(
                "select * from address_history ;", null);
        Log.e("SHD", "-----dbg------ cs:" + cs.getCount());
        while (cs.moveToNext()) {
            AddressHistory p = new AddressHistory();

            // The bean field address maps to the address_name column.
            p.address = cs.getString(cs.getColumnIndex("address_name"));
            p.addressLat = cs.getDouble(cs.getColumnIndex("addressLat"));
            p.addressLng = cs.getDouble(cs.getColumnIndex("addressLng"));

            mlist.add(p);
        }

        cs.close();
        instance.close();

        return mlist;
    }

    /**
     * 判断具体表项是否存在
     *
     * @param sd
     * @param values
     * @param table_name
     * @return 已存在返回 true
     */
    public boolean checkDatabaseId(SQLiteDatabase sd, ContentValues values,
                                   String table_name) {
        Cursor cs;
        if ("change_history".equals(table_name)) {
            cs = sd.rawQuery("select * from change_history ;", null);

            while (cs.moveToNext()) {

                // values.get returns the stored object, so the match is an exact, case-sensitive
                // string comparison with the cursor's text.
                if (values.get("start_station").equals(
                        cs.getString(cs.getColumnIndex("start_station")))
                        && values.get("end_station").equals(
                        cs.getString(cs.getColumnIndex("end_station")))) {

                    // The cursor is closed before the early return, because the closing code after
                    // the loop is not reached on a match.
                    cs.close();
                    return true;
                }

            }

            if (cs != null) {
                cs.close();
            }
            return false;

        } else if ("address_history".equals(table_name)) {
            cs = sd.rawQuery("select * from address_history ;", null);

            while (cs.moveToNext()) {

                if (values.get("address_name").equals(
                        cs.getString(cs.getColumnIndex("address_name")))) {

                    cs.close();
                    return true;
                }

            }

            if (cs != null) {
                cs.close();
            }
            return false;
        } else if ("search_history".equals(table_name)) {
            cs = sd.rawQuery("select * from search_history ;", null);

            while (cs.moveToNext()) {

                if (values.get("search_name").equals(
                        cs.getString(cs.getColumnIndex("search_name")))) {

                    cs.close();
                    return true;
                }

            }
            if (cs != null) {
                cs.close();
            }
            return false;
        } else if ("line_save".equals(table_name)) {

            cs = sd.rawQuery("select * from line_save ;", null);

            while (cs.moveToNext()) {

                // lineId was put as a String by addLineSave and getIsLineSave, so equals compares
                // text with text; a Long value would never equal the cursor's String.
                if (values.get("lineId").equals(
                        cs.getString(cs.getColumnIndex("lineId")))
                        && values.get("site_name").equals(
                        cs.getString(cs.getColumnIndex("site_name")))) {
                    cs.close();
                    return true;
                }
            }

            if (cs != null) {
                cs.close();
            }
            return false;

        } else if ("site_save".equals(table_name)) {

            cs = sd.rawQuery("select * from site_save ;", null);

            while (cs.moveToNext()) {

                if (values.get("site_name").equals(
                        cs.getString(cs.getColumnIndex("site_name")))) {
                    cs.close();
                    return true;
                }
            }

            if (cs != null) {
                cs.close();
            }
            return false;

        } else if ("app".equals(table_name)) {
            cs = sd.rawQuery("select * from app ;", null);

            while (cs.moveToNext()) {

                // Compares the id value exactly as put by addApp with the column's text.
                if (values.get("id").equals(
                        cs.getString(cs.getColumnIndex("id")))) {

                    cs.close();
                    return true;
                }

            }

            if (cs != null) {
                cs.close();
            }
            return false;
        } else if ("task".equals(table_name)) {
            cs = sd.rawQuery("select * from task ;", null);

            while (cs.moveToNext()) {

                if (values.get("taskId").equals(
                        cs.getString(cs.getColumnIndex("taskId")))) {

                    cs.close();
                    return true;
                }

            }

            if (cs != null) {
                cs.close();
            }
            return false;
        }

        return false;
    }

    /**
     * Returns true only when at least one row matched where and was removed, and logs that case;
     * no match gives false.
     */
    public boolean delete(String tablename, String where, String[] whereArgs) {
        boolean flag = false;
        SQLiteDatabase sd = getMyWritableDatabase();
        if (sd.delete(tablename, where, whereArgs) > 0) {
            flag = true;
            Log.e("RCDatabaseHelper", "-----------dbg------------- 删除 "
                    + tablename + "表 成功");
        }
        return flag;
    }

}
