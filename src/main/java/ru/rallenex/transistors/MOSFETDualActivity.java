/*
 * Shows one dual MOSFET row and a list of rows from the same table whose values fall within ranges
 * built from it. onCreate applies the saved theme and the keep-screen-on preference, loads an ad,
 * reads the id extra and queries the row. It then fills the detail views and replaces the row
 * cursor with a range query that backs the list. The db and cursor fields are shared with
 * onDestroy, which closes whichever cursor is current and then the database. onResume rereads the
 * preferences and restarts the screen with the same id when the theme no longer matches the one
 * applied at creation.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Shows one dual MOSFET from the "mosfetdual" table, chosen by the Integer extra
 * EXTRA_MOSFETDUALID, and lists dual MOSFETs whose parameters fall within ranges around it.
 * Tapping a list row opens this same activity for that row.
 */
public class MOSFETDualActivity extends AppCompatActivity {

    /**
     * Key under which every caller passes the part id, including this class's own list click and
     * theme restart; the value must be an int.
     */
    public static final String EXTRA_MOSFETDUALID = "MOSFETDualId";
    /**
     * Opened in onCreate and left open while the list cursor reads from it; onDestroy closes it.
     */
    private SQLiteDatabase db;
    /**
     * Holds the single-row query first and, when a row is found, the list query. The adapter reads
     * rows from the list query as views bind, so that cursor stays open until onDestroy.
     */
    private Cursor cursor;
    /**
     * blackTheme is the stored preference and is reread in onResume. isBlack is set only in
     * onCreate and records the theme actually applied, so it stays false under the default theme.
     */
    private Boolean blackTheme, isBlack = false;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate and setContentView inflate the views.
        // isBlack records which theme was applied so that onResume can detect a later change.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to false, so the default theme is used until "btheme" is saved as true.
        blackTheme = prefs.getBoolean("btheme", false);
        if (blackTheme) {
            setTheme(R.style.AppThemeBlack);
            isBlack = true;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mosfetdual);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Defaults to on when the preference was never saved. onResume adds the flag again, or
        // clears it when the preference is off.
        if (prefs.getBoolean("screenon", true))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The completion listener is empty, and the ad request below is sent without waiting for
        // it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The views are looked up before the query so that lv exists when the click listener is
        // attached below, even when no row matches.
        TextView name = findViewById(R.id.nameView);
        TextView struct = findViewById(R.id.structView);
        TextView pd = findViewById(R.id.pdView);
        TextView vds = findViewById(R.id.vdsView);
        TextView vgs = findViewById(R.id.vgsView);
        TextView vgsth = findViewById(R.id.vgsthView);
        TextView id = findViewById(R.id.idView);
        TextView tj = findViewById(R.id.tjView);
        TextView qg = findViewById(R.id.qgView);
        TextView tr = findViewById(R.id.trView);
        TextView cd = findViewById(R.id.cdView);
        TextView rds = findViewById(R.id.rdsView);
        TextView caps = findViewById(R.id.capsView);
        ListView lv = findViewById(R.id.listViewMOSFETDual);

        // Cursor column names and row view ids pair up by position, so both arrays must keep the
        // same length and order. Unlike the JFET list, these rows also show cd.
        String[] fromMOSFETs = new String[] {"name", "pd", "vds", "vgs", "id", "cd", "rds"};
        int[] toMOSFETs = new int[] {R.id.textViewName, R.id.textViewPd, R.id.textViewVds, R.id.textViewVgs, R.id.textViewId, R.id.textViewCd, R.id.textViewRds};

        // The extra must be present and boxed as an Integer. Both the list click and the restart
        // in onResume put an int.
        int mosfetdualId = (Integer)getIntent().getExtras().get(EXTRA_MOSFETDUALID);

