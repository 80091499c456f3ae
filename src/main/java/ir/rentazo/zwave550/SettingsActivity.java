/*
 * Edits the active device's stored name, number and password, sends password-change and reset
 * commands to the device by SMS, resets the app's data or deletes the device, and requests SMS
 * permissions. SMS commands go through Send, which fills in the current device password and asks
 * for confirmation. Send then hands off to CheckTime, the minimum-interval gate whose timestamp is
 * kept in mshDevice storage under SMSdate. The soft-reset and delete flows change storage first
 * and then, from a dialog that cannot be dismissed, return to MainActivity with the activities
 * above it cleared. Permission requests are chained: SEND_SMS first, then RECEIVE_SMS once its
 * result arrives.
 */
package ir.rentazo.zwave550;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Date;
import java.util.regex.Matcher;

public class SettingsActivity extends ActionBarActivity {
    /**
     * Static so the confirm listener built in Send reads them when the user answers; each Send
     * call overwrites them.
     */
    static String phoneNumber;
    static String password;
    static String smsMessage;
    static String name="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        init();
    }


    void init(){
        // These locals hide the static fields of the same names, which stay untouched until Send
        // runs.
        String phoneNumber=mshDevice.getActiveDeviceNumber();
        String password=mshDevice.getActiveDevicePassword();
        String name=mshDevice.getActiveDeviceName();

        ((EditText) findViewById(R.id.edittxtNumber)).setText(phoneNumber);
        ((EditText) findViewById(R.id.edittxtPassword)).setText(password);
        ((EditText) findViewById(R.id.edtName)).setText(name);

        Button btn = (Button) findViewById(R.id.btnOK);
        // The fields are read when OK is pressed, not at init, so the user's edits are what get
        // stored; all three keys are written before finish closes the screen.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strName = ((TextView)findViewById(R.id.edtName)).getText().toString();
                String strPhoneNumber = ((TextView)findViewById(R.id.edittxtNumber)).getText().toString();
                String strPassword = ((TextView)findViewById(R.id.edittxtPassword)).getText().toString();

                mshDevice.putValue("name", strName);
                mshDevice.putValue("number", strPhoneNumber);
                mshDevice.putValue("password", strPassword);

                Toast.makeText(getApplicationContext(), "تنظیمات اعمال شد.", Toast.LENGTH_LONG).show();
                finish();
            }});

    }



    public void onbtnChangeClick(View view) {
        name="PS";//password settings
        String newPass=((EditText)findViewById(R.id.txtNewPass)).getText().toString();

        // The current password fills the placeholder and the new one is appended, so current 1234
        // and new 5678 give "*2012345678". Because replaceFirst stops at the first "pass", right
        // after "*20", a new password containing "pass" is kept as typed.
        Send ("*20pass"+newPass);
    }

    public void onbtnLoginChangeClick(View view) {

        // Stored under "LoginPass" with no SMS and no confirmation, and the screen closes at once.
        mshDevice.SavePublic("LoginPass",((EditText)findViewById(R.id.txtNewLoginPass)).getText().toString());
        finish();
    }


    public void onbtnResetClick(View view) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("تاییدیه");
        alertDialog.setMessage("سیستم ریست می شود آیا مطمئن هستید؟");
        alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                name="RS";//reset settings
                // Send shows its own confirmation, so a device reset takes two confirmations
                // before CheckTime and the SMS.
                Send ("*88pass");
            }
        });

        alertDialog.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();

    }


    public void onbtnResetSoftClick(View view) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("تاییدیه");
        alertDialog.setMessage("نرم افزار ریست می شود آیا مطمئن هستید؟");
        alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // The app data is reset as soon as the user confirms; the dialog below only
                // reports it.
                mshDevice.Reset();

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(SettingsActivity.this);
                alertDialog.setTitle("");
                alertDialog.setMessage("نرم افزار با موفقیت ریست شد. ");
                // Not cancelable, so back or an outside tap cannot dismiss it, and the only way
                // out is the button that restarts MainActivity.
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            // CLEAR_TOP finishes any activities above an existing MainActivity in
                            // the task, and the EXIT extra is passed for MainActivity to read. Any
                            // failure in this block is ignored and leaves the user on this screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("EXIT", true);
                            startActivity(intent);
                            finish();
                        } catch (Exception e) {
                        }

                    }

                });

                alertDialog.show();

            }
        });

        alertDialog.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();

    }

    /**
     * Deletion and the switch to index 1 happen right on confirmation, before the success dialog,
     * which then returns to MainActivity the same way as the soft reset.
     */
    public void onbtnDeletetClick(View view) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("تاییدیه");
        alertDialog.setMessage("دستگاه حذف می شود آیا مطمئن هستید؟");

        alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //delete device
                mshDevice.DeleteActiveDevice();

                //set first active device active
                mshDevice.setActiveDeviceIndex(1);

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(SettingsActivity.this);
                alertDialog.setTitle("");
                alertDialog.setMessage("دستگاه با موفقیت حذف شد. ");
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("EXIT", true);
                            startActivity(intent);
                            finish();
                        } catch (Exception e) {
                        }

                    }

                });

                alertDialog.show();

            }
        });

        alertDialog.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();

    }


    public void Send(String message) {
        Send(message, "آیا پیامک ارسال شود؟");
    }

    public void Send(String message, String alertMessage) {

        phoneNumber = mshDevice.getActiveDeviceNumber();
        password = mshDevice.getActiveDevicePassword();


        // The password goes into the SMS body as typed, "$" and "\" included.
        smsMessage = message.replaceFirst("pass", Matcher.quoteReplacement(password));

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("تاییدیه");
        alertDialog.setMessage(alertMessage);

        alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // A refusal leaves CheckTime's error dialog on screen and sends nothing. An
                    // exception from SmsManager, such as a SecurityException without SEND_SMS,
                    // shows the failure toast instead.
                    if (CheckTime() == false) {
                        return;
                    }
                    SmsManager smsManager = SmsManager.getDefault();
                    smsManager.sendTextMessage(phoneNumber, null, smsMessage, null, null);
                    Toast.makeText(getApplicationContext(), "پیام ارسال شد", Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "پیامک قابل ارسال نیست", Toast.LENGTH_LONG).show();
                }
            }
        });

        alertDialog.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();

    }

    boolean CheckTime() {

        // A send stores now plus 25 seconds, so after a send at T a retry at T+24000 gives d1 =
        // T+25000, which is not after T+25000, and is refused.
        Date d1 = new Date(System.currentTimeMillis() + 1000);
        Date d2 = new Date(mshDevice.getValue("SMSdate", System.currentTimeMillis()));
        boolean result = d1.after(d2);
        if (result)
            mshDevice.putValue("SMSdate", System.currentTimeMillis() + 1000 * 25);
        else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("خطا");
            alertDialog.setMessage("فاصله زمانی بین دو پیام باید حداقل 25 ثانیه باشد");
            alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    return;
                }
            });

            alertDialog.show();

        }
        return result;
    }
    public void onbtnPermissionClick(View view) {
        // Android takes one request at a time: RECEIVE_SMS is asked for once SEND_SMS is granted
        // or its request answered (onRequestPermissionsResult).
        if (!askForPermission(Manifest.permission.SEND_SMS, 1))
            askForPermission(Manifest.permission.RECEIVE_SMS, 2);

    }

    /**
     * Returns true when a request was launched and its answer will arrive in
     * onRequestPermissionsResult. Returns false when the permission is already held, which lets
     * the caller move straight on to the next permission.
     */
    private boolean askForPermission(String permission, Integer requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {

                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
            return true;
        } else {
            Toast.makeText(this, permission + " قبلا گرفته شده است.", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first permission in the result is checked, which is enough because each request
        // asks for exactly one; a request that Android cancels comes back empty.
        if (permissions.length > 0 && ActivityCompat.checkSelfPermission(SettingsActivity.this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(SettingsActivity.this,"دسترسی اختصاص داده شد",Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(SettingsActivity.this,"دسترسی تخصیص داده نشد",Toast.LENGTH_SHORT).show();
        }
        // Request code 1 is SEND_SMS, so its answer, granted or not, moves on to RECEIVE_SMS; code
        // 2 ends the chain.
        if (requestCode == 1)
            askForPermission(Manifest.permission.RECEIVE_SMS, 2);
    }
}
