/*
 * Shows the stored ratings of one transistor from the bjtsi table, chosen by a row ID in the
 * launching Intent, and lists transistors of the same structure whose ratings fall in a band from
 * that part's values upward. onCreate first reads the single row and fills the detail views. It
 * then reuses that row's values as bounds for a second query, whose cursor feeds the list adapter.
 * A tap on a list row opens a fresh instance of this screen for that row. onResume rebuilds the
 * screen if the dark-theme preference changed, and onDestroy releases the cursor and database that
 * the list kept open.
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

public class BJTSiActivity extends AppCompatActivity {

    /**
     * Intent extra key carrying the bjtsi row _id; it is read as an Integer in onCreate and again
     * in onResume when the screen restarts.
     */
    public static final String EXTRA_BJTSIID = "bjtsiId";

    private SharedPreferences prefs;
    private Boolean blackTheme;
    /**
     * Set in onCreate when the dark theme was applied; onResume compares it with the current
     * preference.
     */
    private Boolean isBlack = false;
    private Cursor cursor;
    /**
     * Kept open for the whole life of the screen because the list cursor depends on it, and closed
     * in onDestroy.
     */
    private SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The preference is read before super.onCreate so that setTheme takes effect before the
        // layout is inflated.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);
        if (blackTheme) {
            setTheme(R.style.AppThemeBlack);
            isBlack = true;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bjtsi);
        // Lets the system pick the orientation from the sensor and the user setting instead of
        // fixing it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if (prefs.getBoolean("screenon", true)){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The banner is requested on each creation, which includes each theme restart from
        // onResume.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        TextView nameBJTSiView = findViewById(R.id.nameView);
        TextView structBJTSiView = findViewById(R.id.structView);
        TextView pcBJTSiView = findViewById(R.id.pcView);
        TextView vcbBJTSiView = findViewById(R.id.vcbView);
        TextView vceBJTSiView = findViewById(R.id.vceView);
        TextView vebBJTSiView = findViewById(R.id.vebView);
        TextView icBJTSiView = findViewById(R.id.icView);
        TextView tjBJTSiView = findViewById(R.id.tjView);
        TextView ftBJTSiView = findViewById(R.id.ftView);
        TextView hfeBJTSiView = findViewById(R.id.hfeView);
        TextView capsBJTSiView = findViewById(R.id.capsView);

        ListView listView = findViewById(R.id.listViewBJTSi);

        // Column aliases from the list query, bound by position to the row views in to.
        String[] from = {"name", "pc", "vcb", "vce", "ic", "ft", "hfe"};
        int[] to = {R.id.textViewName, R.id.textViewPc, R.id.textViewVcb, R.id.textViewVce, R.id.textViewIc, R.id.textViewFt, R.id.textViewHfe};

        // Unboxing fails if the extra is missing, so every caller must supply EXTRA_BJTSIID.
        int bjtsiID = (Integer) getIntent().getExtras().get(EXTRA_BJTSIID);

        DBTransisrorsHelper transistorsDatabaseHelper = new DBTransisrorsHelper(this);

        try {
            db = transistorsDatabaseHelper.getReadableDatabase();

            cursor = db.query("bjtsi",
                    new String[] {"_id", "name", "struct", "pc", "vcb", "vce", "veb",
                            "ic", "tj", "ft", "hfe", "caps" },
                    "_id = ?",
                    new String[] {Integer.toString(bjtsiID)},
                    null, null, null);

            // With no matching row, nothing below runs: the details stay empty and the list gets
            // no adapter.
            if (cursor.moveToFirst()) {
                String message = getResources().getString(R.string.transistor) + " " + cursor.getString(1);
                setTitle(message);
                nameBJTSiView.setText(cursor.getString(1));
                String structure = " ";
                // Only "NPN" and "PNP" get a label; any other value leaves just a space after the
                // text.
                switch (cursor.getString(2)) {
                    case "NPN":
                        structure = " NPN";
                        break;
                    case "PNP":
                        structure = " PNP";
                        break;
                }
                structBJTSiView.setText(getResources().getString(R.string.textBJTSi) + structure);
                // A stored "0" appears as "-"; this holds for every rating below except caps,
                // which is shown as stored.
                if (cursor.getString(3).equals("0")){
                    pcBJTSiView.setText("-");
                } else {
                    pcBJTSiView.setText(cursor.getString(3));
                }
                if (cursor.getString(4).equals("0")){
                    vcbBJTSiView.setText("-");
                } else {
                    vcbBJTSiView.setText(cursor.getString(4));
                }
                if (cursor.getString(5).equals("0")){
                    vceBJTSiView.setText("-");
                } else {
                    vceBJTSiView.setText(cursor.getString(5));
                }
                if (cursor.getString(6).equals("0")){
                    vebBJTSiView.setText("-");
                } else {
                    vebBJTSiView.setText(cursor.getString(6));
                }
                if (cursor.getString(7).equals("0")){
                    icBJTSiView.setText("-");
                } else {
                    icBJTSiView.setText(cursor.getString(7));
                }
                if (cursor.getString(8).equals("0")){
                    tjBJTSiView.setText("-");
                } else {
                    tjBJTSiView.setText(cursor.getString(8));
                }
                if (cursor.getString(9).equals("0")){
                    ftBJTSiView.setText("-");
                } else {
                    ftBJTSiView.setText(cursor.getString(9));
                }
                if (cursor.getString(10).equals("0")){
                    hfeBJTSiView.setText("-");
                } else {
                    hfeBJTSiView.setText(cursor.getString(10));
                }
                capsBJTSiView.setText(cursor.getString(11));

                // Each upper bound is the stored value scaled by a fixed factor: 2 for pc, vcb,
                // vce and ic, 1.5 for veb and hfe, and 5 for ft. For example, hfe "80" becomes
                // "120.0" and ic "0.5" becomes "1.0".
                String struct = cursor.getString(2);
                String pc = cursor.getString(3);
                String pcS = String.valueOf(Double.valueOf(pc)*2);
                String vcb = cursor.getString(4);
                String vcbS = String.valueOf(Double.valueOf(vcb)*2);
                String vce = cursor.getString(5);
                String vceS = String.valueOf(Double.valueOf(vce)*2);
                String veb = cursor.getString(6);
                String vebS = String.valueOf(Double.valueOf(veb)*1.5);
                String ic = cursor.getString(7);
                String icS = String.valueOf(Double.valueOf(ic)*2);
                String ft = cursor.getString(9);
                String ftS = String.valueOf(Double.valueOf(ft)*5);
                String hfe = cursor.getString(10);
                String hfeS = String.valueOf(Double.valueOf(hfe)*1.5);

                // Fifteen arguments, one per placeholder, in the order they appear: struct first,
                // then low/high pairs for pc, vcb, vce, veb, ic, ft and hfe.
                String[] queryArgs = {struct, pc, pcS, vcb, vcbS, vce, vceS, veb, vebS, ic, icS, ft, ftS, hfe, hfeS};

                // Closing the detail cursor here matters because the field is about to point at
                // the list cursor, and only that one is closed later.
                cursor.close();
                // The list shows "-" for zero values in the same way as the details. Selecting _id
                // supplies the id that the click listener forwards. Results are sorted by name.
                cursor = db.rawQuery("SELECT _id, name, " +
                                "CASE pc WHEN '0' THEN '-' ELSE pc END pc, " +
                                "CASE vcb WHEN '0' THEN '-' ELSE vcb END vcb, " +
                                "CASE vce WHEN '0' THEN '-' ELSE vce END vce, " +
                                "CASE ic WHEN '0' THEN '-' ELSE ic END ic, " +
                                "CASE ft WHEN '0' THEN '-' ELSE ft END ft, " +
                                "CASE hfe WHEN '0' THEN '-' ELSE hfe END hfe " +
                                "FROM bjtsi WHERE" +
                                " (struct=?)" +
                                " AND (pc>=? AND pc<=?)" +
                                " AND (vcb>=? AND vcb<=?)" +
                                " AND (vce>=? AND vce<=?)" +
                                " AND (veb>=? AND veb<=?)" +
                                " AND (ic>=? AND ic<=?)" +
                                " AND (ft>=? AND ft<=?)" +
                                " AND (hfe>=? AND hfe<=?)" +
                                " ORDER BY name", queryArgs);

                TextView changedTextView = findViewById(R.id.changedTextView);
                // Uses the single-transistor text, unlike the dual screen, which uses its own dual
                // text.
                changedTextView.setText(message + " " + getResources().getString(R.string.textChange));

                SimpleCursorAdapter listAdapter = new SimpleCursorAdapter(this,
                        R.layout.list_row_bjtsi,
                        cursor,
                        from,
                        to,
                        0);

                listView.setAdapter(listAdapter);
            }
        } catch (SQLException e) {
        }

        AdapterView.OnItemClickListener itemClickListener =
                new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> listView,
                                            View itemView,
                                            int position,
                                            long id) {
                        // Stacks a new copy of this screen; pressing back returns to the previous
                        // part.
                        final Intent intent = new Intent(BJTSiActivity.this, BJTSiActivity.class);
                        intent.putExtra(BJTSiActivity.EXTRA_BJTSIID, (int) id);
                        startActivity(intent);
                    }
                };
        listView.setOnItemClickListener(itemClickListener);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume, since the preferences screen opened from the menu can change
        // them.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);
        // Turning the preference off clears the flag on a screen that is already showing.
        if (prefs.getBoolean("screenon", true)){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Exclusive-or of the current preference and the theme in use. Only a mismatch, such as
        // light now but dark at creation, finishes this screen and restarts it with the same _id.
        if (blackTheme & !isBlack | !blackTheme & isBlack) {
            final Intent intent = new Intent(this, getClass());
            intent.putExtra(BJTSiActivity.EXTRA_BJTSIID,
                    (int) getIntent().getExtras().get(BJTSiActivity.EXTRA_BJTSIID));
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each field is checked for null because a database error in onCreate can leave it unset.
        if (cursor != null) cursor.close();
        if (db != null) db.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The same menu resource as the other screens, holding the About and Preferences items.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the two items by ID; any other item goes to the default handling.
        switch (item.getItemId()) {
            case R.id.menuAbout:
                Intent intent2 = new Intent(this, AboutActivity.class);
                startActivity(intent2);
                return true;
            case R.id.menuPreferences:
                Intent intent3 = new Intent(this, PreferencesActivity.class);
                startActivity(intent3);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
