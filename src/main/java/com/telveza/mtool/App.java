/*
 * Runs once per process: onCreate sets instance and builds the one DatabaseHelper, so both stay
 * null until the system has called it.
 */
package com.telveza.mtool;

import android.app.Application;

import com.telveza.mtool.database.DatabaseHelper;

/**
 * The manifest's Application: keeps itself in instance for toasts and holds the one DatabaseHelper.
 */
public class App extends Application {
    public static App instance;
    static DatabaseHelper store;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        store = new DatabaseHelper(this);
    }

    public static DatabaseHelper getStore() {
        return store;
    }
}
