package ir.rentazo.zwave550;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;

/**
 * Lets the user name the four remotes; SmsReceiver shows a remote by the name stored under
 * "remote<id>name". Names are stored only, with no SMS sent.
 */
public class RemoteNamesActivity extends ActionBarActivity {

    /**
     * Index i is remote i + 1: field txtRemote1 reads and saves "remote1name".
     */
    static final int[] fields = {R.id.txtRemote1, R.id.txtRemote2, R.id.txtRemote3, R.id.txtRemote4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_names);
        // A remote never named shows "ریموت n" as its text, so saving it unchanged stores that
        // default.
        for (int i = 0; i < fields.length; i++)
            ((EditText) findViewById(fields[i])).setText(mshDevice.getValue("remote" + (i + 1) + "name", "ریموت " + (i + 1)));
    }

    public void onbtnOKClick(View view) {
        // All four fields are stored, including unchanged or empty ones; an empty name is stored
        // as it is.
        for (int i = 0; i < fields.length; i++)
            mshDevice.putValue("remote" + (i + 1) + "name", ((EditText) findViewById(fields[i])).getText().toString());
        finish();
    }
}
