/*
 * Shows a list of customers on hold, either previously held or currently held, as chosen by the
 * "message" argument. onCreateView reads that argument and calls initUI, which loads
 * LateAndDefaulter records through DataParser with a query built from the saved user id and user
 * type. setAdapter turns each record into a map of display fields keyed by record id and fills the
 * header list from those keys. initUI then hands both collections, with the argument, to an
 * ExpandableListView adapter, so they must be filled before that adapter is created.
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
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.activity.AddValues;
import com.lordanex.solarpaygo.solarpaygobijli.adapter.ExpLateAndDefaulterAdapter;
import com.lordanex.solarpaygo.solarpaygobijli.model.LateAndDefaulter;
import com.lordanex.solarpaygo.solarpaygobijli.parser.DataParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LateAndDefaulterFragment extends Fragment {
    /**
     * Maps each record id to its field map; the adapter finds a header's child row here.
     */
    private HashMap<Integer, HashMap<String, String>> listChildData;
    /**
     * Holds the record ids taken from the child map's keys, in HashMap key order rather than the
     * order the records were loaded.
     */
    private List<Integer> listDataHeader;
    List<LateAndDefaulter> late_and_defaulter;
    List<LateAndDefaulter> late_and_defaulter_search;
    ExpandableListView lateAndDefaulter;
    String type;
    private SharedPreferences pref = null;
    private LinearLayout lyt_not_found ;
    TextView textView;
    AddValues addValues = AddValues.getInstance();

    public static LateAndDefaulterFragment newInstance() {
        LateAndDefaulterFragment latedefaulter = new LateAndDefaulterFragment();
        return latedefaulter;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_late_and_defaulter, container, false);
        lyt_not_found = (LinearLayout) rootView.findViewById(R.id.lyt_not_found);
        textView=(TextView)rootView.findViewById(R.id.count_customer);
        Bundle bundle = this.getArguments();
        // The fragment needs arguments holding a non-null "message", because initUI compares type
        // with equals.
        this.type= bundle.getString("message");

        //initialize the elements
        this.initUI(rootView);
        return rootView;
    }



    private void initUI(View rootView) {

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        lateAndDefaulter= (ExpandableListView) rootView.findViewById(R.id.exlvLateAndDefaulter);
        listChildData = new HashMap<Integer, HashMap<String, String>>();
        listDataHeader = new ArrayList<Integer>();
        // userId falls back to "0" and userType to "N/A" when they are not saved, and both go into
        // the query string.
        pref= getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
         // Only "previousHold" and "currenthold" load data; any other value leaves both
         // collections empty, so the list is blank and the not-found view is not shown.
         if(type.equals("previousHold")) {
            Log.v("type-p",type);
            late_and_defaulter = DataParser.getLateAndDefaulterInfoFromPref("action=prevHoldInfo&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "previousHoldInfo");
            // Both fields refer to the same list, not to a copy.
            late_and_defaulter_search=late_and_defaulter;
            // The label passed here differs from the argument value; setAdapter uses it only to
            // decide whether to add days_late.
            setAdapter(late_and_defaulter,"prevHold");
        }else if(type.equals("currenthold")) {
             Log.v("type-c",type);
             late_and_defaulter = DataParser.getLateAndDefaulterInfoFromPref("action=currentHold&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "currentHold");
             late_and_defaulter_search=late_and_defaulter;
             setAdapter(late_and_defaulter,"currentHold");
         }

        // The adapter gets the raw argument value, for example "previousHold", not the "prevHold"
        // label.
        lateAndDefaulter.setAdapter(new ExpLateAndDefaulterAdapter(getActivity(),listDataHeader,listChildData,type));


    }


    private void setAdapter(List<LateAndDefaulter> late_and_defaulter,String type) {

        if (lyt_not_found!= null) {
            // An empty result shows the not-found view and returns before any header is added, so
            // the adapter later gets empty collections.
            if (late_and_defaulter.size() == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                return;
            } else {
                lyt_not_found.setVisibility(View.GONE);
            }
        }
        for (int i=0;i<late_and_defaulter.size();i++) {
            LateAndDefaulter item = late_and_defaulter.get(i);
            Log.v("item",item.getCustomer_name());

            HashMap<String,String> mapChild = new HashMap<String,String>();

            mapChild.put("customer_name",item.getCustomer_name());
            mapChild.put("customer_phone",item.getPhone());
            mapChild.put("credit_rating",item.getCredit_rating());
            mapChild.put("loan_outstanding",item.getLoan_outstanding());
            mapChild.put("laon_paid",item.getLoan_paid());
            mapChild.put("loan_due",item.getLoan_due());
            mapChild.put("remaining_installments",item.getRemaining_ints());
            mapChild.put("nizamdost_name",item.getNizam_dost());
            mapChild.put("nizamdost_phone_no",item.getNizam_phone());
            mapChild.put("appliance_name",item.getAppliance_name());
            mapChild.put("imei_number",item.getImei_number());
            mapChild.put("count_number",item.getCount_number());
            mapChild.put("consumer_number",item.getConsumer_number());
            // The label is rewritten on each pass, so it ends up showing the count of the last
            // record.
            textView.setText("Total Count: "+item.getCount_number());

            // Each of the three known labels adds days_late; any other label leaves that key out
            // of the map.
            if(type.equals("defaulter"))
            {
                mapChild.put("days_late",item.getDays_late());
            }
            else if(type.equals("prevHold"))
            {
                mapChild.put("days_late",item.getDays_late());
            }
            else if(type.equals("currentHold"))
            {
                mapChild.put("days_late",item.getDays_late());
            }
            // Records that share an id collapse into one entry, the later replacing the earlier,
            // so two records with id 7 give a single header.
            listChildData.put(item.getId(),mapChild);
        }
        // The header list is filled only after every record has been put in the map, so it holds
        // each id once.
        listDataHeader.addAll(listChildData.keySet());
        Log.v("listDataHeader ","listDataHeader = "+listChildData);
        Log.e("storeInDatabase", "end"+ listChildData);

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
