/*
 * Lists the records awaiting ADP in an expandable list. The list is read through DataParser under
 * a key built from the user id and user type saved in preferences. onCreateView finds the count
 * label and the empty-state view before initUI runs, because setAdapter writes to both. setAdapter
 * turns each record into a map of display fields stored under the record's id, and initUI hands
 * those ids and maps to ExpADPAdapter. The screen is locked to portrait.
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
import com.lordanex.solarpaygo.solarpaygobijli.activity.AddValues;
import com.lordanex.solarpaygo.solarpaygobijli.adapter.ExpADPAdapter;
import com.lordanex.solarpaygo.solarpaygobijli.model.ADPAWAITING;
import com.lordanex.solarpaygo.solarpaygobijli.parser.DataParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Adpawaiting extends Fragment {
    ExpandableListView expandableListView;
    /**
     * initUI assigns adpInfoList1 the same list reference as adpInfoList, so both names point at
     * one list.
     */
    List<ADPAWAITING> adpInfoList, adpInfoList1;
    private SharedPreferences pref = null;
    /**
     * Each record id maps to its display fields, such as "customer_name" and "imei_number".
     * setAdapter fills this map, and ExpADPAdapter is given this same instance.
     */
    private HashMap<Integer, HashMap<String, String>> listChildData;
    /**
     * These are the group keys for the adapter. They are the record ids copied out of
     * listChildData after the loop.
     */
    private List<Integer> listDataHeader;
    private LinearLayout lyt_not_found;
    AddValues addValues = AddValues.getInstance();
    TextView textView;

    public static Adpawaiting newInstance() {
        Adpawaiting instance = new Adpawaiting();
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_adp, container, false);
        // This must be found before initUI, because setAdapter writes the total count into it.
        textView =  rootView.findViewById(R.id.count_customer);
        lyt_not_found = (LinearLayout)rootView.findViewById(R.id.lyt_not_found);
        initUI(rootView);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        return rootView;
    }

    private void initUI(View rootView) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        expandableListView = rootView.findViewById(R.id.expadplist);
        expandableListView.setDivider(null);
        expandableListView.setDividerHeight(0);
        listChildData = new HashMap<Integer, HashMap<String, String>>();
        listDataHeader = new ArrayList<Integer>();
        pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // When nothing is saved, the preferences fall back to "0" and "N/A", giving the key
        // "action=adpInfo&userId=0&userType=N/A".
        adpInfoList = DataParser.getADPAwaitingInfoFromPref("action=adpInfo&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "adpInfo");
        adpInfoList1 = adpInfoList;
        setAdapter(adpInfoList);
        // The adapter is created only after setAdapter has filled both collections. On the empty
        // path they stay empty and the list shows no groups.
        expandableListView.setAdapter(new ExpADPAdapter(getActivity(), listDataHeader, listChildData));
    }

    private void setAdapter(List<ADPAWAITING> adpInfor) {
        Log.e("storeInDatabase", "start");
        // If the layout lacks the not-found view, the empty check is skipped and the loop below
        // simply runs zero times for an empty list.
        if (lyt_not_found != null) {
            if (adpInfor.size() == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                return;
            } else {
                lyt_not_found.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < adpInfor.size(); i++) {
            ADPAWAITING item = adpInfor.get(i);
            Log.v("item", item.getCustomer_name());
            HashMap<String, String> mapChild = new HashMap<String, String>();
            mapChild.put("imei_number", item.getAppliance_imei());
            Log.v("getAppliance_imei", "getAppliance_imei" + item.getAppliance_imei());
            mapChild.put("nizamdost_name", item.getNizam_dost_name());
            mapChild.put("customer_name", item.getCustomer_name());
            Log.v("customer_name", "customer_name" + item.getCustomer_name());
            mapChild.put("appliance_id", String.valueOf(item.getId()));
            mapChild.put("customer_phone", item.getPhone());
            mapChild.put("consumer_number", item.getConsumer_number());
            mapChild.put("appliance_name", item.getAppliance_name());
            mapChild.put("count_number",item.getCount_number());
            // The label is rewritten on every pass, so it ends up showing the count_number of the
            // last record. With three records, it shows the third record's value.
            textView.setText("Total Adp Count:"+item.getCount_number());// total customer count
            // A repeated id replaces the earlier map, so two records with the same id produce a
            // single group.
            listChildData.put(item.getId(), mapChild);
        }
        // The headers come from a HashMap key set, so group order follows map iteration rather
        // than the order of adpInfor.
        listDataHeader.addAll(listChildData.keySet());
        Log.v("listDataHeader ", "listDataHeader = " + listChildData);
        Log.e("setupAdapter coustomer ", "end ");
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
