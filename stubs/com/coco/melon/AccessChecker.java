// Stand-in for outside SDK code that can't be had; only what MainActivity calls. It answers
// ready, so the app's clean runs; only a test's own call to setReady makes it answer not ready.
package com.coco.melon;

public class AccessChecker {
    private static boolean ready = true;

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean ready) {
        AccessChecker.ready = ready;
    }
}
