/*
 * Shows the user's commission payment history, with an English or Urdu layout picked by the stored
 * "Language" preference. onCreateView registers the fragment in ActiveFragmentKey and AddValues,
 * then calls init. init fetches the records through DataParser, hands them to ExpNDPaymentAdapter
 * and shows the sum of every record's total commission. onDestroy clears
 * NDScreen.isNDPaymentScreenOpened.
 */
package com.lordanex.solarpaygo.solarpaygobijli.fragment;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.lordanex.solarpaygo.solarpaygobijli.activity.NDScreen;
import com.lordanex.solarpaygo.solarpaygobijli.adapter.ExpNDPaymentAdapter;
import com.lordanex.solarpaygo.solarpaygobijli.fragment_flag.ActiveFragmentKey;
import com.lordanex.solarpaygo.solarpaygobijli.model.Payment;
import com.lordanex.solarpaygo.solarpaygobijli.parser.DataParser;

import java.math.BigDecimal;
import java.util.List;

public class NDPaymentFragment extends Fragment {

    TextView _total_payment;
    ListView lvPayment;
    String grandtotal;

    private SharedPreferences pref = null;
    AddValues addValues = AddValues.getInstance();
    List<Payment> payment_commission;
    String language = "";
    View rootView;

    public NDPaymentFragment() {
    }

    public static NDPaymentFragment newInstance() {
        NDPaymentFragment fragment = new NDPaymentFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Only "en" selects the English layout; any other value, including the default used when
        // the key is missing, selects the Urdu one.
        language = pref.getString("Language", "");

        if(language.equals("en"))
        {
            rootView = inflater.inflate(R.layout.fragment_payment_nd_en, container, false);
        }else
        {
            rootView = inflater.inflate(R.layout.fragment_payment_nd_ur, container, false);
        }
        ActiveFragmentKey.setActiveNDPaymentActivity();
        // Writes the same dashBoardView field that the dashboard fragment uses, so AddValues then
        // points at this payment view.
        addValues.dashBoardView = rootView;
        addValues.nDpaymentViewFragment = this;
        init(rootView);

        return rootView;
    }

    public void init(View rootView) {

        lvPayment = (ListView) rootView.findViewById(R.id.lv_payment);
        _total_payment = (TextView) rootView.findViewById(R.id.total_payment);
        // The request is action=NDCommissionHistory with userId (default "0") and userType
        // (default "N/A"). The same list feeds both the adapter and the total below.
        payment_commission = DataParser.getListNDPaymentHistory("action=NDCommissionHistory&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "NDCommissionHistory");
        lvPayment.setAdapter(new ExpNDPaymentAdapter(getActivity(), payment_commission));

        BigDecimal grand_total = BigDecimal.ZERO;
        // Each total is added as a decimal and an empty total counts as 0. Example: "500" and
        // "700.50" give 1200.50. An empty list shows 0.
        for (int i = 0; i < payment_commission.size(); i++) {
            Payment payment = payment_commission.get(i);
            if (!payment.getTotalCommission().isEmpty())
                grand_total = grand_total.add(new BigDecimal(payment.getTotalCommission()));
        }
        // toPlainString prints no exponent, so a sum such as 1200.50 shows as written.
        _total_payment.setText(grand_total.toPlainString());
        Log.v("grandtotal", "grandtotal" + grandtotal);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the NDScreen flag that marks the payment screen as open.
        NDScreen.isNDPaymentScreenOpened = false;
    }
}
