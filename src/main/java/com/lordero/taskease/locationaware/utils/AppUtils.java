package com.lordero.taskease.locationaware.utils;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.lordero.taskease.data.dao.DownloadDocumentStore;
import com.lordero.taskease.data.dao.McRequestDao;
import com.lordero.taskease.data.dao.ResendTable;
import com.lordero.taskease.data.dao.UploadQueries;
import com.lordero.taskease.data.model.Badge;
import com.lordero.taskease.data.model.DocumentItem;
import com.lordero.taskease.data.model.IdPair;
import com.lordero.taskease.data.model.Location2;
import com.lordero.taskease.data.model.Note;
import com.lordero.taskease.data.model.Tag;
import com.lordero.taskease.data.model.TaskRecord;
import com.lordero.taskease.locationaware.constants.Constants;
import com.lordero.taskease.locationaware.e.d2s.D2SAsyncTasks;
import com.lordero.taskease.locationaware.listeners.QuickActionMenu;
import com.lordero.taskease.locationaware.listeners.R;
import com.lordero.taskease.locationaware.ui.Dialog.TaskInfoDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers shared by the whole app.
 *
 * Dates come in these forms, and every member here reads and writes them the same way:
 * - stored: the int yyyyMMdd in the database columns (0: no date), e.g. 20240315;
 * - app text: "dd-MM-yyyy" in the task fields, e.g. "15-03-2024" ("0": no date);
 * - display and server text: "dd-MMM-yyyy", e.g. "15-Mar-2024";
 * - month key: the int yyyyMM that groups tasks by month, e.g. 202403;
 * - time: "HH:mm" (24 hours) in the task fields, "hh:mm AM" on screen, HHmm as a number;
 * - date and time of a form field: "dd-MM-yyyy hh:mm AM" on screen, "MM/dd/yyyy hh:mm AM" stored.
 */
public final class AppUtils {

