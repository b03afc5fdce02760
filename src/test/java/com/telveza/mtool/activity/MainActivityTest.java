/*
 * Checks the main screen: the device figures, the score from the stored record, the clean run and
 * its cancellation, the not-ready path, and the double back press that leaves. setUp fakes
 * battery, memory and storage and writes a junk APK and a plain text file. It also makes two
 * folders under the data directory's user/0: one named after a package that is not installed and
 * one after this app. The tests wait for the background clean with cleanTask.get() and step the
 * main looper by hand, so results are asserted in a fixed order.
 */
package com.telveza.mtool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.coco.melon.AccessChecker;
import com.telveza.mtool.R;
import com.telveza.mtool.dialog.LoadingDialog;
import com.telveza.mtool.model.IdRecord;
import com.telveza.mtool.util.IdRecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    File apk;
    File notes;
    File orphan;
    File installed;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 400 of 1000 bytes free, shown as "400.0B".
        memory.availMem = 400;
        memory.totalMem = 1000;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        File external = Environment.getExternalStorageDirectory();
        // 50 available blocks of ShadowStatFs's 4096 bytes make 204,800 bytes, shown as "200.0KB".
        ShadowStatFs.registerStats(external, 100, 50, 50);

        apk = new File(external, "a.apk");
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        notes = new File(external, "docs/notes.txt");
        notes.getParentFile().mkdirs();
        Files.write(notes.toPath(), new byte[]{4});
        File packages = new File(Environment.getDataDirectory(), "user/0");
        // A folder for a package that is not installed, which the clean is expected to delete.
        orphan = new File(packages, "com.example.gone");
        orphan.mkdirs();
        // The app's own package folder, which must survive the clean.
        installed = new File(packages, app.getPackageName());
        installed.mkdirs();
    }

    @After
    public void tearDown() {
        // AccessChecker's ready flag is static and outlives a test, so it is set back after each
        // one; the orphan folder is also removed in case a test left it behind.
        AccessChecker.setReady(true);
        orphan.delete();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void showsFiguresAndScoreFromStoredRecord() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(2000);
        assertTrue(text(activity, R.id.battery).contains("57%"));
        // 312 tenths of a degree.
        assertTrue(text(activity, R.id.temperature).contains("31.2"));
        assertTrue(text(activity, R.id.memory).contains("400.0B"));
        assertTrue(text(activity, R.id.storage).contains("200.0KB"));
        // Never cleaned: recency 0.41, storage 50/100, RAM 400/1000 twice: 32.8 + 5 + 2 + 2
        assertEquals("41", text(activity, R.id.value));
        IdRecord record = IdRecordStore.loadOrCreateRecord();
        // A fresh record has a 32-digit lowercase hex id and time 0, meaning never cleaned.
        assertTrue(record.getId().matches("[0-9a-f]{32}"));
        assertEquals(0, record.getTime());
    }

    @Test
    public void cleanDeletesJunkStoresTimeAndRaisesScore() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(2000);
        int before = Integer.parseInt(text(activity, R.id.value));
        activity.findViewById(R.id.primary).performClick();
        // Waits for the pool thread so all its posted UI steps are queued.
        activity.cleanTask.get();
        // The first queued task shows the clean panel with the button disabled.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clean_panel).getVisibility());
        assertFalse(activity.findViewById(R.id.primary).isEnabled());
        // The second task shows a scanned path in the status text.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(text(activity, R.id.status).startsWith(Environment.getExternalStorageDirectory().getPath()));
        idle(2000);

        assertFalse(apk.exists());
        assertFalse(orphan.exists());
        assertTrue(notes.exists());
        assertTrue(installed.exists());
        assertTrue(activity.findViewById(R.id.primary).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.idle_panel).getVisibility());
        // The stored time is set when the clean ends, within a minute of now.
        assertTrue(System.currentTimeMillis() - IdRecordStore.loadOrCreateRecord().getTime() < 60_000);
        // A recent clean raises the recency part of the score.
        assertTrue(Integer.parseInt(text(activity, R.id.value)) > before);
    }

    @Test
    public void leavingDuringCleanStopsItBeforeDeleting() throws Exception {
        File bulk = new File(Environment.getExternalStorageDirectory(), "bulk");
        bulk.mkdirs();
        // 300 files stretch the scan so the destroy below falls inside it.
        for (int i = 0; i < 300; i++) {
            Files.write(new File(bulk, i + ".txt").toPath(), new byte[]{5});
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.primary).performClick();
        Thread.sleep(300);
        // Destroying the screen cancels the clean, so nothing is deleted and no time is stored.
        controller.pause().stop().destroy();
        // The whole scan of about 300 files takes some 1.5 s, the deleting comes after it.
        Thread.sleep(3000);
        assertTrue(apk.exists() && orphan.exists());
        assertEquals(0, IdRecordStore.loadOrCreateRecord().getTime());
    }

    @Test
    public void cleanWhenNotReadyShowsDialogAndDeletesNothing() {
        AccessChecker.setReady(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.primary).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog && dialog.isShowing());
        // cleanTask stays null, so no clean was submitted.
        assertNull(activity.cleanTask);
        assertTrue(apk.exists() && orphan.exists());
    }

    @Test
    public void backTwiceWithinWindowLeaves() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the press_back_again toast.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
        // The window is timed by the wall clock.
        Thread.sleep(1600);
        // 1.6 s later the window has passed, so this counts as a new first press with a second
        // toast.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // Right after that press, this one falls within the window and the activity finishes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }
}
