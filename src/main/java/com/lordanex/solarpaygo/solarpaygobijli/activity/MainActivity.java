/*
 * Shows one customer's account card from a map of strings passed in the launching intent under
 * "Objects". The card holds the name and initial, phone, consumer number, appliance, credit
 * rating, installment and loan amounts, active status, and the contact details of the nizam dost
 * and both guarantors. Phone values come without a leading plus, so each is shown and dialed with
 * "+" added. Each phone icon opens the dialer for its number, and the back icon returns to the
 * previous screen. All views are bound and filled once in onCreate, and nothing is refreshed
 * afterward.
 */
package com.lordanex.solarpaygo.solarpaygobijli.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordanex.solarpaygo.solarpaygobijli.R;

import java.util.HashMap;

public class MainActivity extends Activity {

    TextView customerName1,tap_phone_number,tap_consumer,tap_appliance,tap_credit_score,
            tap_installment,tap_loanoutstanding,tap_loan_pad,tap_remaining_installment,tap_appliance_status,
            tv_nizam_dost,total_customer,tv_phone_nizam,tv_family_graunter,tv_relationship,tv_phone_nizam1,
            tv_outside_granter,tv_outside_relationship,tv_phone_nizam2,Name_f_word;
    /**
     * tap_phone dials the customer, while ic_phone1, ic_phone2 and ic_phone3 dial the nizam dost,
     * the family guarantor and the outside guarantor.
     */
    ImageView img_back,tap_phone,ic_phone1,ic_phone2,ic_phone3;
    /**
     * Kept as a field that the phone icon's click handler reads when tapped; the other numbers are
     * local values captured by their handlers.
     */
    String CUSTOMER_PHONE;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.child_layout_customer_tap);


            img_back = (ImageView)findViewById(R.id.img_back);
            ic_phone2 = (ImageView)findViewById(R.id.ic_phone2);
            ic_phone3 = (ImageView)findViewById(R.id.ic_phone3);
            tap_phone = (ImageView)findViewById(R.id.tap_tel);
            ic_phone1 = (ImageView)findViewById(R.id.ic_phone1);
            customerName1 = (TextView) findViewById(R.id.customer_name_tap);
            Name_f_word = (TextView) findViewById(R.id.Name_f_word);
            tap_phone_number = (TextView) findViewById(R.id.tap_phone_number);
            tap_appliance = (TextView) findViewById(R.id.tap_appliance);
            tap_consumer = (TextView) findViewById(R.id.tap_consumer);
            tap_credit_score = (TextView) findViewById(R.id.tap_credit_score);
            tap_installment = (TextView) findViewById(R.id.tap_installment);
            tap_loanoutstanding = (TextView) findViewById(R.id.tap_loanoutstanding);
            tap_loan_pad = (TextView) findViewById(R.id.tap_loan_pad);
            tap_remaining_installment = (TextView) findViewById(R.id.tap_remaining_installment);
            tap_appliance_status = (TextView)findViewById(R.id.tap_appliance_status);
            tv_nizam_dost = (TextView)findViewById(R.id.tv_nizam_dost);
            total_customer = (TextView)findViewById(R.id.total_customer);
            tv_phone_nizam = (TextView)findViewById(R.id.tv_phone_nizam);
            tv_family_graunter = (TextView)findViewById(R.id.tv_family_graunter);
            tv_relationship = (TextView)findViewById(R.id.tv_relationship);
            tv_phone_nizam1 = (TextView)findViewById(R.id.tv_phone_nizam1);
            tv_outside_granter = (TextView)findViewById(R.id.tv_outside_granter);
            tv_outside_relationship = (TextView)findViewById(R.id.tv_outside_relationship);
            tv_phone_nizam2 = (TextView)findViewById(R.id.tv_phone_nizam2);

        Intent intent = getIntent();
        // The extra must be a HashMap of String to String. Without it, getSerializableExtra
        // returns null and the first lookup throws.
        HashMap<String, String> hashMap = (HashMap<String, String>) intent.getSerializableExtra("Objects");
             // Each value is read by its key name as it stands, including "laon_paid". A missing
             // key yields null, which the string concatenation below renders as "null", for
             // example "null PKR".
             String Total_Customer = hashMap.get("nd_total_sales");
             String APPLIANCE_NAME =hashMap.get("appliance_name");
             String consumer_number =hashMap.get("consumer_number");
        String credit_rating =hashMap.get("credit_rating");
        String CUSTOMER_ADDRESS =hashMap.get("customer_address");
        String CUSTOMER_NAME =hashMap.get("customer_name");
        CUSTOMER_PHONE =hashMap.get("customer_phone");
        String Family_granter =hashMap.get("family_guarantor_name");
        String Family_phone =hashMap.get("family_guarantor_phone");
                String Family_Relationship =hashMap.get("family_guarantor_relation");
        String laon_paid =hashMap.get("laon_paid");
        String loan_outstanding =hashMap.get("loan_outstanding");
        String Nizam_Dost_Name =hashMap.get("nizamdost_name");
        String Nizam_Dost_phone_no =hashMap.get("nizamdost_phone_no");
        String Outside_guarantor_name =hashMap.get("outside_guarantor_name");
        String Outside_guarantor_phone =hashMap.get("outside_guarantor_phone");
        String Outside_guarantor_relation =hashMap.get("outside_guarantor_relation");
        String remaining_installments =hashMap.get("remaining_installments");
        // First letter of the customer name
        // Requires a non-empty customer_name. charAt(0) throws on an empty string, and a missing
        // key gives a null name.
        char first = CUSTOMER_NAME.charAt(0);
        // For a name such as Ali, the initial view shows A.
        String s = String.valueOf(first);
        Name_f_word.setText(s);
        Log.v("first s","first s"+s);
        String Monthly_Installment =hashMap.get("loan_due");
        customerName1.setText(CUSTOMER_NAME);
        // For a customer_phone of 921234 the view shows +921234.
        tap_phone_number.setText("+"+CUSTOMER_PHONE);
        tap_consumer.setText(consumer_number);
        tap_appliance.setText(APPLIANCE_NAME);
        tap_credit_score.setText(credit_rating +" %");
        // Amounts are shown as received with a " PKR" suffix, and the credit rating with " %".
        tap_installment.setText(Monthly_Installment+" PKR");
        tap_loanoutstanding.setText(loan_outstanding+" PKR");
        tap_loan_pad.setText(laon_paid+" PKR");
        tap_remaining_installment.setText(remaining_installments);
        // active_inactive must be a decimal integer. "1" or higher shows Active with the
        // update-button background, and "0" or a negative value shows Inactive with the
        // cancel-button background. A null or non-numeric value makes parseInt throw, and onCreate
        // fails.
        if (Integer.parseInt(hashMap.get("active_inactive"))>0){
            tap_appliance_status.setText("Active");
            tap_appliance_status.setBackgroundResource(R.drawable.button_update_button);
        }else {
            tap_appliance_status.setText("Inactive");
            tap_appliance_status.setBackgroundResource(R.drawable.button_cancel_button);
        }
        tv_nizam_dost.setText(Nizam_Dost_Name);
        total_customer.setText(Total_Customer);
        tv_phone_nizam.setText("+"+Nizam_Dost_phone_no);
        tv_family_graunter.setText(Family_granter);
        tv_relationship.setText(Family_Relationship);
        tv_phone_nizam1.setText("+"+Family_phone);
        tv_outside_granter.setText(Outside_guarantor_name);
        tv_outside_relationship.setText(Outside_guarantor_relation);
        tv_phone_nizam2.setText("+"+Outside_guarantor_phone);
        Log.v("value","value"+CUSTOMER_ADDRESS);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon behaves like the system back key.
                onBackPressed();
            }
        });
        tap_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For a stored 921234 this dials tel:+921234.
                startCallActivity("+"+CUSTOMER_PHONE.toString());

            }

        });
        ic_phone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startCallActivity("+"+Nizam_Dost_phone_no);

            }
        });
        ic_phone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startCallActivity("+"+Family_phone);

            }
        });


        ic_phone3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startCallActivity("+"+Outside_guarantor_phone);

            }
        });


    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call, so
     * no call permission is needed. When no app handles tel: links, the ActivityNotFoundException
     * is caught and the tap has no visible effect.
     */
    private void startCallActivity(String phoneNumber) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            startActivity(intent);

        } catch (ActivityNotFoundException e) {
        }
    }



}
