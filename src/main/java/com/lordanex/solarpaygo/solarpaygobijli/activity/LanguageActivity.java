/*
 * Lets the user pick English or Urdu on a screen without a title bar. A button tap stores "en" or
 * "ur" under the key "Language" in the "userInfo" preferences, then opens LoginScreen and finishes
 * this activity.
 */
package com.lordanex.solarpaygo.solarpaygobijli.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lordanex.solarpaygo.solarpaygobijli.R;

public class LanguageActivity extends Activity implements View.OnClickListener {
    Button btnUrdu, btnEnglish;
    TextView tvUrdu;
    SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The private no-argument helper loads the "userInfo" file once and caches it in prefs.
        prefs = getSharedPreferences();
        setContentView(R.layout.activity_language);
        initUI();
    }

    private void initUI() {
        btnUrdu = (Button) findViewById(R.id.btn_urdu);
        btnEnglish = (Button) findViewById(R.id.btn_english);
        tvUrdu = (TextView) findViewById(R.id.tv_urdu);
        // The Urdu text is set in code, so it does not depend on which language resources are
        // active.
        tvUrdu.setText("زبان منتخب کریں");
        btnUrdu.setText("اردو");
        btnUrdu.setOnClickListener(this);
        btnEnglish.setOnClickListener(this);
    }

    private SharedPreferences getSharedPreferences() {
        if (prefs==null)
            prefs = getApplicationContext().getSharedPreferences("userInfo", MODE_PRIVATE);
        return prefs;
    }

    public void saveInSharedPref(String result) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString("Language", result);
        // commit writes synchronously, so the choice is stored before LoginScreen starts.
        editor.commit();
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons are registered. Each tap stores its code, then navigates, and
        // finish removes this screen from the back stack.
        switch (v.getId()) {
            case R.id.btn_english:
                saveInSharedPref("en");
                break;
            case R.id.btn_urdu:
                saveInSharedPref("ur");
                break;
        }
        startActivity(new Intent(this, LoginScreen.class));
        finish();
    }
}
