/*
 * Only inflates the fixed help layout on creation; the screen holds no state and sends nothing.
 */
package ir.rentazo.zwave550;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Shows how the app is used.
 */
public class HelpActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
