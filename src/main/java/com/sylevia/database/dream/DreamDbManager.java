/*
 * Keeps a SQLite dream database file in the app's databases directory and answers category and
 * dream lookups from it. A raw SQLiteDatabase handle, cached in a static field, is used only to
 * check that the file holds a dreams table. ensureDatabase and upgradeIfNeeded restore the file
 * from the bundled dreamDB.zip asset. checkServerUpdate downloads a newer zip whose MD5 must match
 * before it replaces the file, and each replacement records the file version in DatabasePrefs.
 * Lookups go through DreamDatabase DAOs, default or clamp their limits, and turn bad input or any
 * exception into null.
 */
package com.sylevia.database.dream;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sylevia.base.BaseApplication;
import com.sylevia.database.dream.entity.DreamCategoryEntity;
import com.sylevia.database.dream.entity.DreamEntity;
import com.sylevia.download.DownloadManager;
import com.sylevia.download.DownloadTask;
import com.sylevia.download.EmptyDownloadListener;
import com.sylevia.feedback.CursorUtils;
import com.sylevia.http.entity.StartupConfig;
import com.sylevia.http.entity.base.VerData;
import com.sylevia.prefs.DatabasePrefs;
import com.sylevia.util2.FileUtils;
import com.sylevia.util2.Md5Utils;
import com.sylevia.util2.ZipUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * <p>
 * 梦境数据库管理类
 */
public class DreamDbManager {

    /**
     * Passed to getDatabasePath, so the file lives in the app's databases directory; both zips are
     * extracted into that directory, and openDatabase only finds the data if the extracted file
     * carries this name.
     */
    private static final String DATABASE_FILE_NAME = "dream.db";
    /**
     * DatabasePrefs key for the installed file's version: 5 is written after the bundled zip is
     * extracted, and the server's version after a downloaded zip is installed.
     */
    private static final String KEY_DREAM_DB_FILE_VER = "key_dream_db_file_ver";
    /**
     * Cached handle shared by every static method; installDownloadedDb and extractBundledDb close
     * it and set it to null before replacing the file, so the next open reads the new file.
     */
    private static SQLiteDatabase database;

    /**
     * 获取本地数据库文件的版本号
     */
    public static int getDbFileVersion() {
        // Read by upgradeIfNeeded, where anything below 5 triggers re-extraction, and by
        // checkServerUpdate, where a server version must be strictly greater before anything is
        // downloaded.
        return DatabasePrefs.INSTANCE.getTableVersion(KEY_DREAM_DB_FILE_VER);
    }

