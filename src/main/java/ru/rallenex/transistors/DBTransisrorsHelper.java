package ru.rallenex.transistors;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * onCreate builds the empty schema only when DBtransistors.db does not yet exist on the device.
 */
class DBTransisrorsHelper extends SQLiteOpenHelper {
    private static final String DBNAME = "DBtransistors.db";
    /**
     * Raising this number calls onUpgrade. Because onUpgrade is empty, existing tables and rows
     * stay as they are.
     */
    private static final int DBVERSION = 1;

    public DBTransisrorsHelper(Context context) { super(context, DBNAME, null, DBVERSION); }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table's _id is an INTEGER PRIMARY KEY, which cursor adapters need. In SQLite the
        // declared type STRING gets NUMERIC affinity, not TEXT, so numeric-looking text may be
        // stored as a number.
        db.execSQL("CREATE TABLE bjtge (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name STRING, struct STRING, pc REAL, vcb REAL, vce REAL, veb REAL, ic REAL, " +
                "tj REAL, ft REAL, cc REAL, hfe REAL, caps STRING)");
        db.execSQL("CREATE TABLE bjtsi (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name STRING, struct STRING, pc REAL, vcb REAL, vce REAL, veb REAL, ic REAL, " +
                "tj REAL, ft REAL, cc REAL, hfe REAL, caps STRING)");
        // The detail and list queries in BJTSiDualActivity name these columns directly, so
        // renaming one breaks both queries.
        db.execSQL("CREATE TABLE bjtsidual (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name STRING, struct STRING, pc REAL, vcb REAL, vce REAL, veb REAL, ic REAL, " +
                "tj REAL, ft REAL, cc REAL, hfe REAL, caps STRING)");
        db.execSQL("CREATE TABLE bjtprebias (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name STRING, struct STRING, pc REAL, vcb REAL, vce REAL, veb REAL, ic REAL, " +
                "tj REAL, ft REAL, cc REAL, hfe REAL, r1 STRING, r2 STRING, caps STRING)");
        db.execSQL("CREATE TABLE bjtprebiasdual (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name STRING, struct STRING, pc REAL, vcb REAL, vce REAL, veb REAL, ic REAL, " +
                "tj REAL, ft REAL, cc REAL, hfe REAL, r1 STRING, r2 STRING, caps STRING)");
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
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
}
