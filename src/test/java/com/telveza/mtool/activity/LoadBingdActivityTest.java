/*
 * Checks the app list screen against four fake packages: one system-flagged, one installed by
 * com.android.vending, one by another installer and one with none. Only the last two are expected
 * as rows. The counter text and the indicator level set kept apps against all four. A second scan,
 * after both kept apps are removed, must empty the list and show the empty view. The second test
 * gives one kept app a launcher activity so that a row tap can start it.
 */
package com.telveza.mtool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telveza.mtool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LoadBingdActivityTest {
    PackageManager packageManager;

    @Before
    public void setUp() {
        packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM, null);
        install("com.example.store", 0, "com.android.vending");
        install("com.example.other", 0, "com.example.market");
        install("com.example.plain", 0, null);
    }

    private void install(String name, int flags, String installer) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        // installPackage registers the package with Robolectric's package manager.
        shadowOf(packageManager).installPackage(info);
        // A null installer means setInstallerPackageName is never called, so the package has no
        // installer name.
        if (installer != null) {
            packageManager.setInstallerPackageName(name, installer);
        }
    }

    private static LoadBingdActivity scan() {
        LoadBingdActivity activity = Robolectric.buildActivity(LoadBingdActivity.class).setup().get();
        // Four seconds of looper time let any delayed steps of the scan run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return activity;
    }

    // The list's rows by the label they show
    private static Map<String, View> rows(LoadBingdActivity activity) {
        // Reads only the children RecyclerView has laid out; with two rows, all of them are there.
        RecyclerView list = activity.findViewById(R.id.list);
        Map<String, View> rows = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The fake packages have no label of their own, and the asserts expect the package
            // name shown in its place.
            rows.put(((TextView) row.findViewById(R.id.name)).getText().toString(), row);
        }
        return rows;
    }

    @Test
    public void scanKeepsUserAppsNotFromStoreAndScansAgain() {
        LoadBingdActivity activity = scan();
        assertEquals(Set.of("com.example.other", "com.example.plain"), rows(activity).keySet());
        assertEquals(activity.getString(R.string.apps_kept, 2, 4), ((TextView) activity.findViewById(R.id.value)).getText().toString());
        // Two of four kept gives 5000, half of the 0 to 10000 drawable level range.
        assertEquals(5000, activity.indicatorDrawable.getLevel());
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());

        shadowOf(packageManager).deletePackage("com.example.other");
        shadowOf(packageManager).deletePackage("com.example.plain");
        // A tap on the status view starts a new scan.
        activity.findViewById(R.id.status).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, activity.adapter.getItemCount());
        // Now 0 are kept of 2 installed, since both kept packages were deleted.
        assertEquals(activity.getString(R.string.apps_kept, 0, 2), ((TextView) activity.findViewById(R.id.value)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void rowOpensAppOrToastsAndUninstalls() {
        ComponentName launcher = new ComponentName("com.example.other", "com.example.other.Main");
        // Gives com.example.other an activity with a MAIN and LAUNCHER filter, so a launch intent
        // resolves for it, while com.example.plain has none.
        shadowOf(packageManager).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(packageManager).addIntentFilterForActivity(launcher, filter);
        LoadBingdActivity activity = scan();
        View other = rows(activity).get("com.example.other");
        View plain = rows(activity).get("com.example.plain");

        other.performClick();
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
        plain.performClick();
        // plain has no launcher, so the tap shows a toast instead of starting anything.
        assertEquals(activity.getString(R.string.manager_app_not_support_launch), ShadowToast.getTextOfLatestToast());
        plain.findViewById(R.id.uninstall).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The uninstall is asked of the system through a package: uri, not done by the app itself.
        assertEquals(Uri.parse("package:com.example.plain"), uninstall.getData());
    }
}