    private static final String APP_DATE = "dd-MM-yyyy";
    private static final String DISPLAY_DATE = "dd-MMM-yyyy";
    private static final String APP_DATE_TIME = "dd-MM-yyyy hh:mm a";
    private static final String US_DATE_TIME = "MM/dd/yyyy hh:mm a";
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
            "Aug", "Sep", "Oct", "Nov", "Dec"};

    /** "01" to "12" give the month's short name. */
    public static final HashMap<String, String> monthShortNames = new HashMap<String, String>();
    /** The short month name gives its number "01" to "12". */
    public static final HashMap<String, String> shortMonthToNumber = new HashMap<String, String>();
    /** "01" to "31" give the day as an ordinal, "1st" to "31st". */
    public static final HashMap<String, String> dayOrdinals = new HashMap<String, String>();

    static {
        for (int m = 1; m <= 12; m++) {
            monthShortNames.put(twoDigits(m), MONTHS[m - 1]);
            shortMonthToNumber.put(MONTHS[m - 1], twoDigits(m));
        }
        for (int d = 1; d <= 31; d++) {
            String suffix = "th";
            if (d % 10 == 1 && d != 11) {
                suffix = "st";
            } else if (d % 10 == 2 && d != 12) {
                suffix = "nd";
            } else if (d % 10 == 3 && d != 13) {
                suffix = "rd";
            }
            dayOrdinals.put(twoDigits(d), d + suffix);
        }
    }

    private AppUtils() {
    }

    // ----- dates -----

    private static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    private static Calendar calendarOf(int date) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(date / 10000, date / 100 % 100 - 1, date % 100);
        return calendar;
    }

    private static int dateOf(Calendar calendar) {
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The stored int of a date text: "15-03-2024" and "15-Mar-2024" (with or without a time
     * after it) give 20240315, and digits alone are taken as that int already. "0", "None" and
     * any other text give 0, the value of no date.
     */
    public static int dateStringToInt(String date) {
        if (date == null) {
            return 0;
        }
        String text = date.trim();
        if (text.matches("[0-9]+")) {
            return Integer.parseInt(text);
        }
        String[] parts = text.split(" ")[0].split("-");
        if (parts.length != 3) {
            return 0;
        }
        try {
            int day = Integer.parseInt(parts[0]);
            String monthText = parts[1].length() == 3 ? shortMonthToNumber.get(
                    parts[1].substring(0, 1).toUpperCase(Locale.US)
                            + parts[1].substring(1).toLowerCase(Locale.US)) : parts[1];
            int month = Integer.parseInt(monthText);
            int year = Integer.parseInt(parts[2]);
            if (day < 1 || day > 31 || month < 1 || month > 12) {
                return 0;
            }
            return year * 10000 + month * 100 + day;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The app text of a stored date: 20240315 gives "15-03-2024", and 0 gives "0". */
    public static String dateIntToString(int date) {
        if (date <= 0) {
            return "0";
        }
        return twoDigits(date % 100) + "-" + twoDigits(date / 100 % 100) + "-"
                + String.format(Locale.US, "%04d", date / 10000);
    }

    public static int dateToInt(String date) {
        return dateStringToInt(date);
    }

    public static int toDateValue(String date) {
        return dateStringToInt(date);
    }

    public static int toDateNumber(String date) {
        return dateStringToInt(date);
    }

    public static int getDateKey(String date) {
        return dateStringToInt(date);
    }

    /** A form's date field: its text, or "0" for a date left empty, as the stored int. */
    public static int parseDate(String date) {
        return dateStringToInt(date);
    }

    public static String intToDate(int date) {
        return dateIntToString(date);
    }

    public static String toDateString(int date) {
        return dateIntToString(date);
    }

    public static String formatDate(int date) {
        return dateIntToString(date);
    }

    public static String getDateFromKey(int date) {
        return dateIntToString(date);
    }

    /** The app text of a day given as year, month (1 to 12) and day: "15-03-2024". */
    public static String formatDateDmy(int year, int month, int day) {
        return twoDigits(day) + "-" + twoDigits(month) + "-" + String.format(Locale.US, "%04d", year);
    }

    public static String formatDate(int year, int month, int day) {
        return formatDateDmy(year, month, day);
    }

    /** The same day as its stored form, yyyyMMdd: "20240315". */
    public static String formatDateCompact(int year, int month, int day) {
        return String.valueOf(year * 10000 + month * 100 + day);
    }

    /**
     * A created date as the text that the forms list groups and shows, "15-03-2024". It holds the
     * stored int as text; any value that is not a positive number ("Unknown", "0") stays as it is.
     */
    public static String formatDate(String createdDate) {
        int date = dateStringToInt(createdDate);
        return date > 0 ? dateIntToString(date) : createdDate;
    }

    /** The display text of an app date, "15-Mar-2024"; text that is no date stays as it is. */
    public static String formatInformaticDate(String date) {
        int value = dateStringToInt(date);
        return value > 0 ? format(DISPLAY_DATE, calendarOf(value).getTime()) : date;
    }

    public static String formatDisplayDate(String date) {
        return formatInformaticDate(date);
    }

    /** The date the server is sent: the display form. */
    public static String toServerDateFormat(String date) {
        return formatInformaticDate(date);
    }

    /** The app text of a display date: "15-Mar-2024" gives "15-03-2024". */
    public static String parseInformaticDate(String date) {
        int value = dateStringToInt(date);
        return value > 0 ? dateIntToString(value) : date;
    }

    public static String convertMonthNameToNumber(String date) {
        return parseInformaticDate(date);
    }

    /** A date from the server, "15-Mar-2024", as app text. */
    public static String formatDateString(String date) {
        return parseInformaticDate(date);
    }

    /** Day and month of an app date, "15-Mar". */
    public static String formatShortDate(String date) {
        int value = dateStringToInt(date);
        return value > 0 ? format("dd-MMM", calendarOf(value).getTime()) : date;
    }

    /** The heading of a day's group of tasks, "Fri, 15-Mar-2024"; 0 gives "0". */
    public static String formatDayMonthYear(int date) {
        return date > 0 ? format("EEE, " + DISPLAY_DATE, calendarOf(date).getTime()) : "0";
    }

    /** The short weekday of an app date, "Fri", or "" for no date. */
    public static String getDayOfWeek(String date) {
        int value = dateStringToInt(date);
        return value > 0 ? format("EEE", calendarOf(value).getTime()) : "";
    }

    /** The day after the given one (month 1 to 12), as app text. */
    public static String getNextDate(int day, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return dateIntToString(dateOf(calendar));
    }

    public static String getCurrentDate() {
        return format(APP_DATE, new Date());
    }

    public static String getCurrentDateStamp() {
        return getCurrentDate();
    }

    public static String getTodayDate() {
        return getCurrentDate();
    }

    public static String getCurrentDateString() {
        return getCurrentDate();
    }

    public static String getDateOneWeekAgo() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        return format(APP_DATE, calendar.getTime());
    }

    public static String getDateOneMonthAgo() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        return format(APP_DATE, calendar.getTime());
    }

    /**
     * True when the cutoff day comes after the given day: the log cleanup deletes the log of
     * every day before the cutoff (today) and keeps the one being written.
     */
    public static boolean isDateAfter(String date, String cutoff) {
        int day = dateStringToInt(date);
        return day > 0 && dateStringToInt(cutoff) > day;
    }

    // ----- month keys (yyyyMM) -----

    /** A month key, or a stored date cut down to its month key. */
    private static int monthKey(int value) {
        return value > 999999 ? value / 100 : value;
    }

    /** The month key of an app date: "15-03-2024" gives 202403, "0" gives 0. */
    public static int monthYearStringToInt(String date) {
        return monthKey(dateStringToInt(date));
    }

    public static int getMonthKey(String date) {
        return monthYearStringToInt(date);
    }

    public static int parseGroupKey(String key) {
        return monthYearStringToInt(key);
    }

    /** A month key as text, "202403"; a stored date gives its month's key, and 0 gives "0". */
    public static String monthYearIntToString(int key) {
        return key > 0 ? String.valueOf(monthKey(key)) : "0";
    }

    /** The month (1 to 12) of a month key. */
    public static int getMonthFromKey(int key) {
        return monthKey(key) % 100;
    }

    public static int stripYearPrefix(int key) {
        return getMonthFromKey(key);
    }

    /** The heading of a month's group, "March 2024"; 0 gives "0". */
    public static String formatCategorizedDate(int key) {
        return key > 0 ? format("MMMM yyyy", calendarOf(monthKey(key) * 100 + 1).getTime()) : "0";
    }

    public static String formatGroupTitle(int key) {
        return formatCategorizedDate(key);
    }

    // ----- times -----

    /** "HH:mm" of an hour and minute: 9, 5 give "09:05". */
    public static String formatTime(int hour, int minute) {
        return twoDigits(hour) + ":" + twoDigits(minute);
    }

    public static String getCurrentTime() {
        return format("HH:mm", new Date());
    }

    public static String getCurrentTimeWithSeconds() {
        return format("HH:mm:ss", new Date());
    }

    /** HHmm of "HH:mm", "HH:mm:ss" or "hh:mm AM", or -1 when the text is no time. */
    private static int parseTime(String time) {
        if (time == null) {
            return -1;
        }
        String text = time.trim().toUpperCase(Locale.US);
        boolean pm = text.endsWith("PM");
        boolean am = text.endsWith("AM");
        if (pm || am) {
            text = text.substring(0, text.length() - 2).trim();
        }
        String[] parts = text.split(":");
        if (parts.length < 2) {
            return -1;
        }
        try {
            int hour = Integer.parseInt(parts[0].trim());
            int minute = Integer.parseInt(parts[1].trim());
            if (am && hour == 12) {
                hour = 0;
            } else if (pm && hour < 12) {
                hour += 12;
            }
            if (hour > 24 || minute > 59 || hour < 0 || minute < 0) {
                return -1;
            }
            return hour * 100 + minute;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A time as the number HHmm: "14:05" and "02:05 PM" give 1405; no time gives 0. */
    public static int timeStringToInt(String time) {
        return Math.max(parseTime(time), 0);
    }

    /** "14:05" on screen: "02:05 PM". Text that is no time ("0", "None") stays as it is. */
    public static String formatTime12Hour(String time) {
        int value = parseTime(time);
        if (value < 0) {
            return time;
        }
        int hour = value / 100;
        int hour12 = hour % 12 == 0 ? 12 : hour % 12;
        return twoDigits(hour12) + ":" + twoDigits(value % 100) + (hour % 24 < 12 ? " AM" : " PM");
    }

    public static String toDisplayTime(String time) {
        return formatTime12Hour(time);
    }

    /** True when the clock (hour, minute) has reached the given "HH:mm". */
    public static boolean isTimeAtLeast(String time, int hour, int minute) {
        return hour * 100 + minute >= timeStringToInt(time);
    }

    public static boolean isTimeBefore(String time, String other) {
        return timeStringToInt(time) < timeStringToInt(other);
    }

    /** True when the second time lies more than an hour after the first. */
    public static boolean isDifferenceOver100(String time, String later) {
        return timeStringToInt(later) - timeStringToInt(time) > 100;
    }

    /** The moment of an app date and "HH:mm" time (start of the day without a time), or 0. */
    public static long parseDateTimeMillis(String date, String time) {
        int day = dateStringToInt(date);
        if (day <= 0) {
            return 0L;
        }
        Calendar calendar = calendarOf(day);
        int clock = parseTime(time);
        if (clock > 0) {
            calendar.set(Calendar.HOUR_OF_DAY, clock / 100);
            calendar.set(Calendar.MINUTE, clock % 100);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * True when a task's due day and time lie in the past. A task without a date is never
     * overdue, and one without a time is overdue from the next day on.
     */
    public static boolean isDueDatePassed(String date, String time) {
        int day = dateStringToInt(date);
        if (day <= 0) {
            return false;
        }
        int clock = parseTime(time);
        if (clock < 0) {
            clock = 2359;
        }
        int today = dateOf(Calendar.getInstance());
        return day < today || (day == today && clock < timeStringToInt(getCurrentTime()));
    }

    public static boolean isOverdue(String date, String time) {
        return isDueDatePassed(date, time);
    }

    /** A form's date and time field, "15-03-2024 02:05 PM", as stored: "03/15/2024 02:05 PM". */
    public static String convertAppToUsDateTime(String dateTime) {
        return reformat(dateTime, APP_DATE_TIME, US_DATE_TIME);
    }

    public static String parseDateTime(String dateTime) {
        return convertAppToUsDateTime(dateTime);
    }

    /** The stored form, "03/15/2024 02:05 PM", back as screen text. */
    public static String convertUsToAppDateTime(String dateTime) {
        return reformat(dateTime, US_DATE_TIME, APP_DATE_TIME);
    }

    private static String reformat(String text, String from, String to) {
        SimpleDateFormat parser = new SimpleDateFormat(from, Locale.US);
        parser.setLenient(false);
        try {
            return format(to, parser.parse(text.trim()));
        } catch (ParseException e) {
            return text;
        }
    }

    /** Whether a date field matches a search: its display text, or "unknown" for no date. */
    public static boolean matchesDateFilter(String date, CharSequence search) {
        String query = search.toString().toLowerCase(Locale.US);
        if (date == null || date.equalsIgnoreCase("0")) {
            return "unknown".contains(query);
        }
        return formatInformaticDate(date).toLowerCase(Locale.US).contains(query)
                || date.toLowerCase(Locale.US).contains(query);
    }

    /** Whether a time field matches a search: its 12-hour text, or "unknown" for no time. */
    public static boolean matchesUnknownOrTime(String time, CharSequence search) {
        String query = search.toString().toLowerCase(Locale.US);
        if (time == null || time.equalsIgnoreCase("0")) {
            return "unknown".contains(query);
        }
        return formatTime12Hour(time).toLowerCase(Locale.US).contains(query)
                || time.toLowerCase(Locale.US).contains(query);
    }

    /** Whether now lies within the service hours the server set ("Service_Start_Time", HHmm). */
    public static boolean isWithinServiceHours(Context context) {
        int start = Integer.parseInt(PreferenceStore.getStringWithDefault(context, "Service_Start_Time", "700"));
        int end = Integer.parseInt(PreferenceStore.getStringWithDefault(context, "Service_End_Time", "1900"));
        int now = timeStringToInt(getCurrentTime());
        return now >= start && now <= end;
    }

    public static boolean isInServiceTime(Context context) {
        return isWithinServiceHours(context);
    }

    // ----- text, lists and JSON -----

    public static String capitalize(String text) {
        if (text == null || text.length() == 0) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.US) + text.substring(1);
    }

    public static String formatLabel(String text) {
        return capitalize(text);
    }

    /** The text between the first and the last double quote, or the whole text without them. */
    public static String extractQuoted(String text) {
        int first = text.indexOf('"');
        int last = text.lastIndexOf('"');
        return first >= 0 && last > first ? text.substring(first + 1, last) : text;
    }

    public static boolean isNumeric(String text) {
        return text != null && text.matches("[0-9]+");
    }

    public static String joinWithSeparator(List items, String separator) {
        return TextUtils.join(separator, items);
    }

    public static String join(List items, String separator) {
        return joinWithSeparator(items, separator);
    }

    /** The distinct task types of the given tasks, in their order. */
    public static ArrayList getDistinctGroupIds(List tasks) {
        LinkedHashSet ids = new LinkedHashSet();
        for (Object task : tasks) {
            ids.add(Integer.valueOf(((TaskRecord) task).taskTypeId));
        }
        return new ArrayList(ids);
    }

    public static ArrayList toIdList(List tasks) {
        return getDistinctGroupIds(tasks);
    }

    /** The distinct task types of the given forms, in their order. */
    public static ArrayList getDistinctItemIds(List forms) {
        LinkedHashSet ids = new LinkedHashSet();
        for (Object form : forms) {
            ids.add(Integer.valueOf(((Location2) form).taskTypeId));
        }
        return new ArrayList(ids);
    }

    /**
     * The labels of a choice field's options {"id": "label", ...} in their order, with "Others"
     * after them when the field offers it.
     */
    public static String[] jsonValuesToArray(JSONObject options, boolean withOthers) {
        ArrayList<String> labels = new ArrayList<String>();
        Iterator keys = options.keys();
        while (keys.hasNext()) {
            labels.add(options.optString((String) keys.next()));
        }
        if (withOthers) {
            labels.add("Others");
        }
        return labels.toArray(new String[0]);
    }

    /** Fills the map with each option's label pointing at its id, the value that is saved. */
    public static void mapJsonKeysByValue(JSONObject options, Map map) {
        Iterator keys = options.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            map.put(options.optString(key), key);
        }
    }

    public static void jsonToMap(JSONObject options, Map map) {
        mapJsonKeysByValue(options, map);
    }

    // ----- files -----

    public static boolean ensureDirectoryExists(Context context, String path) {
        File directory = new File(path);
        return directory.isDirectory() || directory.mkdirs();
    }

    public static boolean ensureDirectory(Context context, String path) {
        return ensureDirectoryExists(context, path);
    }

    public static boolean createDirectory(Context context, String path) {
        return ensureDirectoryExists(context, path);
    }

    /** Copies a file into a folder under a new name, making the folder when missing. */
    public static boolean copyFile(String sourceDir, String sourceName, String targetDir, String targetName) {
        new File(targetDir).mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(new File(sourceDir, sourceName));
            out = new FileOutputStream(new File(targetDir, targetName));
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            Log.e("AppUtils", "copyFile: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Log.e("AppUtils", e.getMessage());
            }
        }
    }

    /** Deletes a downloaded document's file from the download folder. */
    public static boolean deleteLogFile(String fileName) {
        return fileName != null && new File(Constants.downloadDirectory, fileName).delete();
    }

    private static final HashSet<Integer> triedRequests = new HashSet<Integer>();

    /**
     * Answers the first stored client request: uploads the log of the day that its value names, or,
     * with no such log, acknowledges it. The upload tasks call this again for the next request; each
     * request is tried once per run, as a failed one stays first in McRequestTbl.
     */
    public static void uploadPendingLog(Context context) {
        ArrayList requests = McRequestDao.getRequests();
        if (requests.isEmpty() || !triedRequests.add(((Note) requests.get(0)).reqId)) {
            return;
        }
        Note request = (Note) requests.get(0);
        File log = FileLogger.getLogFile(request.value);
        try {
            if (log.exists()) {
                new D2SAsyncTasks(context).uploadFile(request, log);
            } else {
                new D2SAsyncTasks(context, URI.create("https://enterprise.workflow.example/service/WSMobileClientSynched.do"),
                        new JSONObject().put("MCRequestID", request.reqId)).uploadPendingFiles();
            }
        } catch (JSONException e) {
            Log.e("AppUtils", e.getMessage());
        }
    }

    /** A name no other file of this device takes: the device id and the current millisecond. */
    public static String generateUniqueId(Context context) {
        return getDeviceId(context) + "_" + getUniqueId(context);
    }

    public static String generateFileName(Context context) {
        return generateUniqueId(context);
    }

    public static long getUniqueId(Context context) {
        return System.currentTimeMillis();
    }

    /** A file's size as shown with it: "512 B", "12.5 KB", "3.2 MB". */
    public static String formatFileSize(int bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0));
    }

    /** How far a photo is turned, in degrees (0, 90, 180 or 270), from its EXIF data. */
    public static int getImageOrientation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
        } catch (IOException e) {
            Log.e("AppUtils", "getImageOrientation: " + e.getMessage());
        }
        return 0;
    }

    // ----- device -----

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /** The device's id (Android id), or "0" when it has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "0" : id;
    }

    /** The battery level in percent, or -1 when unknown. */
    public static int getBatteryLevel(Context context) {
        Intent battery = context.getApplicationContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /** The ringer mode as the notifications read it: 1 silent, 2 vibrate, 3 sound. */
    public static int getRingerModeCode(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio.getRingerMode() + 1;
    }

    public static Ringtone getDefaultRingtone(Context context) {
        return RingtoneManager.getRingtone(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
    }

    /** The cell the phone is in: count holds the cell id, total the location area code. */
    public static Badge getTowerLocationInfo(Context context) {
        Badge badge = new Badge();
        try {
            TelephonyManager telephony = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony.getCellLocation() instanceof GsmCellLocation) {
                GsmCellLocation cell = (GsmCellLocation) telephony.getCellLocation();
                badge.count = cell.getCid();
                badge.total = cell.getLac();
            }
        } catch (SecurityException e) {
            Log.d("AppUtils", "getTowerLocationInfo: " + e.getMessage());
        }
        return badge;
    }

    /** The direction of the mobile data traffic, as the log writes it. */
    public static String getDataActivityDescription(Context context) {
        TelephonyManager telephony = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        switch (telephony.getDataActivity()) {
            case TelephonyManager.DATA_ACTIVITY_IN:
                return " activity: in";
            case TelephonyManager.DATA_ACTIVITY_OUT:
                return " activity: out";
            case TelephonyManager.DATA_ACTIVITY_INOUT:
                return " activity: in and out";
            case TelephonyManager.DATA_ACTIVITY_DORMANT:
                return " activity: dormant";
            default:
                return " activity: none";
        }
    }

    /** Turns mobile data on, where the system lets an app do that. */
    public static void enableMobileData(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            manager.getClass().getMethod("setMobileDataEnabled", boolean.class).invoke(manager, true);
        } catch (Exception e) {
            Log.d("AppUtils", "enableMobileData: " + e);
        }
    }

    /** Whether a service runs whose class has the simple name of the given class or action. */
    public static boolean isServiceRunning(Context context, String serviceName) {
        String simpleName = serviceName.substring(serviceName.lastIndexOf('.') + 1);
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            String className = service.service.getClassName();
            if (className.equals(serviceName) || className.endsWith("." + simpleName)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a process of this app is running. */
    public static boolean isAppRunning(ActivityManager manager) {
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.startsWith("com.lordero.taskease.locationaware.e")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The class name of the activity in front, or "" when none is known. */
    public static String getTopActivityName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        return tasks.get(0).topActivity.getClassName();
    }

    /** Starts the sync of front end and back end task ids. */
    public static void startSyncTask(Context context) {
        AppProcessUtils.startSyncTask(context);
    }

    // ----- views and dialogs -----

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Closes the "more actions" panel after a choice when it is open (mode 1). */
    public static void setLayoutVisibility(View layout, int mode) {
        if (mode == 1) {
            layout.setVisibility(View.GONE);
        }
    }

    /** The yes/no dialog (infoTxt, updateYesBtn, updateNoBtn) that callers fill in and show. */
    public static Dialog createAutoUpdateDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.autoupdateconfirmation);
        return dialog;
    }

    public static Dialog createConfirmDialog(Context context) {
        return createAutoUpdateDialog(context);
    }

    /** The quick action menu of a screen; the mode hides the entry of the screen that shows it. */
    public static void showMessageDialog(Context context, int mode) {
        new QuickActionMenu(context, mode).show();
    }

    /**
     * After a task sync, shows how many tasks it added, changed and deleted, from the counts the
     * sync stored. The screen must be a ClearableCallback; it is told when the user has read them.
     */
    public static void showSyncStatus(Context context) {
        String inserted = syncCountText(PreferenceStore.getInt2(context, "task_inserted_count", 0), "synced");
        String updated = syncCountText(PreferenceStore.getInt2(context, "task_updated_count", 0), "updated");
        String deleted = syncCountText(PreferenceStore.getInt2(context, "task_deleted_count", 0), "deleted");
        if (!(inserted + updated + deleted).equals("")) {
            new TaskInfoDialog(context, inserted, updated, deleted).show();
        }
    }

    public static void onTasksSynced(Context context) {
        showSyncStatus(context);
    }

    private static String syncCountText(int count, String done) {
        if (count <= 0) {
            return "";
        }
        return "Tasks " + done + " successfully\n\n[" + count + (count == 1 ? " task " : " tasks ") + done + "]";
    }

    // ----- locations -----

    /**
     * Whether a new fix should replace the current one: any fix beats none; a fix more than two
     * minutes newer wins and one more than two minutes older loses; otherwise a more accurate
     * fix wins, a newer one that is not less accurate wins, and a newer one from the same provider
     * wins unless it is more than 200 m less accurate.
     */
    public static boolean isBetterLocation(Location location, Location currentBest) {
        if (currentBest == null) {
            return true;
        }
        long timeDelta = location.getTime() - currentBest.getTime();
        boolean isNewer = timeDelta > 0;
        if (timeDelta > 2 * 60 * 1000) {
            return true;
        } else if (timeDelta < -2 * 60 * 1000) {
            return false;
        }
        int accuracyDelta = (int) (location.getAccuracy() - currentBest.getAccuracy());
        boolean sameProvider = location.getProvider() == null
                ? currentBest.getProvider() == null
                : location.getProvider().equals(currentBest.getProvider());
        if (accuracyDelta < 0) {
            return true;
        } else if (isNewer && accuracyDelta <= 0) {
            return true;
        }
        return isNewer && accuracyDelta <= 200 && sameProvider;
    }

    /** The great-circle distance of two points, in kilometres (unit 'K') or miles ('M'). */
    public static double distanceBetween(double lat1, double lon1, double lat2, double lon2, char unit) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double km = 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return unit == 'M' ? km / 1.609344 : km;
    }

    // ----- the nearest tasks -----

    /**
     * The moment a task next calls for attention: its snooze time when snoozed (a snooze day of
     * "0" is today), else its reminder, else its due day and time; 0 when it has no date.
     */
    private static long reminderMillis(TaskRecord task) {
        if (task.flags == 1 && parseTime(task.label) >= 0) {
            String day = "0".equals(task.code) ? getCurrentDate() : task.code;
            return parseDateTimeMillis(day, task.label);
        }
        if (dateStringToInt(task.assignee) > 0) {
            return parseDateTimeMillis(task.assignee, task.dueDate);
        }
        return parseDateTimeMillis(task.category, task.priority);
    }

    /**
     * Whether a task with a date is due for the list: its moment lies no further ahead than the
     * "Minimum Time" setting (minutes). With upcomingOnly, a moment already past does not count.
     */
    public static boolean canSyncTask(Context context, TaskRecord task, boolean upcomingOnly) {
        long moment = reminderMillis(task);
        if (moment <= 0) {
            return false;
        }
        long window = Long.parseLong(PreferenceStore.getStringWithDefault(context, "Minimum Time",
                Constants.defaultMinimumTime)) * 60 * 1000;
        long now = System.currentTimeMillis();
        return moment - now <= window && (!upcomingOnly || moment >= now);
    }

    /**
     * Whether a task with a place is near: within the radius (in the distance's unit) and not
     * snoozed to a later time. The flag concerns dates only.
     */
    public static boolean isTaskReady(Context context, TaskRecord task, float distance, float radius,
            boolean upcomingOnly) {
        boolean snoozed = task.flags == 1 && reminderMillis(task) > System.currentTimeMillis();
        return distance <= radius && !snoozed;
    }

    /** For a task with a date and a place: 0 hidden, 1 due (date tab), 2 near, 3 both. */
    public static int computeTaskState(Context context, TaskRecord task, float distance, float radius,
            boolean upcomingOnly) {
        int state = 0;
        if (canSyncTask(context, task, upcomingOnly)) {
            state += 1;
        }
        if (isTaskReady(context, task, distance, radius, upcomingOnly)) {
            state += 2;
        }
        return state;
    }

    // ----- data kept for the server -----

    /**
     * Keeps a task's notes for sending when the server can be reached: a resend row of type "N"
     * holding the note as it is sent (taskID, notes, date, time, snotesId, where the user was).
     */
    public static long saveNoteUpdate(TaskRecord task, Location location, Context context) {
        JSONObject note = new JSONObject();
        try {
            note.put("taskID", task.backendDbId);
            note.put("notes", task.notes);
            note.put("notesUpdatedDate", toServerDateFormat(task.notesDate));
            note.put("notesUpdatedTime", task.notesTime);
            note.put("snotesId", String.valueOf(task.snotesId));
            note.put("mobileDBTaskId", task.id);
            note.put("mobileTime", getCurrentTimeWithSeconds());
            note.put("userLat", location == null ? 0.0 : location.getLatitude());
            note.put("userLng", location == null ? 0.0 : location.getLongitude());
            note.put("userProvider", location == null ? "NA" : location.getProvider());
            note.put("locAccuracy", location == null ? 0.0 : location.getAccuracy());
            note.put("deviceFlag", "M");
        } catch (JSONException e) {
            Log.e("AppUtils", "saveNoteUpdate: " + e.getMessage());
            return 0;
        }
        Tag resend = new Tag();
        resend.name = "N";
        resend.color = note.toString();
        resend.count = 0;
        return ResendTable.insertResend(resend);
    }

    public static long savePendingNotes(TaskRecord task, Location location, Context context) {
        return saveNoteUpdate(task, location, context);
    }

    /**
     * Links what was kept for local tasks to their server ids (IdPair: id the local task, value
     * its server id): the files waiting for upload and the task's documents.
     */
    public static void updateTaskIds(List pairs) {
        for (Object item : pairs) {
            IdPair pair = (IdPair) item;
            UploadQueries.setUploadBackendId(pair.id, pair.value);
            UploadQueries.setDocumentBackendId(pair.id, pair.value);
        }
    }

    /**
     * Removes the downloaded documents of tasks that are being deleted (IdPair: value the task's
     * server id), their rows and their files.
     */
    public static void downloadDocuments(List pairs) {
        for (Object item : pairs) {
            IdPair pair = (IdPair) item;
            for (Object document : DownloadDocumentStore.getDocumentsByReference(String.valueOf(pair.value))) {
                DownloadDocumentStore.deleteDocumentById(((DocumentItem) document).documentId);
            }
        }
    }
}
