/*
 * Stores string values in a SQLite table named share, where each row holds a name, a value and a
 * team, so the same name can have different values in different teams. getInstance or init opens
 * one database file held in a static field, creating the directory, file and table first when
 * needed. The read and write methods build SQL text directly, doubling each single quote in keys,
 * values and teams so they stay inside the quoted literals. If the database could not be opened,
 * the methods that check for it give zero, false or do nothing, while getParam and getParamList
 * fall back through their exception handlers.
 */
package com.bridabex.module.input.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 基于SQLite的键值存储管理类，按team分组
 */
public class ShareManager {

    private static ShareManager instance;
    /**
     * Static, so every caller shares one connection; it stays null until init opens the file.
     */
    private static SQLiteDatabase database;

    /**
     * Column order id, name, value, team matters: reads use indexes 1, 2 and 3, and INSERT
     * supplies its values by position.
     */
    private final static String CREAT_REQUEST_TABLE = "CREATE TABLE IF NOT EXISTS share " +
            "( id integer PRIMARY KEY," +
            "name text," +
            "value text, " +
            "team text" +
            ")";

    public static class ParamEntity {
        private String name;  // 键
        private String team;  // 标识（属于哪个）
        private String value; // 值

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getTeam() {
            return team;
        }

        public void setTeam(String team) {
            this.team = team;
        }
    }

    /**
     * The database is opened only while the static field is null, so later calls ignore the
     * context they are given.
     */
    public static ShareManager getInstance(Context context) {
        if (instance == null) instance = new ShareManager();
        if (database == null) {
            init(context);
        }
        return instance;
    }

    /**
     * 是否存在
     */
    public boolean isExists(String key, String team) {
        int isOn = 0;
        if (database != null) {
            // key and team must not be null because replace is called on them; a quote is doubled,
            // e.g. O'Neil becomes O''Neil inside the literal.
            Cursor cursor = database.rawQuery("SELECT count(*) FROM share WHERE name = '" + key.replace("'", "''")
                    + "' and team = '" + team.replace("'", "''") + "'", null);
            if (cursor.moveToNext()) {
                isOn = cursor.getInt(0);
            }
            cursor.close();
        }
        // Any count above zero means present, so duplicate rows still give true.
        return isOn != 0;
    }

    /**
     * 获取个数
     */
    public int getCount() {
        int count = 0;
        if (database != null) {
            Cursor cursor = database.rawQuery("SELECT count(*) FROM share ", null);
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    /**
     * 获取值，为空时返回默认值
     */
    public String getParam(String key, String team, String defaultStr) {
        String result = "";
        Cursor cursor = null;
        try {
            // With a null database this call throws, and the catch below turns that into the
            // default value.
            cursor = database.rawQuery("SELECT * FROM share where name = '" + key.replace("'", "''")
                    + "' and team = '" + team.replace("'", "''") + "'", null);
            if (cursor.moveToFirst()) {
                do {
                    // If several rows match, the loop keeps the value of the last one read.
                    result = cursor.getString(2);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // An empty stored value counts as missing, e.g. a stored "" returns defaultStr.
        return !TextUtils.isEmpty(result) ? result : defaultStr;
    }

    /**
     * 存储值
     */
    public void setParam(String key, String value, String team) {
        if (database != null) {
            // Checking first keeps one row per name and team pair when all writes go through here,
            // and an existing row only has its value updated; value must not be null.
            if (!isExists(key, team))
                database.execSQL("INSERT INTO share VALUES (null,'" + key.replace("'", "''")
                        + "','" + value.replace("'", "''") + "','" + team.replace("'", "''") + "')");
            else
                database.execSQL("update share set value = '" + value.replace("'", "''") + "' where name = '"
                        + key.replace("'", "''") + "' and team = '" + team.replace("'", "''") + "'");
        }
    }

    /**
     * 清除某一个team的值
     */
    public void clearValueByTeam(String team) {
        if (database != null)
            database.execSQL("delete from share where team = '" + team.replace("'", "''") + "'");
    }

    /**
     * 获取某team下所有数据
     */
    public List<ParamEntity> getParamList(String team) {
        List<ParamEntity> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM share WHERE team = '" + team.replace("'", "''") + "'", null);
            if (cursor.moveToFirst()) {
                do {
                    ParamEntity entity = new ParamEntity();
                    // Indexes 1 to 3 are name, value and team as in the table definition; the id
                    // at index 0 is skipped.
                    entity.setName(cursor.getString(1));
                    entity.setValue(cursor.getString(2));
                    entity.setTeam(cursor.getString(3));
                    list.add(entity);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 清除所有值
     */
    public void clear() {
        if (database != null)
            database.execSQL("delete from share");
    }

    /**
     * 清除值
     */
    public void removeParam(String key, String team) {
        if (database != null) {
            database.execSQL("delete from share where name = '" + key.replace("'", "''")
                    + "' and team = '" + team.replace("'", "''") + "'");
        }
    }

    /**
     * 创建数据库文件
     */
    private static void creatDataBase(Context context) {
        // The full path is filesDir/database/share.db, and getDataBasePath also creates the
        // directory.
        File dir = new File(getDataBasePath(context) + "/share.db");
        if (!dir.exists()) {
            try {
                // An empty file is created so the exists check in init passes; an IOException is
                // only printed.
                dir.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建表
     */
    private static void craetTable() {
        if (database != null) {
            // IF NOT EXISTS means repeated calls leave an existing table and its rows as they are.
            database.execSQL(CREAT_REQUEST_TABLE);
        }
    }

    /**
     * 创建数据库以及表
     */
    public static void init(Context context) {
        // Returns early once a database is open, so setup only runs while the static field is
        // still null.
        if (database != null) return;
        creatDataBase(context);
        File file = new File(getDataBasePath(context) + "/share.db");
        // If the file could not be created, database stays null and the table step does nothing.
        if (file.exists()) {
            database = context.openOrCreateDatabase(getDataBasePath(context) + "/share.db", Context.MODE_PRIVATE, null);
        }
        craetTable();
    }

    /**
     * 获取数据库目录，不存在时创建
     */
    private static String getDataBasePath(Context context) {
        String s = context.getFilesDir().getAbsolutePath() + "/database";
        if (!new File(s).exists()) {
            new File(s).mkdirs();
        }
        return s;
    }
}
