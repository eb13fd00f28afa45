/*
 * Shows one customer's loan and guarantor details in an expandable list, built from string
 * arguments passed in the fragment's Bundle. onCreateView inflates the layout and finds the
 * empty-state view, then initUI parses every argument into a Customer and adds it to Customers.
 * setupAdapter then turns each customer into a map from field key to display string, stored under
 * the customer's appliance id. It binds the ids as group headers, with the maps as their children,
 * to ExpCustomerTapAdapter.
 */
package com.lordanex.solarpaygo.solarpaygobijli.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.activity.AddValues;
import com.lordanex.solarpaygo.solarpaygobijli.adapter.ExpCustomerTapAdapter;
import com.lordanex.solarpaygo.solarpaygobijli.dao.CustomerDAO;
import com.lordanex.solarpaygo.solarpaygobijli.model.Customer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomerTapFragment extends Fragment {
    private ExpandableListView lvCustomerList;
    /**
     * Appliance id to that customer's field map; a later customer with the same appliance id
     * replaces the earlier entry.
     */
    private HashMap<Integer, HashMap<String, String>> listChildData;
    /**
     * Group keys for the adapter, copied from listChildData's key set, so their order follows
     * HashMap iteration rather than insertion.
     */
    private List<Integer> listDataHeader;
    private SharedPreferences pref = null;
    private LinearLayout lyt_not_found;

    AddValues addValues = AddValues.getInstance();
    /**
     * Customers to display; initUI appends the one built from the arguments.
     */
    List<Customer> Customers = new ArrayList<>();

    /**
     * Returns a fragment with no Bundle, but initUI reads getArguments() without a null check, so
     * callers must call setArguments before the view is created.
     */
    public static CustomerTapFragment newInstance() {
        return new CustomerTapFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_customer_tap, container, false);
        // Looked up before initUI runs because setupAdapter toggles it for the empty-list case.
        lyt_not_found = (LinearLayout) rootView.findViewById(R.id.lyt_not_found);
        initUI(rootView);
        return rootView;
    }

    private void initUI(View rootView) {
        // Keeps the soft keyboard hidden when this screen opens.
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        new CustomerDAO(getActivity());
        lvCustomerList = (ExpandableListView) rootView.findViewById(R.id.exlv_customer);
        // Both collections are recreated on each view creation, so addAll in setupAdapter starts
        // from an empty header list.
        listChildData = new HashMap<>();
        listDataHeader = new ArrayList<>();
        pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        Log.v("Namesss: ", getArguments().getString("appliance_id") + ", " + getArguments().getString("customer_phone"));
        Customer customertest = new Customer();

        // parseInt throws NumberFormatException when the argument is null or not a decimal
        // integer; the same holds for customer_id below.
        customertest.setApplianceId(Integer.parseInt(getArguments().getString("appliance_id")));
        customertest.setApplianceName(getArguments().getString("appliance_name"));
        customertest.setConsumerNo(getArguments().getString("consumer_number"));
        customertest.setCredit_rating(getArguments().getString("credit_rating"));
        customertest.setCustomerAddress(getArguments().getString("customer_address"));
        customertest.setCustomerId(Integer.parseInt(getArguments().getString("customer_id")));
        customertest.setCustomerName(getArguments().getString("customer_name"));
        customertest.setCustomerPhone(getArguments().getString("customer_phone"));
        customertest.setDays(getArguments().getString("days"));
        customertest.setFamily_guarantor_name(getArguments().getString("family_guarantor_name"));
        customertest.setFamily_guarantor_phone(getArguments().getString("family_guarantor_phone"));
        customertest.setFamily_guarantor_relation(getArguments().getString("family_guarantor_relation"));
        // The key is spelled "laon_paid" here and in setupAdapter, so the sender must use that
        // exact spelling.
        customertest.setLoanPaid(getArguments().getString("laon_paid"));
        customertest.setLoanOutstanding(getArguments().getString("loan_outstanding"));
        customertest.setNizamdost_name(getArguments().getString("nizamdost_name"));
        customertest.setNizamdost_phone_no(getArguments().getString("nizamdost_phone_no"));
        customertest.setOutside_guarantor_name(getArguments().getString("outside_guarantor_name"));
        customertest.setOutside_guarantor_phone(getArguments().getString("outside_guarantor_phone"));
        customertest.setOutside_guarantor_relation(getArguments().getString("outside_guarantor_relation"));
        customertest.setRemainingInstallment(getArguments().getString("remaining_installments"));

        Log.v("Namesss: ", customertest + "");
        Customers.add(customertest);
        // The list passed here always holds at least the customer just added, so the empty-state
        // branch only triggers for other callers.
        setupAdapter(Customers);
    }

    private void setupAdapter(List<Customer> customers) {
        Log.e("setupAdapter", "start");
        // The empty state is toggled only when the layout contains lyt_not_found; for an empty
        // list the method returns before any adapter is attached.
        if (lyt_not_found != null) {
            if (customers.size() == 0) {
                lyt_not_found.setVisibility(View.VISIBLE);
                return;
            } else {
                lyt_not_found.setVisibility(View.GONE);
            }
        }
        // Each customer becomes one child map; every value is a string, with ids converted through
        // String.valueOf.
        for (Customer customer : customers) {
            HashMap<String, String> mapChild = new HashMap<>();
            mapChild.put("customer_id", String.valueOf(customer.getCustomerId()));
            mapChild.put("days", customer.getDays());
            mapChild.put("appliance_id", String.valueOf(customer.getApplianceId()));
            mapChild.put("appliance_name", customer.getApplianceName());

            mapChild.put("customer_name", customer.getCustomerName());
            Log.v("customer ", "customer = " + customer.getCustomerName());
            mapChild.put("customer_phone", customer.getCustomerPhone());
            mapChild.put("customer_address", customer.getCustomerAddress());
            // initUI never sets a VLE name, ND total sales or monthly installment, so for its
            // customer these entries carry whatever Customer holds by default.
            mapChild.put("vle_name", customer.getVleName());
            mapChild.put("loan_outstanding", customer.getLoanOutstanding());
            mapChild.put("remaining_installments", customer.getRemainingInstallment());
            mapChild.put("laon_paid", customer.getLoanPaid());
            mapChild.put("consumer_number", customer.getConsumerNo());

            mapChild.put("credit_rating", customer.getCredit_rating());
            mapChild.put("nizamdost_name", customer.getNizamdost_name());
            mapChild.put("nd_total_sales", customer.getNd_total_sales());
            mapChild.put("nizamdost_phone_no", customer.getNizamdost_phone_no());
            mapChild.put("family_guarantor_name", customer.getFamily_guarantor_name());
            mapChild.put("family_guarantor_relation", customer.getFamily_guarantor_relation());
            mapChild.put("family_guarantor_phone", customer.getFamily_guarantor_phone());
            mapChild.put("outside_guarantor_name", customer.getOutside_guarantor_name());
            mapChild.put("outside_guarantor_relation", customer.getOutside_guarantor_relation());

            mapChild.put("outside_guarantor_phone", customer.getOutside_guarantor_phone());
            // The adapter sees the monthly installment under the key "loan_due".
            mapChild.put("loan_due", customer.getMonthly_installment());
            Log.v("Family_granter ", "Family_granter = " + customer.getFamily_guarantor_name());
            // Keyed by appliance id: two customers sharing id 7 leave a single entry, the one
            // processed last.
            listChildData.put(customer.getApplianceId(), mapChild);
        }


        // Headers come from the map keys, so there is one group per distinct appliance id.
        listDataHeader.addAll(listChildData.keySet());
        // The adapter gets both structures; each header is the key used to fetch that group's
        // child map.
        ExpCustomerTapAdapter expAdapter = new ExpCustomerTapAdapter(getActivity(), listDataHeader, listChildData);
        lvCustomerList.setAdapter(expAdapter);
        Log.e("setupAdapter", "end coustomer");
    }
}
