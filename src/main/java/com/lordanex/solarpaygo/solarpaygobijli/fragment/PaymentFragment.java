/*
 * Shows the user's commission payments in a list with a grand total, read through DataParser under
 * a key built from the user ID and type. onCreateView registers the fragment and its view with
 * AddValues and marks payments as the active fragment before init loads the rows. onDestroy clears
 * FOScreen's flag for the open payment screen.
 */
package com.lordanex.solarpaygo.solarpaygobijli.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.activity.AddValues;
import com.lordanex.solarpaygo.solarpaygobijli.activity.FOScreen;
import com.lordanex.solarpaygo.solarpaygobijli.adapter.ListPaymentAdapter;
import com.lordanex.solarpaygo.solarpaygobijli.fragment_flag.ActiveFragmentKey;
import com.lordanex.solarpaygo.solarpaygobijli.model.Payment;
import com.lordanex.solarpaygo.solarpaygobijli.parser.DataParser;

import java.util.List;

public class PaymentFragment extends Fragment {
    ListView lvPayment;
    TextView _total_payment;
    List<Payment> payment_commission;
    String grandtotal = "0";
    AddValues addValues = AddValues.getInstance();

    private SharedPreferences pref = null;

    public static PaymentFragment newInstance() {
        return new PaymentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payment, container, false);
        addValues.dashBoardView = rootView;
        addValues.paymentViewFragment = this;
        ActiveFragmentKey.setActivePayment();
        init(rootView);
        // This screen locks to reverse landscape, while the pending and leads screens lock to
        // portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        return rootView;
    }

    public void init(View rootView) {

        lvPayment = (ListView) rootView.findViewById(R.id.lv_payment);
        _total_payment = (TextView) rootView.findViewById(R.id.total_payment);
        pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);

        // Example: userId 12 and userType FO give the key
        // "action=commission&userId=12&userType=FO"; missing values fall back to 0 and N/A.
        payment_commission = DataParser.getPaymentCommissionInfoFromPref("action=commission&userId=" + pref.getString
                ("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "commission");

        lvPayment.setAdapter(new ListPaymentAdapter(getActivity(), payment_commission));

        // Only the last row's grand total is kept. With an empty list, the total shows 0.
        for (int i = 0; i < payment_commission.size(); i++) {
            Payment payment = payment_commission.get(i);
            grandtotal = payment.getGrand_total();
        }

        // The currency suffix is appended with no space, for example "1500PKR".
        _total_payment.setText(grandtotal + "PKR");
        Log.v("grandtotal", "grandtotal" + grandtotal);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        FOScreen.isPaymentScreenOpened = false;
    }
}
