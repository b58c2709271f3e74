/*
 * Searches a local SQLite table of JFET transistors by channel type and inclusive ranges of five
 * parameters, and lists the matches. readprefs loads the saved filter into fields, and onCreate
 * copies those fields into the input widgets before calling onFind. Each edit or radio click
 * updates one field and calls onFind again, which swaps in a new cursor and adapter. onPause
 * writes the fields back to the "transprefs" file. onResume reapplies the screen-on flag and
 * restarts the activity when the dark-theme setting has changed.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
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

public class FindJFETActivity extends AppCompatActivity {

    /**
     * Result of the latest successful query, backing the list adapter; onFind replaces it and
     * onDestroy closes it.
     */
    private Cursor cursor;
    /**
     * Database the current cursor was read from, kept open while the cursor is in use.
     */
    private SQLiteDatabase db;

    /**
     * Theme setting read from the default preferences on each create and resume.
     */
    private Boolean blackTheme;
    /**
     * Records whether the dark theme was actually applied in onCreate, so onResume can detect a
     * later change to the setting.
     */
    private Boolean isBlack = false;
    /**
     * Default shared preferences, used only for app-wide settings ("btheme", "screenon").
     */
    private SharedPreferences prefs;

    /**
     * Private "transprefs" file holding this screen's filter values, separate from the app
     * settings above.
     */
    private SharedPreferences mPreferences;

    /**
     * Channel type used as the struct query argument; the code sets it to "N" or "P", but a stored
     * value is used as is.
     */
    private String JFETStruct;
    /**
     * Inclusive lower and upper bounds for power, drain-source voltage, gate-source voltage, drain
     * current and drain-source resistance, in that pair order.
     */
    private Double JFETPdFrom, JFETPdTo, JFETVdsFrom, JFETVdsTo, JFETVgsFrom, JFETVgsTo, JFETIdFrom, JFETIdTo, JFETRdsFrom, JFETRdsTo;
    private ListView mListViewFindJFET;
    private TextView mTextViewColsFound;

    /**
     * mPreferences must be assigned before this is called. Values are stored as strings (see
     * onPause) and parsed back to Double. A missing key falls back to a wide default range, such
     * as 0.0 to 1200.0 for Vds. Any key that is present is parsed as stored.
     */
    private void readprefs() {
        if (mPreferences.contains("jfetstruct")) {
            JFETStruct = mPreferences.getString("jfetstruct", "N");
        } else JFETStruct = "N";
        if (mPreferences.contains("jfetpdfrom")) {
            JFETPdFrom = Double.valueOf(mPreferences.getString("jfetpdfrom", "0.0"));
        } else JFETPdFrom = 0.0;
        if (mPreferences.contains("jfetpdto")) {
            JFETPdTo = Double.valueOf(mPreferences.getString("jfetpdto", "70.0"));
        } else JFETPdTo = 70.0;
        if (mPreferences.contains("jfetvdsfrom")) {
            JFETVdsFrom = Double.valueOf(mPreferences.getString("jfetvdsfrom", "0.0"));
        } else JFETVdsFrom = 0.0;
        if (mPreferences.contains("jfetvdsto")) {
            JFETVdsTo = Double.valueOf(mPreferences.getString("jfetvdsto", "1200.0"));
        } else JFETVdsTo = 1200.0;
        if (mPreferences.contains("jfetvgsfrom")) {
            JFETVgsFrom = Double.valueOf(mPreferences.getString("jfetvgsfrom", "0.0"));
        } else JFETVgsFrom = 0.0;
        if (mPreferences.contains("jfetvgsto")) {
            JFETVgsTo = Double.valueOf(mPreferences.getString("jfetvgsto", "55.0"));
        } else JFETVgsTo = 55.0;
        if (mPreferences.contains("jfetidfrom")) {
            JFETIdFrom = Double.valueOf(mPreferences.getString("jfetidfrom", "0.0"));
        } else JFETIdFrom = 0.0;
        if (mPreferences.contains("jfetidto")) {
            JFETIdTo = Double.valueOf(mPreferences.getString("jfetidto", "24.0"));
        } else JFETIdTo = 24.0;
        if (mPreferences.contains("jfetrdsfrom")) {
            JFETRdsFrom = Double.valueOf(mPreferences.getString("jfetrdsfrom", "0.0"));
        } else JFETRdsFrom = 0.0;
        if (mPreferences.contains("jfetrdsto")) {
            JFETRdsTo = Double.valueOf(mPreferences.getString("jfetrdsto", "100000.0"));
        } else JFETRdsTo = 100000.0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be chosen before super.onCreate and setContentView, or the layout would
        // inflate with the default theme.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);
        if (blackTheme) {
            setTheme(R.style.AppThemeBlack);
            isBlack = true;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_jfet);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        if (prefs.getBoolean("screenon", true))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Filter storage is opened only after the layout is set, and readprefs depends on it.
        mPreferences = getSharedPreferences("transprefs", MODE_PRIVATE);

        readprefs();

        mListViewFindJFET = findViewById(R.id.listViewFindJFET);
        mTextViewColsFound = findViewById(R.id.textViewColsFound);

        EditText editTextPdFrom = findViewById(R.id.editTextPdFromInput);
        EditText editTextPdTo = findViewById(R.id.editTextPdToInput);
        EditText editTextVdsFrom = findViewById(R.id.editTextVdsFromInput);
        EditText editTextVdsTo = findViewById(R.id.editTextVdsToInput);
        EditText editTextVgsFrom = findViewById(R.id.editTextVgsFromInput);
        EditText editTextVgsTo = findViewById(R.id.editTextVgsToInput);
        EditText editTextIdFrom = findViewById(R.id.editTextIdFromInput);
        EditText editTextIdTo = findViewById(R.id.editTextIdToInput);
        EditText editTextRdsFrom = findViewById(R.id.editTextRdsFromInput);
        EditText editTextRdsTo = findViewById(R.id.editTextRdsToInput);

        RadioButton radioButtonN = findViewById(R.id.radioButtonNInput);
        RadioButton radioButtonP = findViewById(R.id.radioButtonPInput);

        // Fields are copied to the widgets before any TextWatcher is attached, so these setText
        // calls do not trigger searches.
        editTextPdFrom.setText(String.valueOf(JFETPdFrom));
        editTextPdTo.setText(String.valueOf(JFETPdTo));
        editTextVdsFrom.setText(String.valueOf(JFETVdsFrom));
        editTextVdsTo.setText(String.valueOf(JFETVdsTo));
        editTextVgsFrom.setText(String.valueOf(JFETVgsFrom));
        editTextVgsTo.setText(String.valueOf(JFETVgsTo));
        editTextIdFrom.setText(String.valueOf(JFETIdFrom));
        editTextIdTo.setText(String.valueOf(JFETIdTo));
        editTextRdsFrom.setText(String.valueOf(JFETRdsFrom));
        editTextRdsTo.setText(String.valueOf(JFETRdsTo));

        // A stored value other than "N" or "P" matches neither case and leaves both buttons as the
        // layout defines them.
        switch (JFETStruct) {
            case "N":
                radioButtonN.setChecked(true);
                radioButtonP.setChecked(false);
                break;
            case "P":
                radioButtonP.setChecked(true);
                radioButtonN.setChecked(false);
                break;
        }

        // Runs the first search explicitly, because the listeners below are not yet attached and
        // so no edit has fired one.
        onFind();

        editTextPdFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke. Text that does not parse as a double, such as an empty
                // field, "-" or ".", throws and is ignored. The field then keeps its previous
                // bound and no search runs. Clearing the box therefore leaves the old limit in
                // effect until a valid number is typed.
                try {
                    JFETPdFrom = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException ignored) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editTextPdTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same handling as the lower Pd bound: only text that parses updates the field and
                // triggers a search.
                try {
                    JFETPdTo = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException ignored) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editTextVdsFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    JFETVdsFrom = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException ignored) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editTextVdsTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    JFETVdsTo = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException ignored) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editTextVgsFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    JFETVgsFrom = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException ignored) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editTextVgsTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    JFETVgsTo = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException ignored) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editTextIdFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    JFETIdFrom = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException ignored) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editTextIdTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    JFETIdTo = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException ignored) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editTextRdsFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    JFETRdsFrom = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException ignored) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editTextRdsTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    JFETRdsTo = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException ignored) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // One listener serves both radio buttons and picks the channel type by view id. A search
        // runs after every click, even if the type did not change.
        View.OnClickListener radioButtonsListener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.radioButtonNInput:
                        JFETStruct = "N";
                        break;
                    case R.id.radioButtonPInput:
                        JFETStruct = "P";
                        break;
                }
                onFind();
            }
        };

        radioButtonN.setOnClickListener(radioButtonsListener);
        radioButtonP.setOnClickListener(radioButtonsListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every bound is saved as its String.valueOf text, which readprefs parses back with
        // Double.valueOf. apply writes asynchronously, so pausing does not wait on disk.
        SharedPreferences.Editor ed = mPreferences.edit();
        ed.putString("jfetstruct", JFETStruct);
        ed.putString("jfetpdfrom", String.valueOf(JFETPdFrom));
        ed.putString("jfetpdto", String.valueOf(JFETPdTo));
        ed.putString("jfetvdsfrom", String.valueOf(JFETVdsFrom));
        ed.putString("jfetvdsto", String.valueOf(JFETVdsTo));
        ed.putString("jfetvgsfrom", String.valueOf(JFETVgsFrom));
        ed.putString("jfetvgsto", String.valueOf(JFETVgsTo));
        ed.putString("jfetidfrom", String.valueOf(JFETIdFrom));
        ed.putString("jfetidto", String.valueOf(JFETIdTo));
        ed.putString("jfetrdsfrom", String.valueOf(JFETRdsFrom));
        ed.putString("jfetrdsto", String.valueOf(JFETRdsTo));
        ed.apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings are read again because they may have been changed in the preferences screen
        // opened from the menu.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);

        if (prefs.getBoolean("screenon", true))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Restart the activity when the theme setting no longer matches the applied theme
        if (blackTheme & !isBlack | !blackTheme & isBlack) {
            // Finishing and restarting with the same class creates a fresh instance whose onCreate
            // applies the new theme.
            Intent intent = new Intent(this, getClass());
            finish();
            startActivity(intent);
        }

        // Reloads the filter fields from the file that onPause just wrote. The widgets are not
        // refreshed here, so both show the same values only while the two stay in sync.
        readprefs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the resources of the last successful search. Earlier cursors and databases were
        // already closed inside onFind.
        if (cursor != null) cursor.close();
        if (db != null) db.close();
    }

    /**
     * Rebuilds the result list from the current filter fields, so callers only need to update a
     * field and then call this. It also re-registers the item click handler on each call.
     */
    public void onFind() {
        // Each entry pairs by index with toViews, for example "vds" fills R.id.textViewVds. The
        // names must match the aliases produced in columns.
        String[] fromColumns = new String[]{"name", "pd", "vds", "vgs", "id", "rds"};
        // Each CASE shows a stored '0' as '-' in the list and keeps the original column name as
        // its alias. The adapter can therefore bind by plain name. "_id" is selected because
        // cursor adapters require that column.
        String[] columns = new String[]{"_id", "name", "CASE pd WHEN '0' THEN '-' ELSE pd END pd",
                "CASE vds WHEN '0' THEN '-' ELSE vds END vds",
                "CASE vgs WHEN '0' THEN '-' ELSE vgs END vgs",
                "CASE id WHEN '0' THEN '-' ELSE id END id",
                "CASE rds WHEN '0' THEN '-' ELSE rds END rds"};
        int[] toViews = new int[]{R.id.textViewName, R.id.textViewPd, R.id.textViewVds, R.id.textViewVgs, R.id.textViewId, R.id.textViewRds};

        try {
            DBTransisrorsHelper transisrorsDatabaseHelper = new DBTransisrorsHelper(FindJFETActivity.this);
            // The previous cursor and database stay open until the new adapter is installed, so
            // the list is never left bound to a closed cursor.
            Cursor oldCursor = cursor;
            SQLiteDatabase oldDb = db;
            db = transisrorsDatabaseHelper.getReadableDatabase();
            String JFETFind =
                    "SELECT " + TextUtils.join(", ", columns) + " FROM jfet " +
                            "WHERE (struct=?) AND (pd>=? AND pd<=?) AND (vds>=? AND vds<=?) AND (vgs>=? AND vgs<=?) " +
                            "AND (id>=? AND id<=?) AND (rds>=? AND rds<=?) ORDER BY name";

            // Arguments follow the placeholder order: type, then a from and to value for each
            // parameter. With the default Pd range this passes "0.0" and "70.0", so rows with 0 ≤
            // pd ≤ 70 match.
            cursor = db.rawQuery(JFETFind, new String[]{JFETStruct, String.valueOf(JFETPdFrom), String.valueOf(JFETPdTo),
                    String.valueOf(JFETVdsFrom), String.valueOf(JFETVdsTo), String.valueOf(JFETVgsFrom), String.valueOf(JFETVgsTo),
                    String.valueOf(JFETIdFrom), String.valueOf(JFETIdTo), String.valueOf(JFETRdsFrom), String.valueOf(JFETRdsTo)});

            // The count covers every matching row, for example 12 rows gives "12 " followed by the
            // localized found string.
            String textFound = cursor.getCount() + " " + getResources().getString(R.string.found);
            mTextViewColsFound.setText(textFound);

            SimpleCursorAdapter adapter = new SimpleCursorAdapter(FindJFETActivity.this, R.layout.list_row_jfet, cursor, fromColumns, toViews, 0);
            mListViewFindJFET.setAdapter(adapter);
            // Released only after setAdapter succeeds. If the query throws, the count text and
            // list keep showing the previous result.
            if (oldCursor != null) oldCursor.close();
            if (oldDb != null) oldDb.close();

        } catch (SQLException ignored) {
        }

        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FindJFETActivity.this, JFETActivity.class);
                // The row id is the _id column of the clicked row, narrowed to int for the detail
                // screen.
                intent.putExtra("JFETId", (int) id);
                startActivity(intent);
            }
        };

        mListViewFindJFET.setOnItemClickListener(itemClickListener);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both this screen and the main screen inflate the same menu resource, main_menu.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles only the about and preferences entries; any other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.menuAbout:
                Intent intentAboutActivity = new Intent(FindJFETActivity.this, AboutActivity.class);
                startActivity(intentAboutActivity);
                return true;
            case R.id.menuPreferences:
                Intent intentPreferencesActivity = new Intent(FindJFETActivity.this, PreferencesActivity.class);
                startActivity(intentPreferencesActivity);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
