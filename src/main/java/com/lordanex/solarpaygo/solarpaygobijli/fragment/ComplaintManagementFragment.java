/*
 * Lists the user's complaint forms that are not yet uploaded, read from the local database, in an
 * expandable list keyed by record id. It also offers a name filter, a toggle for name order, and a
 * button that opens the add-complaint screen. init does all the wiring and loading; it runs from
 * onCreateView, on every onResume and from refreshData, and rebuilds the list data each time. The
 * listeners share three structures: listChildData maps record id to field values, listDataHeader
 * holds the group order as ids, and ids pairs each id with its customer name for sorting. The
 * stored language picks the English or Urdu layout and labels.
 */
package com.lordanex.solarpaygo.solarpaygobijli.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.lordanex.solarpaygo.solarpaygobijli.adapter.ExpComplaintManageUploadAdapter;
import com.lordanex.solarpaygo.solarpaygobijli.db.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.model.ComplaintManagementForm;
import com.lordanex.solarpaygo.solarpaygobijli.utils.KeyBoardHandler;
import com.lordanex.solarpaygo.solarpaygobijli.utils.tempIDS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Implements RefreshData, so anything holding this fragment can ask it to reload a given view
 * through init.
 */
public class ComplaintManagementFragment extends Fragment implements RefreshData {
    ExpandableListView expandableListView;
    Fragment fragment;
    String title;
    String language;
    FloatingActionButton fab;
    Animation makeInAnimation;
    Animation makeOutAnimation;
    DatabaseHelper databaseHelper;
    public ExpComplaintManageUploadAdapter listAdaptor;
    KeyBoardHandler keyBoardHandler = KeyBoardHandler.getInstance();
    private ImageView img_sort;
    /**
     * Maps record id to that record's fields as strings. It is filled by setAdapter and cleared
     * and refilled by the search listener.
     */
    private HashMap<Integer, HashMap<String, String>> listChildData;
    /**
     * Group order as record ids. Sorting replaces it with a new list instead of reordering it, so
     * adapters built earlier keep their own list.
     */
    private List<Integer> listDataHeader;
    private LinearLayout lyt_not_found;
    TextView totalUploadTV;
    View rootView;
    List<ComplaintManagementForm> mComplainList;
    /**
     * Assigned the same list object as mComplainList in init, so the filter always searches the
     * last full load from the database.
     */
    List<ComplaintManagementForm> mComplaintForms_search;
    EditText search;
    TextWatcher searchWatcher;
    Bundle bundle;
    /**
     * Id/name pairs of every loaded record, rebuilt only in setAdapter. The search filter leaves
     * it as it is, so after filtering it can hold more entries than listDataHeader.
     */
    ArrayList<tempIDS> ids = new ArrayList<>();

    private SharedPreferences pref = null;


    public static ComplaintManagementFragment newInstance() {
        return new ComplaintManagementFragment();
    }

