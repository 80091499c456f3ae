package ir.rentazo.zwave550;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The start: asks for the app's login password, then opens the menu and stays under it.
 */
public class MainActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the EXIT check too, because every mshDevice call reads its store through this
        // context.
        mshDevice.setAppContext(getApplicationContext());
        // SettingsActivity comes back here with EXIT after a reset or a delete: the app closes.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
    }

    /**
     * The OK button's handler. The comparison is exact, with no trimming, so a stray space fails.
     */
    public void onbtnOKClick(View view) {
        String pass = ((EditText) findViewById(R.id.txtLoginPass)).getText().toString();
        // With no login password saved in Settings, the empty field opens the menu.
        if (pass.equals(mshDevice.getPublic("LoginPass", ""))) {
            // This activity is not finished, so it stays under the menu where an EXIT intent can
            // reach it.
            Intent intent = new Intent(this, MenuActivity.class);
            startActivity(intent);
        } else
            Toast.makeText(getApplicationContext(), "رمز عبور اشتباه است", Toast.LENGTH_LONG).show();
    }
}
