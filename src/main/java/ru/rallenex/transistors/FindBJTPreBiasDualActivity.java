/*
 * Shows a list of rows from the bjtprebiasdual table, filtered by a structure code and six
 * inclusive numeric ranges that the user edits on screen. onCreate loads the last filter from the
 * "transprefs" preferences through readprefs, fills the inputs, runs onFind once, and then wires
 * text watchers and radio buttons so that every parsable edit updates a field and calls onFind
 * again. onFind rebuilds the query, the found-count text and the list adapter, and tapping a row
 * opens BJTPreBiasDualActivity with that row's _id. onPause saves the filter back, and onResume
 * rereads the display settings and recreates the activity when the black-theme setting has
 * changed.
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

public class FindBJTPreBiasDualActivity extends AppCompatActivity {

    /**
     * Private "transprefs" file that holds the search filter between sessions, separate from the
     * default preferences in prefs, which hold the theme and screen settings.
     */
    private SharedPreferences mPreferences;

    /**
     * Structure code sent as the first query argument; the radio buttons set it to "NP", "NN" or
     * "PP", and "NN" is the default.
     */
    private String BJTPreBiasDualStruct;
    /**
     * Each From/To pair is an inclusive range for one column in onFind's WHERE clause. readprefs
     * sets every one of them, so none is null when onFind or onPause turns it into a string.
     */
    private Double BJTPreBiasPcFrom;
    private Double BJTPreBiasPcTo;
    private Double BJTPreBiasVceFrom;
    private Double BJTPreBiasVceTo;
    private Double BJTPreBiasVcbFrom;
    private Double BJTPreBiasVcbTo;
    private Double BJTPreBiasIcFrom;
    private Double BJTPreBiasIcTo;
    private Double BJTPreBiasFtFrom;
    private Double BJTPreBiasFtTo;
    private Double BJTPreBiasHfeFrom;
    private Double BJTPreBiasHfeTo;

    /**
     * Database and cursor behind the list that is shown now; onFind replaces both on each run, and
     * onDestroy closes the last pair.
     */
    private SQLiteDatabase db;
    private Cursor cursor;

    /**
     * Default preferences, read again in onResume so that changes made in PreferencesActivity take
     * effect on return.
     */
    private SharedPreferences prefs;
    private Boolean blackTheme;
    /**
     * Records whether the black theme was applied when this instance was created, so that onResume
     * can tell whether the current setting differs from it.
     */
    private Boolean isBlack=false;

    private ListView mListViewFindBJTPreBiasDual;
    private TextView mTextViewColsFound;

    /**
     * Each key is stored as a string, because onPause writes the values with String.valueOf, so
     * Double.valueOf reverses that: 1.5 is saved as "1.5" and read back as 1.5. A missing key
     * falls back to the default in the else branch, which equals the default passed to getString.
     */
    private void readprefs(){

        if(mPreferences.contains("bjtprebiasdualstruct"))
            BJTPreBiasDualStruct=mPreferences.getString("bjtprebiasdualstruct","NN");
        else BJTPreBiasDualStruct="NN";

        if (mPreferences.contains("bjtprebiasdualpcfrom"))
            BJTPreBiasPcFrom=Double.valueOf(mPreferences.getString("bjtprebiasdualpcfrom","0.0"));
        else BJTPreBiasPcFrom=0.0;

        if (mPreferences.contains("bjtprebiasdualpcto"))
            BJTPreBiasPcTo=Double.valueOf(mPreferences.getString("bjtprebiasdualpcto","1.5"));
        else BJTPreBiasPcTo=1.5;

        if (mPreferences.contains("bjtprebiasdualvcbfrom"))
            BJTPreBiasVcbFrom=Double.valueOf(mPreferences.getString("bjtprebiasdualvcbfrom","0.0"));
        else BJTPreBiasVcbFrom =0.0;

        if (mPreferences.contains("bjtprebiasdualvcbto"))
            BJTPreBiasVcbTo=Double.valueOf(mPreferences.getString("bjtprebiasdualvcbto","60.0"));
        else BJTPreBiasVcbTo=60.0;

        if (mPreferences.contains("bjtprebiasdualvcefrom"))
            BJTPreBiasVceFrom =Double.valueOf(mPreferences.getString("bjtprebiasdualvcefrom","0.0"));
        else BJTPreBiasVceFrom =0.0;

        if (mPreferences.contains("bjtprebiasdualvceto"))
            BJTPreBiasVceTo=Double.valueOf(mPreferences.getString("bjtprebiasdualvceto","60.0"));
        else BJTPreBiasVceTo =60.0;

        if (mPreferences.contains("bjtprebiasdualicfrom"))
            BJTPreBiasIcFrom=Double.valueOf(mPreferences.getString("bjtprebiasdualicfrom","0.0"));
        else BJTPreBiasIcFrom =0.0;

        if (mPreferences.contains("bjtprebiasdualicto"))
            BJTPreBiasIcTo=Double.valueOf(mPreferences.getString("bjtprebiasdualicto","3.0"));
        else BJTPreBiasIcTo =3.0;

        if (mPreferences.contains("bjtprebiasdualftfrom"))
            BJTPreBiasFtFrom=Double.valueOf(mPreferences.getString("bjtprebiasdualftfrom","0.0"));
        else BJTPreBiasFtFrom =0.0;

        if (mPreferences.contains("bjtprebiasdualftto"))
            BJTPreBiasFtTo=Double.valueOf(mPreferences.getString("bjtprebiasdualftto","320.0"));
        else BJTPreBiasFtTo =320.0;

        if (mPreferences.contains("bjtprebiasdualhfefrom"))
            BJTPreBiasHfeFrom=Double.valueOf(mPreferences.getString("bjtprebiasdualhfefrom","0.0"));
        else BJTPreBiasHfeFrom =0.0;

        if (mPreferences.contains("bjtprebiasdualhfeto"))
            BJTPreBiasHfeTo=Double.valueOf(mPreferences.getString("bjtprebiasdualhfeto","820.0"));
        else BJTPreBiasHfeTo =820.0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is chosen before super.onCreate and setContentView, because a theme set after
        // the views are inflated would not change them.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme",false);
        if(blackTheme){
            setTheme(R.style.AppThemeBlack);
            isBlack=true;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_bjtpre_bias_dual);

        // UNSPECIFIED lets the system pick the orientation; this clears any fixed orientation that
        // may have been requested.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Keep-screen-on is enabled by default when the preference is absent. onResume clears the
        // flag when the preference is off.
        if(prefs.getBoolean("screenon",true))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // Инициализация AdMob 1
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Загружаем AdBanner 2
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // readprefs needs mPreferences to be assigned first, and every input below is filled from
        // the fields that readprefs sets.
        mPreferences=getSharedPreferences("transprefs",MODE_PRIVATE);
        readprefs();

        mListViewFindBJTPreBiasDual=findViewById(R.id.listViewFindBJTPreBiasDual);
        mTextViewColsFound=findViewById(R.id.textViewColsFound);

        EditText editTextPcFromInput=findViewById(R.id.editTextPcFromInput);
        EditText editTextPcToInput=findViewById(R.id.editTextPcToInput);

        EditText editTextVceFromInput=findViewById(R.id.editTextVceFromInput);
        EditText editTextVceToInput=findViewById(R.id.editTextVceToInput);

        EditText editTextVcbFromInput=findViewById(R.id.editTextVcbFromInput);
        EditText editTextVcbToInput=findViewById(R.id.editTextVcbToInput);

        EditText editTextIcFromInput=findViewById(R.id.editTextIcFromInput);
        EditText editTextIcToInput=findViewById(R.id.editTextIcToInput);

        EditText editTextFtFromInput=findViewById(R.id.editTextFtFromInput);
        EditText editTextFtToInput=findViewById(R.id.editTextFtToInput);

        EditText editTextHfeFromInput=findViewById(R.id.editTextHfeFromInput);
        EditText editTextHfeToInput=findViewById(R.id.editTextHfeToInput);

        RadioButton radioButtonNP=findViewById(R.id.radioButtonNPInput);
        RadioButton radioButtonNN=findViewById(R.id.radioButtonNNInput);
        RadioButton radioButtonPP=findViewById(R.id.radioButtonPPInput);

        // The texts are set before any watcher is attached, so filling the inputs fires no watcher
        // and queues no queries. A stored 0.0 is shown as "0.0".
        editTextPcFromInput.setText(String.valueOf(BJTPreBiasPcFrom));
        editTextPcToInput.setText(String.valueOf(BJTPreBiasPcTo));

        editTextVceFromInput.setText(String.valueOf(BJTPreBiasVceFrom));
        editTextVceToInput.setText(String.valueOf(BJTPreBiasVceTo));

        editTextVcbFromInput.setText(String.valueOf(BJTPreBiasVcbFrom));
        editTextVcbToInput.setText(String.valueOf(BJTPreBiasVcbTo));

        editTextIcFromInput.setText(String.valueOf(BJTPreBiasIcFrom));
        editTextIcToInput.setText(String.valueOf(BJTPreBiasIcTo));

        editTextFtFromInput.setText(String.valueOf(BJTPreBiasFtFrom));
        editTextFtToInput.setText(String.valueOf(BJTPreBiasFtTo));

        editTextHfeFromInput.setText(String.valueOf(BJTPreBiasHfeFrom));
        editTextHfeToInput.setText(String.valueOf(BJTPreBiasHfeTo));

        // If the stored code is none of the three cases, no setChecked call is made and the radio
        // buttons stay as the layout defines them, while onFind still queries with that code.
        switch (BJTPreBiasDualStruct){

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

        // This is the single explicit first search; from here on, searches come only from the
        // watchers and radio listener below.
        onFind();

        // Every watcher reparses the whole text on each change. Text that Double.parseDouble
        // rejects, such as an empty field or a lone "-", throws NumberFormatException, which is
        // ignored, so the field keeps its last valid value and no search runs. For example,
        // clearing "60.0" to type a new value leaves 60.0 as the bound until a number appears.
        editTextPcFromInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try{
                    BJTPreBiasPcFrom=Double.parseDouble(s.toString());
                    onFind();
                }
                catch (NumberFormatException ignored){ }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        editTextPcToInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try{
                    BJTPreBiasPcTo=Double.parseDouble(s.toString());
                    onFind();
                }
                catch (NumberFormatException ignored){ }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        editTextVceFromInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try{
                    BJTPreBiasVceFrom =Double.parseDouble(s.toString());
                    onFind();
                }
                catch (NumberFormatException ignored){ }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        editTextVceToInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try{
                    BJTPreBiasVceTo =Double.parseDouble(s.toString());
                    onFind();
                }
                catch (NumberFormatException ignored){ }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        editTextVcbFromInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try{
                    BJTPreBiasVcbFrom =Double.parseDouble(s.toString());
                    onFind();
                }
                catch (NumberFormatException ignored){}
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        editTextVcbToInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try{
                    BJTPreBiasVcbTo =Double.parseDouble(s.toString());
                    onFind();
                }
                catch (NumberFormatException ignored){}
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        editTextIcFromInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try{
                    BJTPreBiasIcFrom =Double.parseDouble(s.toString());
                    onFind();
                }
                catch (NumberFormatException ignored){}
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        editTextIcToInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try{
                    BJTPreBiasIcTo =Double.parseDouble(s.toString());
                    onFind();
                }
                catch (NumberFormatException ignored){}
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        editTextFtFromInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try{
                    BJTPreBiasFtFrom =Double.parseDouble(s.toString());
                    onFind();
                }
                catch (NumberFormatException ignored){}
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        editTextFtToInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try{
                    BJTPreBiasFtTo =Double.parseDouble(s.toString());
                    onFind();
                }
                catch (NumberFormatException ignored){}
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        editTextHfeFromInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try{
                    BJTPreBiasHfeFrom =Double.parseDouble(s.toString());
                    onFind();
                }
                catch (NumberFormatException ignored){}
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        editTextHfeToInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try{
                    BJTPreBiasHfeTo =Double.parseDouble(s.toString());
                    onFind();
                }
                catch (NumberFormatException ignored){}
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });


        // One listener serves all three buttons and chooses the code from the id of the clicked
        // view. Whichever button is clicked, onFind runs afterward, with the code unchanged if the
        // id matched no case.
        View.OnClickListener radio_listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){

                    case R.id.radioButtonNPInput:
                        BJTPreBiasDualStruct="NP";
                        break;

                    case R.id.radioButtonNNInput:
                        BJTPreBiasDualStruct="NN";
                        break;

                    case R.id.radioButtonPPInput:
                        BJTPreBiasDualStruct="PP";
                        break;
                }
                onFind();
            }
        };
        radioButtonNP.setOnClickListener(radio_listener);
        radioButtonNN.setOnClickListener(radio_listener);
        radioButtonPP.setOnClickListener(radio_listener);

    }

    /**
     * Writes the structure code and all twelve bounds, 13 keys in all, under the same names that
     * readprefs reads. apply queues the write without blocking the UI thread.
     */
    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences.Editor e = mPreferences.edit();
        e.putString("bjtprebiasdualstruct",BJTPreBiasDualStruct);
        e.putString("bjtprebiasdualpcfrom",String.valueOf(BJTPreBiasPcFrom));
        e.putString("bjtprebiasdualpcto",String.valueOf(BJTPreBiasPcTo));
        e.putString("bjtprebiasdualvcefrom",String.valueOf(BJTPreBiasVceFrom));
        e.putString("bjtprebiasdualvceto",String.valueOf(BJTPreBiasVceTo));
        e.putString("bjtprebiasdualvcbfrom",String.valueOf(BJTPreBiasVcbFrom));
        e.putString("bjtprebiasdualvcbto",String.valueOf(BJTPreBiasVcbTo));
        e.putString("bjtprebiasdualicfrom",String.valueOf(BJTPreBiasIcFrom));
        e.putString("bjtprebiasdualicto",String.valueOf(BJTPreBiasIcTo));
        e.putString("bjtprebiasdualftfrom",String.valueOf(BJTPreBiasFtFrom));
        e.putString("bjtprebiasdualftto",String.valueOf(BJTPreBiasFtTo));
        e.putString("bjtprebiasdualhfefrom",String.valueOf(BJTPreBiasHfeFrom));
        e.putString("bjtprebiasdualhfeto",String.valueOf(BJTPreBiasHfeTo));
        e.apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so that a change made in the settings screen is seen here.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme= prefs.getBoolean("btheme",false);
        if(prefs.getBoolean("screenon",true))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Non-short-circuit & and | form an exclusive-or: it is true only when the current setting
        // differs from the theme applied at creation. For example, with btheme now true and
        // isBlack false, the activity finishes and starts a new instance of itself, whose onCreate
        // applies the black theme.
        if((blackTheme&!isBlack)|(!blackTheme&isBlack)){
            Intent intent = new Intent(this, this.getClass());
            finish();
            startActivity(intent);
        }
        // Reloads the filter fields from the values that onPause just saved; the inputs and the
        // list are not touched here.
        readprefs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // db and cursor are assigned only inside the try in onFind, which onCreate always calls.
        // Either stays null when that try failed, so each is closed only when set.
        if (cursor != null) cursor.close();
        if (db != null) db.close();
    }

    /**
     * Runs the search with the current field values and rebinds the list. Each call opens the
     * database again and replaces db and cursor, closing the previous pair once the list shows the
     * new cursor; onDestroy closes the pair from the latest call.
     */
    public void onFind() {

        // from and to are matched by index, so column i of the cursor is written into view i of
        // the row layout; the two arrays must stay the same length and in the same order.
        String[] from = {"name","pc", "vcb", "vce", "ic", "ft", "hfe"};
        int[] to = {R.id.textViewName, R.id.textViewPc, R.id.textViewVcb, R.id.textViewVce,
                R.id.textViewIc, R.id.textViewFt, R.id.textViewHfe};
        SimpleCursorAdapter listBJTPreBiasDualAdapter;
        try
        {
            // The old pair is held in locals before db and cursor are reassigned, so that it can
            // be closed after the new adapter takes over; closing it earlier would leave the
            // visible list on a closed cursor.
            SQLiteOpenHelper dbHelper = new DBTransisrorsHelper(this);
            Cursor oldCursor = cursor;
            SQLiteDatabase oldDb = db;
            db = dbHelper.getReadableDatabase();

            // SimpleCursorAdapter requires the _id column, and that value comes back as the id in
            // onItemClick. Each CASE shows a stored '0' as '-', while the WHERE clause tests the
            // raw columns. All fourteen placeholders are bound in order from the array below: the
            // structure code, then the From and To bound for pc, vcb, vce, ic, ft and hfe. Every
            // range is inclusive at both ends.
            cursor=db.rawQuery("SELECT _id, name, CASE pc WHEN '0' THEN '-' ELSE pc END pc, " +
                            "CASE vcb WHEN '0' THEN '-' ELSE vcb END vcb, " +
                            "CASE vce WHEN '0' THEN '-' ELSE vce END vce, " +
                            "CASE ic WHEN '0' THEN '-' ELSE ic END ic, " +
                            "CASE ft WHEN '0' THEN '-' ELSE ft END ft, " +
                            "CASE hfe WHEN '0' THEN '-' ELSE hfe END hfe " +
                            "FROM bjtprebiasdual " +
                            "WHERE (struct=?) AND (pc>=? AND pc<=?) AND (vcb>=? AND vcb<=?) AND (vce>=?" +
                            " AND vce<=?) AND (ic>=? AND ic<=?) AND (ft>=? AND ft<=?) AND (hfe>=? AND hfe<=?) " +
                            "ORDER BY name",
                    new String[] {BJTPreBiasDualStruct, String.valueOf(BJTPreBiasPcFrom), String.valueOf(BJTPreBiasPcTo),
                            String.valueOf(BJTPreBiasVcbFrom),String.valueOf(BJTPreBiasVcbTo),String.valueOf(BJTPreBiasVceFrom),
                            String.valueOf(BJTPreBiasVceTo),String.valueOf(BJTPreBiasIcFrom),String.valueOf(BJTPreBiasIcTo),
                            String.valueOf(BJTPreBiasFtFrom),String.valueOf(BJTPreBiasFtTo),String.valueOf(BJTPreBiasHfeFrom),
                            String.valueOf(BJTPreBiasHfeTo)});

            // The count comes before the found text: with 12 matching rows the label reads "12 "
            // followed by the found string resource.
            String found=cursor.getCount()+" " + getResources().getString(R.string.found);
            mTextViewColsFound.setText(found);

            listBJTPreBiasDualAdapter = new SimpleCursorAdapter(
                    this,
                    R.layout.list_row_bjtprebiasdual,
                    cursor,
                    from,
                    to,0);

            // setAdapter runs only after the query has succeeded. On a SQLException the catch
            // below skips it, and the list and the count label keep what they showed before.
            mListViewFindBJTPreBiasDual.setAdapter(listBJTPreBiasDualAdapter);
            if (oldCursor != null) oldCursor.close();
            if (oldDb != null) oldDb.close();

        } catch(SQLException ignored){}

        // A new listener is attached on every call, even when the query failed, and it replaces
        // the previous one. The row's _id is cast to int and passed under "bjtprebiasdualId".
        AdapterView.OnItemClickListener itemClick=new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FindBJTPreBiasDualActivity.this,BJTPreBiasDualActivity.class);
                intent.putExtra("bjtprebiasdualId",(int)id);
                startActivity(intent);
            }
        };
        mListViewFindBJTPreBiasDual.setOnItemClickListener(itemClick);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Returning true makes the inflated menu appear.
        menuInflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Only the preferences and about items are handled here, each by starting its activity and
        // returning true; any other item goes to super.
        switch (menuItem.getItemId()){
            case R.id.menuPreferences:
                Intent i = new Intent(this, PreferencesActivity.class);
                startActivity(i);
                return true;
            case R.id.menuAbout:
                Intent iA = new Intent(this, AboutActivity.class);
                startActivity(iA);
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

}
