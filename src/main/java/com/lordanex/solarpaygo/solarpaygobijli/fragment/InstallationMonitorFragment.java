/*
 * Lists the signed-in user's installation-monitor forms that are not yet uploaded, read from the
 * local database, in an expandable list. The screen adds a customer-name search, a name-sort
 * toggle and a button that opens the add-installation screen. init does the work: it reads user
 * id, type and language from preferences, counts records to choose between the list and a
 * not-found layout, wires the listeners, and then loads the forms. setAdapter turns each form into
 * a string map keyed by form id, and listDataHeader holds the group order. The ids list pairs each
 * form id with its customer name, and both sort directions reorder it. init runs from
 * onCreateView, again on every onResume and from refreshData, and each run rebuilds the maps and
 * adapter from the database.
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
import com.lordanex.solarpaygo.solarpaygobijli.adapter.ExpInstallMonitorUploadAdapter;
import com.lordanex.solarpaygo.solarpaygobijli.db.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.model.InstallationMonitorForm;
import com.lordanex.solarpaygo.solarpaygobijli.utils.KeyBoardHandler;
import com.lordanex.solarpaygo.solarpaygobijli.utils.tempIDS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class InstallationMonitorFragment extends Fragment implements RefreshData {


    /**
     * Pairs of form id and customer name, rebuilt by setAdapter. Sorting this list by name and
     * copying out the ids is how the group order is produced.
     */
    ArrayList<tempIDS> ids = new ArrayList<>();
    /**
     * Static, so every instance of this fragment shares it. Each rebuild, search or sort replaces
     * it with a new adapter.
     */
    public static ExpInstallMonitorUploadAdapter listAdaptor;
    /**
     * In init, mInstallForms_search is set to the same list object as mInstallList, and the search
     * filter reads from it.
     */
    List<InstallationMonitorForm> mInstallList, mInstallForms_search;
    ExpandableListView expandableListView;
    EditText search;
    TextWatcher searchWatcher;
    Animation makeInAnimation;
    Animation makeOutAnimation;
    String title;
    TextView totalUploadTV;

    private ImageView img_sort;
    /**
     * Form ids in display order; each one looks up its row in listChildData.
     */
    private List<Integer> listDataHeader;
    /**
     * Maps form id to its fields as strings. Search rebuilds this map in place, while sorting
     * leaves it untouched.
     */
    private HashMap<Integer, HashMap<String, String>> listChildData;
    private LinearLayout lyt_not_found;
    /**
     * Read in onCreateView, which must run before init because init reads the user id, type and
     * language from it.
     */
    private SharedPreferences pref = null;
    DatabaseHelper databaseHelper;
    FloatingActionButton fab;
    Fragment fragment;
    Bundle bundle;

    View rootView;
    String language;
    AddValues addValues = AddValues.getInstance();
    KeyBoardHandler keyBoardHandler = KeyBoardHandler.getInstance();

    public static InstallationMonitorFragment newInstance() {
        InstallationMonitorFragment fragment = new InstallationMonitorFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        language = pref.getString("Language", "en");

        // Only the exact value "en" (also the default when the preference is missing) selects the
        // English layout. Any other value gets the Urdu layout.
        if (language.equals("en")) {
            rootView = inflater.inflate(R.layout.installation_monitor_fab_content, container, false);
        } else {
            rootView = inflater.inflate(R.layout.installation_monitor_fab_content_ur, container, false);
        }

        // Stores the root view and this fragment in static fields of the adapter class before init
        // creates any adapter; a newer instance overwrites them.
        ExpInstallMonitorUploadAdapter.mView = rootView;
        ExpInstallMonitorUploadAdapter.installationMonitorFragment = this;
        init(rootView);


        return rootView;
    }

    void init(View view) {
        keyBoardHandler.hideKeyboard(getActivity());
        img_sort = (ImageView) view.findViewById(R.id.img_sort);
        listChildData = new HashMap<>();
        listDataHeader = new ArrayList<>();
        databaseHelper = new DatabaseHelper(getContext());
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        expandableListView = (ExpandableListView) view.findViewById(R.id.exlvInstallUpload);
        lyt_not_found = (LinearLayout) view.findViewById(R.id.lyt_not_found);
        search = (EditText) view.findViewById(R.id.search);
        // Counts rows in the installation_monitor_data table for this user id and type. The count
        // is fixed for this run of init. It decides the empty layout and drives the last-group
        // check in the expand and collapse listeners, even while a search shows fewer groups.
        int size = databaseHelper.getCountRecords(pref.getString("userId", "0"), pref.getString("userType", ""), "installation_monitor_data");
        totalUploadTV = (TextView) view.findViewById(R.id.count_customer_upload);
        // Both language branches apply the same visibility rule; only the count label text
        // differs.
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
            totalUploadTV.setText(getString(R.string.record_activity_total_count_ur) + ": " + size);
            if (size == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
            } else {
                lyt_not_found.setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
            }
        }


        // Slides the button in from the right because fromLeft is false. Its listener makes the
        // button visible as the animation starts.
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

        // Slides out toward the right. The button becomes invisible only when the animation ends,
        // so it stays on screen while moving.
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

        // The slide-in plays only when the button is not already shown, for instance after onPause
        // hid it.
        if (!fab.isShown()) {
            fab.show();
            fab.startAnimation(makeInAnimation);
        }

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // With size 5, last is 4: expanding group 4 hides the button, and expanding any
                // other group shows it.
                int last = size - 1;
                if (groupPosition == last) {
                    fab.hide();
                } else {
                    fab.show();
                }
            }
        });
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Only collapsing the last group brings the button back, which undoes the hide
                // done on expand.
                int last = size - 1;
                if (groupPosition == last) {
                    fab.show();
                }
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), PendingActivity.class);

                // The fragment and title reach PendingActivity through its static fields, set
                // before startActivity. The title is English unless language is exactly "ur", so a
                // value other than "en" or "ur" gets the Urdu layout with the English title.
                fragment = InstallationMonitorAddCustomer.newInstance();
                title = getString(R.string.record_activity_add_installation_en);
                if (language.equals("ur")) {
                    title = getString(R.string.record_activity_add_installation_ur);
                }
                PendingActivity.mFragment = fragment;
                PendingActivity.title = title;
                startActivity(intent);
            }
        });


        // init runs again on every resume: the watcher of the previous run is taken off first.
        search.removeTextChangedListener(searchWatcher);
        search.addTextChangedListener(searchWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Both collections are cleared and refilled in place from the full list, but ids
                // is not touched. After a narrowing search the header count no longer matches ids,
                // so the sort button does nothing until the text matches every form again.
                listChildData.clear();
                listDataHeader.clear();
                for (int i = 0; i < mInstallForms_search.size(); i++) {
                    InstallationMonitorForm item = mInstallForms_search.get(i);
                    // Case-insensitive substring match on customer name; empty text matches every
                    // form. For example, "ALI" matches both "Ali Khan" and "Bilal".
                    if (item.getcName().toLowerCase().contains(s.toString().toLowerCase())) {
                        HashMap<String, String> mapChild = new HashMap<>();
                        mapChild.put("id", "" + item.getId());
                        mapChild.put("userId", item.getUserId());
                        mapChild.put("index", "" + item.getIndex());
                        mapChild.put("activity_id", "" + item.getActivity_id());
                        mapChild.put("nDName", item.getnDName());
                        mapChild.put("cName", item.getcName());
                        mapChild.put("customerPhone", item.getCustomer_phone());
                        mapChild.put("consumerNumber", item.getConsumerNumber());
                        mapChild.put("comments", item.getComments());
                        mapChild.put("timeStamp", item.getTimeStamp());
                        mapChild.put("uploadStatus", item.getUploadStatus());
                        mapChild.put("eligibility_id", "" + item.getEligibility_id());
                        mapChild.put("serial_number", item.getDeviceSerial());
                        mapChild.put("old_serial_number", item.getDeviceOldSerial());
                        mapChild.put("vstatus", item.getVisitStatus());
                        listChildData.put(item.getId(), mapChild);
                    }

                }
                // Headers come from the HashMap key set, so filtered results are not in name
                // order.
                listDataHeader.addAll(listChildData.keySet());
                listAdaptor = new ExpInstallMonitorUploadAdapter(getActivity(), listDataHeader, listChildData);
                listAdaptor.notifyDataSetChanged();
                expandableListView.setAdapter(listAdaptor);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Tag "off" means ascending, the order setAdapter leaves. A tap switches to descending and
        // sets "on", and the next tap switches back.
        img_sort.setTag("off");
        img_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (img_sort.getTag().toString().equalsIgnoreCase("off")) {
                    // Acts only when every form is listed, meaning the header count equals the ids
                    // count. With 10 forms and a search showing 3, taps are ignored.
                    if (listDataHeader.size() == ids.size()) {
                        img_sort.setTag("on");
                        Collections.sort(ids, new IDSSortDEC());
                        // A fresh header list is filled from the sorted ids, and listChildData is
                        // reused as is.
                        listDataHeader = new ArrayList<Integer>();
                        for (int a = 0; a < ids.size(); a++)
                            listDataHeader.add(ids.get(a).ID);

                        listAdaptor = new ExpInstallMonitorUploadAdapter(getActivity(), listDataHeader, listChildData);
                        listAdaptor.notifyDataSetChanged();
                        expandableListView.setAdapter(listAdaptor);
                    }
                } else {
                    if (listDataHeader.size() == ids.size()) {
                        img_sort.setTag("off");

                        Collections.sort(ids, new IDSSortASC());
                        listDataHeader = new ArrayList<Integer>();
                        for (int a = 0; a < ids.size(); a++)
                            listDataHeader.add(ids.get(a).ID);

                        listAdaptor = new ExpInstallMonitorUploadAdapter(getActivity(), listDataHeader, listChildData);
                        listAdaptor.notifyDataSetChanged();
                        expandableListView.setAdapter(listAdaptor);
                    }
                }
            }
        });

        mInstallList = databaseHelper.getAllunUploadedInstallationForms(pref.getString("userId", "0"), pref.getString("userType", ""));
        mInstallForms_search = mInstallList;
        setAdapter(mInstallList);

        // When the list is empty, setAdapter returns before creating an adapter, so this sets one
        // over the empty collections. Otherwise it replaces setAdapter's adapter with one over the
        // same data.
        listAdaptor = new ExpInstallMonitorUploadAdapter(getActivity(), listDataHeader, listChildData);
        listAdaptor.notifyDataSetChanged();
        expandableListView.setAdapter(listAdaptor);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    /**
     * Turns each form into a string map keyed by form id and records its id and name in ids. It
     * then sets the header order to ids sorted ascending by customer name and attaches a new
     * adapter. If the not-found layout exists and the list is empty, it shows that layout and
     * returns without touching the maps, ids or adapter.
     */
    private void setAdapter(List<InstallationMonitorForm> complaintForms) {

        Log.e("storeInDatabase", "start");

        if (lyt_not_found != null) {
            if (complaintForms.size() == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                return;
            } else {
                lyt_not_found.setVisibility(View.GONE);
            }
        }

        // ids starts fresh for each non-empty load, so it mirrors exactly the forms just read.
        ids = new ArrayList<>();
        for (InstallationMonitorForm complaintForm : complaintForms) {
            HashMap<String, String> mapChild = new HashMap<>();
            mapChild.put("id", "" + complaintForm.getId());
            mapChild.put("userId", complaintForm.getUserId());
            mapChild.put("index", "" + complaintForm.getIndex());
            mapChild.put("activity_id", "" + complaintForm.getActivity_id());
            mapChild.put("nDName", complaintForm.getnDName());
            mapChild.put("cName", complaintForm.getcName());
            mapChild.put("customerPhone", complaintForm.getCustomer_phone());
            mapChild.put("consumerNumber", complaintForm.getConsumerNumber());
            mapChild.put("comments", complaintForm.getComments());
            mapChild.put("timeStamp", complaintForm.getTimeStamp());
            mapChild.put("uploadStatus", complaintForm.getUploadStatus());
            mapChild.put("eligibility_id", "" + complaintForm.getEligibility_id());
            mapChild.put("serial_number", complaintForm.getDeviceSerial());
            mapChild.put("old_serial_number", complaintForm.getDeviceOldSerial());
            mapChild.put("vstatus", complaintForm.getVisitStatus());
            listChildData.put(complaintForm.getId(), mapChild);
            tempIDS item = new tempIDS();
            item.ID = complaintForm.getId();
            item.name = complaintForm.getcName();
            ids.add(item);
        }

        listDataHeader.addAll(listChildData.keySet());

        // Ascending order by name matches the "off" tag set in init. For example, "Sara", "ali"
        // and "Bilal" sort to "Bilal", "Sara", "ali", because String.compareTo is case-sensitive
        // and upper-case letters come first.
        Collections.sort(ids, new IDSSortASC());
        listDataHeader = new ArrayList<Integer>();
        for (int a = 0; a < ids.size(); a++)
            listDataHeader.add(ids.get(a).ID);

        listAdaptor = new ExpInstallMonitorUploadAdapter(getActivity(), listDataHeader, listChildData);
        listAdaptor.notifyDataSetChanged();
        expandableListView.setAdapter(listAdaptor);
        Log.e("setupAdapter coustomer", "end ");

    }

    @Override
    public void onResume() {
        // Re-runs init on the existing view, so the list and count are reloaded from the database
        // on each resume. Since onCreateView also calls init, the first display runs it twice.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onResume();
        init(getView());
    }

    @Override
    public void onDestroyView() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onDestroyView();
        // Only asks the VM for a garbage collection after the view is torn down.
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Slides the button out and hides it while paused; on resume, init's isShown check plays
        // the slide-in again.
        if (fab.isShown()) {
            fab.startAnimation(makeOutAnimation);
            fab.hide();
        }
    }

    @Override
    public void refreshData(View mView) {
        // Rebuilds everything against the view passed in, exactly as a resume does.
        init(mView);
    }


    /**
     * Descending by customer name, because the arguments are swapped relative to IDSSortASC.
     */
    public class IDSSortDEC implements Comparator<tempIDS> {
        @Override
        public int compare(tempIDS tempIDS, tempIDS t1) {

            return (t1.name.compareTo(tempIDS.name));
        }

    }

    /**
     * Ascending by customer name using the case-sensitive String.compareTo.
     */
    public class IDSSortASC implements Comparator<tempIDS> {
        @Override
        public int compare(tempIDS tempIDS, tempIDS t1) {

            return (tempIDS.name.compareTo(t1.name));
        }

    }

}
