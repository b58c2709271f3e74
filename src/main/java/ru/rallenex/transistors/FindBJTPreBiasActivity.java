/*
 * Android screen that filters a table of pre-biased bipolar transistors by structure and six
 * inclusive numeric ranges, and lists the matching parts by name. onCreate loads the last bounds
 * from a private preferences file through readprefs, puts them in the inputs, runs onFind once,
 * then adds text watchers and radio listeners that update the shared bound fields and rerun onFind
 * on every change. onFind runs a parameterized query, binds the new cursor to the list, and only
 * then closes the previous cursor and database. onPause writes the bounds back, and onResume
 * reapplies the screen and theme settings. Tapping a row opens the detail screen with that row's
 * _id.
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
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class FindBJTPreBiasActivity extends AppCompatActivity {

	/**
	 * Records whether onCreate applied the dark theme; onResume compares it with the current
	 * setting to decide whether to recreate the screen.
	 */
	private Boolean isBlack = false;

	/**
	 * The database and cursor currently backing the list adapter; each onFind call replaces both,
	 * and onDestroy closes the last pair.
	 */
	private SQLiteDatabase db;
	private Cursor cursor;
	private TextView mTextViewColsFound;
	private ListView mListViewFindBJTPreBias;
	/**
	 * prefs is the default app-wide preferences (theme, keep-screen-on); mPreferences is the
	 * private "transprefs" file that holds this screen's search bounds.
	 */
	private SharedPreferences prefs, mPreferences;
	/**
	 * Either "NPN" or "PNP", set by the radio buttons and passed as the first query argument.
	 */
	private String BJTPreBiasStruct;
	/**
	 * Lower and upper bounds of each range, both inclusive in the query; each one has a watcher
	 * that writes it and a key in mPreferences that saves it.
	 */
	private Double BJTPreBiasPcFrom, BJTPreBiasPcTo, BJTPreBiasVcbFrom, BJTPreBiasVcbTo, BJTPreBiasVceFrom, BJTPreBiasVceTo,
			BJTPreBiasIcFrom, BJTPreBiasIcTo, BJTPreBiasFtFrom, BJTPreBiasFtTo, BJTPreBiasHfeFrom, BJTPreBiasHfeTo;
	private Boolean blackTheme;

	/**
	 * Loads every bound from mPreferences and uses the built-in default when a key is absent, so a
	 * first run searches NPN with Pc 0..2, Vcb 0..80, Vce 0..60, Ic 0..2, ft 0..300 and hfe
	 * 0..820. Bounds are stored as strings, so each is parsed with Double.valueOf, which throws
	 * NumberFormatException on text that is not a number.
	 */
	private void readprefs() {
		if (mPreferences.contains("bjtprebiasstruct"))
			BJTPreBiasStruct = mPreferences.getString("bjtprebiasstruct", "NPN");
		else
			BJTPreBiasStruct = "NPN";
		if (mPreferences.contains("bjtprebiaspcfrom"))
			BJTPreBiasPcFrom = Double.valueOf(mPreferences.getString("bjtprebiaspcfrom", "0."));
		else
			BJTPreBiasPcFrom = 0.;
		if (mPreferences.contains("bjtprebiaspcto"))
			BJTPreBiasPcTo = Double.valueOf(mPreferences.getString("bjtprebiaspcto", "2."));
		else
			BJTPreBiasPcTo = 2.;
		if (mPreferences.contains("bjtprebiasvcbfrom"))
			BJTPreBiasVcbFrom = Double.valueOf(mPreferences.getString("bjtprebiasvcbfrom", "0."));
		else
			BJTPreBiasVcbFrom = 0.;
		if (mPreferences.contains("bjtprebiasvcbto"))
			BJTPreBiasVcbTo = Double.valueOf(mPreferences.getString("bjtprebiasvcbto", "80."));
		else
			BJTPreBiasVcbTo = 80.;
		if (mPreferences.contains("bjtprebiasvcefrom"))
			BJTPreBiasVceFrom = Double.valueOf(mPreferences.getString("bjtprebiasvcefrom", "0."));
		else
			BJTPreBiasVceFrom = 0.;
		if (mPreferences.contains("bjtprebiasvceto"))
			BJTPreBiasVceTo = Double.valueOf(mPreferences.getString("bjtprebiasvceto", "60."));
		else
			BJTPreBiasVceTo = 60.;
		if (mPreferences.contains("bjtprebiasicfrom"))
			BJTPreBiasIcFrom = Double.valueOf(mPreferences.getString("bjtprebiasicfrom", "0."));
		else
			BJTPreBiasIcFrom = 0.;
		if (mPreferences.contains("bjtprebiasicto"))
			BJTPreBiasIcTo = Double.valueOf(mPreferences.getString("bjtprebiasicto", "2."));
		else
			BJTPreBiasIcTo = 2.;
		if (mPreferences.contains("bjtprebiasftfrom"))
			BJTPreBiasFtFrom = Double.valueOf(mPreferences.getString("bjtprebiasftfrom", "0."));
		else
			BJTPreBiasFtFrom = 0.;
		if (mPreferences.contains("bjtprebiasftto"))
			BJTPreBiasFtTo = Double.valueOf(mPreferences.getString("bjtprebiasftto", "300."));
		else
			BJTPreBiasFtTo = 300.;
		if (mPreferences.contains("bjtprebiashfefrom"))
			BJTPreBiasHfeFrom = Double.valueOf(mPreferences.getString("bjtprebiashfefrom", "0."));
		else
			BJTPreBiasHfeFrom = 0.;
		if (mPreferences.contains("bjtprebiashfeto"))
			BJTPreBiasHfeTo = Double.valueOf(mPreferences.getString("bjtprebiashfeto", "820."));
		else
			BJTPreBiasHfeTo = 820.;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// The theme has to be chosen before super.onCreate and setContentView so that the layout
		// inflates with it.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		blackTheme = prefs.getBoolean("btheme", false);
		if (blackTheme) {
			setTheme(R.style.AppThemeBlack);
			isBlack = true;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_bjtpre_bias);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		if (prefs.getBoolean("screenon", true)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// The completion listener is empty and the ad request below is sent straight away, without
		// waiting for initialization to finish.
		MobileAds.initialize(
				this,
				new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {
					}
				}
		);
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// mPreferences must be assigned before readprefs, and readprefs must run before the fields
		// are copied into the inputs below.
		mPreferences = getSharedPreferences("transprefs", MODE_PRIVATE);
		readprefs();
		mListViewFindBJTPreBias = findViewById(R.id.listViewFindBJTPreBias);
		mTextViewColsFound = findViewById(R.id.textViewColsFound);
		EditText editTextPcFrom = findViewById(R.id.editTextPcFromInput);
		EditText editTextPcTo = findViewById(R.id.editTextPcToInput);
		EditText editTextVceFrom = findViewById(R.id.editTextVceFromInput);
		EditText editTextVceTo = findViewById(R.id.editTextVceToInput);
		EditText editTextVcbFrom = findViewById(R.id.editTextVcbFromInput);
		EditText editTextVcbTo = findViewById(R.id.editTextVcbToInput);
		EditText editTextIcFrom = findViewById(R.id.editTextIcFromInput);
		EditText editTextIcTo = findViewById(R.id.editTextIcToInput);
		EditText editTextFtFrom = findViewById(R.id.editTextFtFromInput);
		EditText editTextFtTo = findViewById(R.id.editTextFtToInput);
		EditText editTextHfeFrom = findViewById(R.id.editTextHfeFromInput);
		EditText editTextHfeTo = findViewById(R.id.editTextHfeToInput);
		RadioButton radioButtonNPN = findViewById(R.id.radioButtonNPNInput);
		RadioButton radioButtonPNP = findViewById(R.id.radioButtonPNPInput);
		// String.valueOf of a Double gives text such as "0.0" or "80.0", which the watchers can
		// parse back.
		editTextPcFrom.setText(String.valueOf(BJTPreBiasPcFrom));
		editTextPcTo.setText(String.valueOf(BJTPreBiasPcTo));
		editTextVceFrom.setText(String.valueOf(BJTPreBiasVceFrom));
		editTextVceTo.setText(String.valueOf(BJTPreBiasVceTo));
		editTextVcbFrom.setText(String.valueOf(BJTPreBiasVcbFrom));
		editTextVcbTo.setText(String.valueOf(BJTPreBiasVcbTo));
		editTextIcFrom.setText(String.valueOf(BJTPreBiasIcFrom));
		editTextIcTo.setText(String.valueOf(BJTPreBiasIcTo));
		editTextFtFrom.setText(String.valueOf(BJTPreBiasFtFrom));
		editTextFtTo.setText(String.valueOf(BJTPreBiasFtTo));
		editTextHfeFrom.setText(String.valueOf(BJTPreBiasHfeFrom));
		editTextHfeTo.setText(String.valueOf(BJTPreBiasHfeTo));
		// Any other stored value leaves both buttons as the layout sets them, while the query
		// still filters on that value.
		switch (BJTPreBiasStruct) {
			case "NPN":
				radioButtonNPN.setChecked(true);
				radioButtonPNP.setChecked(false);
				break;
			case "PNP":
				radioButtonPNP.setChecked(true);
				radioButtonNPN.setChecked(false);
				break;
		}
		// Runs before the watchers are attached, so the setText calls above trigger no queries and
		// this single call builds the first list.
		onFind();
		// Each range input gets the same watcher pattern: parse the text into its own field and
		// rerun the query.
		editTextPcFrom.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// onTextChanged fires on every keystroke. Partial text such as "", "-" or "."
				// fails to parse, so the field keeps its previous value and no query runs. For
				// example, clearing Pc-from to retype it leaves the old bound in effect until a
				// number is entered.
				try {
					BJTPreBiasPcFrom = Double.parseDouble(s.toString());
					onFind();
				} catch (NumberFormatException ignored) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		editTextPcTo.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					BJTPreBiasPcTo = Double.parseDouble(s.toString());
					onFind();
				} catch (NumberFormatException ignored) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		editTextVceFrom.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					BJTPreBiasVceFrom = Double.parseDouble(s.toString());
					onFind();
				} catch (NumberFormatException ignored) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		editTextVceTo.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					BJTPreBiasVceTo = Double.parseDouble(s.toString());
					onFind();
				} catch (NumberFormatException ignored) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		editTextVcbFrom.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					BJTPreBiasVcbFrom = Double.parseDouble(s.toString());
					onFind();
				} catch (NumberFormatException ignored) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		editTextVcbTo.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					BJTPreBiasVcbTo = Double.parseDouble(s.toString());
					onFind();
				} catch (NumberFormatException ignored) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		editTextIcFrom.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					BJTPreBiasIcFrom = Double.parseDouble(s.toString());
					onFind();
				} catch (NumberFormatException ignored) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		editTextIcTo.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					BJTPreBiasIcTo = Double.parseDouble(s.toString());
					onFind();
				} catch (NumberFormatException ignored) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		editTextFtFrom.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					BJTPreBiasFtFrom = Double.parseDouble(s.toString());
					onFind();
				} catch (NumberFormatException ignored) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		editTextFtTo.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					BJTPreBiasFtTo = Double.parseDouble(s.toString());
					onFind();
				} catch (NumberFormatException ignored) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		editTextHfeFrom.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					BJTPreBiasHfeFrom = Double.parseDouble(s.toString());
					onFind();
				} catch (NumberFormatException ignored) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		editTextHfeTo.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					BJTPreBiasHfeTo = Double.parseDouble(s.toString());
					onFind();
				} catch (NumberFormatException ignored) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// One listener serves both buttons and picks the structure by view id. Clicking the button
		// that is already selected still reruns the query.
		View.OnClickListener radioListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.radioButtonNPNInput:
						BJTPreBiasStruct = "NPN";
						break;
					case R.id.radioButtonPNPInput:
						BJTPreBiasStruct = "PNP";
						break;
				}
				onFind();
			}
		};
		radioButtonNPN.setOnClickListener(radioListener);
		radioButtonPNP.setOnClickListener(radioListener);
	}

	/**
	 * Saves each bound as the String.valueOf form that readprefs parses back. Because this runs on
	 * every pause, the bounds survive leaving the screen and being recreated; apply() writes in
	 * the background.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("bjtprebiasstruct", BJTPreBiasStruct);
		editor.putString("bjtprebiaspcfrom", String.valueOf(BJTPreBiasPcFrom));
		editor.putString("bjtprebiaspcto", String.valueOf(BJTPreBiasPcTo));
		editor.putString("bjtprebiasvcefrom", String.valueOf(BJTPreBiasVceFrom));
		editor.putString("bjtprebiasvceto", String.valueOf(BJTPreBiasVceTo));
		editor.putString("bjtprebiasvcbfrom", String.valueOf(BJTPreBiasVcbFrom));
		editor.putString("bjtprebiasvcbto", String.valueOf(BJTPreBiasVcbTo));
		editor.putString("bjtprebiasicfrom", String.valueOf(BJTPreBiasIcFrom));
		editor.putString("bjtprebiasicto", String.valueOf(BJTPreBiasIcTo));
		editor.putString("bjtprebiasftfrom", String.valueOf(BJTPreBiasFtFrom));
		editor.putString("bjtprebiasftto", String.valueOf(BJTPreBiasFtTo));
		editor.putString("bjtprebiashfefrom", String.valueOf(BJTPreBiasHfeFrom));
		editor.putString("bjtprebiashfeto", String.valueOf(BJTPreBiasHfeTo));
		editor.apply();
	}

	/**
	 * Runs after returning from the preferences screen as well, so a changed keep-screen-on or
	 * theme setting takes effect here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		blackTheme = prefs.getBoolean("btheme", false);
		if (prefs.getBoolean("screenon", true)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// Restart the activity when the theme setting no longer matches the applied theme
		if (blackTheme & !isBlack | !blackTheme & isBlack) {
			// Restarts this same class. finish() comes before startActivity so that the old
			// instance goes away and the new one runs onCreate with the new theme. Example:
			// turning the dark theme on gives blackTheme true and isBlack false, so the check
			// above is true.
			Intent intent = new Intent(FindBJTPreBiasActivity.this, FindBJTPreBiasActivity.this.getClass());
			finish();
			startActivity(intent);
		}
		// Reloads the fields from what onPause just stored, so they match the saved values; the
		// input texts are not rewritten here.
		readprefs();
	}

	/**
	 * Earlier cursor and database pairs were closed by onFind as they were replaced; only the
	 * current pair is still open here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cursor != null) cursor.close();
		if (db != null) db.close();
	}

	/**
	 * Rebuilds the list from the current bound fields and structure. from and to pair by position:
	 * column "name" fills textViewName, "pc" fills textViewPc, and so on.
	 */
	public void onFind() {
		String[] from = new String[]{"name", "pc", "vcb", "vce", "ic", "ft", "hfe"};
		int[] to = new int[]{R.id.textViewName, R.id.textViewPc, R.id.textViewVcb, R.id.textViewVce, R.id.textViewIc,
				R.id.textViewFt, R.id.textViewHfe};
		try {
			SQLiteOpenHelper databaseTransistorsHelper = new DBTransisrorsHelper(this);
			// Keeps the previous pair so it can be closed only after the adapter points at the new
			// cursor; closing it first would leave the list bound to a closed cursor.
			Cursor oldCursor = cursor;
			SQLiteDatabase oldDb = db;
			db = databaseTransistorsHelper.getReadableDatabase();
			// _id is selected because SimpleCursorAdapter requires that column, and it also
			// supplies the id used on item click. Each CASE shows a stored '0' as '-' for display.
			// The twelve bounds are passed as string arguments in the same order as the
			// placeholders, and each range is inclusive, so a part with pc 2 matches a Pc range of
			// 0..2.
			cursor = db.rawQuery("SELECT _id, name, " +
					"CASE pc WHEN '0' THEN '-' ELSE pc END pc, " +
					"CASE vcb WHEN '0' THEN '-' ELSE vcb END vcb, " +
					"CASE vce WHEN '0' THEN '-' ELSE vce END vce, " +
					"CASE ic WHEN '0' THEN '-' ELSE ic END ic, " +
					"CASE ft WHEN '0' THEN '-' ELSE ft END ft, " +
					"CASE hfe WHEN '0' THEN '-' ELSE hfe END hfe " +
					"FROM bjtprebias WHERE " +
					"(struct=?) AND (pc>=? AND pc<=?) " +
					"AND (vcb>=? AND vcb<=?) " +
					"AND (vce>=? AND vce<=?) " +
					"AND (ic>=? AND ic<=?) " +
					"AND (ft>=? AND ft<=?) " +
					"AND (hfe>=? AND hfe<=?) " +
					"ORDER BY name", new String[]{BJTPreBiasStruct, String.valueOf(BJTPreBiasPcFrom),
					String.valueOf(BJTPreBiasPcTo), String.valueOf(BJTPreBiasVcbFrom), String.valueOf(BJTPreBiasVcbTo),
					String.valueOf(BJTPreBiasVceFrom), String.valueOf(BJTPreBiasVceTo), String.valueOf(BJTPreBiasIcFrom),
					String.valueOf(BJTPreBiasIcTo), String.valueOf(BJTPreBiasFtFrom), String.valueOf(BJTPreBiasFtTo),
					String.valueOf(BJTPreBiasHfeFrom), String.valueOf(BJTPreBiasHfeTo)});
			// Shows the row count followed by a space and the localized found string.
			mTextViewColsFound.setText(cursor.getCount() + " " + getResources().getString(R.string.found));
			// A new adapter is made on each call. The flags argument is 0, so the adapter does not
			// requery on its own; every change in the list comes from another onFind call.
			SimpleCursorAdapter listAdapter = new SimpleCursorAdapter(this,
					R.layout.list_row_bjtprebias, cursor, from, to, 0);
			mListViewFindBJTPreBias.setAdapter(listAdapter);
			// Closing now is safe because nothing is bound to the old cursor or database any more.
			if (oldCursor != null) oldCursor.close();
			if (oldDb != null) oldDb.close();
		} catch (SQLException ignored) {
		}
		// The listener is set again on each call. id is the row's _id, cast to int and sent under
		// the extra "bjtprebiasId".
		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> listView, View itemView, int position, long id) {
				Intent intent = new Intent(FindBJTPreBiasActivity.this, BJTPreBiasActivity.class);
				intent.putExtra("bjtprebiasId", (int) id);
				FindBJTPreBiasActivity.this.startActivity(intent);
			}
		};
		mListViewFindBJTPreBias.setOnItemClickListener(itemClickListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Every item in main_menu is shown; returning true makes the menu visible.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The preferences and about items each open their own screen and report the event as
		// handled; any other item goes to the superclass.
		switch (item.getItemId()) {
			case R.id.menuPreferences:
				Intent intent = new Intent(this, PreferencesActivity.class);
				startActivity(intent);
				return true;
			case R.id.menuAbout:
				Intent intent_about = new Intent(this, AboutActivity.class);
				startActivity(intent_about);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
