/*
 * Lists the sales officers returned by DataParser for the signed-in user as an expandable list,
 * with a count, a name search box and a name sort toggle. onCreateView reads the "userInfo"
 * preferences, picks the English or alternate layout, stores the view and fragment on the
 * AddValues singleton, creates the list collections and calls init once. init wires up search and
 * sort, fetches the officers and passes them to setAdapter. setAdapter fills listChildData, ids
 * and listDataHeader, which search and sort later rebuild. onDestroy resets NDScreen's open-screen
 * flag.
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
import com.lordanex.solarpaygo.solarpaygobijli.activity.NDScreen;
import com.lordanex.solarpaygo.solarpaygobijli.adapter.ExpSalesOfficerAdapter;
import com.lordanex.solarpaygo.solarpaygobijli.fragment_flag.ActiveFragmentKey;
import com.lordanex.solarpaygo.solarpaygobijli.model.SalesOfficerModel;
import com.lordanex.solarpaygo.solarpaygobijli.parser.DataParser;
import com.lordanex.solarpaygo.solarpaygobijli.utils.tempIDS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SalesOfficerFragment extends Fragment {

    /**
     * User id/name pairs from the last load, reordered by the sort button. This list keeps
     * repeated ids that listChildData collapses into one entry.
     */
    private ArrayList<tempIDS> ids = new ArrayList<>();
    ExpandableListView expandableListView;
    TextView textView, tvDataNotFound;
    EditText search;
    /**
     * salesOfficer_search points at the same list as salesOfficerList, and the search filters it.
     */
    List<SalesOfficerModel> salesOfficer_search, salesOfficerList;

    /**
     * Maps each officer id, parsed from user_id, to that officer's fields.
     */
    private HashMap<Integer, HashMap<String, String>> listChildData;
    private List<Integer> listDataHeader;
    private ImageView img_sort;
    private SharedPreferences pref = null;
    private LinearLayout lyt_not_found;
    AddValues addValues = AddValues.getInstance();
    String language = "";


    public static SalesOfficerFragment newInstance() {
        SalesOfficerFragment salesOfficerFragment = new SalesOfficerFragment();
        return salesOfficerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // The default here is "", so with no stored language the non-English layout is used.
        language = pref.getString("Language", "");
        View rootView;
        if (language.equals("en")) {

            rootView = inflater.inflate(R.layout.fragment_sales_officer_en, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_sales_officer_ur, container, false);
        }
        ActiveFragmentKey.setActiveNDSalesOfficerActivity();
        // Stores the root view and this fragment on the AddValues singleton. A later view replaces
        // them.
        addValues.dashBoardView = rootView;
        addValues.salesOfficerFragment = this;

        // Created before init so the watcher and setAdapter always find them. Only this method
        // calls init, so they start empty for each new view.
        listChildData = new HashMap<>();
        listDataHeader = new ArrayList<>();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        init(rootView);

        return rootView;
    }

    /**
     * Finds the views, attaches the search and sort handlers, then loads the officers and shows
     * them. Only onCreateView calls it, so each new view gets one watcher.
     */
    public void init(View rootView) {
        Log.e("This is SO List", rootView + " check");
        expandableListView = (ExpandableListView) rootView.findViewById(R.id.exlvLateAndDefaulter);
        search = (EditText) rootView.findViewById(R.id.search);
        img_sort = (ImageView) rootView.findViewById(R.id.img_sort);
        lyt_not_found = (LinearLayout) rootView.findViewById(R.id.lyt_not_found);
        textView = (TextView) rootView.findViewById(R.id.count_customer);
        tvDataNotFound = (TextView) rootView.findViewById(R.id.tv_data_not_found);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listChildData.clear();
                listDataHeader.clear();

                // Filtering restarts from the full loaded list on each change and matches
                // user_name case-insensitively as a substring. An empty query restores every
                // officer, but in HashMap key order rather than name order.
                for (int j = 0; j < salesOfficer_search.size(); j++) {

                    final SalesOfficerModel item = salesOfficer_search.get(j);

                    if (item.getUser_name().toLowerCase().contains(s.toString().toLowerCase())) {
                        final HashMap<String, String> mapChild = new HashMap<>();
                        mapChild.put("user_id", item.getUser_id());
                        mapChild.put("user_name", item.getUser_name());
                        mapChild.put("user_phone", item.getUser_phone());
                        mapChild.put("user_phone2", item.getUser_phone2());
                        mapChild.put("user_address", item.getUser_address());
                        // user_id must parse as an int. A non-numeric id throws
                        // NumberFormatException here and in setAdapter.
                        listChildData.put(Integer.parseInt(item.getUser_id()), mapChild);
                    }
                }

                listDataHeader.addAll(listChildData.keySet());
                expandableListView.setAdapter(new ExpSalesOfficerAdapter(getActivity(), listDataHeader, listChildData));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tag "off" means the list is sorted by name ascending; tapping toggles the order
        img_sort.setTag("off");

        img_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (img_sort.getTag().toString().equalsIgnoreCase("off")) {

                    // Only reorders when the shown count equals the loaded id count, so taps
                    // during a narrowing search are ignored. Repeated user_ids also block it,
                    // because ids keeps them and listChildData does not.
                    if (listDataHeader.size() == ids.size()) {
                        img_sort.setTag("on");

                        // Orders Z to A by case-sensitive String.compareTo, then rebuilds the
                        // header order from the pairs.
                        Collections.sort(ids, new IDSSortDEC());

                        listDataHeader = new ArrayList<>();

                        for (int a = 0; a < ids.size(); a++) {
                            listDataHeader.add(ids.get(a).ID);
                        }

                        expandableListView.setAdapter(new ExpSalesOfficerAdapter(getActivity(),
                                listDataHeader, listChildData));
                    }

                } else {
                    if (listDataHeader.size() == ids.size()) {
                        img_sort.setTag("off");

                        Collections.sort(ids, new IDSSortASC());

                        listDataHeader = new ArrayList<>();

                        for (int a = 0; a < ids.size(); a++) {
                            listDataHeader.add(ids.get(a).ID);
                        }

                        expandableListView.setAdapter(new ExpSalesOfficerAdapter(getActivity(),
                                listDataHeader, listChildData));

                    }

                }

            }
        });

        // The fetch returns its list before init continues. The result must not be null, because
        // setAdapter reads its size.
        salesOfficerList = DataParser.getListOfFieldOfficers("action=Officers" + "&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "Officers");

        salesOfficer_search = salesOfficerList;
        setAdapter(salesOfficerList);
        // The adapter is set again because setAdapter installs none on an empty result. In that
        // case this shows an empty list from the fresh, empty collections.
        expandableListView.setAdapter(new ExpSalesOfficerAdapter(getActivity(), listDataHeader, listChildData));
    }

    //Used to set the Adapter and display the data on ListView.
    private void setAdapter(List<SalesOfficerModel> salesOfficerList) {
        Log.e("storeInDatabase", "start");

        // An empty list shows the not-found panel with a message in the chosen language. The count
        // text keeps whatever the layout holds.
        if (salesOfficerList.size() == 0) {
            lyt_not_found.setVisibility(View.VISIBLE);

            if(language.equals("en")){
                tvDataNotFound.setText(getString(R.string.so_not_found_en));
            } else {
                tvDataNotFound.setText(getString(R.string.so_not_found_ur));
            }

        } else {
            lyt_not_found.setVisibility(View.GONE);

            ids = new ArrayList<>();

            for (SalesOfficerModel item : salesOfficerList) {
                final HashMap<String, String> mapChild = new HashMap<>();
                mapChild.put("user_id", item.getUser_id());
                mapChild.put("user_name", item.getUser_name());
                mapChild.put("user_phone", item.getUser_phone());
                mapChild.put("user_phone2", item.getUser_phone2());
                mapChild.put("user_address", item.getUser_address());

                // The count is the number of fetched officers, duplicates included, so it can
                // exceed the rows shown when user_ids repeat. It is written once per item, always
                // with the same value.
                textView.setText("" + salesOfficerList.size());
                listChildData.put(Integer.parseInt(item.getUser_id()), mapChild);

                tempIDS temp = new tempIDS();
                temp.ID = Integer.parseInt(item.getUser_id());
                temp.name = item.getUser_name();
                ids.add(temp);

            }

            listDataHeader.addAll(listChildData.keySet());

            Log.v("listDataHeader ", "listDataHeader = " + listChildData);

            // Example: "delta", "Charlie", "bravo" sort as "Charlie", "bravo", "delta", because
            // uppercase letters compare below lowercase.
            Collections.sort(ids, new IDSSortASC());

            listDataHeader = new ArrayList<>();

            for (int a = 0; a < ids.size(); a++) {
                listDataHeader.add(ids.get(a).ID);
                Log.e("storeInDatabase", "end");

            }

            expandableListView.setAdapter(new ExpSalesOfficerAdapter(getActivity(), listDataHeader, listChildData));
            Log.e("SalesOfficer", "end ");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NDScreen.isNDSalesOfficerScreenOpened = false;
        System.gc();
    }

    /**
     * Orders by officer name descending. A null name throws NullPointerException.
     */
    public class IDSSortDEC implements Comparator<tempIDS> {
        @Override
        public int compare(tempIDS o1, tempIDS o2) {
            return o2.name.compareTo(o1.name);
        }
    }

    /**
     * Orders by officer name ascending, case-sensitive. The initial load and the "on" to "off"
     * toggle both use it.
     */
    public class IDSSortASC implements Comparator<tempIDS> {
        @Override
        public int compare(tempIDS o1, tempIDS o2) {

            return o1.name.compareTo(o2.name);

        }
    }
}
