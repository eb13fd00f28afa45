/*
 * Shows the current user's down-payment sales records from the local database as an expandable
 * list, with a total count, a name search box and a name sort toggle. onCreateView picks the
 * English layout or the "_ur" layout from the "Language" preference, publishes the fragment and
 * its root view through static fields, and calls init; onResume and refreshData call init again.
 * init loads the records, and setAdapter turns each one into a string map keyed by record id, plus
 * an ids list of id and name pairs. The search watcher and the sort button rebuild listDataHeader
 * from listChildData or ids, then attach a new adapter each time.
 */
package com.lordanex.solarpaygo.solarpaygobijli.fragment;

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

public class SalesDownPaymentsFragment extends Fragment implements RefreshData {
    Fragment fragment = null;
    View rootView;
    String title;
    private ImageView img_sort;
    private LinearLayout lyt_not_found;
    /**
     * Id and name pair for every loaded record; the comparators sort this list, and the header
     * order is copied from it.
     */
    ArrayList<tempIDS> ids = new ArrayList<>();
    public static ExpSalesTrackUploadAdapter salesTrackUploadAdapter;
    Bundle bundle;
    List<SalesTrackForm> salesTrack;
    /**
     * Assigned the same list object as salesTrack in init, and the search watcher scans it on
     * every keystroke.
     */
    List<SalesTrackForm> salesTrackForms_search;
    EditText search;
    TextWatcher searchWatcher;
    private ViewPager viewPager;
    DatabaseHelper databaseHelper;
    ExpandableListView expandableListView;
    /**
     * Record id to field map; every adapter created here reads from this one map.
     */
    private HashMap<Integer, HashMap<String, String>> listChildData;
    FloatingActionButton fab;
    /**
     * Record ids in the order the groups are shown; sorting replaces it with a new list rather
     * than reordering it.
     */
    private List<Integer> listDataHeader;
    Animation makeInAnimation, makeOutAnimation;
    AddValues addValues = AddValues.getInstance();
    KeyBoardHandler keyBoardHandler = KeyBoardHandler.getInstance();
    TextView totalUploadTV;

    private SharedPreferences pref = null;
    String language;

    public static SalesDownPaymentsFragment newInstance() {
        return new SalesDownPaymentsFragment();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The same preferences supply userId and userType for the database queries in init.
        pref = getActivity().getSharedPreferences("userInfo", getActivity().MODE_PRIVATE);
        language = pref.getString("Language","en");
        // Any value other than exactly "en" selects the "_ur" layout and, later, the "_ur" count
        // label.
        if(language.equals("en")) {
            rootView = inflater.inflate(R.layout.sales_track_fab_content, container, false);
        } else {
            rootView = inflater.inflate(R.layout.sales_track_fab_content_ur, container, false);
        }
        // Each new root view overwrites these static fields, so the adapter and CommonActivity
        // always reach the most recently created view and fragment.
        ExpSalesTrackUploadAdapter.vDownPayment = rootView;
        ExpSalesTrackUploadAdapter.downPaymentsFragment = this;
        CommonActivity.downPaymentsFragment = this;
        CommonActivity.vDownPayment = rootView;
        databaseHelper = new DatabaseHelper(getContext());
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // onResume calls init again, so on first display the records are loaded twice.
        init(rootView);
        return rootView;
    }

