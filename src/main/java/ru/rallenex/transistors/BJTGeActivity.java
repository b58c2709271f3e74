/*
 * Shows one germanium bipolar transistor from the bjtge table and lists the rows that could
 * replace it. onCreate reads the row id from the launching intent and fills the detail views from
 * a lookup by _id. It then derives a range for each parameter from the stored values and swaps the
 * cursor for a filtered, name-ordered query that feeds a SimpleCursorAdapter. Tapping a list row
 * opens another instance of this activity for that row. The database and the list cursor stay open
 * until onDestroy. onResume applies the theme and screen settings the same way as the other
 * screens.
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

public class BJTGeActivity extends AppCompatActivity {

    /**
     * Intent extra key for the bjtge _id. It must hold an Integer, because onCreate unboxes it
     * with a cast, and both onResume and the item click listener put it back as an int.
     */
    public static final String EXTRA_BJTGEID = "bjtgeId";
    /**
     * db and cursor stay open after onCreate because the list adapter keeps reading rows from
     * cursor. onDestroy closes them.
     */
    private SQLiteDatabase db;
    private Cursor cursor;
    private SharedPreferences prefs;
    private Boolean blackTheme;
    /**
     * Tracks the theme this instance was created with. onResume compares it with the current
     * preference.
     */
    private Boolean isBlack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);

        // Set before super.onCreate and setContentView so the inflated layout takes the black
        // theme.
        if (blackTheme){setTheme(R.style.AppThemeBlack);isBlack = true;}

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bjtge);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        if (prefs.getBoolean("screenon", true))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The completion listener does nothing, and the ad request is issued right after it
        // without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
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
        String changedBJTGe;

        ListView listBJTGe = findViewById(R.id.listViewBJTGe);

        // Paired by position with bjtgeToId, so "pc" fills textViewPc and so on. Each name must
        // match a column alias in the replacement query below.
        String[] bjtgeFrom = new String[]{"name", "pc", "vcb", "vce", "ic", "ft", "hfe"};
        int[] bjtgeToId = new int[]{R.id.textViewName, R.id.textViewPc, R.id.textViewVcb, R.id.textViewVce,
                R.id.textViewIc, R.id.textViewFt, R.id.textViewHfe};

        // The launching intent must carry this extra. Without it, getExtras() or the unboxing cast
        // fails before anything is shown.
        int bjtgeId = (Integer) getIntent().getExtras().get(EXTRA_BJTGEID);

        SQLiteOpenHelper transistorsDatabaseHelper = new DBTransisrorsHelper(this);
        try {
            db = transistorsDatabaseHelper.getReadableDatabase();
            // The column order here fixes the indexes read below: 1 name, 2 struct, 3 pc through
            // 10 hfe, 11 caps.
            cursor = db.query("bjtge",
                    new String[]{"_id", "name", "struct", "pc", "vcb", "vce", "veb", "ic", "tj", "ft", "hfe", "caps"},
                     "_id = ?", new String[]{Integer.toString(bjtgeId)},
                     null, null, null);
            String structure;
            // When no row has this _id, the detail views stay empty, no adapter is attached and
            // the title keeps its default.
            if (cursor.moveToFirst()) {
                String bjtgeTitle = getResources().getString(R.string.transistor) + " " +
                        cursor.getString(1);
                setTitle(bjtgeTitle);

                nameView.setText(cursor.getString(1));

                // Any struct other than NPN or PNP leaves only a trailing space after the label.
                switch (cursor.getString(2)) {
                    case "NPN":
                        structure = " NPN";
                        break;
                    case "PNP":
                        structure = " PNP";
                        break;
                    default:
                        structure = " ";
                        break;
                }

                structView.setText(getResources().getString(R.string.textBJTGe) + structure);

                // A stored "0" marks an unknown value and is shown as "-". The same rule applies
                // to every field down to hfe. caps is shown as stored.
                if (cursor.getString(3).equals("0"))
                    pcView.setText("-");
                else
                    pcView.setText(cursor.getString(3));

                if (cursor.getString(4).equals("0"))
                    vcbView.setText("-");
                else
                    vcbView.setText(cursor.getString(4));

                if (cursor.getString(5).equals("0"))
                    vceView.setText("-");
                else
                    vceView.setText(cursor.getString(5));

                if (cursor.getString(6).equals("0"))
                    vebView.setText("-");
                else
                    vebView.setText(cursor.getString(6));

                if (cursor.getString(7).equals("0"))
                    icView.setText("-");
                else
                    icView.setText(cursor.getString(7));

                if (cursor.getString(8).equals("0"))
                    tjView.setText("-");
                else
                    tjView.setText(cursor.getString(8));

                if (cursor.getString(9).equals("0"))
                    ftView.setText("-");
                else
                    ftView.setText(cursor.getString(9));

                if (cursor.getString(10).equals("0"))
                    hfeView.setText("-");
                else
                    hfeView.setText(cursor.getString(10));

                capsView.setText(cursor.getString(11));

                // Upper bounds of the parameter ranges for possible replacements
                String struct = cursor.getString(2);
                String pc = cursor.getString(3);
                // Each lower bound is the stored text, and each upper bound is the value parsed by
                // Double.valueOf times a factor. For example, pc "0.5" gives the range 0.5 to
                // "1.0". Each of these columns must hold text that Double.valueOf can parse.
                String pcChanged = String.valueOf(Double.valueOf(pc)*2);
                String vcb = cursor.getString(4);
                String vcbChanged = String.valueOf(Double.valueOf(vcb)*2);
                String vce = cursor.getString(5);
                String vceChanged = String.valueOf(Double.valueOf(vce)*2);
                String veb = cursor.getString(6);
                // veb and hfe get the narrower factor 1.5. For example, hfe "40" allows 40 to
                // 60.0.
                String vebChanged = String.valueOf(Double.valueOf(veb)*1.5);
                String ic = cursor.getString(7);
                String icChanged = String.valueOf(Double.valueOf(ic)*2);
                String ft = cursor.getString(9);
                // ft takes the widest factor, 5. For example, ft "2" allows 2 to 10.0.
                String ftChanged = String.valueOf(Double.valueOf(ft)*5);
                String hfe = cursor.getString(10);
                String hfeChanged = String.valueOf(Double.valueOf(hfe)*1.5);

                // The lookup cursor is closed before the field is reused, so only the list cursor
                // is left for onDestroy to close.
                cursor.close();
                // The original row always falls inside its own ranges, so it appears in the list
                // too. _id must stay selected because the adapter needs it. The CASE aliases keep
                // the names that bjtgeFrom binds to.
                cursor = db.rawQuery("SELECT _id, name, " +
                                "CASE pc WHEN '0' THEN '-' ELSE pc END pc, " +
                                "CASE vcb WHEN '0' THEN '-' ELSE vcb END vcb, " +
                                "CASE vce WHEN '0' THEN '-' ELSE vce END vce, " +
                                "CASE ic WHEN '0' THEN '-' ELSE ic END ic, " +
                                "CASE ft WHEN '0' THEN '-' ELSE ft END ft, " +
                                "CASE hfe WHEN '0' THEN '-' ELSE hfe END hfe " +
                                "FROM bjtge " +
                                "WHERE (struct=?) AND (pc>=? AND pc<=?) AND (vcb>=? AND vcb<=?) AND (vce>=? AND vce<=?) " +
                                "AND (veb>=? AND veb<=?) AND (ic>=? AND ic<=?) AND (ft>=? AND ft<=?) AND (hfe>=? AND hfe<=?) " +
                                "ORDER BY name",
                        new String[]{struct,
                                pc,pcChanged,
                                vcb,vcbChanged,
                                vce,vceChanged,
                                veb,vebChanged,
                                ic,icChanged,
                                ft,ftChanged,
                                hfe,hfeChanged});

                changedBJTGe = bjtgeTitle + " " + getResources().getString(R.string.textChange);
                ((TextView)findViewById(R.id.changedTextView)).setText(changedBJTGe);

                // Flags 0 register no content observer, so the list shows the rows as they were at
                // query time.
                SimpleCursorAdapter listAdapter = new SimpleCursorAdapter(this,
                            R.layout.list_row_bjtge, cursor, bjtgeFrom, bjtgeToId, 0);
                listBJTGe.setAdapter(listAdapter);
            }
        } catch (SQLException ignored){}

        // SimpleCursorAdapter reports the row's _id as id, so the new activity opens the chosen
        // replacement. Each tap adds one more instance to the back stack.
        listBJTGe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                Intent intent = new Intent(BJTGeActivity.this, BJTGeActivity.class);
                intent.putExtra(BJTGeActivity.EXTRA_BJTGEID, (int) id);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);
        if (prefs.getBoolean("screenon", true))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Recreate the activity when the theme setting has changed
        if (blackTheme&!isBlack|!blackTheme&isBlack){
            Intent intent = new Intent(this,getClass());
            // The row id is copied from the current intent so that the recreated instance shows
            // the same transistor.
            intent.putExtra(EXTRA_BJTGEID, ((Integer) getIntent().getExtras().get(EXTRA_BJTGEID)).intValue());
            finish();
            startActivity(intent);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null checks cover an onCreate that ended before the database was opened or queried.
        if (cursor != null) cursor.close();
        if (db != null) db.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both entries open their screen on top of this one. Returning here runs onResume, which
        // picks up any changed preferences. Other items go to the default handling.
        switch (item.getItemId()) {
            case R.id.menuAbout: {
                Intent i = new Intent(this, AboutActivity.class);
                startActivity(i);
                return true;
            }
            case R.id.menuPreferences: {
                Intent i = new Intent(this, PreferencesActivity.class);
                startActivity(i);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
