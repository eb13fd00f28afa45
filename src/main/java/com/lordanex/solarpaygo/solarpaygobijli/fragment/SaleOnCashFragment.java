/*
 * Shows the current user's sale-on-cash records from the local database in an expandable list,
 * with a search by customer name and a button that flips the order by name. onCreateView picks the
 * English or the `_ur` layout from the stored language, stores this fragment and its root view in
 * static fields of the adapter class and CommonActivity, and then calls init. init runs again from
 * onResume and refreshData, so every pass reloads the records and builds a fresh adapter. Each
 * record becomes a string map in listChildData, keyed by record id, and the display order of those
 * ids is listDataHeader. The search watcher and the sort button rebuild the list from state left
 * by the last init: salesTrackForms_search, ids and the two adapter collections.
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

public class SaleOnCashFragment extends Fragment implements RefreshData{

    private ViewPager viewPager;
    DatabaseHelper databaseHelper;

    View rootView;
    KeyBoardHandler keyBoardHandler = KeyBoardHandler.getInstance();

    List<SalesTrackForm> salesTrackForms_search;
    Animation makeOutAnimation;
    Animation makeInAnimation;
    Fragment fragment = null;
    Bundle bundle;
    /**
     * One (id, customer name) pair per record from the last setAdapter run. Sorting this list is
     * what sets the header order for the name sort.
     */
    ArrayList<tempIDS> ids = new ArrayList<>();
    String title;
    String language;
    private SharedPreferences pref = null;

    AddValues addValues = AddValues.getInstance();

    //    for adapter

    private ImageView img_sort;

    /**
     * Record ids in the order the list shows them. The adapter is built from this list together
     * with listChildData.
     */
    private List<Integer> listDataHeader;

    /**
     * Per-record field map keyed by record id, with string keys such as "cName" and "soc_amount"
     * that the adapter reads.
     */
    private HashMap<Integer, HashMap<String, String>> listChildData;
    public static ExpSalesTrackUploadAdapter salesTrackUploadAdapter;
    ExpandableListView expandableListView;
    TextView totalUploadTV;
    FloatingActionButton fab;
    EditText search;
    TextWatcher searchWatcher;
    private LinearLayout lyt_not_found;

    List<SalesTrackForm> salesTrack;

    public static SaleOnCashFragment newInstance() {

        return new SaleOnCashFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // pref and language must be set before init, which reads both. A missing "Language" entry
        // counts as "en".
        pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        language = pref.getString("Language", "en");
        // Any stored value other than "en" picks the `_ur` layout here and the `_ur` count label
        // in init.
        if (language.equals("en")) {
            rootView = inflater.inflate(R.layout.sales_track_fab_content,
                    container, false);
        } else {
            rootView = inflater.inflate(R.layout.sales_track_fab_content_ur,
                    container, false);
        }
        // Other classes reach this fragment and view through these static fields. They are
        // overwritten each time the view is created again.
        salesTrackUploadAdapter.vSaleOnCash = rootView;
        salesTrackUploadAdapter.saleOnCashFragment = this;
        CommonActivity.saleOnCashFragment = this;
        CommonActivity.vSaleOnCash = rootView;



        // init queries databaseHelper, so it has to exist before init is called.
        databaseHelper = new DatabaseHelper(getContext());
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        init(rootView);
        return rootView;
    }


    public void init(View view) {


        Log.e("ApplicationTag", SalesTrackingFragment.tab_position + "");

        listChildData = new HashMap<>();
        listDataHeader = new ArrayList<>();

        expandableListView = view.findViewById(R.id.exlvSalesTrackUpload);
        search = view.findViewById(R.id.search);
        lyt_not_found = view.findViewById(R.id.lyt_not_found);
        img_sort = view.findViewById(R.id.img_sort);

        expandableListView.setDividerHeight(0);

        // This count only feeds the total label and the empty-state toggle. The records themselves
        // are fetched again further down in init.
        int size = databaseHelper.getSaleOnCash(pref.getString("userId","0"),pref.getString("userType","")).size();


        totalUploadTV = view.findViewById(R.id.count_customer_upload);
        fab = view.findViewById(R.id.fab);
        fab.hide();

        if (language.equals("en"))
        {
            totalUploadTV.setText(getString(R.string.record_activity_total_count_en) + ": " + size);

            if (size == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
            } else {
                lyt_not_found.setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
            }
        }
        else
        {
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
        // Filters by a case-insensitive substring match on customer name, so typing "ali" keeps
        // both "Ali Khan" and "Khalid", and empty text keeps every record. The matches are
        // gathered from salesTrackForms_search into the shared maps.
        search.addTextChangedListener(searchWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // The same collections the sort button uses are cleared in place, so entries left
                // by setAdapter are gone until init runs again.
                listChildData.clear();
                listDataHeader.clear();
                for (int i = 0; i < salesTrackForms_search.size(); i++) {

                    SalesTrackForm item = salesTrackForms_search.get(i);

                    if (item.getcName().toLowerCase().contains(s.toString().toLowerCase())) {
                        HashMap<String, String> mapChild = new HashMap<>();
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

                        mapChild.put("soc_id", item.getSale_item_id());
                        mapChild.put("soc_value", item.getSale_item_name());
                        mapChild.put("soc_quantity", item.getSale_item_quantity());
                        mapChild.put("soc_cnic", item.getCnic());
                        mapChild.put("soc_amount", item.getSale_on_cash_amount());
                        mapChild.put("consumerNo", item.getCustomerConsumer());
                        mapChild.put("payment_method", item.getSale_method());


                        listChildData.put(item.getId(), mapChild);

                    }
                }

                // The ids come from a HashMap key set, so filtered results follow hash order
                // rather than the name sort.
                listDataHeader.addAll(listChildData.keySet());

                expandableListView.setAdapter(new ExpSalesTrackUploadAdapter(getActivity(), listDataHeader, listChildData));

            }

            public void afterTextChanged(Editable editable) {


            }
        });

        // The tag holds the sort state: "off" means ascending order is showing, and the next click
        // switches to descending.
        img_sort.setTag("off");
        img_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (img_sort.getTag().toString().equalsIgnoreCase("off")) {
                    // The sort only runs when the header count equals the number of pairs in ids.
                    // A search that narrows the list breaks this, and the click then does nothing
                    // and leaves the tag unchanged.
                    if (listDataHeader.size() == ids.size()) {

                        img_sort.setTag("on");
                        Collections.sort(ids, new IDSSortDEC());
                        // listDataHeader now points to a new list, and a later search clears and
                        // fills this new list.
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

        // salesTrackForms_search refers to the same list object as salesTrack, and the search
        // watcher filters from it.
        salesTrack = databaseHelper.getSaleOnCash(pref.getString("userId","0"),pref.getString("userType",""));
        salesTrackForms_search = salesTrack;
        setAdapter(salesTrack);

        // If setAdapter returned early because there were no records, this still installs an
        // adapter over the empty collections created at the start of init.
        expandableListView.setAdapter(new ExpSalesTrackUploadAdapter(getActivity(), listDataHeader, listChildData));
        expandableListView.deferNotifyDataSetChanged();


        // Keeps the soft keyboard hidden when the screen opens, even though the search field is
        // present.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


    }

    /**
     * Orders by customer name, descending. String.compareTo is case-sensitive, so every uppercase
     * initial sorts before every lowercase one.
     */
    public class IDSSortDEC implements Comparator<tempIDS> {
        public int compare(tempIDS left, tempIDS right) {
            return right.name.compareTo(left.name);
        }
    }

    /**
     * Orders by customer name, ascending, with the same case-sensitive comparison. For example,
     * "Zara" comes before "ali".
     */
    public class IDSSortASC implements Comparator<tempIDS> {
        public int compare(tempIDS left, tempIDS right) {
            return left.name.compareTo(right.name);
        }
    }

    /**
     * Turns the records into listChildData maps and (id, name) pairs, then sets listDataHeader to
     * the ids in ascending name order. With an empty list and the not-found layout present, it
     * shows that layout and returns, leaving ids and the collections untouched.
     */
    private void setAdapter(List<SalesTrackForm> salesForms) {


        Log.e("storeInDatabase", "start");

        // When lyt_not_found is null there is no early return, so an empty list still reaches the
        // adapter step with no headers.
        if (lyt_not_found != null) {
            if (salesForms.size() == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                return;
            }
            lyt_not_found.setVisibility(View.GONE);
        }

        // ids is rebuilt from scratch on each call, so the sort button always works on the latest
        // records.
        ids = new ArrayList<>();
        for (SalesTrackForm item : salesForms) {
            HashMap<String, String> mapChild = new HashMap<>();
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

            mapChild.put("soc_id", item.getSale_item_id());
            mapChild.put("soc_value", item.getSale_item_name());
            mapChild.put("soc_quantity", item.getSale_item_quantity());
            mapChild.put("soc_cnic", item.getCnic());
            mapChild.put("soc_amount", item.getSale_on_cash_amount());
            mapChild.put("consumerNo", item.getCustomerConsumer());
            mapChild.put("payment_method", item.getSale_method());


            // A repeated id overwrites the earlier map while ids still gets both pairs, so the
            // header list would name that id twice.
            listChildData.put(item.getId(), mapChild);


            tempIDS tempId = new tempIDS();
            tempId.ID = item.getId();
            tempId.name = item.getcName();
            ids.add(tempId);
        }


        listDataHeader.addAll(listChildData.keySet());

        // Ascending order matches the "off" tag that init sets on the sort button.
        Collections.sort(ids, new IDSSortASC());
        // The header list is replaced by a new one, so the key-set ids added just above do not
        // reach the adapter.
        listDataHeader = new ArrayList<>();

        for (int i = 0; i < ids.size(); i++) {
            listDataHeader.add(ids.get(i).ID);
        }

        expandableListView.setAdapter(new ExpSalesTrackUploadAdapter(getActivity(), listDataHeader, listChildData));


        Log.e("setupAdapter coustomer", "end ");
    }

    @Override
    public void onResume() {
        super.onResume();

        // init has already run from onCreateView, so the first display loads the records twice:
        // once at creation and again here.
        init(getView());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void refreshData(View view) {
        // Callback from RefreshData. It rebuilds everything through init on the given view, which
        // must contain the same view ids as this fragment's layout.
        init(view);

    }
}
