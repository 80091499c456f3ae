/*
 * Shows the device's signal level as one of six images plus the time of the last update, both read
 * from stored values, and sends a request command by SMS. Set draws from storage, and a Timer
 * redraws every 10 seconds by posting Set to the main thread through the Handler; onDestroy
 * cancels it. Send and CheckTime follow the same confirm-then-rate-limit path as the other SMS
 * screens and share the stored SMSdate.
 */
package ir.rentazo.zwave550;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;

public class SignalActivity extends ActionBarActivity {

    /**
     * Static so the confirm listener built in Send reads the values of the latest Send call.
     */
    static String phoneNumber;
    static String password;
    static String smsMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signal);
        init();

    }

    void init() {
        Set();
        TimerStart();
    }

    @Override
    protected void onDestroy() {
        // No more Set calls are posted once the activity is gone.
        timer.cancel();
        super.onDestroy();
    }


    public void onbtnSignalUpdateClick(View view) {
        Send("*55pass");
        ((TextView) findViewById(R.id.txtDate)).setText("لطفا منتظر بمانید...");

    }

    void Set() {
        Float Number = mshDevice.getValue("Signal", 0.0f);
        String date = mshDevice.getValue("SignalDate", "");
        ImageView img = (ImageView) findViewById(R.id.imgSignal);

        // The thresholds are strict: 16 gives s4, exactly 18 still gives s4, and 5 or less,
        // including the default 0 when nothing is stored, gives s0.
        if (Number > 18)
            img.setImageResource(R.drawable.s5);
        else if (Number > 15)
            img.setImageResource(R.drawable.s4);
        else if (Number > 13)
            img.setImageResource(R.drawable.s3);
        else if (Number > 10)
            img.setImageResource(R.drawable.s2);
        else if (Number > 5)
            img.setImageResource(R.drawable.s1);
        else
            img.setImageResource(R.drawable.s0);


        ((TextView) findViewById(R.id.txtDate)).setText("آخرین بروز رسانی : " + date);

    }


    public void Send(String message) {
        Send(message, "آیا پیامک ارسال شود؟");
    }

    public void Send(String message, String alertMessage) {

        phoneNumber = mshDevice.getActiveDeviceNumber();
        password = mshDevice.getActiveDevicePassword();


        // Only the first "pass" is replaced, literally; with password 1234 the request becomes
        // "*551234".
        smsMessage = message.replaceFirst("pass", Matcher.quoteReplacement(password));

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("تاییدیه");
        alertDialog.setMessage(alertMessage);

        alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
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

        // A send is refused when now plus one second is not after the stored SMSdate, which each
        // send sets to now plus 25 seconds; the default of now lets the first send through.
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

    Timer timer;
    TimerTask timerTask;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted here run
     * on that thread and Set may touch views, while the TimerTask itself runs on the Timer's
     * background thread.
     */
    final Handler handler = new Handler();

    /**
     * The timer runs and posts redraws until onDestroy cancels it.
     */
    private void TimerStart() {
        try {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            Set();//show signal
                        }
                    });
                }
            };

            //starts after 10 sec, and continue after every 10 sec.
            timer.schedule(timerTask, 10000, 10000);
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

}
