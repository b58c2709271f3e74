/*
 * Creates and opens the app's SQLite file. The constructor keeps a Context that onCreate later
 * uses to read the raw resource. onCreate declares eleven tables for the different transistor
 * families plus a byname table. It then inserts every non-empty CSV line positionally into the
 * table named in that line's first field. Activities obtain the database through
 * getReadableDatabase.
 */
package ru.rallenex.transistors;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * onCreate builds the schema and fills it from res/raw/transistors.csv only when DBtransistors.db
 * does not yet exist on the device.
 */
class DBTransisrorsHelper extends SQLiteOpenHelper {
    /**
     * The version stays at 1 and onUpgrade is empty, so raising it would leave existing databases
     * with their current schema and rows.
     */
    private static final String DBNAME = "DBtransistors.db";
    private static final int DBVERSION = 1;

    /**
     * Kept because onCreate runs only on the first getReadableDatabase or getWritableDatabase
     * call, and needs resources at that point.
     */
    private final Context context;

    public DBTransisrorsHelper(Context context) {
        super(context, DBNAME, null, DBVERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order in each CREATE TABLE must match the field order of that table's CSV
        // lines, because the inserts below name no columns.
        db.execSQL("CREATE TABLE bjtge (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name STRING, struct STRING, pc REAL, vcb REAL, vce REAL, veb REAL, ic REAL, " +
                "tj REAL, ft REAL, cc REAL, hfe REAL, caps STRING)");
        db.execSQL("CREATE TABLE bjtsi (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name STRING, struct STRING, pc REAL, vcb REAL, vce REAL, veb REAL, ic REAL, " +
                "tj REAL, ft REAL, cc REAL, hfe REAL, caps STRING)");
        db.execSQL("CREATE TABLE bjtsidual (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name STRING, struct STRING, pc REAL, vcb REAL, vce REAL, veb REAL, ic REAL, " +
                "tj REAL, ft REAL, cc REAL, hfe REAL, caps STRING)");
        // The prebias tables add r1 and r2 before caps, so their CSV lines carry two more fields
        // than the plain BJT tables.
        db.execSQL("CREATE TABLE bjtprebias (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name STRING, struct STRING, pc REAL, vcb REAL, vce REAL, veb REAL, ic REAL, " +
                "tj REAL, ft REAL, cc REAL, hfe REAL, r1 STRING, r2 STRING, caps STRING)");
        db.execSQL("CREATE TABLE bjtprebiasdual (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name STRING, struct STRING, pc REAL, vcb REAL, vce REAL, veb REAL, ic REAL, " +
                "tj REAL, ft REAL, cc REAL, hfe REAL, r1 STRING, r2 STRING, caps STRING)");
        // The FET tables use a different parameter set (pd, vds, vgs and so on), which their CSV
        // lines must follow.
        db.execSQL("CREATE TABLE jfet (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name STRING, struct STRING, pd REAL, vds REAL, vgs REAL, vgsth REAL, id REAL, " +
                "tj REAL, qg REAL, tr REAL, cd REAL, rds REAL, caps STRING)");
        db.execSQL("CREATE TABLE mosfet (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name STRING, struct STRING, pd REAL, vds REAL, vgs REAL, vgsth REAL, id REAL, " +
                "tj REAL, qg REAL, tr REAL, cd REAL, rds REAL, caps STRING)");
        db.execSQL("CREATE TABLE mosfetdual (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name STRING, struct STRING, pd REAL, vds REAL, vgs REAL, vgsth REAL, id REAL, " +
                "tj REAL, qg REAL, tr REAL, cd REAL, rds REAL, caps STRING)");
        db.execSQL("CREATE TABLE igbt (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name STRING, struct STRING, pc REAL, vce REAL, vcesat REAL, veg REAL, ic REAL, " +
                "tj REAL, tr REAL, cc REAL, caps STRING)");
        db.execSQL("CREATE TABLE igbtdual (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name STRING, struct STRING, pc REAL, vce REAL, vcesat REAL, veg REAL, ic REAL, " +
                "tj REAL, tr REAL, cc REAL, caps STRING)");
        db.execSQL("CREATE TABLE byname (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name STRING, type STRING, idx INTEGER)");
        // res/raw/transistors.csv holds a row a line: the table's name, then its values in the
        // column order above, _id left out and separated by ";".
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.transistors), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // split with limit -1 keeps trailing empty fields. For example, "t;a;;" yields
                // four fields rather than two, so the value count still matches the columns.
                if (line.isEmpty()) continue;
                String[] fields = line.split(";", -1);
                String[] values = new String[fields.length - 1];
                System.arraycopy(fields, 1, values, 0, values.length);
                // NULL fills _id so AUTOINCREMENT assigns it, followed by one placeholder per
                // value. A bjtsi line with 12 values gives "NULL" plus 12 "?", covering all 13
                // columns.
                StringBuilder marks = new StringBuilder("NULL");
                for (int i = 0; i < values.length; i++) marks.append(", ?");
                // With no column list, a line whose value count differs from the table's column
                // count makes this statement throw.
                db.execSQL("INSERT INTO " + fields[0] + " VALUES (" + marks + ")", values);
            }
        } catch (IOException e) {
            // Rethrown unchecked so onCreate fails and database creation does not complete,
            // instead of leaving a partly loaded database.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
}
