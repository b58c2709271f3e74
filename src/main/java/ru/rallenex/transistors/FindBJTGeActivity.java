/*
 * Shows a search screen that lists rows of the bjtge table whose struct matches the chosen NPN or
 * PNP button and whose pc, vcb, vce, ic, ft and hfe values lie between twelve user-edited bounds.
 * The structure and bounds live in fields that readprefs loads from the "transprefs" file.
 * onCreate copies them into the inputs, the text watchers and radio listener update them, and
 * onPause writes them back. Every change reruns onFind, which opens a fresh database and cursor,
 * hands them to the list adapter and closes the previous pair. Theme and keep-screen-on come from
 * the default preferences, and a theme change seen in onResume restarts the activity.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class FindBJTGeActivity extends AppCompatActivity {
    /**
     * Structure filter compared for equality with the struct column; onCreate checks a radio
     * button only when it is "NPN" or "PNP".
     */
    private String BJTGeStruct;
    /**
     * Inclusive lower and upper bounds, one From/To pair per column. Nothing keeps From below To,
     * so a From greater than its To makes that range match nothing.
     */
    private Double BJTGePcFrom;
    private Double BJTGePcTo;
    private Double BJTGeVcbFrom;
    private Double BJTGeVcbTo;
    private Double BJTGeVceFrom;
    private Double BJTGeVceTo;
    private Double BJTGeIcFrom;
    private Double BJTGeIcTo;
    private Double BJTGeFtFrom;
    private Double BJTGeFtTo;
    private Double BJTGeHfeFrom;
    private Double BJTGeHfeTo;
    private TextView mTextViewColsFound;
    private ListView mListViewFindBJTGe;
    /**
     * Database and cursor currently behind the list adapter; onFind replaces both and onDestroy
     * closes whatever pair is left.
     */
    private SQLiteDatabase db;
    private Cursor cursor;
    /**
     * The "transprefs" file holding the filter keys. prefs below is a separate file, the default
     * preferences, which holds the btheme and screenon settings.
     */
    private SharedPreferences mPreferences;
    private Boolean blackTheme;
    /**
     * Records whether the black theme was applied when this instance was created, so onResume can
     * tell that the btheme setting has changed since.
     */
    private Boolean isBlack = false;
    private SharedPreferences prefs;

    /**
     * Loads each filter field from its bjtge-prefixed key and falls back to a built-in default
     * when the key is absent. For example, a first run gives NPN, pc 0.0 to 255.0 and hfe 0.0 to
     * 1000.0. Bounds are stored as strings, in the form onPause writes them, and parsed back with
     * Double.valueOf.
     */
    private void readprefs() {
        if (mPreferences.contains("bjtgestruct"))
            BJTGeStruct = mPreferences.getString("bjtgestruct", "NPN");
        else
            BJTGeStruct = "NPN";
        if (mPreferences.contains("bjtgepcfrom"))
            BJTGePcFrom = Double.valueOf(mPreferences.getString("bjtgepcfrom", "0.0"));
        else
            BJTGePcFrom = 0.0;
        if (mPreferences.contains("bjtgepcto"))
            BJTGePcTo = Double.valueOf(mPreferences.getString("bjtgepcto", "255.0"));
        else
            BJTGePcTo = 255.0;
        if (mPreferences.contains("bjtgevcbfrom"))
            BJTGeVcbFrom = Double.valueOf(mPreferences.getString("bjtgevcbfrom", "0.0"));
        else
            BJTGeVcbFrom = 0.0;
        if (mPreferences.contains("bjtgevcbto"))
            BJTGeVcbTo = Double.valueOf(mPreferences.getString("bjtgevcbto", "420.0"));
        else
            BJTGeVcbTo = 420.0;
        if (mPreferences.contains("bjtgevcefrom"))
            BJTGeVceFrom = Double.valueOf(mPreferences.getString("bjtgevcefrom", "0.0"));
        else
            BJTGeVceFrom = 0.0;
        if (mPreferences.contains("bjtgevceto"))
            BJTGeVceTo = Double.valueOf(mPreferences.getString("bjtgevceto", "320.0"));
        else
            BJTGeVceTo = 320.0;
        if (mPreferences.contains("bjtgeicfrom"))
            BJTGeIcFrom = Double.valueOf(mPreferences.getString("bjtgeicfrom", "0.0"));
        else
            BJTGeIcFrom = 0.0;
        if (mPreferences.contains("bjtgeicto"))
            BJTGeIcTo = Double.valueOf(mPreferences.getString("bjtgeicto", "150.0"));
        else
            BJTGeIcTo = 150.0;
        if (mPreferences.contains("bjtgeftfrom"))
            BJTGeFtFrom = Double.valueOf(mPreferences.getString("bjtgeftfrom", "0.0"));
        else
            BJTGeFtFrom = 0.0;
        if (mPreferences.contains("bjtgeftto"))
            BJTGeFtTo = Double.valueOf(mPreferences.getString("bjtgeftto", "1600.0"));
        else
            BJTGeFtTo = 1600.0;
        if (mPreferences.contains("bjtgehfefrom"))
            BJTGeHfeFrom = Double.valueOf(mPreferences.getString("bjtgehfefrom", "0.0"));
        else
            BJTGeHfeFrom = 0.0;
        if (mPreferences.contains("bjtgehfeto"))
            BJTGeHfeTo = Double.valueOf(mPreferences.getString("bjtgehfeto", "1000.0"));
        else
            BJTGeHfeTo = 1000.0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be chosen before super.onCreate and setContentView, or the layout would
        // inflate with the default theme.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);
        if (blackTheme) {
            setTheme(R.style.AppThemeBlack);
            isBlack = true;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_bjtge);
        // Lets the system pick the orientation rather than fixing one.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Keeps the display awake unless the screenon setting is off; the setting defaults to on.
        if (prefs.getBoolean("screenon", true))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The completion callback is empty, so the ad request below is issued without waiting for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
            .build();
        mAdView.loadAd(adRequest);
        // The filter fields must be loaded here, before the inputs below are filled from them.
        mPreferences = getSharedPreferences("transprefs", MODE_PRIVATE);
        readprefs();
        mListViewFindBJTGe = findViewById(R.id.listViewFindBJTGe);
        mTextViewColsFound = findViewById(R.id.textViewColsFound);
        final EditText editTextPcFrom = findViewById(R.id.editTextPcFromInput);
        final EditText editTextPcTo = findViewById(R.id.editTextPcToInput);
        final EditText editTextVceFrom = findViewById(R.id.editTextVceFromInput);
        final EditText editTextVceTo = findViewById(R.id.editTextVceToInput);
        final EditText editTextVcbFrom = findViewById(R.id.editTextVcbFromInput);
        final EditText editTextVcbTo = findViewById(R.id.editTextVcbToInput);
        final EditText editTextIcFrom = findViewById(R.id.editTextIcFromInput);
        final EditText editTextIcTo = findViewById(R.id.editTextIcToInput);
        final EditText editTextFtFrom = findViewById(R.id.editTextFtFromInput);
        final EditText editTextFtTo = findViewById(R.id.editTextFtToInput);
        final EditText editTextHfeFrom = findViewById(R.id.editTextHfeFromInput);
        final EditText editTextHfeTo = findViewById(R.id.editTextHfeToInput);
        final RadioButton radioButtonNPN = findViewById(R.id.radioButtonNPNInput);
        final RadioButton radioButtonPNP = findViewById(R.id.radioButtonPNPInput);
        // The inputs are filled before any watcher is attached, so this fill does not start one
        // query per field. A Double prints with a decimal point, e.g. "255.0".
        editTextPcFrom.setText(String.valueOf(BJTGePcFrom));
        editTextPcTo.setText(String.valueOf(BJTGePcTo));
        editTextVceFrom.setText(String.valueOf(BJTGeVceFrom));
        editTextVceTo.setText(String.valueOf(BJTGeVceTo));
        editTextVcbFrom.setText(String.valueOf(BJTGeVcbFrom));
        editTextVcbTo.setText(String.valueOf(BJTGeVcbTo));
        editTextIcFrom.setText(String.valueOf(BJTGeIcFrom));
        editTextIcTo.setText(String.valueOf(BJTGeIcTo));
        editTextFtFrom.setText(String.valueOf(BJTGeFtFrom));
        editTextFtTo.setText(String.valueOf(BJTGeFtTo));
        editTextHfeFrom.setText(String.valueOf(BJTGeHfeFrom));
        editTextHfeTo.setText(String.valueOf(BJTGeHfeTo));
        // A stored struct other than NPN or PNP matches no case and leaves both buttons as the
        // layout set them.
        switch (BJTGeStruct) {
            case "NPN":
                radioButtonNPN.setChecked(true);
                radioButtonPNP.setChecked(false);
                break;
            case "PNP":
                radioButtonPNP.setChecked(true);
                radioButtonNPN.setChecked(false);
                break;
        }
        // One query with the restored filter, so the list is populated before the user edits
        // anything.
        onFind();
        // Each watcher parses the field's full new text and requeries on every keystroke. Text
        // that is not a number, such as an empty field or a lone "-" or ".", throws
        // NumberFormatException; that keeps the field's previous bound and skips the query. For
        // example, clearing "255.0" and typing "30" keeps 255.0 while the field is empty, then
        // queries with 3.0 and then with 30.0.
        editTextPcFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    BJTGePcFrom = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException ignored) {
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Same pattern for the upper pc bound; each remaining watcher differs only in the field it
        // sets.
        editTextPcTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    BJTGePcTo = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException ignored) {
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editTextVceFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    BJTGeVceFrom = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException ignored) {
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editTextVceTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    BJTGeVceTo = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException ignored) {
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editTextVcbFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    BJTGeVcbFrom = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException ignored) {
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editTextVcbTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    BJTGeVcbTo = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException ignored) {
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editTextIcFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    BJTGeIcFrom = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException ignored) {
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editTextIcTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    BJTGeIcTo = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException ignored) {
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editTextFtFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    BJTGeFtFrom = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException ignored) {
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editTextFtTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    BJTGeFtTo = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException ignored) {
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editTextHfeFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    BJTGeHfeFrom = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException ignored) {
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editTextHfeTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    BJTGeHfeTo = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException ignored) {
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Shared by both radio buttons, which the view id tells apart. Any other id leaves the
        // structure unchanged but still requeries.
        View.OnClickListener radioListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.radioButtonNPNInput:
                        BJTGeStruct = "NPN";
                        break;
                    case R.id.radioButtonPNPInput:
                        BJTGeStruct = "PNP";
                        break;
                }
                onFind();
            }
        };
        radioButtonNPN.setOnClickListener(radioListener);
        radioButtonPNP.setOnClickListener(radioListener);
    }

    /**
     * Saves the current filter to "transprefs" each time the screen leaves the foreground. apply
     * writes to disk in the background, but the in-memory preferences change at once, so the next
     * readprefs sees the new values.
     */
    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("bjtgestruct", BJTGeStruct);
        editor.putString("bjtgepcfrom", String.valueOf(BJTGePcFrom));
        editor.putString("bjtgepcto", String.valueOf(BJTGePcTo));
        editor.putString("bjtgevcefrom", String.valueOf(BJTGeVceFrom));
        editor.putString("bjtgevceto", String.valueOf(BJTGeVceTo));
        editor.putString("bjtgevcbfrom", String.valueOf(BJTGeVcbFrom));
        editor.putString("bjtgevcbto", String.valueOf(BJTGeVcbTo));
        editor.putString("bjtgeicfrom", String.valueOf(BJTGeIcFrom));
        editor.putString("bjtgeicto", String.valueOf(BJTGeIcTo));
        editor.putString("bjtgeftfrom", String.valueOf(BJTGeFtFrom));
        editor.putString("bjtgeftto", String.valueOf(BJTGeFtTo));
        editor.putString("bjtgehfefrom", String.valueOf(BJTGeHfeFrom));
        editor.putString("bjtgehfeto", String.valueOf(BJTGeHfeTo));
        editor.apply();
    }

    /**
     * Runs after onCreate and on every return to the screen, for example from PreferencesActivity
     * opened through the menu.
     */
    @Override
    protected void onResume() {
        super.onResume();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);
        // Adds the keep-screen-on flag, or clears it when the setting is off.
        if (prefs.getBoolean("screenon", true))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // True exactly when btheme and isBlack differ, e.g. btheme true and isBlack false after
        // the user turns the black theme on. The activity then finishes and starts a fresh
        // instance of its own class, whose onCreate applies the new theme. onPause has already
        // saved the filter for that instance to read.
        if ((blackTheme & !isBlack) | (!blackTheme & isBlack)) {
            Intent intent = new Intent(this, this.getClass());
            this.finish();
            this.startActivity(intent);
        }
        // Reloads the fields from "transprefs", which after a pause hold the values onPause has
        // just saved.
        readprefs();
    }

    /**
     * Releases the last cursor and database that onFind opened; either may still be null if onFind
     * never got that far.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cursor != null) cursor.close();
        if (db != null) db.close();
    }

    /**
     * Queries with the current fields and rebinds the list. The CASE expressions show "-" in place
     * of a stored '0' in each value column. The argument array must keep the same order as the
     * placeholders: struct first, then From and To for pc, vcb, vce, ic, ft and hfe.
     */
    public void onFind() {
        // fromColumns and toViews are paired by index, so name fills textViewName, pc fills
        // textViewPc, and so on; both arrays must change together.
        String[] fromColumns = {"name", "pc", "vcb", "vce", "ic", "ft", "hfe"};
        int[] toViews = {R.id.textViewName, R.id.textViewPc, R.id.textViewVcb, R.id.textViewVce,
            R.id.textViewIc, R.id.textViewFt, R.id.textViewHfe};
        try {
            DBTransisrorsHelper mDbHelper = new DBTransisrorsHelper(this);
            // Each call replaces db and cursor with new ones and closes the previous pair once the
            // list shows the new cursor. onDestroy closes the last pair.
            Cursor oldCursor = cursor;
            SQLiteDatabase oldDb = db;
            // A new helper and readable database are opened on every call, which means once for
            // each accepted keystroke.
            db = mDbHelper.getReadableDatabase();
            cursor = db.rawQuery(
                "SELECT _id, name, CASE pc WHEN '0' THEN '-' ELSE pc END pc, " +
                    "CASE vcb WHEN '0' THEN '-' ELSE vcb END vcb, " +
                    "CASE vce WHEN '0' THEN '-' ELSE vce END vce, " +
                    "CASE ic WHEN '0' THEN '-' ELSE ic END ic, " +
                    "CASE ft WHEN '0' THEN '-' ELSE ft END ft, " +
                    "CASE hfe WHEN '0' THEN '-' ELSE hfe END hfe " +
                    "FROM bjtge " +
                    "WHERE (struct=?) " +
                    "AND (pc>=? AND pc<=?) " +
                    "AND (vcb>=? AND vcb<=?) " +
                    "AND (vce>=? AND vce<=?) " +
                    "AND (ic>=? AND ic<=?) " +
                    "AND (ft>=? AND ft<=?) " +
                    "AND (hfe>=? AND hfe<=?) " +
                    "ORDER BY name",
                new String[]{
                    BJTGeStruct,
                    String.valueOf(BJTGePcFrom),
                    String.valueOf(BJTGePcTo),
                    String.valueOf(BJTGeVcbFrom),
                    String.valueOf(BJTGeVcbTo),
                    String.valueOf(BJTGeVceFrom),
                    String.valueOf(BJTGeVceTo),
                    String.valueOf(BJTGeIcFrom),
                    String.valueOf(BJTGeIcTo),
                    String.valueOf(BJTGeFtFrom),
                    String.valueOf(BJTGeFtTo),
                    String.valueOf(BJTGeHfeFrom),
                    String.valueOf(BJTGeHfeTo)
                });
            // Shows the match count, e.g. 12 rows give "12 " followed by the found string.
            mTextViewColsFound.setText(cursor.getCount() + " " + getResources().getString(R.string.found));
            SimpleCursorAdapter listAdapter;
            // SimpleCursorAdapter needs the _id column selected above. Flags 0 registers no
            // content observer, so the list changes only when onFind runs again.
            listAdapter = new SimpleCursorAdapter(this,
                R.layout.list_row_bjtge, cursor, fromColumns, toViews, 0);
            mListViewFindBJTGe.setAdapter(listAdapter);
            // The old pair is closed only after the list holds the new adapter, so the list never
            // reads from a closed cursor.
            if (oldCursor != null) oldCursor.close();
            if (oldDb != null) oldDb.close();
        } catch (SQLException ignored) {
        }
        // Set on every call, replacing the previous listener, even when the query threw. The long
        // argument is the clicked row's _id from the cursor, cast to int for the "bjtgeId" extra.
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(FindBJTGeActivity.this, BJTGeActivity.class);
                intent.putExtra("bjtgeId", (int) l);
                startActivity(intent);
            }
        };
        mListViewFindBJTGe.setOnItemClickListener(itemClickListener);
    }

    /**
     * Inflates main_menu; returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Preferences and About each open their own screen and consume the event; any other item
        // goes to the superclass.
        switch (item.getItemId()) {
            case R.id.menuPreferences:
                Intent intent = new Intent(this, PreferencesActivity.class);
                startActivity(intent);
                return true;
            case R.id.menuAbout:
                Intent intent2 = new Intent(this, AboutActivity.class);
                startActivity(intent2);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
