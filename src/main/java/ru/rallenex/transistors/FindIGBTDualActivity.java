/*
 * Lets the user search a dual IGBT table by structure and by inclusive min/max ranges on five
 * columns, showing the matches in a list. onCreate loads saved values from the "transprefs"
 * preferences and puts them into the edit fields and radio buttons. It runs one search, then
 * attaches listeners so that each edit that parses as a number, and each radio click, updates the
 * matching field and calls onFind again. onFind builds a parameterized query, shows the hit count
 * and the rows, and a row tap opens IGBTDualActivity with that row's id. onPause writes the fields
 * back, and onResume reapplies display settings, restarts on a theme change and rereads the
 * values.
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
import android.widget.AdapterView.OnItemClickListener;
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

public class FindIGBTDualActivity extends AppCompatActivity {

    /**
     * Holds the structure filter, matched against the struct column as "NP", "NN" or "PP";
     * readprefs falls back to "NN".
     */
    private String IGBTDualStruct;
    /**
     * Inclusive lower and upper bounds for onFind, one pair per column. readprefs sets every one
     * of them before onFind first runs, so none is null when the query arguments are built.
     */
    private Double IGBTPcFrom, IGBTPcTo, IGBTVceFrom, IGBTVceTo, IGBTVcesatFrom, IGBTVcesatTo, IGBTVegFrom, IGBTVegTo, IGBTIcFrom, IGBTIcTo;
    /**
     * Database and cursor from the most recent successful onFind; each search replaces both, and
     * onDestroy closes the last pair.
     */
    private SQLiteDatabase db;
    private Cursor cursor;
    private ListView mListViewFindIGBTDual;
    private TextView mTextViewColsFound;
    /**
     * mPreferences is the private "transprefs" file holding the search bounds; prefs is the
     * default settings file read for the theme and screen-on options.
     */
    private SharedPreferences mPreferences, prefs;
    /**
     * isBlack records whether the dark theme was applied in onCreate, and blackTheme holds the
     * latest setting; onResume compares the two to detect a change.
     */
    private Boolean blackTheme, isBlack = false;

    /**
     * Each bound is stored as a string and parsed with Double.valueOf; a missing key gives the
     * built-in default. onPause writes the values with String.valueOf(Double), e.g. 4.3 becomes
     * "4.3", so they parse back to the same number.
     */
    private void readprefs() {
        if (mPreferences.contains("igbtdualstruct")) {
            IGBTDualStruct = mPreferences.getString("igbtdualstruct", "NN");
        } else {
            IGBTDualStruct = "NN";
        }
        if (mPreferences.contains("igbtdualpcfrom")) {
            IGBTPcFrom = Double.valueOf(mPreferences.getString("igbtdualpcfrom", "0.0"));
        } else {
            IGBTPcFrom = 0.0;
        }
        if (mPreferences.contains("igbtdualpcto")) {
            IGBTPcTo = Double.valueOf(mPreferences.getString("igbtdualpcto", "11500.0"));
        } else {
            IGBTPcTo = 11500.0;
        }
        if (mPreferences.contains("igbtdualvcefrom")) {
            IGBTVceFrom = Double.valueOf(mPreferences.getString("igbtdualvcefrom", "0.0"));
        } else {
            IGBTVceFrom = 0.0;
        }
        if (mPreferences.contains("igbtdualvceto")) {
            IGBTVceTo = Double.valueOf(mPreferences.getString("igbtdualvceto", "6500.0"));
        } else {
            IGBTVceTo = 6500.0;
        }
        if (mPreferences.contains("igbtdualvcesatfrom")) {
            IGBTVcesatFrom = Double.valueOf(mPreferences.getString("igbtdualvcesatfrom", "0.0"));
        } else {
            IGBTVcesatFrom = 0.0;
        }
        if (mPreferences.contains("igbtdualvcesatto")) {
            IGBTVcesatTo = Double.valueOf(mPreferences.getString("igbtdualvcesatto", "4.3"));
        } else {
            IGBTVcesatTo = 4.3;
        }
        if (mPreferences.contains("igbtdualvegfrom")) {
            IGBTVegFrom = Double.valueOf(mPreferences.getString("igbtdualvegfrom", "0.0"));
        } else {
            IGBTVegFrom = 0.0;
        }
        if (mPreferences.contains("igbtdualvegto")) {
            IGBTVegTo = Double.valueOf(mPreferences.getString("igbtdualvegto", "30.0"));
        } else {
            IGBTVegTo = 30.0;
        }
        if (mPreferences.contains("igbtdualicfrom")) {
            IGBTIcFrom = Double.valueOf(mPreferences.getString("igbtdualicfrom", "0.0"));
        } else {
            IGBTIcFrom = 0.0;
        }
        if (mPreferences.contains("igbtdualicto")) {
            IGBTIcTo = Double.valueOf(mPreferences.getString("igbtdualicto", "1500.0"));
        } else {
            IGBTIcTo = 1500.0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView, or the views would be
        // inflated with the default theme.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);
        if (blackTheme) {
            setTheme(R.style.AppThemeBlack);
            isBlack = true;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_igbtdual);
        // The system picks the orientation. A rotation recreates the activity, and onPause saves
        // the current bounds beforehand, so they survive.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // The screen-on setting is on by default, so the screen stays awake unless the user turns
        // it off.
        if (prefs.getBoolean("screenon", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The initialization callback is empty; the banner request below is built and loaded right
        // after.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // mPreferences must be assigned before readprefs reads from it, and readprefs must run
        // before the fields are filled below.
        mPreferences = getSharedPreferences("transprefs", Context.MODE_PRIVATE);
        readprefs();
        mListViewFindIGBTDual = findViewById(R.id.listViewFindIGBTDual);
        mTextViewColsFound = findViewById(R.id.textViewColsFound);
        EditText mEditTextIGBTPcFrom = findViewById(R.id.editTextPcFromInput);
        EditText mEditTextIGBTPcTo = findViewById(R.id.editTextPcToInput);
        EditText mEditTextIGBTVceFrom = findViewById(R.id.editTextVceFromInput);
        EditText mEditTextIGBTVceTo = findViewById(R.id.editTextVceToInput);
        EditText mEditTextIGBTVcesatFrom = findViewById(R.id.editTextVcesatFromInput);
        EditText mEditTextIGBTVcesatTo = findViewById(R.id.editTextVcesatToInput);
        EditText mEditTextIGBTVegFrom = findViewById(R.id.editTextVegFromInput);
        EditText mEditTextIGBTVegTo = findViewById(R.id.editTextVegToInput);
        EditText mEditTextIGBTIcFrom = findViewById(R.id.editTextIcFromInput);
        EditText mEditTextIGBTIcTo = findViewById(R.id.editTextIcToInput);
        final RadioButton radioButtonNPInput = findViewById(R.id.radioButtonNPInput);
        final RadioButton radioButtonNNInput = findViewById(R.id.radioButtonNNInput);
        final RadioButton radioButtonPPInput = findViewById(R.id.radioButtonPPInput);

        // The text is filled in before any TextWatcher is attached, so these calls do not each
        // start a search; one search runs afterwards.
        mEditTextIGBTPcFrom.setText(String.valueOf(IGBTPcFrom));
        mEditTextIGBTPcTo.setText(String.valueOf(IGBTPcTo));
        mEditTextIGBTVceFrom.setText(String.valueOf(IGBTVceFrom));
        mEditTextIGBTVceTo.setText(String.valueOf(IGBTVceTo));
        mEditTextIGBTVcesatFrom.setText(String.valueOf(IGBTVcesatFrom));
        mEditTextIGBTVcesatTo.setText(String.valueOf(IGBTVcesatTo));
        mEditTextIGBTVegFrom.setText(String.valueOf(IGBTVegFrom));
        mEditTextIGBTVegTo.setText(String.valueOf(IGBTVegTo));
        mEditTextIGBTIcFrom.setText(String.valueOf(IGBTIcFrom));
        mEditTextIGBTIcTo.setText(String.valueOf(IGBTIcTo));
        // A stored value other than the three cases matches nothing and leaves the radio buttons
        // as the layout defines them, while IGBTDualStruct keeps that stored value for the query.
        switch (IGBTDualStruct) {
            case "NP":
                radioButtonNPInput.setChecked(true);
                radioButtonNNInput.setChecked(false);
                radioButtonPPInput.setChecked(false);
                break;
            case "NN":
                radioButtonNPInput.setChecked(false);
                radioButtonNNInput.setChecked(true);
                radioButtonPPInput.setChecked(false);
                break;
            case "PP":
                radioButtonNPInput.setChecked(false);
                radioButtonNNInput.setChecked(false);
                radioButtonPPInput.setChecked(true);
                break;
        }

        // The first search runs with the restored values, so the list is filled before the user
        // edits anything.
        onFind();

        mEditTextIGBTPcFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Partial input such as "", "-" or "." fails to parse and is ignored. The field
                // keeps its last good value and the list is not refreshed; clearing "1500.0"
                // leaves IGBTIcTo at 1500.0 until a number is typed.
                try {
                    String NewText = charSequence.toString();
                    IGBTPcFrom = Double.parseDouble(NewText);
                    onFind();
                } catch (NumberFormatException ignored) {}
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Like the lower-bound watcher, each keystroke that gives a parseable number reruns the
        // whole query.
        mEditTextIGBTPcTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    String NewText = charSequence.toString();
                    IGBTPcTo = Double.parseDouble(NewText);
                    onFind();
                } catch (NumberFormatException ignored) {}
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEditTextIGBTVceFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    String NewText = charSequence.toString();
                    IGBTVceFrom = Double.parseDouble(NewText);
                    onFind();
                } catch (NumberFormatException ignored) {}
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEditTextIGBTVceTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    String NewText = charSequence.toString();
                    IGBTVceTo = Double.parseDouble(NewText);
                    onFind();
                } catch (NumberFormatException ignored) {}
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEditTextIGBTVcesatFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    String NewText = charSequence.toString();
                    IGBTVcesatFrom = Double.parseDouble(NewText);
                    onFind();
                } catch (NumberFormatException ignored) {}
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEditTextIGBTVcesatTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    String NewText = charSequence.toString();
                    IGBTVcesatTo = Double.parseDouble(NewText);
                    onFind();
                } catch (NumberFormatException ignored) {}
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEditTextIGBTVegFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    String NewText = charSequence.toString();
                    IGBTVegFrom = Double.parseDouble(NewText);
                    onFind();
                } catch (NumberFormatException ignored) {}
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEditTextIGBTVegTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    String NewText = charSequence.toString();
                    IGBTVegTo = Double.parseDouble(NewText);
                    onFind();
                } catch (NumberFormatException ignored) {}
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The current bounds are parsed with Double.parseDouble, which accepts forms such as "1e3"
        // (1000.0).
        mEditTextIGBTIcFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    String NewText = charSequence.toString();
                    IGBTIcFrom = Double.parseDouble(NewText);
                    onFind();
                } catch (NumberFormatException ignored) {}
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEditTextIGBTIcTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    String NewText = charSequence.toString();
                    // When this field is cleared, the query uses the last parsed value. Once the
                    // user leaves the screen, onPause saves that value, not the visible empty
                    // text.
                    IGBTIcTo = Double.parseDouble(NewText);
                    onFind();
                } catch (NumberFormatException ignored) {}
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // One listener serves all three buttons and tells them apart by view id.
        View.OnClickListener radioListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.radioButtonNPInput:
                        IGBTDualStruct = "NP";
                        break;
                    case R.id.radioButtonNNInput:
                        IGBTDualStruct = "NN";
                        break;
                    case R.id.radioButtonPPInput:
                        IGBTDualStruct = "PP";
                        break;
                }
                // The search reruns on every click, even when the button that was already selected
                // is clicked again.
                onFind();
            }
        };
        radioButtonNPInput.setOnClickListener(radioListener);
        radioButtonNNInput.setOnClickListener(radioListener);
        radioButtonPPInput.setOnClickListener(radioListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // apply writes asynchronously. readprefs in the next onResume still sees the new values,
        // because the in-memory preferences are updated at once.
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("igbtdualstruct", IGBTDualStruct);
        editor.putString("igbtdualpcfrom", String.valueOf(IGBTPcFrom));
        editor.putString("igbtdualpcto", String.valueOf(IGBTPcTo));
        editor.putString("igbtdualvcefrom", String.valueOf(IGBTVceFrom));
        editor.putString("igbtdualvceto", String.valueOf(IGBTVceTo));
        editor.putString("igbtdualvcesatfrom", String.valueOf(IGBTVcesatFrom));
        editor.putString("igbtdualvcesatto", String.valueOf(IGBTVcesatTo));
        editor.putString("igbtdualvegfrom", String.valueOf(IGBTVegFrom));
        editor.putString("igbtdualvegto", String.valueOf(IGBTVegTo));
        editor.putString("igbtdualicfrom", String.valueOf(IGBTIcFrom));
        editor.putString("igbtdualicto", String.valueOf(IGBTIcTo));
        editor.apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The settings are reread because they may have changed in PreferencesActivity while this
        // screen was in the background.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);
        // Checked again here because the setting may have changed in PreferencesActivity. The flag
        // is cleared when the setting is off.
        if (prefs.getBoolean("screenon", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Acts as an exclusive-or of the current setting and the applied theme. For example, with
        // isBlack false and blackTheme true, the first term is true, so the activity restarts and
        // onCreate applies the new theme.
        if ((blackTheme & !isBlack) | (!blackTheme & isBlack)) {
            // finish comes before startActivity, so the screen is replaced rather than stacked on
            // itself.
            Intent intent = new Intent(this, this.getClass());
            finish();
            startActivity(intent);
        }
        // This reloads the values onPause just saved. They equal the current fields, so the edit
        // texts stay consistent without being reset.
        readprefs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the pair from the last successful search is still open here, because earlier pairs
        // are closed inside onFind.
        if (cursor != null) cursor.close();
        if (db != null) db.close();
    }

    /**
     * Rebuilds the result list from the current field values. It is called from onCreate, from
     * every watcher that parses a number and from the radio listener.
     */
    public void onFind() {
        // Matched by position to toViews: name goes to textViewName, pc to textViewPc, and so on.
        // SimpleCursorAdapter also needs the _id column, which the SELECT supplies.
        String[] fromColumns = {"name", "pc", "vce", "vcesat", "veg", "ic"};
        int[] toViews = {R.id.textViewName, R.id.textViewPc, R.id.textViewVce, R.id.textViewVcesat, R.id.textViewVeg, R.id.textViewIc};
        // Eleven placeholders: the struct comes first, then a from/to pair for each column, in the
        // same order args is filled below.
        String selection = "(struct=?) AND " +
                "(pc>=? AND pc<=?) AND " +
                "(vce>=? AND vce<=?) AND " +
                "(vcesat>=? AND vcesat<=?) AND " +
                "(veg>=? AND veg<=?) AND " +
                "(ic>=? AND ic<=?)";
        String[] args = new String[11];

        // The CASE expressions show '-' in the list for any stored '0', and each keeps its
        // column's name, so the adapter's fromColumns still find it.
        String SelectSQL = "SELECT _id, name, " +
                "CASE pc WHEN '0' THEN '-' ELSE pc END pc, " +
                "CASE vce WHEN '0' THEN '-' ELSE vce END vce, " +
                "CASE vcesat WHEN '0' THEN '-' ELSE vcesat END vcesat, " +
                "CASE veg WHEN '0' THEN '-' ELSE veg END veg, " +
                "CASE ic WHEN '0' THEN '-' ELSE ic END ic " +
                "FROM igbtdual " +
                "WHERE " + selection + " " +
                "ORDER BY name";

        args[0] = IGBTDualStruct;
        // The bounds are bound as text from String.valueOf, e.g. 0.0 is passed as "0.0" and
        // 11500.0 as "11500.0".
        args[1] = String.valueOf(IGBTPcFrom);
        args[2] = String.valueOf(IGBTPcTo);
        args[3] = String.valueOf(IGBTVceFrom);
        args[4] = String.valueOf(IGBTVceTo);
        args[5] = String.valueOf(IGBTVcesatFrom);
        args[6] = String.valueOf(IGBTVcesatTo);
        args[7] = String.valueOf(IGBTVegFrom);
        args[8] = String.valueOf(IGBTVegTo);
        args[9] = String.valueOf(IGBTIcFrom);
        args[10] = String.valueOf(IGBTIcTo);
        try {
            // Every call opens a database and cursor through a new helper and stores them in db
            // and cursor, closing the previous pair once the list shows the new cursor. onDestroy
            // closes whichever pair was assigned last.
            DBTransisrorsHelper dbHelper = new DBTransisrorsHelper(this);
            // The previous pair is kept so it can be closed only after the list has switched to
            // the new cursor; closing it first would leave the adapter reading a closed cursor.
            Cursor oldCursor = cursor;
            SQLiteDatabase oldDb = db;
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(SelectSQL, args);

            // Shows the row count followed by the "found" string resource.
            String s = String.valueOf(cursor.getCount()) + " " + getResources().getString(R.string.found);
            mTextViewColsFound.setText(s);

            SimpleCursorAdapter listTransistorsAdapter = new SimpleCursorAdapter(this, R.layout.list_row_igbtdual, cursor, fromColumns, toViews, 0);
            mListViewFindIGBTDual.setAdapter(listTransistorsAdapter);
            if (oldCursor != null) oldCursor.close();
            if (oldDb != null) oldDb.close();
        } catch (SQLException ignored) {
        }

        // A new listener is set on each search. The id passed in is the row's _id value, narrowed
        // to int for the extra that IGBTDualActivity reads.
        OnItemClickListener itemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                Intent intent = new Intent(FindIGBTDualActivity.this, IGBTDualActivity.class);
                intent.putExtra("IGBTDualId", (int) id);
                startActivity(intent);
            }
        };
        mListViewFindIGBTDual.setOnItemClickListener(itemClickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items not handled here go to the superclass, which returns false for items it does not
        // know.
        switch (item.getItemId()) {
            case R.id.menuPreferences:
                startActivity(new Intent(FindIGBTDualActivity.this, PreferencesActivity.class));
                return true;
            case R.id.menuAbout:
                startActivity(new Intent(FindIGBTDualActivity.this, AboutActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
