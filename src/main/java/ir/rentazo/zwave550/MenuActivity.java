/*
 * Main menu that opens one screen per button. Each public handler takes the clicked View and
 * starts the matching activity with an explicit Intent, which leaves this menu on the back stack.
 * The exit handler is the one exception: it brings up the home screen and finishes the menu.
 */
package ir.rentazo.zwave550;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

public class MenuActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
    }
    /**
     * These handlers are public and take a single View, which is the form a layout's onClick
     * attribute needs; no code in this class calls them.
     */
    public void onbtnAlarmClick(View view) {
        Intent intent=new Intent(this,AlarmTimeActivity.class);
        startActivity(intent);
    }
    public void onbtnSpeakerClick(View view) {
        Intent intent=new Intent(this,Speaker.class);
        startActivity(intent);
    }
    public void onbtnInStatusClick(View view) {
        Intent intent=new Intent(this,InStatusActivity.class);
        startActivity(intent);
    }
    public void onbtnRemoteNameClick(View view) {
        Intent intent=new Intent(this,RemoteNamesActivity.class);
        startActivity(intent);
    }
    public void onbtnSettingClick(View view) {
        Intent intent=new Intent(this,SettingsActivity.class);
        startActivity(intent);
    }
    public void onbtnNumbersClick(View view) {
        Intent intent=new Intent(this,PhonesActivity.class);
        startActivity(intent);
    }
    public void onbtnTextClick(View view) {
        Intent intent=new Intent(this,EnSmsTextActivity.class);
        startActivity(intent);
    }
    public void onbtnOutStatusClick(View view) {
        Intent intent=new Intent(this,OutNamesActivity.class);
        startActivity(intent);
    }
    public void onbtnLanguageClick(View view) {
        Intent intent=new Intent(this,LanguageActivity.class);
        startActivity(intent);
    }
    public void onbtnSecretClick(View view) {
        Intent intent=new Intent(this,SecretReportActivity.class);
        startActivity(intent);
    }
    public void onbtnAboutUsClick(View view) {
        Intent intent=new Intent(this,AboutUsActivity.class);
        startActivity(intent);
    }
    public void onbtnExitClick(View view) {
        // ACTION_MAIN with CATEGORY_HOME opens the launcher, and finish then removes this menu
        // from the back stack without ending the process.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        finish();
    }
    public void onbtnHelpClick(View view) {
        Intent intent=new Intent(this,HelpActivity.class);
        startActivity(intent);
    }
    public void onbtnChargeClick(View view) {
        Intent intent=new Intent(this,ChargeActivity.class);
        startActivity(intent);
    }
    public void onbtnSignalClick(View view) {
        Intent intent=new Intent(this,SignalActivity.class);
        startActivity(intent);
    }
    public void onbtnRRemoveClick(View view) {
        Intent intent=new Intent(this,Rremote.class);
        startActivity(intent);
    }
}