    /**
     * 打开数据库文件
     */
    private static SQLiteDatabase openDatabase() {
        // Any exception while opening or checking becomes null, which ensureDatabase treats the
        // same as a missing file.
        try {
            // Reuses the handle opened earlier; only closeDatabase drops it.
            if (database != null) {
                return database;
            }
            File file = BaseApplication.getAppContext().getDatabasePath(DATABASE_FILE_NAME);
            // When the file is absent nothing is opened and the still-null field is returned, so
            // the caller gets null.
            if (file.exists()) {
                // The handle goes into the shared field before the table check because
                // hasDreamsTable reads that field rather than taking a parameter.
                database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                if (database != null) {
                    // 检查数据库中是否有dreams表，如果没有则说明打开的不是梦境数据库
                    if (!hasDreamsTable()) {
                        // The handle is closed and dropped when the table is missing, so a later
                        // call opens the file and checks again.
                        closeDatabase();
                        return null;
                    }
                }
            }
            return database;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Closes the cached handle, if any, and drops it so the next openDatabase opens the file again.
     */
    private static void closeDatabase() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /**
     * If openDatabase returns null (file missing, not a dreams database, or failing to open), the
     * bundled zip is extracted over it; a successful open leaves the handle cached for later
     * checks.
     */
    public static void ensureDatabase() {
        SQLiteDatabase databaseFile = openDatabase();
        if (databaseFile != null) {
            return;
        }
        // On success this overwrites whatever version was stored with 5.
        extractBundledDb();
    }

    /**
     * 检查数据库中是否有dreams表
     */
    private static boolean hasDreamsTable() {
        // Checks whatever handle openDatabase has just stored; with no handle it reports false.
        if (database == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            // COUNT(*) always yields one row: 1 when a table named dreams exists and 0 otherwise.
            String sql = String.format(Locale.getDefault(),
                    "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name='%s'",
                    "dreams");
            cursor = database.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                return cursor.getInt(0) > 0;
            }
            return false;
        } catch (Exception unused) {
            return false;
        } finally {
            // Runs on every path, including the returns inside try.
            CursorUtils.closeQuietly(cursor);
        }
    }

    /**
     * 设置数据库文件的最新版本号
     */
    private static void setDbFileVersion(int version) {
        // Called only after an extraction or unzip has returned without throwing.
        DatabasePrefs.INSTANCE.setTableVersion(KEY_DREAM_DB_FILE_VER, version);
    }

    /**
     * 检查、升级数据库
     */
    public static void upgradeIfNeeded() {
        int currentVersion = getDbFileVersion();
        // 5 is the version recorded for the bundled zip: a stored 3 re-extracts the asset and
        // stores 5, while a stored 5 or a server-installed 7 is left alone.
        if (currentVersion >= 5) {
            return;
        }
        extractBundledDb();
    }

    /**
     * 解压内置的数据库压缩包dreamDB.zip到本地目录
     */
    private static void extractBundledDb() {
        try {
            File targetFile = BaseApplication.getAppContext().getDatabasePath(DATABASE_FILE_NAME);
            closeDatabase();
            FileUtils.deleteFile(targetFile.getPath());
            // The asset is unpacked into the parent of the database path, which is the databases
            // directory.
            ZipUtils.extractAsset(BaseApplication.getAppContext(), "dreamDB.zip", targetFile.getParentFile().getAbsolutePath(), true);
            // Reached only when every earlier step returned normally; an exception leaves the
            // stored version unchanged and is not reported to the caller.
            setDbFileVersion(5);
        } catch (Exception unused) {
        }
    }

    /**
     * 判断本地数据库是否是梦境数据库
     */
    public static boolean isDatabaseReady() {
        // The table check is repeated because openDatabase returns a cached handle without
        // checking it again.
        SQLiteDatabase databaseFile = openDatabase();
        // Also false when the file is missing, because openDatabase then returns null.
        if (databaseFile != null && hasDreamsTable()) {
            return true;
        }
        // 不是梦境数据库，清除版本号
        DatabasePrefs.INSTANCE.clearTableVersion(KEY_DREAM_DB_FILE_VER);
        return false;
    }

    /**
     * 安装下载下来的数据库文件
     *
     * @param filePath     下载的数据库文件路径
     * @param realVersion  数据库文件的版本号
     * @param realMd5      数据库文件的MD5
     */
    private static void installDownloadedDb(String filePath, int realVersion, String realMd5) {
        // A task without a path, a non-positive version or an empty checksum returns here, and the
        // downloaded file is not deleted in these cases.
        if (TextUtils.isEmpty(filePath) || realVersion <= 0 || TextUtils.isEmpty(realMd5)) {
            return;
        }
        // 下载的数据库压缩包
        File zipFile = new File(filePath);
        // 验证下载的数据库文件的MD5是否正确
        String downloadedDbFileMd5 = Md5Utils.md5File(zipFile);
        // Case is ignored, so upper- and lower-case hex digests match; a null digest from md5File
        // counts as a mismatch.
        if (!realMd5.equalsIgnoreCase(downloadedDbFileMd5)) {
            // 文件MD5不一致，删除此文件
            FileUtils.deleteFile(filePath);
            return;
        }
        // 文件MD5通过，则安装文件
        try {
            // 数据库文件保存路径
            File targetFile = BaseApplication.getAppContext().getDatabasePath(DATABASE_FILE_NAME);
            closeDatabase();
            // 1. 删除原有旧版本数据库文件
            FileUtils.deleteFile(targetFile.getPath());
            // 2. 将下载下来的数据库文件zip压缩包中的文件解压到指定路径
            ZipUtils.unzip(zipFile, targetFile.getParentFile().getAbsolutePath());
            // 解压完成，更新数据库版本标记
            setDbFileVersion(realVersion);
        } catch (Exception unused) {
        } finally {
            // 3. 删除下载下来的数据库文件zip压缩包
            FileUtils.deleteFile(filePath);
        }
    }

    /**
     * 获取顶级分类
     */
    public static List<DreamCategoryEntity> getRootCategories() {
        try {
            // Root categories are the rows whose parent is 0.
            return DreamDatabase.Companion.getInstance().categoryDao().getSubCategories(0);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * 获取子分类
     */
    public static List<DreamCategoryEntity> getSubCategories(int parentId) {
        // 0 is accepted and returns the same root list as getRootCategories; negatives give null
        // rather than an empty list.
        if (parentId < 0) {
            return null;
        }

        try {
            // Rows come back ordered by sequence; callers must tell null (bad id or failure) apart
            // from an empty list (no children).
            return DreamDatabase.Companion.getInstance().categoryDao().getSubCategories(parentId);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * 检查服务器版本
     */
    public static void checkServerUpdate(VerData<StartupConfig.DBFile> verData) {
        if (verData == null || !verData.isValid()) {
            return;
        }
        final int version = verData.getVer();
        int localVersion = getDbFileVersion();
        // Only a strictly newer server version is fetched: with a local 5, a server 6 downloads
        // and a server 5 does not.
        if (version <= localVersion) {
            // 服务器版本号和本地文件版本号比较，小于或等于本地文件版本号，不进行更新数据库操作
            return;
        }
        // version and dbFile are final so the anonymous listener can capture them; the version and
        // MD5 used at install time come from this config.
        final StartupConfig.DBFile dbFile = verData.getData();
        String url = dbFile.getDownloadUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // 下载
        downloadFile(dbFile.getFilename(), url, new EmptyDownloadListener() {
            @Override
            public void onComplete(DownloadTask task) {
                try {
                    // Any exception from installing is swallowed so it does not escape into the
                    // download callback.
                    installDownloadedDb(task.getFilePath(), version, dbFile.getMd5());
                } catch (Exception unused) {
                }
            }
        });
    }

    /**
     * 获取二级分类下的所有梦境
     *
     * @param categoryId 二级分类的ID
     */
    public static List<DreamEntity> getDreamsByCategory2(int categoryId) {
        // Non-positive ids give null without querying.
        if (categoryId <= 0) {
            return null;
        }

        try {
            // No limit applies: every dream in the sub-category comes back, recommended ones first
            // and then by sequence descending.
            return DreamDatabase.Companion.getInstance().dreamDao().getDreamsByCategory2(categoryId);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * 获取热门的梦
     *
     * @param limit 取多少条
     */
    public static List<DreamEntity> getRecommendedDreams(int limit) {
        try {
            // A limit of 0 or less falls back to 8, so getRecommendedDreams(0) returns at most 8
            // dreams whose recommend value is 1.
            if (limit <= 0) {
                limit = 8;
            }
            return DreamDatabase.Companion.getInstance().dreamDao().getRecommendedDreams(limit);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * 下载文件
     */
    private static void downloadFile(String fileName, String url, EmptyDownloadListener listener) {
        // The zip goes to the update directory, not the databases directory; installDownloadedDb
        // later unzips it from there.
        DownloadTask task = new DownloadTask(url, fileName, FileUtils.getUpdateDir().getAbsolutePath(), listener);
        DownloadManager.enqueue(task);
    }

    /**
     * 获取一级分类下的所有梦境
     *
     * @param categoryId 一级分类的ID
     * @param limit      取多少条
     */
    public static List<DreamEntity> getDreamsByCategory1(int categoryId, int limit) {
        if (categoryId <= 0) {
            return null;
        }

        try {
            // Same default of 8 as getRecommendedDreams; the dreams with the highest sequence in
            // the top-level category come first.
            if (limit <= 0) {
                limit = 8;
            }
            return DreamDatabase.Companion.getInstance().dreamDao().getDreamsByCategory1(categoryId, limit);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * 获取二级分类下根据是否推荐筛选的所有梦境
     *
     * @param categoryId 二级分类的ID
     * @param recommend  是否推荐
     */
    public static List<DreamEntity> getRecommendedDreamsByCategory2(int categoryId, boolean recommend) {
        if (categoryId <= 0) {
            return null;
        }

        try {
            // The boolean becomes the 1 or 0 stored in the recommend column, so false returns only
            // the sub-category's non-recommended dreams.
            return DreamDatabase.Companion.getInstance().dreamDao().getRecommendedDreamsByCategory2(categoryId, recommend ? 1 : 0);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * 获取梦境列表
     *
     * @param dreamIds 用逗号分隔的ID列表
     * @param max      最多取多少条
     */
    public static List<DreamEntity> getDreamsByIds(String dreamIds, int max) {
        if (TextUtils.isEmpty(dreamIds)) {
            return null;
        }

        try {
            // max is forced into 1..10: 25 or 0 become 10, and 3 stays 3.
            if (max > 10 || max <= 0) {
                max = 10;
            }
            // Pieces are not trimmed: "12,34" binds "12" and "34", "12, 34" binds " 34" with its
            // space, and "12,,34" binds an empty string in the middle.
            return DreamDatabase.Companion.getInstance().dreamDao().getDreamsByIds(dreamIds.split(","), max);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * 根据ID获取分类对象
     */
    public static DreamCategoryEntity getCategoryById(int id) {
        // Ids of 0 or less return null without querying.
        if (id <= 0) {
            return null;
        }

        try {
            return DreamDatabase.Companion.getInstance().categoryDao().getCategoryById(id);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * 根据名字模糊搜索梦境（未指定条数时默认最多50条）
     */
    public static List<DreamEntity> searchDreamsByName(String keyword, int max) {
        // A keyword that is only % or _ after trimming is refused because it alone would match
        // nearly every name; such characters inside a longer keyword are passed on and keep their
        // LIKE meaning.
        if (TextUtils.isEmpty(keyword) || keyword.trim().equals("%") || keyword.trim().equals("_")) {
            return null;
        }

        try {
            if (max <= 0) {
                // Default cap is 50; a positive max is used unchanged, with no upper bound.
                max = 50;
            }
            return DreamDatabase.Companion.getInstance().dreamDao().searchDreamsByName(keyword, max);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * 根据ID获取梦境
     */
    public static DreamEntity getDreamById(int id) {
        if (id <= 0) {
            return null;
        }

        try {
            // Null comes back for a non-positive id, for no matching row and for any exception
            // alike.
            return DreamDatabase.Companion.getInstance().dreamDao().getDreamById(id);
        } catch (Exception unused) {
            return null;
        }
    }
}
