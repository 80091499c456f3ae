/*
 * Lets the user set the SMS label text for the main alarm or a zone, and sends it to the active
 * device as a command. Choosing a spinner entry calls Set(int), which picks a storage key and
 * length limit, shows the stored current text, trims the edit box and refreshes the
 * remaining-characters counter. A TextWatcher keeps that counter current while typing.
 * onbtnSendClick maps the same spinner position to a command prefix and appends "pass" and the
 * typed text. Send then puts in the password and confirms, and CheckTime spaces sends through the
 * shared "SMSdate" value.
 */
package ir.rentazo.zwave550;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Date;
import java.util.regex.Matcher;

public class EnSmsTextActivity extends ActionBarActivity {

    /**
     * phoneNumber, password and smsMessage are written by Send and read by the Yes handler. They
     * are static, so they carry the latest call's values.
     */
    static String phoneNumber;
    static String password;
    static String smsMessage;
    /**
     * onbtnSendClick sets these: name gets the command code without its leading "*" (for example
     * "31"), and value gets the raw typed text.
     */
    static String value;
    static String name;
    /**
     * This is the current character limit, written by Set(int) and read by the counter. It stays 0
     * until Set(int) first runs.
     */
    int maxLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_en_sms_text);
        init();
    }

    private void init(){
        try {
            Spinner spn = (Spinner) findViewById(R.id.spnEnsmsText);
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                    R.array.EnSmsTXT, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spn.setAdapter(adapter);
            // Every selection goes through Set(int), so the limit, current text and counter always
            // follow the chosen position.
            spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    {
                        Spinner spn = (Spinner) findViewById(R.id.spnEnsmsText);
                        int index = spn.getSelectedItemPosition();
                        Set(index);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {

                }

            });
        }catch (Exception ex){
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }

        EditText txt = (EditText) findViewById(R.id.txtText);
        txt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                EditText txt = (EditText) findViewById(R.id.txtText);
                String text = txt.getText().toString();
                ((TextView)findViewById(R.id.txtCount)).setText( (maxLength - text.length()) + "/" + maxLength );
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Position 0 uses key "MA" with a 40-character limit. Positions 1 to 5 use "Z1" to "Z5" with
     * the 10-character default. Any other position leaves the key and default empty with limit 10.
     */
    void Set(int index){
        String key="";
        String defVal ="";
        maxLength = 10;
        if (index == 0)
        {
            key = "MA";
            defVal ="آژیر دزدگیر";
            maxLength = 40;
        }
        else if (index == 1)
        {
            key = "Z1";
            defVal ="زون1";
        }
        else if (index == 2)
        {
            key = "Z2";
            defVal ="زون2";
        }
        else if (index == 3)
        {
            key = "Z3";
            defVal ="زون3";
        }
        else if (index == 4)
        {
            key = "Z4";
            defVal ="زون4";
        }
        else if (index == 5)
        {
            key = "Z5";
            defVal ="زون5";
        }
        // This local value hides the static field of the same name, so selecting an entry leaves
        // the field unchanged.
        String value = mshDevice.getValue(key,defVal);
        InputFilter[] filterArray = new InputFilter[1];
        // The length filter limits further typing, but existing text is cut by the substring step
        // below.
        filterArray[0] = new InputFilter.LengthFilter(maxLength);
        ((EditText) findViewById(R.id.txtText)).setFilters(filterArray);
        ((TextView)findViewById(R.id.txtCurrent)).setText(value);
        EditText txt = (EditText) findViewById(R.id.txtText);
        String text = txt.getText().toString();
        // Switching from "MA" with 25 characters typed to a zone keeps only the first 10
        // characters, and the counter shows "0/10".
        if(text.length() > maxLength)
            text =  text.substring(0, maxLength);
        // Setting the text also fires onTextChanged, which writes the same counter value as the
        // next line.
        txt.setText(text);
        ((TextView)findViewById(R.id.txtCount)).setText((maxLength - text.length()) + "/" + maxLength );
    }



    public void onbtnSendClick(View view) {

        String text="";
        Spinner spn = (Spinner) findViewById(R.id.spnEnsmsText);
        int index = spn.getSelectedItemPosition();
        // Position 0 maps to code 22, and positions 1 to 6 map to 31 to 36. This mapping is
        // separate from the key choice in Set(int), which stops at position 5.
        switch (index)
        {
            case 0:
                text = "*22";
                break;
            case 1:
                text = "*31";
                break;
            case 2:
                text = "*32";
                break;
            case 3:
                text = "*33";
                break;
            case 4:
                text = "*34";
                break;
            case 5:
                text = "*35";
                break;
            case 6:
                text = "*36";
                break;
            default:
                break;
        }
        name = text.substring(1);
        value = ((EditText)findViewById(R.id.txtText)).getText().toString();

        // Position 1 with text "Door" gives "*31passDoor", and with password 1234 Send turns it
        // into "*311234Door".
        text = text + "pass" + value;
        Send(text,"آیا پیامک ها ارسال شود؟");
    }


    /**
     * Save writes a value under a key, and Set(String) shows a key's stored value, or empty, in
     * txtCurrent.
     */
    void Save(String key , String value){
        mshDevice.putValue(key,value);
    }
    void Set(String key){
        String value = mshDevice.getValue(key,"");
        ((TextView)findViewById(R.id.txtCurrent)).setText(value);
    }



    public void Send(String text){
        String mess= "آیا پیامک ارسال شود؟";
        Send(text,mess);
    }


    public void Send(String text,String strDialog){
        phoneNumber = mshDevice.getActiveDeviceNumber();
        password = mshDevice.getActiveDevicePassword();

        // Only the first "pass" becomes the password, so a value typed after it containing "pass"
        // is left alone; the password is taken literally.
        smsMessage = text.replaceFirst("pass",Matcher.quoteReplacement(password));

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Setting Dialog Title
        alertDialog.setTitle("تاییدیه");
        // Setting Dialog Message
        alertDialog.setMessage(strDialog);
        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Enforce the minimum interval between messages
                    if(!CheckTime())
                        return;
                    SmsManager smsManager = SmsManager.getDefault();
                    smsManager.sendTextMessage(phoneNumber, null, smsMessage, null, null);
                    Toast.makeText(getApplicationContext(), "پیام ارسال شد", Toast.LENGTH_LONG).show();
                }catch (Exception ex){
                    Toast.makeText(getApplicationContext(), "پیامک قابل ارسال نیست", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Setting Negative "NO" Button
        alertDialog.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * This method passes when now plus 1 s is after the stored "SMSdate", which defaults to now
     * when absent. On success it stores now plus 25 s as "SMSdate" and now plus 50 s as
     * "ChargeSMSdate".
     */
    boolean CheckTime(){
        Date date = new Date(System.currentTimeMillis() + 1 * 1000);
        Date dateSMS = new Date(mshDevice.getValue("SMSdate",System.currentTimeMillis()));
        boolean out= date.after(dateSMS);
        if(out == true) {
            mshDevice.putValue("SMSdate", System.currentTimeMillis() + 25 * 1000);
            mshDevice.putValue("ChargeSMSdate", System.currentTimeMillis() + 50 * 1000);
        }
        else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            // Setting Dialog Title
            alertDialog.setTitle("خطا");
            // Setting Dialog Message
            alertDialog.setMessage("فاصله زمانی بین دو پیام باید حداقل 25 ثانیه باشد");
            // Setting Positive "Yes" Button
            alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            // The single button only closes the dialog, and the false return makes the Yes handler
            // skip the send.
            alertDialog.show();
        }
        return  out;
    }

}
