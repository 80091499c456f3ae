/*
 * Uses the Settings screen as a user would. It saves devices, sends the password-change and reset
 * commands, clears or deletes stored devices and requests SMS permissions. The software reset and
 * the delete each ask twice and then restart the start screen with EXIT, which assertExits checks.
 * The permission test answers requests by dispatching results the way Android does, so the
 * screen's own result handling runs.
 */
package ir.rentazo.zwave550;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsActivityTest extends ScreenTest {

    @Test
    public void okSavesTheDeviceAndTheCommandsUseIt() {
        saveDevice();
        // Storing a number for id 1 while no devices exist raises the count from 0 to 1.
        assertEquals(1, mshDevice.getDeviceCount());
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals("home", text(settings, R.id.edtName));
        assertEquals("1234", text(settings, R.id.edittxtPassword));

        // The change command carries the old password followed by the new one.
        type(settings, R.id.txtNewPass, "5678");
        click(settings, R.id.btnChange);
        yes();
        assertSent("*2012345678");

        allowSend();
        // The reset button needs two confirmations before its command is sent.
        click(settings, R.id.btnReset);
        yes();
        yes();
        assertSent("*881234");
    }

    @Test
    public void softwareResetClearsTheStoreAndLeaves() {
        saveDevice();
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        click(settings, R.id.btnResetSoft);
        yes();
        // The store is already empty after the first confirmation; the second one only leads out
        // of the app.
        assertEquals("", mshDevice.getAll());
        yes();
        assertExits(settings);
    }

    @Test
    public void deleteRemovesTheActiveDeviceAndMovesTheNextDown() {
        // Three devices get ids 1, 2 and 3 because the active id is switched before each save.
        saveDevice("home", "09121111111", "1111");
        mshDevice.setActiveDeviceId(2);
        saveDevice("shop", "09122222222", "2222");
        mshDevice.setActiveDeviceId(3);
        saveDevice("cabin", "09123333333", "3333");
        mshDevice.setActiveDeviceId(2);

        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        click(settings, R.id.btnDelete);
        yes();
        yes();
        assertExits(settings);
        // Deleting id 2 drops the count from 3 to 2, and the keys of id 3, such as 3.number, move
        // to 2.number.
        assertEquals(2, mshDevice.getDeviceCount());
        // After the delete, the active device is the first one.
        assertEquals("home", mshDevice.getActiveDeviceName());
        assertEquals("09123333333", mshDevice.getDeviceNumberById(2));
        mshDevice.setActiveDeviceId(2);
        assertEquals("3333", mshDevice.getActiveDevicePassword());
    }

    static void assertExits(SettingsActivity settings) {
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // EXIT with CLEAR_TOP as the only flag makes MainActivity finish and close the app.
        assertTrue(intent.getBooleanExtra("EXIT", false));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void thePermissionButtonAsksForOneMissingPermissionAtATime() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        click(settings, R.id.btnPermission);
        // Each request holds one permission: SEND_SMS with code 1 and RECEIVE_SMS with code 2.
        assertLastRequest(settings, Manifest.permission.SEND_SMS, 1);

        // the user grants it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        // A granted answer leads straight to the request for the next missing permission.
        handAnswer(settings, Manifest.permission.SEND_SMS, 1, PackageManager.PERMISSION_GRANTED);
        assertEquals("دسترسی اختصاص داده شد", ShadowToast.getTextOfLatestToast());
        assertLastRequest(settings, Manifest.permission.RECEIVE_SMS, 2);

        handAnswer(settings, Manifest.permission.RECEIVE_SMS, 2, PackageManager.PERMISSION_DENIED);
        assertEquals("دسترسی تخصیص داده نشد", ShadowToast.getTextOfLatestToast());

        // pressed again: what is granted is only reported, the rest asked for at once
        settings = Robolectric.setupActivity(SettingsActivity.class);
        click(settings, R.id.btnPermission);
        // The granted permission is only reported in a toast and is not asked for again.
        assertEquals(Manifest.permission.SEND_SMS + " قبلا گرفته شده است.", ShadowToast.getTextOfLatestToast());
        assertLastRequest(settings, Manifest.permission.RECEIVE_SMS, 2);

        // a request that Android cancels is answered with empty arrays
        shadowOf(settings).internalCallDispatchActivityResult("@android:requestPermissions:", 2,
                Activity.RESULT_CANCELED, null);
        assertEquals("دسترسی تخصیص داده نشد", ShadowToast.getTextOfLatestToast());
    }

    /** Hands the answer to a permission request to the activity, as Android does. */
    static void handAnswer(SettingsActivity settings, String permission, int requestCode, int result) {
        // The names and results extras carry one permission each, as a real single-permission
        // answer does.
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        // The requestPermissions key routes the result to the activity's permission handler.
        shadowOf(settings).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode,
                Activity.RESULT_OK, data);
    }

    static void assertLastRequest(SettingsActivity settings, String permission, int requestCode) {
        // getLastRequestedPermission holds only the newest request, so each check must follow the
        // request it is meant for.
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        assertArrayEquals(new String[]{permission}, request.requestedPermissions);
        assertEquals(requestCode, request.requestCode);
    }
}
