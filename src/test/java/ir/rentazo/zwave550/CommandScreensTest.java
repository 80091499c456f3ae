/*
 * Drives the command screens as a user would. Most tests save a device through Settings, click a
 * button, confirm the dialog and check the SMS text that the shadow SmsManager recorded, then
 * check what the screen and store show. A 25-second rule between sends is shared by all screens,
 * so a test that sends twice calls allowSend in between. Screens that hold a timer are also built,
 * destroyed and checked for a cancelled timer.
 */
package ir.rentazo.zwave550;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

public class CommandScreensTest extends ScreenTest {

    @Test
    public void alarmTimeSendsTheChosenTime() {
        saveDevice();
        // Each command is the prefix, the saved device password and a code for the chosen spinner
        // item: item 2 ends in 30 and item 11 ends in C.
        AlarmTimeActivity alarm = Robolectric.setupActivity(AlarmTimeActivity.class);
        Spinner spinner = (Spinner) alarm.findViewById(R.id.spnNum);
        spinner.setSelection(2);
        click(alarm, R.id.btnOK);
        yes();
        assertSent("*TS123430");

        // Without this the second click would fall inside the 25-second wait and no second SMS
        // would be recorded.
        allowSend();
        spinner.setSelection(11);
        click(alarm, R.id.btnOK);
        yes();
        assertSent("*TS1234C");
    }

    @Test
    public void chargeShowsTheBalanceAndSendsTheOperatorsCommands() {
        saveDevice();
        // Stored before the screen opens, since the assertion right after setup shows the text is
        // filled on creation.
        mshDevice.putValue("ChargeTXT", "balance 1000");
        mshDevice.putValue("ChargeDate", "2026-12-12");
        ChargeActivity charge = Robolectric.setupActivity(ChargeActivity.class);
        assertEquals("آخرین بروزرسانی: 2026-12-12\nbalance 1000", text(charge, R.id.txtCharge));

        // Choosing one operator hides the other operator's panel and switches its own button to
        // the selected image.
        click(charge, R.id.imgbtnMci);
        assertEquals(View.GONE, charge.findViewById(R.id.llIrancell).getVisibility());
        assertEquals(R.drawable.mci2, image(charge, R.id.imgbtnMci));
        // The part between the password and the number depends on the number's length: 13 digits
        // give one form and 5 digits give another.
        type(charge, R.id.txtMci, "1234567890123");
        click(charge, R.id.btnChargeMci);
        yes();
        assertSent("*56123420*140*#1234567890123#");
        allowSend();
        type(charge, R.id.txtMci, "12345");
        click(charge, R.id.btnChargeMci);
        yes();
        assertSent("*561234" + "22*140*#12345#");

        click(charge, R.id.imgbtnIrancell);
        assertTrue(charge.findViewById(R.id.llIrancell).isShown());
        assertEquals(View.GONE, charge.findViewById(R.id.llMci).getVisibility());
        assertEquals(R.drawable.mtn2, image(charge, R.id.imgbtnIrancell));
        allowSend();
        click(charge, R.id.btnIrancell);
        yes();
        assertSent("*56123407*141*1#");
        // the reply that follows is taken as the balance
        assertTrue(mshDevice.getValue("ChargeSMSdate", 0L) > System.currentTimeMillis());
        allowSend();
        click(charge, R.id.btnReportIrancell);
        yes();
        // The report uses the *58 prefix where the charge used *56, with the same operator suffix.
        assertSent("*58123407*141*1#");
    }

    @Test
    public void inStatusShowsTheInputsAndAsksForThem() {
        saveDevice();
        // Only in2 is stored, so in1 shows the screen's default state text.
        mshDevice.putValue("in2", "باز");
        InStatusActivity in = Robolectric.setupActivity(InStatusActivity.class);
        assertEquals("بسته", text(in, R.id.txtIn1));
        assertEquals("باز", text(in, R.id.txtIn2));
        click(in, R.id.btnInStatus);
        yes();
        assertSent("*CZ1234");
        // A fresh instance is destroyed to check that leaving the screen cancels its timer;
        // assertStopped fails if the timer still takes a task.
        assertStopped(Robolectric.buildActivity(InStatusActivity.class).setup().destroy().get().timer);
    }

