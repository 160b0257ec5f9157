/*
 * Drives the scheduler through the application that Robolectric starts under a FreshProcess rule.
 * Each test takes the alarm already scheduled at start, marks the upload task as due by rewinding
 * its last call time, and fires the alarm's PendingIntent. It then checks the started service, the
 * saved state and the next alarm. The second test first clears the scheduler's static task map by
 * reflection and reruns onCreate, acting as a second start in the same Application.
 */
package com.lanvora.baselib.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.lanvora.signaltracker.FreshProcess;
import com.lanvora.signaltracker.service.DataCollectionService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The "upload_data" task that the started app registers, its alarms and its saved state.
 */
@RunWith(RobolectricTestRunner.class)
public class TasksSchedulerTest {

    /**
     * 48 hours, 172,800,000 ms.
     */
    private static final long PERIOD = 48L * 60 * 60 * 1000;

    @Rule
    public final FreshProcess process = new FreshProcess();

    private final Application application = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(application.getSystemService(AlarmManager.class));

    @Test
    public void dueTaskRunsWhenItsAlarmFiresAndIsScheduledOnePeriodLater() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        makeUploadDue();
        // Taken after makeUploadDue and before firing, so only a call time written by the firing
        // can pass the check on the saved state.
        long before = System.currentTimeMillis();

        fire(alarm);

        Intent started = shadowOf(application).getNextStartedService();
        assertEquals(new ComponentName(application, DataCollectionService.class), started.getComponent());
        assertEquals("UPLOAD_DATA", started.getAction());
        State saved = State.fromString(application.getSharedPreferences(
                "com.lanvora.baselib.schedule", Context.MODE_PRIVATE).getString("task_upload_data", null));
        assertTrue(saved.getLongValue(State.LAST_CALL_TIME, 0) >= before);
        // Expected one full period after firing, not after the last call time, within 1 s on the
        // elapsed-realtime clock.
        assertEquals(SystemClock.elapsedRealtime() + PERIOD, alarms.getNextScheduledAlarm().triggerAtTime, 1000);
    }

    @Test
    public void restartKeepsTheScheduleAndIgnoresTheAlarmOfTheEarlierStart() throws Exception {
        ShadowAlarmManager.ScheduledAlarm earlierAlarm = alarms.getNextScheduledAlarm();

        // A new process registers the task again; Robolectric keeps the Application object.
        Field tasks = TasksScheduler.class.getDeclaredField("TASKS");
        tasks.setAccessible(true);
        ((Map<?, ?>) tasks.get(null)).clear();
        application.onCreate();

        // The first call time drawn at the earlier start was kept.
        assertEquals(earlierAlarm.triggerAtTime, alarms.getNextScheduledAlarm().triggerAtTime, 1000);
        makeUploadDue();
        fire(earlierAlarm);
        // The earlier start's PendingIntent can still be sent, yet even with the task due it
        // starts no service.
        assertNull(shadowOf(application).getNextStartedService());
    }

    /** As if one period had passed since the last call. */
    private static void makeUploadDue() {
        TasksScheduler.getTaskByName("upload_data").getState()
                .setValue(State.LAST_CALL_TIME, System.currentTimeMillis() - PERIOD - 1);
    }

    private static void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws PendingIntent.CanceledException {
        alarm.operation.send();
        // The broadcast that send() issues is handled only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
