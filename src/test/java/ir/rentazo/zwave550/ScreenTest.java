package ir.rentazo.zwave550;

import android.app.Activity;
import android.content.DialogInterface;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.Timer;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/**
 * What the screen tests share: the store on this test's app, as the start sets it, and a person's
 * clicks, typing and answers to dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    @Before
    public void setAppContext() {
        // Robolectric runs each test on a new application with empty preferences, so the store's
        // context is set again each time.
        mshDevice.setAppContext(RuntimeEnvironment.getApplication());
        // the default SmsManager outlives a test
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted to the main looper, such as a dialog, before the test goes
        // on.
        shadowMainLooper().idle();
    }

    /**
     * Sets the text directly; the field's input filters still apply, as the length limits rely on.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The drawable resource an image view shows. */
    static int image(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE for Yes) of the dialog on top. */
    static void answer(int button) {
        // Throws NullPointerException if no dialog has been shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowMainLooper().idle();
    }

    static void yes() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    static ShadowSmsManager.TextSmsParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    static void assertSent(String text) {
        // Every command goes to the number that saveDevice() stores.
        assertEquals("09121234567", lastSms().getDestinationAddress());
        assertEquals(text, lastSms().getText());
    }

    /** A cancelled timer takes no more tasks. */
    static void assertStopped(Timer timer) {
        // schedule throws IllegalStateException on a cancelled Timer. The 60 s delay keeps the
        // task from running during the test.
        try {
            timer.schedule(new TimerTask() {
                public void run() {
                }
            }, 60000);
            fail("the timer still runs");
        } catch (IllegalStateException cancelled) {
        }
    }

    /** Lets the next send pass the 25-second rule. */
    static void allowSend() {
        // SMSdate holds the last send time; 0 is taken as a send long ago.
        mshDevice.putValue("SMSdate", 0L);
    }

    /** Saves the active device through the Settings screen's own OK. */
    static void saveDevice() {
        // assertSent and the expected texts carry this number and password: 09121234567 and 1234.
        saveDevice("home", "09121234567", "1234");
    }

    /** Saves the active device through the Settings screen's own OK. */
    static void saveDevice(String name, String number, String password) {
        // Saved under whichever device id is active at the call.
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        type(settings, R.id.edtName, name);
        type(settings, R.id.edittxtNumber, number);
        type(settings, R.id.edittxtPassword, password);
        click(settings, R.id.btnOK);
    }
}
