/*
 * Lets the user switch the device's message language by SMS and shows the stored language with a
 * pair of images. Each button records its code in value and calls Send with a command template.
 * Once the user confirms and CheckTime passes, the SMS is sent, and only then is value stored
 * under "language" and refresh run. The gap between sends uses the same SMSdate and ChargeSMSdate
 * keys as the input status screen.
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

public class LanguageActivity extends ActionBarActivity {
    static String phoneNumber, smsMessage, password;
    /**
     * 0 for English and 1 for Farsi; the button handlers set it and the dialog listener reads it
     * after confirmation.
     */
    int value=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        refresh();
    }

    private void refresh() {
        // A stored 0 picks farsi1 and english2, and any other number picks farsi2 and english1, so
        // an unexpected value shows the same as 1.
        int lan=mshDevice.getValue("language",0);
        if (lan==0){
            ((ImageView)findViewById(R.id.imgFarsi)).setImageResource(R.drawable.farsi1);
            ((ImageView)findViewById(R.id.imgEnglidh)).setImageResource(R.drawable.english2);
        }else{
            ((ImageView)findViewById(R.id.imgFarsi)).setImageResource(R.drawable.farsi2);
            ((ImageView)findViewById(R.id.imgEnglidh)).setImageResource(R.drawable.english1);
        }
    }

    public void onbtnEnClick(View view) {
        value=0;
        // Send replaces the first "pass" with the password, so password 1234 gives "*571234EN".
        Send("*57passEN");
    }
    public void onbtnFaClick(View view) {
        value=1;
        Send("*57passFA");
    }
    public void Send(String message) {
        Send(message, "آیا پیامک ارسال شود؟");
    }
    public void Send(String message, String title) {
        phoneNumber = mshDevice.getActiveDeviceNumber();
        password = mshDevice.getActiveDevicePassword();
        // quoteReplacement keeps $ and \ in the password literal instead of treating them as group
        // references.
        smsMessage = message.replaceFirst("pass", Matcher.quoteReplacement(password));
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("تاییدیه");
        alertDialog.setMessage(title);
        alertDialog.setPositiveButton("بله",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            if(!CheckTime())return;
                            SmsManager smsManager = SmsManager.getDefault();
                            smsManager.sendTextMessage(phoneNumber, null, smsMessage, null, null);
                            Toast.makeText(getApplicationContext(), "پیام ارسال شد", Toast.LENGTH_LONG).show();
                            // This runs only after sendTextMessage returns, so a refused or failed
                            // send leaves the stored language and the images unchanged.
                            mshDevice.putValue("language",value);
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
    // Allows a new SMS only once the stored minimum send time has passed
    boolean CheckTime(){
        // This is the same gap check: after a send at t=0, SMSdate is 25000, and a request at
        // t=24500 passes because 25500 is after it.
        Date CurrentDate=new Date(System.currentTimeMillis()+1000);
        Date MinDate=new Date(mshDevice.getValue("SMSdate",System.currentTimeMillis()));
        boolean timeCheck= CurrentDate.after(MinDate);
        if(timeCheck){
            mshDevice.putValue("SMSdate",System.currentTimeMillis()+25000);
            mshDevice.putValue("ChargeSMSdate",System.currentTimeMillis()+50000);
        }else{
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("خطا");
            alertDialog.setMessage("فاصله زمانی بین دو پیام باید حداقل 25 ثانیه باشد");
            alertDialog.setPositiveButton("بله",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            alertDialog.show();
        }
        return timeCheck;
    }
}