    @Test
    public void languageSendsAndShowsTheChoice() {
        saveDevice();
        LanguageActivity language = Robolectric.setupActivity(LanguageActivity.class);
        click(language, R.id.btnFa);
        yes();
        assertSent("*571234FA");
        // The choice is stored as 1 for FA and 0 for EN, and the two images swap between their
        // selected and plain drawables.
        assertEquals(1, mshDevice.getValue("language", -1));
        assertEquals(R.drawable.farsi2, image(language, R.id.imgFarsi));
        assertEquals(R.drawable.english1, image(language, R.id.imgEnglidh));

        allowSend();
        click(language, R.id.btnEn);
        yes();
        assertSent("*571234EN");
        assertEquals(0, mshDevice.getValue("language", -1));
        assertEquals(R.drawable.farsi1, image(language, R.id.imgFarsi));
        assertEquals(R.drawable.english2, image(language, R.id.imgEnglidh));
    }

    @Test
    public void secretReportSendsAndShowsTheChoice() {
        saveDevice();
        SecretReportActivity secret = Robolectric.setupActivity(SecretReportActivity.class);
        click(secret, R.id.btnON);
        yes();
        assertSent("*211234ON");
        // ON stores 1 and OFF stores 0; the default of -1 in the read shows that a value was
        // really written.
        assertEquals(1, mshDevice.getValue("secret", -1));
        assertEquals(R.drawable.c_on2, image(secret, R.id.imgSecretON));
        assertEquals(R.drawable.c_off1, image(secret, R.id.imgSecretOFF));

        allowSend();
        click(secret, R.id.btnOFF);
        yes();
        assertSent("*211234OFF");
        assertEquals(0, mshDevice.getValue("secret", -1));
        assertEquals(R.drawable.c_on1, image(secret, R.id.imgSecretON));
        assertEquals(R.drawable.c_off2, image(secret, R.id.imgSecretOFF));
    }

    @Test
    public void signalShowsTheLevelAndAsksForIt() {
        saveDevice();
        // A float of 12 stored under Signal makes the screen show the s2 drawable, and the date is
        // shown after its own label.
        mshDevice.putValue("Signal", 12f);
        mshDevice.putValue("SignalDate", "2026-12-12 10:00");
        SignalActivity signal = Robolectric.setupActivity(SignalActivity.class);
        assertEquals(R.drawable.s2, image(signal, R.id.imgSignal));
        assertEquals("آخرین بروز رسانی : 2026-12-12 10:00", text(signal, R.id.txtDate));
        click(signal, R.id.btnSignalUpdate);
        yes();
        assertSent("*551234");
        // As with the input screen, destroying a fresh instance must cancel its timer.
        assertStopped(Robolectric.buildActivity(SignalActivity.class).setup().destroy().get().timer);
    }

    @Test
    public void smsTextsLimitEachEntryAndSendIt() {
        saveDevice();
        mshDevice.putValue("Z2", "door");
        EnSmsTextActivity texts = Robolectric.setupActivity(EnSmsTextActivity.class);
        // The first entry shows its built-in text and a count of 40 left of 40, because the input
        // field is still empty.
        assertEquals("آژیر دزدگیر", text(texts, R.id.txtCurrent));
        assertEquals("40/40", text(texts, R.id.txtCount));

        ((Spinner) texts.findViewById(R.id.spnEnsmsText)).setSelection(2);
        // Idling the looper lets the spinner's selection listener run before the current text is
        // read.
        shadowMainLooper().idle();
        assertEquals("door", text(texts, R.id.txtCurrent));
        // Typing 12 characters keeps only the first 10, so none are left; with back typed, 10
        // minus 4 leaves 6.
        type(texts, R.id.txtText, "back gate 12");
        assertEquals("back gate ", text(texts, R.id.txtText));
        assertEquals("0/10", text(texts, R.id.txtCount));
        type(texts, R.id.txtText, "back");
        assertEquals("6/10", text(texts, R.id.txtCount));
        click(texts, R.id.btnSend);
        yes();
        // What is sent is the text in the field, after the prefix and password, not the stored
        // entry.
        assertSent("*321234back");
    }

