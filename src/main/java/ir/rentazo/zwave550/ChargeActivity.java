/*
 * Shows the last stored charge report and sends balance, top-up and report SMS commands for two
 * operators. Set fills txtCharge from the stored "ChargeTXT" and "ChargeDate" values when the
 * activity is created. The image buttons switch which operator's panel is visible and record the
 * choice under "Charge". The other buttons build templates containing "pass" and pass them to
 * Send, which puts in the device password and asks for confirmation before sending. CheckTime
 * gates each send on the shared "SMSdate" value and also stamps "ChargeSMSdate".
 */
package ir.rentazo.zwave550;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Date;
import java.util.regex.Matcher;

public class ChargeActivity extends ActionBarActivity {

    /**
     * Send fills these fields and the Yes handler reads them. They are static, so every instance
     * of this activity shares them.
     */
    static String phoneNumber;
    static String password;
    static String smsMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        Set();
    }

    /**
     * Any exception while reading or showing the values becomes a toast instead of escaping from
     * onCreate.
     */
    public void Set(){
        try {
            String acc = mshDevice.getValue("ChargeTXT", "");
            // The shown text is a label, the stored date, a newline, then the stored report, and
            // both values default to empty.
            String updated = "آخرین بروزرسانی: " + mshDevice.getValue("ChargeDate", "");
            ((TextView) this.findViewById(R.id.txtCharge)).setText(updated + "\n" + acc);
        }catch (Exception ex){
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only one operator panel is visible at a time, and each image button swaps both icons so the
     * selected operator shows its alternate drawable.
     */
    public void onimgbtnIrancellClick(View view){
        ((LinearLayout) findViewById(R.id.llIrancell)).setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.llMci)).setVisibility(View.GONE);

        ((ImageView)findViewById(R.id.imgbtnIrancell)).setImageResource(R.drawable.mtn2);
        ((ImageView)findViewById(R.id.imgbtnMci)).setImageResource(R.drawable.mci1);
        // The Irancell choice is stored as 1 under "Charge", and the MCI choice below as 2.
        Save(1);
    }
    public void onimgbtnMciClick(View view){
        ((LinearLayout) findViewById(R.id.llIrancell)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.llMci)).setVisibility(View.VISIBLE);

        ((ImageView)findViewById(R.id.imgbtnIrancell)).setImageResource(R.drawable.mtn1);
        ((ImageView)findViewById(R.id.imgbtnMci)).setImageResource(R.drawable.mci2);
        Save(2);
    }

    /**
     * The waiting text is set as soon as Send returns, meaning once the dialog is shown, even if
     * the user then picks No.
     */
    public void onbtnIrancellClick(View view){
        Send("*56pass07*141*1#");
        ((TextView) this.findViewById(R.id.txtCharge)).setText("لطفا منتظر بمانید ...");
    }
    public void onbtnMciClick(View view){
        Send("*56pass08*140*11#");
        ((TextView) this.findViewById(R.id.txtCharge)).setText("لطفا منتظر بمانید ...");
    }

    public void onbtnChargeIrancellClick(View view){
        // The entered number goes in as typed, so an empty field yields "*56pass22*141*#".
        String num = ((EditText) this.findViewById(R.id.txtIrancell)).getText().toString();
        Send("*56pass22*141*" +num + "#");
    }
    public void onbtnChargeMciClick(View view){

        String num = ((EditText)this.findViewById(R.id.txtMci)).getText().toString();
        // An entry of exactly 13 characters uses code 20, and any other length, including empty,
        // uses 22. Unlike the Irancell path, "#" comes before the number, for example
        // "*56pass20*140*#" + 13 digits + "#".
        if(num.length() == 13)
            Send("*56pass20*140*#"  + num + "#");
        else
            Send("*56pass22*140*#" + num + "#");
    }

    /**
     * The report commands use the *58 prefix, while the balance and top-up commands above use *56,
     * with the same operator suffixes.
     */
    public void onbtnReportIrancell(View view){
        Send("*58pass07*141*1#");
    }
    public void onbtnReportMCI(View view){
        Send("*58pass08*140*11#");
    }


    void Save(int index){
        mshDevice.putValue("Charge",index);
    }
    public void Send(String text){
        String mess= "آیا پیامک ارسال شود؟";
        Send(text,mess);
    }

    /**
     * For example, "*56pass07*141*1#" with password 1234 becomes "*56123407*141*1#" before the
     * dialog is shown.
     */
    public void Send(String text,String strDialog){
        phoneNumber = mshDevice.getActiveDeviceNumber();
        password = mshDevice.getActiveDevicePassword();
        // Only the first "pass" is replaced, by the password taken literally.
        smsMessage = text.replaceFirst("pass",Matcher.quoteReplacement(password));
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Setting Dialog Title
        alertDialog.setTitle("تاییدیه");
        // Setting Dialog Message
        alertDialog.setMessage(strDialog);
        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The timestamps are recorded here before sendTextMessage runs, so a failed
                    // send still starts the wait.
                    if(!CheckTime())
                        return;
                    SmsManager smsManager = SmsManager.getDefault();
                    smsManager.sendTextMessage(phoneNumber, null, smsMessage, null, null);
                    Toast.makeText(getApplicationContext(), "پیام ارسال شد", Toast.LENGTH_LONG).show();
                }catch (Exception ex){
                    Toast.makeText(getApplicationContext(), "پیامک قابل ارسال نیست", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Setting Negative "NO" Button
        alertDialog.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
    /**
     * This method applies the same rule as the other activities: it passes only if now plus 1 s is
     * after the stored "SMSdate". On success it stores now plus 25 s as "SMSdate" and now plus 60
     * s as "ChargeSMSdate".
     */
    boolean CheckTime(){

        Date date = new Date(System.currentTimeMillis() + 1 * 1000);
        Date dateSMS = new Date(mshDevice.getValue("SMSdate",System.currentTimeMillis()));
        boolean out= date.after(dateSMS);
        if(out == true) {
            mshDevice.putValue("SMSdate", System.currentTimeMillis() + 25 * 1000);
            mshDevice.putValue("ChargeSMSdate",System.currentTimeMillis()+ 60 * 1000);
        }
        else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            // Setting Dialog Title
            alertDialog.setTitle("خطا");
            // Setting Dialog Message
            alertDialog.setMessage("فاصله زمانی بین دو پیام باید حداقل 25 ثانیه باشد");
            // Setting Positive "Yes" Button
            alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            // The single button only closes the dialog, and false is returned so the caller sends
            // nothing.
            alertDialog.show();
        }
        return out;
    }
}
