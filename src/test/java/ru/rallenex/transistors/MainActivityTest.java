/*
 * Robolectric tests for the launcher buttons, the shared options menu, theme switching and the
 * keep-screen-on flag. setPref writes to the default preferences that the screens read. isLight
 * reports whether the applied theme resolves isLightTheme to a nonzero value. Preferences are
 * written before a screen is built, so that its onCreate sees them.
 */
package ru.rallenex.transistors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * commit writes synchronously, so the next activity built reads the new value.
     */
    private static void setPref(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean(key, value).commit();
    }

    private static boolean isLight(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true);
        // A nonzero value means the applied theme is light.
        return value.data != 0;
    }

    @Test
    public void launcherButtonsOpenTheirSearches() {
        int[] buttons = {R.id.buttonFindByName, R.id.buttonBJTGe, R.id.buttonBJTSi, R.id.buttonBJTSiDual,
                R.id.buttonBJTPreBias, R.id.buttonBJTPreBiasDual, R.id.buttonJFET, R.id.buttonMOSFET,
                R.id.buttonMOSFETDual, R.id.buttonIGBT, R.id.buttonIGBTDual};
        Class<?>[] screens = {FindByNameActivity.class, FindBJTGeActivity.class, FindBJTSiActivity.class,
                FindBJTSiDualActivity.class, FindBJTPreBiasActivity.class, FindBJTPreBiasDualActivity.class,
                FindJFETActivity.class, FindMOSFETActivity.class, FindMOSFETDualActivity.class,
                FindIGBTActivity.class, FindIGBTDualActivity.class};
        // buttons and screens pair by index, so both arrays must keep the same length and order.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next)
                    .setup().get();
            // Building each target screen with setup checks that it starts from the launcher's
            // intent without throwing.
            assertTrue(screen.getWindow().getDecorView().isShown());
        }
    }

    @Test
    public void menuOpensAboutAndPreferences() {
        // The menu is shared, so any screen that inflates it can be used; here it is the search by
        // name.
        FindByNameActivity screen = Robolectric.setupActivity(FindByNameActivity.class);
        shadowOf(screen).clickMenuItem(R.id.menuAbout);
        Intent about = shadowOf(screen).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        Robolectric.buildActivity(AboutActivity.class, about).setup();
        shadowOf(screen).clickMenuItem(R.id.menuPreferences);
        Intent prefs = shadowOf(screen).getNextStartedActivity();
        assertEquals(PreferencesActivity.class.getName(), prefs.getComponent().getClassName());
        PreferencesActivity preferences = Robolectric.buildActivity(PreferencesActivity.class, prefs)
                .setup().get();
        // The preference screen must hold exactly these two entries.
        assertEquals(2, preferences.getPreferenceScreen().getPreferenceCount());
        assertTrue(preferences.findPreference("btheme") != null && preferences.findPreference("screenon") != null);
    }

    @Test
    public void blackThemeIsAppliedAndAChangeRestartsTheScreen() {
        // With "btheme" unset, the default is false and the theme is light.
        assertTrue(isLight(Robolectric.setupActivity(MainActivity.class)));
        setPref("btheme", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertFalse(isLight(main));
        assertFalse(main.isFinishing());

        setPref("btheme", false);
        // The same instance is resumed, so its onResume compares the new preference with the theme
        // set in onCreate.
        controller.pause().resume();
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenOnKeepsTheScreenOn() {
        // "screenon" defaults to true, so a fresh launcher carries the flag.
        int flags = Robolectric.setupActivity(MainActivity.class).getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        setPref("screenon", false);
        // A screen created after the preference is turned off must not carry the flag.
        flags = Robolectric.setupActivity(AboutActivity.class).getWindow().getAttributes().flags;
        assertFalse((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}
