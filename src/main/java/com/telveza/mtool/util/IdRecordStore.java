/*
 * Keeps a single id record in a SQLite table reached through the app's database helper.
 * loadOrCreateRecord reads the first row, or inserts one with a fresh random id and time 0 when
 * the table is empty. updateRecord first makes sure that row exists and then writes the given
 * column values over it.
 */
package com.telveza.mtool.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telveza.mtool.App;
import com.telveza.mtool.StringConstants;
import com.telveza.mtool.database.DatabaseHelper;
import com.telveza.mtool.model.IdRecord;

public class IdRecordStore {

    public static final IdRecord loadOrCreateRecord() {
        try {
            DatabaseHelper databaseHelper = App.getStore();
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("select * from " + DatabaseHelper.tableName, null);
            IdRecord data = null;
            // Only the first row is read; any further rows are ignored.
            if (cursor.moveToNext()) {
                data = new IdRecord();
                data.setId(cursor.getString(cursor.getColumnIndex("id")));
                data.setTime(cursor.getLong(cursor.getColumnIndex(StringConstants.timeColumn)));
            }
            cursor.close();
            if (data == null) {
                data = new IdRecord();
                data.setId(AppUtils.generateRandomId());
                data.setTime(0);

                ContentValues contentValues = new ContentValues();
                contentValues.put("id", data.getId());
                contentValues.put(StringConstants.timeColumn, data.getTime());
                db.insert(DatabaseHelper.tableName, null, contentValues);
            }
            return data;
        } catch (Exception e) {
        }
        // Any database failure gives null rather than a record.
        return null;
    }

    public static final void updateRecord(ContentValues contentValues) {
        try {
            if ((contentValues != null) && (contentValues.size() != 0)) {
                DatabaseHelper databaseHelper = App.getStore();
                SQLiteDatabase db = databaseHelper.getWritableDatabase();
                // Called first so that an empty table gets its row, because an update on an empty
                // table would change nothing.
                loadOrCreateRecord();
                // With no where clause, every row in the table receives these values.
                db.update(DatabaseHelper.tableName, contentValues, null, null);
            }
        } catch (Exception e) {
        }
    }
}
