package ir.rentazo.zwave550;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * The remote removal screen: the code has no command for it, so it only opens with its title.
 */
public class Rremote extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is shown; nothing is sent or stored from here.
        setContentView(R.layout.activity_rremote);
    }
}
