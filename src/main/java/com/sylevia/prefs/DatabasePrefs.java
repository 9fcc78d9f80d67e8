/*
 * Stores one integer version per database table in "preferences_database", using the table name
 * itself as the key.
 */
package com.sylevia.prefs;

import com.sylevia.feedback.SPUtil;

import kotlin.text.StringsKt;

/**
 * 数据库表版本管理
 * 记录各数据库表的版本号，用于判断建表或迁移逻辑。
 */
public final class DatabasePrefs {

    public static final DatabasePrefs INSTANCE = new DatabasePrefs();

    private DatabasePrefs() {
    }

    /**
     * 设置数据库某张表的版本信息
     * @param table_name 表名
     * @param version 数据库表的版本号
     */
    public final void setTableVersion(String table_name, int version) {
        boolean isBlankName = table_name == null || StringsKt.isBlank(table_name);
        // Null or blank names and versions of 0 or less are ignored, so clearTableVersion is the
        // only way to remove a version.
        if (!isBlankName && version > 0) {
            SPUtil.saveValue("preferences_database", table_name, version);
        }
    }

    /**
     * 获取数据库某张表的版本信息
     * @param table_name 表名
     */
    public final int getTableVersion(String table_name) {
        // A null or blank name, or a table never recorded, yields 0.
        int version = 0;
        if (!(table_name == null || StringsKt.isBlank(table_name))) {
            Integer value = SPUtil.get("preferences_database", table_name, 0);
            version = value;
        }
        return version;
    }

    public final void clearTableVersion(String table_name) {
        if (!(table_name == null || StringsKt.isBlank(table_name))) {
            SPUtil.removeValue("preferences_database", table_name);
        }
    }
}
