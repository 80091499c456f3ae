/*
 * A diagnostic screen that dumps every value from mshDevice on open. The button re-dumps them for
 * the input "all" and otherwise shows SmsReceiver.getPersianText's result for the typed text.
 */
package ir.rentazo.zwave550;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

public class DebugActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is handed to mshDevice before getAll is first called below.
        mshDevice.setAppContext(getApplicationContext());
        setContentView(R.layout.activity_debug);
        EditText edt = (EditText) findViewById(R.id.edtOutput);
        edt.setText(mshDevice.getAll());
    }

    public void btnclick(View v ){
        EditText edtin = (EditText)findViewById(R.id.edtInput);
        String in = edtin.getText().toString();
        // The comparison is exact and case-sensitive, so "All" goes to the conversion branch.
        if(in.equals("all")) {
            EditText edtOut = (EditText) findViewById(R.id.edtOutput);
            edtOut.setText(mshDevice.getAll());
        }
        else{
            EditText edtOut = (EditText) findViewById(R.id.edtOutput);
            edtOut.setText(SmsReceiver.getPersianText(in, getApplicationContext(), null));
        }
    }
}
