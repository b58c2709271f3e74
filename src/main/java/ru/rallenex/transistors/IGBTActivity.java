/*
 * Shows one IGBT record from the "igbt" table, then lists other records whose ratings fall within
 * ranges built from it, so the user can look through possible replacement parts. onCreate applies
 * the stored dark-theme preference before inflating the layout. It then reads the record whose _id
 * arrives in the EXTRA_IGBTID extra, fills the detail fields, and points the shared cursor field
 * at a second query that feeds the list adapter. Tapping a row opens a new instance of this
 * activity for that row, onResume restarts the activity when the theme preference no longer
 * matches the theme it was built with, and onDestroy closes the cursor and the database.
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
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class IGBTActivity extends AppCompatActivity {
    /**
     * Intent extra key holding the record's _id as an Integer; the list click handler and the
     * theme restart in onResume both put it back as an int, so every new instance finds the same
     * kind of value.
     */
    public static final String EXTRA_IGBTID = "IGBTId";
    private SQLiteDatabase db;
    /**
     * Shared by both queries: it first holds the single-row detail result, which is closed, and is
     * then reassigned to the list cursor, which the adapter keeps reading until onDestroy closes
     * it.
     */
    private Cursor cursor;
    private SharedPreferences prefs;
    private Boolean blackTheme;
    /**
     * Records whether onCreate applied the dark theme; onResume compares it with the current
     * preference to decide whether to rebuild the screen.
     */
    private Boolean isBlack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false); //текущее состояние
        // setTheme has to run before super.onCreate and setContentView so the inflated views take
        // the dark style.
        if (blackTheme) {
            setTheme(R.style.AppThemeBlack);
            isBlack = true;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_igbt);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        //не спать
        boolean screenon = prefs.getBoolean("screenon", true);
        if (screenon) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //реклама
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //поля
        TextView nameView = findViewById(R.id.nameView);
        TextView structView = findViewById(R.id.structView);
        TextView pcView = findViewById(R.id.pcView);
        TextView vceView = findViewById(R.id.vceView);
        TextView vcesatView = findViewById(R.id.vcesatView);
        TextView vegView = findViewById(R.id.vegView);
        TextView icView = findViewById(R.id.icView);
        TextView tjView = findViewById(R.id.tjView);
        TextView trView = findViewById(R.id.trView);
        TextView ccView = findViewById(R.id.ccView);
        TextView capsView = findViewById(R.id.capsView);
        //список
        ListView listView = findViewById(R.id.listViewIGBT);
        String[] fromColumns = {"name", "pc", "vce", "vcesat", "veg", "ic"};
        int[] toViews = {R.id.textViewName, R.id.textViewPc, R.id.textViewVce, R.id.textViewVcesat, R.id.textViewVeg, R.id.textViewIc};

        //Получим элемент
        int igbtId = (Integer) getIntent().getExtras().get(EXTRA_IGBTID);
        //Получим значения
        String struct, name, tr;
        String pmin, pmax, vcemin, vcemax, vcesatmin, vcesatmax, vegmin, vegmax, icmin, icmax, trmin;
        String structNew;
        // An SQLException anywhere in this block is caught and ignored, so the screen keeps
        // whatever fields were filled before it and the list gets no adapter.
        try {
            SQLiteOpenHelper transistorsDatabaseHelper = new DBTransisrorsHelper(this);
            db = transistorsDatabaseHelper.getReadableDatabase();
            cursor = db.query("igbt",
                    new String[]{"_id", "name", "struct", "pc", "vce", "vcesat", "veg", "ic", "tj", "tr", "cc", "caps"},
                    "_id = ?",
                    new String[]{Integer.toString(igbtId)}, null, null, null);
            // With no matching row the whole block is skipped, which leaves the fields blank and
            // the list without an adapter.
            if (cursor.moveToFirst()) {
                name = cursor.getString(1);
                String title = getResources().getString(R.string.transistor) + " " + name;
                setTitle(title);
                nameView.setText(cursor.getString(1));
                // Only the codes "N" and "P" get a suffix; any other struct value leaves a single
                // space after the label.
                structNew = " ";
                if (cursor.getString(2).equals("N")) structNew = " N";
                if (cursor.getString(2).equals("P")) structNew = " P";
                structView.setText(getResources().getString(R.string.textIGBT) + structNew);
                // A stored "0" marks a rating as absent, so each detail field shows a dash
                // instead; caps has no such check and is shown exactly as stored.
                if (cursor.getString(3).equals("0")) {
                    pcView.setText("-");
                } else {
                    pcView.setText(cursor.getString(3));
                }
                if (cursor.getString(4).equals("0")) {
                    vceView.setText("-");
                } else {
                    vceView.setText(cursor.getString(4));
                }
                if (cursor.getString(5).equals("0")) {
                    vcesatView.setText("-");
                } else {
                    vcesatView.setText(cursor.getString(5));
                }
                if (cursor.getString(6).equals("0")) {
                    vegView.setText("-");
                } else {
                    vegView.setText(cursor.getString(6));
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
                    trView.setText("-");
                } else {
                    trView.setText(cursor.getString(9));
                }
                if (cursor.getString(10).equals("0")) {
                    ccView.setText("-");
                } else {
                    ccView.setText(cursor.getString(10));
                }
                capsView.setText(cursor.getString(11));
                //Аналоги
                struct = cursor.getString(2);
                // Each range starts at the record's own value and ends at a multiple of it, e.g.
                // pc "100" gives pmin "100" and pmax "200.0", and vcesat "2" gives an upper bound
                // of "3.0".
                pmin = cursor.getString(3);
                pmax = String.valueOf(Double.valueOf(pmin) * 2);
                vcemin = cursor.getString(4);
                vcemax = String.valueOf(Double.valueOf(vcemin) * 2);
                vcesatmin = cursor.getString(5);
                vcesatmax = String.valueOf(Double.valueOf(vcesatmin) * 1.5);
                vegmin = cursor.getString(6);
                vegmax = String.valueOf(Double.valueOf(vegmin) * 2);
                icmin = cursor.getString(7);
                icmax = String.valueOf(Double.valueOf(icmin) * 2);
                // tr runs the other way: its range goes from half the value up to the value
                // itself, e.g. tr "100" gives trmin "50.0" and an upper bound of "100".
                tr = cursor.getString(9);
                trmin = String.valueOf(Double.valueOf(tr) * 0.5);
                // Closed before the field is reassigned to the list query, because the single-row
                // cursor would otherwise be left open.
                cursor.close();
                //Запрос
                cursor = db.rawQuery("SELECT _id, name, " +
                        "CASE pc WHEN '0' THEN '-' ELSE pc END pc, " +
                        "CASE vce WHEN '0' THEN '-' ELSE vce END vce, " +
                        "CASE vcesat WHEN '0' THEN '-' ELSE vcesat END vcesat, " +
                        "CASE veg WHEN '0' THEN '-' ELSE veg END veg, " +
                        "CASE ic WHEN '0' THEN '-' ELSE ic END ic " +
                        "FROM igbt " +
                        "WHERE (struct=?) AND (pc>=? AND pc<=?) AND (vce>=? AND vce<=?) AND (vcesat>=? AND vcesat<=?) " +
                        "AND (veg>=? AND veg<=?) AND (ic>=? AND ic<=?) AND (tr>=? AND tr<=?) " +
                        "ORDER BY name", new String[]{struct, pmin, pmax, vcemin, vcemax, vcesatmin, vcesatmax, vegmin, vegmax, icmin, icmax, trmin, tr});
                //вывод
                TextView changedTextView = findViewById(R.id.changedTextView);
                changedTextView.setText(title + " " + getResources().getString(R.string.textChange));
                // The adapter maps fromColumns onto toViews in list_row_igbt by position, so the
                // two arrays must keep the same length and order.
                CursorAdapter listAdapter = new SimpleCursorAdapter(this,
                        R.layout.list_row_igbt, cursor, fromColumns, toViews, 0);
                listView.setAdapter(listAdapter);
            }
        } catch (SQLException e) {
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is the selected row's _id, so the new instance shows that record with its
                // own analog list, opened on top of this one.
                Intent intent = new Intent(IGBTActivity.this, IGBTActivity.class);
                intent.putExtra(IGBTActivity.EXTRA_IGBTID, (int) id);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);
        boolean screenon = prefs.getBoolean("screenon", true);
        // The keep-screen-on flag is set or cleared on every resume, so a change made in the
        // preferences screen takes effect on return.
        if (screenon) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // True exactly when the preference and the applied theme differ, an exclusive-or written
        // with & and |; for example, turning dark on in the preferences and coming back gives
        // blackTheme true and isBlack false, which triggers the restart.
        if ((blackTheme & !isBlack) | (!blackTheme & isBlack)) {
            Intent intent = new Intent(this, getClass());
            // The same id is put again so the restarted instance reloads this record; finish
            // removes the current instance so only the rethemed one remains.
            intent.putExtra(EXTRA_IGBTID, ((Integer) getIntent().getExtras().get(EXTRA_IGBTID)).intValue());
            finish();
            startActivity(intent);
        }
    }

    //освобождение ресурсов
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes whichever cursor the field last held, normally the list cursor that the adapter
        // was still using, then the database.
        if (cursor != null) cursor.close();
        if (db != null) db.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true makes the inflated main_menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Both menu items open another screen and return true to mark the selection as
            // handled; any other id goes to the superclass.
            case R.id.menuAbout:
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                return true;

            case R.id.menuPreferences:
                Intent intent2 = new Intent(this, PreferencesActivity.class);
                startActivity(intent2);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
