/*
 * Advances the main looper's clock under Robolectric to check that the splash screen starts
 * MainActivity and finishes itself once its delay ends, and that destroying it earlier leaves
 * nothing started.
 */
package com.telveza.mtool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void splashOpensMainAfterDelayUnlessDestroyedFirst() {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Nothing has started after 2400 ms, but 100 ms more (2500 ms in all) starts MainActivity,
        // so the delay is over 2400 ms and at most 2500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        ActivityController<StartActivity> destroyed = Robolectric.buildActivity(StartActivity.class).setup();
        destroyed.destroy();
        // Three seconds is past that delay, so a null here shows that destroy() dropped the
        // pending start rather than holding it back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(destroyed.get()).getNextStartedActivity());
    }
}
