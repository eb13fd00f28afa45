/*
 * Builds a read-only expandable list of records fetched through DataParser for the logged-in user,
 * whose id and type come from the "userInfo" preferences. onCreateView looks up the count label
 * and the empty-state panel before calling initUI, because setAdapter writes to both. initUI
 * fetches the records and setAdapter turns each one into a string map keyed by its id. The filled
 * id list and map are then handed to ExpADPAdapter.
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
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.adapter.ExpADPAdapter;
import com.lordanex.solarpaygo.solarpaygobijli.model.UnderCCVerificationModel;
import com.lordanex.solarpaygo.solarpaygobijli.parser.DataParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UnderCCVerification extends Fragment {
    private LinearLayout lyt_not_found;
    private HashMap<Integer, HashMap<String, String>> listChildData;
    private List<Integer> listDataHeader;
    ExpandableListView expandableListView;
    List<UnderCCVerificationModel> uCCVList, uCCVList1;
    private SharedPreferences pref = null;
    TextView textView;


    public static UnderCCVerification newInstance() {
        return new UnderCCVerification();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_adp, container, false);
        textView = (TextView) rootView.findViewById(R.id.count_customer);
        lyt_not_found = (LinearLayout) rootView.findViewById(R.id.lyt_not_found);

        initUI(rootView);

        // Locks the host activity to portrait, and that request stays on the activity after this
        // fragment is gone.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return rootView;
    }

    private void initUI(View rootView) {
        // Keeps the soft keyboard hidden when this screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        expandableListView = (ExpandableListView) rootView.findViewById(R.id.expadplist);
        expandableListView.setDivider(null);
        expandableListView.setDividerHeight(0);
        listChildData = new HashMap<Integer, HashMap<String, String>>();
        listDataHeader = new ArrayList<Integer>();

        pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);

        // Missing preferences fall back to userId "0" and userType "N/A", so a request string is
        // always built, e.g. "action=adpInfo&userId=0&userType=N/A".
        uCCVList = DataParser.getUnderCCVerifications("action=adpInfo&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "adpInfo");

        uCCVList1 = uCCVList;
        setAdapter(uCCVList);
        // The adapter receives the same header list and map instances that setAdapter just filled,
        // so setAdapter has to run first.
        expandableListView.setAdapter(new ExpADPAdapter(getActivity(), listDataHeader, listChildData));
    }

    /**
     * Converts records into listChildData entries keyed by getId() and fills listDataHeader with
     * those keys. Empty input shows the not-found panel and returns with both collections still
     * empty. A record with a repeated id replaces the earlier entry, so the header count can be
     * smaller than the input size.
     */
    private void setAdapter(List<UnderCCVerificationModel> UCCV) {
        Log.e("storeInDatabase", "start");
        if (lyt_not_found != null) {
            if (UCCV.size() == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                return;
            }
            lyt_not_found.setVisibility(View.GONE);
        }
        for (int i = 0; i < UCCV.size(); i++) {
            UnderCCVerificationModel item = UCCV.get(i);
            Log.v("item", item.getCustomer_name());
            HashMap<String, String> mapChild = new HashMap<>();
            mapChild.put("imei_number", item.getAppliance_imei());
            Log.v("getAppliance_imei", "getAppliance_imei" + item.getAppliance_imei());
            mapChild.put("nizamdost_name", item.getNizam_dost_name());
            mapChild.put("customer_name", item.getCustomer_name());
            Log.v("customer_name", "customer_name" + item.getCustomer_name());
            mapChild.put("appliance_id", String.valueOf(item.getId()));
            mapChild.put("customer_phone", item.getPhone());
            mapChild.put("consumer_number", item.getConsumer_number());
            mapChild.put("appliance_name", item.getAppliance_name());
            mapChild.put("count_number", item.getCount_number());
            // This is set on every pass, so the label ends with the last record's count, e.g.
            // records carrying "5" then "7" leave "Total Adp Count:7".
            textView.setText("Total Adp Count:" + item.getCount_number());
            listChildData.put(item.getId(), mapChild);
        }
        // Headers follow the HashMap's key iteration order, not the order in which the records
        // arrived.
        listDataHeader.addAll(listChildData.keySet());
        Log.v("listDataHeader ", "listDataHeader = " + listChildData);
        Log.e("setupAdapter coustomer ", "end ");
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