    public void init(View view) {
        Log.e("DownPaymentTag", SalesTrackingFragment.tab_position + "");
        // Both collections are recreated on each init, and the watcher reads them through the
        // fields, so it always works on the current ones.
        listChildData = new HashMap<Integer, HashMap<String, String>>();
        listDataHeader = new ArrayList<Integer>();
        expandableListView = (ExpandableListView) view.findViewById(R.id.exlvSalesTrackUpload);
        expandableListView.setDividerHeight(0);
        search = (EditText) view.findViewById(R.id.search);


        lyt_not_found = (LinearLayout) view.findViewById(R.id.lyt_not_found);
        img_sort = (ImageView) view.findViewById(R.id.img_sort);

        // Missing preferences fall back to userId "0" and userType "". The same query runs again
        // further down to fetch the rows themselves.
        int size = databaseHelper.getSalesDownPayments(pref.getString("userId", "0"),pref.getString("userType","")).size();
        totalUploadTV = (TextView) view.findViewById(R.id.count_customer_upload);
        // The two branches differ only in the label string. A count of 0 hides the list and shows
        // the not-found layout.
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
        // init runs again on every resume, so the watcher it added before is removed first.
        search.removeTextChangedListener(searchWatcher);
        search.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each keystroke rebuilds from the full record list, so deleting characters widens
                // the results again, and empty text matches every record.
                listChildData.clear();
                listDataHeader.clear();
                for (int i = 0; i < salesTrackForms_search.size(); i++) {
                    SalesTrackForm item = salesTrackForms_search.get(i);
                    String name = item.getcName();
                    // Case-insensitive substring match on the customer name; for example, "ali"
                    // matches both "Ali Khan" and "Wali".
                    if (name.toLowerCase().contains(s.toString().toLowerCase())) {
                        HashMap<String, String> mapChild = new HashMap<String, String>();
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
                        listChildData.put(item.getId(), mapChild);
                    }
                }

                // Here the order is the HashMap key order, not name order, until the sort button
                // is pressed.
                listDataHeader.addAll(listChildData.keySet());
                expandableListView.setAdapter(new ExpSalesTrackUploadAdapter(getActivity(), listDataHeader, listChildData));

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        // The action button stays hidden on this screen.
        fab.hide();
        // Each init resets the tag to "off", which matches the ascending order that setAdapter
        // leaves.
        img_sort.setTag("off");
        img_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (img_sort.getTag().toString().equalsIgnoreCase("off")) {
                    // Sorting only runs when the header holds as many ids as the full list. For
                    // example, with 5 records and a search matching 2, 2 is not 5, so the click
                    // does nothing.
                    if (listDataHeader.size() == ids.size()) {
                        img_sort.setTag("on");

                        // Tag "on" means the list is now shown in descending name order; the next
                        // click switches back to ascending.
                        Collections.sort(ids, new IDSSortDEC());
                        listDataHeader = new ArrayList<>();
                        for (int a = 0; a < ids.size(); a++) {
                            listDataHeader.add(ids.get(a).ID);
                        }
                        expandableListView.setAdapter(new ExpSalesTrackUploadAdapter(getActivity(), listDataHeader, listChildData));
                    }
                } else {
                    if (listDataHeader.size() == ids.size()) {
                        img_sort.setTag("off");

                        Collections.sort(ids, new IDSSortASC());
                        listDataHeader = new ArrayList<>();
                        for (int a = 0; a < ids.size(); a++) {
                            listDataHeader.add(ids.get(a).ID);
                        }
                        expandableListView.setAdapter(new ExpSalesTrackUploadAdapter(getActivity(), listDataHeader, listChildData));
                    }
                }
            }
        });
        salesTrack = databaseHelper.getSalesDownPayments(pref.getString("userId", "0"),pref.getString("userType",""));
        // Both fields point to the same list; no copy is made.
        salesTrackForms_search = salesTrack;
        setAdapter(salesTrack);
        // When setAdapter returned early on an empty result, this call still attaches an adapter
        // over the empty header and map.
        expandableListView.setAdapter(new ExpSalesTrackUploadAdapter(getActivity(), listDataHeader, listChildData));
        expandableListView.deferNotifyDataSetChanged();

        //Disable Keyboard pop up
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    // add items into the lists

    private void setAdapter(List<SalesTrackForm> salesForms) {
        Log.e("storeInDatabase", "start");
        if (lyt_not_found != null) {
            // On empty input it returns before touching ids or the maps.
            if (salesForms.size() == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                return;
            } else {
                lyt_not_found.setVisibility(View.GONE);
            }
        }

        // Because listChildData is keyed by id, a repeated id keeps only the last map but adds two
        // ids entries, and the header then lists that id twice.
        ids = new ArrayList<>();
        for (SalesTrackForm item : salesForms) {
            // Adding child data on the basis of data
            HashMap<String, String> mapChild = new HashMap<String, String>();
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

            listChildData.put(item.getId(), mapChild);
            tempIDS tempId = new tempIDS();
            tempId.ID = item.getId();
            tempId.name = item.getcName();
            ids.add(tempId);
        }

        listDataHeader.addAll(listChildData.keySet());

        /** SORTING**/
        Collections.sort(ids, new IDSSortASC());
        // The header is rebuilt in ascending name order. For example, "Zara", "ali" and "Bilal"
        // become "Bilal", "Zara", "ali", because String.compareTo compares character codes, and
        // capitals come before lowercase letters.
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
        // getView returns the root view built in onCreateView, so returning to this screen reloads
        // the list and count from the database.
        init(getView());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public class IDSSortDEC implements Comparator<tempIDS> {
        @Override
        public int compare(tempIDS o1, tempIDS o2) {
            // The arguments are swapped, which gives descending, case-sensitive name order.
            return o2.name.compareTo(o1.name);
        }
    }

    public class IDSSortASC implements Comparator<tempIDS> {
        @Override
        public int compare(tempIDS o1, tempIDS o2) {
            // Natural String order: ascending and case-sensitive.
            return o1.name.compareTo(o2.name);
        }
    }

    @Override
    public void refreshData(View v) {
        // init looks up every widget by id inside v, so v must be a root view inflated from one of
        // this fragment's layouts.
        init(v);
    }
}
