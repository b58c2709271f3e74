/*
 * Lets the user search transistors by part name in a local SQLite table and opens the detail
 * screen for the one tapped. onCreate applies the stored theme and keep-screen-on preferences,
 * loads a banner ad, runs a first search and attaches a text watcher that reruns onFind on every
 * edit. Each onFind call swaps in a fresh database and cursor for the list, closes the previous
 * pair, and registers a click listener that reads the tapped row's type code and starts the
 * matching activity with its idx. onResume re-reads the preferences and restarts the activity when
 * the theme setting no longer matches the one applied at creation.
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
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Locale;

public class FindByNameActivity extends AppCompatActivity {

    private SharedPreferences prefs; // настройки приложения
    private Boolean blackTheme; // признак черной темы
    /**
     * Set only in onCreate, so it records the theme actually applied to this instance; onResume
     * compares it with the freshly read preference.
     */
    private Boolean isBlack = false; // признак того что это черная тема

    private EditText mEditTextNameInput; // строка ввода названия транзистора
    private ListView mListViewFindByName; // список найденных
    private TextView mTextViewColsFound; // тектовое поле с количеством найденных
    /**
     * Replaced on every onFind call, which closes the previous instance; the last one is closed in
     * onDestroy.
     */
    private SQLiteDatabase db; // база данных
    /**
     * Backs the list adapter, so it must stay open while the list shows it; the same
     * replace-and-close rule as db applies.
     */
    private Cursor cursor; // курсор для работы с запросами

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be chosen before super.onCreate and setContentView, because views are
        // inflated with the theme active at that point.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);
        if (blackTheme) {
            setTheme(R.style.AppThemeBlack);
            isBlack = true;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_by_name);

        // Ориентация экрана выбирается системой
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Defaults to true, so the screen stays on unless the user has turned the option off.
        Boolean screenOn = prefs.getBoolean("screenon", true);
        if (screenOn)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The completion callback is empty; the banner request below is sent without waiting for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mEditTextNameInput = findViewById(R.id.editTextNameInput);
        mTextViewColsFound = findViewById(R.id.textViewColsFound);
        mListViewFindByName = findViewById(R.id.listViewFindByName);
        // Fills the list once with whatever the input holds before the watcher is attached, so the
        // screen is not empty on open.
        onFind();

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Every keystroke runs a new query and rebuilds the adapter.
                    onFind();
                } catch (NumberFormatException e) {
                    return;
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mEditTextNameInput.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onResume() {
        super.onResume();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);
        Boolean screenOn = prefs.getBoolean("screenon", true);
        // Turning the preference off clears the flag from this window.
        if (screenOn)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // True exactly when the two flags differ, since & binds tighter than |. Example: btheme
        // switched on in settings gives true & true | false & false, which is true, so the
        // activity is restarted with the new theme.
        if (blackTheme & !isBlack | !blackTheme & isBlack) {
            // finish ends this instance and startActivity launches a new one of the same class,
            // whose onCreate then applies the new theme.
            Intent intent = new Intent(this, this.getClass());
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the cursor and database assigned last; onFind closes the earlier ones.
        if (cursor != null) cursor.close();
        if (db != null) db.close();
    }

    public void onFind() {
        // Upper-cased with the root locale so the mapping does not depend on the device language.
        // instr is a case-sensitive substring test, so typing "bc5" searches for "BC5" and matches
        // a name such as "BC547", where instr returns 1.
        String findThis = mEditTextNameInput.getText().toString().toUpperCase(Locale.ROOT);

        // Maps the name column and the aliased type column from the query onto the two text views
        // of each row.
        String[] from = new String[] { "name", "type"};
        int[] to = new int[] { R.id.textViewName, R.id.textViewType};
        SimpleCursorAdapter scAdapter;

        try {
            // A new helper per call yields a new database object, so the old one can be closed
            // without affecting the new cursor.
            DBTransisrorsHelper dbHelper = new DBTransisrorsHelper(this);
            Cursor oldCursor = cursor;
            SQLiteDatabase oldDb = db;
            db = dbHelper.getReadableDatabase();
            // The CASE turns each stored type code into its localized label under the alias type,
            // which the adapter displays; _id is selected because the cursor adapter needs that
            // column. Only the search text is bound as a parameter.
            cursor = db.rawQuery("SELECT _id, name, idx, " + 
            		"CASE type " +
            	      "WHEN 'BJTGe' THEN '" + getResources().getString(R.string.typeBJTGe) + "' " +
            	      "WHEN 'BJTSi' THEN '" + getResources().getString(R.string.typeBJTSi) + "' " +
            	      "WHEN 'BJTDual' THEN '" + getResources().getString(R.string.typeBJTSiDual) + "' " +
            	      "WHEN 'BJTPreBias' THEN '" + getResources().getString(R.string.typeBJTSiPrebias) + "' " +
            	      "WHEN 'PreBiasDual' THEN '" + getResources().getString(R.string.typeBJTSiPrebiasDual) + "' " +
            	      "WHEN 'JFET' THEN '" + getResources().getString(R.string.typeJFET) + "' " +
            	      "WHEN 'MOSFET' THEN '" + getResources().getString(R.string.typeMOSFET) + "' " +
            	      "WHEN 'MOSFETDual' THEN '" + getResources().getString(R.string.typeMOSFETDual) + "' " +
            	      "WHEN 'IGBT' THEN '" + getResources().getString(R.string.typeIGBT) + "' " +
            	      "WHEN 'IGBTDual' THEN '" + getResources().getString(R.string.typeIGBTDual) + "' " +
            	    "END type FROM byname WHERE instr(name, ?)>0 ORDER BY name", new String[] {findThis});
            scAdapter = new SimpleCursorAdapter(this, R.layout.list_row_byname, cursor, from, to, 0);
            mListViewFindByName.setAdapter(scAdapter);
            // The old pair is closed only after the list has switched to the new cursor, so the
            // view never reads from a closed cursor.
            if (oldCursor != null) oldCursor.close();
            if (oldDb != null) oldDb.close();
            int countFound = cursor.getCount();
            // Skipped along with the adapter swap when the query throws, so the previous list and
            // count stay on screen.
            mTextViewColsFound.setText(String.valueOf(countFound) + " " + getResources().getString(R.string.found)); 
        } catch (SQLException e) {
        }

        // слушатель элемента списка
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {


            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // For a cursor adapter the id passed here is the _id value of the clicked row.
                String idString = String.valueOf(id);
                // id is the _id of the clicked row. Columns are _id, name, type, idx, so index 2
                // is the type code and index 3 is the idx passed on. This row cursor is local, so
                // the list cursor stays in the field, and it is closed once the row is read.
                Cursor cursor = db.query("byname", new String[]{"_id", "name", "type", "idx"}, "_id = ?", new String[]{idString}, null, null, null);
                if (cursor.moveToFirst()) {
                    // A code not listed below matches no case, so the click opens nothing.
                    switch (cursor.getString(2)) {
                        case "BJTGe":
                            Intent bjtgeIntent = new Intent(FindByNameActivity.this, BJTGeActivity.class);
                            // Each target activity gets the row's idx under its own extra key, so
                            // the key and the class must be changed together.
                            bjtgeIntent.putExtra("bjtgeId", cursor.getInt(3));
                            startActivity(bjtgeIntent);
                            break;
                        case "BJTSi":
                            Intent bjtsiIntent = new Intent(FindByNameActivity.this, BJTSiActivity.class);
                            bjtsiIntent.putExtra("bjtsiId", cursor.getInt(3));
                            startActivity(bjtsiIntent);
                            break;
                        case "BJTDual":
                            Intent bjtsiDualIntent = new Intent(FindByNameActivity.this, BJTSiDualActivity.class);
                            bjtsiDualIntent.putExtra("bjtsidualId", cursor.getInt(3));
                            startActivity(bjtsiDualIntent);
                            break;
                        case "BJTPreBias":
                            Intent bjtprebiasIntent = new Intent(FindByNameActivity.this , BJTPreBiasActivity.class);
                            bjtprebiasIntent.putExtra("bjtprebiasId", cursor.getInt(3));
                            startActivity(bjtprebiasIntent);
                            break;
                        case "PreBiasDual":
                            Intent bjtprebiasDualIntent = new Intent(FindByNameActivity.this , BJTPreBiasDualActivity.class);
                            bjtprebiasDualIntent.putExtra("bjtprebiasdualId", cursor.getInt(3));
                            startActivity(bjtprebiasDualIntent);
                            break;
                        case "JFET":
                            Intent JFETIntent = new Intent(FindByNameActivity.this , JFETActivity.class);
                            JFETIntent.putExtra("JFETId", cursor.getInt(3));
                            startActivity(JFETIntent);
                            break;
                        case "MOSFET":
                            Intent MOSFETIntent = new Intent(FindByNameActivity.this , MOSFETActivity.class);
                            MOSFETIntent.putExtra("MOSFETId", cursor.getInt(3));
                            startActivity(MOSFETIntent);
                            break;
                        case "MOSFETDual":
                            Intent MOSFETDualIntent = new Intent(FindByNameActivity.this , MOSFETDualActivity.class);
                            MOSFETDualIntent.putExtra("MOSFETDualId", cursor.getInt(3));
                            startActivity(MOSFETDualIntent);
                            break;
                        case "IGBT":
                            Intent IGBTIntent = new Intent(FindByNameActivity.this , IGBTActivity.class);
                            IGBTIntent.putExtra("IGBTId", cursor.getInt(3));
                            startActivity(IGBTIntent);
                            break;
                        case "IGBTDual":
                            Intent IGBTDualIntent = new Intent(FindByNameActivity.this , IGBTDualActivity.class);
                            IGBTDualIntent.putExtra("IGBTDualId", cursor.getInt(3));
                            startActivity(IGBTDualIntent);
                            break;
                    }
                }
                cursor.close();
            }
        };
        mListViewFindByName.setOnItemClickListener(itemClickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuPreferences:
                Intent intent = new Intent(this, PreferencesActivity.class);
                startActivity(intent);
                return true;
            case R.id.menuAbout:
                Intent intent1 = new Intent(this, AboutActivity.class);
                startActivity(intent1);
                return true;
        }
        // Items not handled above go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
