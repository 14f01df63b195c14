/*
 * Checks the AppUtils helpers. These cover date and time conversions between the stored int form,
 * the app's dd-MM-yyyy text and the month-name form, month grouping keys, snooze and overdue
 * rules, and the choice between two location fixes. They also cover the state computed for a task,
 * JSON option mapping, saving offline notes for resend, and the daily log file. Tests that depend
 * on the current time build their inputs relative to the clock through clock() and
 * TestSupport.day(), so the expected results hold on any day.
 */
package com.lordero.taskease.locationaware.utils;

import static com.lordero.taskease.TestSupport.day;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.os.Environment;

import com.lordero.taskease.TestSupport;
import com.lordero.taskease.data.dao.ResendTable;
import com.lordero.taskease.data.model.Tag;
import com.lordero.taskease.data.model.TaskRecord;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /**
     * Returns now plus the given minutes as "dd-MM-yyyy HH:mm"; callers split on the space to get
     * a date part and a time part.
     */
    private static String clock(int minutesFromNow) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutesFromNow);
        return new SimpleDateFormat("dd-MM-yyyy HH:mm").format(c.getTime());
    }

    /**
     * Builds a TaskRecord with the date in category, a fixed time in priority, and every other set
     * field as "0", the value these helpers treat as no date.
     */
    private static TaskRecord task(String date) {
        TaskRecord task = new TaskRecord();
        task.category = date;
        task.priority = "10:30";
        task.assignee = "0";
        task.dueDate = "0";
        task.code = "0";
        task.label = "0";
        return task;
    }

    @Test
    public void datesGoFromTheStoreToTheScreenAndBack() {
        // The DAOs read the stored int, the screens show and parse the display text.
        String appDate = AppUtils.dateIntToString(20240315);
        // The stored int is yyyyMMdd and the app text is dd-MM-yyyy; both directions, and the
        // month-name form, must round-trip to the same value.
        assertEquals("15-03-2024", appDate);
        assertEquals(appDate, AppUtils.formatDateDmy(2024, 3, 15));
        assertEquals("15-Mar-2024", AppUtils.formatInformaticDate(appDate));
        assertEquals(appDate, AppUtils.convertMonthNameToNumber("15-Mar-2024"));
        assertEquals(20240315, AppUtils.dateStringToInt(AppUtils.formatInformaticDate(appDate)));
        // A date field's button text carries the time after the date.
        assertEquals(20240315, AppUtils.dateStringToInt("15-03-2024 02:05 PM"));
        // Converting to the US date-time form and back must give back the original text unchanged.
        assertEquals("15-03-2024 02:05 PM",
                AppUtils.convertUsToAppDateTime(AppUtils.convertAppToUsDateTime("15-03-2024 02:05 PM")));
        // "0" is no date on every side.
        assertEquals(0, AppUtils.dateStringToInt("0"));
        assertEquals("0", AppUtils.dateIntToString(0));
        assertEquals("0", AppUtils.formatInformaticDate("0"));
        // The SQL compares the ints, and the task list sorts by them.
        assertTrue(AppUtils.dateStringToInt("31-12-2023") < AppUtils.dateStringToInt("01-01-2024"));
        // Because the ints are yyyyMMdd, their order is calendar order even across a year
        // boundary. TaskOrderComparator puts the earlier category first whatever the input order.
        ArrayList tasks = new ArrayList(Arrays.asList(task("01-01-2024"), task("31-12-2023")));
        Collections.sort(tasks, new TaskOrderComparator());
        assertEquals("31-12-2023", ((TaskRecord) tasks.get(0)).category);
    }

    @Test
    public void monthGroupsHoldTheTasksOfTheirMonth() {
        // The month key is the year times 100 plus the month, so it is yyyyMM whether built from
        // the app text or from the stored int.
        int key = AppUtils.monthYearStringToInt("15-03-2024");
        assertEquals(202403, key);
        // The forms list groups stored dates, the task list app dates: the same key either way.
        assertEquals("202403", AppUtils.monthYearIntToString(20240315));
        // The key's first four digits match characters 6 onward of the dd-MM-yyyy text, and its
        // next two match characters 3 to 5.
        String category = "15-03-2024";
        String keyText = AppUtils.monthYearIntToString(key);
        assertEquals(category.substring(6), keyText.substring(0, 4));
        assertEquals(category.substring(3, 5), keyText.substring(4, 6));
        assertEquals(3, AppUtils.getMonthFromKey(key));
        assertEquals("March 2024", AppUtils.formatCategorizedDate(key));
        // A "0" date gives a key that converts back to "0", so no date stays no date through the
        // key.
        assertEquals("0", AppUtils.monthYearIntToString(AppUtils.monthYearStringToInt("0")));
    }

    @Test
    public void timesAndSnoozeDaysFollowTheClock() {
        // formatTime pads both the hour and the minute to two digits.
        assertEquals("09:05", AppUtils.formatTime(9, 5));
        // 14:05 becomes 02:05 PM and 00:30 becomes 12:30 AM, while timeStringToInt turns the
        // 12-hour text back into a 24-hour HHmm int, 1405.
        assertEquals("02:05 PM", AppUtils.formatTime12Hour("14:05"));
        assertEquals("12:30 AM", AppUtils.formatTime12Hour("00:30"));
        assertEquals("0", AppUtils.formatTime12Hour("0"));
        assertEquals(1405, AppUtils.timeStringToInt("02:05 PM"));
        // Against 23:30, the hour and minute 23:45 give true and 23:10 gives false.
        assertTrue(AppUtils.isTimeAtLeast("23:30", 23, 45));
        assertFalse(AppUtils.isTimeAtLeast("23:30", 23, 10));
        // A 90-minute gap is expected to count as over 100, so the limit is not in minutes. Read
        // as HHmm numbers, the gaps are 1030 - 900 = 130 and 945 - 900 = 45.
        assertTrue(AppUtils.isDifferenceOver100("09:00", "10:30"));
        assertFalse(AppUtils.isDifferenceOver100("09:00", "09:45"));
        // getNextDate rolls over the end of a year and keeps 29 February in a leap year.
        assertEquals("01-01-2024", AppUtils.getNextDate(31, 12, 2023));
        assertEquals("29-02-2024", AppUtils.getNextDate(28, 2, 2024));
    }

    @Test
    public void aTaskIsOverdueOnlyOnceItsDueMomentHasPassed() {
        // day(n) gives the date n days from today: yesterday at 23:59 has passed, tomorrow at
        // 00:00 has not, and "0" for both means no due date.
        assertTrue(AppUtils.isDueDatePassed(day(-1), "23:59"));
        assertFalse(AppUtils.isDueDatePassed(day(1), "00:00"));
        assertFalse(AppUtils.isDueDatePassed("0", "0"));
        // Without a time a task is due by the end of its day.
        assertFalse(AppUtils.isDueDatePassed(day(0), "0"));
    }

    @Test
    public void aNewFixReplacesTheCurrentOneOnlyWhenBetter() {
        // current is a 20 m fix. Each case below changes fix's time, accuracy or provider and
        // expects the result that the case's label describes.
        Location current = new Location("gps");
        current.setTime(1_000_000);
        current.setAccuracy(20);
        Location fix = new Location("gps");
        fix.setAccuracy(500);
        // A gap of 3 * 60 * 1000 = 180000 ms decides on age alone: newer wins at 500 m, and older
        // loses even at 5 m.
        fix.setTime(current.getTime() + 3 * 60 * 1000);
        assertTrue("much newer", AppUtils.isBetterLocation(fix, current));
        fix.setTime(current.getTime() - 3 * 60 * 1000);
        fix.setAccuracy(5);
        assertFalse("much older", AppUtils.isBetterLocation(fix, current));
        // One second older stays within the age window, so the better accuracy, 5 m against 20 m,
        // wins.
        fix.setTime(current.getTime() - 1000);
        assertTrue("more accurate", AppUtils.isBetterLocation(fix, current));
        fix.setTime(current.getTime() + 1000);
        // At 100 m against 20 m, a newer fix wins with the same provider and loses once the
        // provider differs.
        fix.setAccuracy(100);
        assertTrue("newer, a little less accurate, same provider", AppUtils.isBetterLocation(fix, current));
        fix.setProvider("network");
        assertFalse("newer, less accurate, other provider", AppUtils.isBetterLocation(fix, current));
        fix.setProvider("gps");
        // 300 m against 20 m loses even though the fix is newer and from the same provider.
        fix.setAccuracy(300);
        assertFalse("newer, much less accurate, same provider", AppUtils.isBetterLocation(fix, current));
        // Any fix beats having no current fix.
        assertTrue("no current fix", AppUtils.isBetterLocation(fix, null));
    }

    @Test
    public void theNearestListShowsTasksDueSoonOrNearby() {
        Context context = RuntimeEnvironment.getApplication();
        // Sets 'Minimum Time' to "10" in the preference file before the state checks.
        context.getSharedPreferences("TODOLAPreferenceFile", Context.MODE_PRIVATE).edit()
                .putString("Minimum Time", "10").commit();
        String[] soon = clock(5).split(" ");
        TaskRecord task = task(soon[0]);
        task.priority = soon[1];
        // With the task 5 minutes ahead the result is 3; raising the third argument from 1 to 5,
        // with the fourth still 2, gives 1.
        assertEquals(3, AppUtils.computeTaskState(context, task, 1f, 2f, false));
        assertEquals(1, AppUtils.computeTaskState(context, task, 5f, 2f, false));
        String[] later = clock(120).split(" ");
        task.category = later[0];
        task.priority = later[1];
        // With the task moved 120 minutes ahead, the same arguments give 2 instead of 3.
        assertEquals(2, AppUtils.computeTaskState(context, task, 1f, 2f, false));
        // Snoozed to later: neither due nor shown as near.
        task.flags = 1;
        // code and label hold the snooze date and time here, set to the same later moment as the
        // task itself.
        task.code = later[0];
        task.label = later[1];
        assertEquals(0, AppUtils.computeTaskState(context, task, 1f, 2f, false));
        // The same longitude span is expected as 1.609 with 'K' and as 1.0 with 'M', within 0.01.
        assertEquals(1.609, AppUtils.distanceBetween(0, 0, 0, 0.0144729, 'K'), 0.01);
        assertEquals(1.0, AppUtils.distanceBetween(0, 0, 0, 0.0144729, 'M'), 0.01);
    }

    @Test
    public void choiceOptionsSaveTheIdOfTheLabelShown() throws Exception {
        JSONObject options = new JSONObject("{\"1\":\"Red\",\"2\":\"Blue\"}");
        // The labels come back in the order shown, with "Others" appended because the second
        // argument is true.
        assertArrayEquals(new String[] {"Red", "Blue", "Others"}, AppUtils.jsonValuesToArray(options, true));
        HashMap map = new HashMap();
        // The map goes from label to id, the reverse of the JSON, so a chosen label yields the id
        // to save.
        AppUtils.mapJsonKeysByValue(options, map);
        assertEquals("2", map.get("Blue"));
    }

    @Test
    public void notesWrittenOfflineAreKeptForTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.openDatabase();
        TaskRecord task = task(day(0));
        // backendDbId is saved as taskID, and the dd-MM-yyyy notes date is saved in the month-name
        // form.
        task.backendDbId = "42";
        task.notes = "gate locked";
        task.notesDate = "15-03-2024";
        task.notesTime = "10:15";
        // A positive return counts as saved. The newest resend row holds the note JSON in its
        // color field.
        assertTrue(AppUtils.saveNoteUpdate(task, null, context) > 0);
        ArrayList<Tag> kept = ResendTable.getNewResends();
        JSONObject note = new JSONObject(kept.get(kept.size() - 1).color);
        // Read back as the notes dialog reads it.
        assertEquals("42", note.getString("taskID"));
        assertEquals("gate locked", note.getString("notes"));
        assertEquals("15-Mar-2024", note.getString("notesUpdatedDate"));
        assertEquals("10:15", note.getString("notesUpdatedTime"));
    }

    @Test
    public void logLinesGoToTheDayFileThatTheCleanupKeeps() throws Exception {
        FileLogger.getInstance().logMessage("Login Page - started");
        // The log file name is ".TE", then today's date in the same form day(0) returns, then
        // "Log.txt", in external storage.
        File log = new File(Environment.getExternalStorageDirectory(), ".TE" + day(0) + "Log.txt");
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("Login Page - started"));
        // The cleanup deletes the logs of days before its cutoff, today, and keeps today's.
        assertTrue(AppUtils.isDateAfter(day(-1), AppUtils.getCurrentDateString()));
        assertFalse(AppUtils.isDateAfter(day(0), AppUtils.getCurrentDateString()));
    }
}
