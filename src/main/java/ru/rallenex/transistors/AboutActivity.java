/*
 * Shows an about screen that follows the app's theme and keep-screen-on settings. onCreate applies
 * both from the default preferences. onResume reads them again, so changes made in the settings
 * screen take effect on return, and it restarts the activity when the stored theme no longer
 * matches the one it was built with.
 */
package ru.rallenex.transistors;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {

    private SharedPreferences prefs;
    private Boolean blackTheme;
    private Boolean isBlack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);

        // The theme has to be set before super.onCreate and setContentView so that the inflated
        // views use it. isBlack records which theme this instance was built with.
        if (blackTheme){setTheme(R.style.AppThemeBlack);isBlack = true;}

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        // This adds the keep-screen-on flag; onResume clears it when the setting is off.
        if (prefs.getBoolean("screenon", true))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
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
            // The check is an exclusive-or because & binds tighter than |. For example, btheme
            // true with isBlack false gives a restart, and the new instance's onCreate applies the
            // black theme.
            Intent intent = new Intent(this,getClass());
            finish();
            startActivity(intent);
        }
    }
}
