/*
 * Runs a two-step phone login for field staff. The first submit posts the typed number, prefixed
 * with 92, with action checkNumber. A successful reply turns the same input field, title and
 * button into a password form and keeps the returned userType. The second submit posts number,
 * password and userType with action login. A successful reply stores the officer record through
 * DataParser, opens WelcomeScreen and closes this screen. The button's current label decides which
 * request is sent, and etNumber, etPass and userType carry data from the first exchange to the
 * second.
 */
package com.lordanex.solarpaygo.solarpaygobijli.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.parser.DataParser;
import com.lordanex.solarpaygo.solarpaygobijli.post.OnTaskCompleted;
import com.lordanex.solarpaygo.solarpaygobijli.post.PostDataAsyTask;
import com.lordanex.solarpaygo.solarpaygobijli.support.SupportClass;
import com.lordanex.solarpaygo.solarpaygobijli.utils.KeyBoardHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginScreen extends Activity implements View.OnClickListener, OnTaskCompleted {
    private TextView tvNum, tvTitle, tvGuide;
    private EditText etLogin;
    private Button btnSubmit;
    private LinearLayout layout;
    private ImageView ivStep;
    private SharedPreferences prefs;
    /**
     * etNumber is set in the first step and reused in the login request. etPass stays null until
     * the password is submitted, which is how onTaskCompleted tells the two replies apart.
     * userType comes from the first reply.
     */
    private String language,btnText,etNumber,etPass,userType;
    private SupportClass supportClass;
    private CheckBox chkShowPassword;
    /**
     * Holds the latest request task; each click replaces it with a new one, and its result comes
     * back through onTaskCompleted on this activity.
     */
    private PostDataAsyTask asyTask;
    private ArrayList<NameValuePair> nameValuePair;
    private TextWatcher textWatcher;

    KeyBoardHandler keyBoardHandler = KeyBoardHandler.getInstance();

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        prefs = getSharedPreferences();
        initUI();
        // Falls back to English when no Language was saved. initUI above must already have found
        // the views that setFieldsData writes to.
        language = prefs.getString("Language","en");
        setFieldsData(language);
        // Provides the network check, dialogs and loading indicator used by the click and result
        // handlers.
        supportClass = new SupportClass(this);

        context = getApplicationContext();

    }

    private void initUI(){
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvTitle = (TextView) findViewById(R.id.tv_step_title);
        tvGuide = (TextView) findViewById(R.id.tv_guide);
        ivStep = (ImageView) findViewById(R.id.img_step);
        etLogin = (EditText) findViewById(R.id.et_login);
        btnSubmit = (Button) findViewById(R.id.btn_login);
        btnSubmit.setOnClickListener(this);
        chkShowPassword = (CheckBox) findViewById(R.id.chk_show_password);
        // The show-password box stays hidden during the number step and is shown by
        // changeLayoutState.
        chkShowPassword.setVisibility(View.GONE);
        chkShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked restores the masked password
                // input type.
                if (isChecked){
                    etLogin.setInputType(InputType.TYPE_CLASS_TEXT);
                }else {
                    etLogin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        etLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        layout = (LinearLayout) findViewById(R.id.layout_main);


        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etLogin.getText().length() == 3){
                    etLogin.setText(etLogin.getText().insert(3,"-"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

    }

    private void setFieldsData(String lng){
        // Only "en" and "ur" are matched; any other value leaves the layout's own texts in place.
        // The button label set here is what onClick later compares, so it must stay identical to
        // the strings tested there.
        switch (lng){
            case "en":
                tvTitle.setText("Step 1");
                tvGuide.setText("Kindly provide us with your number for user registration");
                etLogin.setHint("Enter Phone Number");
                btnSubmit.setText("SEND");
                break;
            case "ur":
                tvTitle.setText("مرحلہ 1");
                tvGuide.setText("براہ مہربانی صارف کے رجسٹریشن کے لئے آپ کا نمبر کے ساتھ ہمیں فراہم");
                etLogin.setHint("فون نمبر درج کریں");
                btnSubmit.setText("بھیجیں");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_login:
                keyBoardHandler.hideKeyboard(this);
                String string_wait;
                if (language.equals("en")) {
                    string_wait = "Please Wait...";
                } else {
                    string_wait = "Please Wait...";
                }
                // When offline, no request is built and an error dialog is shown instead.
                if (supportClass.isNetworkAvailable()){

                    nameValuePair = new ArrayList<>();
                    btnText = btnSubmit.getText().toString();
                    // The label doubles as the step state: "SEND" or its Urdu text means the
                    // number step, and changeLayoutState switches it to "SUBMIT" or its Urdu text
                    // for the password step.
                    if (btnText.equals("SEND") || btnText.equals("بھیجیں")){

                        // Step 1: send the number with the country code prefix
                        etNumber = "92" + etLogin.getText().toString();
                        // For input 12345 the posted number is 9212345, and the same value is
                        // reused unchanged in the login request.
                        nameValuePair.add(new BasicNameValuePair("action","checkNumber"));
                        nameValuePair.add(new BasicNameValuePair("number",etNumber));

                        Log.e("pair",nameValuePair.toString());

                        asyTask = new PostDataAsyTask(LoginScreen.this,string_wait,"https://api.example//FieldOfficerLoginController",nameValuePair,LoginScreen.this);
                        asyTask.execute();

                    }else if (btnText.equals("SUBMIT") || btnText.equals("جمع کرائیں")){

                        // Setting etPass here marks that the next reply answers the login request.
                        etPass = etLogin.getText().toString();
                        nameValuePair.add(new BasicNameValuePair("action","login"));
                        nameValuePair.add(new BasicNameValuePair("number",etNumber));
                        nameValuePair.add(new BasicNameValuePair("password",etPass));
                        nameValuePair.add(new BasicNameValuePair("userType",userType));

                        asyTask = new PostDataAsyTask(LoginScreen.this,string_wait,"https://api.example//FieldOfficerLoginController",nameValuePair,LoginScreen.this);
                        asyTask.execute();
                    }

                }else {
                    supportClass.createDialogue("Error","No Internet Connection","OK",true);
                }

                break;
        }
    }

    private void changeLayoutState(String lng){
        // Clears the typed number so the same field can take the password, and the input type
        // below masks it.
        etLogin.setText("");

        etLogin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // In the password step the field fills its parent with zero margins.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        llp.setMargins(0,0,0,0);

        etLogin.setLayoutParams(llp);
        ivStep.setImageDrawable(getResources().getDrawable(R.drawable.ic_form_lock));
        tvNum.setVisibility(View.GONE);
        chkShowPassword.setVisibility(View.VISIBLE);

        // Any language other than "en", including unknown values, gets the Urdu texts here.
        if (lng.equals("en")) {
            tvTitle.setText("Step 2");
            tvGuide.setText("Kindly provide us with your password which is send to your number for user registration");
            etLogin.setHint("Enter Password");
            btnSubmit.setText("SUBMIT");
        }else {
            tvTitle.setText("مرحلہ  2");
            tvGuide.setText("براہ مہربانی صارف کے رجسٹریشن کے لئے آپ کے نمبر پر بھیج رہا ہے جو آپ کے پاس ورڈ کے ساتھ ہمیں فراہم");
            etLogin.setHint("پاس ورڈ درج کریں");
            btnSubmit.setText("جمع کرائیں");
        }

        // Replaces every input filter on the field with a single 256-character limit.
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(256);
        etLogin.setFilters(fArray);

    }

    /**
     * Loads the "userInfo" preferences once in private mode and caches them in prefs.
     */
    private SharedPreferences getSharedPreferences(){

        if (prefs == null){
            prefs = getApplicationContext().getSharedPreferences("userInfo",MODE_PRIVATE);
        }

        return prefs;
    }

    @Override
    public void onTaskCompleted(String jsonData) {

        // The loading indicator is closed before any outcome is handled. A null reply is treated
        // as a lost connection.
        supportClass.dismissLoading();
        if (jsonData == null){
            supportClass.createDialogue("Error","No Internet Connection!","OK",true);
        }else {
            try {
                JSONObject jsonObj = new JSONObject(jsonData);
                String status = jsonObj.getString("status");

                // etPass still null means this reply answers checkNumber. The form switches to the
                // password step, and the returned userType is kept for the login request.
                if (status.equals("ok") && etPass == null){

                    changeLayoutState(language);
                    supportClass.createDialogue("Success","Password was send to your Phone Number Successfully","OK",true);
                    userType = jsonObj.getString("userType");

                }else if (status.equals("error")){

                    // An "error" status in either step shows the server's message text and keeps
                    // the current step.
                    supportClass.createDialogue("Error",jsonObj.getString("message"),"OK",true);

                }else if (status.equals("ok") && etPass != null && userType.equals("FO")){

                    // userType picks which object holds the record: "FO" reads "salesOfficer",
                    // "TechFO" reads "fieldOfficer" and "ND" reads "nizamDost". An ok reply with
                    // any other userType does nothing. finish removes this screen, so back does
                    // not return to the login.
                    DataParser.setFOInfoIntoPref(jsonObj.getJSONObject("salesOfficer"),jsonObj.getString("userType"),LoginScreen.this);
                    startActivity(new Intent(LoginScreen.this,WelcomeScreen.class));
                    finish();

                }else if (status.equals("ok") && etPass != null && userType.equals("TechFO")){

                    DataParser.setFOInfoIntoPref(jsonObj.getJSONObject("fieldOfficer"),jsonObj.getString("userType"),LoginScreen.this);
                    startActivity(new Intent(LoginScreen.this,WelcomeScreen.class));
                    finish();

                }else if (status.equals("ok") && etPass != null && userType.equals("ND")) {
                    DataParser.setFOInfoIntoPref(jsonObj.getJSONObject("nizamDost"), jsonObj.getString("userType"), LoginScreen.this);
                    startActivity(new Intent(LoginScreen.this, WelcomeScreen.class));
                    finish();
                }

            } catch (JSONException jex){
                // A malformed reply or a missing key is only logged. No dialog is shown, and the
                // screen stays on its current step.
                Log.e("JSON Error",jex.toString());
                jex.printStackTrace();
            }
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any loading indicator when the screen leaves the foreground.
        supportClass.dismissLoading();
    }
}
