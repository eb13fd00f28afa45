/*
 * Shows the signed-in user's recovery forms that are not yet uploaded in an expandable list keyed
 * by form id, with a name search, a name sort toggle and a floating button that opens the
 * add-recovery screen. onCreateView picks a layout from the stored "Language" preference and gives
 * the root view and this fragment to static fields of the adapter. init then wires every view and
 * loads the forms from the database. init runs again on each resume and on refreshData, so
 * listeners and list state are rebuilt each time. Three structures are shared: listChildData maps
 * id to display fields, listDataHeader orders the ids shown, and ids pairs each id with its
 * customer name for sorting.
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
import com.lordanex.solarpaygo.solarpaygobijli.activity.PendingActivity;
import com.lordanex.solarpaygo.solarpaygobijli.adapter.ExpRecoveryTrackUploadAdapter;
import com.lordanex.solarpaygo.solarpaygobijli.db.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.model.RecoveryTrackForm;
import com.lordanex.solarpaygo.solarpaygobijli.utils.KeyBoardHandler;
import com.lordanex.solarpaygo.solarpaygobijli.utils.tempIDS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class RecoveryTrackingFragment extends android.support.v4.app.Fragment implements RefreshData {
    /**
     * Source list the search filters over; it is the same list object loaded into recoveryTrack
     * near the end of init.
     */
    List<RecoveryTrackForm> recoveryTrackForms_search;
    View rootView;
    FloatingActionButton fab;


    Animation makeInAnimation;
    Animation makeOutAnimation;
    KeyBoardHandler keyBoardHandler = KeyBoardHandler.getInstance();
    Bundle bundle;
    Fragment fragment = null;
    public ExpRecoveryTrackUploadAdapter listAdaptor;
    ExpandableListView expandableListView;

    /**
     * Form id to a map of display fields (names, phone, status, timestamp and the rest) that the
     * adapter uses as child data.
     */
    private HashMap<Integer, HashMap<String, String>> listChildData;
    /**
     * Form ids in display order; every adapter built here reads its groups in this order.
     */
    private List<Integer> listDataHeader;
    EditText search;
    TextWatcher searchWatcher;
    private ImageView img_sort;
    List<RecoveryTrackForm> recoveryTrack;
    private LinearLayout lyt_not_found;
    DatabaseHelper databaseHelper;
    TextView totalUploadTV;
    String language;
    String title;
    /**
     * Id and customer-name pairs built by setAdapter and sorted by name to reorder listDataHeader.
     */
    ArrayList<tempIDS> ids = new ArrayList<tempIDS>();

    private SharedPreferences pref = null;

    AddValues addValues = AddValues.getInstance();

    public static RecoveryTrackingFragment newInstance() {
        RecoveryTrackingFragment fragment = new RecoveryTrackingFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The same preferences supply userId and userType to the database queries in init.
        pref = getActivity().getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        language = pref.getString("Language","en");
        // Only the exact value "en" gets the English layout; any other stored value loads the _ur
        // layout.
        if (language.equals("en")){
            rootView = inflater.inflate(
                    R.layout.recovery_track_fab_content, container, false);
        } else {
            rootView = inflater.inflate(
                    R.layout.recovery_track_fab_content_ur, container, false);
        }

        databaseHelper = new DatabaseHelper(getContext());
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The adapter gets the root view and this fragment through static fields, which are set
        // here before init builds any adapter.
        ExpRecoveryTrackUploadAdapter.mView = rootView;
        ExpRecoveryTrackUploadAdapter.recoveryTrackingFragment = this;
        init(rootView);


        return rootView;
    }
    public void init(View view) {
        img_sort = (ImageView) view.findViewById(R.id.img_sort);
        expandableListView = (ExpandableListView) view.findViewById(R.id.exlvSalesTrackUpload);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        lyt_not_found = (LinearLayout) view.findViewById(R.id.lyt_not_found);
        listChildData = new HashMap<Integer, HashMap<String, String>>();
        listDataHeader = new ArrayList<Integer>();
        search = (EditText) view.findViewById(R.id.search);
        // Count of un-uploaded forms for the stored user, with "0" and "" as defaults; it drives
        // the total label, the empty state and the last-group check in the expand listeners below.
        int size = databaseHelper.getAllunUploadedRecoveryForms(pref.getString("userId", "0"),pref.getString("userType", "")).size();
        totalUploadTV = (TextView) view.findViewById(R.id.count_customer_upload);
        if (language.equals("en")) {
            totalUploadTV.setText(" Total Count: " + size);

            if (size == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
            } else {
                lyt_not_found.setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
            }
        } else {
            totalUploadTV.setText(getString(R.string.record_activity_total_count_ur)+ ": " + size);

            if (size == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
            } else {
                lyt_not_found.setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
            }
        }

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
            public void onAnimationEnd(Animation animation) {
                fab.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The slide-in only starts when the button is not already visible, so a repeated init on
        // resume does not replay it.
        if (!fab.isShown()) {
            fab.show();
            fab.startAnimation(makeInAnimation);
        }

        // Hide the button while the last group is expanded so it does not cover its content
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // size is the count from this init call, so the last group is at position size -
                // 1; with 5 forms, expanding group 4 hides the button and expanding groups 0 to 3
                // shows it.
                if (groupPosition == (size - 1)) {
                    fab.hide();
                } else {
                    fab.show();
                }

            }
        });
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Only collapsing that last group brings the button back; other collapses leave it
                // as it is.
                if (groupPosition == (size - 1)) {
                    fab.show();
                }

            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), PendingActivity.class);
                // PendingActivity gets the fragment and title from static fields, so both are set
                // before the activity starts.
                fragment = RecoveryTrackAddCustomer.newInstance();
                title = getString(R.string.record_activity_add_recovery_en);
                // The title stays English for any language value other than "ur", while the layout
                // choice in onCreateView tests for "en".
                if (language.equals("ur")) {
                    title = getString(R.string.record_activity_add_recovery_ur);
                }
                PendingActivity.mFragment = fragment;
                PendingActivity.title = title;
                startActivityForResult(intent, 10001);
            }
        });

        // init runs again on every resume: the watcher of the previous run is taken off first.
        search.removeTextChangedListener(searchWatcher);
        search.addTextChangedListener(searchWatcher = new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Each keystroke rebuilds the child map and header from the full loaded list, so
                // deleting characters widens the result again.
                listChildData.clear();
                listDataHeader.clear();


                for (int j = 0; j < recoveryTrackForms_search.size(); j++) {
                    RecoveryTrackForm item = recoveryTrackForms_search.get(j);
                    String name = item.getcName();
                    // Case-insensitive substring match on customer name; an empty query matches
                    // every form.
                    if (name.toLowerCase().contains(s.toString().toLowerCase())) {
                        HashMap<String, String> mapChild = new HashMap<String, String>();
                        mapChild.put("id", "" + item.getId());
                        mapChild.put("userId", item.getUserId());
                        mapChild.put("activity_id", item.getActivity_id());
                        mapChild.put("nDID", item.getnDID());
                        mapChild.put("nDName", item.getnDName());
                        mapChild.put("cName", item.getcName());
                        mapChild.put("customerPhone", item.getCustomer_phone());
                        mapChild.put("consumerNumber", item.getConsumerNumber());
                        mapChild.put("comments", item.getComments());
                        mapChild.put("vstatus", item.getVstatus());
                        mapChild.put("timeStamp", item.getTimeStamp());
                        mapChild.put("uploadStatus", item.getUploadStatus());
                        mapChild.put("eligibility_id", ""+item.getEligibility_id());



                        listChildData.put(item.getId(), mapChild);

                    }

                }

                // Header order here comes from the HashMap key set, not from the name sort, and
                // ids is left unchanged.
                listDataHeader.addAll(listChildData.keySet());

                listAdaptor = new ExpRecoveryTrackUploadAdapter(getActivity(), listDataHeader, listChildData);
                listAdaptor.notifyDataSetChanged();
                expandableListView.setAdapter(listAdaptor);
            }
        });


        // The tag holds the current sort direction: "off" = ascending, "on" = descending
        img_sort.setTag("off");
        img_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap after init sorts descending, because every init resets the tag to
                // "off".
                if (img_sort.getTag().toString().equalsIgnoreCase("off")) {
                    // Sorting rebuilds the header from every entry in ids, so it only acts when
                    // the shown header count equals the loaded count; while a search hides some
                    // forms, the tap does nothing and the tag stays as it was.
                    if (listDataHeader.size() == ids.size()) {
                        img_sort.setTag("on");
                        // With names Zara (id 7), Ali (id 3) and Bilal (id 5), descending order
                        // gives ids 7, 5, 3.
                        Collections.sort(ids, new IDSSortDEC());

                        listDataHeader = new ArrayList<Integer>();

                        for (int a = 0; a < ids.size(); a++) {
                            listDataHeader.add(ids.get(a).ID);
                        }

                        listAdaptor = new ExpRecoveryTrackUploadAdapter(getActivity(), listDataHeader, listChildData);
                        listAdaptor.notifyDataSetChanged();
                        expandableListView.setAdapter(listAdaptor);
                    }
                } else {
                    if (listDataHeader.size() == ids.size()) {
                        img_sort.setTag("off");
                        // Ascending order on the same data gives ids 3, 5, 7.
                        Collections.sort(ids, new IDSSortASC());
                        listDataHeader = new ArrayList<Integer>();

                        for (int a = 0; a < ids.size(); a++) {
                            listDataHeader.add(ids.get(a).ID);
                        }

                        listAdaptor = new ExpRecoveryTrackUploadAdapter(getActivity(), listDataHeader, listChildData);
                        listAdaptor.notifyDataSetChanged();
                        expandableListView.setAdapter(listAdaptor);
                    }
                }
            }
        });
        // A second query for the same user loads the forms themselves; the search watcher then
        // filters this list by reference.
        recoveryTrack = databaseHelper.getAllunUploadedRecoveryForms(pref.getString("userId", "0"),pref.getString("userType", ""));
        recoveryTrackForms_search = recoveryTrack;

        // setAdapter fills listChildData, ids and a name-sorted listDataHeader, and an adapter is
        // then built once more from those results.
        setAdapter(recoveryTrack);
        listAdaptor = new ExpRecoveryTrackUploadAdapter(getActivity(), listDataHeader, listChildData);
        listAdaptor.notifyDataSetChanged();
        expandableListView.setAdapter(listAdaptor);
        // Keeps the soft keyboard closed after the list is rebuilt, even though the search field
        // is on screen.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    /**
     * Fills the shared child map and sort pairs from the given forms and shows them in ascending
     * name order. An empty list shows the not-found layout and returns before ids is rebuilt or
     * any adapter is set, so the header stays as init cleared it.
     */
    private void setAdapter(List<RecoveryTrackForm> recoveryTrackForms) {
        Log.e("storeInDatabase", "start");
        if (lyt_not_found != null) {
            if (recoveryTrackForms.size() == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                return;
            } else {
                lyt_not_found.setVisibility(View.GONE);
            }
        }

        ids = new ArrayList<tempIDS>();
        for (RecoveryTrackForm item : recoveryTrackForms) {
            HashMap<String, String> mapChild = new HashMap<String, String>();
            mapChild.put("id", ""+item.getId());
            mapChild.put("userId", item.getUserId());
            mapChild.put("activity_id", item.getActivity_id());
            mapChild.put("nDID", item.getnDID());
            mapChild.put("nDName", item.getnDName());
            mapChild.put("cName", item.getcName());
            mapChild.put("customerPhone", item.getCustomer_phone());
            mapChild.put("consumerNumber", item.getConsumerNumber());
            mapChild.put("comments", item.getComments());
            mapChild.put("vstatus", item.getVstatus());
            mapChild.put("timeStamp", item.getTimeStamp());
            mapChild.put("uploadStatus", item.getUploadStatus());
            mapChild.put("eligibility_id", ""+item.getEligibility_id());


            listChildData.put(item.getId(), mapChild);

            tempIDS tempId = new tempIDS();
            tempId.ID = item.getId();
            tempId.name = item.getcName();
            ids.add(tempId);
        }

        listDataHeader.addAll(listChildData.keySet());

        // String.compareTo is case-sensitive, so "ali" sorts after "Zara" because uppercase
        // letters come first.
        Collections.sort(ids, new IDSSortASC());
        // The header is replaced by a fresh list built from the sorted ids, so the key-set order
        // added just above does not reach the adapter.
        listDataHeader = new ArrayList<Integer>();

        for (int a = 0; a < ids.size(); a++) {
            listDataHeader.add(ids.get(a).ID);
        }
        listAdaptor = new ExpRecoveryTrackUploadAdapter(getActivity(), listDataHeader, listChildData);
        listAdaptor.notifyDataSetChanged();
        expandableListView.setAdapter(listAdaptor);
        Log.e("setupAdapter coustomer", "end ");

    }


    @Override
    public void onResume() {
        super.onResume();
        // init already ran from onCreateView, so the first showing builds the list twice, and each
        // later resume reloads the forms from the database.
        init(getView());

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // This is only a request; the runtime may ignore it.
        System.gc();
    }

    @Override
    public void refreshData(View view) {
        // init looks up every widget inside the given view and reloads the forms, exactly as on
        // resume.
        init(view);
    }


    /**
     * Orders pairs by customer name from Z to A by comparing rhs with lhs.
     */
    public class IDSSortDEC implements Comparator<tempIDS> {

        @Override
        public int compare(tempIDS lhs, tempIDS rhs) {

            return rhs.name.compareTo(lhs.name);
        }


    }

    public class IDSSortASC implements Comparator<tempIDS> {

        @Override
        public int compare(tempIDS lhs, tempIDS rhs) {

            // Natural String order of the customer names, from A to Z.
            return lhs.name.compareTo(rhs.name);
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        if (fab.isShown()) {
            // The slide-out listener sets the button to INVISIBLE when the animation ends, and
            // hide() is also called straight away.
            fab.startAnimation(makeOutAnimation);
            fab.hide();
        }
    }
}
