/*
 * Lists one category of sales records (leads, opportunities or applications, chosen by the
 * "salesData" argument) from the local ND database as an expandable list. The screen also has a
 * total count, a customer-name search, a name-sort toggle and a button that opens the add-customer
 * screen. onCreateView reads the language and user from the "userInfo" preferences. init then
 * queries the database, wires the listeners and calls setAdapter, which turns each record into a
 * field map keyed by record ID and orders the group keys by customer name. listDataHeader,
 * listChildData and ids are shared by setAdapter, the search watcher and the sort button, and each
 * init run rebuilds all of them.
 */
package com.lordanex.solarpaygo.solarpaygobijli.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanex.solarpaygo.solarpaygobijli.HelperClasses.RefreshData;
import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.activity.AddValues;
import com.lordanex.solarpaygo.solarpaygobijli.activity.CommonActivityND;
import com.lordanex.solarpaygo.solarpaygobijli.activity.PendingActivity;
import com.lordanex.solarpaygo.solarpaygobijli.adapter.ExpNDSalesUploadAdapter;
import com.lordanex.solarpaygo.solarpaygobijli.db.NDDataBaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.model.SalesModelForND;
import com.lordanex.solarpaygo.solarpaygobijli.utils.KeyBoardHandler;
import com.lordanex.solarpaygo.solarpaygobijli.utils.tempIDS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Implements RefreshData, whose refreshData reruns init against a given root view.
 */
public class NDSalesLeadsFragment extends Fragment  implements RefreshData
{

    View rootView;

    /**
     * Group keys for the adapter, which are record IDs in display order; sorting replaces this
     * list with a new one, and the adapter is then recreated rather than notified.
     */
    private List<Integer> listDataHeader;
    /**
     * Maps a record ID to that record's field map; the adapter receives this map together with
     * listDataHeader and looks up each group's fields by ID.
     */
    private HashMap<Integer, HashMap<String, String>> listChildData;
    public static ExpNDSalesUploadAdapter nDSalesUploadAdapter;
    ExpandableListView expandableListView;
    KeyBoardHandler keyBoardHandler = KeyBoardHandler.getInstance();
    TextView totalUploadTV;
    Fragment fragment = null;

    List<SalesModelForND> salesTrack;
    List<SalesModelForND> salesTrackForms_search;
    EditText search;
    TextWatcher searchWatcher;
    String title;
    /**
     * Record count from the last database query. The expand and collapse listeners also use it to
     * find the last group, so it does not change when the search filters the list.
     */
    int size;
    /**
     * Pairs of ID and customer name built by setAdapter; the sort button reorders this list and
     * rebuilds listDataHeader from it.
     */
    ArrayList<tempIDS> ids = new ArrayList<>();
    private ImageView img_sort;
    NDDataBaseHelper databaseHelper;
    private LinearLayout lyt_not_found;
    FloatingActionButton fab;
    Animation makeInAnimation, makeOutAnimation;
    String language;
    private SharedPreferences pref = null;
    AddValues addValues = AddValues.getInstance();
    public static NDSalesLeadsFragment newInstance() {
        return new NDSalesLeadsFragment();
    }
    String appType = "";
    Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        language = pref.getString("Language", "en");
        if (language.equals("en"))
            rootView = inflater.inflate(R.layout.sales_track_fab_content, container, false);
        else
            rootView = inflater.inflate(R.layout.sales_track_fab_content_ur, container, false);

