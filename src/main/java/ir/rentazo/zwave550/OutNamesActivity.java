/*
 * Edits the display names of four outputs. init copies the stored out1name to out4name, or
 * numbered default labels, into four text fields. The OK button writes all four fields back
 * through mshDevice and closes the screen.
 */
package ir.rentazo.zwave550;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;

public class OutNamesActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_names);
        init();
    }

    private void init() {
        String out1name=mshDevice.getValue("out1name","خروجی 1");
        String out2name=mshDevice.getValue("out2name","خروجی 2");
        String out3name=mshDevice.getValue("out3name","خروجی 3");
        String out4name=mshDevice.getValue("out4name","خروجی 4");
        EditText et=(EditText)findViewById(R.id.txtOut1);
        et.setText(out1name);
        et=(EditText)findViewById(R.id.txtOut2);
        et.setText(out2name);
        et=(EditText)findViewById(R.id.txtOut3);
        et.setText(out3name);
        et=(EditText)findViewById(R.id.txtOut4);
        et.setText(out4name);
    }
    /**
     * Saves every field, changed or not and empty text included; leaving any other way skips this,
     * so the edits are discarded.
     */
    public void onbtnOKClick(View view) {
        String out1name=((EditText)findViewById(R.id.txtOut1)).getText().toString();
        String out2name=((EditText)findViewById(R.id.txtOut2)).getText().toString();
        String out3name=((EditText)findViewById(R.id.txtOut3)).getText().toString();
        String out4name=((EditText)findViewById(R.id.txtOut4)).getText().toString();
        mshDevice.putValue("out1name",out1name);
        mshDevice.putValue("out2name",out2name);
        mshDevice.putValue("out3name",out3name);
        mshDevice.putValue("out4name",out4name);
        // finish returns to the previous screen only after all four values have been put.
        finish();
    }
}
