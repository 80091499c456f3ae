/*
 * Runs the start screen as the launcher would and checks the three ways it ends. It opens the menu
 * when the typed text matches the saved login password. It shows a toast and stays put when the
 * text does not match. It finishes at once when started with EXIT.
 */
package ir.rentazo.zwave550;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ScreenTest {

    @Test
    public void startsAsTheLauncherDoesAndOpensTheMenu() {
        Context app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest, so this fails if MainActivity stops being the launcher
        // entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // Clicking OK with the field untouched works only because each test starts with an empty
        // store.
        click(main, R.id.btnOK);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
        assertTrue(menu.findViewById(R.id.btnAlarm).isShown());
    }

    @Test
    public void theLoginPasswordFromSettingsGuardsTheMenu() {
        // Settings saves the new login password and closes; the start screen then reads it from
        // the app-wide store.
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        type(settings, R.id.txtNewLoginPass, "1234");
        click(settings, R.id.btnLoginChange);
        assertTrue(settings.isFinishing());

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main, R.id.btnOK);
        // A refused login starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("رمز عبور اشتباه است", ShadowToast.getTextOfLatestToast());

        type(main, R.id.txtLoginPass, "1234");
        click(main, R.id.btnOK);
        assertEquals(MenuActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitClosesTheApp() {
        Intent exit = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("EXIT", true);
        assertTrue(Robolectric.buildActivity(MainActivity.class, exit).setup().get().isFinishing());
    }
}
