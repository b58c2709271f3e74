/*
 * Searches the mosfetdual table of the app's SQLite database for dual MOSFETs that match the
 * chosen structure code and whose six parameters fall inside inclusive from/to ranges, then lists
 * the matches by name with a count. The structure code and twelve bounds live in fields. readprefs
 * fills them from the private transprefs store, onCreate copies them into the form, the text
 * watchers and the radio-button listener update them on each edit before calling onFind, and
 * onPause writes them back. onFind swaps in a new open database and cursor on every run, and
 * onDestroy closes the last pair. onResume rereads the theme and screen settings from the default
 * preferences and recreates the activity when the theme no longer matches the one it was built
 * with.
 */
package ru.rallenex.transistors;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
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

public class FindMOSFETDualActivity extends AppCompatActivity{

    /**
     * Database and cursor behind the current list. The cursor must stay open while the adapter
     * shows it, so these are closed only when onFind replaces them or in onDestroy.
     */
    private SQLiteDatabase db;
    private Cursor cursor;
    private ListView mListViewFindMOSFETDual;
    private TextView mTextViewColsFound;

    /**
     * Structure code bound as the first query argument. The radio buttons set it to NP, NN or PP,
     * and readprefs falls back to NN.
     */
    private String MOSFETDualStruct;
    /**
     * Inclusive lower and upper bounds for each searched column. They are passed to the query as
     * strings in the order pd, vds, vgs, id, cd, rds, with each column's from value before its to
     * value.
     */
    private Double MOSFETPdFrom, MOSFETPdTo;
    private Double MOSFETVdsFrom, MOSFETVdsTo;
    private Double MOSFETVgsFrom, MOSFETVgsTo;
    private Double MOSFETIdFrom, MOSFETIdTo;
    private Double MOSFETCdFrom, MOSFETCdTo;
    private Double MOSFETRdsFrom, MOSFETRdsTo;

    /**
     * mPreferences is the private transprefs store holding the search form. prefs is the default
     * store holding app settings such as btheme and screenon.
     */
    private SharedPreferences mPreferences;
    private SharedPreferences prefs;
    /**
     * isBlack records whether this instance was created with the black theme, while blackTheme
     * holds the setting as last read; onResume compares the two.
     */
    private Boolean isBlack = false;
    private Boolean blackTheme;

