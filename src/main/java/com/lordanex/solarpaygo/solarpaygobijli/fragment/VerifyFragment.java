/*
 * Shows the logged-in user's verification records in an expandable list and labels how many
 * remain. initUI looks up the views and builds fresh header and child collections. It then fetches
 * the records through DataParser, using the user id and type from the "userInfo" preferences, lets
 * setAdapter fill the collections, and attaches an ExpVerifyAdapter. onResume runs initUI again on
 * the current view, so each resume refetches the data and replaces the adapter.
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
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.activity.AddValues;
import com.lordanex.solarpaygo.solarpaygobijli.adapter.ExpVerifyAdapter;
import com.lordanex.solarpaygo.solarpaygobijli.dao.VerifyDAO;
import com.lordanex.solarpaygo.solarpaygobijli.dao.VerifyStatusDAO;
import com.lordanex.solarpaygo.solarpaygobijli.model.Verify;
import com.lordanex.solarpaygo.solarpaygobijli.parser.DataParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VerifyFragment extends Fragment {

    AddValues addValues = AddValues.getInstance();
    private LinearLayout lyt_not_found;
    private HashMap<Integer, HashMap<String, String>> listChildData;
    private List<Integer> listDataHeader;
    List<Verify> verifyList;
    private SharedPreferences pref = null;
    private SharedPreferences verification = null;
    TextView textView;
    public String count;

    public static VerifyFragment newInstance() {
        return new VerifyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_verify, container, false);
        initUI(rootView);
        return rootView;
    }

    /**
     * listDataHeader and listChildData are reassigned on every call, so a repeat run from onResume
     * starts from empty collections instead of appending to the old ones.
     */
    private void initUI(View rootView) {
        listDataHeader = new ArrayList<Integer>();
        lyt_not_found = (LinearLayout) rootView.findViewById(R.id.lyt_not_found);
        textView = (TextView) rootView.findViewById(R.id.count_customer);
        new VerifyDAO(getActivity());
        ExpandableListView exVerify = (ExpandableListView) rootView.findViewById(R.id.exlvVerify);
        listChildData = new HashMap<Integer, HashMap<String, String>>();
        pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Missing preferences fall back to userId "0" and userType "N/A".
        verifyList = DataParser.getVerifyInfoFromPref("action=varificationList&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "verifies");
        setAdapter(verifyList);

        exVerify.setAdapter(new ExpVerifyAdapter(getActivity(), listDataHeader, listChildData));
    }

    /**
     * Turns each Verify into a map of display strings keyed by appliance id. Empty input shows the
     * not-found panel and returns, which leaves the adapter with no groups. When two items share
     * an appliance id, only the later one is kept.
     */
    private void setAdapter(List<Verify> verifyList) {

        if (lyt_not_found != null) {
            if (verifyList.size() == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                return;
            }
            lyt_not_found.setVisibility(View.GONE);
        }

        new VerifyStatusDAO(getActivity());
        Log.e("storeInDatabase", "start");
        for (Verify item : verifyList) {
            HashMap<String, String> mapChild = new HashMap<>();
            mapChild.put("appliance_id", String.valueOf(item.getApplianceId()));
            Log.v("APPLIANCE ID", "APPLIANCE ID" + String.valueOf(item.getApplianceId()));
            mapChild.put("customer_id", String.valueOf(item.getCustomerId()));
            Log.v("CUSTOMER_ID", "CUSTOMER_ID" + item.getCustomerId());
            mapChild.put("appliance_name", item.getApplianceName());
            Log.v("APPLIANCE_NAME", "APPLIANCE_NAME" + item.getApplianceName());
            mapChild.put("appliance_gsm", item.getApplianceGSM());
            mapChild.put("imei_number", item.getApplianceIMEI());
            mapChild.put("customer_id", String.valueOf(item.getCustomerId()));
            mapChild.put("customer_name", item.getCustomerName());
            mapChild.put("customer_cnic", item.getCustomerCnic());
            mapChild.put("customer_phone", item.getCustomerPhone());
            mapChild.put("vle_id", String.valueOf(item.getVleId()));
            mapChild.put("vle_name", item.getVleName());
            mapChild.put("eligibility_id", String.valueOf(item.getEligibilityId()));
            mapChild.put("count_number", String.valueOf(item.getCount()));
            // Stores the result of the assets list's toString(), so the adapter receives text
            // rather than the collection; a null list becomes the text "null".
            mapChild.put("assets",""+item.getAssetsList());
            count = String.valueOf(item.getCount());
            // Overwritten for each item, so the label ends with the last item's count.
            textView.setText("Total Verification Left: " + count);
            Log.v("count ID", "count ID" + String.valueOf(item.getCount()));
            Log.v("ELIGIBILITY_ID ID", "ELIGIBILITY_ID ID" + String.valueOf(item.getEligibilityId()));
            // Every row starts with verify_status "0", whatever the record holds.
            mapChild.put("verify_status", String.valueOf(0));
            listChildData.put(item.getApplianceId(), mapChild);

        }
        // Headers take the HashMap's key iteration order rather than the order the list came in.
        listDataHeader.addAll(listChildData.keySet());
        Log.v("listDataHeader ", "listDataHeader = " + listChildData);
        Log.e("storeInDatabase", "end");
    }


    @Override
    public void onResume() {
        super.onResume();
        // getView() returns the root built in onCreateView, and initUI needs that root to find its
        // views again and rebuild the list.
        initUI(getView());

    }
}
