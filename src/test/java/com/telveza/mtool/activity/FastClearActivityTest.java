/*
 * Checks the junk scan screen and the two file lists it opens, against files written into
 * Robolectric's external storage before each test. The scan test waits for the background task,
 * then steps the main looper by hand. One task shows a scanned path, and idle runs the rest. The
 * list tests start the list screens directly with a title and a file list extra, as
 * FastClearActivity would.
 */
package com.telveza.mtool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telveza.mtool.R;
import com.telveza.mtool.StringConstants;
import com.telveza.mtool.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FastClearActivityTest {
    File big;
    File apk;

    @Before
    public void setUp() throws Exception {
        File external = Environment.getExternalStorageDirectory();
        big = new File(external, "big.bin");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // setLength makes a 25 MiB file without writing its bytes; with its date set 30 days
            // back, the scan is expected to file it under big files.
            file.setLength(25 * 1024 * 1024);
        }
        big.setLastModified(System.currentTimeMillis() - 30L * 24 * 3600 * 1000);
        apk = new File(external, "a.apk");
        // 100 zero bytes, shown by formatSize as "100.0B".
        Files.write(apk.toPath(), new byte[100]);
        File nested = new File(external, "one/two/small.txt");
        nested.getParentFile().mkdirs();
        // A small file two folders deep that must land in neither listed kind, since the asserts
        // expect exactly big.bin and a.apk.
        Files.write(nested.toPath(), new byte[10]);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Starts a list screen with the given title and files, then drains the main looper so the
     * RecyclerView has laid out its rows.
     */
    private static <T extends Activity> T list(Class<T> type, String title, File... files) {
        Intent intent = new Intent().putExtra(StringConstants.keyTitle, title)
                .putExtra(StringConstants.keyItems, new ArrayList<>(List.of(files)));
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void scanShowsKindsAndOpensTheirLists() throws Exception {
        FastClearActivity activity = Robolectric.buildActivity(FastClearActivity.class).setup().get();
        // Blocks until the pool thread finishes, so every message the scan posted is already
        // queued.
        activity.scanTask.get();
        // Runs exactly one queued task, the first path update, before message 5 hides the status
        // view.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(text(activity, R.id.status).startsWith(Environment.getExternalStorageDirectory().getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        // 25 × 1024 × 1024 bytes gives 25.0M.
        assertEquals("Big files: 25.0M", text(activity, R.id.kind_big));
        assertEquals("APK files: 100.0B", text(activity, R.id.kind_apk));

        activity.findViewById(R.id.kind_big).performClick();
        Intent bigFiles = shadowOf(activity).getNextStartedActivity();
        assertEquals(NextCleanActivity.class.getName(), bigFiles.getComponent().getClassName());
        // Only big.bin is in the big-files list; the nested text file and the APK are not.
        assertEquals(List.of(big), bigFiles.getSerializableExtra(StringConstants.keyItems));
        activity.findViewById(R.id.kind_apk).performClick();
        Intent apkFiles = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadCachesActivity.class.getName(), apkFiles.getComponent().getClassName());
        assertEquals("APK files", apkFiles.getStringExtra(StringConstants.keyTitle));
        assertEquals(List.of(apk), apkFiles.getSerializableExtra(StringConstants.keyItems));
    }

    @Test
    public void fileListShowsNameSizeDateOrEmptyState() {
        LoadCachesActivity activity = list(LoadCachesActivity.class, "APK files", apk);
        assertEquals("APK files", text(activity, R.id.title));
        View row = ((RecyclerView) activity.findViewById(R.id.list)).getChildAt(0);
        assertEquals("a.apk", text(row, R.id.name));
        assertEquals("100.0B", text(row, R.id.size));
        // The adapter passes null as the format, so this expects null to mean the default format.
        assertEquals(AppUtils.formatDate(apk.lastModified(), StringConstants.defaultDateFormat), text(row, R.id.date));
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());

        // With no files the list has no rows and the empty view shows.
        assertEquals(View.VISIBLE, list(LoadCachesActivity.class, "Cache").findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void deleteButtonRemovesFileAndRow() {
        ActivityController<NextCleanActivity> controller = Robolectric.buildActivity(NextCleanActivity.class,
                new Intent().putExtra(StringConstants.keyItems, new ArrayList<>(List.of(big)))).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = controller.get().findViewById(R.id.list);
        assertEquals("big.bin", text(rows.getChildAt(0), R.id.name));
        // Taps the delete button of the only row; the file is deleted in the click, and idle lets
        // the removal finish so the row count drops.
        rows.getChildAt(0).findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(big.exists());
        assertEquals(0, rows.getChildCount());
        // The empty view is checked after a pause and resume, not right after the delete.
        controller.pause().resume();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.empty).getVisibility());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
