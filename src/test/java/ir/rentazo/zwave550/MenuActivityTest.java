/*
 * Clicks every menu button in turn, checks which screen its intent names and builds that screen
 * from the same intent. It then checks that exit goes to the home screen and closes the menu. A
 * second test checks the about text.
 */
package ir.rentazo.zwave550;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuActivityTest extends ScreenTest {

    @Test
    public void eachButtonOpensItsScreen() {
        // buttons and screens are parallel arrays: the button at index i must open the screen at
        // index i, so both must change together.
        int[] buttons = {R.id.btnAlarm, R.id.btnSpeaker, R.id.btnInStatus, R.id.btnRemoteName,
                R.id.btnSetting, R.id.btnNumbers, R.id.btnText, R.id.btnOutStatus, R.id.btnLanguage,
                R.id.btnSecret, R.id.btnAboutUs, R.id.btnHelp, R.id.btnCharge, R.id.btnSignal,
                R.id.btnRRemove};
        Class<?>[] screens = {AlarmTimeActivity.class, Speaker.class, InStatusActivity.class,
                RemoteNamesActivity.class, SettingsActivity.class, PhonesActivity.class,
                EnSmsTextActivity.class, OutNamesActivity.class, LanguageActivity.class,
                SecretReportActivity.class, AboutUsActivity.class, HelpActivity.class,
                ChargeActivity.class, SignalActivity.class, Rremote.class};
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        for (int i = 0; i < buttons.length; i++) {
            click(menu, buttons[i]);
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], intent).setup().get();
            assertTrue(screen.getWindow().getDecorView().isShown());
        }

        click(menu, R.id.btnExit);
        assertTrue(shadowOf(menu).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
        // The expected text joins the app name and the build's version name, so it must follow any
        // change to the version.
        assertEquals("zwave550\nنسخه 4.1.1", text(about, R.id.txtAbout));
    }
}