    /**
     * Loads the structure code and all twelve bounds from transprefs, using the else-branch
     * defaults when a key is absent, so a first launch searches NN parts across the default ranges
     * (for example pd 0.0 to 3290.0). onPause stores the values as strings, so 3290.0 is written
     * as "3290.0" and Double.valueOf turns it back into 3290.0. It is called from onCreate before
     * the form is filled, and again from onResume.
     */
    private void readprefs(){
        if (mPreferences.contains("mosfetdualstruct")) {
            MOSFETDualStruct = mPreferences.getString("mosfetdualstruct", "NN");
        } else {
            MOSFETDualStruct="NN";
        }
        if (mPreferences.contains("mosfetdualpdfrom")) {
            MOSFETPdFrom = Double.valueOf(mPreferences.getString("mosfetdualpdfrom", "0.0"));
        } else {
            MOSFETPdFrom=0.0;
        }
        if (mPreferences.contains("mosfetdualpdto")) {
            MOSFETPdTo = Double.valueOf(mPreferences.getString("mosfetdualpdto", "3290.0"));
        } else {
            MOSFETPdTo=3290.0;
        }
        if (mPreferences.contains("mosfetdualvdsfrom")) {
            MOSFETVdsFrom = Double.valueOf(mPreferences.getString("mosfetdualvdsfrom", "0.0"));
        } else {
            MOSFETVdsFrom=0.0;
        }
        if (mPreferences.contains("mosfetdualvdsto")) {
            MOSFETVdsTo = Double.valueOf(mPreferences.getString("mosfetdualvdsto", "1200.0"));
        } else {
            MOSFETVdsTo=1200.0;
        }
        if (mPreferences.contains("mosfetdualvgsfrom")) {
            MOSFETVgsFrom = Double.valueOf(mPreferences.getString("mosfetdualvgsfrom", "0.0"));
        } else {
            MOSFETVgsFrom=0.0;
        }
        if (mPreferences.contains("mosfetdualvgsto")) {
            MOSFETVgsTo = Double.valueOf(mPreferences.getString("mosfetdualvgsto", "125.0"));
        } else {
            MOSFETVgsTo=125.0;
        }
        if (mPreferences.contains("mosfetdualidfrom")) {
            MOSFETIdFrom = Double.valueOf(mPreferences.getString("mosfetdualidfrom", "0.0"));
        } else {
            MOSFETIdFrom=0.0;
        }
        if (mPreferences.contains("mosfetdualidto")) {
            MOSFETIdTo = Double.valueOf(mPreferences.getString("mosfetdualidto", "433.0"));
        } else {
            MOSFETIdTo=433.0;
        }
        if (mPreferences.contains("mosfetdualcdfrom")) {
            MOSFETCdFrom = Double.valueOf(mPreferences.getString("mosfetdualcdfrom", "0.0"));
        } else {
            MOSFETCdFrom=0.0;
        }
        if (mPreferences.contains("mosfetdualcdto")) {
            MOSFETCdTo = Double.valueOf(mPreferences.getString("mosfetdualcdto", "17000.0"));
        } else {
            MOSFETCdTo=17000.0;
        }
        if (mPreferences.contains("mosfetdualrdsfrom")) {
            MOSFETRdsFrom = Double.valueOf(mPreferences.getString("mosfetdualrdsfrom", "0.0"));
        } else {
            MOSFETRdsFrom=0.0;
        }
        if (mPreferences.contains("mosfetdualrdsto")) {
            MOSFETRdsTo = Double.valueOf(mPreferences.getString("mosfetdualrdsto", "500.0"));
        } else {
            MOSFETRdsTo=500.0;
        }
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView inflate the views, so the
        // default preferences are read first. isBlack remembers the choice for the check in
        // onResume.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);
        if (blackTheme){
            this.setTheme(R.style.AppThemeBlack);
            isBlack = true;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_mosfetdual);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Keeps the screen on unless the screenon setting is off; an unset value counts as on.
        if (prefs.getBoolean("screenon", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Starts the mobile ads SDK with a listener that does nothing, then requests a banner for
        // the adView in the layout.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Search settings come from a separate private store and must be loaded before the form
        // fields are filled below.
        mPreferences = getSharedPreferences("transprefs", Context.MODE_PRIVATE);
        readprefs();
        mListViewFindMOSFETDual= findViewById(R.id.listViewFindMOSFETDual);
        mTextViewColsFound = findViewById(R.id.textViewColsFound);

        final EditText editTextPdFrom = findViewById(R.id.editTextPdFromInput);
        final EditText editTextPdTo = findViewById(R.id.editTextPdToInput);
        final EditText editTextVdsFrom = findViewById(R.id.editTextVdsFromInput);
        final EditText editTextVdsTo = findViewById(R.id.editTextVdsToInput);
        final EditText editTextVgsFrom = findViewById(R.id.editTextVgsFromInput);
        final EditText editTextVgsTo = findViewById(R.id.editTextVgsToInput);
        final EditText editTextIdFrom = findViewById(R.id.editTextIdFromInput);
        final EditText editTextIdTo = findViewById(R.id.editTextIdToInput);
        final EditText editTextCdFrom = findViewById(R.id.editTextCdFromInput);
        final EditText editTextCdTo = findViewById(R.id.editTextCdToInput);
        final EditText editTextRdsFrom = findViewById(R.id.editTextRdsFromInput);
        final EditText editTextRdsTo = findViewById(R.id.editTextRdsToInput);
        final RadioButton radioButtonNP = findViewById(R.id.radioButtonNPInput);
        final RadioButton radioButtonNN = findViewById(R.id.radioButtonNNInput);
        final RadioButton radioButtonPP = findViewById(R.id.radioButtonPPInput);
        // Shows the loaded bounds in Double's string form, so a bound of zero appears as 0.0.
        editTextPdFrom.setText(String.valueOf(MOSFETPdFrom));
        editTextPdTo.setText(String.valueOf(MOSFETPdTo));
        editTextVdsFrom.setText(String.valueOf(MOSFETVdsFrom));
        editTextVdsTo.setText(String.valueOf(MOSFETVdsTo));
        editTextVgsFrom.setText(String.valueOf(MOSFETVgsFrom));
        editTextVgsTo.setText(String.valueOf(MOSFETVgsTo));
        editTextIdFrom.setText(String.valueOf(MOSFETIdFrom));
        editTextIdTo.setText(String.valueOf(MOSFETIdTo));
        editTextCdFrom.setText(String.valueOf(MOSFETCdFrom));
        editTextCdTo.setText(String.valueOf(MOSFETCdTo));
        editTextRdsFrom.setText(String.valueOf(MOSFETRdsFrom));
        editTextRdsTo.setText(String.valueOf(MOSFETRdsTo));
        // Checks only the button matching the saved code. Any other stored string makes no
        // setChecked call, leaving the buttons as the layout set them.
        switch (MOSFETDualStruct) {
            case "NP":
                radioButtonNP.setChecked(true);
                radioButtonNN.setChecked(false);
                radioButtonPP.setChecked(false);
                break;
            case "NN":
                radioButtonNP.setChecked(false);
                radioButtonNN.setChecked(true);
                radioButtonPP.setChecked(false);
                break;
            case "PP":
                radioButtonNP.setChecked(false);
                radioButtonNN.setChecked(false);
                radioButtonPP.setChecked(true);
                break;
        }
        // The initial search runs after the form is filled but before the watchers are attached,
        // so the setText calls above do not each trigger a query.
        onFind();
        // Each watcher parses the new text on every keystroke and searches again only when the
        // text is a valid number. Text such as an empty field or a lone minus throws
        // NumberFormatException, which is swallowed, so the field keeps its last valid value.
        // Deleting 125.0 one character at a time searches with 125.0 (for "125."), 125.0, 12.0 and
        // 1.0, then leaves the bound at 1.0 once the box is empty.
        editTextPdFrom.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {}
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try{
                    MOSFETPdFrom=Double.parseDouble(s.toString());
                    onFind();
                }catch (NumberFormatException e) {
                }
            }
        });
        // Same parse-then-search pattern, updating the upper pd bound; the remaining watchers
        // repeat it for vds, vgs, id, cd and rds.
        editTextPdTo.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {}
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try{
                    MOSFETPdTo=Double.parseDouble(s.toString());
                    onFind();
                }catch (NumberFormatException e) {
                }
            }
        });
        editTextVdsFrom.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {}
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try{
                    MOSFETVdsFrom=Double.parseDouble(s.toString());
                    onFind();
                }catch (NumberFormatException e) {
                }
            }
        });
        editTextVdsTo.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {}
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try{
                    MOSFETVdsTo=Double.parseDouble(s.toString());
                    onFind();
                }catch (NumberFormatException e) {
                }
            }
        });
        editTextVgsFrom.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {}
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try{
                    MOSFETVgsFrom=Double.parseDouble(s.toString());
                    onFind();
                }catch (NumberFormatException e) {
                }
            }
        });
        editTextVgsTo.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {}
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try{
                    MOSFETVgsTo=Double.parseDouble(s.toString());
                    onFind();
                }catch (NumberFormatException e) {
                }
            }
        });
        editTextIdFrom.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {}
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try{
                    MOSFETIdFrom=Double.parseDouble(s.toString());
                    onFind();
                }catch (NumberFormatException e) {
                }
            }
        });
        editTextIdTo.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {}
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try{
                    MOSFETIdTo=Double.parseDouble(s.toString());
                    onFind();
                }catch (NumberFormatException e) {
                }
            }
        });
        editTextCdFrom.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {}
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try{
                    MOSFETCdFrom=Double.parseDouble(s.toString());
                    onFind();
                }catch (NumberFormatException e) {
                }
            }
        });
        editTextCdTo.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {}
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try{
                    MOSFETCdTo=Double.parseDouble(s.toString());
                    onFind();
                }catch (NumberFormatException e) {
                }
            }
        });
        editTextRdsFrom.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {}
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try{
                    MOSFETRdsFrom=Double.parseDouble(s.toString());
                    onFind();
                }catch (NumberFormatException e) {
                }
            }
        });
        editTextRdsTo.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {}
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try{
                    MOSFETRdsTo=Double.parseDouble(s.toString());
                    onFind();
                }catch (NumberFormatException e) {
                }
            }
        });
        // One listener serves all three radio buttons, mapping the clicked view's id to its
        // structure code and searching again. An unknown id leaves the code unchanged but still
        // reruns the search.
        View.OnClickListener structClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                switch(v.getId()) {
                    case R.id.radioButtonNPInput:
                        MOSFETDualStruct = "NP";
                        break;
                    case R.id.radioButtonNNInput:
                        MOSFETDualStruct = "NN";
                        break;
                    case R.id.radioButtonPPInput:
                        MOSFETDualStruct = "PP";
                        break;
                }
                onFind();
            }
        };
        radioButtonNP.setOnClickListener(structClickListener);
        radioButtonNN.setOnClickListener(structClickListener);
        radioButtonPP.setOnClickListener(structClickListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the structure code and every bound as strings so readprefs can parse them back.
        // apply updates the in-memory store at once and writes to disk in the background, so the
        // readprefs call in a following onResume sees these values.
        SharedPreferences.Editor prefEditor = mPreferences.edit();
        prefEditor.putString("mosfetdualstruct", MOSFETDualStruct);
        prefEditor.putString("mosfetdualpdfrom", String.valueOf(MOSFETPdFrom));
        prefEditor.putString("mosfetdualpdto", String.valueOf(MOSFETPdTo));
        prefEditor.putString("mosfetdualvdsfrom", String.valueOf(MOSFETVdsFrom));
        prefEditor.putString("mosfetdualvdsto", String.valueOf(MOSFETVdsTo));
        prefEditor.putString("mosfetdualvgsfrom", String.valueOf(MOSFETVgsFrom));
        prefEditor.putString("mosfetdualvgsto", String.valueOf(MOSFETVgsTo));
        prefEditor.putString("mosfetdualidfrom", String.valueOf(MOSFETIdFrom));
        prefEditor.putString("mosfetdualidto", String.valueOf(MOSFETIdTo));
        prefEditor.putString("mosfetdualcdfrom", String.valueOf(MOSFETCdFrom));
        prefEditor.putString("mosfetdualcdto", String.valueOf(MOSFETCdTo));
        prefEditor.putString("mosfetdualrdsfrom", String.valueOf(MOSFETRdsFrom));
        prefEditor.putString("mosfetdualrdsto", String.valueOf(MOSFETRdsTo));
        prefEditor.apply();
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    protected void onResume() {
        super.onResume();
        // Settings are read again here because the preferences screen opened from the menu may
        // have changed them while this activity was paused. Unlike onCreate, this also clears the
        // keep-screen-on flag when the setting is off.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);
        if (prefs.getBoolean("screenon", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // True when the setting and the theme this instance was built with differ, for example
        // btheme now true while isBlack is false. The activity then finishes and starts a fresh
        // copy, whose onCreate applies the new theme.
        if (((blackTheme&!isBlack)|(!blackTheme&isBlack))){
            Intent intent= new Intent(this, this.getClass());
            finish();
            startActivity(intent);
        }
        // Reloads the fields from transprefs, which onPause has just written, so they match what
        // the form shows.
        readprefs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the pair left by the last successful onFind; earlier pairs were closed as each
        // search replaced them.
        if (cursor != null) cursor.close();
        if (db != null) db.close();
    }

    /**
     * Runs the search with the current field values, updates the count label and list adapter, and
     * attaches the item click handler again. It is called once from onCreate and again after every
     * accepted edit or structure click.
     */
    public void onFind(){
        // Column names must match the aliases in the query below, in the same order as the view
        // ids that to holds; SimpleCursorAdapter also needs the _id column, which becomes the id
        // passed to the item click listener.
        String[] from = {"name","pd","vds","vgs","id","cd","rds"};
        int[] to = {R.id.textViewName,R.id.textViewPd,R.id.textViewVds,R.id.textViewVgs,
                R.id.textViewId,R.id.textViewCd,R.id.textViewRds};
        // On SQLException the count label and list keep what the previous search showed.
        try{
            SQLiteOpenHelper trHelper = new DBTransisrorsHelper(this);
            // Each search opens the database again and replaces db and cursor, closing the previous
            // pair once the list shows the new cursor; onDestroy closes the pair from the latest.
            Cursor oldCursor = cursor;
            SQLiteDatabase oldDb = db;
            db = trHelper.getReadableDatabase();
            // Each displayed column is aliased back to its own name so the from array can find it,
            // and a stored '0' is shown as '-'. The arguments follow the placeholders in order:
            // the structure first, then each column's from bound before its to bound. Results are
            // sorted by name.
            cursor = db.rawQuery("SELECT _id, name, CASE pd WHEN '0' THEN '-' ELSE pd END pd, CASE vds WHEN '0' THEN '-' ELSE vds END vds," +
                                        " CASE vgs WHEN '0' THEN '-' ELSE vgs END vgs, CASE id WHEN '0' THEN '-' ELSE id END id," +
                                        " CASE cd WHEN '0' THEN '-' ELSE cd END cd, CASE rds WHEN '0' THEN '-' ELSE rds END rds" +
                                        " FROM mosfetdual WHERE (struct=?) AND (pd>=? AND pd<=?)" +
                                        " AND (vds>=? AND vds<=?) AND (vgs>=? AND vgs<=?) AND (id>=? AND id<=?)" +
                                        " AND (cd>=? AND cd<=?) AND (rds>=? AND rds<=?) ORDER BY name",
                                        new String[] {MOSFETDualStruct, String.valueOf(MOSFETPdFrom),
                                                String.valueOf(MOSFETPdTo), String.valueOf(MOSFETVdsFrom),
                                                String.valueOf(MOSFETVdsTo), String.valueOf(MOSFETVgsFrom),
                                                String.valueOf(MOSFETVgsTo), String.valueOf(MOSFETIdFrom),
                                                String.valueOf(MOSFETIdTo), String.valueOf(MOSFETCdFrom),
                                                String.valueOf(MOSFETCdTo), String.valueOf(MOSFETRdsFrom),
                                                String.valueOf(MOSFETRdsTo)});
            // The label reads the row count followed by the found string, for example 12 and then
            // that text.
            String str = cursor.getCount() + " " +  getResources().getString(R.string.found);
            mTextViewColsFound.setText(str);
            // Flag 0 means the adapter registers no content observer and never requeries on its
            // own; a new adapter and cursor are built for each search instead.
            SimpleCursorAdapter listAdapter = new SimpleCursorAdapter(this, R.layout.list_row_mosfetdual, cursor, from, to,0);
            mListViewFindMOSFETDual.setAdapter(listAdapter);
            // The old cursor and database are closed only after the list has switched to the new
            // cursor, so the list never holds a closed cursor.
            if (oldCursor != null) oldCursor.close();
            if (oldDb != null) oldDb.close();
        }
        catch(SQLException ignored) {
        }
        // Built on every search and set again, replacing the previous handler. The id argument is
        // the row's _id, narrowed to int and passed as MOSFETDualId to the detail screen.
        AdapterView.OnItemClickListener itemClickListener =
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> listView, View itemView, int position, long id) {
                        Intent intent = new Intent(FindMOSFETDualActivity.this, MOSFETDualActivity.class);
                        intent.putExtra("MOSFETDualId", (int) id);
                        startActivity(intent);
                    }
                };
        mListViewFindMOSFETDual.setOnItemClickListener(itemClickListener);
    }

    /**
     * Inflates the shared main menu; returning true lets it appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }
    /**
     * Opens the preferences or about screen for the two known items and hands any other item to
     * the superclass. Coming back from preferences runs onResume, where a changed theme restarts
     * this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.menuPreferences:
                startActivity(new Intent(this, PreferencesActivity.class));
                return true;
            case R.id.menuAbout:
                startActivity(new Intent(this, AboutActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
