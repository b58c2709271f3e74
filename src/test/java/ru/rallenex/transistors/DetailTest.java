/*
 * Robolectric tests for the ten part-detail screens, run against the database supplied by
 * DBTransisrorsHelper. show starts a screen for one id. detail checks its title, field texts,
 * analogue list and change label, then follows a click into one analogue. copy and value write and
 * read rows directly, so tests can place parts just inside or just outside the similarity ranges.
 * The remaining tests cover the dual structure labels and the restart on a theme change. Reading
 * list names and clicking rows is done through helpers in SearchTest.
 */
package ru.rallenex.transistors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * Each array lists the detail views in the order their texts are joined, so it must match the
     * order of the values strings passed to detail.
     */
    private static final int[] BJT = {R.id.nameView, R.id.structView, R.id.pcView, R.id.vcbView, R.id.vceView,
            R.id.vebView, R.id.icView, R.id.tjView, R.id.ftView, R.id.hfeView, R.id.capsView};
    private static final int[] PREBIAS = {R.id.nameView, R.id.structView, R.id.pcView, R.id.vcbView, R.id.vceView,
            R.id.vebView, R.id.icView, R.id.tjView, R.id.ftView, R.id.hfeView, R.id.rView, R.id.capsView};
    private static final int[] FET = {R.id.nameView, R.id.structView, R.id.pdView, R.id.vdsView, R.id.vgsView,
            R.id.vgsthView, R.id.idView, R.id.tjView, R.id.qgView, R.id.trView, R.id.cdView, R.id.rdsView, R.id.capsView};
    private static final int[] IGBT = {R.id.nameView, R.id.structView, R.id.pcView, R.id.vceView, R.id.vcesatView,
            R.id.vegView, R.id.icView, R.id.tjView, R.id.trView, R.id.ccView, R.id.capsView};

    /**
     * setup drives the screen through create, start and resume, so the queries in onCreate and the
     * theme check in onResume have both run.
     */
    static Activity show(Class<? extends Activity> screen, String extra, int id) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(extra, id)).setup().get();
    }

    /**
     * The view must be a TextView, or the cast throws.
     */
    private static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    /**
     * Opens a part: its title, its values joined by ";", its analogues and the change text; then
     * clicks the analogue at position, which opens this screen for that part, whose stored 0 in
     * the view unknown shows as "-".
     */
    private void detail(Class<? extends Activity> screen, String extra, int id, String title, int[] views,
                        String values, int list, String[] analogues, int position, int analogueId, int unknown) {
        Activity shown = show(screen, extra, id);
        assertEquals(title, shown.getTitle().toString());
        StringBuilder texts = new StringBuilder();
        // Joins with ";" and no leading separator, giving for example "AC128;Germanium bipolar
        // PNP;...".
        for (int view : views) texts.append(texts.length() == 0 ? "" : ";").append(text(shown, view));
        assertEquals(values, texts.toString());
        ListView analogueList = shown.findViewById(list);
        // The order matters because the list query sorts by name; for example, FDS9945 comes
        // before IRF7103.
        assertEquals(Arrays.asList(analogues), SearchTest.names(analogueList));
        assertEquals(title + " can be replaced with:", text(shown, R.id.changedTextView));

        // position indexes the sorted list, and analogueId is the _id that the click must put into
        // the intent.
        Intent intent = SearchTest.click(shown, analogueList, position);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The default -1 makes a missing extra fail the comparison instead of passing silently.
        assertEquals(analogueId, intent.getIntExtra(extra, -1));
        // The started intent is only recorded, so the test builds the analogue screen from it
        // directly.
        Activity analogue = Robolectric.buildActivity(screen, intent).setup().get();
        // Only the ending is checked, because the title prefix differs between single and dual
        // screens.
        assertTrue(analogue.getTitle().toString().endsWith(" " + analogues[position]));
        // The unknown view must hold a stored 0 in the analogue row, so that it shows "-".
        assertEquals("-", text(analogue, unknown));
    }

    @Test
    public void bjtGe() {
        detail(BJTGeActivity.class, BJTGeActivity.EXTRA_BJTGEID, 1, "Transistor AC128", BJT,
                "AC128;Germanium bipolar PNP;0.7;32;16;10;1;90;1.5;60;TO-1",
                R.id.listViewBJTGe, new String[]{"AC128", "AC188"}, 1, 2, R.id.tjView);
    }

    @Test
    public void bjtSi() {
        detail(BJTSiActivity.class, BJTSiActivity.EXTRA_BJTSIID, 2, "Transistor 2N4401", BJT,
                "2N4401;Silicon bipolar NPN;0.625;60;40;6;0.6;150;250;100;TO-92",
                R.id.listViewBJTSi, new String[]{"2N4401", "PN2222A"}, 1, 3, R.id.tjView);
    }

    @Test
    public void bjtSiDual() {
        detail(BJTSiDualActivity.class, BJTSiDualActivity.EXTRA_BJTSIDUALID, 1, "Dual transistor MMDT4401", BJT,
                "MMDT4401;Dual silicon bipolar NPN+NPN;0.2;60;40;6;0.6;150;250;100;SOT-363",
                R.id.listViewBJTSiDual, new String[]{"MMDT2222A", "MMDT4401"}, 0, 2, R.id.tjView);
    }

    @Test
    public void bjtPreBias() {
        detail(BJTPreBiasActivity.class, BJTPreBiasActivity.EXTRA_BJTPREBIASID, 1, "Transistor PDTC114EU", PREBIAS,
                "PDTC114EU;Pre-biased bipolar NPN;0.2;50;50;10;0.1;150;230;30;10/10;SOT-323",
                R.id.listViewBJTPreBias, new String[]{"DTC114EKA", "PDTC114EU"}, 0, 2, R.id.tjView);
    }

    @Test
    public void bjtPreBiasDual() {
        detail(BJTPreBiasDualActivity.class, BJTPreBiasDualActivity.EXTRA_BJTPREBIASDUALID, 1, "Dual transistor EMH11",
                PREBIAS, "EMH11;Dual pre-biased bipolar NPN+NPN;0.15;50;50;10;0.1;150;250;30;10/10;EMT6",
                R.id.listViewBJTPreBiasDual, new String[]{"EMH11", "UMH11N"}, 1, 2, R.id.tjView);
    }

    @Test
    public void jfet() {
        // qg and tr show "-" because this JFET stores 0 for both.
        detail(JFETActivity.class, JFETActivity.EXTRA_JFETID, 1, "Transistor J113", FET,
                "J113;JFET N;0.625;35;35;3;0.05;150;-;-;28;100;TO-92",
                R.id.listViewJFET, new String[]{"J113", "PN4393"}, 1, 2, R.id.qgView);
    }

    @Test
    public void mosfet() {
        detail(MOSFETActivity.class, MOSFETActivity.EXTRA_MOSFETID, 1, "Transistor 2N7000", FET,
                "2N7000;MOSFET N;0.4;60;20;3;0.2;150;-;10;60;5;TO-92",
                R.id.listViewMOSFET, new String[]{"2N7000", "ZVN3306A"}, 1, 2, R.id.qgView);
    }

    @Test
    public void mosfetDual() {
        // IRF7103 is second in its own list because of the name order. Clicking position 0 opens
        // FDS9945, with _id 2, whose tj shows "-".
        detail(MOSFETDualActivity.class, MOSFETDualActivity.EXTRA_MOSFETDUALID, 1, "Dual transistor IRF7103", FET,
                "IRF7103;Dual MOSFET N+N;2;50;20;3;3;150;15;10;290;0.13;SO-8",
                R.id.listViewMOSFETDual, new String[]{"FDS9945", "IRF7103"}, 0, 2, R.id.tjView);
    }

    @Test
    public void igbt() {
        detail(IGBTActivity.class, IGBTActivity.EXTRA_IGBTID, 1, "Transistor IRG4PC50UD", IGBT,
                "IRG4PC50UD;IGBT N;200;600;1.65;20;55;150;25;4000;TO-247",
                R.id.listViewIGBT, new String[]{"IRG4PC50UD", "IRGP4063D"}, 1, 2, R.id.tjView);
    }

    @Test
    public void igbtDual() {
        detail(IGBTDualActivity.class, IGBTDualActivity.EXTRA_IGBTDUALID, 1, "Dual transistor FF300R12KE3", IGBT,
                "FF300R12KE3;Dual IGBT N+N;1450;1200;1.7;20;300;150;50;21000;62MM",
                R.id.listViewIGBTDual, new String[]{"FF300R12KE3", "FF300R12KT4"}, 1, 2, R.id.tjView);
    }

    @Test
    public void dualStructureLabels() {
        // Sets rows 2 and 3 of igbtdual to the NP and PP codes. The other dual tables are expected
        // to hold these codes at _id 4 and 5.
        SQLiteDatabase db = new DBTransisrorsHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("UPDATE igbtdual SET struct = ? WHERE _id = ?", new Object[]{"NP", 2});
        db.execSQL("UPDATE igbtdual SET struct = ? WHERE _id = ?", new Object[]{"PP", 3});
        db.close();
        Object[][] screens = {
                {BJTSiDualActivity.class, BJTSiDualActivity.EXTRA_BJTSIDUALID, new int[]{1, 4, 5},
                        "Dual silicon bipolar NPN+NPN|Dual silicon bipolar PNP+NPN|Dual silicon bipolar PNP+PNP"},
                {BJTPreBiasDualActivity.class, BJTPreBiasDualActivity.EXTRA_BJTPREBIASDUALID, new int[]{1, 4, 5},
                        "Dual pre-biased bipolar NPN+NPN|Dual pre-biased bipolar PNP+NPN|Dual pre-biased bipolar PNP+PNP"},
                {MOSFETDualActivity.class, MOSFETDualActivity.EXTRA_MOSFETDUALID, new int[]{1, 4, 5},
                        "Dual MOSFET N+N|Dual MOSFET P+N|Dual MOSFET P+P"},
                {IGBTDualActivity.class, IGBTDualActivity.EXTRA_IGBTDUALID, new int[]{1, 2, 3},
                        "Dual IGBT N+N|Dual IGBT P+N|Dual IGBT P+P"}};
        // Collects one label per id, joined with "|", and compares the whole string for each
        // table.
        for (Object[] screen : screens) {
            StringBuilder labels = new StringBuilder();
            for (int id : (int[]) screen[2]) {
                Activity shown = show(((Class<?>) screen[0]).asSubclass(Activity.class), (String) screen[1], id);
                labels.append(labels.length() == 0 ? "" : "|").append(text(shown, R.id.structView));
            }
            assertEquals(screen[3], labels.toString());
        }
    }

    /** Writes a copy of a row under another name, with the given columns changed; returns its _id. */
    private static int copy(String table, int id, String name, Object... columnsAndValues) {
        // cursorRowToContentValues copies every column of the source row. _id is removed so that
        // insert assigns a new one.
        SQLiteDatabase db = new DBTransisrorsHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        Cursor row = db.query(table, null, "_id = ?", new String[]{String.valueOf(id)}, null, null, null);
        row.moveToFirst();
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(row, values);
        row.close();
        values.remove("_id");
        values.put("name", name);
        for (int i = 0; i < columnsAndValues.length; i += 2)
            values.put((String) columnsAndValues[i], (Double) columnsAndValues[i + 1]);
        // insert returns -1 on failure, and that -1 is returned as the id.
        int copied = (int) db.insert(table, null, values);
        db.close();
        return copied;
    }

    /**
     * table and column are joined into the SQL text, so only fixed names from the tests are
     * passed.
     */
    private static double value(String table, int id, String column) {
        SQLiteDatabase db = new DBTransisrorsHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor row = db.rawQuery("SELECT " + column + " FROM " + table + " WHERE _id = ?",
                new String[]{String.valueOf(id)});
        row.moveToFirst();
        double value = row.getDouble(0);
        row.close();
        db.close();
        return value;
    }

    /**
     * vgsth, qg, tr, cd and rds on the FET screens, and tr on the IGBT screens, reach down from
     * the part's value: a copy of the part at 0.6 of it (0.3 for rds) is an analogue, one at 1.2
     * of it is not.
     */
    @Test
    public void characteristicRangesReachDown() {
        // Shipped JFETs leave qg and tr unknown: the JFET that the screen opens gets both.
        int jfet = copy("jfet", 1, "BASE", "qg", 10.0, "tr", 5.0);
        // Each entry holds, in order: table, base id, activity class, extra key, list view id and
        // the columns to test.
        Object[][] screens = {
                {"jfet", jfet, JFETActivity.class, JFETActivity.EXTRA_JFETID, R.id.listViewJFET,
                        new String[]{"vgsth", "qg", "tr", "cd", "rds"}},
                {"mosfet", 3, MOSFETActivity.class, MOSFETActivity.EXTRA_MOSFETID, R.id.listViewMOSFET,
                        new String[]{"vgsth", "qg", "tr", "cd", "rds"}},
                {"mosfetdual", 1, MOSFETDualActivity.class, MOSFETDualActivity.EXTRA_MOSFETDUALID,
                        R.id.listViewMOSFETDual, new String[]{"vgsth", "qg", "tr", "cd", "rds"}},
                {"igbt", 1, IGBTActivity.class, IGBTActivity.EXTRA_IGBTID, R.id.listViewIGBT, new String[]{"tr"}},
                {"igbtdual", 1, IGBTDualActivity.class, IGBTDualActivity.EXTRA_IGBTDUALID, R.id.listViewIGBTDual,
                        new String[]{"tr"}}};
        for (Object[] screen : screens) {
            String table = (String) screen[0];
            int base = (Integer) screen[1];
            for (String column : (String[]) screen[5]) {
                double value = value(table, base, column);
                // Each copy changes one column and keeps the others equal to the base, so only
                // that column decides membership. For dual MOSFET 1, vgsth 3 gives DOWN at 1.8,
                // inside 1.5 to 3, and UP at 3.6, outside. rds 0.13 gives DOWN at 0.039, inside
                // 0.026 to 0.13, and UP at 0.156, outside.
                copy(table, base, column.toUpperCase() + " DOWN", column, value * (column.equals("rds") ? 0.3 : 0.6));
                copy(table, base, column.toUpperCase() + " UP", column, value * 1.2);
            }
            // The screen is opened after all copies are written, so its list query sees them.
            Activity shown = show(((Class<?>) screen[2]).asSubclass(Activity.class), (String) screen[3], base);
            List<String> analogues = SearchTest.names((ListView) shown.findViewById((Integer) screen[4]));
            for (String column : (String[]) screen[5]) {
                assertTrue(table + " " + column, analogues.contains(column.toUpperCase() + " DOWN"));
                assertFalse(table + " " + column, analogues.contains(column.toUpperCase() + " UP"));
            }
        }
    }

    @Test
    public void themeChangeRestartsWithTheSameId() {
        Object[][] screens = {{BJTGeActivity.class, BJTGeActivity.EXTRA_BJTGEID},
                {BJTSiActivity.class, BJTSiActivity.EXTRA_BJTSIID},
                {BJTSiDualActivity.class, BJTSiDualActivity.EXTRA_BJTSIDUALID},
                {BJTPreBiasActivity.class, BJTPreBiasActivity.EXTRA_BJTPREBIASID},
                {BJTPreBiasDualActivity.class, BJTPreBiasDualActivity.EXTRA_BJTPREBIASDUALID},
                {JFETActivity.class, JFETActivity.EXTRA_JFETID}, {MOSFETActivity.class, MOSFETActivity.EXTRA_MOSFETID},
                {MOSFETDualActivity.class, MOSFETDualActivity.EXTRA_MOSFETDUALID},
                {IGBTActivity.class, IGBTActivity.EXTRA_IGBTID}, {IGBTDualActivity.class, IGBTDualActivity.EXTRA_IGBTDUALID}};
        for (Object[] screen : screens) {
            Class<? extends Activity> type = ((Class<?>) screen[0]).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type,
                    new Intent(RuntimeEnvironment.getApplication(), type).putExtra((String) screen[1], 2)).setup();
            // The current value is read first so that the flip works whatever the stored or
            // default theme is.
            boolean black = PreferenceManager.getDefaultSharedPreferences(controller.get()).getBoolean("btheme", false);
            // commit writes synchronously, so onResume reads the new value.
            PreferenceManager.getDefaultSharedPreferences(controller.get()).edit().putBoolean("btheme", !black).commit();
            // Pausing and resuming runs onResume again, and its theme check triggers the restart.
            controller.pause().resume();
            assertTrue(controller.get().isFinishing());
            Intent restart = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(type.getName(), restart.getComponent().getClassName());
            // The restart must carry the id it was opened with, 2, and as an int.
            assertEquals(2, restart.getIntExtra((String) screen[1], -1));
        }
    }
}