        // An SQLException from opening or querying lands in the empty catch below, which leaves
        // the inflated views untouched. The click listener is still attached.
        SQLiteOpenHelper transistorsHelper = new DBTransisrorsHelper(this);
        try {
            db = transistorsHelper.getReadableDatabase();
            // The column order here fixes the getString indices below: 1 for name, 2 for struct,
            // and so on up to 13 for caps.
            cursor = db.query ("mosfetdual",
                    new String[]{"_id", "name", "struct", "pd", "vds", "vgs", "vgsth", "id", "tj", "qg", "tr", "cd", "rds", "caps"},
                    "_id = ?",
                    new String[] {Integer.toString(mosfetdualId)},
                    null, null, null);
            // With no matching row, no title, details or list are set.
            if (cursor.moveToFirst()) {
                // For example, the name IRF7103 gives the title "Dual transistor IRF7103"; the
                // same text prefixes the change label further down.
                String tname = getResources().getString(R.string.transistordual) + " " + cursor.getString(1);
                setTitle(tname);
                name.setText(cursor.getString(1));
                // The struct codes NP, PP and NN are shown as P+N, P+P and N+N; any other value
                // leaves just a space.
                String strct = cursor.getString(2);
                // struct must not be NULL, since switching on a null String throws
                // NullPointerException. The same holds for the equals calls on the value columns
                // below.
                switch (strct) {
                    case "NP":
                        strct = " P+N";
                        break;
                    case "PP":
                        strct = " P+P";
                        break;
                    case "NN":
                        strct = " N+N";
                        break;
                    default:
                        strct = " ";
                        break;
                }
                struct.setText(getResources().getString(R.string.textMOSFETDual)+strct);
                // A stored "0" means the value is unknown and is shown as "-". The same rule
                // applies to each field below.
                if (cursor.getString(3).equals("0"))
                    pd.setText("-");
                else
                    pd.setText(cursor.getString(3));
                if (cursor.getString(4).equals("0"))
                    vds.setText("-");
                else
                    vds.setText(cursor.getString(4));
                if (cursor.getString(5).equals("0"))
                    vgs.setText("-");
                else
                    vgs.setText(cursor.getString(5));
                if (cursor.getString(6).equals("0"))
                    vgsth.setText("-");
                else
                    vgsth.setText(cursor.getString(6));
                if (cursor.getString(7).equals("0"))
                    id.setText("-");
                else
                    id.setText(cursor.getString(7));
                if (cursor.getString(8).equals("0"))
                    tj.setText("-");
                else
                    tj.setText(cursor.getString(8));
                if (cursor.getString(9).equals("0"))
                    qg.setText("-");
                else
                    qg.setText(cursor.getString(9));
                if (cursor.getString(10).equals("0"))
                    tr.setText("-");
                else
                    tr.setText(cursor.getString(10));
                if (cursor.getString(11).equals("0"))
                    cd.setText("-");
                else
                    cd.setText(cursor.getString(11));
                if (cursor.getString(12).equals("0"))
                    rds.setText("-");
                else
                    rds.setText(cursor.getString(12));
                // caps is shown as stored, with no "0" check.
                caps.setText(cursor.getString(13));

                // Ranges for similar transistors: ratings up to twice as high, characteristics down to a fraction
                String structure = cursor.getString(2);
                // Each of these columns must parse as a number for Double.valueOf. Ratings run
                // from the value up to double it: vds "60" gives 60 to 120.0. A stored 0 gives a 0
                // to 0 range.
                String minpd = cursor.getString(3);
                String maxpd = String.valueOf(Double.valueOf(minpd)*2.0);
                String minvds = cursor.getString(4);
                String maxvds = String.valueOf(Double.valueOf(minvds)*2.0);
                String minvgs = cursor.getString(5);
                String maxvgs = String.valueOf(Double.valueOf(minvgs)*2.0);
                // Characteristics run from half the value up to the value: qg "30" gives "15.0" to
                // "30". String.valueOf writes doubles with a decimal point.
                String maxvgsth = cursor.getString(6);
                // Example: vgsth "3" gives a range from "1.5" to "3".
                String minvgsth = String.valueOf(Double.valueOf(maxvgsth)*0.5);
                String minid = cursor.getString(7);
                // id follows the rating rule rather than the characteristic rule, so "3" gives "3"
                // to "6.0".
                String maxid = String.valueOf(Double.valueOf(minid)*2.0);
                String maxqg = cursor.getString(9);
                String minqg = String.valueOf(Double.valueOf(maxqg)*0.5);
                String maxtr = cursor.getString(10);
                String mintr = String.valueOf(Double.valueOf(maxtr)*0.5);
                String maxcd = cursor.getString(11);
                String mincd = String.valueOf(Double.valueOf(maxcd)*0.5);
                String maxrds = cursor.getString(12);
                // rds reaches down to a fifth here: "20" gives "4.0" to "20".
                String minrds = String.valueOf(Double.valueOf(maxrds)*0.2);

                // The row cursor is closed before the field is overwritten, because nothing else
                // refers to it afterwards. Every range below is inclusive and contains the part's
                // own value, so the part itself appears in its own list, as IRF7103 does.
                cursor.close();
                // Placeholders bind in array order: structure first, then min before max for each
                // column. The CASE aliases keep the column names that fromMOSFETs expects. _id is
                // selected because SimpleCursorAdapter requires it, and it becomes the item id
                // passed on click. This replaces the cursor field, so onDestroy closes this list
                // cursor.
                cursor = db.rawQuery ("SELECT _id, name, CASE pd WHEN '0' THEN '-' ELSE pd END pd, CASE vds WHEN '0' THEN '-' ELSE vds END vds, CASE vgs WHEN '0' THEN '-' ELSE vgs END vgs, CASE id WHEN '0' THEN '-' ELSE id END id, CASE cd WHEN '0' THEN '-' ELSE cd END cd, CASE rds WHEN '0' THEN '-' ELSE rds END rds FROM mosfetdual WHERE (struct=?) AND (pd>=? AND pd<=?) AND (vds>=? AND vds<=?) AND (vgs>=? AND vgs<=?) AND (vgsth>=? AND vgsth<=?) AND (id>=? AND id<=?) AND (qg>=? AND qg<=?) AND (tr>=? AND tr<=?) AND (cd>=? AND cd<=?) AND (rds>=? AND rds<=?) ORDER BY name",
                        new String[]{structure, minpd, maxpd, minvds, maxvds, minvgs, maxvgs, minvgsth, maxvgsth, minid, maxid, minqg, maxqg, mintr, maxtr, mincd, maxcd, minrds, maxrds});

                // The change label is set only when the row was found, and it reuses the title
                // text.
                TextView changed = findViewById(R.id.changedTextView);
                String change = tname+" "+getResources().getString(R.string.textChangeDual);
                changed.setText(change);

                // Flag 0 registers no content observer, so the list is not refreshed if the table
                // changes while the screen is shown.
                ListAdapter adapter = new SimpleCursorAdapter (
                        MOSFETDualActivity.this,
                        R.layout.list_row_mosfetdual,
                        cursor,
                        fromMOSFETs,
                        toMOSFETs,
                        0);
                lv.setAdapter(adapter);
            }
        } catch(SQLException e) {}

