/*
 * Groups compile-time constants, which as interface fields are implicitly public static final.
 * Most are string keys, but KEY_REMIND_RATE_US_COUNTER holds the int 7 rather than a string.
 */
package com.solrorio.date.calculator.utils;

public interface ApplicationConstants {
     String FONT_FILE_NAME = "icomoon.ttf";
     String ACTION_CLOSE_DIALOG = "com.action.close.alert";
     String KEY_REMINDER_ID = "reminder_id";
     String KEY_ID = "id";

     String KEY_OPERATION = "operation";
     String KEY_ADDITION = "addition";
     String KEY_SUBTRACTION = "subtraction";
     String KEY_WORK_DAYS = "wor_days";
     String KEY_ASK_ALERT_PERMISSION = "ask_alert_permission";
     String KEY_APP_VISIT_COUNT = "visit_count";
     int KEY_REMIND_RATE_US_COUNTER = 7;
     String KEY_APP_RATED = "rated";
}
