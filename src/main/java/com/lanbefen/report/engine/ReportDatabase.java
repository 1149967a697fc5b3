/*
 * Reads and writes the DataReport table through a shared DatabaseHelper, keeping each event as its
 * time, a type code and a protobuf blob. loadAll turns every row into a ReportRecord, parsing the
 * blob as an Event for type 1 or an ExEvent for type 2; loadRange filters that full list in
 * memory. Ranges in both loadRange and deleteRange include the start time and exclude the end.
 */
package com.lanbefen.report.engine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanbefen.proto.ReportProto;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lanbefen.script2.DatabaseHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReportDatabase {

    DatabaseHelper helper;

    public ReportDatabase(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    /**
     * Locks only this instance, and DataReportUtil makes a new instance per call; if the database
     * is not open the row is skipped without notice.
     */
    public synchronized void insert(int dataTime, int types, byte[] message) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("datatime", dataTime);
            values.put("types", types);
            values.put("message", message);
            db.insert("DataReport", null, values);
        }
    }

    public List loadAll() {

        // Stays null, and is returned as null, when the database is not open.
        List result = null;

        SQLiteDatabase db = helper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.query("DataReport", null, null, null, null, null, null);
            result = new ArrayList();

            while (cursor.moveToNext()) {
                ReportRecord row = new ReportRecord();
                row.setId(cursor.getInt(cursor.getColumnIndex("id")));
                row.setDataTime(cursor.getInt(cursor.getColumnIndex("datatime")));
                int types = cursor.getInt(cursor.getColumnIndex("types"));
                // set Report Types
                row.setType(types);
                byte[] message = cursor.getBlob(cursor.getColumnIndex("message"));
                // An empty blob or a parse failure leaves both events null, yet the row is still
                // added with its type.
                if (message.length != 0) {
                    try {
                        if (types == 1) {
                            row.setEvent(ReportProto.Event.parseFrom(message));
                        } else if (types == 2) {
                            row.setExEvent(ReportProto.ExEvent.parseFrom(message));
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
                result.add(row);
            }
            cursor.close();
        }
        return result;
    }

    public boolean deleteRange(int bt, int et) {
        boolean ret = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db.isOpen()) {
            ret = true;
            // Returns true whenever the database is open, even if the delete throws.
            try {
                db.delete("DataReport", "datatime >= ? and datatime < ? ", new String[]{String.valueOf(bt), String.valueOf(et)});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return ret;

    }

    public List loadRange(int bt, int et) {
        // Loads the whole table first, so cost grows with table size regardless of the range.
        List rs = loadAll();
        List result = new ArrayList();
        for (Iterator it = rs.iterator(); it.hasNext(); ) {
            ReportRecord row = (ReportRecord) it.next();
            int timeLong = row.getDataTime();
            // Example: loadRange(100, 200) keeps times 100 through 199.
            if (bt <= timeLong && et > timeLong) {
                result.add(row);
            }
        }
        return result;
    }
}
