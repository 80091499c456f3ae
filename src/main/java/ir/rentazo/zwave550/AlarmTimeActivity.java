/*
 * Turns a spinner choice into an SMS command for the active device and sends it once the user
 * confirms. init fills the spinner, and the OK handler maps the chosen position to a command
 * template containing "pass". Send fills three static fields with the device number, password and
 * final text, then shows a Yes/No dialog whose Yes handler reads those fields. CheckTime gates
 * each send on the stored "SMSdate" value and pushes that value forward after it lets a send
 * through.
 */
package ir.rentazo.zwave550;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.sql.Date;
import java.util.regex.Matcher;

public class AlarmTimeActivity extends ActionBarActivity {

    /**
     * These fields are set by Send(text, strDialog) and read later by the Yes handler. Being
     * static, they are shared by every instance of this activity and hold the values from the most
     * recent Send call.
     */
    static String phoneNumber;
    static String password;
    static String smsMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_time);
        init();
    }

    /**
     * The entries come from R.array.AlarmTime, and their order must match the position mapping in
     * onbtnOKClick.
     */
    void init(){
        Spinner spnModule = (Spinner)findViewById(R.id.spnNum);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.AlarmTime, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnModule.setAdapter(adapter);
    }

    public void onbtnOKClick(View view) {

        Spinner spin = (Spinner) findViewById(R.id.spnNum);
        int index = spin.getSelectedItemPosition();
        // Positions 0 to 8 send a digit from 1 to 9 followed by 0, so position 2 gives
        // "*TSpass30". Positions 9 to 14 send the letters A to F, and any higher position sends
        // nothing.
        if(index <9){
            Send("*TSpass" +  (index + 1) + "0");
        }
        else if(index == 9){
            Send("*TSpassA");
        } else if(index== 10){
            Send("*TSpassB");
        } else if(index== 11){
            Send("*TSpassC");
        } else if(index== 12){
            Send("*TSpassD");
        } else if(index== 13){
            Send("*TSpassE");
        } else if(index== 14){
            Send("*TSpassF");
        }
    }

    public void Send(String text){
        String mess= "آیا پیامک ارسال شود؟";
        Send(text,mess);
    }


    /**
     * Nothing is sent here. The message is only built and the dialog shown, and the send happens
     * later, when Yes is clicked. For example, "*TSpass30" with password 1234 becomes "*TS123430".
     */
    public void Send(String text,String strDialog){
        phoneNumber = mshDevice.getActiveDeviceNumber();
        password = mshDevice.getActiveDevicePassword();

        // Only the first "pass" is replaced by the device password, taken literally.
        smsMessage = text.replaceFirst("pass",Matcher.quoteReplacement(password));

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Setting Dialog Title
        alertDialog.setTitle("تاییدیه");
        // Setting Dialog Message
        alertDialog.setMessage(strDialog);
        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // CheckTime runs inside the try before the send, so its new timestamp is stored
                // even if sendTextMessage then throws. A null number or missing SMS permission
                // ends in the failure toast.
                try {
                    // Enforce the minimum interval between messages
                    if(!CheckTime())
                        return;
                    SmsManager smsManager = SmsManager.getDefault();
                    // No sent or delivery intents are passed, so the success toast only means the
                    // message was handed to SmsManager.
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
     * A missing "SMSdate" defaults to the current time, which the one-second offset always passes.
     * Otherwise the stored value is the last send time plus 25 s. With a send at t=0 (stored
     * 25000), a check at t=20000 compares 21000 and is refused, while a check at t=24500 compares
     * 25500 and passes.
     */
    boolean CheckTime(){
        Date date = new Date(System.currentTimeMillis() + 1 * 1000);
        Date dateSMS = new Date(mshDevice.getValue("SMSdate",System.currentTimeMillis()));
        boolean out= date.after(dateSMS);
        if(out == true)
            mshDevice.putValue("SMSdate",System.currentTimeMillis() + 25 * 1000);
        else {
            // The refusal dialog has one button whose handler does nothing beyond closing it.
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
            alertDialog.show();
        }
        return  out;
    }
}
