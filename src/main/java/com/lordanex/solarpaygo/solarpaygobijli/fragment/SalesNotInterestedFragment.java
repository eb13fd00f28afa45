/*
 * Shows the signed-in user's "not interested" sales-track records from the local database as an
 * expandable list, with a total count, a name search box and a name sort toggle. onCreateView
 * reads the "userInfo" preferences, inflates an English or alternate layout, stores the view and
 * fragment in static fields of ExpSalesTrackUploadAdapter and CommonActivity, then calls init.
 * init runs again from onResume and refreshData, and each time it rebuilds all list state.
 * listChildData maps each record id to its fields, listDataHeader holds the display order of those
 * ids, and ids holds the id/name pairs that the sort button reorders. Search and sort both install
 * a new adapter built from these shared collections.
 */
package com.lordanex.solarpaygo.solarpaygobijli.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanex.solarpaygo.solarpaygobijli.HelperClasses.RefreshData;
import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.activity.AddValues;
import com.lordanex.solarpaygo.solarpaygobijli.activity.CommonActivity;
import com.lordanex.solarpaygo.solarpaygobijli.adapter.ExpSalesTrackUploadAdapter;
import com.lordanex.solarpaygo.solarpaygobijli.db.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.model.SalesTrackForm;
import com.lordanex.solarpaygo.solarpaygobijli.utils.KeyBoardHandler;
import com.lordanex.solarpaygo.solarpaygobijli.utils.tempIDS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SalesNotInterestedFragment extends Fragment implements RefreshData {

    View rootView;
    KeyBoardHandler keyBoardHandler = KeyBoardHandler.getInstance();
    private ImageView img_sort;
    ExpandableListView expandableListView;
    TextView totalUploadTV;
    FloatingActionButton fab;
    Fragment fragment = null;
    EditText search;
    /**
     * The watcher most recently added to the search box, kept so the next init can detach it. On
     * the first call it is still null.
     */
    TextWatcher searchWatcher;
    DatabaseHelper databaseHelper;
    /**
     * Records from the latest database read. salesTrackForms_search points at this same list, and
     * the search filters that list.
     */
    List<SalesTrackForm> salesTrack;
    List<SalesTrackForm> salesTrackForms_search;
    String title;
    Bundle bundle;
    /**
     * Maps each record id to that record's fields, keyed by column name. There is one entry per
     * distinct id, so a repeated id keeps only the last record put.
     */
    private HashMap<Integer, HashMap<String, String>> listChildData;
    /**
     * Ids in the order the list shows them. The adapter looks each one up in listChildData.
     */
    private List<Integer> listDataHeader;
    /**
     * Id/name pairs of the records from the last full load, reordered by the sort button. Unlike
     * listChildData, this list keeps duplicate ids.
     */
    ArrayList<tempIDS> ids = new ArrayList<>();
    private LinearLayout lyt_not_found;
    private SharedPreferences pref = null;
    private android.support.v4.view.ViewPager viewPager;
    public static ExpSalesTrackUploadAdapter salesTrackUploadAdapter = null;
    AddValues addValues = AddValues.getInstance();
    Animation makeInAnimation, makeOutAnimation;
    String language;

    public static SalesNotInterestedFragment newInstance() {
        SalesNotInterestedFragment fragment = new SalesNotInterestedFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Language defaults to "en" here, so when no value is stored the English layout and
        // strings are used. Any other value selects the _ur layout.
        pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        language = pref.getString("Language", "en");
        if (language.equals("en")) {
            rootView = inflater.inflate(R.layout.sales_track_fab_content, container, false);
        } else {
            rootView = inflater.inflate(R.layout.sales_track_fab_content_ur, container, false);
        }

        // The view and this fragment are stored statically so the adapter and CommonActivity can
        // reach this screen. A later instance overwrites them.
        salesTrackUploadAdapter.vNotInterest = rootView;
        salesTrackUploadAdapter.notInterestedFragment = this;
        CommonActivity.notInterestedFragment = this;
        CommonActivity.vNotInterest = rootView;

        databaseHelper = new DatabaseHelper(getContext());
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        init(rootView);
        return rootView;
    }

    /**
     * Rebuilds the whole screen from the database. onCreateView and then onResume both call it, so
     * it runs twice on first display. Each call creates a fresh listChildData and listDataHeader,
     * so nothing accumulates across calls.
     */
    public void init(View view) {
        Log.e("NotInterestedTag", "" + SalesTrackingFragment.tab_position);
        listChildData = new HashMap<>();
        listDataHeader = new ArrayList<>();
        expandableListView = (ExpandableListView) view.findViewById(R.id.exlvSalesTrackUpload);
        expandableListView.setDividerHeight(0);

        search = (EditText) view.findViewById(R.id.search);
        lyt_not_found = (LinearLayout) view.findViewById(R.id.lyt_not_found);
        img_sort = (ImageView) view.findViewById(R.id.img_sort);
        // Runs the same query as the later load, here only to get the count. userId defaults to
        // "0" and userType to "" when nothing is stored.
        int size = databaseHelper.getSalesNotInterested(pref.getString("userId", "0"), pref.getString("userType", "")).size();
        totalUploadTV = (TextView) view.findViewById(R.id.count_customer_upload);
        // The two branches differ only in the label string. When size is 0, the empty-state panel
        // replaces the list.
        if (language.equals("en")) {
            totalUploadTV.setText(getString(R.string.record_activity_total_count_en) + ": " + size);
            if (size == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
            } else {
                lyt_not_found.setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
            }

        } else {
            totalUploadTV.setText(getString(R.string.record_activity_total_count_ur) + ": " + size);
            if (size == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
            } else {
                lyt_not_found.setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
            }

        }

        // init runs again on resume and refresh, so the watcher it added before is removed first.
        search.removeTextChangedListener(searchWatcher);
        search.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke rebuilds from the full loaded list rather than from the previous
                // result, so deleting characters widens the match again.
                listChildData.clear();
                listDataHeader.clear();

                for (int j = 0; j < salesTrackForms_search.size(); j++) {

                    final SalesTrackForm item = salesTrackForms_search.get(j);

                    // Case-insensitive substring match on customer name. For example, typing "ab"
                    // keeps "ABC" and "Cab". An empty query matches every record.
                    if (item.getcName().toLowerCase().contains(s.toString().toLowerCase())) {
                        final HashMap<String, String> mapChild = new HashMap<>();
                        mapChild.put("id", "" + item.getId());
                        mapChild.put("userId", item.getUserId());
                        mapChild.put("activity_id", item.getActivity_id());
                        mapChild.put("nDID", item.getnDID());
                        mapChild.put("nDName", item.getnDName());
                        mapChild.put("cName", item.getcName());
                        mapChild.put("cAddress", item.getcAddress());
                        mapChild.put("customerNumber", item.getCustomerNumber());
                        mapChild.put("comments", item.getComments());
                        mapChild.put("vstatus", item.getVstatus());
                        mapChild.put("timeStamp", item.getTimeStamp());
                        mapChild.put("uploadStatus", item.getUploadStatus());
                        mapChild.put("reason_id", item.getReason_id());
                        mapChild.put("reason_value", item.getReason_value());
                        listChildData.put(item.getId(), mapChild);
                    }
                }

                // The header order here comes from HashMap key iteration, not from the name sort,
                // and the sort tag keeps its current value.
                listDataHeader.addAll(listChildData.keySet());
                expandableListView.setAdapter(new ExpSalesTrackUploadAdapter(getActivity(), listDataHeader, listChildData));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        /*Hide the FAB*/
        fab.hide();

        // Tag "off" means the list is sorted by name ascending; tapping toggles the order
        img_sort.setTag("off");


        img_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (img_sort.getTag().toString().equalsIgnoreCase("off")) {

                    // Sorting only runs when the shown count equals the loaded count. While a
                    // search hides some records the counts differ, and the tap does nothing.
                    // Repeated ids also make the counts differ, which disables sorting.
                    if (listDataHeader.size() == ids.size()) {
                        img_sort.setTag("on");

                        // Reorders the pairs Z to A by case-sensitive String.compareTo, then
                        // rebuilds the header list in that order. listChildData is left unchanged.
                        Collections.sort(ids, new IDSSortDEC());

                        listDataHeader = new ArrayList<>();

                        for (int a = 0; a < ids.size(); a++) {
                            listDataHeader.add(ids.get(a).ID);
                        }

                        expandableListView.setAdapter(new ExpSalesTrackUploadAdapter(getActivity(),
                                listDataHeader, listChildData));
                    }

                }
                else {
                    if (listDataHeader.size() == ids.size()) {
                        img_sort.setTag("off");

                        // Returns to A to Z order, the same order setAdapter applies on load.
                        Collections.sort(ids, new IDSSortASC());

                        listDataHeader = new ArrayList<>();

                        for (int a = 0; a < ids.size(); a++) {
                            listDataHeader.add(ids.get(a).ID);
                        }

                        expandableListView.setAdapter(new ExpSalesTrackUploadAdapter(getActivity(),
                                listDataHeader, listChildData));
                    }

                }

            }
        });

        salesTrack = databaseHelper.getSalesNotInterested(pref.getString("userId", "0"), pref.getString("userType", ""));
        salesTrackForms_search = salesTrack;
        setAdapter(salesTrack);

        // The adapter is set again because setAdapter returns early on an empty result without
        // installing one. This call then shows the fresh, empty collections in place of an earlier
        // list.
        expandableListView.setAdapter(new ExpSalesTrackUploadAdapter(getActivity(), listDataHeader, listChildData));
        expandableListView.deferNotifyDataSetChanged();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Fills listChildData and ids from the records, sorts ids by customer name ascending, derives
     * listDataHeader from that order, and installs a new adapter. With an empty list it shows the
     * not-found panel and returns before touching any list state.
     */
    private void setAdapter(List<SalesTrackForm> salesForms) {

        Log.e("storeInDatabase", "start");

        if (lyt_not_found != null) {
            if (salesForms.size() == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                return;
            } else {
                lyt_not_found.setVisibility(View.GONE);
            }
        }

        ids = new ArrayList<>();

        for (SalesTrackForm item : salesForms) {
            final HashMap<String, String> mapChild = new HashMap<>();
            mapChild.put("id", "" + item.getId());
            mapChild.put("userId", item.getUserId());
            mapChild.put("activity_id", item.getActivity_id());
            mapChild.put("nDID", item.getnDID());
            mapChild.put("nDName", item.getnDName());
            mapChild.put("cName", item.getcName());
            mapChild.put("cAddress", item.getcAddress());
            mapChild.put("customerNumber", item.getCustomerNumber());
            mapChild.put("comments", item.getComments());
            mapChild.put("vstatus", item.getVstatus());
            mapChild.put("timeStamp", item.getTimeStamp());
            mapChild.put("uploadStatus", item.getUploadStatus());
            mapChild.put("reason_id", item.getReason_id());
            mapChild.put("reason_value", item.getReason_value());
            listChildData.put(item.getId(), mapChild);

            tempIDS temp = new tempIDS();
            temp.ID = item.getId();
            temp.name = item.getcName();
            ids.add(temp);

        }

        listDataHeader.addAll(listChildData.keySet());

        // Example: the names "beta", "Alpha", "alpha" sort as "Alpha", "alpha", "beta", because
        // uppercase letters compare below lowercase.
        Collections.sort(ids, new IDSSortASC());

        listDataHeader = new ArrayList<>();

        for (int a = 0; a < ids.size(); a++) {
            listDataHeader.add(ids.get(a).ID);
        }

        expandableListView.setAdapter(new ExpSalesTrackUploadAdapter(getActivity(), listDataHeader, listChildData));
        Log.e("setupAdapter coustomer", "end ");
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView() returns the view built by onCreateView. Returning to this fragment therefore
        // re-reads the database and shows the full A to Z list, even if the search box still holds
        // text.
        init(getView());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void refreshData(View view) {
        init(view);
    }


    /**
     * Orders by customer name descending. A null name throws NullPointerException.
     */
    public class IDSSortDEC implements Comparator<tempIDS> {
        @Override
        public int compare(tempIDS o1, tempIDS o2) {
            return o2.name.compareTo(o1.name);
        }
    }

    /**
     * Orders by customer name ascending, case-sensitive. The load and the "on" to "off" toggle
     * both use it.
     */
    public class IDSSortASC implements Comparator<tempIDS> {
        @Override
        public int compare(tempIDS o1, tempIDS o2) {

            return o1.name.compareTo(o2.name);

        }
    }

}
