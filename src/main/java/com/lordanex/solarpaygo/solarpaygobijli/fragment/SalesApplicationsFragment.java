/*
 * Shows the current user's stored sales applications as an expandable list, with a record count, a
 * customer-name search and a name-sort toggle. onCreateView picks the English or Urdu layout,
 * publishes this fragment and its root view through static fields, and calls init. init loads the
 * records from DatabaseHelper for the saved user id and type, and setAdapter turns each record
 * into a string map keyed by id plus an (id, name) pair. The list adapter is built from the id
 * order in listDataHeader and the maps in listChildData. Search and sort both rebuild those shared
 * fields and set a fresh adapter; init runs again on resume and through refreshData.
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

public class SalesApplicationsFragment extends Fragment implements RefreshData {

    ExpandableListView expandableListView;
    public static ExpSalesTrackUploadAdapter salesTrackUploadAdapter;
    List<SalesTrackForm> salesTrack;
    View rootView;
    DatabaseHelper databaseHelper;
    FloatingActionButton fab;
    EditText search;
    TextWatcher searchWatcher;
    TextView totalUploadTV;
    KeyBoardHandler keyBoardHandler = KeyBoardHandler.getInstance();

    Fragment fragment = null;

    private LinearLayout lyt_not_found;

    private ViewPager viewPager;
    Bundle bundle;

    /**
     * Full record list that the search filters against; it is the same list object as salesTrack,
     * not a copy.
     */
    List<SalesTrackForm> salesTrackForms_search;

    String title;

    /**
     * One (id, customer name) pair per loaded record, kept in the current sort order and used to
     * rebuild the group order when sorting.
     */
    ArrayList<tempIDS> ids = new ArrayList<>();

    /**
     * Record id mapped to that record's fields as strings, which the adapter reads for each row.
     */
    private HashMap<Integer, HashMap<String, String>> listChildData;

    /**
     * Group ids in display order; the adapter shows groups in this order.
     */
    private List<Integer> listDataHeader;

    String language;
    private SharedPreferences pref = null;
    /**
     * Its tag holds the sort state: "off" means the next tap sorts names descending, "on" means it
     * sorts ascending.
     */
    private ImageView img_sort;
    AddValues addValues = AddValues.getInstance();
    Animation makeInAnimation;
    Animation makeOutAnimation;

    public static SalesApplicationsFragment newInstance() {
        return new SalesApplicationsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        language = pref.getString("Language", "en");

        // Any stored language other than "en", including a missing one only if the default is
        // changed, selects the _ur layout.
        if (language.equals("en"))
        rootView = inflater.inflate(R.layout.sales_track_fab_content, container, false);
        else
         rootView = inflater.inflate(R.layout.sales_track_fab_content_ur, container, false);

        // These static references let the adapter class and CommonActivity reach this fragment and
        // its current view; they are overwritten each time a view is created.
        salesTrackUploadAdapter.vApplication = rootView;
        salesTrackUploadAdapter.applicationsFragment = this;

        CommonActivity.applicationsFragment = this;
        CommonActivity.vApplication = rootView;

        databaseHelper = new DatabaseHelper(getContext());
        // This applies to the whole host activity, and nothing in this class resets it.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        init(rootView);
        return rootView;

    }

    /**
     * Rebuilds all list state from the database, so it can be called repeatedly; each call
     * replaces the child map, the header list and the sort listener, and resets the sort tag to
     * "off".
     */
    public void init(View view) {
        Log.e("ApplicationTag",""+SalesTrackingFragment.tab_position);
        listChildData = new HashMap<>();
        listDataHeader = new ArrayList<>();
        expandableListView = view.findViewById(R.id.exlvSalesTrackUpload);
        search = view.findViewById(R.id.search);
        lyt_not_found = view.findViewById(R.id.lyt_not_found);
        img_sort = view.findViewById(R.id.img_sort);
        expandableListView.setDividerHeight(0);
        // The user id defaults to "0" and the type to "" when they are not saved; only the size of
        // this result is used, for the count label.
        int size = databaseHelper.getSalesApplications(pref.getString("userId", "0"), pref.getString("userType", "")).size();
        totalUploadTV = view.findViewById(R.id.count_customer_upload);

        // Both branches differ only in the label resource; with 3 records the label reads
        // "<label>: 3", and the empty-state layout is shown only at 0.
        if (language.equals("en")) {
            totalUploadTV.setText(getString(R.string.record_activity_total_count_en) + ": " + size);
            if(size == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
            } else {
                lyt_not_found.setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
            }
        } else {
            totalUploadTV.setText(getString(R.string.record_activity_total_count_ur) + ": " + size);
            if(size == 0) {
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
                // Filters on every keystroke with a case-insensitive substring match on the
                // customer name. For example, "ali" matches both "Ali Khan" and "Kaliya", and an
                // empty query matches every record.
                listChildData.clear();
                listDataHeader.clear();

                for (int j = 0; j < salesTrackForms_search.size(); j++) {
                    SalesTrackForm item = salesTrackForms_search.get(j);

                    if (item.getcName().toLowerCase().contains(s.toString().toLowerCase())) {
                        HashMap<String, String> mapChild = new HashMap<String, String>();
                        mapChild.put("id", item.getId() + "");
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
                // The group order follows the HashMap key iteration, not the name order, so
                // filtered results do not keep the current sort.
                listDataHeader.addAll(listChildData.keySet());
                expandableListView.setAdapter(new ExpSalesTrackUploadAdapter(getActivity(), listDataHeader, listChildData));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        fab = view.findViewById(R.id.fab);
        fab.hide();

        img_sort.setTag("off");
        img_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setAdapter leaves ids in ascending order, so the first tap switches to Z to A
                // and the next tap switches back.
                if (img_sort.getTag().toString().equalsIgnoreCase("off")) {
                    // Sorting happens only when no search has narrowed the list. With 5 records
                    // filtered to 2, the sizes are 2 and 5, so the tap is ignored and the tag
                    // stays as it was.
                    if (listDataHeader.size() == ids.size()) {
                        img_sort.setTag("on");
                        Collections.sort(ids, new IDSSortDEC());

                        listDataHeader = new ArrayList<>();

                        for (int i = 0; i < ids.size(); i++) {
                            listDataHeader.add(ids.get(i).ID);
                        }
                        expandableListView.setAdapter(new ExpSalesTrackUploadAdapter(getActivity(), listDataHeader, listChildData));
                    }
                } else {
                    if (listDataHeader.size() == ids.size()) {
                        img_sort.setTag("off");
                        Collections.sort(ids, new IDSSortASC());
                        listDataHeader = new ArrayList<>();
                        for (int i = 0; i < ids.size(); i++) {
                            listDataHeader.add(ids.get(i).ID);
                        }
                        expandableListView.setAdapter(new ExpSalesTrackUploadAdapter(getActivity(), listDataHeader, listChildData));
                    }


                }
            }
        });

        // This queries the same records again; this list becomes the search source and the data
        // for the initial adapter.
        salesTrack = databaseHelper.getSalesApplications(pref.getString("userId", "0"), pref.getString("userType", ""));
        salesTrackForms_search = salesTrack;
        setAdapter(salesTrack);
        // setAdapter returns early when there are no records, so this line still attaches an
        // adapter over the empty lists in that case.
        expandableListView.setAdapter(new ExpSalesTrackUploadAdapter(getActivity(), listDataHeader, listChildData));
        expandableListView.deferNotifyDataSetChanged();

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Uses String.compareTo, which is case-sensitive. Uppercase names sort before lowercase ones:
     * "Zara" comes before "ali" because 'Z' is 90 and 'a' is 97. Each name must be non-null.
     */
    public class IDSSortASC implements Comparator<tempIDS> {
        @Override
        public int compare(tempIDS o1, tempIDS o2) {
            return o1.name.compareTo(o2.name);
        }
    }

    public class IDSSortDEC implements Comparator<tempIDS> {
        @Override
        public int compare(tempIDS o1, tempIDS o2) {
            return o2.name.compareTo(o1.name);
        }
    }
    /**
     * Fills listChildData and ids from the records, then sets the header order to ids sorted by
     * name ascending. With the names Sara, Ali and Omar, the groups show in the order Ali, Omar,
     * Sara.
     */
    private void setAdapter(List<SalesTrackForm> salesForms) {
        Log.e("storeInDatabase", "start");
        if (lyt_not_found != null) {
            if (salesForms.size() == 0) {// nothing stored in the database
                lyt_not_found.setVisibility(View.VISIBLE);
                return;
            } else {
                lyt_not_found.setVisibility(View.GONE);
            }
        }
        // A fresh list, so pairs from an earlier init call are not carried over.
        ids = new ArrayList<>();

        for (SalesTrackForm item : salesForms) {

            HashMap<String, String> mapChild = new HashMap<String, String>();
            mapChild.put("id", item.getId() + "");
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

            // Records that share an id overwrite one map entry, but each of them still adds its
            // own pair to ids, so that id would appear more than once in the header.
            listChildData.put(item.getId(), mapChild);

            tempIDS tempItem = new tempIDS();
            tempItem.ID = item.getId();
            tempItem.name = item.getcName();
            ids.add(tempItem);
        }

        listDataHeader.addAll(listChildData.keySet());

        Collections.sort(ids, new IDSSortASC());

        listDataHeader = new ArrayList<>();

        for (int i = 0; i < ids.size(); i++) {
            listDataHeader.add(ids.get(i).ID);
        }

        expandableListView.setAdapter(new ExpSalesTrackUploadAdapter(getActivity(), listDataHeader, listChildData));
        Log.e("setupAdapter coustomer", "end ");
    }

    /**
     * Repopulates the list each time the fragment resumes, so records changed elsewhere appear; on
     * first display, init therefore runs both here and in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        init(getView());
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Called through the RefreshData interface to rebuild the list against the given view.
     */
    @Override
    public void refreshData(View rootView) {
        init(rootView);
    }
}
