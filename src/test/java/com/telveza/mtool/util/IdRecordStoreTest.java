/*
 * Checks that the first load creates a record with time 0, that later loads return the same id,
 * and that updateRecord changes the stored time while the id stays.
 */
package com.telveza.mtool.util;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import com.telveza.mtool.StringConstants;
import com.telveza.mtool.model.IdRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdRecordStoreTest {

    @Test
    public void recordIsCreatedOnceAndKeepsUpdatedTime() {
        IdRecord first = IdRecordStore.loadOrCreateRecord();
        assertEquals(0, first.getTime());
        // A second load with the same id shows the record is kept and read back, not made anew on
        // each call.
        assertEquals(first.getId(), IdRecordStore.loadOrCreateRecord().getId());

        ContentValues values = new ContentValues();
        values.put(StringConstants.keyTime, 123456L);
        IdRecordStore.updateRecord(values);
        IdRecord updated = IdRecordStore.loadOrCreateRecord();
        assertEquals(first.getId(), updated.getId());
        assertEquals(123456L, updated.getTime());
    }
}
