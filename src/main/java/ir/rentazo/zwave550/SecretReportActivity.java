/*
 * Toggles a device feature on or off by SMS and shows which state was last sent. Each button sets
 * a target value and a command, and Send fills in the active device's password and asks for
 * confirmation. The confirm handler then passes through CheckTime, the send-interval gate shared
 * through the stored SMSdate. Only a send that passes the gate and does not throw stores the value
 * under "secret" and redraws the images through refresh.
 */
package ir.rentazo.zwave550;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.sql.Date;
import java.util.regex.Matcher;

public class SecretReportActivity extends ActionBarActivity {

    /**
     * Static so the confirm listener built in Send reads the values of the latest Send call; a
     * second Send before confirming overwrites them.
     */
    static String phoneNumber;
    static String password;
    static String smsMessage;

    /**
     * Target state of the pending command, 1 for on and 0 for off, written to "secret" only after
     * the SMS goes out.
     */
    int value=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_report);

        refresh();
    }

    private void refresh(){
        // A stored 0 selects one image pair and any other value the opposite pair, so the screen
        // reflects the last state actually sent.
        if (mshDevice.getValue("secret",0)==0){
            ((ImageView) findViewById(R.id.imgSecretON)).setImageResource(R.drawable.c_on1);
            ((ImageView) findViewById(R.id.imgSecretOFF)).setImageResource(R.drawable.c_off2);
        }
        else {
            ((ImageView) findViewById(R.id.imgSecretON)).setImageResource(R.drawable.c_on2);
            ((ImageView) findViewById(R.id.imgSecretOFF)).setImageResource(R.drawable.c_off1);
        }
    }
    public void onbtnOFFClick(View view) {
        value=0;
        Send("*21passOFF");
    }

    public void onbtnONClick(View view) {
        value=1;
        Send("*21passON");
    }


    public void Send(String message) {
        Send(message, "آیا پیامک ارسال شود؟");
    }

    public void Send(String message, String alertMessage) {

        phoneNumber = mshDevice.getActiveDeviceNumber();
        password = mshDevice.getActiveDevicePassword();


        // Only the first "pass" is replaced, with "$" and "\" kept literal; with password 1234,
        // "*21passON" becomes "*211234ON".
        smsMessage = message.replaceFirst("pass", Matcher.quoteReplacement(password));

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("تاییدیه");
        alertDialog.setMessage(alertMessage);

        alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // CheckTime shows its own error dialog when it refuses, so returning here just
                    // skips the send and leaves the stored state alone.
                    if (CheckTime() == false) {
                        return;
                    }
                    SmsManager smsManager = SmsManager.getDefault();
                    smsManager.sendTextMessage(phoneNumber, null, smsMessage, null, null);
                    Toast.makeText(getApplicationContext(), "پیام ارسال شد", Toast.LENGTH_LONG).show();
                    mshDevice.putValue("secret", value);
                    refresh();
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

        // With no SMSdate stored the default is now, and the extra second on d1 lets that case
        // pass; a send at T stores T+25000, so a retry at T+24500 gives T+25500 and passes.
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

}
