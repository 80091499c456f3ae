/*
 * Builds the about text once, on creation, from the app name string and the build's version name;
 * nothing updates it later.
 */
package ir.rentazo.zwave550;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

/**
 * Shows the app's name and version.
 */
public class AboutUsActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text view must exist in activity_about_us, because it is looked up and filled right
        // after setContentView.
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.txtAbout)).setText(getString(R.string.app_name) + "\nنسخه " + BuildConfig.VERSION_NAME);
    }
}
