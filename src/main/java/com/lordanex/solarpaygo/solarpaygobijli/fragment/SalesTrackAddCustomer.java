/*
 * Builds a sales-tracking form that records a customer visit, either as a new entry or as an edit
 * of a stored record. The visit is sent to a server, kept on the device, or both. onCreateView
 * reads the stored language and any "update" map from the arguments, then init wires the spinners,
 * radio buttons and four buttons. Spinner listeners write into static strings such as status,
 * reason, sale item and payment method, which the Submit, Archive and Update handlers read after
 * validating the visible fields. Archive writes locally with "0"; Submit and Update write "1"
 * after a server success and, on some failure paths, "0".
 */
package com.lordanex.solarpaygo.solarpaygobijli.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.app.AppController;
import com.lordanex.solarpaygo.solarpaygobijli.db.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.model.NizamDost;
import com.lordanex.solarpaygo.solarpaygobijli.model.NizamDostForSpinner;
import com.lordanex.solarpaygo.solarpaygobijli.parser.DataParser;
import com.lordanex.solarpaygo.solarpaygobijli.support.SupportClass;
import com.lordanex.solarpaygo.solarpaygobijli.utils.KeyBoardHandler;
import com.lordanex.solarpaygo.solarpaygobijli.web.HttpJSONCaller;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity is closed with getActivity().finish() after Archive, Cancel and a completed
 * Update, so leaving the form ends the whole screen rather than popping a fragment.
 */
public class SalesTrackAddCustomer extends Fragment {

    View rootView;
    private SharedPreferences pref;
    /**
     * Singleton helper that clearFields uses to hide the soft keyboard after a reset.
     */
    KeyBoardHandler keyBoardHandler = KeyBoardHandler.getInstance();
    Spinner spinnerStatus, spinnerReason, spinnerSaleOnCash;
    DatabaseHelper databaseHelper;
    SupportClass supportClass;
    EditText customerName, customerAddress, customerPhone, custommerComment,
            otherReason, saleItemQuantity, customerCNIC, saleOnCashAmount;
    /**
     * These fields are static, so their values outlive any one instance of this fragment for as
     * long as the process runs. A new form starts with whatever the previous form left until a
     * listener or handler overwrites them.
     */
    static String name = "", status = "", nDID = "", nDName = "", cAddress = "", cNumber = "", comments = "";
    LinearLayout linearLayoutReasonSpinner, linearLayoutReasonEditText, saleOnCashLayout,linearLND;
    /**
     * reason_id holds the reason spinner position as text, from "1" to "11", or "" when no reason
     * applies. reason_value holds the reason label or, for position 11, the typed text. Both start
     * null until a status or reason listener first assigns them.
     */
    static String reason_id, reason_value;
    /**
     * Set once per save from timeFormate; the same value goes into the request body and the local
     * record.
     */
    static String timeStamp;
    Date date;
    SimpleDateFormat timeFormate;
    Button btnSubmit, btnArchive, btnCancel, btnUpdate;
    /**
     * Edit-mode record read from the "update" argument. The keys read include cName, cAddress,
     * customerNumber, activity_id, comments, nDID, nDName, id, reason_id, reason_value,
     * consumerNo, payment_method and the soc_ fields.
     */
    HashMap<String, String> mHMap;
    /**
     * A non-null bundle means the fragment was opened with arguments, which makes init choose edit
     * mode. Handlers set it back to null once an edit has been saved.
     */
    Bundle bundle = null;
    ProgressDialog progressDialog;
    static String activity_id;
    RadioGroup radioGroup;
    /**
     * saleOnCashID holds the item spinner position as text; validation treats "0" or "" as no item
     * chosen. saleOnCashValue is the matching label and is sent as applianceName.
     */
    static String saleOnCashID = "", saleOnCashValue = "", saleQuantity = "";
    static String tvCustomerCNIC = "";
    RadioButton rCash,rWallet;
    static String tvConsumerNumber = "";
    /**
     * Set to "Cash" or "MobileWallet" by the radio group, by the edit-mode restore or by the
     * handlers at save time. It is emptied when the sale-on-cash block is hidden at save time.
     */
    static String paymentMethod="";
    static String tvSaleOnCashAmount;
    HttpJSONCaller httpJSONCaller;
    String language;
    Spinner spinnerND;
    /**
     * Adapter data for spinnerND. Index 0 is a placeholder with id "0", which validation rejects;
     * one entry per nizamDost item follows, in list order.
     */
    ArrayList<NizamDostForSpinner> ids;
    List<NizamDost> nizamDost;
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. The mode
     * is chosen through getArguments instead of constructor parameters.
     */
    public SalesTrackAddCustomer() {
        // Required empty public constructor
    }

    /**
     * Creates an instance without arguments, so getArguments stays null and init builds the
     * new-entry form with Submit and the name spinner in use.
     */
    public static SalesTrackAddCustomer newInstance() {
        SalesTrackAddCustomer fragment = new SalesTrackAddCustomer();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
         // The shared caller is used only for the sale-on-cash requests; the tracking requests go
         // through the AppController Volley queue.
         httpJSONCaller = HttpJSONCaller.getInstance();
        pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Any stored value other than exactly "en" selects the _ur layout here and the _ur reason
        // list and reason error string in init and the handlers.
        language = pref.getString("Language","en");
        // Inflate the layout for this fragment
        if(language.equals("en")){
            rootView = inflater.inflate(R.layout.sales_track_customer_form, container, false);
        }else{
            rootView = inflater.inflate(R.layout.sales_track_customer_form_ur, container, false);
        }
        databaseHelper = new DatabaseHelper(getContext());
        // Sets the requested orientation on the host activity itself, so portrait stays in force
        // for that activity while this form is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The pattern produces local-time stamps of 19 characters, using the device's default time
        // zone and locale.
        timeFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // When the fragment has no arguments, getArguments returns null and the getSerializable
        // call throws. The empty catch then leaves bundle null and mHMap as an empty map, which
        // init reads as new-entry mode.
        try {
            mHMap = new HashMap<>();
            bundle = getArguments();
            // A value that is not a HashMap makes the cast throw ClassCastException, which the
            // same catch absorbs, leaving the empty map.
            if (bundle.getSerializable("update") != null) {
                mHMap = (HashMap<String, String>) bundle.getSerializable("update");
            }
        } catch (Exception e) {

        }
        // init must run after rootView, language, bundle and mHMap are set, because it reads all
        // four.
        init(rootView);
        return rootView;
    }

