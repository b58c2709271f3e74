/*
 * Launcher screen that applies the saved theme and keep-screen-on preference before inflating,
 * then binds each button to the search activity it opens. opens pairs one button id with one
 * activity class through a click listener. onResume rereads the preferences and restarts the
 * screen when the theme differs from the one applied in onCreate. The menu opens the preferences
 * and about screens.
 */
package ru.rallenex.transistors;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The start screen: one button for the search by name and one for each of the ten parametric
 * searches.
 */
public class MainActivity extends AppCompatActivity {

    private SharedPreferences prefs;
    private Boolean blackTheme;
    /**
     * Set only in onCreate, so it records the theme actually applied to the inflated views.
     */
    private Boolean isBlack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be chosen before super.onCreate and setContentView, or the views would
        // inflate with the default theme.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);
        if (blackTheme) {
            setTheme(R.style.AppThemeBlack);
            isBlack = true;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Defaults to on; onResume adds the flag again, or clears it when the preference is off.
        if (prefs.getBoolean("screenon", true))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Each button id must exist in activity_main, or findViewById returns null and
        // setOnClickListener throws.
        opens(R.id.buttonFindByName, FindByNameActivity.class);
        opens(R.id.buttonBJTGe, FindBJTGeActivity.class);
        opens(R.id.buttonBJTSi, FindBJTSiActivity.class);
        opens(R.id.buttonBJTSiDual, FindBJTSiDualActivity.class);
        opens(R.id.buttonBJTPreBias, FindBJTPreBiasActivity.class);
        opens(R.id.buttonBJTPreBiasDual, FindBJTPreBiasDualActivity.class);
        opens(R.id.buttonJFET, FindJFETActivity.class);
        opens(R.id.buttonMOSFET, FindMOSFETActivity.class);
        opens(R.id.buttonMOSFETDual, FindMOSFETDualActivity.class);
        opens(R.id.buttonIGBT, FindIGBTActivity.class);
        opens(R.id.buttonIGBTDual, FindIGBTDualActivity.class);
    }

    /**
     * screen is final so that the anonymous listener can capture it. Each click builds a new
     * intent without extras.
     */
    private void opens(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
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
        // Because & binds tighter than |, this is true only when the stored theme and the applied
        // theme differ.
        if (blackTheme & !isBlack | !blackTheme & isBlack) {
            // No extras are needed, since the launcher shows no particular part.
            Intent intent = new Intent(this, getClass());
            finish();
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
