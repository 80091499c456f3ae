package ir.rentazo.zwave550;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

/**
 * Shows the phone numbers that the panel reported in its number lists, SA0 to LA9, and when.
 */
public class PhonesActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phones);
        // The date line is followed by thirty lines: SA0 to SA9, GA0 to GA9 and LA0 to LA9. A
        // number never reported shows empty after its code.
        String text = "آخرین بروزرسانی: " + mshDevice.getValue("PhoneDate", "");
        for (String code : new String[]{"SA", "GA", "LA"})
            for (int i = 0; i < 10; i++)
                text += "\n" + code + i + ": " + mshDevice.getValue(code + i, "");
        ((TextView) findViewById(R.id.txtPhones)).setText(text);
    }
}
