/*
 * Lets the user filter a table of dual silicon bipolar transistors in the bundled SQLite database
 * and lists the matches. Filtering is by structure (NN, NP or PP) and by inclusive min/max ranges
 * for six parameters. onCreate loads the saved filter from the "transprefs" file through
 * readprefs, fills the inputs and runs onFind once. Each edit field and radio button then updates
 * one field and calls onFind again, which swaps in a new cursor and closes the previous one.
 * onPause writes the filter back; onResume restarts the activity if the theme setting changed and
 * reloads the filter. onDestroy closes the last cursor and database.
 */
package ru.rallenex.transistors;

import android.content.Context;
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

public class FindBJTSiDualActivity extends AppCompatActivity {

    /**
     * Theme flag as last read from the default preferences; onResume compares it with isBlack to
     * detect a change made while this screen was away.
     */
    private Boolean blackTheme;
    /**
     * Records whether the black theme was really applied in onCreate; it stays fixed for the life
     * of this instance.
     */
    private Boolean isBlack = false;
    /**
     * Database and cursor behind the list currently on screen. The adapter reads rows lazily from
     * this cursor, so it must stay open until onFind replaces it or onDestroy closes it.
     */
    private SQLiteDatabase db;
    private Cursor cursor;
    /**
     * The private "transprefs" file that holds the filter values; prefs below is the default
     * preferences file with the theme and screen-on switches.
     */
    private SharedPreferences mPreferences;
    private SharedPreferences prefs;
    /**
     * Structure code matched against the struct column; the radio buttons set it to "NP", "NN" or
     * "PP", and "NN" is used when nothing is saved.
     */
    private String BJTSiDualStruct;
    /**
     * Lower and upper bounds of the six parameter ranges; each pair becomes an inclusive
     * BETWEEN-style test in onFind's WHERE clause.
     */
    private Double BJTSiPcFrom;
    private Double BJTSiPcTo;
    private Double BJTSiVceFrom;
    private Double BJTSiVceTo;
    private Double BJTSiVcbFrom;
    private Double BJTSiVcbTo;
    private Double BJTSiIcFrom;
    private Double BJTSiIcTo;
    private Double BJTSiFtFrom;
    private Double BJTSiFtTo;
    private Double BJTSiHfeFrom;
    private Double BJTSiHfeTo;
    private ListView mListViewFindBJTSiDual;
    private TextView mTextViewColsFound;

