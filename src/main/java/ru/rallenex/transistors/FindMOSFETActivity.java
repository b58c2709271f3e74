/*
 * Shows a searchable list of MOSFET records. The list is filtered by channel type ("N" or "P") and
 * by inclusive from/to ranges on six numeric columns of the mosfet table. The filter values live
 * in fields. readprefs loads them from the "transprefs" store, onPause writes them back, and each
 * edit to a field or click on a radio button updates one field and reruns onFind. onFind queries
 * the database, shows the match count and swaps in a new adapter, closing the previous cursor and
 * database only afterwards. Tapping a row opens MOSFETActivity with that row's _id.
 */
package ru.rallenex.transistors;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * The activity owns its filter state, its open database handle and cursor, and both preference
 * stores.
 */
public class FindMOSFETActivity extends AppCompatActivity {

    /**
     * Holds the "btheme" setting as last read. onResume compares it with isBlack to decide whether
     * a restart is needed.
     */
    private Boolean blackTheme;
    private SharedPreferences prefs;
    /**
     * True only if setTheme applied the black theme in this instance's onCreate. It is never
     * reset, so it records the theme this instance actually uses.
     */
    private Boolean isBlack = false;
    private ListView mListViewFindMOSFET;
    private TextView mTextViewColsFound;
    /**
     * Together with cursor below, this holds the handles from the latest successful onFind. The
     * list adapter reads from this cursor, so neither may be closed while it is shown.
     */
    private SQLiteDatabase db;
    private Cursor cursor;
    private SharedPreferences mPreferences;
    /**
     * Channel type used as the struct= query argument. readprefs sets it to "N" when nothing is
     * stored, and the radio buttons switch it to "N" or "P".
     */
    private String MOSFETStruct;
    /**
     * Each From/To pair is an inclusive bound sent to the query as text. String.valueOf on a
     * Double always gives a decimal form, so 2500.0 is sent and displayed as "2500.0".
     */
    private Double MOSFETPdFrom;
    private Double MOSFETPdTo;
    private Double MOSFETVdsFrom;
    private Double MOSFETVdsTo;
    private Double MOSFETVgsFrom;
    private Double MOSFETVgsTo;
    private Double MOSFETIdFrom;
    private Double MOSFETIdTo;
    private Double MOSFETCdFrom;
    private Double MOSFETCdTo;
    private Double MOSFETRdsFrom;
    private Double MOSFETRdsTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be chosen before super.onCreate and setContentView, or the inflated views
        // would keep the default theme.
        prefs = PreferenceManager.getDefaultSharedPreferences(FindMOSFETActivity.this);
        blackTheme = prefs.getBoolean("btheme", false);
        if (blackTheme) {
            setTheme(R.style.AppThemeBlack);
            isBlack = true;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_mosfet);
        // Lets the device decide the orientation, overriding any fixed orientation in the manifest
        // entry.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Keeping the screen on is the default when the "screenon" key is missing.
        if (prefs.getBoolean("screenon", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The completion callback is empty, so the banner request below is sent without waiting
        // for initialization to finish.
        MobileAds.initialize(FindMOSFETActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Filter values are kept in their own "transprefs" file, separate from the default
        // preferences that hold the theme and screen settings.
        mPreferences = getSharedPreferences("transprefs", MODE_PRIVATE);
        // The fields must be filled before they are written into the edit texts below.
        // String.valueOf on a null Double would show "null".
        readprefs();
        mListViewFindMOSFET = findViewById(R.id.listViewFindMOSFET);
        mTextViewColsFound = findViewById(R.id.textViewColsFound);

        final EditText mEditTextPdFromInput = findViewById(R.id.editTextPdFromInput);
        final EditText mEditTextPdToInput = findViewById(R.id.editTextPdToInput);
        final EditText mEditTextVdsFromInput = findViewById(R.id.editTextVdsFromInput);
        final EditText mEditTextVdsToInput = findViewById(R.id.editTextVdsToInput);
        final EditText mEditTextVgsFromInput = findViewById(R.id.editTextVgsFromInput);
        final EditText mEditTextVgsToInput = findViewById(R.id.editTextVgsToInput);
        final EditText mEditTextIdFromInput = findViewById(R.id.editTextIdFromInput);
        final EditText mEditTextIdToInput = findViewById(R.id.editTextIdToInput);
        final EditText mEditTextCdFromInput = findViewById(R.id.editTextCdFromInput);
        final EditText mEditTextCdToInput = findViewById(R.id.editTextCdToInput);
        final EditText mEditTextRdsFromInput = findViewById(R.id.editTextRdsFromInput);
        final EditText mEditTextRdsToInput = findViewById(R.id.editTextRdsToInput);
        final RadioButton mRadioButtonNInput = findViewById(R.id.radioButtonNInput);
        final RadioButton mRadioButtonPInput = findViewById(R.id.radioButtonPInput);

        // These texts are set before any TextWatcher is attached, so filling the twelve fields
        // does not start twelve searches. The explicit onFind below runs the first search once.
        mEditTextPdFromInput.setText(String.valueOf(MOSFETPdFrom));
        mEditTextPdToInput.setText(String.valueOf(MOSFETPdTo));
        mEditTextVdsFromInput.setText(String.valueOf(MOSFETVdsFrom));
        mEditTextVdsToInput.setText(String.valueOf(MOSFETVdsTo));
        mEditTextVgsFromInput.setText(String.valueOf(MOSFETVgsFrom));
        mEditTextVgsToInput.setText(String.valueOf(MOSFETVgsTo));
        mEditTextIdFromInput.setText(String.valueOf(MOSFETIdFrom));
        mEditTextIdToInput.setText(String.valueOf(MOSFETIdTo));
        mEditTextCdFromInput.setText(String.valueOf(MOSFETCdFrom));
        mEditTextCdToInput.setText(String.valueOf(MOSFETCdTo));
        mEditTextRdsFromInput.setText(String.valueOf(MOSFETRdsFrom));
        mEditTextRdsToInput.setText(String.valueOf(MOSFETRdsTo));
        // Only "N" and "P" check a button. Any other stored value leaves both buttons as the
        // layout defines them, yet the query still filters on that value.
        switch (MOSFETStruct) {
            case "N":
                mRadioButtonNInput.setChecked(true);
                mRadioButtonPInput.setChecked(false);
                break;
            case "P":
                mRadioButtonPInput.setChecked(true);
                mRadioButtonNInput.setChecked(false);
                break;
        }

        // Fills the list with the restored filter before the listeners begin to react to edits.
        onFind();

        // Each of the twelve watchers follows the same pattern: parse the whole text into its
        // field, then rerun the search. Typing "250" therefore runs up to three queries, one per
        // keystroke, with bounds 2.0, 25.0 and 250.0.
        mEditTextPdFromInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Input that cannot be parsed, such as an empty field, "." or "-", throws
                    // before onFind. The field keeps its previous value and the list stays as it
                    // was.
                    MOSFETPdFrom = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditTextPdToInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Same pattern as the Pd-from watcher: a valid number replaces the upper Pd
                    // bound and reruns the search.
                    MOSFETPdTo = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditTextVdsFromInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Updates the lower Vds bound. An invalid entry keeps the last valid one.
                    MOSFETVdsFrom = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditTextVdsToInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Updates the upper Vds bound. An invalid entry keeps the last valid one.
                    MOSFETVdsTo = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditTextVgsFromInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Updates the lower Vgs bound. An invalid entry keeps the last valid one.
                    MOSFETVgsFrom = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditTextVgsToInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Updates the upper Vgs bound. An invalid entry keeps the last valid one.
                    MOSFETVgsTo = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditTextIdFromInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Updates the lower Id bound. An invalid entry keeps the last valid one.
                    MOSFETIdFrom = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditTextIdToInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Updates the upper Id bound. An invalid entry keeps the last valid one.
                    MOSFETIdTo = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditTextCdFromInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Updates the lower Cd bound. An invalid entry keeps the last valid one.
                    MOSFETCdFrom = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditTextCdToInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Updates the upper Cd bound. An invalid entry keeps the last valid one.
                    MOSFETCdTo = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditTextRdsFromInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Updates the lower Rds bound. An invalid entry keeps the last valid one.
                    MOSFETRdsFrom = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditTextRdsToInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Updates the upper Rds bound. An invalid entry keeps the last valid one.
                    MOSFETRdsTo = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // One listener serves both radio buttons and tells them apart by view id. It reacts to
        // clicks only, so the setChecked calls above do not trigger it.
        View.OnClickListener radioListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.radioButtonNInput:
                        MOSFETStruct = "N";
                        break;
                    case R.id.radioButtonPInput:
                        MOSFETStruct = "P";
                        break;
                }
                // Runs even when the click re-selects the button that was already checked, so the
                // same query simply repeats.
                onFind();
            }
        };

