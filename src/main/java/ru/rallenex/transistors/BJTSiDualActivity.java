/*
 * Shows one dual silicon bipolar transistor from the bjtsidual table, picked by the _id passed in
 * the launching Intent, and lists stored parts of the same structure whose ratings lie between
 * this part's values and a multiple of them. onCreate fills the detail views from the first
 * cursor, derives the range bounds from it, then reuses the cursor field for the list query that
 * backs the adapter. Tapping a list row starts a new instance of this activity for that row. The
 * theme and keep-screen-on preferences are applied in onCreate and rechecked in onResume. The
 * cursor and database fields stay open until onDestroy closes them.
 */
package ru.rallenex.transistors;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class BJTSiDualActivity extends AppCompatActivity {
    /**
     * Intent extra key; its value must be an Integer row _id, since both onCreate and onResume
     * cast it to Integer and unbox it.
     */
    public static final String EXTRA_BJTSIDUALID = "bjtsidualId";
    private Cursor cursor;
    private SQLiteDatabase db;
    private SharedPreferences prefs;
    /**
     * Latest value of the "btheme" preference, re-read on every resume.
     */
    private Boolean blackTheme;
    /**
     * Records whether the dark theme was applied when this instance was created, so onResume can
     * tell whether the preference has changed since.
     */
    private Boolean isBlack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);
        // setTheme runs before super.onCreate and setContentView so the views are inflated with
        // the chosen theme.
        if (blackTheme) {
            setTheme(R.style.AppThemeBlack);
            isBlack = true;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bjtsi_dual);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        // Keep-screen-on defaults to enabled when the preference has never been set.
        if (prefs.getBoolean("screenon", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // The completion callback is empty; nothing here waits on its result.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        TextView nameView = findViewById(R.id.nameView);
        TextView structView = findViewById(R.id.structView);
        TextView pcView = findViewById(R.id.pcView);
        TextView vcbView = findViewById(R.id.vcbView);
        TextView vceView = findViewById(R.id.vceView);
        TextView vebView = findViewById(R.id.vebView);
        TextView icView = findViewById(R.id.icView);
        TextView tjView = findViewById(R.id.tjView);
        TextView ftView = findViewById(R.id.ftView);
        TextView hfeView = findViewById(R.id.hfeView);
        TextView capsView = findViewById(R.id.capsView);

        ListView listView = findViewById(R.id.listViewBJTSiDual);
        // from and to pair up by index: the i-th column is bound to the i-th row view, so the list
        // query must return columns with exactly these names.
        String[] from = new String[] {"name", "pc", "vcb", "vce", "ic", "ft", "hfe"};
        int[] to = new int[] {R.id.textViewName, R.id.textViewPc, R.id.textViewVcb,
                R.id.textViewVce, R.id.textViewIc, R.id.textViewFt, R.id.textViewHfe};

        Bundle extras = getIntent().getExtras();
        // Casting to Integer and unboxing requires the extra to be present and stored as an int.
        int bjtsidualId = (Integer) extras.get(EXTRA_BJTSIDUALID);

        SQLiteOpenHelper transistorsDatabaseHelper = new DBTransisrorsHelper(this);
        try {
            db = transistorsDatabaseHelper.getReadableDatabase();
            // The column order fixes the indexes used below: 1 name, 2 struct, 3 pc, 4 vcb, 5 vce,
            // 6 veb, 7 ic, 8 tj, 9 ft, 10 hfe, 11 caps.
            cursor = db.query("bjtsidual", new String[] {"_id", "name", "struct", "pc",
                            "vcb", "vce", "veb", "ic", "tj", "ft", "hfe", "caps"},
                    "_id = ?", new String[] {Integer.toString(bjtsidualId)}, null, null, null);
            if (cursor.moveToFirst()) {
                String title = getResources().getString(R.string.transistordual) +
                        " " + cursor.getString(1);
                setTitle(title);
                nameView.setText(cursor.getString(1));
                String struct = cursor.getString(2);
                // Maps the two-letter structure code to display text with a leading space, because
                // it is appended directly to the label string; any other code adds only a space.
                switch (struct) {
                    case "NN": struct = " NPN+NPN"; break;
                    case "PP": struct = " PNP+PNP"; break;
                    case "NP": struct = " PNP+NPN"; break;
                    default: struct = " "; break;
                }
                structView.setText(getResources().getString(R.string.textBJTSiDual) + struct);
                // A parameter read as the text "0" is shown as "-"; the same substitution repeats
                // for each rating through hfe.
                if (cursor.getString(3).equals("0")) {
                    pcView.setText("-");
                } else {
                    pcView.setText(cursor.getString(3));
                }
                if (cursor.getString(4).equals("0")) {
                    vcbView.setText("-");
                } else {
                    vcbView.setText(cursor.getString(4));
                }
                if (cursor.getString(5).equals("0")) {
                    vceView.setText("-");
                } else {
                    vceView.setText(cursor.getString(5));
                }
                if (cursor.getString(6).equals("0")) {
                    vebView.setText("-");
                } else {
                    vebView.setText(cursor.getString(6));
                }
                if (cursor.getString(7).equals("0")) {
                    icView.setText("-");
                } else {
                    icView.setText(cursor.getString(7));
                }
                if (cursor.getString(8).equals("0")) {
                    tjView.setText("-");
                } else {
                    tjView.setText(cursor.getString(8));
                }
                if (cursor.getString(9).equals("0")) {
                    ftView.setText("-");
                } else {
                    ftView.setText(cursor.getString(9));
                }
                if (cursor.getString(10).equals("0")) {
                    hfeView.setText("-");
                } else {
                    hfeView.setText(cursor.getString(10));
                }
                // Caps is shown as stored, without the "-" substitution.
                capsView.setText(cursor.getString(11));

                // Look up similar dual transistors whose parameters fall within these ranges
                String structTransistors = cursor.getString(2);
                // Each lower bound is this part's own value and each upper bound a multiple of it:
                // twice for pc, vcb, vce and ic, 1.5 times for veb and hfe, five times for ft. For
                // example, pc "0.3" gives the range 0.3 to 0.6, and ft "100" gives 100 to 500.0.
                // tj has no bound.
                String pcMin = cursor.getString(3);
                String pcMax = String.valueOf(Double.valueOf(pcMin) * 2);
                String vcbMin = cursor.getString(4);
                String vcbMax = String.valueOf(Double.valueOf(vcbMin) * 2);
                String vceMin = cursor.getString(5);
                String vceMax = String.valueOf(Double.valueOf(vceMin) * 2);
                String vebMin = cursor.getString(6);
                String vebMax = String.valueOf(Double.valueOf(vebMin) * 1.5);
                String icMin = cursor.getString(7);
                String icMax = String.valueOf(Double.valueOf(icMin) * 2);
                String ftMin = cursor.getString(9);
                String ftMax = String.valueOf(Double.valueOf(ftMin) * 5);
                String hfeMin = cursor.getString(10);
                String hfeMax = String.valueOf(Double.valueOf(hfeMin) * 1.5);
                // The detail cursor is closed before the field is reassigned; afterwards the field
                // holds the list cursor, which the adapter reads and onDestroy closes.
                cursor.close();
                // The CASE expressions apply the same "0"-to-"-" display rule to the list and keep
                // each column's original name, which the from array relies on. Because the bounds
                // are bound as strings against REAL columns, SQLite applies numeric affinity to
                // them, so the comparisons are numeric. Every bound includes this part's own
                // value, so the part can appear in its own list.
                cursor = db.rawQuery("SELECT _id, name, CASE pc WHEN '0' THEN '-' ELSE pc END pc, " +
                                "CASE vcb WHEN '0' THEN '-' ELSE vcb END vcb, " +
                                "CASE vce WHEN '0' THEN '-' ELSE vce END vce, " +
                                "CASE ic WHEN '0' THEN '-' ELSE ic END ic, " +
                                "CASE ft WHEN '0' THEN '-' ELSE ft END ft, " +
                                "CASE hfe WHEN '0' THEN '-' ELSE hfe END hfe " +
                        "FROM bjtsidual WHERE (struct=?) AND (pc>=? AND pc<=?) AND " +
                        "(vcb>=? AND vcb<=?) AND (vce>=? AND vce<=?) AND (veb>=? AND veb<=?) AND " +
                        "(ic>=? AND ic<=?) AND (ft>=? AND ft<=?) AND (hfe>=? AND hfe<=?) " +
                        "ORDER BY name",
                        new String[] {structTransistors, pcMin, pcMax, vcbMin, vcbMax, vceMin,
                                vceMax, vebMin, vebMax, icMin, icMax, ftMin, ftMax, hfeMin, hfeMax });
                String changedText = title + " " + getResources().getString(R.string.textChangeDual);
                TextView changedTextView = findViewById(R.id.changedTextView);
                changedTextView.setText(changedText);

                // With flags 0 the adapter does not requery. It reads the cursor lazily, so the
                // cursor must stay open for as long as the list is shown.
                SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
                        R.layout.list_row_bjtsidual,
                        cursor,
                        from,
                        to,
                        0);
                listView.setAdapter(adapter);
            }
        } catch (SQLException e) { }

        AdapterView.OnItemClickListener clickListener =
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> listView,
                                            View itemView,
                                            int position,
                                            long id) {
                        // The id passed to the click handler is the clicked row's _id column,
                        // because the adapter is backed by a cursor that includes _id.
                        Intent listIntent = new Intent(BJTSiDualActivity.this,
                                BJTSiDualActivity.class);
                        listIntent.putExtra(BJTSiDualActivity.EXTRA_BJTSIDUALID, (int) id);
                        startActivity(listIntent);
                    }
                };
        listView.setOnItemClickListener(clickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preferences are re-read here because they may have been changed in PreferencesActivity
        // while this screen was paused.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);
        if (prefs.getBoolean("screenon", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // True only when the preference and the applied theme disagree. For example, an instance
        // created dark (isBlack true) after the preference is turned off gives !blackTheme &
        // isBlack, which restarts the activity.
        if (blackTheme & !isBlack | !blackTheme & isBlack) {
            // The same row id is copied into the new Intent so the restarted instance shows the
            // same part, with its theme set in onCreate.
            Intent intent = new Intent(this, getClass());
            Bundle extras = getIntent().getExtras();
            int bjtsidualId = (Integer) extras.get(EXTRA_BJTSIDUALID);
            intent.putExtra(EXTRA_BJTSIDUALID, bjtsidualId);
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either field can still be null if onCreate threw before assigning it.
        if (cursor != null) cursor.close();
        if (db != null) db.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Only the About and Preferences items are handled here; every other item goes to the
        // superclass.
        switch(item.getItemId()){
            case R.id.menuAbout:
                Intent intentAbout = new Intent(this, AboutActivity.class);
                startActivity(intentAbout);
                return true;
            case R.id.menuPreferences:
                Intent intentPreferences = new Intent(this, PreferencesActivity.class);
                startActivity(intentPreferences);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
