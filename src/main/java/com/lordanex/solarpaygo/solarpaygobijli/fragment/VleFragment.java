/*
 * Lists the user's Nizam Dost records in an expandable list, with a name search box and a sort
 * toggle. onCreateView puts its view and itself on the shared AddValues singleton, creates the
 * header and child collections, then calls init. init wires the listeners, fetches the records
 * through DataParser and lets setAdapter fill the collections. setAdapter also builds ids, a list
 * of id and name pairs that sets the row order. The search listener and the sort button each
 * rebuild listDataHeader and attach a new ExpLateNizamDostAdapter.
 */
package com.lordanex.solarpaygo.solarpaygobijli.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.activity.AddValues;
import com.lordanex.solarpaygo.solarpaygobijli.adapter.ExpLateNizamDostAdapter;
import com.lordanex.solarpaygo.solarpaygobijli.fragment_flag.ActiveFragmentKey;
import com.lordanex.solarpaygo.solarpaygobijli.model.NizamDost;
import com.lordanex.solarpaygo.solarpaygobijli.parser.DataParser;
import com.lordanex.solarpaygo.solarpaygobijli.utils.tempIDS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class VleFragment extends Fragment {

    private LinearLayout lyt_not_found;
    private HashMap<Integer, HashMap<String, String>> listChildData;
    private List<Integer> listDataHeader;
    List<NizamDost> nizamDost, nizamDost_search;
    private SharedPreferences pref = null;
    ExpandableListView expandableListView;
    EditText search;
    AddValues addValues = AddValues.getInstance();
    /**
     * Holds one id and name pair per fetched record, sorted by name to give the header order. Its
     * size is compared with listDataHeader to decide whether the sort button acts.
     */
    private ArrayList<tempIDS> ids = new ArrayList<tempIDS>();
    private ImageView img_sort;
    TextView textView;

    public static VleFragment newInstance() {
        return new VleFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vle, container, false);
        addValues.dashBoardView = rootView;
        addValues.vleViewFragment = this;
        ActiveFragmentKey.setActiveNizamDost();
        // These must exist before init, because setAdapter and the search listener write into
        // them.
        listChildData = new HashMap<>();
        listDataHeader = new ArrayList<>();
        init(rootView);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return rootView;
    }

    public void init(View rootView) {
        expandableListView = (ExpandableListView) rootView.findViewById(R.id.exlvLateAndDefaulter);
        search = (EditText) rootView.findViewById(R.id.search);
        img_sort = (ImageView) rootView.findViewById(R.id.img_sort);
        lyt_not_found = (LinearLayout) rootView.findViewById(R.id.lyt_not_found);
        textView = (TextView) rootView.findViewById(R.id.count_customer);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Rebuilds the rows from nizamDost_search, keeping items whose name contains the typed
            // text when both are lower-cased, e.g. "ali" matches "Ali Khan". An empty box keeps
            // every item. These rows also carry commission_onhold and previous_onhold but no
            // count_number, unlike the rows built in setAdapter. Their headers come in HashMap key
            // order, not by name.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                listChildData.clear();
                listDataHeader.clear();

                for (int j = 0; j < nizamDost_search.size(); j++) {

                    NizamDost item = nizamDost_search.get(j);
                    if (item.getNizamDost_name().toLowerCase().contains(s.toString().toLowerCase())) {

                        HashMap<String, String> mapChild = new HashMap<>();
                        mapChild.put("nizam_dost_name", item.getNizamDost_name());
                        mapChild.put("total_sales", item.getTotal_sale());
                        mapChild.put("current_month_sales", item.getSale_this_month());
                        mapChild.put("current_month_commission", item.getThis_month_commission());
                        mapChild.put("total_commission", item.getTotal_commission());
                        mapChild.put("commission_onhold", item.getCommission_hold());
                        mapChild.put("previous_onhold", item.getPre_hold_commission());
                        mapChild.put("recovery_rate", item.getRecovery_rate());
                        mapChild.put("salesman_primary_phone", item.getSalesman_primary_phone());
                        mapChild.put("credit_rating", item.getCredit_rating());
                        // Integer.parseInt throws NumberFormatException if an id is not a decimal
                        // integer.
                        listChildData.put(Integer.parseInt(item.getId()), mapChild);
                    }

                }
                listDataHeader.addAll(listChildData.keySet());
                expandableListView.setAdapter(new ExpLateNizamDostAdapter(getActivity(), listDataHeader, listChildData));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Tag "off" matches the ascending order that setAdapter leaves, so the first tap switches
        // to descending.
        img_sort.setTag("off");
        img_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (img_sort.getTag().toString().equalsIgnoreCase("off")) {

                    // Sorting runs only when the row count equals the ids count. While a search
                    // narrows the rows, a tap does nothing and the tag stays as it was.
                    if (listDataHeader.size() == ids.size()) {

                        img_sort.setTag("on");

                        Collections.sort(ids, new IDSSortDEC());
                        // A fresh list replaces the field. The search listener later clears
                        // whichever list the field holds at that moment.
                        listDataHeader = new ArrayList<>();
                        for (int a = 0; a < ids.size(); a++) {
                            listDataHeader.add(ids.get(a).ID);
                        }
                        expandableListView.setAdapter(new ExpLateNizamDostAdapter(getActivity(), listDataHeader, listChildData));

                    }
                } else {

                    if (listDataHeader.size() == ids.size()) {
                        img_sort.setTag("off");
                        Collections.sort(ids, new IDSSortASC());
                        listDataHeader = new ArrayList<>();
                        for (int a = 0; a < ids.size(); a++) {
                            listDataHeader.add(ids.get(a).ID);
                        }
                        expandableListView.setAdapter(new ExpLateNizamDostAdapter(getActivity(), listDataHeader, listChildData));
                    }
                }

            }
        });

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Missing preferences fall back to userId "0" and userType "N/A".
        nizamDost = DataParser.getNizamDostInfoFromPref("action=nizamdost&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "nizamdost");
        // Both fields point at the same list, so a search always filters the full fetched data.
        nizamDost_search = nizamDost;
        setAdapter(nizamDost);
        // For non-empty data setAdapter has already attached an adapter. For an empty result, this
        // call is the one that attaches an adapter, and it has no rows.
        expandableListView.setAdapter(new ExpLateNizamDostAdapter(getActivity(), listDataHeader, listChildData));
    }

    /**
     * For an empty list, only the not-found panel is shown and the collections are left unchanged.
     * Otherwise each record becomes a string map keyed by its parsed id plus a tempIDS entry, and
     * the headers end up sorted by name in ascending order. A duplicate id keeps only the later
     * map but appears twice in the header list.
     */
    private void setAdapter(List<NizamDost> nizamDost) {
        Log.e("storeInDatabase", "start");
        if (nizamDost.size() == 0) {
            lyt_not_found.setVisibility(View.VISIBLE);
        } else {
            lyt_not_found.setVisibility(View.GONE);
            // Reset on each load so that ids holds only the records from this fetch.
            ids = new ArrayList<>();
            for (NizamDost item : nizamDost) {
                HashMap<String, String> mapChild = new HashMap<>();
                mapChild.put("nizam_dost_name", item.getNizamDost_name());
                mapChild.put("total_sales", item.getTotal_sale());
                mapChild.put("current_month_sales", item.getSale_this_month());
                mapChild.put("current_month_commission", item.getThis_month_commission());
                mapChild.put("total_commission", item.getTotal_commission());
                mapChild.put("recovery_rate", item.getRecovery_rate());
                mapChild.put("credit_rating", item.getCredit_rating());
                mapChild.put("salesman_primary_phone", item.getSalesman_primary_phone());
                mapChild.put("count_number", item.getTotal_count());
                // Uses the list size, so duplicate ids still count, e.g. 12 records give " Total
                // Nizam Dost: 12".
                textView.setText(" Total Nizam Dost: " + nizamDost.size());
                Log.v("count_number", "count_number" + item.getTotal_count());
                Log.v("recovery_rate", "recovery_rate" + item.getRecovery_rate());
                listChildData.put(Integer.parseInt(item.getId()), mapChild);

                tempIDS tempId = new tempIDS();
                tempId.ID = Integer.parseInt(item.getId());
                tempId.name = item.getNizamDost_name();

                ids.add(tempId);
            }
            // These keys are in no set order and are replaced a few lines below by the name-sorted
            // list.
            listDataHeader.addAll(listChildData.keySet());
            Log.v("listDataHeader ", "listDataHeader = " + listChildData);
            Collections.sort(ids, new IDSSortASC());
            listDataHeader = new ArrayList<>();
            for (int a = 0; a < ids.size(); a++) {
                listDataHeader.add(ids.get(a).ID);
                Log.e("storeInDatabase", "end");
            }
            expandableListView.setAdapter(new ExpLateNizamDostAdapter(getActivity(), listDataHeader, listChildData));
            Log.e("setupAdapter coustomer", "end ");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Orders by name with String.compareTo, which is case-sensitive, so "Zahid" sorts before
     * "ali".
     */
    public class CustomComparator implements Comparator<NizamDost> {
        @Override
        public int compare(NizamDost o1, NizamDost o2) {
            return o1.getNizamDost_name().compareTo(o2.getNizamDost_name());
        }
    }

    /**
     * Sorts by name in ascending order using case-sensitive String.compareTo, so uppercase
     * initials come first, e.g. "Bilal", "Zahid", "ali".
     */
    public class IDSSortASC implements Comparator<tempIDS> {
        @Override
        public int compare(tempIDS o1, tempIDS o2) {
            return o1.name.compareTo(o2.name);
        }
    }

    /**
     * Uses the same comparison with the arguments swapped, which gives descending order.
     */
    public class IDSSortDEC implements Comparator<tempIDS> {
        @Override
        public int compare(tempIDS o1, tempIDS o2) {
            return o2.name.compareTo(o1.name);
        }
    }

}