    AddValues addValues = AddValues.getInstance();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Any stored language other than "en" gets the Urdu layout.
        pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        language = pref.getString("Language", "en");
        if (language.equals("en")) {
            rootView = inflater.inflate(R.layout.complaint_managment_fab_content, container, false);
        } else {
            rootView = inflater.inflate(R.layout.complaint_managment_fab_content_ur, container, false);
        }
        // These are static fields on the adapter class and are overwritten on each view creation,
        // so they point at the newest view and fragment.
        ExpComplaintManageUploadAdapter.mView = rootView;
        ExpComplaintManageUploadAdapter.complaintManagementFragment = this;
        init(rootView);
        return rootView;
    }

    public void init(final View view) {
        keyBoardHandler.hideKeyboard(getActivity());
        img_sort = (ImageView) view.findViewById(R.id.img_sort);
        listChildData = new HashMap<Integer, HashMap<String, String>>();
        listDataHeader = new ArrayList<Integer>();

        databaseHelper = new DatabaseHelper(getContext());
        expandableListView = (ExpandableListView) view.findViewById(R.id.exlvComplaintManageUpload);
        lyt_not_found = (LinearLayout) view.findViewById(R.id.lyt_not_found);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        search = (EditText) view.findViewById(R.id.search);

        // A count query on complaint_management_data, separate from the list query further down.
        // It sets the label and the not-found panel, and the expand/collapse listeners treat size
        // - 1 as the last group.
        final int size = databaseHelper.getCountRecords(pref.getString("userId", "0"), pref.getString("userType", ""), "complaint_management_data");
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
            totalUploadTV.setText(getString(R.string.record_activity_total_count_ur)
                    + ": " + size);
            if (size == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
            } else {
                lyt_not_found.setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
            }
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PendingActivity receives its fragment and title through static fields, so both
                // must be set before startActivity.
                Intent i = new Intent(getContext(), PendingActivity.class);
                fragment = ComplaintManagementAddCustomer.newInstance();
                title = getString(R.string.record_activity_add_complaint_en);
                // The Urdu title is used only when the stored value is exactly "ur", while the
                // layout uses Urdu for any value other than "en".
                if (language.equals("ur")) {
                    title = getString(R.string.record_activity_add_complaint_ur);
                }

                PendingActivity.mFragment = fragment;
                PendingActivity.title = title;
                startActivity(i);
            }
        });

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // With size 5, expanding group 4 hides the button and expanding any other group
                // shows it. size is the count captured when this init ran.
                int i = size - 1;
                if (groupPosition == i) {
                    fab.hide();
                } else {
                    fab.show();
                }
            }
        });


        //create slide in/out animations for the FloatingActionButton
        makeInAnimation = AnimationUtils.makeInAnimation(getActivity(), false);
        // fromLeft is false, so the button slides in from the right and is made visible as the
        // slide starts.
        makeInAnimation
                .setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        fab.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }
                });

        // The button slides out to the right and is set INVISIBLE only at the end, so it stays
        // drawn while it moves.
        makeOutAnimation = AnimationUtils.makeOutAnimation(getActivity(), true);
        makeOutAnimation
                .setAnimationListener(new Animation.AnimationListener() {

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


        // Brings the button back with the slide-in if it is not shown, for example after onPause
        // hid it.
        if (!fab.isShown()) {
            fab.show();
            fab.startAnimation(makeInAnimation);
        }
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Only collapsing the last group shows the button again. Collapsing any other
                // group leaves it as it is.
                int i = size - 1;
                if (groupPosition == i) {
                    fab.show();
                }
            }
        });

        // init runs again on every resume: the watcher of the previous run is taken off first.
        search.removeTextChangedListener(searchWatcher);
        search.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke rebuilds both structures from the full list instead of narrowing
                // the previous result.
                listChildData.clear();
                listDataHeader.clear();
                for (int i = 0; i < mComplaintForms_search.size(); i++) {
                    ComplaintManagementForm item = mComplaintForms_search.get(i);
                    // The match is case-insensitive and by substring: "al" keeps "Ali" and
                    // "Bilal". An empty query keeps every record, since contains("") is true.
                    if (item.getcName().toLowerCase().contains(s.toString().toLowerCase())) {
                        HashMap<String, String> mapChild = new HashMap<String, String>();
                        mapChild.put("id", item.getId() + "");
                        mapChild.put("userId", item.getUserId());
                        mapChild.put("index", item.getIndex() + "");
                        mapChild.put("complaint_id", item.getComplaint_id());

                        mapChild.put("nDName", item.getnDName());
                        mapChild.put("cName", item.getcName());
                        mapChild.put("customerPhone", item.getCustomer_phone());
                        mapChild.put("consumerNumber", item.getConsumerNumber());
                        mapChild.put("comments", item.getComments());
                        mapChild.put("timeStamp", item.getTimeStamp());
                        mapChild.put("uploadStatus", item.getUploadStatus());
                        mapChild.put("eligibility_id", "" + item.getEligibility_id());
                        // Records are keyed by id, so two items with the same id keep only the
                        // later one.
                        listChildData.put(item.getId(), mapChild);

                    }

                }

                // Here the group order follows the HashMap's key iteration, not name order.
                listDataHeader.addAll(listChildData.keySet());


                listAdaptor = new ExpComplaintManageUploadAdapter(getActivity(), listDataHeader, listChildData);
                expandableListView.setAdapter(listAdaptor);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The tag holds the sort state. "off" means ascending, which matches the order setAdapter
        // produces, so a fresh init always starts unsorted-descending.
        img_sort.setTag("off");
        img_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (img_sort.getTag().toString().equalsIgnoreCase("off")) {
                    // Acts only when every loaded record is shown. If 10 records are filtered down
                    // to 3, the header holds 3 ids against 10 in ids, and the click does nothing.
                    if (listDataHeader.size() == ids.size()) {
                        img_sort.setTag("on");

                        Collections.sort(ids, new IDSSortDEC());

                        // The header is rebuilt from the sorted ids. listChildData is reused as it
                        // is, since only the order changes.
                        listDataHeader = new ArrayList<Integer>();

                        for (int i = 0; i < ids.size(); i++) {

                            listDataHeader.add(ids.get(i).ID);
                        }

                        listAdaptor = new ExpComplaintManageUploadAdapter(getActivity(), listDataHeader, listChildData);
                        expandableListView.setAdapter(listAdaptor);
                    }
                } else {
                    // Turns back to ascending order under the same guard as above.
                    if (listDataHeader.size() == ids.size()) {
                        img_sort.setTag("off");

                        Collections.sort(ids, new IDSSortASC());

                        listDataHeader = new ArrayList<Integer>();

                        for (int i = 0; i < ids.size(); i++) {

                            listDataHeader.add(ids.get(i).ID);
                        }

                        listAdaptor = new ExpComplaintManageUploadAdapter(getActivity(), listDataHeader, listChildData);
                        expandableListView.setAdapter(listAdaptor);

                    }
                }
            }
        });
        mComplainList = databaseHelper.getUnUploadedComplaintsForms(pref.getString("userId", "0"),
                pref.getString("userType", ""));
        mComplaintForms_search = mComplainList;

        // The adapter is first set over the freshly emptied structures. If the database returns no
        // forms, setAdapter returns early and this empty adapter stays.
        listAdaptor = new ExpComplaintManageUploadAdapter(getActivity(), listDataHeader, listChildData);
        expandableListView.setAdapter(listAdaptor);
        setAdapter(mComplainList);
        listAdaptor.notifyDataSetChanged();

    }

    /**
     * Fills listChildData and ids from the given forms, then sets the group order to the ids
     * sorted by ascending customer name, and installs a new adapter over them. An empty list only
     * shows the not-found panel and returns, leaving ids and the current adapter untouched.
     */
    private void setAdapter(final List<ComplaintManagementForm> complaintForms) {

        Log.e("storeInDatabase", "start");
        // Checked for null because setAdapter can run when init has not found the panel.
        if (lyt_not_found != null) {
            if (complaintForms.size() == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                return;
            } else {
                lyt_not_found.setVisibility(View.GONE);
            }
        }

        // A new list replaces the old one, so pairs from an earlier load never mix with this one.
        ids = new ArrayList<>();

        for (ComplaintManagementForm item : complaintForms) {

            HashMap<String, String> mapChild = new HashMap<String, String>();
            mapChild.put("id", item.getId() + "");
            mapChild.put("userId", item.getUserId());
            mapChild.put("index", item.getIndex() + "");
            mapChild.put("complaint_id", item.getComplaint_id());

            mapChild.put("nDName", item.getnDName());
            mapChild.put("cName", item.getcName());
            mapChild.put("customerPhone", item.getCustomer_phone());
            mapChild.put("consumerNumber", item.getConsumerNumber());
            mapChild.put("comments", item.getComments());
            mapChild.put("timeStamp", item.getTimeStamp());
            mapChild.put("uploadStatus", item.getUploadStatus());
            mapChild.put("eligibility_id", "" + item.getEligibility_id());
            listChildData.put(item.getId(), mapChild);

            tempIDS tempId = new tempIDS();
            tempId.ID = item.getId();
            tempId.name = item.getcName();
            ids.add(tempId);
        }


        listDataHeader.addAll(listChildData.keySet());

        // Example: "Zafar" with id 3 and "Ali" with id 7 give the header [7, 3]. The header filled
        // just above is then replaced by this ordered list.
        Collections.sort(ids, new IDSSortASC());

        listDataHeader = new ArrayList<Integer>();

        for (int i = 0; i < ids.size(); i++) {

            listDataHeader.add(ids.get(i).ID);
        }

        listAdaptor = new ExpComplaintManageUploadAdapter(getActivity(), listDataHeader, listChildData);
        expandableListView.setAdapter(listAdaptor);

        Log.e("setupAdapter coustomer", "end ");

    }

    /**
     * String.compareTo is case-sensitive and compares char codes, so "Bilal" sorts before "ali"
     * because 'B' is 66 and 'a' is 97.
     */
    public class IDSSortASC implements Comparator<tempIDS> {

        @Override
        public int compare(tempIDS s1, tempIDS s2) {

            return s1.name.compareTo(s2.name);
        }
    }

    /**
     * The arguments are swapped, which exactly reverses the ascending order, with the same case
     * rules.
     */
    public class IDSSortDEC implements Comparator<tempIDS> {
        @Override
        public int compare(tempIDS s1, tempIDS s2) {
            return s2.name.compareTo(s1.name);
        }
    }

    @Override
    public void onResume() {
        // Keeps the soft keyboard hidden when the screen returns.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onResume();
        // Reloads from the database on every return, so records added or uploaded through
        // PendingActivity appear. It also resets the sort toggle to "off" and re-attaches the
        // listeners.
        init(getView());
    }

    @Override
    public void onDestroyView() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onDestroyView();
        // Only requests a collection from the runtime, which may ignore it.
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Plays the slide-out and hides the button only if it is currently shown, so a button that
        // is already hidden is not animated.
        if (fab.isShown()) {
            fab.startAnimation(makeOutAnimation);
            fab.hide();
        }
    }

    @Override
    public void refreshData(View view) {
        // Re-runs the whole load on the given view, which should be this fragment's root, since
        // init looks up its widgets by id there.
        init(view);
    }
}
