/*
 * Checks how device replies by SMS are parsed, stored in mshDevice and shown on the screens.
 * receive drives the full broadcast path from a raw PDU, while parse calls
 * SmsReceiver.getPersianText on plain text. Each test compares stored values or the views of
 * activities started with Robolectric, which read those values when they open. Snapshots from
 * mshDevice.getAll are taken before and after a reply to prove that a reply stored nothing.
 */
package ir.rentazo.zwave550;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

public class SmsReceiverTest extends ScreenTest {

    /** A GSM SMS-DELIVER from +989121234567 with the body "system is arm". */
    static final String PDU = "00040C918919123254760000421051210354410DF3FC9C5E6E83D2735058DE06";

    static void receive() {
        // The hex string holds two characters per byte, so its length is halved; a pair such as
        // "FF" parses to 255 and the cast wraps it to -1.
        byte[] pdu = new byte[PDU.length() / 2];
        for (int i = 0; i < pdu.length; i++)
            pdu[i] = (byte) Integer.parseInt(PDU.substring(2 * i, 2 * i + 2), 16);
        // The "pdus" extra carries an Object array with one byte array per message part, the
        // layout of the platform's SMS_RECEIVED intent.
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu});
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling the main looper delivers the queued broadcast, so the receiver has run before any
        // assertion reads the store.
        shadowMainLooper().idle();
    }

    static String parse(String text) {
        return SmsReceiver.getPersianText(text, RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void aReplyIsStoredForTheDeviceThatSentIt() {
        // The sender's device is saved second and the other device is made active, so a pass shows
        // the reply is matched by sender number, not by the active device.
        saveDevice("home", "09350000000", "1111");
        mshDevice.setActiveDeviceId(2);
        saveDevice("shop", "09121234567", "2222");
        mshDevice.setActiveDeviceId(1);

        receive();

        assertEquals("shop", mshDevice.getActiveDeviceName());
        assertEquals("on", mshDevice.getValue("arm", ""));
        // Switching back shows the arm value was written for the shop device alone.
        mshDevice.setActiveDeviceId(1);
        assertEquals("", mshDevice.getValue("arm", ""));
    }

    @Test
    public void aReplyFromAnotherSenderStoresNothing() {
        saveDevice("home", "09350000000", "1111");
        String before = mshDevice.getAll();
        receive();
        assertEquals(before, mshDevice.getAll());
    }

    @Test
    public void aSystemStatusReportIsWhatTheScreensShow() {
        // The long report is split on colons; the arrays below give the stored value expected for
        // each field in order.
        String text = parse("System: Arm:sms user: on: off: on: off: on: off: v: en: on");
        assertTrue(text.contains("خروجی 3 فعال") && text.contains("زبان انگلیسی"));
        String[] keys = {"arm", "armType", "armInfo", "power", "line", "r1", "r2", "r3", "r4"};
        String[] values = {"on", "sms", "sms", "on", "off", "on", "off", "on", "off"};
        for (int i = 0; i < keys.length; i++)
            assertEquals(keys[i], values[i], mshDevice.getValue(keys[i], ""));
        // The screens opened next must show images that follow the stored language and secret
        // values.
        LanguageActivity language = Robolectric.setupActivity(LanguageActivity.class);
        assertEquals(R.drawable.english2, image(language, R.id.imgEnglidh));
        SecretReportActivity secret = Robolectric.setupActivity(SecretReportActivity.class);
        assertEquals(R.drawable.c_on2, image(secret, R.id.imgSecretON));

        // A second report flips language and secret, so the later screens prove they follow the
        // newest values.
        parse("system: arm:call x: on: on: on: off: on: on: v: fa: off");
        assertEquals("call", mshDevice.getValue("armType", ""));
        assertEquals(R.drawable.farsi2, image(Robolectric.setupActivity(LanguageActivity.class), R.id.imgFarsi));
        assertEquals(R.drawable.c_off2, image(Robolectric.setupActivity(SecretReportActivity.class), R.id.imgSecretOFF));
    }

    @Test
    public void theShortSystemStatusNamesEachOutput() {
        // The short form has no language or secret fields, yet still sets the four outputs r1 to
        // r4.
        String text = parse("system: arm sms:0912 x: on: off: on: off: off: on");
        assertTrue(text.contains("خروجی 3 غیرفعال") && text.contains("خروجی 4 فعال"));
        assertEquals("0912", mshDevice.getValue("armInfo", ""));
        assertEquals("on", mshDevice.getValue("r4", ""));

        parse("system: arm sms:0912 x: on: off: on: off: off: on: en: on");
        // Language and secret are stored as ints: "en" gives 0 and "on" gives 1.
        assertEquals(0, mshDevice.getValue("language", -1));
        assertEquals(1, mshDevice.getValue("secret", -1));

        // The "by s0912" wording still sets armType to "sms".
        parse("system: arm by s0912 : on: off: on: off: off: off");
        assertEquals("sms", mshDevice.getValue("armType", ""));
        assertEquals("off", mshDevice.getValue("r4", ""));
    }

    @Test
    public void aSignalReplySetsTheSignalScreen() {
        // 17 is kept as the float Signal; 9 below gets a weaker wording, and 20 in the debug test
        // a stronger one.
        assertEquals("آنتن دهی خوب", parse("+CSQ: 17,0"));
        assertEquals(17f, mshDevice.getValue("Signal", 0f), 0);
        SignalActivity signal = Robolectric.setupActivity(SignalActivity.class);
        assertEquals(R.drawable.s4, image(signal, R.id.imgSignal));
        assertEquals("آخرین بروز رسانی : " + mshDevice.getValue("SignalDate", ""), text(signal, R.id.txtDate));
        assertEquals("آنتن دهی خیلی ضعیف", parse("+csq: 9,0"));
    }

    @Test
    public void aZoneStatusSetsTheInputs() {
        parse("zone1: close: open: close: open");
        InStatusActivity in = Robolectric.setupActivity(InStatusActivity.class);
        int[] fields = {R.id.txtIn1, R.id.txtIn2, R.id.txtIn3, R.id.txtIn4};
        String[] states = {"بسته", "باز", "بسته", "باز"};
        for (int i = 0; i < fields.length; i++)
            assertEquals(states[i], text(in, fields[i]));
    }

    @Test
    public void aNumberListSetsThePhones() {
        // The list splits at each S<n>: label; the empty last entry stores an empty string, so the
        // "-" default is not returned.
        parse("S0:09121111111S1:09122222222S2:");
        assertEquals("09121111111", mshDevice.getValue("SA0", ""));
        assertEquals("", mshDevice.getValue("SA2", "-"));
        String phones = text(Robolectric.setupActivity(PhonesActivity.class), R.id.txtPhones);
        assertTrue(phones.contains("SA1: 09122222222") && phones.contains(mshDevice.getValue("PhoneDate", "-")));
    }

    @Test
    public void aNewPasswordReplacesTheDevicePassword() {
        saveDevice("home", "09121234567", "1111");
        assertEquals("کلمه عبور تغییر کرد", parse("New Pass: 5678"));
        assertEquals("5678", mshDevice.getActiveDevicePassword());
    }

    @Test
    public void anyOtherReplyIsTheBalanceOnlyWhileTheChargeWindowIsOpen() {
        // Until ChargeSMSdate is set, an unmatched reply returns an empty string and stores
        // nothing; a time one minute ahead opens the window.
        assertEquals("", parse("balance 1000"));
        assertEquals("", mshDevice.getValue("ChargeTXT", ""));
        mshDevice.putValue("ChargeSMSdate", System.currentTimeMillis() + 60000);
        // The reply comes back lower-cased, so "Balance" is stored as "balance".
        assertEquals("balance 1000", parse("Balance 1000"));
        assertEquals("balance 1000", mshDevice.getValue("ChargeTXT", ""));
        assertNotEquals("", mshDevice.getValue("ChargeDate", ""));
    }

    @Test
    public void anEmptyOrMalformedReplyStoresNothing() {
        String before = mshDevice.getAll();
        assertEquals("", parse(""));
        // A signal value that is not a number yields an empty string and leaves the store as it
        // was.
        assertEquals("", parse("+csq: x,0"));
        assertEquals(before, mshDevice.getAll());
    }

    @Test
    public void theDebugScreenShowsTheStoreAndParsesATypedReply() {
        saveDevice("home", "09121234567", "1111");
        mshDevice.appContext = null; // started alone with adb, in a fresh process
        DebugActivity debug = Robolectric.setupActivity(DebugActivity.class);
        assertEquals(mshDevice.getAll(), text(debug, R.id.edtOutput));
        assertTrue(text(debug, R.id.edtOutput).contains("1.number=09121234567"));

        type(debug, R.id.edtInput, "+csq: 20,0");
        click(debug, R.id.btnDebug);
        assertEquals("آنتن دهی خیلی خوب", text(debug, R.id.edtOutput));

        // Typing "all" shows the whole store again instead of parsing a reply.
        type(debug, R.id.edtInput, "all");
        click(debug, R.id.btnDebug);
        assertEquals(mshDevice.getAll(), text(debug, R.id.edtOutput));
    }
}
