/*
 * Shows the signed-in user's loan-book customers as an expandable list, with a name search and two
 * sort toggles. onCreateView reads an optional "message" argument into type, finds the views and
 * preferences, then init loads the customers from DataParser. init passes them to one of three
 * setup methods: all customers, customers whose days value is negative, or customers with 1 to 3
 * days. Each setup method stores a string map per customer in listChildData, keyed by appliance
 * id, collects a tempIDS sort key in ids, builds listDataHeader from ids and installs a new
 * ExpCustomerAdapter. The search watcher and both sort buttons later rebuild listDataHeader from
 * this shared state and replace the adapter, so they rely on init having filled it.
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
import com.lordanex.solarpaygo.solarpaygobijli.adapter.ExpCustomerAdapter;
import com.lordanex.solarpaygo.solarpaygobijli.dao.CustomerDAO;
import com.lordanex.solarpaygo.solarpaygobijli.fragment_flag.ActiveFragmentKey;
import com.lordanex.solarpaygo.solarpaygobijli.model.Customer;
import com.lordanex.solarpaygo.solarpaygobijli.parser.DataParser;
import com.lordanex.solarpaygo.solarpaygobijli.utils.tempIDS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CustomerFragment extends Fragment {

    private ExpandableListView lvCustomerList;
    /**
     * Detail rows for the adapter, keyed by appliance id; each value maps fixed string keys such
     * as "customer_name" or "days" to display strings. Setup methods add to it without clearing it
     * first, and the search watcher clears and refills it on every keystroke.
     */
    private HashMap<Integer, HashMap<String, String>> listChildData;
    /**
     * Group order shown by the list: appliance ids in the order the adapter should draw them. It
     * is replaced with a new list whenever a sort or setup runs, so the adapter always receives a
     * fresh reference.
     */
    private List<Integer> listDataHeader;
    List<Customer> Customers;
    /**
     * Source list for the name search; it holds either every parsed customer or only the customers
     * kept by the late filters, so a search never leaves the current mode.
     */
    List<Customer> Customer_search;
    private LinearLayout lyt_not_found;
    TextView count;
    EditText search;
    private ImageView img_sort, img_number;
    /**
     * Sort keys, one per shown customer: ID is the appliance id, name is the customer name and
     * vlename is the days string. The sort buttons reorder this list and copy its IDs into
     * listDataHeader.
     */
    private ArrayList<tempIDS> ids = new ArrayList<>();
    private SharedPreferences pref = null;
    AddValues addValues = AddValues.getInstance();
    /**
     * Selects the list mode in init: "lateAndDefaulter", "lateInThreeDays", or anything else
     * (including the empty default) for the full list.
     */
    String type = "";

    /**
     * Sets no arguments bundle, so getArguments() returns null in onCreateView and type keeps its
     * empty default, which selects the full list.
     */
    public static CustomerFragment newInstance() {
        CustomerFragment fragment = new CustomerFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_customer, container, false);
        // Publishes the root view and this fragment on the shared AddValues instance so other code
        // can reach them while this screen is shown.
        addValues.dashBoardView = rootView;
        addValues.customerViewFragment = this;

        // A fragment created without arguments makes getArguments() return null; the resulting
        // exception is swallowed and type stays "".
        try {
            if (getArguments().getString("message") != null) {
                type = getArguments().getString("message");
            }
        } catch (Exception e) {
        }
        ActiveFragmentKey.setActiveLoanBook();
        listChildData = new HashMap<>();
        listDataHeader = new ArrayList<>();
        lyt_not_found = (LinearLayout) rootView.findViewById(R.id.lyt_not_found);
        count = (TextView) rootView.findViewById(R.id.count_customer);
        search = (EditText) rootView.findViewById(R.id.search);
        img_sort = (ImageView) rootView.findViewById(R.id.img_sort);
        img_number = (ImageView) rootView.findViewById(R.id.img_sort_number);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // pref must be assigned before init runs, because init builds its lookup string from pref;
        // a null pref would throw there and send init down its empty-list path.
        pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);

        init(rootView);


        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke rebuilds both collections from scratch, so the visible list
                // always reflects only the current query.
                listChildData.clear();
                listDataHeader.clear();

                // no customer list is set when the filtered adapters found no customers at all
                if (Customer_search == null) {
                    return;
                }

                for (int j = 0; j < Customer_search.size(); j++) {
                    Customer item = Customer_search.get(j);
                    // Customers with status id 2 are left out here just as in the setup methods,
                    // so search results never show rows the initial list hid.
                    if (item.getStatusId() != 2) {
                        // Case-insensitive substring match; an empty query matches every name,
                        // which restores the full set after the box is cleared.
                        if (item.getCustomerName().toLowerCase().contains(s.toString().toLowerCase())) {
                            HashMap<String, String> mapChild = new HashMap<>();
                            mapChild.put("customer_id", String.valueOf(item.getCustomerId()));
                            mapChild.put("appliance_id", String.valueOf(item.getApplianceId()));
                            mapChild.put("days", (item.getDays()));
                            mapChild.put("customer_name", item.getCustomerName());
                            mapChild.put("customer_phone", item.getCustomerPhone());
                            mapChild.put("customer_address", item.getCustomerAddress());
                            mapChild.put("vle_name", item.getVleName());
                            mapChild.put("loan_due", String.valueOf(item.getMonthly_installment()));
                            mapChild.put("appliance_name", item.getApplianceName());
                            mapChild.put("consumer_number", item.getConsumerNo());
                            mapChild.put("credit_rating", item.getCredit_rating());
                            mapChild.put("family_guarantor_name", item.getFamily_guarantor_name());
                            mapChild.put("family_guarantor_phone", item.getFamily_guarantor_phone());
                            mapChild.put("family_guarantor_relation", item.getFamily_guarantor_relation());
                            mapChild.put("laon_paid", item.getLoanPaid());
                            mapChild.put("loan_outstanding", item.getLoanOutstanding());
                            mapChild.put("nd_total_sales", item.getNd_total_sales());
                            mapChild.put("nizamdost_name", item.getNizamdost_name());
                            mapChild.put("nizamdost_phone_no", item.getNizamdost_phone_no());
                            mapChild.put("outside_guarantor_name", item.getOutside_guarantor_name());
                            mapChild.put("outside_guarantor_phone", item.getOutside_guarantor_phone());
                            mapChild.put("outside_guarantor_relation", item.getOutside_guarantor_relation());
                            mapChild.put("remaining_installments", item.getRemainingInstallment());
                            mapChild.put("active_inactive", "" + item.getApplianceStatus());
                            // A second customer with the same appliance id replaces the earlier
                            // map, so the search shows at most one row per appliance id.
                            listChildData.put(item.getApplianceId(), mapChild);
                        }
                    }
                }

                // Group order now follows HashMap key order rather than any chosen sort, and the
                // count label and not-found panel are not updated by a search.
                listDataHeader.addAll(listChildData.keySet());
                lvCustomerList.setAdapter(new ExpCustomerAdapter(getActivity(), listDataHeader, listChildData));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The tag holds the toggle state; starting at "off" makes the first tap sort names
        // descending and the next tap ascending.
        img_sort.setTag("off");

        img_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag flips on every tap even when the size check below skips the sort, so
                // after a skipped tap the next tap runs the other direction.
                if (img_sort.getTag().toString().equalsIgnoreCase("off")) {
                    img_sort.setTag("on");
                    // The sizes differ while a search has narrowed listDataHeader, because ids
                    // always holds the full set; sorting then does nothing, since rebuilding from
                    // ids would bring back rows the query hid. Clearing the query makes the sizes
                    // match again.
                    if (listDataHeader.size() == ids.size()) {
                        Collections.sort(ids, new IDSSortDEC());

                        // A new list is built rather than cleared, because the previous adapter
                        // still holds the old reference.
                        listDataHeader = new ArrayList<>();
                        for (int i = 0; i < ids.size(); i++) {
                            listDataHeader.add(ids.get(i).ID);
                        }
                        lvCustomerList.setAdapter(new ExpCustomerAdapter(getActivity(), listDataHeader, listChildData));

                    }

                } else {
                    img_sort.setTag("off");
                    if (listDataHeader.size() == ids.size()) {
                        Collections.sort(ids, new IDSSortASC());

                        listDataHeader = new ArrayList<>();
                        for (int i = 0; i < ids.size(); i++) {
                            listDataHeader.add(ids.get(i).ID);
                        }
                        lvCustomerList.setAdapter(new ExpCustomerAdapter(getActivity(), listDataHeader, listChildData));


                    }
                }

            }
        });


        // Same toggle scheme as the name sort, but keyed on the days value: the first tap sorts
        // descending, the next ascending.
        img_number.setTag("off");

        img_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the name toggle, the tag flips only inside the size check, so a tap
                // skipped during a search keeps the current direction.
                if (img_number.getTag().toString().equalsIgnoreCase("off")) {


                    if (listDataHeader.size() == ids.size()) {
                        img_number.setTag("on");
                        // Sorts by the integer value of each days string, so "10" comes after "9".
                        // A days string that does not parse throws NumberFormatException.
                        Collections.sort(ids, new IDSSortDECnumber());

                        listDataHeader = new ArrayList<>();
                        for (int i = 0; i < ids.size(); i++) {
                            listDataHeader.add(ids.get(i).ID);
                        }
                        lvCustomerList.setAdapter(new ExpCustomerAdapter(getActivity(), listDataHeader, listChildData));

                    }

                } else {


                    if (listDataHeader.size() == ids.size()) {
                        img_number.setTag("off");
                        Collections.sort(ids, new IDSSortASCnumber());

                        listDataHeader = new ArrayList<>();
                        for (int i = 0; i < ids.size(); i++) {
                            listDataHeader.add(ids.get(i).ID);
                        }
                        lvCustomerList.setAdapter(new ExpCustomerAdapter(getActivity(), listDataHeader, listChildData));


                    }
                }

            }
        });


        // Keeps the soft keyboard hidden when the screen opens, even though the search box is
        // present.
        getActivity().getWindow().

                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        return rootView;
    }


    /**
     * Loads the customer list and shows it in the mode chosen by type. It must run after the views
     * and pref are set, and it leaves listChildData, ids, listDataHeader and Customer_search ready
     * for the search and sort handlers.
     */
    public void init(View view) {
        new CustomerDAO(getActivity());
        lvCustomerList = (ExpandableListView) view.findViewById(R.id.exlv_customer);
        try {
            // The lookup string joins the action with the stored userId (default "0") and userType
            // (default "N/A"), and the second argument names the data to read.
            Customers = DataParser.getLoanBookInfoFromPref("action=customerInfo&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "customersInfo");
            if (type.equals("lateAndDefaulter")) {
                setupAdapterForLateAndDefaulter(Customers);
            } else if (type.equals("lateInThreeDays")) {
                setupAdapterForLateInThreeDays(Customers);
            } else {
                setupAdapter(Customers);
            }
            Log.e("Customers", "Customers" + Customers);
        } catch (Exception e) {
            List<Customer> customers = new ArrayList<>();

            if (type.equals("lateAndDefaulter")) {
                setupAdapterForLateAndDefaulter(customers);
            } else if (type.equals("lateInThreeDays")) {
                setupAdapterForLateInThreeDays(customers);
            } else {
                setupAdapter(customers);
            }
        }
    }

    /**
     * Full-list mode: every customer except those with status id 2 gets a row, in the order the
     * list supplies them. An empty input only shows the not-found panel and returns before the
     * adapter is set.
     */
    private void setupAdapter(List<Customer> customerList) {
        Log.e("setupAdapter", "start ");
        // Assigned before the empty check, so even an empty list leaves Customer_search non-null
        // here, unlike the two filtered setups.
        Customer_search = customerList;
        if (lyt_not_found != null) {
            if (customerList.size() == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                return;
            } else
                lyt_not_found.setVisibility(View.GONE);
        }

        // A fresh ids list drops sort keys from any earlier setup; listChildData is not cleared,
        // so entries already in it stay.
        ids = new ArrayList<>();

        for (Customer customer : customerList) {
            if (customer.getStatusId() != 2) {
                HashMap<String, String> mapChild = new HashMap<>();
                mapChild.put("appliance_id", String.valueOf(customer.getApplianceId()));
                mapChild.put("appliance_name", String.valueOf(customer.getApplianceName()));
                mapChild.put("consumer_number", String.valueOf(customer.getConsumerNo()));
                mapChild.put("credit_rating", String.valueOf(customer.getCredit_rating()));
                mapChild.put("customer_address", customer.getCustomerAddress());
                mapChild.put("customer_id", String.valueOf(customer.getCustomerId()));
                mapChild.put("customer_name", (customer.getCustomerName()));
                mapChild.put("customer_phone", customer.getCustomerPhone());
                mapChild.put("days", (customer.getDays()));
                mapChild.put("family_guarantor_name", customer.getFamily_guarantor_name());
                mapChild.put("family_guarantor_phone", customer.getFamily_guarantor_phone());
                mapChild.put("family_guarantor_relation", customer.getFamily_guarantor_relation());
                mapChild.put("laon_paid", customer.getLoanPaid());
                mapChild.put("loan_outstanding", customer.getLoanOutstanding());
                mapChild.put("nizamdost_name", customer.getNizamdost_name());
                mapChild.put("nizamdost_phone_no", customer.getNizamdost_phone_no());
                mapChild.put("outside_guarantor_name", customer.getOutside_guarantor_name());
                mapChild.put("outside_guarantor_phone", customer.getOutside_guarantor_phone());
                mapChild.put("outside_guarantor_relation", customer.getOutside_guarantor_relation());
                mapChild.put("remaining_installments", customer.getRemainingInstallment());
                mapChild.put("loan_due", customer.getMonthly_installment());
                mapChild.put("nd_total_sales", customer.getNd_total_sales());
                mapChild.put("active_inactive", "" + customer.getApplianceStatus());
                mapChild.put("vle_name", customer.getVleName());
                // Keyed by appliance id, so a repeated id overwrites the earlier map while ids
                // still gets one entry per customer; the header then repeats that id.
                listChildData.put(customer.getApplianceId(), mapChild);
                Log.d("mapChild", "name = " + mapChild);
                tempIDS item = new tempIDS();
                item.ID = customer.getApplianceId();
                item.name = customer.getCustomerName();
                // The days string is stored in vlename because the number comparators sort on it.
                item.vlename = customer.getDays();
                ids.add(item);
            }
            // Set on each pass of the loop, so the label ends with the number of kept customers.
            // For example, 5 customers with one at status id 2 end at "Total Loan Customer: 4".
            count.setText("Total Loan Customer: " + ids.size());
        }


        // The header is copied from ids, so the first display follows input order and its length
        // equals ids.size(), the condition the sort buttons check.
        listDataHeader = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            listDataHeader.add(ids.get(i).ID);
        }


        lvCustomerList.setAdapter(new ExpCustomerAdapter(getActivity(), listDataHeader, listChildData));
        Log.e("setupAdapter coustomer", "end ");
    }

    /**
     * Late-and-defaulter mode: keeps customers whose status id is not 2 and whose days value is -1
     * or lower. For example, days "-3" is kept while "0" and "2" are dropped.
     */
    private void setupAdapterForLateAndDefaulter(List<Customer> customerList) {
        Log.e("setupAdapter", "start ");
        // Collects only the kept customers so the search later filters within this mode.
        List<Customer> mCustomerList = new ArrayList<>();
        if (lyt_not_found != null) {
            // Returning here leaves Customer_search unassigned, which the null guard in the search
            // watcher covers.
            if (customerList.size() == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                return;
            } else
                lyt_not_found.setVisibility(View.GONE);
        }

        ids = new ArrayList<>();
        int countTotal = 0;

        for (Customer customer : customerList) {
            if (customer.getStatusId() != 2) {
                // A days string that is not an integer throws NumberFormatException, which
                // propagates out to init's catch.
                if (Integer.parseInt(customer.getDays()) <= -1) {
                    HashMap<String, String> mapChild = new HashMap<>();
                    mapChild.put("appliance_id", String.valueOf(customer.getApplianceId()));
                    mapChild.put("appliance_name", String.valueOf(customer.getApplianceName()));
                    mapChild.put("consumer_number", String.valueOf(customer.getConsumerNo()));
                    mapChild.put("credit_rating", String.valueOf(customer.getCredit_rating()));
                    mapChild.put("customer_address", customer.getCustomerAddress());
                    mapChild.put("customer_id", String.valueOf(customer.getCustomerId()));
                    mapChild.put("customer_name", (customer.getCustomerName()));
                    mapChild.put("customer_phone", customer.getCustomerPhone());
                    mapChild.put("days", (customer.getDays()));
                    mapChild.put("family_guarantor_name", customer.getFamily_guarantor_name());
                    mapChild.put("family_guarantor_phone", customer.getFamily_guarantor_phone());
                    mapChild.put("family_guarantor_relation", customer.getFamily_guarantor_relation());
                    mapChild.put("laon_paid", customer.getLoanPaid());
                    mapChild.put("loan_outstanding", customer.getLoanOutstanding());
                    mapChild.put("nizamdost_name", customer.getNizamdost_name());
                    mapChild.put("nizamdost_phone_no", customer.getNizamdost_phone_no());
                    mapChild.put("outside_guarantor_name", customer.getOutside_guarantor_name());
                    mapChild.put("outside_guarantor_phone", customer.getOutside_guarantor_phone());
                    mapChild.put("outside_guarantor_relation", customer.getOutside_guarantor_relation());
                    mapChild.put("remaining_installments", customer.getRemainingInstallment());
                    mapChild.put("loan_due", customer.getMonthly_installment());
                    mapChild.put("nd_total_sales", customer.getNd_total_sales());
                    mapChild.put("active_inactive", "" + customer.getApplianceStatus());
                    mapChild.put("vle_name", customer.getVleName());
                    countTotal++;
                    mCustomerList.add(customer);
                    listChildData.put(customer.getApplianceId(), mapChild);
                    Log.d("mapChild", "name = " + mapChild);
                    tempIDS item = new tempIDS();
                    item.ID = customer.getApplianceId();
                    item.name = customer.getCustomerName();
                    item.vlename = customer.getDays();
                    ids.add(item);
                }
            }
            // countTotal counts only the kept rows, since customers that fail the days test still
            // pass through the loop and update the label.
            count.setText("Total Loan Customer: " + countTotal);
        }


        listDataHeader = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            listDataHeader.add(ids.get(i).ID);
        }
        // Assigned only after the loop, so the search sees the same filtered set as the initial
        // list.
        Customer_search = mCustomerList;


        lvCustomerList.setAdapter(new ExpCustomerAdapter(getActivity(), listDataHeader, listChildData));
        Log.e("setupAdapter coustomer", "end ");
    }

    /**
     * Late-in-three-days mode: keeps customers whose status id is not 2 and whose days value is 1,
     * 2 or 3. Zero and negative values are excluded, so this mode never overlaps the
     * late-and-defaulter mode.
     */
    private void setupAdapterForLateInThreeDays(List<Customer> customerList) {
        Log.e("setupAdapter", "start ");
        List<Customer> mCustomerList = new ArrayList<>();
        if (lyt_not_found != null) {
            if (customerList.size() == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                return;
            } else
                lyt_not_found.setVisibility(View.GONE);
        }

        ids = new ArrayList<>();
        int countTotal = 0;
        for (Customer customer : customerList) {
            if (customer.getStatusId() != 2) {
                int days = Integer.parseInt(customer.getDays());
                // Both bounds are checked: days "3" is kept, "4" and "0" are not.
                if (days > 0 && days <= 3) {
                    HashMap<String, String> mapChild = new HashMap<>();
                    mapChild.put("appliance_id", String.valueOf(customer.getApplianceId()));
                    mapChild.put("appliance_name", String.valueOf(customer.getApplianceName()));
                    mapChild.put("consumer_number", String.valueOf(customer.getConsumerNo()));
                    mapChild.put("credit_rating", String.valueOf(customer.getCredit_rating()));
                    mapChild.put("customer_address", customer.getCustomerAddress());
                    mapChild.put("customer_id", String.valueOf(customer.getCustomerId()));
                    mapChild.put("customer_name", (customer.getCustomerName()));
                    mapChild.put("customer_phone", customer.getCustomerPhone());
                    mapChild.put("days", (customer.getDays()));
                    mapChild.put("family_guarantor_name", customer.getFamily_guarantor_name());
                    mapChild.put("family_guarantor_phone", customer.getFamily_guarantor_phone());
                    mapChild.put("family_guarantor_relation", customer.getFamily_guarantor_relation());
                    mapChild.put("laon_paid", customer.getLoanPaid());
                    mapChild.put("loan_outstanding", customer.getLoanOutstanding());
                    mapChild.put("nizamdost_name", customer.getNizamdost_name());
                    mapChild.put("nizamdost_phone_no", customer.getNizamdost_phone_no());
                    mapChild.put("outside_guarantor_name", customer.getOutside_guarantor_name());
                    mapChild.put("outside_guarantor_phone", customer.getOutside_guarantor_phone());
                    mapChild.put("outside_guarantor_relation", customer.getOutside_guarantor_relation());
                    mapChild.put("remaining_installments", customer.getRemainingInstallment());
                    mapChild.put("loan_due", customer.getMonthly_installment());
                    mapChild.put("nd_total_sales", customer.getNd_total_sales());
                    mapChild.put("active_inactive", "" + customer.getApplianceStatus());
                    mapChild.put("vle_name", customer.getVleName());
                    countTotal++;
                    mCustomerList.add(customer);
                    listChildData.put(customer.getApplianceId(), mapChild);
                    Log.d("mapChild", "name = " + mapChild);
                    tempIDS item = new tempIDS();
                    item.ID = customer.getApplianceId();
                    item.name = customer.getCustomerName();
                    item.vlename = customer.getDays();
                    ids.add(item);
                }
            }
            count.setText("Total Loan Customer: " + countTotal);
        }


        listDataHeader = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            listDataHeader.add(ids.get(i).ID);
        }
        // As in the other filtered mode, the search is limited to the customers kept by the days
        // test.
        Customer_search = mCustomerList;


        lvCustomerList.setAdapter(new ExpCustomerAdapter(getActivity(), listDataHeader, listChildData));
        Log.e("setupAdapter coustomer", "end ");
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Ascending order by customer name using String.compareTo, which is case-sensitive and puts
     * uppercase letters before lowercase. A null name throws NullPointerException.
     */
    public class IDSSortASC implements Comparator<tempIDS> {

        @Override
        public int compare(tempIDS lhs, tempIDS rhs) {
            return (lhs.name.compareTo(rhs.name));

        }
    }


    /**
     * Descending name order, obtained by swapping the operands of the ascending comparison.
     */
    public class IDSSortDEC implements Comparator<tempIDS> {

        @Override
        public int compare(tempIDS lhs, tempIDS rhs) {
            return (rhs.name.compareTo(lhs.name));

        }
    }

    /**
     * Ascending numeric order on the days string. For example, "-5", "10" and "2" sort as -5, 2,
     * 10, where plain string order would give "-5", "10", "2".
     */
    public class IDSSortASCnumber implements Comparator<tempIDS> {

        @Override
        public int compare(tempIDS lhs, tempIDS rhs) {
            // vlename holds the customer's days value
            int leftValue = Integer.parseInt(lhs.vlename);
            int rightValue = Integer.parseInt(rhs.vlename);
            // Explicit comparisons rather than subtraction, so values of opposite sign near the
            // int limits cannot overflow into the wrong sign.
            if (rightValue > leftValue) {
                return -1;
            } else if (rightValue < leftValue) {
                return 1;
            } else {
                return 0;
            }


        }
    }

    /**
     * Descending numeric order on the days string: the same comparisons as the ascending
     * comparator with the return signs reversed.
     */
    public class IDSSortDECnumber implements Comparator<tempIDS> {


        @Override
        public int compare(tempIDS lhs, tempIDS rhs) {
            // vlename holds the customer's days value
            int leftValue = Integer.parseInt(lhs.vlename);
            int rightValue = Integer.parseInt(rhs.vlename);
            // A larger right value returns 1, which puts the larger days value first; for example,
            // 2, -5 and 10 sort as 10, 2, -5.
            if (rightValue > leftValue) {
                return 1;
            } else if (rightValue < leftValue) {
                return -1;
            } else {
                return 0;
            }

        }
    }


}
