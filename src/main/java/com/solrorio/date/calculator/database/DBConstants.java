/*
 * Holds the names and schema of the app's SQLite database: its file name, schema version and the
 * reminder table's columns. These are joined into the CREATE_REMINDER_TABLE statement.
 */
package com.solrorio.date.calculator.database;

public interface DBConstants {

    String DATABASE_NAME = "DateCalculator";
    /**
     * Passed to SQLiteOpenHelper; raising it makes the helper call onUpgrade on existing installs.
     */
    int DATABASE_VERSION = 1;

    //Reminder Table
    String TABLE_REMINDER = "table_reminder";
    /**
     * Android's CursorAdapter requires a column named "_id", which this key column supplies.
     */
    String ID = "_id";
    String REMINDER_SUBJECT = "subject";
    String REMINDER_TIME = "r_time";
    String REMINDER_DESCRIPTION = "r_desc";
    String REMINDER_CREATED_TIME = "r_created";
    String REMINDER_ATTEMPTED = "r_attempted";
    // Spare columns for additional data
    String DATA1 = "data1";
    String DATA2 = "data2";
    String DATA3 = "data3";


    /**
     * Every column except the key is text, so reminder times are stored and compared as text. "if
     * not exists" makes running the statement again harmless.
     */
    String CREATE_REMINDER_TABLE = "create table if not exists " + TABLE_REMINDER + "(" + ID + " integer primary key AUTOINCREMENT, "
            + REMINDER_SUBJECT + " text, "
            + REMINDER_TIME + " text, "
            + REMINDER_DESCRIPTION + " text, "
            + REMINDER_CREATED_TIME + " text, "
            + REMINDER_ATTEMPTED + " text, "
            + DATA1 + " text , "
            + DATA2 + " text ,"
            + DATA3 + " text);";

}
