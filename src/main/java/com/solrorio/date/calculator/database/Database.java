/*
 * Wraps one shared SQLiteOpenHelper and the insert, update, delete and query operations on the
 * reminder table. open() must be called before any operation, since each one uses mSQLiteDatabase
 * directly. Each operation catches any exception, prints it and returns a failure value: -1 for
 * insert, 0 for counts and null for cursors. A database that was never opened therefore gives
 * those failure values instead of a crash.
 */
package com.solrorio.date.calculator.database;

import static com.solrorio.date.calculator.database.DBConstants.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.solrorio.date.calculator.boostrap.ApplicationBootstrap;

public class Database {

    /**
     * Built when the class is first loaded, so ApplicationBootstrap.getContext() must already
     * return a usable context by then.
     */
    public static Database mITDatabase = new Database(ApplicationBootstrap.getContext());
    private String TAG = "Database";
    private SQLiteDatabase mSQLiteDatabase;
    private Context mContext;
    private MySQLiteOpenHelper mMySQLiteOpenHelper;

    /**
     * The helper is only created here; no database file is opened or created until open() runs.
     */
    private Database(Context mContext) {
        Log.d("Database", "Database() called with: context = [" + mContext + "]");
        this.mContext = mContext;
        mMySQLiteOpenHelper = new MySQLiteOpenHelper(mContext, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // ---------------------------------Database Operation Start---------------------------------

    //Add new reminder in TABLE_REMINDER
    public long addNewReminder(ContentValues mContentValues) {
        try {
            // SQLite's insert returns the new row id, or -1 on failure, and the catch block
            // returns the same -1.
            return mSQLiteDatabase.insert(TABLE_REMINDER, null, mContentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    //Update reminder in TABLE_REMINDER
    public int updateReminder(ContentValues mContentValues, String mId) {
        try {
            // Returns the number of rows changed; the id is bound as an argument, not written into
            // the SQL text.
            return mSQLiteDatabase.update(TABLE_REMINDER, mContentValues, ID + " = ?", new String[]{mId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    //Delete reminder in TABLE_REMINDER
    public int deleteReminder(String mId) {
        try {
            return mSQLiteDatabase.delete(TABLE_REMINDER, ID + " = ?", new String[]{mId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int deleteAllReminder() {
        try {
            // A null where clause deletes every row, and the return value is how many were
            // removed.
            return mSQLiteDatabase.delete(TABLE_REMINDER, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    //get all reminders, latest reminder time first
    public Cursor getAllReminder() {
        try {
            // Sorting is on a text column, so DESC is text order; timestamps with the same digit
            // count sort the same as numbers.
            return mSQLiteDatabase.query(TABLE_REMINDER, null, null, null, null, null, REMINDER_TIME + " DESC");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //get all reminders whose REMINDER_ATTEMPTED value equals attempted
    public Cursor getAllReminder(String attempted) {
        try {
            // Matches rows whose r_attempted text equals the given value exactly, newest reminder
            // time first.
            return mSQLiteDatabase.query(TABLE_REMINDER, null, REMINDER_ATTEMPTED + "= ?", new String[]{attempted}, null, null, REMINDER_TIME + " DESC");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Get all reminder between  startTimestamp & endTimestamp
     *
     * @param startTimestamp : long
     * @param endTimestamp   : long
     * @return Cursor
     */
    public Cursor getRemindersBetween(long startTimestamp, long endTimestamp) {
        Log.d(TAG, "getRemindersBetween() called with: startTimestamp = [" + startTimestamp + "], endTimestamp = [" + endTimestamp + "]");
        try {
            // Both bounds are inclusive and are placed in the SQL as quoted strings, so they
            // compare as text against the text column. Long values with the same digit count
            // compare as they would as numbers.
            return mSQLiteDatabase.query(TABLE_REMINDER, null, REMINDER_TIME + " BETWEEN '" + startTimestamp + "' AND '" + endTimestamp + "'", null, null, null, REMINDER_TIME + " DESC");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    //get reminder for specific reminderId
    public Cursor getReminder(String mId) {
        try {
            return mSQLiteDatabase.query(TABLE_REMINDER, null, ID + " = ?", new String[]{mId}, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //get reminder for specific reminderId and attempted value
    public Cursor getReminder(String mId, String isAttemted) {
        try {
            // A row is returned only when both its id and its attempted value match.
            return mSQLiteDatabase.query(TABLE_REMINDER, null, ID + " = ? AND " + REMINDER_ATTEMPTED + " = ?", new String[]{mId, isAttemted}, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // ---------------------------------Database Operation End ---------------------------------


    // ---------------------------------DATABASE HELPER FUNCTION---------------------------------

    synchronized public void open() {
        // Gets a handle only when none exists or the previous one was closed; an open handle is
        // reused. synchronized stops two threads from both creating a handle at once.
        Log.i("Database", "open");
        if (mSQLiteDatabase != null) {
            if (!mSQLiteDatabase.isOpen())
                mSQLiteDatabase = mMySQLiteOpenHelper.getWritableDatabase();
        } else if (mSQLiteDatabase == null) {
            mSQLiteDatabase = mMySQLiteOpenHelper.getWritableDatabase();
            Log.i("Database", "open: new instance create");
        }
    }

    /**
     * onCreate runs only when the database file does not yet exist, and it creates the reminder
     * table. onUpgrade only logs, so a version bump leaves the schema unchanged.
     */
    public static class MySQLiteOpenHelper extends SQLiteOpenHelper {
        public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            showInfoLog("onOpen(SQLiteDatabase)");
        }

        @Override
        public void onCreate(SQLiteDatabase mSQLiteDatabase) {
            showInfoLog("onCreate(SQLiteDatabase)");
            mSQLiteDatabase.execSQL(CREATE_REMINDER_TABLE);

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            showInfoLog("onUpgrade(SQLiteDatabase, oldVersion, newVersion)");
        }

        private void showInfoLog(String message) {
            // Logs under the tag "Database: ", with the message joined to "MySQLiteOpenHelper"
            // without a separator.
            Log.i("Database: ", "MySQLiteOpenHelper" + message);
        }
    }
}