    @Test
    public void outNamesAreShownAndSaved() {
        // No device is saved here, because names are only stored locally and need no SMS.
        OutNamesActivity out = Robolectric.setupActivity(OutNamesActivity.class);
        assertEquals("خروجی 1", text(out, R.id.txtOut1));
        type(out, R.id.txtOut3, "gate");
        click(out, R.id.btnOK);
        assertEquals("gate", mshDevice.getValue("out3name", ""));
        // The untouched fields still hold their default text, and OK saves that text too.
        assertEquals("خروجی 4", mshDevice.getValue("out4name", ""));
        assertTrue(out.isFinishing());
    }

    @Test
    public void remoteNamesNameTheRemoteInReplies() {
        RemoteNamesActivity remotes = Robolectric.setupActivity(RemoteNamesActivity.class);
        type(remotes, R.id.txtRemote2, "car");
        click(remotes, R.id.btnOK);
        assertTrue(remotes.isFinishing());
        // remote1name holds the default because OK saves every field as shown, whether it was
        // edited or not.
        assertEquals("ریموت 1", mshDevice.getValue("remote1name", ""));
        // A reply that reports arming by remote 2 is stored under the name given to remote 2.
        SmsReceiverTest.parse("system: arm:2 x: on: on: on: on: on: on: v: en: on");
        assertEquals("car", mshDevice.getValue("armInfo", ""));
    }

    @Test
    public void aSecondSendWithin25SecondsIsRefusedOnAnyScreen() {
        saveDevice();
        SignalActivity signal = Robolectric.setupActivity(SignalActivity.class);
        click(signal, R.id.btnSignalUpdate);
        yes();
        // A different screen shares the same send time, so the 25-second rule still applies to it.
        InStatusActivity in = Robolectric.setupActivity(InStatusActivity.class);
        click(in, R.id.btnInStatus);
        yes();
        assertEquals("فاصله زمانی بین دو پیام باید حداقل 25 ثانیه باشد",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The last recorded SMS is still the first one, which shows that the second was never
        // sent.
        assertSent("*551234");
    }

    @Test
    public void noSendsNothing() {
        saveDevice();
        AlarmTimeActivity alarm = Robolectric.setupActivity(AlarmTimeActivity.class);
        click(alarm, R.id.btnOK);
        // Pressing No on the confirmation leaves the shadow SmsManager with no sent message.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(lastSms());
    }

    @Test
    public void aFailedSendShowsTheFailureAndKeepsTheState() {
        // No device is saved, so the send fails and a failure toast is shown instead of the wait
        // message.
        LanguageActivity language = Robolectric.setupActivity(LanguageActivity.class);
        click(language, R.id.btnFa);
        yes();
        assertEquals("پیامک قابل ارسال نیست", ShadowToast.getTextOfLatestToast());
        // The image stays on its unselected drawable because the choice is not shown when the send
        // fails.
        assertEquals(R.drawable.farsi1, image(language, R.id.imgFarsi));

        // Clearing the send time makes sure that only the missing device can stop the second
        // screen's send.
        allowSend();
        SecretReportActivity secret = Robolectric.setupActivity(SecretReportActivity.class);
        click(secret, R.id.btnON);
        yes();
        assertEquals(R.drawable.c_on1, image(secret, R.id.imgSecretON));
        // Neither failed send stored its choice, and no SMS was recorded at all.
        assertEquals(-1, mshDevice.getValue("language", -1));
        assertEquals(-1, mshDevice.getValue("secret", -1));
        assertNull(lastSms());
    }
}
