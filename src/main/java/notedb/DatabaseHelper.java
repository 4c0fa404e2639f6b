/*
 * Keeps one SQLite database file under the app's documents folder and gives the rest of the
 * package thin open, run and return wrappers around it. The single instance creates the four
 * tables when it is first requested, and every later call opens a new connection to the same file
 * recorded in dbFile. Methods that return a QueryResult may hand back a database and cursor that
 * are still open, which the caller must close; update and insert close the connection themselves
 * only when no transaction was requested. Methods that take a SQLiteDatabase argument reuse the
 * caller's connection, so several statements can share one transaction, and reset removes the
 * folder and rebuilds the tables and defaults.
 */
package notedb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.talnetor.note.core.bean.TCount;
import app.AppContext;

import java.io.File;

import params.ParamStore;
import utils.LogUtils;

// 数据库帮助类
// 数据库帮助类只提供一些基本的对数据库进行操作的方法，这些方法不带领域数据操作语义。
public class DatabaseHelper {

    /**
     * Path of note.db, assigned inside createTables; every open call depends on it, so
     * createTables must run before any other instance method.
     */
    private File dbFile;

    private DatabaseHelper() {
        createTables();
    }

    /**
     * The nested holder defers construction, and with it table creation, until getInstance is
     * first called; JVM class initialisation makes that happen once even across threads.
     */
    private static final class InstanceHolder {
        private static final DatabaseHelper INSTANCE = new DatabaseHelper();
    }

    public static DatabaseHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // 获取应用Data目录文件标识
    public static File getExternalDir(String typeFolder) {
        File ret = AppContext.context.getExternalFilesDir(typeFolder);
        if (ret != null) {
            return ret;
        }
        // getExternalFilesDir returns null when shared storage is unavailable, so the database
        // then lives under the app's internal files directory instead.
        return AppContext.context.getFilesDir();
    }

    /**
     * Builds <documents dir>/db/note.db, creating both folders first so the directory for the file
     * exists. reset deletes the whole db folder, which is this file's parent.
     */
    public static File getDbFile() {
        File fileData = getExternalDir(Environment.DIRECTORY_DOCUMENTS);
        fileData.mkdirs();

        fileData = new File(fileData, "db");
        fileData.mkdirs();

        return new File(fileData, "note.db");
    }

    // 创建四个表
    private void createTables() {
        // The path is stored in dbFile as a side effect of this argument; this is the only place
        // the field gets its value.
        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(
                dbFile = getDbFile(),
                null
        );

        // IF NOT EXISTS lets this run again from the constructor and from reset without error, but
        // a table that already exists keeps its old columns, so column changes here do not reach
        // existing database files.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS t_count (" +
                "_id  INTEGER PRIMARY KEY AUTOINCREMENT," +
                "count  TEXT(20) NOT NULL," +
                "type  TINYINT(2) NOT NULL," +
                "status  TINYINT(2) NOT NULL," +
                "amount  REAL(12) NOT NULL," +
                "time_text  TEXT NOT NULL," +
                "time_long  BIGINT NOT NULL," +
                "last_time_text  TEXT NOT NULL," +
                "last_time_long  BIGINT NOT NULL," +
                "uuid  TEXT NOT NULL," +
                "param1  REAL," +
                "param2  REAL," +
                "param3  TEXT," +
                "param4  TEXT," +
                "param5  INTEGER," +
                "param6  INTEGER" +
                ");"
        );

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS t_note (" +
                "_id  INTEGER PRIMARY KEY AUTOINCREMENT," +
                "count  TEXT(20) NOT NULL," +
                "type  TINYINT(2) NOT NULL," +
                "status  TINYINT(2) NOT NULL," +
                "amount  REAL(12) NOT NULL," +
                "time_text  TEXT NOT NULL," +
                "time_text_year  TEXT NOT NULL," +
                "time_text_month  TEXT NOT NULL," +
                "time_text_day  TEXT NOT NULL," +
                "classify  TEXT NOT NULL," +
                "msg  TEXT," +
                "time_long  BIGINT NOT NULL," +
                "last_time_text  TEXT NOT NULL," +
                "last_time_long  BIGINT NOT NULL," +
                "uuid  TEXT NOT NULL," +
                "param1  REAL," +
                "param2  REAL," +
                "param3  TEXT," +
                "param4  TEXT," +
                "param5  INTEGER," +
                "param6  INTEGER" +
                ");"
        );

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS t_class (" +
                "_id  INTEGER PRIMARY KEY AUTOINCREMENT," +
                "class  TEXT NOT NULL" +
                ");"
        );

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS t_params (" +
                "_id  INTEGER PRIMARY KEY AUTOINCREMENT," +
                "key  TEXT NOT NULL," +
                "value  TEXT NOT NULL" +
                ");"
        );