        mRadioButtonNInput.setOnClickListener(radioListener);
        mRadioButtonPInput.setOnClickListener(radioListener);


    }

    /**
     * Loads the filter state. Each key falls back to a fixed default when absent. The defaults are
     * a lower bound of 0.0 everywhere, an upper bound per column, and channel "N".
     */
    private void readprefs() {
        if (mPreferences.contains("mosfetstruct")) {
            MOSFETStruct = mPreferences.getString("mosfetstruct", "N");
        } else {
            MOSFETStruct = "N";
        }

        if (mPreferences.contains("mosfetpdfrom")) {
            // Values are stored as strings because onPause writes them with String.valueOf, for
            // example "0.0". Double.valueOf parses them back to the same number.
            MOSFETPdFrom = Double.valueOf(mPreferences.getString("mosfetpdfrom", "0"));
        } else {
            MOSFETPdFrom = 0.0;
        }

        if (mPreferences.contains("mosfetpdto")) {
            // The contains check makes the getString default unreachable, but both paths give the
            // same number, for example 2500.
            MOSFETPdTo = Double.valueOf(mPreferences.getString("mosfetpdto", "2500"));
        } else {
            MOSFETPdTo = 2500.0;
        }

        if (mPreferences.contains("mosfetvdsfrom")) {
            MOSFETVdsFrom = Double.valueOf(mPreferences.getString("mosfetvdsfrom", "0"));
        } else {
            MOSFETVdsFrom = 0.0;
        }

        if (mPreferences.contains("mosfetvdsto")) {
            MOSFETVdsTo = Double.valueOf(mPreferences.getString("mosfetvdsto", "4500"));
        } else {
            MOSFETVdsTo = 4500.0;
        }

        if (mPreferences.contains("mosfetvgsfrom")) {
            MOSFETVgsFrom = Double.valueOf(mPreferences.getString("mosfetvgsfrom", "0"));
        } else {
            MOSFETVgsFrom = 0.0;
        }

        if (mPreferences.contains("mosfetvgsto")) {
            MOSFETVgsTo = Double.valueOf(mPreferences.getString("mosfetvgsto", "120"));
        } else {
            MOSFETVgsTo = 120.0;
        }

        if (mPreferences.contains("mosfetidfrom")) {
            MOSFETIdFrom = Double.valueOf(mPreferences.getString("mosfetidfrom", "0"));
        } else {
            MOSFETIdFrom = 0.0;
        }

        if (mPreferences.contains("mosfetidto")) {
            MOSFETIdTo = Double.valueOf(mPreferences.getString("mosfetidto", "600"));
        } else {
            MOSFETIdTo = 600.0;
        }

        if (mPreferences.contains("mosfetcdfrom")) {
            MOSFETCdFrom = Double.valueOf(mPreferences.getString("mosfetcdfrom", "0"));
        } else {
            MOSFETCdFrom = 0.0;
        }

        if (mPreferences.contains("mosfetcdto")) {
            MOSFETCdTo = Double.valueOf(mPreferences.getString("mosfetcdto", "25000"));
        } else {
            MOSFETCdTo = 25000.0;
        }

        if (mPreferences.contains("mosfetrdsfrom")) {
            MOSFETRdsFrom = Double.valueOf(mPreferences.getString("mosfetrdsfrom", "0"));
        } else {
            MOSFETRdsFrom = 0.0;
        }

        if (mPreferences.contains("mosfetrdsto")) {
            MOSFETRdsTo = Double.valueOf(mPreferences.getString("mosfetrdsto", "1000"));
        } else {
            MOSFETRdsTo = 1000.0;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the current filter each time the activity leaves the foreground, so readprefs in a
        // later onCreate or onResume restores it.
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("mosfetstruct", MOSFETStruct);
        editor.putString("mosfetpdfrom", String.valueOf(MOSFETPdFrom));
        editor.putString("mosfetpdto", String.valueOf(MOSFETPdTo));
        editor.putString("mosfetvdsfrom", String.valueOf(MOSFETVdsFrom));
        editor.putString("mosfetvdsto", String.valueOf(MOSFETVdsTo));
        editor.putString("mosfetvgsfrom", String.valueOf(MOSFETVgsFrom));
        editor.putString("mosfetvgsto", String.valueOf(MOSFETVgsTo));
        editor.putString("mosfetidfrom", String.valueOf(MOSFETIdFrom));
        editor.putString("mosfetidto", String.valueOf(MOSFETIdTo));
        editor.putString("mosfetcdfrom", String.valueOf(MOSFETCdFrom));
        editor.putString("mosfetcdto", String.valueOf(MOSFETCdTo));
        editor.putString("mosfetrdsfrom", String.valueOf(MOSFETRdsFrom));
        editor.putString("mosfetrdsto", String.valueOf(MOSFETRdsTo));

        // apply writes to disk in the background and does not block the pause.
        editor.apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings may have changed in PreferencesActivity, which this screen opens from its menu,
        // so the theme and screen flags are read again on every resume.
        prefs = PreferenceManager.getDefaultSharedPreferences(FindMOSFETActivity.this);
        blackTheme = prefs.getBoolean("btheme", false);
        // Unlike onCreate, this branch can also clear the flag after the setting is turned off.
        if (prefs.getBoolean("screenon", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Restart the activity when the theme setting no longer matches the applied theme
        if (blackTheme & !isBlack | !blackTheme & isBlack) {
            // The new instance runs onCreate again, which reads "btheme" and applies the matching
            // theme before its views are inflated.
            Intent intent = new Intent(FindMOSFETActivity.this, getClass());
            finish();
            startActivity(intent);
        }
        // Reloads the fields from "transprefs". The edit texts are not refilled here, so they show
        // whatever they last held.
        readprefs();
    }

    @Override
    protected void onDestroy() {
        // Releases the handles from the last onFind. Each earlier call closed the db and cursor
        // that it replaced.
        super.onDestroy();
        // Handles replaced during the activity's life were already closed in onFind, so only the
        // current pair remains.
        if (cursor != null) cursor.close();
        if (db != null) db.close();
    }

    public void onFind() {
        // Maps query columns to row views by position. Each name must match an alias in the SELECT
        // below.
        String[] from = new String[]{"name", "pd", "vds", "vgs", "id", "cd", "rds"};
        int[] to = new int[]{R.id.textViewName, R.id.textViewPd, R.id.textViewVds,
                R.id.textViewVgs, R.id.textViewId, R.id.textViewCd, R.id.textViewRds};
        try {
            // A new helper is created and a database opened on every search. The previous handles
            // are kept in locals until the new adapter is in place.
            DBTransisrorsHelper dbHelper = new DBTransisrorsHelper(FindMOSFETActivity.this);
            Cursor oldCursor = cursor;
            SQLiteDatabase oldDb = db;
            db = dbHelper.getReadableDatabase();
            // The CASE expressions show a stored '0' as '-' in the list. The WHERE clause requires
            // every bound pair to hold at once. All thirteen arguments are bound as text in the
            // order of the ? marks, so adding a filter means adding a ? and an argument at the
            // same position.
            cursor = db.rawQuery("SELECT _id, name, " +
                    "CASE pd WHEN '0' THEN '-' ELSE pd END pd, " +
                    "CASE vds WHEN '0' THEN '-' ELSE vds END vds, " +
                    "CASE vgs WHEN '0' THEN '-' ELSE vgs END vgs, " +
                    "CASE id WHEN '0' THEN '-' ELSE id END id, " +
                    "CASE cd WHEN '0' THEN '-' ELSE cd END cd, " +
                    "CASE rds WHEN '0' THEN '-' ELSE rds END rds " +
                    "FROM mosfet " +
                    "WHERE" +
                    " (struct=?)" +
                    " AND (pd>=? AND pd<=?)" +
                    " AND (vds>=? AND vds<=?)" +
                    " AND (vgs>=? AND vgs<=?)" +
                    " AND (id>=? AND id<=?)" +
                    " AND (cd>=? AND cd<=?)" +
                    " AND (rds>=? AND rds<=?)" +
                    " ORDER BY name",
                    new String[]{
                            MOSFETStruct,
                            String.valueOf(MOSFETPdFrom),
                            String.valueOf(MOSFETPdTo),
                            String.valueOf(MOSFETVdsFrom),
                            String.valueOf(MOSFETVdsTo),
                            String.valueOf(MOSFETVgsFrom),
                            String.valueOf(MOSFETVgsTo),
                            String.valueOf(MOSFETIdFrom),
                            String.valueOf(MOSFETIdTo),
                            String.valueOf(MOSFETCdFrom),
                            String.valueOf(MOSFETCdTo),
                            String.valueOf(MOSFETRdsFrom),
                            String.valueOf(MOSFETRdsTo)
                    });

            // The count comes from the new cursor, so the label always matches the list it sits
            // beside.
            String strFound = String.valueOf(cursor.getCount()) + " " + getResources().getString(R.string.found);
            mTextViewColsFound.setText(strFound);
            SimpleCursorAdapter listAdapter = new SimpleCursorAdapter(FindMOSFETActivity.this,
                    R.layout.list_row_mosfet, cursor, from, to, 0);
            // SimpleCursorAdapter takes its item ids from the "_id" column, which is why _id is
            // selected even though it is never displayed.
            mListViewFindMOSFET.setAdapter(listAdapter);
            // The old handles are closed only after the new adapter replaces the one reading them.
            // Closing them first would leave the visible list on a closed cursor. If the query
            // throws SQLException, none of this runs: the old list and handles stay in use, and
            // the exception is swallowed.
            if (oldCursor != null) oldCursor.close();
            if (oldDb != null) oldDb.close();
        } catch (SQLException e) {

        }

        // The listener is rebuilt and reset on every search, but it does the same thing each time.
        AdapterView.OnItemClickListener onListClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(FindMOSFETActivity.this, MOSFETActivity.class);
                // l is the row's _id from the adapter, narrowed to int for the "MOSFETId" extra.
                intent.putExtra("MOSFETId", (int) l);
                startActivity(intent);
            }
        };
        mListViewFindMOSFET.setOnItemClickListener(onListClick);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared main menu, which holds the About and Preferences entries handled
        // below.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the two menu entries this screen knows by opening their activities. Every other
        // item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.menuAbout:
                Intent intentAbout = new Intent(FindMOSFETActivity.this, AboutActivity.class);
                startActivity(intentAbout);
                return true;
            case R.id.menuPreferences:
                Intent intentPrefs = new Intent(FindMOSFETActivity.this, PreferencesActivity.class);
                startActivity(intentPrefs);
                return true;
        }
        // Returns the superclass result for items not matched above, such as the Up button if the
        // action bar shows one.
        return super.onOptionsItemSelected(item);
    }

}
