/*
 * Opens mtool.db at version 1 and, on first open, creates one table with a text id and an integer
 * time column. onUpgrade is empty, so raising the version would leave the table as it is.
 */
package com.telveza.mtool.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telveza.mtool.StringConstants;

/**
 * Holds the table of IdRecordStore: a text id and the time of the last clean.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static String tableName = "record";

    public DatabaseHelper(Context context) {
        super(context, "mtool.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + tableName + " (id text, " + StringConstants.timeColumn + " integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