    /**
     * Binds the views, fills the status and name spinners and registers the listeners. Depending
     * on bundle, it either restores an edit record (showing Update and hiding Submit and the name
     * spinner) or wires the name spinner and Submit. Archive, Update and Cancel listeners are
     * registered in both modes.
     */
    void init(View view) {
        spinnerND = (Spinner) view.findViewById(R.id.spinnerNDSales);
        spinnerStatus = (Spinner) view.findViewById(R.id.spinnerCLSles);
        spinnerSaleOnCash = (Spinner) view.findViewById(R.id.spinnerSaleOnCash);
        spinnerReason = (Spinner) view.findViewById(R.id.spinnerNIReason);
        customerName = (EditText) view.findViewById(R.id.editTextCustomerNameSales);
        customerAddress = (EditText) view.findViewById(R.id.editTextCustomerUCSales);
        customerPhone = (EditText) view.findViewById(R.id.editTextConsumerNumberSales);
        otherReason = (EditText) view.findViewById(R.id.editTextReason);
        custommerComment = (EditText) view.findViewById(R.id.editTextCommentsSales);
        saleItemQuantity = (EditText) view.findViewById(R.id.editTextQuantity);
        customerCNIC = (EditText) view.findViewById(R.id.editTextCustomerCNIC);
        saleOnCashAmount = (EditText) view.findViewById(R.id.editTextSaleAmount);
        linearLND = (LinearLayout)view.findViewById(R.id.ndSpinnerLinearLayout);
        saleOnCashLayout = (LinearLayout) view.findViewById(R.id.saleOnCashLayout);
        linearLayoutReasonSpinner = (LinearLayout) view.findViewById(R.id.reasonSpinnerLinearLayout);
        linearLayoutReasonEditText = (LinearLayout) view.findViewById(R.id.linearLayoutReasonEditT);
        btnSubmit = (Button) view.findViewById(R.id.buttonSubmitSales);
        btnArchive = (Button) view.findViewById(R.id.buttonArchiveSales);
        btnUpdate = (Button) view.findViewById(R.id.buttonUpdateSales);
        btnCancel = (Button) view.findViewById(R.id.buttonCancelSales);
        radioGroup = (RadioGroup)view.findViewById(R.id.pmGroup);
        rCash = (RadioButton) view.findViewById(R.id.radio_cash);
        rWallet = (RadioButton) view.findViewById(R.id.radio_wallet);
        // The status listener reads these labels by text ("not interested") and by position (6),
        // and validation compares against "Select Status". Reordering or renaming entries
        // therefore changes which blocks appear and what is sent as activity_status.
        final String[] cLS = getResources().getStringArray(R.array.salestrack);
        final String[] saleOnCashList = getResources().getStringArray(R.array.sale_on_cash_items);
        // reasonList is indexed by the reason spinner's position, so it needs at least as many
        // entries as that spinner shows. The spinner's own entries are not set from this array
        // here.
        final String[] reasonList;
        if(language.equals("en")){
            reasonList = getResources().getStringArray(R.array.not_interested);
        }else{
            reasonList = getResources().getStringArray(R.array.not_interested_ur);
        }
        supportClass = new SupportClass(getContext());
        // Loads the name list through DataParser, using a query string built from the stored
        // userId (default "0") and userType (default "N/A") plus the key "nizamdost". The list is
        // iterated directly below to build ids.
        nizamDost = DataParser.getNizamDostInfoFromPref("action=nizamdost&userId="+pref.getString("userId","0")+"&userType="+pref.getString("userType","N/A"),"nizamdost");
        ids = new ArrayList<>();
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, cLS);
        // Placeholder whose id "0" makes Submit and Archive validation fail until a real name is
        // picked.
        NizamDostForSpinner nD = new NizamDostForSpinner("0","Select Name");
        ids.add(nD);
        for(NizamDost nd : nizamDost){
            NizamDostForSpinner nD1 = new NizamDostForSpinner(nd.getId(),nd.getNizamDost_name());
            ids.add(nD1);
        }
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerStatus.setAdapter(arrayAdapter);

        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Fires after the first layout and on every selection, including programmatic ones
                // from setSelection in edit mode and in clearFields. status and activity_id
                // therefore always follow what the spinner shows.
                status = cLS[i];
                // activity_id is the position as text, so position 6 gives "6". It is sent as
                // activity_status, stored locally and later restored with
                // setSelection(Integer.parseInt(...)).
                activity_id = "" + i;
                // Only a label equal to "not interested", ignoring case, reveals the reason
                // spinner. Any other status hides both reason views, resets the reason spinner and
                // empties both reason values, so an earlier reason is not carried into another
                // status.
                if (status.equalsIgnoreCase("not interested")) {
                    linearLayoutReasonSpinner.setVisibility(View.VISIBLE);
                } else {
                    linearLayoutReasonSpinner.setVisibility(View.GONE);
                    linearLayoutReasonEditText.setVisibility(View.GONE);
                    spinnerReason.setSelection(0);
                    reason_id = "";
                    reason_value = "";
                }
                // Position 6 shows the sale-on-cash block. The handlers decide on that layout's
                // visibility, not on activity_id, both for the extra checks and for which request
                // to send.
                if (activity_id.equalsIgnoreCase("6")) {
                    saleOnCashLayout.setVisibility(View.VISIBLE);
                } else {
                    saleOnCashLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Falls back to the first status when the selection disappears, so status and
                // activity_id get reassigned through onItemSelected.
                adapterView.setSelection(0);
            }
        });
        spinnerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 1 to 10 set reason_id to the position; position 0 and positions above
                // 11 leave it unchanged here. For example, position 3 gives reason_id "3" and
                // reason_value reasonList[3].
                if (position != 0) {
                    if(position<11){
                        reason_id = ""+position;
                    }
                }
                reason_value = reasonList[position];
                linearLayoutReasonEditText.setVisibility(View.GONE);
                // Position 11 reveals the free-text field. When the form is saved, reason_value is
                // replaced by the typed text while that field is visible.
                if (position == 11) {
                    linearLayoutReasonEditText.setVisibility(View.VISIBLE);
                    reason_id = ""+position;
                    reason_value = reasonList[position];
                }
                // Position 0 empties both reason values, which validation reads as no reason
                // chosen while the reason spinner is visible.
                if (position == 0){
                    reason_id = "";
                    reason_value = "";
                    linearLayoutReasonEditText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerSaleOnCash.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored as text, so position 0 stays "0" and validation reads it
                // as no item chosen.
                saleOnCashID = ""+position;
                saleOnCashValue = saleOnCashList[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Keeps paymentMethod in step with the checked button. The save paths read
                // rCash.isChecked() again, so this value mainly matters between saves.
                switch (checkedId){
                    case R.id.radio_cash:
                        paymentMethod = "Cash";
                        break;
                    case R.id.radio_wallet:
                        paymentMethod = "MobileWallet";
                        break;
                }
            }
        });
        saleItemQuantity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the field's normal touch handling, such as focus and cursor
                // placement, still runs.
                return false;
            }
        });

        // Edit mode. The name spinner is hidden because nDID and nDName are taken from the stored
        // record, and Update replaces Submit.
        if (bundle != null) {
            btnUpdate.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.GONE);
            linearLND.setVisibility(View.GONE);
            customerName.setText(mHMap.get("cName"));
            customerAddress.setText(mHMap.get("cAddress"));
            cNumber = mHMap.get("customerNumber");
            // Drops the first two characters, which are the "92" prefix added when saving. For
            // example, "921234567890" becomes "1234567890", and Update adds "92" back.
            cNumber = cNumber.substring(2);
            customerPhone.setText(cNumber);
            // setSelection only queues the change. The status listener fires later and then sets
            // status, activity_id and the layout visibility the handlers check.
            int mID = Integer.parseInt(mHMap.get("activity_id"));
            spinnerStatus.setSelection(mID);
            custommerComment.setText(mHMap.get("comments"));
            nDID = mHMap.get("nDID");
            nDName = mHMap.get("nDName");
            // Stored status 5 restores the reason. reason_id must parse as an int for
            // setSelection, and reason_value is also written into the free-text field.
            if (mID == 5) {
                reason_id = mHMap.get("reason_id");
                reason_value = mHMap.get("reason_value");
                spinnerReason.setSelection(Integer.parseInt(reason_id));
                otherReason.setText(reason_value);
            } else if(mID == 6){
                saleOnCashID = mHMap.get("soc_id");
                saleOnCashValue = mHMap.get("soc_value");
                saleQuantity = mHMap.get("soc_quantity");
                tvCustomerCNIC = mHMap.get("soc_cnic");
                tvSaleOnCashAmount = mHMap.get("soc_amount");
                tvConsumerNumber = mHMap.get("consumerNo");
                paymentMethod = mHMap.get("payment_method");
                if(paymentMethod.equals("Cash")){
                    rCash.setChecked(true);
                }else if(paymentMethod.equals("MobileWallet")){
                    rWallet.setChecked(true);
                }
                spinnerSaleOnCash.setSelection(Integer.parseInt(saleOnCashID));
                saleItemQuantity.setText(saleQuantity);
                customerCNIC.setText(tvCustomerCNIC);
                saleOnCashAmount.setText(tvSaleOnCashAmount);
            }
        }else{

            // Only new-entry mode gives the name spinner an adapter and installs the Submit
            // handler.
            ArrayAdapter<NizamDostForSpinner> dataAdapter = new ArrayAdapter<NizamDostForSpinner>(getContext(), android.R.layout.simple_spinner_item, ids);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerND.setAdapter(dataAdapter);
            spinnerND.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Index 0 yields nDID "0", which keeps validation failing until a real name is
                    // chosen.
                    nDID = ids.get(i).getnDID();
                    nDName = ids.get(i).getnDName();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both numbers default to 0 and are parsed only when the sale-on-cash block is
                    // visible and the field is not empty. The else branch also runs when the block
                    // is hidden and then sets the error on those hidden fields. parseInt throws
                    // NumberFormatException for text outside the int range.
                    int saleItemQuantityInt = 0;
                    int saleAmountInt = 0;
                    if (saleOnCashLayout.getVisibility() == View.VISIBLE&&saleItemQuantity.getText().length()>0) {
                        saleItemQuantityInt = Integer.parseInt(saleItemQuantity.getText().toString());
                    }else{
                        saleItemQuantity.setError(getString(R.string.error_item_must_be_greater_than_zero));
                    }
                    if (saleOnCashLayout.getVisibility() == View.VISIBLE&&saleOnCashAmount.getText().length()>0) {
                        saleAmountInt = Integer.parseInt(saleOnCashAmount.getText().toString());
                    }else{
                        saleOnCashAmount.setError(getString(R.string.error_amount_must_be_greater_than_zero));
                    }
                    boolean saleOnCash = false;
                    // saleOnCash is true when the visible block lacks an item, a quantity above 0,
                    // an amount above 0 or a CNIC of at least 13 characters. For example, item
                    // "2", quantity 1, amount 500 and a 12-character CNIC still fail on the CNIC.
                    if (saleOnCashLayout.getVisibility() == View.VISIBLE) {
                        saleOnCash = (saleOnCashID.equals("0") | saleOnCashID.equals("")|saleItemQuantityInt<= 0 |saleItemQuantity.getText().length() == 0 | saleAmountInt <= 0 |saleOnCashAmount.getText().length() == 0) | (customerCNIC.getText().length()< 13);
                    }
                    // Because | binds tighter than &&, this reads as visible && (reason_id is "0"
                    // or ""), with saleOnCash ORed in afterwards. | does not short-circuit, so
                    // every operand is evaluated.
                    boolean other_reason = (linearLayoutReasonSpinner.getVisibility() == View.VISIBLE &&
                            reason_id.equals("0")|reason_id.equals("")) | saleOnCash;
                    // Adds two more failure cases: an empty free-text reason while that field is
                    // shown, and the placeholder name with id "0".
                    boolean reason = (linearLayoutReasonEditText.getVisibility() == View.VISIBLE &&
                            otherReason.getText().length() == 0) | other_reason | nDID.equalsIgnoreCase("0");
                    // The phone fails below 10 characters, which also covers an empty field; name
                    // and address only need to be non-empty.
                    boolean rEditText = status.equalsIgnoreCase("Select Status") | reason | customerName.getText().toString().length() == 0 | customerAddress.getText().toString().length() == 0 | (customerPhone.getText().toString().length() == 0 | customerPhone.getText().toString().length() < 10);
                    // On failure, every offending field is marked at once rather than stopping at
                    // the first. On success, data is sent only when a network is reported.
                    if (custommerComment.getText().toString().length() == 0 | rEditText) {
                        if(linearLayoutReasonSpinner.getVisibility() == View.VISIBLE &&reason_id.equals("0")|reason_id.equals("")){
                            if(language.equals("en")){
                                setSpinnerError(spinnerReason,getString(R.string.select_reason));
                            }else{
                                setSpinnerError(spinnerReason,getString(R.string.select_reason_ur));
                            }
                        }
                        if (linearLayoutReasonEditText.getVisibility() == View.VISIBLE &&
                                otherReason.getText().length() == 0) {
                            otherReason.setError("Reason is required");
                        }
                        // Same precedence as above: visible && (item id "0" or "").
                        if(saleOnCashLayout.getVisibility() == View.VISIBLE && saleOnCashID.equals("0")|saleOnCashID.equals("")){
                            setSpinnerError(spinnerSaleOnCash,getString(R.string.select_item));
                        }
                        if (saleOnCashLayout.getVisibility() == View.VISIBLE &&(saleItemQuantityInt <= 0|saleItemQuantity.getText().toString().length()==0)) {
                            saleItemQuantity.setError(getString(R.string.error_item_must_be_greater_than_zero));
                        }
                        if (saleOnCashLayout.getVisibility() == View.VISIBLE &&(customerCNIC.getText().toString().length()<13)) {
                            customerCNIC.setError(getString(R.string.error_customer_cnic));
                        }
                        // This marker tests saleAmountInt == 0, while the saleOnCash flag above
                        // also rejects negative amounts.
                        if (saleOnCashLayout.getVisibility() == View.VISIBLE &&(saleAmountInt==0|saleOnCashAmount.getText().toString().length()==0)) {
                            saleOnCashAmount.setError(getString(R.string.error_amount_must_be_greater_than_zero)+" or no empty allowed");
                        }
                        if(status.equalsIgnoreCase("Select Status")){
                            setSpinnerError(spinnerStatus, "Select Status");
                        }
                        if (nDID.equalsIgnoreCase("0")){
                            setSpinnerError(spinnerND, "Select Name");
                        }
                        if (customerName.getText().toString().length() == 0) {
                            customerName.setError("Name is required!");
                        }
                        if (customerAddress.getText().toString().length() == 0) {
                            customerAddress.setError("Address is required!");
                        }
                        if (customerPhone.getText().toString().length() == 0 | customerPhone.getText().toString().length() < 10) {
                            customerPhone.setError("Customer Number is required!");
                        }
                        if (custommerComment.getText().toString().length() == 0) {
                            custommerComment.setError("Comments is required!");
                        }
                    } else {
                        // With no network reported, only a toast is shown: nothing is sent or
                        // stored, and the form keeps its input.
                        if (supportClass.isNetworkAvailable()) {
                            name = customerName.getText().toString();
                            cAddress = customerAddress.getText().toString();
                            cNumber = customerPhone.getText().toString();
                            comments = custommerComment.getText().toString();
                            // Clears a reason left over from an earlier status whenever the reason
                            // spinner is hidden.
                            if(linearLayoutReasonSpinner.getVisibility()!=View.VISIBLE){
                                reason_id = "";
                                reason_value = "";
                            }
                            // While the free-text field is visible (reason position 11), the typed
                            // text replaces the label as reason_value.
                            if (linearLayoutReasonEditText.getVisibility() == View.VISIBLE) {
                                reason_value = otherReason.getText().toString();
                            }
                            // With the block hidden, every sale-on-cash value is emptied so the
                            // local record carries no stale sale data from an earlier form.
                            if (saleOnCashLayout.getVisibility() != View.VISIBLE){
                                saleOnCashID = "";
                                saleOnCashValue = "";
                                saleQuantity = "";
                                tvCustomerCNIC = "";
                                tvSaleOnCashAmount = "";
                                tvConsumerNumber = "";
                                paymentMethod = "";
                            }
                            if (saleOnCashLayout.getVisibility() == View.VISIBLE) {
                                saleQuantity = saleItemQuantity.getText().toString();
                                tvCustomerCNIC = customerCNIC.getText().toString();
                                tvSaleOnCashAmount = saleOnCashAmount.getText().toString();
                                if (rCash.isChecked()) {
                                    paymentMethod = "Cash";
                                } else{
                                    paymentMethod = "MobileWallet";
                                }
                                // Consumer number is the CNIC followed by a two-digit random suffix
                                Random rand = new Random();
                                // nextInt(99) returns 0 to 98. A one-digit value is padded with
                                // '0': m=7 appends "07" and m=42 appends "42". Because the left
                                // operand is a String, '0' is appended as text rather than added
                                // as a number.
                                int m = rand.nextInt(99);
                                String cn = ""+m;
                                if(cn.length()==1){
                                    tvConsumerNumber = tvCustomerCNIC+'0'+m;
                                }else{
                                    tvConsumerNumber = tvCustomerCNIC+m;
                                }
                            }
                            // This modal dialog stays up until one of the response or error
                            // listeners dismisses it.
                            progressDialog = ProgressDialog.show(getContext(), "Please Wait", "Uploading data..");
                            date = new Date();
                            // One timestamp per send, shared by the request body and the local
                            // record.
                            timeStamp = timeFormate.format(date.getTime());
                            Log.e("Time Stamp", "" + timeStamp);
                            // With the block hidden, the tracking JSON goes through Volley. With
                            // the block visible, the sale-on-cash JSON goes through
                            // httpJSONCaller.
                            if (saleOnCashLayout.getVisibility() != View.VISIBLE) {
                                try {
                                    RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
                                    JSONObject jsonBody = new JSONObject();
                                    jsonBody.put("userType", pref.getString("userType", ""));
                                    jsonBody.put("userId", pref.getString("userId", ""));
                                    jsonBody.put("activity_status", activity_id);
                                    jsonBody.put("customer_name", name.trim());
                                    jsonBody.put("customer_address", cAddress.trim());
                                    jsonBody.put("phone", "92"+cNumber.trim());
                                    // On this path cnic is always sent empty, and phone gets the
                                    // "92" prefix.
                                    jsonBody.put("cnic", "");
                                    jsonBody.put("comments", comments.trim());
                                    jsonBody.put("salesman_id", nDID.trim());
                                    jsonBody.put("activity_date", timeStamp);
                                    jsonBody.put("reason_id", reason_id);
                                    jsonBody.put("reason_value", reason_value);
                                    final String requestBody = jsonBody.toString();
                                    // POST with the body and parsing overridden below, so
                                    // onResponse receives the HTTP status code as text rather than
                                    // the reply body.
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://sales.example/EnergyProject/rest/FoTracking/insertFoSalesTracking", new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            Log.e("MSG", response.toString());
                                            progressDialog.dismiss();
                                            // Only "200" counts as success. Any other code that
                                            // reaches this listener shows the failure toast,
                                            // stores nothing and keeps the input.
                                            if(response.equals("200")){
                                                // Success adds the local row with "1". The error
                                                // listener adds the same fields with "0", so the
                                                // visit is kept on the device even when the request
                                                // fails.
                                                databaseHelper.addSalesTrack(pref.getString("userId", "0"), activity_id, nDID.trim(), cAddress.trim(),
                                                        "92"+cNumber.trim(), comments.trim(), status.trim(), "1", nDName, name, timeStamp,
                                                        pref.getString("userType",""),reason_id,reason_value,saleOnCashID,saleOnCashValue,
                                                        saleQuantity,tvCustomerCNIC,tvSaleOnCashAmount,tvConsumerNumber,paymentMethod);
                                                clearFields();
                                                Toast.makeText(getContext(), "Data uploaded successfully.", Toast.LENGTH_SHORT).show();
                                                Log.e("Request", "" + response);
                                            }else{
                                                Toast.makeText(getContext(), "Data uploading failed!.", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            // On a network error the record is stored locally with
                                            // "0", the form is cleared, and the fragment stays
                                            // open for the next entry.
                                            databaseHelper.addSalesTrack(pref.getString("userId", "0"), activity_id, nDID.trim(), cAddress.trim(),
                                                    "92"+cNumber.trim(), comments.trim(), status.trim(), "0", nDName, name, timeStamp,
                                                    pref.getString("userType",""),reason_id,reason_value,saleOnCashID,saleOnCashValue,
                                                    saleQuantity,tvCustomerCNIC,tvSaleOnCashAmount,tvConsumerNumber,paymentMethod);
                                            Log.e("Sales", "" + error);
                                            clearFields();
                                            progressDialog.dismiss();
                                            Toast.makeText(getContext(), "Data uploading failed.", Toast.LENGTH_SHORT).show();
                                        }
                                    }) {
                                        @Override
                                        public String getBodyContentType() {
                                            // Declares the body as UTF-8 JSON so it matches the
                                            // bytes produced by getBody.
                                            return "application/json; charset=utf-8";
                                        }

                                        @Override
                                        public byte[] getBody() throws AuthFailureError {
                                            try {
                                                Log.e("Json Body", "" + requestBody);
                                                // Encodes the JSON as UTF-8. If that encoding were
                                                // unavailable, null is returned and the request is
                                                // sent without a body.
                                                return requestBody == null ? null : requestBody.getBytes("utf-8");
                                            } catch (UnsupportedEncodingException uee) {
                                                VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                                                return null;
                                            }
                                        }

                                        @Override
                                        protected Response<String> parseNetworkResponse(NetworkResponse response) {
                                            String responseString = "";
                                            if (response != null) {
                                                // Replaces the reply with its numeric status code,
                                                // so 200 becomes "200" for onResponse; a null
                                                // response gives "".
                                                responseString = String.valueOf(response.statusCode);
                                                // can get more details such as response.headers
                                            }
                                            return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
                                        }
                                    };
                                    // 10,000 ms initial timeout, one retry, backoff multiplier
                                    // 1.0.
                                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                                            10000,
                                            1,
                                            1.0f));

                                    // The request runs asynchronously: the click handler returns
                                    // at once and the listeners run later on the main thread.
                                    requestQueue.add(stringRequest);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }else if(saleOnCashLayout.getVisibility() == View.VISIBLE){

                                try{
                                    // The sale-on-cash body uses its own key names (FoId, NdId,
                                    // customerPhone, CustomerCnic) and sends City, gsmNumber and
                                    // imeiNumber as empty strings.
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("userType",pref.getString("userType",""));
                                    jsonObject.put("FoId", pref.getString("userId", ""));
                                    jsonObject.put("activity_status", activity_id);
                                    jsonObject.put("customerName", name.trim());
                                    jsonObject.put("customerAddress", cAddress.trim());
                                    jsonObject.put("customerPhone", "92" + cNumber.trim());
                                    jsonObject.put("comments", comments.trim());
                                    jsonObject.put("NdId", nDID.trim());
                                    jsonObject.put("activity_date", timeStamp);
                                    jsonObject.put("soc_id",saleOnCashID);
                                    jsonObject.put("applianceName",saleOnCashValue);
                                    jsonObject.put("soc_quantity",saleQuantity);
                                    jsonObject.put("CustomerCnic",tvCustomerCNIC);
                                    jsonObject.put("appliancePrice",tvSaleOnCashAmount);
                                    jsonObject.put("City","");
                                    jsonObject.put("consumerNo", tvConsumerNumber);
                                    jsonObject.put("payment_method", paymentMethod);
                                    jsonObject.put("gsmNumber", "");
                                    jsonObject.put("imeiNumber", "");
                                    httpJSONCaller.HttpJSONCaller("https://sales.example/EnergyProject/rest/SaleOnCashController/saleOnCash",jsonObject,new Response.Listener(){
                                        @Override
                                        public void onResponse(Object response){
                                            progressDialog.dismiss();
                                            try {
                                                JSONObject jResponse = new JSONObject(response.toString());
                                                // Success is judged by the presence of a "success"
                                                // key, not by its value. A reply that is not JSON
                                                // throws JSONException, which is swallowed after the
                                                // dialog has already been dismissed.
                                                if(jResponse.has("success")){
                                                    databaseHelper.addSalesTrack(pref.getString("userId", "0"), activity_id, nDID.trim(), cAddress.trim(),
                                                            "92"+cNumber.trim(), comments.trim(), status.trim(), "1", nDName, name, timeStamp,
                                                            pref.getString("userType",""),reason_id,reason_value,saleOnCashID,saleOnCashValue,
                                                            saleQuantity,tvCustomerCNIC,tvSaleOnCashAmount,tvConsumerNumber,paymentMethod);
                                                    clearFields();
                                                    Toast.makeText(getContext(), "Data uploaded successfully.", Toast.LENGTH_SHORT).show();
                                                    Log.e("Request", "" + response);
                                                }else{
                                                    Toast.makeText(getContext(), "Data uploading failed!.", Toast.LENGTH_SHORT).show();
                                                }
                                            }catch (JSONException e){

                                            }
                                        }
                                    },new Response.ErrorListener(){
                                        // Unlike the tracking path, an error here only shows a
                                        // toast: nothing is written locally and the form keeps its
                                        // input for another try.
                                        @Override
                                        public void onErrorResponse(VolleyError error){
                                            progressDialog.dismiss();
                                            Toast.makeText(getContext(), "Data uploading failed!.", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }catch (JSONException e){

                                }

                            }
                        } else {
                            // No network: only a toast, with no local copy of the form.
                            Toast.makeText(getContext(), "Internet connection not found!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
        // Archive stores the form locally in both modes without any network call, then closes the
        // host activity.
        btnArchive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int saleItemQuantityInt = 0;
                int saleAmountInt = 0;
                if (saleOnCashLayout.getVisibility() == View.VISIBLE&&saleItemQuantity.getText().length()>0) {
                    saleItemQuantityInt = Integer.parseInt(saleItemQuantity.getText().toString());
                }else{
                    saleItemQuantity.setError(getString(R.string.error_item_must_be_greater_than_zero));
                }
                if (saleOnCashLayout.getVisibility() == View.VISIBLE&&saleOnCashAmount.getText().length()>0) {
                    saleAmountInt = Integer.parseInt(saleOnCashAmount.getText().toString());
                }else{
                    saleOnCashAmount.setError(getString(R.string.error_amount_must_be_greater_than_zero));
                }
                boolean saleOnCash = false;
                if (saleOnCashLayout.getVisibility() == View.VISIBLE) {
                    saleOnCash = (saleOnCashID.equals("0") | saleOnCashID.equals("")|saleItemQuantityInt<= 0 |saleItemQuantity.getText().length() == 0 | saleAmountInt <= 0 |saleOnCashAmount.getText().length() == 0) | (customerCNIC.getText().length()< 13);
                }
                boolean other_reason = (linearLayoutReasonSpinner.getVisibility() == View.VISIBLE &&
                        reason_id.equals("0")|reason_id.equals("")) | saleOnCash;
                // Same checks as Submit, with the status placeholder also folded into reason.
                // rEditText checks the status again, so the result is the same as Submit's.
                boolean reason = (linearLayoutReasonEditText.getVisibility() == View.VISIBLE &&
                        otherReason.getText().length() == 0) | other_reason |nDID.equalsIgnoreCase("0") | status.equalsIgnoreCase("Select Status");
                boolean rEditText = status.equalsIgnoreCase("Select Status") | reason | customerName.getText().toString().length() == 0 | customerAddress.getText().toString().length() == 0 | (customerPhone.getText().toString().length() == 0 | customerPhone.getText().toString().length() < 10);
                if (custommerComment.getText().toString().length() == 0 | rEditText) {
                    if(linearLayoutReasonSpinner.getVisibility() == View.VISIBLE &&reason_id.equals("0")|reason_id.equals("")){
                        if(language.equals("en")){
                            setSpinnerError(spinnerReason,getString(R.string.select_reason));
                        }else{
                            setSpinnerError(spinnerReason,getString(R.string.select_reason_ur));
                        }
                    }
                    if (linearLayoutReasonEditText.getVisibility() == View.VISIBLE &&
                            otherReason.getText().length() == 0) {
                        otherReason.setError("Reason is required");
                    }
                    if(saleOnCashLayout.getVisibility() == View.VISIBLE && saleOnCashID.equals("0")|saleOnCashID.equals("")){
                        setSpinnerError(spinnerSaleOnCash,getString(R.string.select_item));
                    }
                    if (saleOnCashLayout.getVisibility() == View.VISIBLE &&(saleItemQuantityInt <= 0|saleItemQuantity.getText().toString().length()==0)) {
                        saleItemQuantity.setError(getString(R.string.error_item_must_be_greater_than_zero));
                    }
                    if (saleOnCashLayout.getVisibility() == View.VISIBLE &&(customerCNIC.getText().toString().length()<13)) {
                        customerCNIC.setError(getString(R.string.error_customer_cnic));
                    }
                    if (saleOnCashLayout.getVisibility() == View.VISIBLE &&(saleAmountInt<=0|saleOnCashAmount.getText().toString().length()==0)) {
                        saleOnCashAmount.setError(getString(R.string.error_amount_must_be_greater_than_zero));
                    }
                    if(status.equalsIgnoreCase("Select Status")){
                        setSpinnerError(spinnerStatus, "Select Status");
                    }
                    if (nDID.equalsIgnoreCase("0")){
                        setSpinnerError(spinnerND, "Select Name");
                    }
                    if (customerName.getText().toString().length() == 0) {
                        customerName.setError("Name is required!");
                    }
                    if (customerAddress.getText().toString().length() == 0) {
                        customerAddress.setError("Address is required!");
                    }
                    if (customerPhone.getText().toString().length() == 0 | customerPhone.getText().toString().length() < 10) {
                        customerPhone.setError("Customer Number is required!");
                    }
                    if (custommerComment.getText().toString().length() == 0) {
                        custommerComment.setError("Comments is required!");
                    }
                } else {
                    name = customerName.getText().toString();
                    cAddress = customerAddress.getText().toString();
                    cNumber = customerPhone.getText().toString();
                    comments = custommerComment.getText().toString();
                    date = new Date();
                    // The timestamp is taken here, before the reason and sale values are settled,
                    // and is stored with the row.
                    timeStamp = timeFormate.format(date.getTime());
                    if(linearLayoutReasonSpinner.getVisibility()!=View.VISIBLE){
                        reason_id = "";
                        reason_value = "";
                    }
                    if (linearLayoutReasonEditText.getVisibility() == View.VISIBLE) {
                        reason_value = otherReason.getText().toString();
                    }
                    if (saleOnCashLayout.getVisibility() != View.VISIBLE){
                        saleOnCashID = "";
                        saleOnCashValue = "";
                        saleQuantity = "";
                        tvCustomerCNIC = "";
                        paymentMethod = "";
                        tvSaleOnCashAmount = "";
                        tvConsumerNumber = "";
                    }else if (saleOnCashLayout.getVisibility() == View.VISIBLE) {
                        saleQuantity = saleItemQuantity.getText().toString();
                        tvCustomerCNIC = customerCNIC.getText().toString();
                        tvSaleOnCashAmount = saleOnCashAmount.getText().toString();
                        Random rand = new Random();
                        int m = rand.nextInt(99);
                        String cn = ""+m;
                        if(cn.length()==1){
                            tvConsumerNumber = tvCustomerCNIC+'0'+m;
                        }else{
                            tvConsumerNumber = tvCustomerCNIC+m;
                        }
                        if (rCash.isChecked()) {
                            paymentMethod = "Cash";
                        } else{
                            paymentMethod = "MobileWallet";
                        }
                    }
                    // A new entry adds a row with "0". Edit mode updates the row whose key is
                    // mHMap's "id", also with "0".
                    if (bundle == null) {
                        databaseHelper.addSalesTrack(pref.getString("userId","0"), activity_id, nDID.trim(), cAddress.trim(),
                                "92"+cNumber.trim(), comments.trim(), status.trim(), "0", nDName, name, timeStamp,
                                pref.getString("userType",""),reason_id,reason_value,saleOnCashID,saleOnCashValue,
                                saleQuantity,tvCustomerCNIC,tvSaleOnCashAmount,tvConsumerNumber,paymentMethod);
                    } else {
                        // Unlike addSalesTrack, comments and status are passed here without
                        // trimming.
                        databaseHelper.updateSalesTrackForm(mHMap.get("id"), activity_id, cAddress.trim(),
                                "92"+cNumber.trim(), comments, status, "0", name, timeStamp,
                                reason_id,reason_value,saleOnCashID,saleOnCashValue,saleQuantity,tvCustomerCNIC,tvSaleOnCashAmount,tvConsumerNumber,paymentMethod);
                        // Drops the edit state before finishing so nothing later in this instance
                        // reuses it.
                        bundle = null;
                        mHMap.clear();
                        mHMap = null;
                    }
                    clearFields();
                    // Closes the host activity, not just this fragment.
                    getActivity().finish();
                }
            }
        });
        // Update checks the same fields as Submit except nDID, because the name spinner is hidden
        // in edit mode. It uses the same two endpoints, then updates the stored row keyed by
        // mHMap's "id" instead of adding one.
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int saleItemQuantityInt = 0;
                int saleAmountInt = 0;
                if (saleOnCashLayout.getVisibility() == View.VISIBLE&&saleItemQuantity.getText().length()>0) {
                    saleItemQuantityInt = Integer.parseInt(saleItemQuantity.getText().toString());
                }else{
                    saleItemQuantity.setError(getString(R.string.error_item_must_be_greater_than_zero));
                }
                if (saleOnCashLayout.getVisibility() == View.VISIBLE&&saleOnCashAmount.getText().length()>0) {
                    saleAmountInt = Integer.parseInt(saleOnCashAmount.getText().toString());
                }else{
                    saleOnCashAmount.setError(getString(R.string.error_amount_must_be_greater_than_zero));
                }
                boolean saleOnCash = false;
                if (saleOnCashLayout.getVisibility() == View.VISIBLE) {
                    saleOnCash = (saleOnCashID.equals("0") | saleOnCashID.equals("")|saleItemQuantityInt<= 0 |saleItemQuantity.getText().length() == 0 | saleAmountInt <= 0 |saleOnCashAmount.getText().length() == 0) | (customerCNIC.getText().length()< 13);
                }
                boolean other_reason = (linearLayoutReasonSpinner.getVisibility() == View.VISIBLE &&
                        reason_id.equals("0")|reason_id.equals("")) | saleOnCash;
                boolean reason = (linearLayoutReasonEditText.getVisibility() == View.VISIBLE &&
                        otherReason.getText().length() == 0) | other_reason ;
                boolean rEditText = status.equalsIgnoreCase("Select Status") | reason | customerName.getText().toString().length() == 0 | customerAddress.getText().toString().length() == 0 | (customerPhone.getText().toString().length() == 0 | customerPhone.getText().toString().length() < 10);
                if (custommerComment.getText().toString().length() == 0 | rEditText) {
                    if(linearLayoutReasonSpinner.getVisibility() == View.VISIBLE &&reason_id.equals("0")|reason_id.equals("")){
                        if(language.equals("en")){
                            setSpinnerError(spinnerReason,getString(R.string.select_reason));
                        }else{
                            setSpinnerError(spinnerReason,getString(R.string.select_reason_ur));
                        }
                    }
                    if (linearLayoutReasonEditText.getVisibility() == View.VISIBLE &&
                            otherReason.getText().length() == 0) {
                        otherReason.setError("Reason is required");
                    }
                    if(saleOnCashLayout.getVisibility() == View.VISIBLE && saleOnCashID.equals("0")|saleOnCashID.equals("")){
                        setSpinnerError(spinnerSaleOnCash,getString(R.string.select_item));
                    }
                    if (saleOnCashLayout.getVisibility() == View.VISIBLE &&(saleItemQuantityInt <= 0|saleItemQuantity.getText().toString().length()==0)) {
                        saleItemQuantity.setError(getString(R.string.error_item_must_be_greater_than_zero));
                    }
                    if (saleOnCashLayout.getVisibility() == View.VISIBLE &&(customerCNIC.getText().toString().length()<13)) {
                        customerCNIC.setError(getString(R.string.error_customer_cnic));
                    }
                    if (saleOnCashLayout.getVisibility() == View.VISIBLE &&(saleAmountInt<=0|saleOnCashAmount.getText().toString().length()==0)) {
                        saleOnCashAmount.setError(getString(R.string.error_amount_must_be_greater_than_zero));
                    }
                    if(status.equalsIgnoreCase("Select Status")){
                        setSpinnerError(spinnerStatus, "Select Status");
                    }
                    if (customerName.getText().toString().length() == 0) {
                        customerName.setError("Name is required!");
                    }
                    if (customerAddress.getText().toString().length() == 0) {
                        customerAddress.setError("Address is required!");
                    }
                    if (customerPhone.getText().toString().length() == 0 | customerPhone.getText().toString().length() < 10) {
                        customerPhone.setError("Customer Number is required!");
                    }
                    if (custommerComment.getText().toString().length() == 0) {
                        custommerComment.setError("Comments is required!");
                    }
                }else{
                    // As in Submit, nothing is sent or stored without a reported network.
                    if (supportClass.isNetworkAvailable()) {
                        name = customerName.getText().toString();
                        cAddress = customerAddress.getText().toString();
                        cNumber = customerPhone.getText().toString();
                        comments = custommerComment.getText().toString();
                        if(linearLayoutReasonSpinner.getVisibility()!=View.VISIBLE){
                            reason_id = "";
                            reason_value = "";
                        }
                        if (linearLayoutReasonEditText.getVisibility() == View.VISIBLE) {
                            reason_value = otherReason.getText().toString();
                        }
                        if (saleOnCashLayout.getVisibility() != View.VISIBLE){
                            saleOnCashID = "";
                            saleOnCashValue = "";
                            saleQuantity = "";
                            tvCustomerCNIC = "";
                            tvConsumerNumber = "";
                            paymentMethod = "";
                            tvSaleOnCashAmount = "";
                        }
                        if (saleOnCashLayout.getVisibility() == View.VISIBLE) {
                            saleQuantity = saleItemQuantity.getText().toString();
                            tvCustomerCNIC = customerCNIC.getText().toString();
                            tvSaleOnCashAmount = saleOnCashAmount.getText().toString();
                            if (rCash.isChecked()) {
                                paymentMethod = "Cash";
                            } else{
                                paymentMethod = "MobileWallet";
                            }
                        }
                        progressDialog = ProgressDialog.show(getContext(), "Please Wait", "Uploading data..");
                        date = new Date();
                        timeStamp = timeFormate.format(date.getTime());
                        Log.e("Time Stamp", "" + timeStamp);
                        if (saleOnCashLayout.getVisibility() != View.VISIBLE) {
                            try {
                                RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
                                JSONObject jsonBody = new JSONObject();
                                jsonBody.put("userType", pref.getString("userType", ""));
                                jsonBody.put("userId", pref.getString("userId", ""));
                                jsonBody.put("activity_status", activity_id);
                                jsonBody.put("customer_name", name.trim());
                                jsonBody.put("customer_address", cAddress.trim());
                                jsonBody.put("phone", "92"+cNumber.trim());
                                jsonBody.put("cnic", "");
                                jsonBody.put("comments", comments.trim());
                                jsonBody.put("salesman_id", nDID.trim());
                                jsonBody.put("activity_date", timeStamp);
                                jsonBody.put("reason_id", reason_id);
                                jsonBody.put("reason_value", reason_value);
                                final String requestBody = jsonBody.toString();
                                // Same request as Submit's tracking path; only the handling of the
                                // outcome differs.
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://sales.example/EnergyProject/rest/FoTracking/insertFoSalesTracking", new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.i("Sales", response);
                                        progressDialog.dismiss();
                                        // On "200" the row is updated with "1", the edit state is
                                        // dropped and the activity closes. Any other code only
                                        // shows a toast and keeps the form open.
                                        if(response.equals("200")){
                                            databaseHelper.updateSalesTrackForm(mHMap.get("id"), activity_id, cAddress.trim(),
                                                    "92"+cNumber.trim(), comments, status, "1", name, timeStamp,
                                                    reason_id,reason_value,saleOnCashID,saleOnCashValue,saleQuantity,tvCustomerCNIC,tvSaleOnCashAmount,tvConsumerNumber,paymentMethod);
                                            clearFields();
                                            Toast.makeText(getContext(), "Data uploaded successfully.", Toast.LENGTH_SHORT).show();
                                            bundle = null;
                                            mHMap.clear();
                                            mHMap = null;
                                            getActivity().finish();
                                            // System.gc only asks the runtime to collect garbage;
                                            // saved data does not depend on it.
                                            System.gc();
                                        }else{
                                            Toast.makeText(getContext(), "Data uploading failed!.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Log.e("Sales", error.toString());
                                        // A network error keeps the edit locally with "0" and then
                                        // closes the activity.
                                        databaseHelper.updateSalesTrackForm(mHMap.get("id"), activity_id, cAddress.trim(),
                                                "92"+cNumber.trim(), comments, status, "0", name, timeStamp,
                                                reason_id,reason_value,saleOnCashID,saleOnCashValue,saleQuantity,tvCustomerCNIC,tvSaleOnCashAmount,tvConsumerNumber,paymentMethod);
                                        progressDialog.dismiss();
                                        getActivity().finish();
                                        Toast.makeText(getContext(), "Data uploading failed.", Toast.LENGTH_SHORT).show();
                                    }
                                }) {
                                    @Override
                                    public String getBodyContentType() {
                                        return "application/json; charset=utf-8";
                                    }

                                    @Override
                                    public byte[] getBody() throws AuthFailureError {
                                        try {
                                            Log.e("Json Body", "" + requestBody);
                                            return requestBody == null ? null : requestBody.getBytes("utf-8");
                                        } catch (UnsupportedEncodingException uee) {
                                            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                                            return null;
                                        }
                                    }

                                    @Override
                                    protected Response<String> parseNetworkResponse(NetworkResponse response) {
                                        String responseString = "";
                                        if (response != null) {
                                            responseString = String.valueOf(response.statusCode);
                                            // can get more details such as response.headers
                                        }
                                        return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
                                    }
                                };
                                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                                        10000,
                                        1,
                                        1.0f));

                                requestQueue.add(stringRequest);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }else if(saleOnCashLayout.getVisibility() == View.VISIBLE){

                            try{
                                // Re-reads the CNIC and draws a new two-digit suffix, so each
                                // update sends a consumer number that can differ from the stored
                                // one. The payment method is re-read only when one radio button is
                                // checked.
                                tvCustomerCNIC = customerCNIC.getText().toString();
                                Random rand = new Random();
                                int m = rand.nextInt(99);
                                String cn = ""+m;
                                if(cn.length()==1){
                                    tvConsumerNumber = tvCustomerCNIC+'0'+m;
                                }else{
                                    tvConsumerNumber = tvCustomerCNIC+m;
                                }
                                if (rCash.isChecked()) {
                                    paymentMethod = "Cash";
                                } else if(rWallet.isChecked()){
                                    paymentMethod = "MobileWallet";
                                }
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("userType",pref.getString("userType",""));
                                jsonObject.put("FoId", pref.getString("userId", ""));
                                jsonObject.put("activity_status", activity_id);
                                jsonObject.put("customerName", name.trim());
                                jsonObject.put("customerAddress", cAddress.trim());
                                jsonObject.put("customerPhone", "92"+cNumber.trim());
                                jsonObject.put("comments", comments.trim());
                                jsonObject.put("NdId", nDID.trim());
                                jsonObject.put("activity_date", timeStamp);
                                jsonObject.put("soc_id",saleOnCashID);
                                jsonObject.put("applianceName",saleOnCashValue);
                                jsonObject.put("soc_quantity",saleQuantity);
                                jsonObject.put("CustomerCnic",tvCustomerCNIC);
                                jsonObject.put("appliancePrice",tvSaleOnCashAmount);
                                jsonObject.put("City","");
                                jsonObject.put("consumerNo", tvConsumerNumber);
                                jsonObject.put("payment_method", paymentMethod);
                                jsonObject.put("gsmNumber", "");
                                jsonObject.put("imeiNumber", "");
                                httpJSONCaller.HttpJSONCaller("https://sales.example/EnergyProject/rest/SaleOnCashController/saleOnCash",jsonObject,new Response.Listener() {
                                    @Override
                                    public void onResponse(Object response) {
                                        Log.i("Sales", response.toString());
                                        try {
                                            progressDialog.dismiss();
                                            JSONObject jResponse = new JSONObject(response.toString());
                                            // Same success test as Submit: the presence of a
                                            // "success" key in the JSON reply.
                                            if(jResponse.has("success")){
                                                databaseHelper.updateSalesTrackForm(mHMap.get("id"), activity_id, cAddress.trim(),
                                                        "92"+cNumber.trim(), comments, status, "1", name, timeStamp,
                                                        reason_id,reason_value,saleOnCashID,saleOnCashValue,saleQuantity,tvCustomerCNIC,tvSaleOnCashAmount,tvConsumerNumber,paymentMethod);
                                                clearFields();
                                                Toast.makeText(getContext(), "Data uploaded successfully.", Toast.LENGTH_SHORT).show();
                                                bundle = null;
                                                mHMap.clear();
                                                mHMap = null;
                                                getActivity().finish();
                                                System.gc();
                                            }else{
                                                Toast.makeText(getContext(), "Data uploading failed!.", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {

                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Log.e("Sales", error.toString());
                                        // Unlike Submit's sale-on-cash error path, Update stores
                                        // the edit locally with "0" and closes the activity.
                                        databaseHelper.updateSalesTrackForm(mHMap.get("id"), activity_id, cAddress.trim(),
                                                "92"+cNumber.trim(), comments, status, "0", name, timeStamp,
                                                reason_id,reason_value,saleOnCashID,saleOnCashValue,saleQuantity,tvCustomerCNIC,tvSaleOnCashAmount,tvConsumerNumber,paymentMethod);
                                        progressDialog.dismiss();
                                        getActivity().finish();
                                        Toast.makeText(getContext(), "Data uploading failed.", Toast.LENGTH_SHORT).show();

                                    }
                                });
                            }catch(JSONException e){ }
                        }
                    } else {
                        Toast.makeText(getContext(), "Internet connection not found!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Discards the input without saving anything and closes the host activity.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFields();
                getActivity().finish();
                System.gc();
            }
        });
        // A long press only clears the form. Returning false reports the long press as not
        // handled.
        btnCancel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                clearFields();
                return false;
            }
        });
    }

    /**
     * Resets the form for a new entry. Setting the spinners to 0 fires their listeners later, and
     * those reset status, activity_id, the reason values and saleOnCashID. Static values that no
     * listener covers keep their contents until the next save overwrites them.
     */
    private void clearFields() {
        spinnerND.setSelection(0);
        spinnerStatus.setSelection(0);//This will set the initial status
        spinnerReason.setSelection(0);
        spinnerSaleOnCash.setSelection(0);
        customerName.setText("");
        customerAddress.setText("");
        customerPhone.setText("");
        custommerComment.setText("");
        // Only these text fields are emptied; the CNIC and amount fields and the radio group keep
        // their state.
        otherReason.setText("");
        saleItemQuantity.setText("");
        // Hides the keyboard through the activity, which needs the fragment to still be attached.
        keyBoardHandler.hideKeyboard(getActivity());
    }
    /**
     * Shows an error on a spinner by changing the TextView the adapter drew for the current item.
     * The adapter data is untouched, so redrawing that item brings the label back.
     */
    private void setSpinnerError(Spinner spinner, String error) {
        View selectedView = spinner.getSelectedView();
        // getSelectedView is null before the spinner is laid out or when it has no adapter;
        // nothing is shown then.
        if (selectedView != null && selectedView instanceof TextView) {
            spinner.requestFocus();
            TextView selectedTextView = (TextView) selectedView;
            selectedTextView.setError(error);
            selectedTextView.setTextColor(Color.RED); //text color in which you want your error message to be displayed
            // Replaces the shown label with the message, so for example the status spinner then
            // reads "Select Status" in red.
            selectedTextView.setText(error);
        }
    }
}