        // When no row matched, or the query failed, lv has no adapter and there are no rows to
        // click.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View itemView, int position, long id) {
                Intent intent = new Intent(MOSFETDualActivity.this, MOSFETDualActivity.class);
                // id is the row's _id from the list query. It is narrowed to int to match the
                // Integer that onCreate reads.
                intent.putExtra(MOSFETDualActivity.EXTRA_MOSFETDUALID, (int)id);
                // The new instance is stacked on this one without finishing it, so Back returns to
                // the previous part.
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Only blackTheme is refreshed here. isBlack keeps the value from onCreate, so the
        // comparison below sees any change made since the views were inflated.
        blackTheme = prefs.getBoolean("btheme", false);
        if (prefs.getBoolean("screenon", true))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // True when the saved theme differs from the one applied in onCreate, for example after a
        // change on the preferences screen. The activity restarts with the same id so the new
        // theme is set before inflation.
        if (blackTheme & !isBlack | !blackTheme & isBlack) {
            // The condition above groups as (blackTheme && !isBlack) || (!blackTheme && isBlack),
            // because & binds tighter than |. It is true exactly when the two values differ.
            Intent recreate = new Intent(MOSFETDualActivity.this, getClass());
            // The id is read again from this instance's intent and put back as an int, so that the
            // cast in onCreate still succeeds.
            recreate.putExtra(MOSFETDualActivity.EXTRA_MOSFETDUALID, ((Integer)getIntent().getExtras().get(EXTRA_MOSFETDUALID)).intValue());
            // Finishing removes this instance, so the restart replaces it instead of stacking a
            // second copy.
            MOSFETDualActivity.this.finish();
            startActivity(recreate);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the list cursor when a match was found, otherwise the single-row cursor.
        if (cursor != null) cursor.close();
        // The database is closed after the cursor, which reads from it.
        if (db != null) db.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Uses the same menu resource as the launcher; the items are handled in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true; any other item goes to the superclass.
        switch (item.getItemId()) {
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
