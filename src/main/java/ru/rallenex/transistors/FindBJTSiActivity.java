/*
 * Lets the user filter rows of the bjtsi table by structure (NPN or PNP) and by from/to ranges on
 * pc, vcb, vce, ic, ft and hfe, and lists the matches with a count. The filter lives in the BJTSi*
 * fields. readprefs fills them from the "transprefs" store, onCreate copies them into the edit
 * fields and radio buttons, and every valid edit or radio click updates one field and calls onFind
 * to re-run the query. onPause writes the fields back to "transprefs", and onResume reloads them.
 * Theme and keep-screen-on settings come from the default preferences store instead.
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
import android.widget.AdapterView.OnItemClickListener;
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

/**
 * Screen that filters the bjtsi table and opens the detail screen for a tapped row.
 */
public class FindBJTSiActivity extends AppCompatActivity {

	private ListView mListViewFindBJTSi;

	private TextView mTextViewColsFound;

	private SharedPreferences mPreferences;

	/**
	 * The cursor and database behind the list currently shown; onFind replaces both on each query,
	 * and onDestroy closes whatever pair is left.
	 */
	private Cursor cursor;
	private SQLiteDatabase db;

	/**
	 * Either "NPN" or "PNP"; bound as the first query argument and matched against the struct
	 * column.
	 */
	private String BJTSiStruct;

	/**
	 * Lower and upper bounds for the six numeric columns, compared inclusively in onFind; each
	 * starts at 0 and each upper default is set in readprefs.
	 */
	private Double BJTSiPcFrom;
	private Double BJTSiPcTo;
	private Double BJTSiVcbFrom;
	private Double BJTSiVcbTo;
	private Double BJTSiVceFrom;
	private Double BJTSiVceTo;
	private Double BJTSiIcFrom;
	private Double BJTSiIcTo;
	private Double BJTSiFtFrom;
	private Double BJTSiFtTo;
	private Double BJTSiHfeFrom;
	private Double BJTSiHfeTo;

	private Boolean blackTheme;
	/**
	 * Remembers whether the dark theme was applied at creation, so onResume can tell when the
	 * preference has changed since.
	 */
	private Boolean isBlack = false;
	private SharedPreferences prefs;

