/*
 * Drives the app's search screens through Robolectric the way a user would and checks the parts
 * they list. open clicks a launcher button on MainActivity, takes the Intent that click started
 * and builds that screen from it. The other helpers type into fields, read row names from the
 * Cursor behind a list, click rows, and check that a replaced cursor and its database were closed.
 * search runs one shared scenario for every parametric screen, while name search, unparsable input
 * and reopening a screen each get their own test.
 */
package ru.rallenex.transistors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** Opens the search screen behind a launcher button, as a user does. */
    static ActivityController<? extends Activity> open(int button) throws Exception {
        // setupActivity runs the activity through create, start and resume, so its buttons exist
        // and react to performClick.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(button).performClick();
        // Robolectric records the started Intent but does not launch it, so the screen is built by
        // hand below; this call also removes the Intent from the queue.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The class is looked up from the Intent's component name, so one helper serves every
        // launcher button, and passing the Intent on keeps its extras.
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The adapter's items are taken to be Cursors positioned on row i;
            // getColumnIndexOrThrow fails the test if the query has no name column, instead of
            // reading index -1.
            Cursor row = (Cursor) adapter.getItem(i);
            names.add(row.getString(row.getColumnIndexOrThrow("name")));
        }
        return names;
    }

    /** Clicks a list row and returns the screen it starts. */
    static Intent click(Activity screen, ListView list, int position) {
        // getView builds a real row, and the adapter's own id is passed, so the screen's item
        // listener gets the same arguments as a tap on the device.
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        // This is null when the click starts nothing, and the callers' getComponent call then
        // throws.
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * setText notifies the field's text watchers at once, so the tests can check the list right
     * after this returns.
     */
    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** The cursor behind the list as it is shown now. */
    static SQLiteCursor shown(ListView list) {
        // Both casts assume a CursorAdapter backed by SQLite; any other adapter fails here with
        // ClassCastException.
        return (SQLiteCursor) ((CursorAdapter) list.getAdapter()).getCursor();
    }

    /** A search that has replaced this cursor has closed it and its database. */
    static void assertReleased(SQLiteCursor replaced) {
        assertTrue(replaced.isClosed());
        assertFalse(replaced.getDatabase().isOpen());
    }

    private static void assertFound(Activity screen, ListView list, String... expected) {
        // List equality compares order as well, so rows must come back in exactly the expected
        // sequence.
        assertEquals(Arrays.asList(expected), names(list));
        // The label is the count followed by "found", for example four names give "4 found" and an
        // empty array gives "0 found".
        assertEquals(expected.length + " found",
                ((TextView) screen.findViewById(R.id.textViewColsFound)).getText().toString());
    }

    /**
     * One parametric search as a user runs it: the default structure's parts, a typed bound that
     * narrows them, a click that opens the first row's detail screen, and another structure.
     */
    private void search(int button, int listId, String[] defaults, int field, String bound,
                        String[] narrowed, int radio, String[] other, Class<?> detail, String extra)
            throws Exception {
        Activity screen = open(button).get();
        ListView list = screen.findViewById(listId);
        assertFound(screen, list, defaults);
        // The cursor is taken before typing, because the new search puts a different cursor in the
        // adapter.
        SQLiteCursor first = shown(list);
        type(screen, field, bound);
        assertFound(screen, list, narrowed);
        assertReleased(first);

        Intent intent = click(screen, list, 0);
        assertEquals(detail.getName(), intent.getComponent().getClassName());
        // The extra must equal the row id cast to int; the default of -1 makes a missing extra
        // fail.
        assertEquals((int) list.getAdapter().getItemId(0), intent.getIntExtra(extra, -1));
        Activity shown = Robolectric.buildActivity(detail.asSubclass(Activity.class), intent).setup().get();
        // Row 0 was clicked, so the first narrowed name is the part whose detail screen should be
        // showing.
        assertTrue(shown.getTitle().toString().endsWith(" " + narrowed[0]));

        // The radio click alone must trigger a new query; nothing is typed after it.
        screen.findViewById(radio).performClick();
        assertFound(screen, list, other);
    }

    @Test
    public void searchByName() {
        FindByNameActivity screen = Robolectric.setupActivity(FindByNameActivity.class);
        ListView list = screen.findViewById(R.id.listViewFindByName);
        // With an empty name field all 48 parts are listed.
        assertEquals(48, list.getAdapter().getCount());
        assertEquals("48 found", ((TextView) screen.findViewById(R.id.textViewColsFound)).getText().toString());
        // One row view is built to check that both the name and the type columns are bound to
        // their TextViews.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2N3904", ((TextView) row.findViewById(R.id.textViewName)).getText().toString());
        assertEquals("Si BJT", ((TextView) row.findViewById(R.id.textViewType)).getText().toString());

        SQLiteCursor all = shown(list);
        // Lowercase input finds the uppercase names, so matching ignores case.
        type(screen, R.id.editTextNameInput, "irf7");
        assertFound(screen, list, "IRF7103", "IRF7309", "IRF7313", "IRF7314");
        assertReleased(all);
        // Position 2 of the four results is IRF7313, whose detail extra must be 3.
        Intent intent = click(screen, list, 2);
        assertEquals(MOSFETDualActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("MOSFETDualId", -1));
        // A row click leaves the list's cursor to be closed by the next search.
        SQLiteCursor clicked = shown(list);
        type(screen, R.id.editTextNameInput, "irf73");
        assertFound(screen, list, "IRF7309", "IRF7313", "IRF7314");
        assertReleased(clicked);
    }

    @Test
    public void searchBJTGe() throws Exception {
        // Example: a Pc lower bound of 0.5 keeps AC187 and drops AC127, so row 0 is AC187 and the
        // detail title must end with " AC187".
        search(R.id.buttonBJTGe, R.id.listViewFindBJTGe, new String[]{"AC127", "AC187"},
                R.id.editTextPcFromInput, "0.5", new String[]{"AC187"},
                R.id.radioButtonPNPInput, new String[]{"AC128", "AC188", "AD149"}, BJTGeActivity.class, "bjtgeId");
    }

    @Test
    public void searchBJTSi() throws Exception {
        search(R.id.buttonBJTSi, R.id.listViewFindBJTSi, new String[]{"2N3904", "2N4401", "BD139", "PN2222A"},
                R.id.editTextIcToInput, "0.5", new String[]{"2N3904"},
                R.id.radioButtonPNPInput, new String[]{"2N3906"}, BJTSiActivity.class, "bjtsiId");
    }

    @Test
    public void searchBJTSiDual() throws Exception {
        search(R.id.buttonBJTSiDual, R.id.listViewFindBJTSiDual, new String[]{"BC847BS", "MMDT2222A", "MMDT4401"},
                R.id.editTextHfeFromInput, "150", new String[]{"BC847BS"},
                R.id.radioButtonNPInput, new String[]{"BC847BPN"}, BJTSiDualActivity.class, "bjtsidualId");
    }

    @Test
    public void searchBJTPreBias() throws Exception {
        search(R.id.buttonBJTPreBias, R.id.listViewFindBJTPreBias, new String[]{"DTC114EKA", "DTC143ZKA", "PDTC114EU"},
                R.id.editTextHfeToInput, "50", new String[]{"DTC114EKA", "PDTC114EU"},
                R.id.radioButtonPNPInput, new String[]{"DTA114EKA"}, BJTPreBiasActivity.class, "bjtprebiasId");
    }

    @Test
    public void searchBJTPreBiasDual() throws Exception {
        search(R.id.buttonBJTPreBiasDual, R.id.listViewFindBJTPreBiasDual, new String[]{"EMH11", "PUMH11", "UMH11N"},
                R.id.editTextPcFromInput, "0.2", new String[]{"PUMH11"},
                R.id.radioButtonPPInput, new String[]{"PUMB11"}, BJTPreBiasDualActivity.class, "bjtprebiasdualId");
    }

    @Test
    public void searchJFET() throws Exception {
        search(R.id.buttonJFET, R.id.listViewFindJFET, new String[]{"J111", "J113", "PN4393"},
                R.id.editTextRdsFromInput, "90", new String[]{"J113", "PN4393"},
                R.id.radioButtonPInput, new String[]{"J175", "J176"}, JFETActivity.class, "JFETId");
    }

    @Test
    public void searchMOSFET() throws Exception {
        search(R.id.buttonMOSFET, R.id.listViewFindMOSFET, new String[]{"2N7000", "IRF540N", "ZVN3306A"},
                R.id.editTextIdFromInput, "1", new String[]{"IRF540N"},
                R.id.radioButtonPInput, new String[]{"IRF9540N"}, MOSFETActivity.class, "MOSFETId");
    }

    @Test
    public void searchMOSFETDual() throws Exception {
        search(R.id.buttonMOSFETDual, R.id.listViewFindMOSFETDual, new String[]{"FDS9945", "IRF7103", "IRF7313"},
                R.id.editTextVdsToInput, "40", new String[]{"IRF7313"},
                R.id.radioButtonNPInput, new String[]{"IRF7309"}, MOSFETDualActivity.class, "MOSFETDualId");
    }

    @Test
    public void searchIGBT() throws Exception {
        search(R.id.buttonIGBT, R.id.listViewFindIGBT, new String[]{"FGH40N60SFD", "GT20D101", "IRG4PC50UD", "IRGP4063D"},
                R.id.editTextIcToInput, "60", new String[]{"GT20D101", "IRG4PC50UD"},
                R.id.radioButtonPInput, new String[]{"GT20D201"}, IGBTActivity.class, "IGBTId");
    }

    @Test
    public void searchIGBTDual() throws Exception {
        // The PP structure has no IGBT dual parts here, so the empty array expects no rows and "0
        // found".
        search(R.id.buttonIGBTDual, R.id.listViewFindIGBTDual, new String[]{"FF150R12KE3G", "FF300R12KE3", "FF300R12KT4"},
                R.id.editTextIcFromInput, "200", new String[]{"FF300R12KE3", "FF300R12KT4"},
                R.id.radioButtonPPInput, new String[]{}, IGBTDualActivity.class, "IGBTDualId");
    }

    @Test
    public void byNameClickOpensEachTypesDetailScreen() throws Exception {
        // Each entry holds the typed name, the detail activity's simple name, its extra key and
        // the expected id; the typed name must put that part at row 0.
        String[][] parts = {{"AD149", "BJTGeActivity", "bjtgeId", "3"}, {"BD139", "BJTSiActivity", "bjtsiId", "4"},
                {"MMDT3906", "BJTSiDualActivity", "bjtsidualId", "5"}, {"DTA114EKA", "BJTPreBiasActivity", "bjtprebiasId", "4"},
                {"PUMD3", "BJTPreBiasDualActivity", "bjtprebiasdualId", "4"}, {"J176", "JFETActivity", "JFETId", "5"},
                {"BS250", "MOSFETActivity", "MOSFETId", "5"}, {"IRF7309", "MOSFETDualActivity", "MOSFETDualId", "4"},
                {"GT20D201", "IGBTActivity", "IGBTId", "5"}, {"FF150R12KE3G", "IGBTDualActivity", "IGBTDualId", "3"}};
        FindByNameActivity screen = Robolectric.setupActivity(FindByNameActivity.class);
        ListView list = screen.findViewById(R.id.listViewFindByName);
        for (String[] part : parts) {
            type(screen, R.id.editTextNameInput, part[0]);
            Intent intent = click(screen, list, 0);
            // Only the simple name is stored in the table, so the package is added back before
            // comparing.
            assertEquals("ru.rallenex.transistors." + part[1], intent.getComponent().getClassName());
            assertEquals(Integer.parseInt(part[3]), intent.getIntExtra(part[2], -1));
            Class<? extends Activity> shown = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            assertTrue(Robolectric.buildActivity(shown, intent).setup().get().getTitle().toString()
                    .endsWith(" " + part[0]));
        }
    }

    @Test
    public void unparsableBoundKeepsThePreviousOne() throws Exception {
        Activity screen = open(R.id.buttonMOSFET).get();
        ListView list = screen.findViewById(R.id.listViewFindMOSFET);
        // A drain current lower bound of 1 leaves only IRF540N.
        type(screen, R.id.editTextIdFromInput, "1");
        assertFound(screen, list, "IRF540N");
        // Neither an empty field nor a lone minus sign parses as a number, and the list must still
        // show the result of the bound 1 instead of the defaults.
        type(screen, R.id.editTextIdFromInput, "");
        assertFound(screen, list, "IRF540N");
        type(screen, R.id.editTextIdFromInput, "-");
        assertFound(screen, list, "IRF540N");
    }

    @Test
    public void boundsAndStructureAreThereWhenTheScreenIsReopened() throws Exception {
        ActivityController<? extends Activity> first = open(R.id.buttonBJTGe);
        type(first.get(), R.id.editTextHfeFromInput, "55");
        first.get().findViewById(R.id.radioButtonPNPInput).performClick();
        // The first screen is destroyed completely, so the second one can only get its values from
        // stored state.
        first.pause().stop().destroy();

        Activity again = open(R.id.buttonBJTGe).get();
        // The typed "55" comes back as "55.0", which shows the bound is saved as a number and
        // written back in floating-point form.
        assertEquals("55.0", ((EditText) again.findViewById(R.id.editTextHfeFromInput)).getText().toString());
        assertTrue(((RadioButton) again.findViewById(R.id.radioButtonPNPInput)).isChecked());
        // A lower hFE bound of 55 together with PNP keeps AC128 and AC188; AD149, which PNP alone
        // shows, is left out.
        assertFound(again, (ListView) again.findViewById(R.id.listViewFindBJTGe), "AC128", "AC188");
    }
}
