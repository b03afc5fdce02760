/*
 * A cached pool makes threads as tasks arrive and reuses idle ones, shared by the whole app.
 */
package com.telveza.mtool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the scans and cleans off the main thread.
 */
public class AppExecutors {
    public static final ExecutorService executor = Executors.newCachedThreadPool();
}
