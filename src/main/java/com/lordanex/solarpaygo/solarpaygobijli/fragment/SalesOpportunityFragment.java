/*
 * Shows the current user's sales opportunity records in an expandable list, with a record count, a
 * search by customer name and a name sort toggle. Each run of init reloads the records from
 * DatabaseHelper for the userId and userType stored in the userInfo preferences. setAdapter turns
 * those records into two structures: a map from record id to that record's fields, and a list of
 * ids that fixes the row order. The search watcher and the sort button both rebuild that id order
 * and set a new ExpSalesTrackUploadAdapter over the same field map. init runs from onCreateView,
 * again from onResume, and whenever refreshData is called.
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

/**
 * The RefreshData hook lets other code rebuild this list on a given view by rerunning init.
 */
public class SalesOpportunityFragment extends Fragment implements RefreshData {
    Fragment fragment = null;
    /**
     * Holds id and customer name pairs for the last non-empty load; sorting works on this list and
     * then copies its ids into listDataHeader.
     */
    ArrayList<tempIDS> ids = new ArrayList<>();
    EditText search;
    TextWatcher searchWatcher;
    private LinearLayout lyt_not_found;
    DatabaseHelper databaseHelper;
    FloatingActionButton fab;
    private ViewPager viewPager;
    public static ExpSalesTrackUploadAdapter salesTrackUploadAdapter;
    /**
     * Record ids in display order; the adapter reads the rows in this order and looks up each one
     * in listChildData.
     */
    private List<Integer> listDataHeader;
    /**
     * Maps each record id to that record's fields as strings, under keys such as cName and
     * uploadStatus.
     */
    private HashMap<Integer, HashMap<String, String>> listChildData;
    KeyBoardHandler keyBoardHandler = KeyBoardHandler.getInstance();
    ExpandableListView expandableListView;
    TextView totalUploadTV;
    private ImageView img_sort;
    private SharedPreferences pref = null;
    AddValues addValues = AddValues.getInstance();

    String title;
    Bundle bundle;
    String language;
    List<SalesTrackForm> salesTrack;
    View rootView;
    List<SalesTrackForm> salesTrackForms_search;
    Animation makeInAnimation;
    Animation makeOutAnimation;

    public SalesOpportunityFragment() {
    }

    public static SalesOpportunityFragment newInstance() {
        SalesOpportunityFragment fragment = new SalesOpportunityFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing language falls back to "en", and any other
        // stored value selects the Urdu layout.
        pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        language = pref.getString("Language", "en");

        if(language.equals("en"))
        {
            rootView = inflater.inflate(R.layout.sales_track_fab_content, container, false);
        }else{
            rootView = inflater.inflate(R.layout.sales_track_fab_content_ur, container, false);
        }
        databaseHelper = new DatabaseHelper(getContext());

        // The adapter class and CommonActivity both hold static references to this fragment and
        // its view, and each onCreateView overwrites them with the newest view.
        ExpSalesTrackUploadAdapter.vOpportunity = rootView;
        ExpSalesTrackUploadAdapter.opportunityFragment = this;

        CommonActivity.opportunityFragment=this;
        CommonActivity.vOpportunity = rootView;


        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        init(rootView);

        return rootView;
    }

