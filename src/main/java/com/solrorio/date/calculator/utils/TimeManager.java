package com.solrorio.date.calculator.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.solrorio.date.calculator.AlarmReceiver;
import com.solrorio.date.calculator.activity.MainActivity;
import com.solrorio.date.calculator.boostrap.ApplicationBootstrap;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Years;

/**
 * Functions, providing all operations
 */

public class TimeManager {
    private Context mContext;
    private final String FORMAT_TIME_24HOURS = "24hours";
    private final String FORMAT_TIME_12HOURS = "12hours";

    private String TAG = "TimeManager";

    /**
     * Default Constructor.
     */
    public TimeManager() {
    }

    /**
     * Parameters Constructor
     *
     * @param context Application Context.
     */
    public TimeManager(Context context) {
        mContext = context;
    }

    /**
     * Method to get the time from hour and minute values.
     *
     * @param hours  Hour (in 24 hour format).
     * @param minute Minute.
     * @param second Second.
     * @return Formated time. (h:mm AM/PM).
     */
    public String getSimpleTime(int hours, int minute, int second) {
        try {
            // Lenient parsing accepts an unpadded minute, so (9, 5, 0) parses "9:5" and formats as
            // "9:05 AM".
            SimpleDateFormat hrsPrefix = new SimpleDateFormat("H:mm");
            Date date = hrsPrefix.parse(hours + ":" + minute);

            SimpleDateFormat dateTime = new SimpleDateFormat("h:mm a");
            String formatedTime = dateTime.format(date);
            return formatedTime.toUpperCase();
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Method to get the time from a specified timestamp.
     *
     * @param timeStamp TimeStamp value.
     * @return Formated time.
     */
    public String getSimpleTime(String timeStamp) {
        try {
            // The string must hold decimal milliseconds. Only ParseException is caught, so a
            // NumberFormatException from parseLong reaches the caller.
            Timestamp stamp = new Timestamp(Long.parseLong(timeStamp));
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(stamp.getTime());

            SimpleDateFormat hrsPrefix = new SimpleDateFormat("H:mm");
            Date date = hrsPrefix.parse(cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE));

            SimpleDateFormat dateTime = new SimpleDateFormat("h:mm aa");
            String formatedTime = dateTime.format(date);
            return formatedTime.toUpperCase();
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Method to get the date value.
     *
     * @param year  Year value.
     * @param month Month value. (Month value is 0-based. e.g., 0 for January)
     * @param day   Day value.
     * @return Formated date. (EEE, dd MMM yyyy).
     */
    public String getSimpleDate(int year, int month, int day) {
        try {
            DateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy");
            // Only the date fields are set, so the current time of day is kept. Lenient Calendar
            // rolls an out-of-range day into the next month.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, day);

            // Names use the default locale and come out in capitals.
            String formattedDate = dateFormat.format(cal.getTime());
            return formattedDate.toUpperCase().trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Method to get the date value, from a specified timestamp.
     *
     * @param timestamp TimeStamp value.
     * @return Formated date. (EEE, dd MMM yyyy).
     */
    public String getSimpleDate(String timestamp) {
        try {
            DateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy");
            Timestamp stamp = new Timestamp(Long.parseLong(timestamp));
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(stamp.getTime());
            String formattedDate = dateFormat.format(cal.getTime());
            return formattedDate.toUpperCase().trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Method to get the date without day of week, value.
     *
     * @param year  Year value.
     * @param month Month value. (Month value is 0-based. e.g., 0 for January)
     * @param day   Day value.
     * @return Formated date. (dd MMM yyyy).
     */
    public String getSimpleDateWithoutWeekOfDay(int year, int month, int day) {
        try {
            DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, day);

            String formattedDate = dateFormat.format(cal.getTime());
            return formattedDate.toUpperCase().trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Method to create a custom reminder.
     *
     * @param reminderId   unique id for the reminder,
     * @param reminderTime time and date value for the reminder.
     */
    public void createReminder(int reminderId, long reminderTime) {
        Log.d(TAG, "createReminder() called with: reminderId = [" + reminderId + "], reminderTime = [" + reminderTime + "]");
        try {
            AlarmManager reminderManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

            // Intents match by action and component, not extras, so cancelReminder can rebuild
            // this one without the id extra.
            Intent intent = new Intent(mContext, AlarmReceiver.class);
            intent.setAction("com.solrorio.remind");
            // The id travels as a String extra, not an int.
            intent.putExtra(ApplicationConstants.KEY_REMINDER_ID, "" + reminderId);

            // Using reminderId as the request code gives each reminder its own PendingIntent.
            // Scheduling the same id again replaces its alarm.
            PendingIntent reminderIntent = PendingIntent.getBroadcast(mContext, reminderId, intent, PendingIntent.FLAG_ONE_SHOT);

            //noinspection ConstantConditions
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Log.d("test", "createReminder() sdk >19 and less < 23");
                    reminderManager.setExact(AlarmManager.RTC_WAKEUP, reminderTime, reminderIntent);
                } else {
                    Log.d("test", "createReminder() less < 23");
                    reminderManager.set(AlarmManager.RTC_WAKEUP, reminderTime, reminderIntent);
                }
            } else {
                Log.d("test", "createReminder() sdk > 23");
                reminderManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, reminderTime, reminderIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "createReminder() called with: reminderId = [" + reminderId + "], reminderTime = [" + reminderTime + "] Exception : " + e.toString());
        }
    }

    /**
     * Method to cancel a already set reminder.
     *
     * @param reminderId Reminder id, which need to be cancelled.
     * @return true if reminder cancelled successfully, else false .
     */
    public boolean cancelReminder(int reminderId) {
        Log.d(TAG, "cancelReminder() called with: reminderId = [" + reminderId + "]");
        try {
            AlarmManager reminderManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

            Intent intent = new Intent(mContext, AlarmReceiver.class);
            // Must match the action used in createReminder, or the pending intent won't match
            intent.setAction("com.solrorio.remind");
            // The request code must equal the id used in createReminder for the match to succeed.
            PendingIntent reminderIntent = PendingIntent.getBroadcast(mContext, reminderId, intent, PendingIntent.FLAG_ONE_SHOT);
            reminderManager.cancel(reminderIntent);
            // True whenever cancel() returns, whether or not an alarm with this id existed.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Method to show date picker dialog.
     *
     * @param datesetListener Date picker listener.
     * @param year            Year value.
     * @param month           Month value. (Month value is 0-based. e.g., 0 for January)
     * @param day             Day value.
     */
    public void datePicker(Context context, int year, int month, int day, DatePickerDialog.OnDateSetListener datesetListener) {
        try {
            DatePickerDialog mDatePicker = DatePickerDialog.newInstance(datesetListener, year, month, day);
            mDatePicker.setOnDateSetListener(datesetListener);
            mDatePicker.initialize(datesetListener, year, month, day);
            // The context must be a MainActivity. Any other context throws ClassCastException,
            // which is caught, so no dialog appears.
            mDatePicker.show(((MainActivity) context).getSupportFragmentManager(), "Datepickerdialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to show date picker dialog.
     *
     * @param dateSetListener Date picker listener.
     */
    public void datePicker(Context context, DatePickerDialog.OnDateSetListener dateSetListener) {
        try {
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DATE);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);

            DatePickerDialog dpd = DatePickerDialog.newInstance(dateSetListener, year, month, day);
            dpd.show((((MainActivity) context).getSupportFragmentManager()), "Datepickerdialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to show date picker dialog, with today as the maximum date.
     *
     * @param dateSetListener Date picker listener.
     */
    public void datePickerMax(Context context, DatePickerDialog.OnDateSetListener dateSetListener) {
        try {
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DATE);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);

            DatePickerDialog dpd = DatePickerDialog.newInstance(dateSetListener, year, month, day);
            // Caps the selectable range at today.
            dpd.setMaxDate(calendar);
            dpd.show((((MainActivity) context).getSupportFragmentManager()), "Datepickerdialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to show date picker dialog.
     *
     * @param datesetListener Date picker listener.
     * @param year            Year value.
     * @param month           Month value. (Month value is 0-based. e.g., 0 for January)
     * @param day             Day value.
     * @param minCalendar     Minimum selectable date.
     */
    public void datePicker(Context context, int year, int month, int day, DatePickerDialog.OnDateSetListener datesetListener, Calendar minCalendar) {
        try {
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(datesetListener, year, month, day);
            datePickerDialog.setMinDate(minCalendar);
            datePickerDialog.show(((MainActivity) context).getSupportFragmentManager(), "Datepickerdialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to show TimePickerDialog.
     *
     * @param timesetListener Time picker listener.
     * @param hour            Hour (in 24 hour format) .
     * @param minutes         Minutes .
     */
    public void timePicker(Context context, TimePickerDialog.OnTimeSetListener timesetListener, int hour, int minutes) {
        TimePickerDialog timePickerDialog = null;
        try {
            // getDefaultTimeFormat returns only the 12-hour or 24-hour value, so one branch always
            // sets the dialog.
            if (getDefaultTimeFormat().equalsIgnoreCase(FORMAT_TIME_12HOURS)) {
                timePickerDialog = TimePickerDialog.newInstance(timesetListener, hour, minutes, 00, false);
            } else if (getDefaultTimeFormat().equalsIgnoreCase(FORMAT_TIME_24HOURS)) {
                timePickerDialog = TimePickerDialog.newInstance(timesetListener, hour, minutes, 00, true);
            }
            timePickerDialog.show(((MainActivity) context).getSupportFragmentManager(), "timePickerDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void timePickerMax(Context context, TimePickerDialog.OnTimeSetListener timesetListener, int hour, int minutes) {
        try {
            TimePickerDialog timePickerDialog;
            if (getDefaultTimeFormat().equalsIgnoreCase(FORMAT_TIME_12HOURS)) {
                timePickerDialog = TimePickerDialog.newInstance(timesetListener, hour, minutes, 00, false);
                // The maximum equals the initial time, so nothing later than the preset hour and
                // minute can be picked.
                timePickerDialog.setMaxTime(hour, minutes, 0);
                timePickerDialog.show(((MainActivity) context).getSupportFragmentManager(), "timePickerDialog");
            } else if (getDefaultTimeFormat().equalsIgnoreCase(FORMAT_TIME_24HOURS)) {
                timePickerDialog = TimePickerDialog.newInstance(timesetListener, hour, minutes, 00, true);
                timePickerDialog.setMaxTime(hour, minutes, 0);
                timePickerDialog.show(((MainActivity) context).getSupportFragmentManager(), "timePickerDialog");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to show TimePickerDialog.
     *
     * @param timesetListener Time picker listener.
     * @param timepoint       Minimum selectable time.
     */
    public void timePicker(Context context, TimePickerDialog.OnTimeSetListener timesetListener, Timepoint timepoint) {
        try {
            TimePickerDialog timePickerDialog;
            if (getDefaultTimeFormat().equalsIgnoreCase(FORMAT_TIME_12HOURS)) {
                // The dialog opens at 00:00, and timepoint sets the earliest selectable time.
                timePickerDialog = TimePickerDialog.newInstance(timesetListener, 00, 00, 00, false);
                timePickerDialog.setMinTime(timepoint);
                timePickerDialog.show(((MainActivity) context).getSupportFragmentManager(), "timePickerDialog");
            } else if (getDefaultTimeFormat().equalsIgnoreCase(FORMAT_TIME_24HOURS)) {
                timePickerDialog = TimePickerDialog.newInstance(timesetListener, 00, 00, 00, true);
                timePickerDialog.setMinTime(timepoint);
                timePickerDialog.show(((MainActivity) context).getSupportFragmentManager(), "timePickerDialog");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to get Timestamp, from specified Date values.
     *
     * @param year  Year value.
     * @param month Month value.
     * @param day   Day value.
     * @param hour  Hour value (in 24 hour format).
     * @param min   Min value.
     * @return Calculated timestamp. -1 for any exception occurred.
     */
    public long getTimestamp(int year, int month, int day, int hour, int min) {
        long timestamp;
        try {
            Calendar calendar = Calendar.getInstance();
            // clear() zeroes seconds and milliseconds, so the result falls on an exact minute in
            // local time, with a 0-based month.
            calendar.clear();
            calendar.set(year, month, day, hour, min, 00);
            timestamp = new Timestamp(calendar.getTime().getTime()).getTime();
            Log.d(TAG, "getTimestamp() called with: Timestamp " + timestamp);
            return timestamp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers must treat -1 as failure, even though it is also a valid millisecond value.
        return -1;
    }

    /**
     * Method to get Default Time format, format of the device.
     *
     * @return Time format String. (12hours or 24hours).
     */
    public String getDefaultTimeFormat() {
        String timeFormat = FORMAT_TIME_12HOURS;
        try {
            // A non-SimpleDateFormat result makes the cast fail, and the method falls back to 12
            // hours.
            SimpleDateFormat simpleDateFormat = (SimpleDateFormat) android.text.format.DateFormat.getTimeFormat(ApplicationBootstrap.getContext());
            String localTimeFormat = simpleDateFormat.toLocalizedPattern();

            // A pattern with the 0-23 hour letter, such as "HH:mm" or "H:mm", counts as 24-hour.
            // Any other pattern yields 12 hours.
            if (localTimeFormat != null && localTimeFormat.contains("H")) {
                timeFormat = FORMAT_TIME_24HOURS;
            }
            return timeFormat;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeFormat;
    }

    /**
     * Method to log the Date difference, by comparing passed values.
     *
     * @param date1 Start date.
     * @param date2 End date.
     */
    public void getDateDifference(DateTime date1, DateTime date2) {
        try {
            Log.d(TAG, "getDateDifference() Years : " + Years.yearsBetween(date1, date2).getYears());
            // The modulo keeps the hours left over past whole days, so 50 hours between the dates
            // logs 2.
            Log.d(TAG, "getDateDifference() Hours : " + (Hours.hoursBetween(date1, date2).getHours() % 24));
            Log.d(TAG, "getDateDifference() Days : " + (Days.daysBetween(date1, date2).getDays()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to get the timestamp of 12:00:00 AM at the start of the day following the given date.
     *
     * @param myDateTime Object of MyDateTime.
     * @return Timestamp. 12:00:00 AM of the next day.
     */
    public long getStartTimeOfDay(MyDateTime myDateTime) {
        Calendar calendar = Calendar.getInstance();
        // After clear(), AM_PM is AM, so setting the 12-hour HOUR field to 0 gives midnight.
        calendar.clear();
        calendar.set(Calendar.YEAR, myDateTime.getYear());
        calendar.set(Calendar.MONTH, myDateTime.getMonth());
        calendar.set(Calendar.DATE, myDateTime.getDay());
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        // Adding one DATE rolls month and year as needed, so the last day of a month gives
        // midnight on the first of the next.
        calendar.add(Calendar.DATE, 1);
        return new Timestamp(calendar.getTime().getTime()).getTime();
    }

    /**
     * Method to get the current timestamp.
     *
     * @return Timestamp of current time.
     */
    public long getCurrentTimeStamp() {
        try {
            return System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns null only if creating the MyDateTime or calling setTimeStamp throws.
     */
    public MyDateTime getDateTime(long timestamp) {
        try {
            MyDateTime myDateTime = new MyDateTime();
            myDateTime.setTimeStamp(timestamp);
            return myDateTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