	/**
	 * Loads the filter from "transprefs", where every bound is stored as a string such as "3700.0"
	 * and parsed back with Double.valueOf. When a key is absent, the else branch supplies the
	 * default: structure "NPN", lower bounds 0, upper bounds 3700 (pc), 15000 (vcb), 2200 (vce),
	 * 1000 (ic), 55000 (ft) and 180000 (hfe).
	 */
	private void readprefs() {

		if (mPreferences.contains("bjtsistruct")) {
			BJTSiStruct = mPreferences.getString("bjtsistruct", "NPN");
		} else {
			BJTSiStruct = "NPN";
		}

		if (mPreferences.contains("bjtsipcfrom")) {
			BJTSiPcFrom = Double.valueOf(mPreferences.getString("bjtsipcfrom", "0.0"));
		} else {
			BJTSiPcFrom = 0D;
		}

		if (mPreferences.contains("bjtsipcto")) {
			BJTSiPcTo = Double.valueOf(mPreferences.getString("bjtsipcto", "3700.0"));
		} else {
			BJTSiPcTo = 3700D;
		}

		if (mPreferences.contains("bjtsivcbfrom")) {
			BJTSiVcbFrom = Double.valueOf(mPreferences.getString("bjtsivcbfrom", "0.0"));
		} else {
			BJTSiVcbFrom = 0D;
		}

		if (mPreferences.contains("bjtsivcbto")) {
			BJTSiVcbTo = Double.valueOf(mPreferences.getString("bjtsivcbto", "15000.0"));
		} else {
			BJTSiVcbTo = 15000D;
		}

		if (mPreferences.contains("bjtsivcefrom")) {
			BJTSiVceFrom = Double.valueOf(mPreferences.getString("bjtsivcefrom", "0.0"));
		} else {
			BJTSiVceFrom = 0D;
		}

		if (mPreferences.contains("bjtsivceto")) {
			BJTSiVceTo = Double.valueOf(mPreferences.getString("bjtsivceto", "2200.0"));
		} else {
			BJTSiVceTo = 2200D;
		}

		if (mPreferences.contains("bjtsiicfrom")) {
			BJTSiIcFrom = Double.valueOf(mPreferences.getString("bjtsiicfrom", "0.0"));
		} else {
			BJTSiIcFrom = 0D;
		}

		if (mPreferences.contains("bjtsiicto")) {
			BJTSiIcTo = Double.valueOf(mPreferences.getString("bjtsiicto", "1000.0"));
		} else {
			BJTSiIcTo = 1000D;
		}

		if (mPreferences.contains("bjtsiftfrom")) {
			BJTSiFtFrom = Double.valueOf(mPreferences.getString("bjtsiftfrom", "0.0"));
		} else {
			BJTSiFtFrom = 0D;
		}

		if (mPreferences.contains("bjtsiftto")) {
			BJTSiFtTo = Double.valueOf(mPreferences.getString("bjtsiftto", "55000.0"));
		} else {
			BJTSiFtTo = 55000D;
		}

		if (mPreferences.contains("bjtsihfefrom")) {
			BJTSiHfeFrom = Double.valueOf(mPreferences.getString("bjtsihfefrom", "0.0"));
		} else {
			BJTSiHfeFrom = 0D;
		}

		if (mPreferences.contains("bjtsihfeto")) {
			BJTSiHfeTo = Double.valueOf(mPreferences.getString("bjtsihfeto", "180000.0"));
		} else {
			BJTSiHfeTo = 180000D;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// сначала темы
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		blackTheme = prefs.getBoolean("btheme", false);
		if (blackTheme) {
			setTheme(R.style.AppThemeBlack);
			isBlack = true;
		}
		// а уж потом все остальное
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_bjtsi);

		/* моя настройка экрана */
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		// Keep-screen-on defaults to true when the preference has never been set.
		if (prefs.getBoolean("screenon", true)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// AdMob
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// Filter values use a separate named store from the theme and screen settings read above.
		mPreferences = getSharedPreferences("transprefs", MODE_PRIVATE);
		readprefs();

		mListViewFindBJTSi = findViewById(R.id.listViewFindBJTSi);
		mTextViewColsFound = findViewById(R.id.textViewColsFound);

		final EditText pcFromInput = findViewById(R.id.editTextPcFromInput);
		final EditText pcToInput = findViewById(R.id.editTextPcToInput);

		final EditText vceFromInput = findViewById(R.id.editTextVceFromInput);
		final EditText vceToInput = findViewById(R.id.editTextVceToInput);

		final EditText vcbFromInput = findViewById(R.id.editTextVcbFromInput);
		final EditText vcbToInput = findViewById(R.id.editTextVcbToInput);

		final EditText icFromInput = findViewById(R.id.editTextIcFromInput);
		final EditText icToInput = findViewById(R.id.editTextIcToInput);

		final EditText ftFromInput = findViewById(R.id.editTextFtFromInput);
		final EditText ftToInput = findViewById(R.id.editTextFtToInput);

		final EditText hfeFromInput = findViewById(R.id.editTextHfeFromInput);
		final EditText hfeToInput = findViewById(R.id.editTextHfeToInput);

		final RadioButton mRadioButtonNPNInput = findViewById(R.id.radioButtonNPNInput);
		final RadioButton mRadioButtonPNPInput = findViewById(R.id.radioButtonPNPInput);

		// String.valueOf on a Double always includes a decimal point, so the default pc range
		// shows as "0.0" and "3700.0". These fields are filled before any TextWatcher is attached,
		// so this setup does not trigger onFind.
		pcFromInput.setText(String.valueOf(BJTSiPcFrom));
		pcToInput.setText(String.valueOf(BJTSiPcTo));

		vceFromInput.setText(String.valueOf(BJTSiVceFrom));
		vceToInput.setText(String.valueOf(BJTSiVceTo));

		vcbFromInput.setText(String.valueOf(BJTSiVcbFrom));
		vcbToInput.setText(String.valueOf(BJTSiVcbTo));

		icFromInput.setText(String.valueOf(BJTSiIcFrom));
		icToInput.setText(String.valueOf(BJTSiIcTo));

		ftFromInput.setText(String.valueOf(BJTSiFtFrom));
		ftToInput.setText(String.valueOf(BJTSiFtTo));

		hfeFromInput.setText(String.valueOf(BJTSiHfeFrom));
		hfeToInput.setText(String.valueOf(BJTSiHfeTo));

		// A stored value other than "NPN" or "PNP" matches neither case, leaving both radio
		// buttons as the layout defines them.
		switch (BJTSiStruct) {
			case "NPN":
				mRadioButtonNPNInput.setChecked(true);
				mRadioButtonPNPInput.setChecked(false);
				break;
			case "PNP":
				mRadioButtonPNPInput.setChecked(true);
				mRadioButtonNPNInput.setChecked(false);
				break;
		}

		// Runs the first query explicitly, because the watchers added below only react to later
		// edits.
		onFind();

		// Each of the twelve watchers follows the same pattern: parse the whole field text, store
		// it in the matching bound, and re-query. If the text does not parse, for example an empty
		// field, a lone "-" or ".", the exception is swallowed. The bound then keeps its previous
		// value and the list is not refreshed. Clearing a field set to "50.0" therefore leaves
		// 50.0 in effect until a parsable number is typed.
		pcFromInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					BJTSiPcFrom = Double.parseDouble(s.toString());
					onFind();
				} catch (NumberFormatException e) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		pcToInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					BJTSiPcTo = Double.parseDouble(s.toString());
					onFind();
				} catch (NumberFormatException e) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		vceFromInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					BJTSiVceFrom = Double.parseDouble(s.toString());
					onFind();
				} catch (NumberFormatException e) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		vceToInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					BJTSiVceTo = Double.parseDouble(s.toString());
					onFind();
				} catch (NumberFormatException e) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		vcbFromInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					BJTSiVcbFrom = Double.parseDouble(s.toString());
					onFind();
				} catch (NumberFormatException e) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		vcbToInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					BJTSiVcbTo = Double.parseDouble(s.toString());
					onFind();
				} catch (NumberFormatException e) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		icFromInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					BJTSiIcFrom = Double.parseDouble(s.toString());
					onFind();
				} catch (NumberFormatException e) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		icToInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					BJTSiIcTo = Double.parseDouble(s.toString());
					onFind();
				} catch (NumberFormatException e) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		ftFromInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					BJTSiFtFrom = Double.parseDouble(s.toString());
					onFind();
				} catch (NumberFormatException e) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		ftToInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					BJTSiFtTo = Double.parseDouble(s.toString());
					onFind();
				} catch (NumberFormatException e) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		hfeFromInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					BJTSiHfeFrom = Double.parseDouble(s.toString());
					onFind();
				} catch (NumberFormatException e) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		hfeToInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					BJTSiHfeTo = Double.parseDouble(s.toString());
					onFind();
				} catch (NumberFormatException e) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// One listener serves both radio buttons and picks the structure from the clicked view's
		// id.
		View.OnClickListener radioButtonstructClicker = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.radioButtonNPNInput:
						BJTSiStruct = "NPN";
						break;
					case R.id.radioButtonPNPInput:
						BJTSiStruct = "PNP";
						break;
				}
				// Re-queries even if the clicked button was already checked, which simply
				// reproduces the same list.
				onFind();
			}
		};

		mRadioButtonNPNInput.setOnClickListener(radioButtonstructClicker);
		mRadioButtonPNPInput.setOnClickListener(radioButtonstructClicker);

	}

	/**
	 * Persists the current filter so it survives leaving the screen. Keys and formats match what
	 * readprefs expects, for example 3700.0 is written as "3700.0". apply() commits
	 * asynchronously.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences.Editor ed = mPreferences.edit();
		ed.putString("bjtsistruct", BJTSiStruct);
		ed.putString("bjtsipcfrom", String.valueOf(BJTSiPcFrom));
		ed.putString("bjtsipcto", String.valueOf(BJTSiPcTo));
		ed.putString("bjtsivcefrom", String.valueOf(BJTSiVceFrom));
		ed.putString("bjtsivceto", String.valueOf(BJTSiVceTo));
		ed.putString("bjtsivcbfrom", String.valueOf(BJTSiVcbFrom));
		ed.putString("bjtsivcbto", String.valueOf(BJTSiVcbTo));
		ed.putString("bjtsiicfrom", String.valueOf(BJTSiIcFrom));
		ed.putString("bjtsiicto", String.valueOf(BJTSiIcTo));
		ed.putString("bjtsiftfrom", String.valueOf(BJTSiFtFrom));
		ed.putString("bjtsiftto", String.valueOf(BJTSiFtTo));
		ed.putString("bjtsihfefrom", String.valueOf(BJTSiHfeFrom));
		ed.putString("bjtsihfeto", String.valueOf(BJTSiHfeTo));
		ed.apply();
	}

	/**
	 * Re-applies the screen and theme settings, which may have changed in the preferences screen
	 * opened from the menu.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// если тема изменилась, пересоздаём активити
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		blackTheme = prefs.getBoolean("btheme", false);
		// Unlike onCreate, this branch also clears the flag, so turning the setting off takes
		// effect on return.
		if (prefs.getBoolean("screenon", true)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// Non-short-circuit & and | make this an exclusive-or: it is true only when the saved
		// theme and the applied theme differ. The activity is then restarted so onCreate can apply
		// the new theme before inflating.
		if ((!blackTheme & isBlack) | (blackTheme & !isBlack)) {
			final Intent selfintent = new Intent(this, this.getClass());
			finish();
			startActivity(selfintent);
		}
		// Reloads the bounds from "transprefs", which onPause has just written from these same
		// fields.
		readprefs();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cursor != null) cursor.close();
		if (db != null) db.close();
	}

	/**
	 * Rebuilds the result list from the current filter and reattaches the row click handler. Each
	 * call opens a fresh readable database through the helper and binds thirteen arguments in
	 * order: the structure, then a from/to pair for each column. The new adapter is installed
	 * before the previous cursor and database are closed, so the list never points at a closed
	 * cursor. A SQLException is swallowed, leaving the previous list on screen.
	 */
	public void onFind() {

		// Column names and view ids pair up by position, so both arrays must keep the same order
		// and length.
		String[] from = new String[]{"name", "pc", "vcb", "vce", "ic", "ft", "hfe"};
		int[] to = new int[]{R.id.textViewName, R.id.textViewPc, R.id.textViewVcb, R.id.textViewVce,
				R.id.textViewIc, R.id.textViewFt, R.id.textViewHfe};

		// The CASE expressions show a stored '0' as '-' in the result row. The WHERE clause tests
		// every range inclusively, and ORDER BY sorts the results by name. _id is selected because
		// SimpleCursorAdapter requires that column.
		String query = "SELECT _id, name, " +
				"CASE pc WHEN '0' THEN '-' ELSE pc END pc, " +
				"CASE vcb WHEN '0' THEN '-' ELSE vcb END vcb, " +
				"CASE vce WHEN '0' THEN '-' ELSE vce END vce, " +
				"CASE ic WHEN '0' THEN '-' ELSE ic END ic, " +
				"CASE ft WHEN '0' THEN '-' ELSE ft END ft, " +
				"CASE hfe WHEN '0' THEN '-' ELSE hfe END hfe " +
				"FROM bjtsi WHERE (struct=?) AND " +
				"(pc>=? AND pc<=?) AND " +
				"(vcb>=? AND vcb<=?) AND " +
				"(vce>=? AND vce<=?) AND " +
				"(ic>=? AND ic<=?) AND " +
				"(ft>=? AND ft<=?) AND " +
				"(hfe>=? AND hfe<=?) " +
				"ORDER BY name";

		try {
			DBTransisrorsHelper dbHelper = new DBTransisrorsHelper(this);
			// The old pair is held here and only closed after the new adapter has replaced it
			// below.
			Cursor oldCursor = cursor;
			SQLiteDatabase oldDb = db;
			db = dbHelper.getReadableDatabase();
			// Bounds are passed as strings such as "0.0" and "3700.0", in the same order as the
			// placeholders: struct, then pc, vcb, vce, ic, ft and hfe, each as from and to.
			cursor = db.rawQuery(query, new String[]{BJTSiStruct,
					String.valueOf(BJTSiPcFrom), String.valueOf(BJTSiPcTo),
					String.valueOf(BJTSiVcbFrom), String.valueOf(BJTSiVcbTo),
					String.valueOf(BJTSiVceFrom), String.valueOf(BJTSiVceTo),
					String.valueOf(BJTSiIcFrom), String.valueOf(BJTSiIcTo),
					String.valueOf(BJTSiFtFrom), String.valueOf(BJTSiFtTo),
					String.valueOf(BJTSiHfeFrom), String.valueOf(BJTSiHfeTo)
			});

			// Shows the row count followed by the localized label, for example "12 " plus the
			// found string.
			mTextViewColsFound.setText(cursor.getCount() + " " + getResources().getString(R.string.found));

			// Flags 0 means no auto-requery; a refresh always comes from a new call to onFind.
			SimpleCursorAdapter mSimpleCursorAdapter = new SimpleCursorAdapter(this, R.layout.list_row_bjtsi, cursor, from, to, 0);
			mListViewFindBJTSi.setAdapter(mSimpleCursorAdapter);
			if (oldCursor != null) oldCursor.close();
			if (oldDb != null) oldDb.close();

		} catch (SQLException er) {
		}

		OnItemClickListener itemClickListener = new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(FindBJTSiActivity.this, BJTSiActivity.class);
				// The id passed here is the row's _id from the cursor, narrowed to int for the
				// detail screen's "bjtsiId" extra.
				intent.putExtra("bjtsiId", (int) id);
				startActivity(intent);
			}
		};

		mListViewFindBJTSi.setOnItemClickListener(itemClickListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menuAbout:
				startActivity(new Intent(this, AboutActivity.class));
				return true;
			case R.id.menuPreferences:
				startActivity(new Intent(this, PreferencesActivity.class));
				return true;
		}
		// Any item not handled above falls through to the default handling.
		return super.onOptionsItemSelected(item);
	}

}
