/*
 * Shows four input states read through mshDevice, rereads them every 10 seconds while the activity
 * lives, and lets the user send a status request SMS to the active device. onCreate calls init,
 * which fills the views once and starts a Timer. Each tick posts Set to the main-thread Handler,
 * and onDestroy cancels the timer. Sending goes through a confirmation dialog and then CheckTime,
 * which keeps a gap between messages using a send time stored through mshDevice.
 */
package ir.rentazo.zwave550;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;

public class InStatusActivity extends ActionBarActivity {
    /**
     * Created on the main thread along with the activity, so runnables posted to it run where
     * views may be touched.
     */
    final Handler handler = new Handler();
    Timer timer;
    TimerTask timerTask;
    /**
     * Static, so the values Send stores here are the ones the dialog listener reads when the user
     * confirms.
     */
    static String phoneNumber, smsMessage, password, name, value;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_status);
        init();
    }
    void init(){
        Set();
        TimerStart();
    }
    @Override
    protected void onDestroy() {
        // init in onCreate has already set timer; cancelling it stops ticks from posting Set to a
        // destroyed activity.
        timer.cancel();
        super.onDestroy();
    }
    /**
     * Shows whatever is stored under in1 to in4, using the same default text for any key that is
     * missing; runs once at start and on every timer tick.
     */
    void Set(){
        String in1=mshDevice.getValue("in1","بسته");
        String in2=mshDevice.getValue("in2","بسته");
        String in3=mshDevice.getValue("in3","بسته");
        String in4=mshDevice.getValue("in4","بسته");
        TextView tmp=(TextView)findViewById(R.id.txtIn1);
        tmp.setText(in1);
        tmp=(TextView)findViewById(R.id.txtIn2);
        tmp.setText(in2);
        tmp=(TextView)findViewById(R.id.txtIn3);
        tmp.setText(in3);
        tmp=(TextView)findViewById(R.id.txtIn4);
        tmp.setText(in4);
    }
    public void onbtnInStatusClick(View view) {
        name="in";
        value="";
        // Send replaces "pass" in this template with the active device's password.
        Send("*CZpass");
    }
    public void Send(String message) {
        Send(message, "آیا پیامک ارسال شود؟");
    }
    /**
     * Reads the number and password when called, and sends only if the user confirms and CheckTime
     * allows it; declining just closes the dialog.
     */
    public void Send(String message, String title) {
        phoneNumber = mshDevice.getActiveDeviceNumber();
        password = mshDevice.getActiveDevicePassword();
        // Only the first "pass" is swapped, and quoteReplacement keeps $ or \ literal, so with
        // password 12$4 the template "*CZpass" becomes "*CZ12$4".
        smsMessage = message.replaceFirst("pass", Matcher.quoteReplacement(password));
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("تاییدیه");
        alertDialog.setMessage(title);
        alertDialog.setPositiveButton("بله",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // When CheckTime returns true it has already stored the next allowed
                            // time, so a send that then throws still starts the wait.
                            if(!CheckTime())return;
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
    // Allows a new SMS only once the stored minimum send time has passed
    boolean CheckTime(){
        // The one-second lead lets a stored time pass slightly early: after a send at t=0, SMSdate
        // is 25000, so at t=20000 the check compares 21000 with it and fails, while at t=24500 it
        // compares 25500 and passes.
        Date CurrentDate=new Date(System.currentTimeMillis()+1000);
        // When getValue returns the default of now, now+1000 is after it, so the check passes.
        Date MinDate=new Date(mshDevice.getValue("SMSdate",System.currentTimeMillis()));
        boolean timeCheck= CurrentDate.after(MinDate);
        if(timeCheck){
            mshDevice.putValue("SMSdate",System.currentTimeMillis()+25000);
            // ChargeSMSdate is set 50 seconds ahead in the same step.
            mshDevice.putValue("ChargeSMSdate",System.currentTimeMillis()+50000);
        }else{
            // On refusal nothing is sent; the dialog's button only closes it.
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
    private void TimerStart(){
        try {
            timer = new Timer();
            timerTask = new TimerTask() {
                public void run() {
                    // TimerTask.run executes on the Timer's background thread, so Set is handed to
                    // the main thread instead of being called here.
                    handler.post(new Runnable() {
                        public void run() {
                           Set();
                        }
                    });
                }
            };
            // The first refresh runs after 10 seconds, then every 10 seconds, until onDestroy.
            timer.schedule( timerTask, 10000, 10000);
        } catch (Exception ex) {
           // Shows the exception message if creating or scheduling the timer fails.
           Toast.makeText(this.getApplicationContext(),ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
}
