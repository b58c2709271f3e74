/*
 * Searches a local SQLite table of IGBT transistors by conduction type and five numeric ranges,
 * lists the matches, and opens a detail screen for the tapped row. The type and the range bounds
 * live in fields that readprefs fills from the "transprefs" store, onCreate copies into the
 * inputs, the text watchers and radio clicks update, and onPause writes back. Each change of a
 * field calls onFind, which reruns the query with those fields as bound arguments and swaps the
 * list's cursor. Theme and keep-screen-on come from the default preferences, and onResume restarts
 * the activity when the theme setting no longer matches the one it was created with.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class FindIGBTActivity extends AppCompatActivity {

    /**
     * Store named "transprefs", holding only the search type and range bounds; it is assigned in
     * onCreate before readprefs first runs.
     */
    private SharedPreferences mPreferences;
    /**
     * Default app preferences, read for the "btheme" and "screenon" flags only.
     */
    private SharedPreferences prefs;
    /**
     * Theme actually applied when this instance was created; onResume compares it with blackTheme
     * to decide on a restart.
     */
    private Boolean isBlack = false;
    private Boolean blackTheme;

    private ListView mListViewFindIGBT;
    private TextView mTextViewColsFound;

    /**
     * Conduction type passed as the first query argument: "N" or "P" from the radio buttons, "N"
     * when nothing is stored.
     */
    private String IGBTStruct;
    /**
     * Inclusive lower and upper bounds for the five numeric columns, paired From/To in the same
     * order as the query placeholders.
     */
    private Double IGBTPcFrom, IGBTPcTo, IGBTVceFrom, IGBTVceTo, IGBTVcesatFrom, IGBTVcesatTo, IGBTVegFrom, IGBTVegTo, IGBTIcFrom, IGBTIcTo;

    /**
     * Cursor and database behind the list right now; onFind replaces both and onDestroy closes
     * whichever pair is left.
     */
    private Cursor cursor;
    private SQLiteDatabase db;

    // Преобразуем строки в числа и заполняем поля
    private void readprefs() {
        // Each key falls back to a fixed default when absent, so a first run searches 0 to 2300
        // for pc, 0 to 4500 for vce, 0 to 16 for vcesat, 0 to 40 for veg and 0 to 1200 for ic.
        // Stored strings come from String.valueOf in onPause, e.g. "150.0" reads back as 150.0; a
        // stored string that is not a number makes Double.valueOf throw NumberFormatException.
        if (mPreferences.contains("igbtstruct")) {IGBTStruct = mPreferences.getString("igbtstruct", "N");} else {IGBTStruct = "N";}
        if (mPreferences.contains("igbtpcfrom")) {IGBTPcFrom = Double.valueOf(mPreferences.getString("igbtpcfrom", "0.0"));} else {IGBTPcFrom = 0.0;}
        if (mPreferences.contains("igbtpcto")) {IGBTPcTo = Double.valueOf(mPreferences.getString("igbtpcto", "2300.0"));} else {IGBTPcTo = 2300.0;}
        if (mPreferences.contains("igbtvcefrom")) {IGBTVceFrom = Double.valueOf(mPreferences.getString("igbtvcefrom", "0.0"));} else {IGBTVceFrom = 0.0;}
        if (mPreferences.contains("igbtvceto")) {IGBTVceTo = Double.valueOf(mPreferences.getString("igbtvceto", "4500.0"));} else {IGBTVceTo = 4500.0;}
        if (mPreferences.contains("igbtvcesatfrom")) {IGBTVcesatFrom = Double.valueOf(mPreferences.getString("igbtvcesatfrom", "0.0"));} else {IGBTVcesatFrom = 0.0;}
        if (mPreferences.contains("igbtvcesatto")) {IGBTVcesatTo = Double.valueOf(mPreferences.getString("igbtvcesatto", "16.0"));} else {IGBTVcesatTo = 16.0;}
        if (mPreferences.contains("igbtvegfrom")) {IGBTVegFrom = Double.valueOf(mPreferences.getString("igbtvegfrom", "0.0"));} else {IGBTVegFrom = 0.0;}
        if (mPreferences.contains("igbtvegto")) {IGBTVegTo = Double.valueOf(mPreferences.getString("igbtvegto", "40.0"));} else {IGBTVegTo = 40.0;}
        if (mPreferences.contains("igbticfrom")) {IGBTIcFrom = Double.valueOf(mPreferences.getString("igbticfrom", "0.0"));} else {IGBTIcFrom = 0.0;}
        if (mPreferences.contains("igbticto")) {IGBTIcTo = Double.valueOf(mPreferences.getString("igbticto", "1200.0"));} else {IGBTIcTo = 1200.0;}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView, otherwise the inflated
        // views keep the default theme.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);
        if (blackTheme) {
            setTheme(R.style.AppThemeBlack); // Переключаем на черную тему
            isBlack = true;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_igbt);

        // Unspecified orientation lets the system choose, so rotation recreates the activity and
        // onCreate runs again with the saved preference values.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Keep-screen-on defaults to enabled when the key was never set; onResume can later clear
        // the flag.
        if (prefs.getBoolean("screenon", true)) {this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);}

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                // Do nothing
            }
        });
        // The ad request is sent right away and does not wait for the initialization callback
        // above.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // readprefs needs this store assigned first, and the inputs below are filled from the
        // fields it sets.
        mPreferences = getSharedPreferences("transprefs", Context.MODE_PRIVATE);
        readprefs();

        mListViewFindIGBT = findViewById(R.id.listViewFindIGBT);
        mTextViewColsFound = findViewById(R.id.textViewColsFound);
        EditText editTextPcFrom = findViewById(R.id.editTextPcFromInput);
        EditText editTextPcTo = findViewById(R.id.editTextPcToInput);
        EditText editTextVceFrom = findViewById(R.id.editTextVceFromInput);
        EditText editTextVceTo = findViewById(R.id.editTextVceToInput);
        EditText editTextVcesatFrom = findViewById(R.id.editTextVcesatFromInput);
        EditText editTextVcesatTo = findViewById(R.id.editTextVcesatToInput);
        EditText editTextVegFrom = findViewById(R.id.editTextVegFromInput);
        EditText editTextVegTo = findViewById(R.id.editTextVegToInput);
        EditText editTextIcFrom = findViewById(R.id.editTextIcFromInput);
        EditText editTextIcTo = findViewById(R.id.editTextIcToInput);
        RadioButton radioButtonN = findViewById(R.id.radioButtonNInput);
        RadioButton radioButtonP = findViewById(R.id.radioButtonPInput);

        // These texts are set before any TextWatcher is attached, so filling them does not trigger
        // a search; the single explicit onFind call below produces the first result list.
        editTextPcFrom.setText(String.valueOf(IGBTPcFrom));
        editTextPcTo.setText(String.valueOf(IGBTPcTo));
        editTextVceFrom.setText(String.valueOf(IGBTVceFrom));
        editTextVceTo.setText(String.valueOf(IGBTVceTo));
        editTextVcesatFrom.setText(String.valueOf(IGBTVcesatFrom));
        editTextVcesatTo.setText(String.valueOf(IGBTVcesatTo));
        editTextVegFrom.setText(String.valueOf(IGBTVegFrom));
        editTextVegTo.setText(String.valueOf(IGBTVegTo));
        editTextIcFrom.setText(String.valueOf(IGBTIcFrom));
        editTextIcTo.setText(String.valueOf(IGBTIcTo));

        // A stored type other than "N" or "P" matches no case, and this code checks neither
        // button.
        switch (IGBTStruct) {
            case "N": {
                radioButtonN.setChecked(true);
                radioButtonP.setChecked(false);
                break;
            } case "P": {
                radioButtonP.setChecked(true);
                radioButtonN.setChecked((false));
                break;
            }
        }

        onFind();
        // Every watcher below follows one pattern: parse the whole current text, store it in its
        // field and search again. Text that does not parse, such as "" after clearing the box or a
        // lone "-", throws NumberFormatException, so the field keeps its last good value and the
        // list stays as it was. "12." parses as 12.0 and triggers a search.
        editTextPcFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    IGBTPcFrom = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {
                    // ничего не делаем
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        editTextPcTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    IGBTPcTo = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {
                    // ничего не делаем
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        editTextVceFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    IGBTVceFrom = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {
                    // ничего не делаем
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        editTextVceTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    IGBTVceTo = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {
                    // ничего не делаем
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        editTextVcesatFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    IGBTVcesatFrom = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {
                    // ничего не делаем
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        editTextVcesatTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    IGBTVcesatTo = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {
                    // ничего не делаем
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        editTextVegFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    IGBTVegFrom = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {
                    // ничего не делаем
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        editTextVegTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    IGBTVegTo = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {
                    // ничего не делаем
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        editTextIcFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    IGBTIcFrom = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {
                    // ничего не делаем
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        editTextIcTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    IGBTIcTo = Double.parseDouble(s.toString());
                    onFind();
                } catch (NumberFormatException e) {
                    // ничего не делаем
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        // One listener serves both buttons: the clicked view's id picks the type, and the search
        // reruns even when the same button is clicked again.
        View.OnClickListener radioListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.radioButtonNInput:
                        IGBTStruct = "N";
                        break;
                    case R.id.radioButtonPInput:
                        IGBTStruct = "P";
                        break;
                }
                onFind();
            }
        };
        radioButtonN.setOnClickListener(radioListener);
        radioButtonP.setOnClickListener(radioListener);
    }

    // Функция записи данных в SharedPreferences при выходе
    @Override
    protected void onPause() {
        super.onPause();
        // All eleven values are written as strings, e.g. 2300.0 becomes "2300.0", which is the
        // form readprefs parses back. apply saves asynchronously, so the next readprefs in
        // onResume still sees these values through the same SharedPreferences object.
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        preferencesEditor.putString("igbtstruct", IGBTStruct);
        preferencesEditor.putString("igbtpcfrom", String.valueOf(IGBTPcFrom));
        preferencesEditor.putString("igbtpcto", String.valueOf(IGBTPcTo));
        preferencesEditor.putString("igbtvcefrom", String.valueOf(IGBTVceFrom));
        preferencesEditor.putString("igbtvceto", String.valueOf(IGBTVceTo));
        preferencesEditor.putString("igbtvcesatfrom", String.valueOf(IGBTVcesatFrom));
        preferencesEditor.putString("igbtvcesatto", String.valueOf(IGBTVcesatTo));
        preferencesEditor.putString("igbtvegfrom", String.valueOf(IGBTVegFrom));
        preferencesEditor.putString("igbtvegto", String.valueOf(IGBTVegTo));
        preferencesEditor.putString("igbticfrom", String.valueOf(IGBTIcFrom));
        preferencesEditor.putString("igbticto", String.valueOf(IGBTIcTo));
        preferencesEditor.apply();
    }

    // Перезапуск Activity при смене темы и повторное чтение настроек
    @Override
    protected void onResume() {
        super.onResume();
        // Preferences are read again here because the user may have changed them in
        // PreferencesActivity, opened from the options menu, while this activity was paused.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);
        // Unlike onCreate, this branch also clears the flag, so turning the option off takes
        // effect on return.
        if (prefs.getBoolean("screenon", true)) {this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);}
        else {this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);}
        // Проверяем данные. Если что-то изменилось, выполняем рестарт активити
        if (blackTheme & !isBlack | !blackTheme & isBlack) {
            // Because & binds tighter than |, the test is true exactly when blackTheme and isBlack
            // differ. Example: created with btheme false, so isBlack is false; the user turns the
            // black theme on and comes back, so blackTheme is true and a fresh instance is
            // started, which applies the theme in its own onCreate.
            Intent intent = new Intent(this, this.getClass()); // создаем новый интент
            this.finish(); // Удаляем активити
            startActivity(intent); // Стартуем новое активити
        }

        // This still runs after finish in the restart case, and it reloads the fields from the
        // values onPause just saved.
        readprefs(); // считываем данные из sharedpreferences
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the last cursor and database that onFind opened; earlier pairs were already
        // closed when they were replaced.
        if (cursor != null) cursor.close();
        if (db != null) db.close();
    }

    // Поиск по базе данных и вывод результата
    public void onFind() {
        // The CASE expressions show '-' instead of '0' in the list columns. The eleven
        // placeholders are the type followed by five From/To pairs, and both bounds are inclusive,
        // so with pc from 0.0 to 2300.0 a row with pc exactly 2300 still matches. The argument
        // array below must keep this order.
        String QUERY = "SELECT _id, name, " +
                "CASE pc WHEN '0' THEN '-' ELSE pc END pc, " +
                "CASE vce WHEN '0' THEN '-' ELSE vce END vce, " +
                "CASE vcesat WHEN '0' THEN '-' ELSE vcesat END vcesat, " +
                "CASE veg WHEN '0' THEN '-' ELSE veg END veg, " +
                "CASE ic WHEN '0' THEN '-' ELSE ic END ic " +
                "FROM igbt " +
                "WHERE (struct=?) " +
                "AND (pc>=? AND pc<=?) " +
                "AND (vce>=? AND vce<=?) " +
                "AND (vcesat>=? AND vcesat<=?) " +
                "AND (veg>=? AND veg<=?) " +
                "AND (ic>=? AND ic<=?) ORDER BY name";
        try {
            // columns and view are parallel arrays: the n-th cursor column is written into the
            // n-th TextView of list_row_igbt. The adapter also needs the _id column selected in
            // the query.
            String[] columns = new String[] {"name", "pc", "vce", "vcesat", "veg", "ic"};
            int[] view = new int[] {R.id.textViewName, R.id.textViewPc, R.id.textViewVce, R.id.textViewVcesat, R.id.textViewVeg, R.id.textViewIc};
            DBTransisrorsHelper dbHelper = new DBTransisrorsHelper(this);
            // Every search opens a new helper, database and cursor and overwrites the fields. The
            // previous pair is closed once the list shows the new cursor; onDestroy closes the last.
            Cursor oldCursor = cursor;
            SQLiteDatabase oldDb = db;
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(QUERY, new String[]{IGBTStruct, String.valueOf(IGBTPcFrom), String.valueOf(IGBTPcTo), String.valueOf(IGBTVceFrom), String.valueOf(IGBTVceTo), String.valueOf(IGBTVcesatFrom), String.valueOf(IGBTVcesatTo), String.valueOf(IGBTVegFrom), String.valueOf(IGBTVegTo), String.valueOf(IGBTIcFrom), String.valueOf(IGBTIcTo)});

            // Row count followed by the localized word, e.g. 42 matches give "42 " plus the
            // R.string.found text.
            String cols = cursor.getCount() + " " + getResources().getString(R.string.found);
            mTextViewColsFound.setText(cols);

            SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.list_row_igbt, cursor, columns, view, 0);
            mListViewFindIGBT.setAdapter(adapter);
            // The old pair is closed only after the adapter holds the new cursor, so the list
            // never shows a closed cursor. If the query throws, the fields already point at the
            // new database while the old cursor stays on screen.
            if (oldCursor != null) oldCursor.close();
            if (oldDb != null) oldDb.close();
        } catch (SQLException e) {

        }

        // Учимся реагировать на выбор в списке
        OnItemClickListener itemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View itemView, int position, long id) {
                Intent intent = new Intent(FindIGBTActivity.this, IGBTActivity.class);
                // For a cursor adapter the id argument is the row's _id value, narrowed to int for
                // the "IGBTId" extra that IGBTActivity receives.
                intent.putExtra("IGBTId", (int) id);
                startActivity(intent);
            }
        };
        mListViewFindIGBT.setOnItemClickListener(itemClickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    // Обрабатываем выбор в меню
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuPreferences: {
                // Returning from this screen goes through onResume, which applies any theme or
                // screen-on change.
                startActivity(new Intent(this, PreferencesActivity.class));
                return true;
            } case R.id.menuAbout: {
                startActivity(new Intent(this, AboutActivity.class));
                return true;
            }
            default: {
                // Items other than these two are passed to the default handling.
                return super.onOptionsItemSelected(item);
            }
        }
    }

}