    /**
     * Loads every filter field from transprefs. Values are stored as strings, because onPause
     * writes them with String.valueOf, and are parsed back with Double.valueOf. When a key is
     * absent, the branch assigns the same default that the getString fallback would give.
     */
    private void readprefs() {
        // On a first run nothing is stored, so the filter becomes NN with Pc 0.0–420.0, Vcb and
        // Vce 0.0–2200.0, Ic 0.0–25.0, Ft 0.0–11000.0 and hfe 0.0–15000.0.
        if (!mPreferences.contains("bjtsidualstruct")) {
            BJTSiDualStruct = "NN";
        } else {
            BJTSiDualStruct = mPreferences.getString("bjtsidualstruct", "NN");
        }
        if (!mPreferences.contains("bjtsidualpcfrom")) {
            BJTSiPcFrom = 0.0;
        } else {
            // A value saved as "420.0" parses back to 420.0, so a round trip through onPause and
            // readprefs leaves the filter unchanged.
            BJTSiPcFrom = Double.valueOf(mPreferences.getString("bjtsidualpcfrom", "0.0"));
        }
        if (!mPreferences.contains("bjtsidualpcto")) {
            BJTSiPcTo = 420.0;
        } else {
            BJTSiPcTo = Double.valueOf(mPreferences.getString("bjtsidualpcto", "420.0"));
        }
        if (!mPreferences.contains("bjtsidualvcbfrom")) {
            BJTSiVcbFrom = 0.0;
        } else {
            BJTSiVcbFrom = Double.valueOf(mPreferences.getString("bjtsidualvcbfrom", "0.0"));
        }
        if (!mPreferences.contains("bjtsidualvcbto")) {
            BJTSiVcbTo = 2200.0;
        } else {
            BJTSiVcbTo = Double.valueOf(mPreferences.getString("bjtsidualvcbto", "2200.0"));
        }
        if (!mPreferences.contains("bjtsidualvcefrom")) {
            BJTSiVceFrom = 0.0;
        } else {
            BJTSiVceFrom = Double.valueOf(mPreferences.getString("bjtsidualvcefrom", "0.0"));
        }
        if (!mPreferences.contains("bjtsidualvceto")) {
            BJTSiVceTo = 2200.0;
        } else {
            BJTSiVceTo = Double.valueOf(mPreferences.getString("bjtsidualvceto", "2200.0"));
        }
        if (!mPreferences.contains("bjtsidualicfrom")) {
            BJTSiIcFrom = 0.0;
        } else {
            BJTSiIcFrom = Double.valueOf(mPreferences.getString("bjtsidualicfrom", "0.0"));
        }
        if (!mPreferences.contains("bjtsidualicto")) {
            BJTSiIcTo = 25.0;
        } else {
            BJTSiIcTo = Double.valueOf(mPreferences.getString("bjtsidualicto", "25.0"));
        }
        if (!mPreferences.contains("bjtsidualftfrom")) {
            BJTSiFtFrom = 0.0;
        } else {
            BJTSiFtFrom = Double.valueOf(mPreferences.getString("bjtsidualftfrom", "0.0"));
        }
        if (!mPreferences.contains("bjtsidualftto")) {
            BJTSiFtTo = 11000.0;
        } else {
            BJTSiFtTo = Double.valueOf(mPreferences.getString("bjtsidualftto", "11000.0"));
        }
        if (!mPreferences.contains("bjtsidualhfefrom")) {
            BJTSiHfeFrom = 0.0;
        } else {
            BJTSiHfeFrom = Double.valueOf(mPreferences.getString("bjtsidualhfefrom", "0.0"));
        }
        if (!mPreferences.contains("bjtsidualhfeto")) {
            BJTSiHfeTo = 15000.0;
        } else {
            BJTSiHfeTo = Double.valueOf(mPreferences.getString("bjtsidualhfeto", "15000.0"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be chosen before super.onCreate and setContentView so that the layout is
        // inflated with it; setting it later would have no effect on the views.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);
        if (blackTheme) {
            setTheme(R.style.AppThemeBlack);
            isBlack = true;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_bjtsi_dual);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Keep-screen-on is enabled unless the user has switched it off; the preference defaults
        // to true.
        if (prefs.getBoolean("screenon", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // The initialization callback does nothing, and the ad request below is sent without
        // waiting for it to complete.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // readprefs has to run before the edit fields are filled, because setText below shows the
        // field values it loads.
        mPreferences = getSharedPreferences("transprefs", Context.MODE_PRIVATE);
        readprefs();

        mListViewFindBJTSiDual = findViewById(R.id.listViewFindBJTSiDual);
        mTextViewColsFound = findViewById(R.id.textViewColsFound);
        EditText editTextPCF = findViewById(R.id.editTextPcFromInput);
        EditText editTextPCT = findViewById(R.id.editTextPcToInput);
        EditText editTextVceF = findViewById(R.id.editTextVceFromInput);
        EditText editTextVceT = findViewById(R.id.editTextVceToInput);
        EditText editTextVcbF = findViewById(R.id.editTextVcbFromInput);
        EditText editTextVcbT = findViewById(R.id.editTextVcbToInput);
        EditText editTextIcF = findViewById(R.id.editTextIcFromInput);
        EditText editTextIcT = findViewById(R.id.editTextIcToInput);
        EditText editTextFtF = findViewById(R.id.editTextFtFromInput);
        EditText editTextFtT = findViewById(R.id.editTextFtToInput);
        EditText editTextHFEF = findViewById(R.id.editTextHfeFromInput);
        EditText editTextHFET = findViewById(R.id.editTextHfeToInput);
        RadioButton button_np = findViewById(R.id.radioButtonNPInput);
        RadioButton button_nn = findViewById(R.id.radioButtonNNInput);
        RadioButton button_pp = findViewById(R.id.radioButtonPPInput);
        // The texts are set before any TextWatcher is attached, so filling the twelve fields does
        // not fire twelve queries; the single onFind call below produces the first list.
        editTextPCF.setText(String.valueOf(BJTSiPcFrom));
        editTextPCT.setText(String.valueOf(BJTSiPcTo));
        editTextVceF.setText(String.valueOf(BJTSiVceFrom));
        editTextVceT.setText(String.valueOf(BJTSiVceTo));
        editTextVcbF.setText(String.valueOf(BJTSiVcbFrom));
        editTextVcbT.setText(String.valueOf(BJTSiVcbTo));
        editTextIcF.setText(String.valueOf(BJTSiIcFrom));
        editTextIcT.setText(String.valueOf(BJTSiIcTo));
        editTextFtF.setText(String.valueOf(BJTSiFtFrom));
        editTextFtT.setText(String.valueOf(BJTSiFtTo));
        editTextHFEF.setText(String.valueOf(BJTSiHfeFrom));
        editTextHFET.setText(String.valueOf(BJTSiHfeTo));
        // Checks the radio button that matches the saved structure. An unexpected stored value
        // checks none here, yet onFind still queries with that string.
        switch (BJTSiDualStruct) {
            case "NP":
                button_np.setChecked(true);
                button_nn.setChecked(false);
                button_pp.setChecked(false);
                break;
            case "NN":
                button_np.setChecked(false);
                button_nn.setChecked(true);
                button_pp.setChecked(false);
                break;
            case "PP":
                button_np.setChecked(false);
                button_nn.setChecked(false);
                button_pp.setChecked(true);
                break;
            default:
                break;
        }

        // Builds the first result list from the loaded filter before any user input arrives.
        onFind();

        editTextPCF.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit re-parses the whole field. Text that is not a number, such as "" or
                // "-", throws, and the catch keeps the previous bound without re-querying. For
                // example, deleting "420.0" down to an empty field leaves BJTSiPcTo at 420.0.
                // Exponent forms are accepted, so "1e3" becomes 1000.0.
                try {
                    BJTSiPcFrom = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        editTextPCT.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // As with the lower bound, only text that parses changes BJTSiPcTo and
                    // refreshes the list; the same pattern repeats for each field below.
                    BJTSiPcTo = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        editTextVceF.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Vce lower bound; note that the Vce fields feed the Vce pair of placeholders,
                    // which onFind orders after Vcb.
                    BJTSiVceFrom = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        editTextVceT.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    BJTSiVceTo = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        editTextVcbF.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Vcb lower bound, bound to the first range after Pc in onFind's argument
                    // array.
                    BJTSiVcbFrom = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        editTextVcbT.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    BJTSiVcbTo = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        editTextIcF.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Collector current lower bound; intermediate text such as "0." still parses
                    // as 0.0 and triggers a query.
                    BJTSiIcFrom = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        editTextIcT.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    BJTSiIcTo = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        editTextFtF.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    BJTSiFtFrom = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        editTextFtT.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Ft upper bound; each parsed change immediately re-runs the query, so one
                    // query runs per keystroke.
                    BJTSiFtTo = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        editTextHFEF.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    BJTSiHfeFrom = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        editTextHFET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // hfe upper bound, the last of the twelve numeric placeholders in onFind.
                    BJTSiHfeTo = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // One listener serves all three radio buttons and picks the structure by the clicked
        // view's id. The stored value is the same string that the onCreate switch and the SQL
        // struct test expect.
        View.OnClickListener radioButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.radioButtonNPInput:
                        BJTSiDualStruct = "NP";
                        break;
                    case R.id.radioButtonNNInput:
                        BJTSiDualStruct = "NN";
                        break;
                    case R.id.radioButtonPPInput:
                        BJTSiDualStruct = "PP";
                        break;
                    default:
                        break;
                }
                // Runs even for an id that matches no case, which simply repeats the query with
                // the unchanged structure.
                onFind();
            }
        };

        button_np.setOnClickListener(radioButtonClickListener);
        button_nn.setOnClickListener(radioButtonClickListener);
        button_pp.setOnClickListener(radioButtonClickListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the filter whenever the screen is left, including for the detail screen, the
        // preferences screen or the theme restart in onResume. This lets readprefs restore exactly
        // what the user typed.
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("bjtsidualstruct", BJTSiDualStruct);
        editor.putString("bjtsidualpcfrom", String.valueOf(BJTSiPcFrom));
        editor.putString("bjtsidualpcto", String.valueOf(BJTSiPcTo));
        editor.putString("bjtsidualvcefrom", String.valueOf(BJTSiVceFrom));
        editor.putString("bjtsidualvceto", String.valueOf(BJTSiVceTo));
        editor.putString("bjtsidualvcbfrom", String.valueOf(BJTSiVcbFrom));
        editor.putString("bjtsidualvcbto", String.valueOf(BJTSiVcbTo));
        editor.putString("bjtsidualicfrom", String.valueOf(BJTSiIcFrom));
        editor.putString("bjtsidualicto", String.valueOf(BJTSiIcTo));
        editor.putString("bjtsidualftfrom", String.valueOf(BJTSiFtFrom));
        editor.putString("bjtsidualftto", String.valueOf(BJTSiFtTo));
        editor.putString("bjtsidualhfefrom", String.valueOf(BJTSiHfeFrom));
        editor.putString("bjtsidualhfeto", String.valueOf(BJTSiHfeTo));
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the readprefs call in onResume already sees these values.
        editor.apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read because PreferencesActivity, opened from the menu, may have changed the theme or
        // screen-on setting while this activity was paused.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);
        if (prefs.getBoolean("screenon", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The non-short-circuit & and | evaluate to true exactly when blackTheme differs from
        // isBlack. For example, a screen started light (isBlack false) with black now enabled
        // gives true & true, which triggers the restart.
        if (blackTheme & !isBlack | !blackTheme & isBlack) {
            // A fresh instance of the same class is started so that its onCreate applies the new
            // theme before inflating; finish removes the one with the old theme.
            Intent intent = new Intent(this, getClass());
            finish();
            startActivity(intent);
        }
        // Reloads the filter fields from transprefs; after onPause these match what the edit
        // fields already show.
        readprefs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes only the handles of the last query; every earlier pair was closed inside onFind.
        if (cursor != null) cursor.close();
        if (db != null) db.close();
    }

    /**
     * Runs the filtered query, replaces the list adapter and updates the "found" count. It is
     * called once from onCreate and again on every accepted edit or radio click.
     */
    public void onFind() {
        // Both ends of each range are inclusive, so with Pc 0.0–420.0 a row whose pc is exactly
        // 420 is listed. The CASE expressions show a stored '0' as '-' in the result columns. The
        // thirteen placeholders are filled in the order of the array passed to rawQuery.
        String query = "SELECT _id, name," +
                " CASE pc WHEN '0' THEN '-' ELSE pc END pc," +
                " CASE vcb WHEN '0' THEN '-' ELSE vcb END vcb," +
                " CASE vce WHEN '0' THEN '-' ELSE vce END vce," +
                " CASE ic WHEN '0' THEN '-' ELSE ic END ic," +
                " CASE ft WHEN '0' THEN '-' ELSE ft END ft," +
                " CASE hfe WHEN '0' THEN '-' ELSE hfe END hfe" +
                " FROM bjtsidual WHERE (struct=?)" +
                " AND (pc>=? AND pc<=?)" +
                " AND (vcb>=? AND vcb<=?)" +
                " AND (vce>=? AND vce<=?)" +
                " AND (ic>=? AND ic<=?)" +
                " AND (ft>=? AND ft<=?)" +
                " AND (hfe>=? AND hfe<=?)" +
                " ORDER BY name";
        // cols and views are paired by index: name goes to textViewName, pc to textViewPc, and so
        // on through hfe.
        String[] cols = new String[]{"name", "pc", "vcb", "vce", "ic", "ft", "hfe"};
        int[] views = new int[]{R.id.textViewName, R.id.textViewPc,
                R.id.textViewVcb, R.id.textViewVce, R.id.textViewIc,
                R.id.textViewFt, R.id.textViewHfe};

        try {
            DBTransisrorsHelper dbHelper = new DBTransisrorsHelper(this);
            // The old handles are kept so that the list keeps its current adapter until the new
            // one is set. They are closed only after setAdapter, so the list never reads from a
            // closed cursor.
            Cursor oldCursor = cursor;
            SQLiteDatabase oldDb = db;
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(query, new String[]{BJTSiDualStruct,
                            String.valueOf(BJTSiPcFrom), String.valueOf(BJTSiPcTo),
                            String.valueOf(BJTSiVcbFrom), String.valueOf(BJTSiVcbTo),
                            String.valueOf(BJTSiVceFrom), String.valueOf(BJTSiVceTo),
                            String.valueOf(BJTSiIcFrom), String.valueOf(BJTSiIcTo),
                            String.valueOf(BJTSiFtFrom), String.valueOf(BJTSiFtTo),
                            String.valueOf(BJTSiHfeFrom), String.valueOf(BJTSiHfeTo)});
            // Shows the number of matching rows followed by the localized "found" text, for
            // example "12 found".
            String sTextViewColsFound = cursor.getCount() + " " +
                    getResources().getString(R.string.found);
            mTextViewColsFound.setText(sTextViewColsFound);
            // SimpleCursorAdapter needs a column named _id, which the query selects. Flags 0 means
            // the adapter does not register to requery on its own.
            SimpleCursorAdapter listAdapter = new SimpleCursorAdapter(this, R.layout.list_row_bjtsidual, cursor, cols, views, 0);
            mListViewFindBJTSiDual.setAdapter(listAdapter);
            if (oldCursor != null) oldCursor.close();
            if (oldDb != null) oldDb.close();
        } catch (SQLException ignored) {

        }

        // Recreated and reattached on every call, replacing the previous listener. The id given by
        // the cursor-backed adapter is the row's _id, which is passed to the detail screen as
        // "bjtsidualId".
        AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FindBJTSiDualActivity.this, BJTSiDualActivity.class);
                intent.putExtra("bjtsidualId", (int) id);
                startActivity(intent);
            }
        };

        mListViewFindBJTSiDual.setOnItemClickListener(listViewItemClickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuAbout:
                startActivity(new Intent(this, AboutActivity.class));
                return true;
            case R.id.menuPreferences:
                startActivity(new Intent(this, PreferencesActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