    public void init(View rootView) {
        // tab_position is the pager position last reported by SalesTrackingFragment's scroll
        // listener, and it is only logged here.
        Log.e("OpportunityTags", SalesTrackingFragment.tab_position + "");

        // New containers on every init, so rows from an earlier load or an earlier search never
        // carry over.
        listChildData = new HashMap<>();
        listDataHeader = new ArrayList<>();

        expandableListView = (ExpandableListView) rootView.findViewById(R.id.exlvSalesTrackUpload);
        expandableListView.setDividerHeight(0);
        search = (EditText) rootView.findViewById(R.id.search);

        lyt_not_found = (LinearLayout) rootView.findViewById(R.id.lyt_not_found);
        img_sort = (ImageView) rootView.findViewById(R.id.img_sort);

        // The count comes from its own call to the same query that fills salesTrack below, so it
        // counts the full set and ignores any search filter.
        int totalUpload = databaseHelper.getSalesOppertunity(pref.getString("userId", "0"), pref.getString("userType", "")).size();
        totalUploadTV = (TextView) rootView.findViewById(R.id.count_customer_upload);

        // The two branches differ only in the label's string resource; both show the not-found
        // layout and hide the list when the count is 0.
        if(language.equals("en")) {
            totalUploadTV.setText(this.getString(R.string.record_activity_total_count_en) + ": " + totalUpload);
            if (totalUpload == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
            } else {
                lyt_not_found.setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
            }
        }else{
            totalUploadTV.setText(this.getString(R.string.record_activity_total_count_ur) + ": " + totalUpload);
            if (totalUpload == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
            } else {
                lyt_not_found.setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
            }
        }


        // Filters the list by customer name as the user types
        // init runs again on resume and refresh, so the watcher it added before is removed first.
        search.removeTextChangedListener(searchWatcher);
        search.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke rebuilds both containers from the full record set, so deleting
                // characters brings rows back; an empty query matches every record because
                // contains("") is true.
                listChildData.clear();
                listDataHeader.clear();

                for (int j = 0; j < salesTrackForms_search.size(); j++) {
                    final SalesTrackForm item = salesTrackForms_search.get(j);
                    // The match is a case-insensitive substring test on the customer name only, so
                    // "ALI" matches "Wali Khan".
                    if (item.getcName().toLowerCase().contains(s.toString().toLowerCase())) {

                        HashMap<String, String> mapChild = new HashMap<>();

                        mapChild.put("id", item.getId()+"");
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
                // Rows follow HashMap key order rather than name order, and ids is left as it was,
                // so a narrowed result makes the sort guard below see a size difference.
                listDataHeader.addAll(listChildData.keySet());

                expandableListView.setAdapter(new ExpSalesTrackUploadAdapter(getActivity(), listDataHeader, listChildData));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);

        fab.hide();

        // The tag holds the sort state and is reset to off on every init, although setAdapter has
        // already sorted ascending, so the first tap after init sorts descending.
        img_sort.setTag("off");


        // Toggles sorting by customer name; only applies when the list is not filtered
        img_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (img_sort.getTag().toString().equalsIgnoreCase("off")) {
                    // Sorting is skipped while a search has narrowed the rows, because ids covers
                    // the whole load and would bring hidden rows back: with 5 records and 2
                    // matches, 2 != 5 and the tap does nothing.
                    if (listDataHeader.size() == ids.size()) {
                        img_sort.setTag("on");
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

        salesTrack = databaseHelper.getSalesOppertunity(pref.getString("userId", "0"), pref.getString("userType", ""));

        salesTrackForms_search = salesTrack;

        setAdapter(salesTrack);
        // Binds a second adapter over the order and field map that setAdapter just installed;
        // after an early return for an empty list, this binds the empty containers.
        expandableListView.setAdapter(new ExpSalesTrackUploadAdapter(getActivity(), listDataHeader, listChildData));
        expandableListView.deferNotifyDataSetChanged();

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    /**
     * Builds the field map and the name-sorted id order from the given records, then installs the
     * adapter. For an empty list it only shows the not-found layout and returns, which leaves the
     * containers empty and ids as they were after any earlier call.
     */
    private void setAdapter(List<SalesTrackForm> customers) {
        Log.e("storeInDatabase", "start");

        if (lyt_not_found != null) {
            if (customers.size() == 0) {
                this.lyt_not_found.setVisibility(View.VISIBLE);
                return;
            } else {
                this.lyt_not_found.setVisibility(View.GONE);
            }
        }

        // If two records share an id, the map keeps only the later one, but ids gets two entries,
        // so that row would appear twice in the sorted order.
        ids = new ArrayList<>();
        for (final SalesTrackForm item : customers) {

            HashMap<String, String> mapChild = new HashMap<>();

            mapChild.put("id", item.getId()+"");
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

            tempIDS idEntry = new tempIDS();
            idEntry.ID = item.getId();
            idEntry.name = item.getcName();
            ids.add(idEntry);

        }
        listDataHeader.addAll(listChildData.keySet());
        // Sorts ascending by customer name, so Bilal, Ahmed, Zara become Ahmed, Bilal, Zara;
        // listDataHeader is then rebuilt from ids in that order.
        Collections.sort(ids, new IDSSortASC());
        listDataHeader = new ArrayList<>();
        for (int a = 0; a < ids.size(); a++) {
            listDataHeader.add(ids.get(a).ID);
        }
        expandableListView.setAdapter(new ExpSalesTrackUploadAdapter(getActivity(), listDataHeader, listChildData));
        Log.e("setupAdapter coustomer", "end ");
    }

    /**
     * Reverses the natural order by comparing rhs to lhs.
     */
    public class IDSSortDEC implements Comparator<tempIDS> {
        @Override
        public int compare(tempIDS lhs, tempIDS rhs) {
            return rhs.name.compareTo(lhs.name);
        }
    }

    /**
     * Uses String.compareTo, which is case-sensitive: "Zara" sorts before "ahmed" because
     * uppercase letters come first.
     */
    public class IDSSortASC implements Comparator<tempIDS> {
        @Override
        public int compare(tempIDS lhs, tempIDS rhs) {
            return lhs.name.compareTo(rhs.name);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading here shows records that changed while the user was away. On first display init
        // runs twice, once from onCreateView and once here.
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
}