        // Stores this fragment and its view in static fields of the adapter and the activity, so
        // code in those classes can reach the fragment and its current view.
        ExpNDSalesUploadAdapter.vLead = rootView;
        ExpNDSalesUploadAdapter.leadsFragment = this;
        CommonActivityND.leadsFragment = this;
        CommonActivityND.vLead = rootView;
        databaseHelper = new NDDataBaseHelper(getContext());
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Throws if the fragment was created without arguments; the value is compared against the
        // three category names checked in init.
        appType = getArguments().getString("salesData");
        init(rootView);
        return rootView;
    }

    public void init(View view){
        Log.e("LeadsTag", "" + SalesTrackingFragment.tab_position);
        listChildData = new HashMap<Integer, HashMap<String, String>>();
        listDataHeader = new ArrayList<Integer>();
        expandableListView = (ExpandableListView) view.findViewById(R.id.exlvSalesTrackUpload);
        expandableListView.setDividerHeight(0);
        search = (EditText) view.findViewById(R.id.search);
        lyt_not_found = (LinearLayout) view.findViewById(R.id.lyt_not_found);
        img_sort = (ImageView) view.findViewById(R.id.img_sort);

        if(appType.equals("Leads")){
            // Each branch queries the database twice, once for the count and once for the list
            // itself.
            size = databaseHelper.getSalesLeads(pref.getString("userId", "0"), pref.getString("userType", "")).size();
            salesTrack = databaseHelper.getSalesLeads(pref.getString("userId", "0"), pref.getString("userType", ""));
        }else  if(appType.equals("Opportunity")) {
            size = databaseHelper.getSalesOppertunity(pref.getString("userId", "0"), pref.getString("userType", "")).size();
            salesTrack = databaseHelper.getSalesOppertunity(pref.getString("userId", "0"), pref.getString("userType", ""));
        }else  if(appType.equals("Application")){
            size = databaseHelper.getSalesApplications(pref.getString("userId", "0"), pref.getString("userType", "")).size();
            salesTrack = databaseHelper.getSalesApplications(pref.getString("userId", "0"), pref.getString("userType", ""));
        }

        totalUploadTV = (TextView) view.findViewById(R.id.count_customer_upload);

        // The two language branches differ only in the label string; an empty result hides the
        // list and shows the not-found layout.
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
                // Each keystroke rebuilds both structures from scratch. A record matches when its
                // customer name contains the query, ignoring case, so "ali" keeps "Ali Khan" and
                // an empty query keeps every record.
                listChildData.clear();
                listDataHeader.clear();
                for (int j = 0; j < salesTrackForms_search.size(); j++) {
                    final SalesModelForND model = salesTrackForms_search.get(j);

                    if (model.getCustomer_name().toLowerCase().contains(s.toString().toLowerCase())) {
                        // Map to add Parent Child Data
                        HashMap<String, String> mapChild = new HashMap<String, String>();
                        mapChild.put("id", "" + model.getId());
                        mapChild.put("user_Id", model.getUser_Id());
                        mapChild.put("user_type", model.getUser_type());
                        mapChild.put("activity_id", model.getActivity_id());
                        mapChild.put("customer_name", model.getCustomer_name());
                        mapChild.put("customer_phone", model.getCustomer_phone());
                        mapChild.put("customer_address", model.getCustomer_address());
                        mapChild.put("comments", model.getComments());
                        mapChild.put("vstatus", model.getVisit_status());
                        mapChild.put("upload_status", model.getUpload_Status());
                        mapChild.put("timeStamp", model.getTime_Stamp());
                        listChildData.put(model.getId(), mapChild);
                    }


                }
                // Keys come out in HashMap iteration order, not the name order that setAdapter
                // applies.
                listDataHeader.addAll(listChildData.keySet());

                // Creates a new adapter on every keystroke. While a filter is active,
                // listDataHeader has fewer entries than ids, which turns the sort button into a
                // no-op.
                expandableListView.setAdapter(new ExpNDSalesUploadAdapter(getActivity(), listDataHeader, listChildData));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The target fragment and title reach PendingActivity through its static fields,
                // so both must be set before startActivity.
                Intent intent = new Intent(getContext(), PendingActivity.class);
                fragment = NDSalesAddCustomer.newInstance();
                if (language.equals("en"))
                    title = getString(R.string.record_activity_add_sales_en);
                else
                    title = getString(R.string.record_activity_add_sales_ur);
                PendingActivity.mFragment = fragment;
                PendingActivity.title = title;
                startActivity(intent);

            }
        });

        // The in-animation makes the button visible when it starts, while the out-animation makes
        // it invisible only when it ends, which lets onPause play it before hiding the button.
        makeInAnimation = AnimationUtils.makeInAnimation(getActivity(), false);
        makeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                fab.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        makeOutAnimation = AnimationUtils.makeOutAnimation(getActivity(), true);
        makeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fab.setVisibility(View.INVISIBLE);

            }
        });


        if (!fab.isShown()) {
            fab.show();
            fab.startAnimation(makeInAnimation);
        }
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Example: with size 5 the last group is index 4. Expanding that group hides the
                // button, other groups show it, and collapsing the last group shows it again.
                int lastGroup = size - 1;
                if (groupPosition == lastGroup) {
                    fab.hide();
                } else {
                    fab.show();
                }
            }
        });
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                int lastGroup = size - 1;
                if (groupPosition == lastGroup) {
                    fab.show();
                }
            }
        });

        // The tag records the current order: "off" means ascending by name, which is the order
        // setAdapter applies, and each init run resets it.
        img_sort.setTag("off");
        img_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (img_sort.getTag().toString().equalsIgnoreCase("off")) {

                    // Sorting only runs when no search filter has shrunk listDataHeader, because
                    // the keys are rebuilt from the full ids list.
                    if (listDataHeader.size() == ids.size()) {
                        img_sort.setTag("on");
                        // IDSSortDEC orders by customer name, not by ID; for example, Bilal (ID 7)
                        // and Ahmed (ID 3) give the keys [7, 3].
                        Collections.sort(ids, new IDSSortDEC());
                        listDataHeader = new ArrayList<>();
                        for (int index = 0; index < ids.size(); index++) {
                            listDataHeader.add(ids.get(index).ID);
                        }

                        expandableListView.setAdapter(new ExpNDSalesUploadAdapter(getActivity(), listDataHeader, listChildData));

                    }
                } else {
                    if (listDataHeader.size() == ids.size()) {
                        img_sort.setTag("off");

                        Collections.sort(ids, new IDSSortASC());
                        listDataHeader = new ArrayList<Integer>();

                        for (int index = 0; index < ids.size(); index++) {
                            listDataHeader.add(ids.get(index).ID);
                        }
                        expandableListView.setAdapter(new ExpNDSalesUploadAdapter(getActivity(), listDataHeader, listChildData));

                    }

                }

            }
        });

        // The search watcher reads this list, and it only fires on a text change, so it sees this
        // assignment.
        salesTrackForms_search = salesTrack;
        setAdapter(salesTrack);
        expandableListView.setAdapter(new ExpNDSalesUploadAdapter(getActivity(), listDataHeader, listChildData));
        expandableListView.deferNotifyDataSetChanged();
        // Keeps the keyboard hidden when the screen opens, even though the search box is present.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Fills listChildData, ids and listDataHeader from the given records and sets a new adapter.
     * On an empty list it only shows the not-found layout and returns, leaving ids and the adapter
     * as they were.
     */
    private void setAdapter(List<SalesModelForND> salesForms) {
        Log.e("storeInDatabase", "start");
        if (lyt_not_found != null) {
            if (salesForms.size() == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                return;
            }
            lyt_not_found.setVisibility(View.GONE);
        }

        ids = new ArrayList<>();


        for (SalesModelForND model : salesForms) {
            // Map to add Parent Child Data
            HashMap<String, String> mapChild = new HashMap<String, String>();
            mapChild.put("id", "" + model.getId());
            mapChild.put("user_Id", model.getUser_Id());
            mapChild.put("user_type", model.getUser_type());
            mapChild.put("activity_id", model.getActivity_id());
            mapChild.put("customer_name", model.getCustomer_name());
            mapChild.put("customer_phone", model.getCustomer_phone());
            mapChild.put("customer_address", model.getCustomer_address());
            mapChild.put("comments", model.getComments());
            mapChild.put("vstatus", model.getVisit_status());
            mapChild.put("upload_status", model.getUpload_Status());
            mapChild.put("timeStamp", model.getTime_Stamp());
            listChildData.put(model.getId(), mapChild);
            // Each record also adds an ID/name pair, which is used for ordering.
            tempIDS tempId = new tempIDS();
            tempId.ID = model.getId();
            tempId.name = model.getCustomer_name();
            ids.add(tempId);

        }
        listDataHeader.addAll(listChildData.keySet());
        // The default order is ascending by customer name, and listDataHeader is rebuilt from ids
        // so the keys follow that order.
        Collections.sort(ids, new IDSSortASC());
        listDataHeader = new ArrayList<Integer>();

        for (int index = 0; index < ids.size(); index++) {
            listDataHeader.add(ids.get(index).ID);
        }
        expandableListView.setAdapter(new ExpNDSalesUploadAdapter(getActivity(), listDataHeader, listChildData));
        Log.e("setupAdapter coustomer", "end ");
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView() returns the view made in onCreateView, so the first time the screen is shown,
        // init runs twice.
        init(getView());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Plays the out-animation, whose end handler sets the button invisible.
        if (fab.isShown()) {
            fab.startAnimation(makeOutAnimation);
            fab.hide();

        }
    }
    @Override
    public void refreshData(View viewLead) {
        // Reruns the whole setup, including the database query, against the given view.
        init(viewLead);
    }

    /**
     * Compares names with String.compareTo, which is case-sensitive, so uppercase initials sort
     * before lowercase ones; a null name throws.
     */
    public class IDSSortDEC implements Comparator<tempIDS> {

        @Override
        public int compare(tempIDS obj1, tempIDS obj2) {

            return obj2.name.compareTo(obj1.name);
        }
    }

    /**
     * Ascending counterpart of IDSSortDEC, used as the default order and when the toggle returns
     * to "off".
     */
    public class IDSSortASC implements Comparator<tempIDS> {

        @Override
        public int compare(tempIDS obj1, tempIDS obj2) {

            return obj1.name.compareTo(obj2.name);
        }
    }

}