        // This connection is used only for creating the tables; later calls open their own.
        sqLiteDatabase.close();
    }

    //- 新增一个默认账户
    private void addDefaultCount(String countName, int type) {
        // New default accounts start with a zero balance.
        TCount tcount = new TCount();
        tcount.setCount(countName);
        tcount.setAmount(0.0);
        tcount.setType(type);
        NoteRepository.addCountIfAbsent(tcount);
    }

    /**
     * Seeding runs only while the "e" parameter is empty. The flag is written before the account
     * check, so when accounts already exist the seeding is skipped and will not be tried again.
     */
    public void initDefaults() {
        //- 初始化微信和支付宝的数据（仅首次）
        if (TextUtils.isEmpty(ParamStore.get("e"))) {
            ParamStore.put("e", "true");

            //- 已经有账户信息了，不再初始化
            if (NoteRepository.getAllCounts().size() != 0) {
                return;
            }

            // Each default goes through addCountIfAbsent, which skips a name that is already
            // active.
            addDefaultCount("支付宝", 0b0000_0001);
            addDefaultCount("微信", 0b0000_0010);
        }
    }

    /**
     * Carries a call's connection, its cursor for the query methods, and a numeric result: the row
     * id from insert, or the affected row count from update and delete.
     */
    public static class QueryResult {
        public SQLiteDatabase database;
        public Cursor cursor;
        public long result;
    }

    /**
     * Each call opens a new connection; the caller owns it and must close it, after ending any
     * transaction it began.
     */
    public SQLiteDatabase openDatabase() {
        return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
    }

    /**
     * Selects all columns (null projection) of rows matching selection, binding args to its ?
     * marks in order. Both the cursor and the database stay open for the caller to read and then
     * close.
     */
    public QueryResult query(String tableName,
                              String selection, String... args) {
        QueryResult returnValue = new QueryResult();

        returnValue.database = SQLiteDatabase.openOrCreateDatabase(
                dbFile, null
        );

        returnValue.cursor = returnValue.database.query(
                tableName,
                null,
                selection , args ,
                null,
                null,
                null
        );

        return returnValue;
    }

    /**
     * result is the number of rows changed. With isTransaction true the transaction is begun and
     * left open together with the connection, so the caller must call setTransactionSuccessful,
     * endTransaction and close, or the change is rolled back; with false the change commits at
     * once and the connection is closed before returning.
     */
    public QueryResult update(String tableName,
                              ContentValues contentValues,
                              boolean isTransaction,
                              String selection, String... args) {
        QueryResult returnValue = new QueryResult();
        returnValue.database = SQLiteDatabase.openOrCreateDatabase(
                dbFile, null
        );
        //- 开启事务
        if (isTransaction) {
            returnValue.database.beginTransaction();
        }
        returnValue.result = returnValue.database.update(
                tableName,
                contentValues,
                selection , args
        );
        LogUtils.log(returnValue.result + "");
        if (!isTransaction) {
            returnValue.database.close();
        }
        return returnValue;
    }

    /**
     * Same transaction rule as update; result is the new row id, or -1 when SQLiteDatabase.insert
     * fails, which is why callers test its sign.
     */
    public QueryResult insert(String tableName,
                              ContentValues contentValues,
                              boolean isTransaction) {
        QueryResult returnValue = new QueryResult();
        returnValue.database = SQLiteDatabase.openOrCreateDatabase(
                dbFile, null
        );
        if (isTransaction) {
            returnValue.database.beginTransaction();
        }
        returnValue.result = returnValue.database.insert(
                tableName, null, contentValues
        );
        LogUtils.log(returnValue.result + "");
        if (!isTransaction) {
            returnValue.database.close();
        }
        return returnValue;
    }

    //- 查询是否存在相同数据
    public boolean exists(SQLiteDatabase db, String tablename,
                          String selection, String... args) {
        // Runs on the caller's connection and leaves it open, so the check can take part in a
        // transaction the caller already started.
        Cursor cursor = db.query(
                tablename,
                null,
                selection , args ,
                null,
                null,
                null
        );

        boolean isFind = false;
        if (cursor != null && cursor.getCount() > 0) {
            isFind = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return isFind;
    }

    //- 查询是否存在相同数据
    public boolean existsInNewDb(String tablename,
                                 String selection, String... args) {
        // Same check as exists, but it opens and closes its own connection, so it needs no
        // database from the caller.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                dbFile, null
        );
        Cursor cursor = db.query(
                tablename,
                null,
                selection , args ,
                null,
                null,
                null
        );

        boolean isFind = false;
        if (cursor != null && cursor.getCount() > 0) {
            isFind = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return isFind;
    }

    //- 删除数据
    public QueryResult delete(SQLiteDatabase db, String tableName,
                              String selection, String... selectionArgs) {
        // Uses the caller's connection and leaves it open; result is the number of deleted rows. A
        // null selection removes every row of the table.
        QueryResult returnValue = new QueryResult();
        returnValue.database = db;

        returnValue.result = db.delete(tableName, selection, selectionArgs);
        LogUtils.log(returnValue.result + "");

        return returnValue;
    }

    /**
     * Any SQL error is logged and turned into false instead of being thrown, so callers inside a
     * transaction must check the result and skip setTransactionSuccessful to roll back.
     */
    public boolean execSql(SQLiteDatabase db, String sql, Object... args) {
        try {
            db.execSQL(sql, args);
        } catch (Exception e) {
            LogUtils.error(e);
            return false;
        }
        return true;
    }

    /**
     * Binds arguments to the ? marks in sql in order; the cursor and connection are left open for
     * the caller to close.
     */
    public QueryResult rawQuery(String sql, String... arguments) {
        QueryResult returnValue = new QueryResult();
        returnValue.database = SQLiteDatabase.openOrCreateDatabase(
                dbFile, null
        );
        returnValue.cursor = returnValue.database.rawQuery(sql, arguments);
        return returnValue;
    }

    /**
     * 删除所有数据
     */
    public void reset() {
        // Deletes the whole db folder, including note.db and any files SQLite keeps beside it, so
        // createTables then starts from a new empty file.
        File file = dbFile.getParentFile();
        FileUtils.delete(file);
        //- 先删除，再重建
        createTables();
        //- 然后初始化默认数据
        initDefaults();
    }

    /**
     * Full form of query with projection, grouping and ordering; the caller closes both cursor and
     * database.
     */
    public QueryResult queryOrdered(String tableName, String[] columns,
                                    String selection, String[] selectionArgs,
                                    String groupBy, String having,
                                    String orderBy) {
        QueryResult queryResult = new QueryResult();
        queryResult.database = SQLiteDatabase.openOrCreateDatabase(
                dbFile, null
        );
        queryResult.cursor = queryResult.database.query(tableName, columns,
                selection, selectionArgs, groupBy, having, orderBy);
        return queryResult;
    }

    /**
     * As queryOrdered plus a LIMIT string such as "0,6" (skip none, return six rows); null or
     * empty adds no LIMIT clause.
     */
    public QueryResult queryLimited(String tableName, String[] columns,
                                    String selection, String[] selectionArgs,
                                    String groupBy, String having,
                                    String orderBy, String limit) {
        QueryResult queryResult = new QueryResult();
        queryResult.database = SQLiteDatabase.openOrCreateDatabase(
                dbFile, null
        );
        queryResult.cursor = queryResult.database.query(tableName, columns,
                selection, selectionArgs, groupBy, having, orderBy, limit);
        return queryResult;
    }

}
