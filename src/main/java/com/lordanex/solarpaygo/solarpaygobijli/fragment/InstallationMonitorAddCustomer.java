/*
 * Provides a form for recording a device installation activity against a customer, either as a new
 * entry or as an edit of a saved one passed in through the fragment's "update" argument map.
 * onCreateView picks a layout, reads the arguments and calls init. init wires two spinners:
 * choosing a status rebuilds the customer spinner from a customer list filtered by status id, and
 * choosing a customer copies its fields into static fields. Those statics and the text fields are
 * what the Submit, Update and Archive handlers validate, then post as JSON and/or write through
 * DatabaseHelper with an upload flag of "1" or "0". Because the shared values are static, they
 * outlive a single fragment instance within the process.
 */
package com.lordanex.solarpaygo.solarpaygobijli.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.lordanex.solarpaygo.solarpaygobijli.model.Customer;
import com.lordanex.solarpaygo.solarpaygobijli.model.CustomerSpinnerModel;
import com.lordanex.solarpaygo.solarpaygobijli.parser.DataParser;
import com.lordanex.solarpaygo.solarpaygobijli.support.SupportClass;
import com.lordanex.solarpaygo.solarpaygobijli.utils.KeyBoardHandler;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edit mode is signalled by a non-null bundle and new-entry mode by a null one, and most handlers
 * below branch on that.
 */
public class InstallationMonitorAddCustomer extends Fragment {

    View rootView;
    Fragment fragment;
    String language;

    EditText deviceSerialED, oldDeviceSerialED, commentsEd;
    /**
     * Static, so these values are shared by every instance of this fragment and stay set after the
     * view is destroyed, until a handler overwrites them.
     */
    static String serialNumber, oldSerial = "", comments = "";

    Button btnSubmit, btnCancele, btnArchive, btnUpdate;

    Spinner spinnerCustomer, spinnerStatus;

    /**
     * Filled from the selected CustomerSpinnerModel by the customer spinner listener; status holds
     * the text of the chosen status-array entry. The handlers read these statics, not the
     * spinners, so they reflect the last selection event.
     */
    static String name = "", status = "", customerPhone = "", consumerNumber, nDName, timeStamp = "";
    CustomerSpinnerModel nD;
    /**
     * activity_id is the status spinner position and is sent as tracking_status; eligibility_id
     * comes from the chosen customer or, in edit mode, from the saved map.
     */
    static int activity_id, eligibility_id;
    /**
     * Position in the customer spinner to select; in edit mode it starts as the saved index so the
     * saved customer can be reselected after the list is rebuilt.
     */
    static int indexID;

    DatabaseHelper databaseHelper;
    List<Customer> customerList;
    /**
     * Backing list of the customer spinner, cleared and refilled on every status selection with a
     * placeholder at index 0.
     */
    ArrayList<CustomerSpinnerModel> ids;
    ProgressDialog progressDialog;

    SimpleDateFormat timeFormate;
    Date date;

    LinearLayout oldSerialLayout;

    /**
     * Saved form values for edit mode, read by keys such as activity_id, index, eligibility_id,
     * serial_number and id. It is empty in new-entry mode and set to null after a successful
     * update or an archived edit.
     */
    HashMap<String, String> mHMap;
    /**
     * Null means a new entry and non-null means edit mode; set from getArguments() in
     * onCreateView.
     */
    Bundle bundle = null;
    /**
     * Becomes true once the status spinner reports a position other than the saved one (or any
     * position in new-entry mode) and is never set back to false; while it is false, the saved
     * customer index is kept.
     */
    public boolean spinnerChanged = false;
    static String visitStatus;
    KeyBoardHandler keyBoardHandler = KeyBoardHandler.getInstance();

    private SharedPreferences pref = null;

    /**
     * Creates the fragment without arguments, so in onCreateView getArguments() returns null, the
     * getSerializable call throws inside the try, and the form opens in new-entry mode with bundle
     * left null.
     */
    public static InstallationMonitorAddCustomer newInstance() {
        return new InstallationMonitorAddCustomer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any language value other than "en" loads the _ur layout.
        pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        language = pref.getString("Language", "en");

        if (language.equals("en")) {
            rootView = inflater.inflate(R.layout.installation_monitor_customer_form, container, false);
        } else {
            rootView = inflater.inflate(R.layout.installation_monitor_customer_form_ur, container, false);
        }
        // Timestamps use a 24-hour clock with seconds in the device's default time zone, and the
        // same string is sent as activity_date and stored locally.
        timeFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // mHMap starts as an empty map and is replaced only when the arguments hold an
            // "update" entry; without arguments the call on the null bundle throws and the empty
            // catch keeps the empty map.
            mHMap = new HashMap<String, String>();
            bundle = this.getArguments();
            if (bundle.getSerializable("update") != null) {
                mHMap = (HashMap<String, String>) bundle.getSerializable("update");
            }
        } catch (Exception e) {
        }

        // init reads pref, bundle and mHMap, so they must be set before this call.
        init(rootView);

        return rootView;
    }


    SupportClass supportClass;

    /**
     * Binds the views, fills the status spinner, loads the customer list, restores saved values in
     * edit mode and installs every listener. The listeners share the instance fields and statics
     * above, so this must run after onCreateView has set pref, bundle and mHMap.
     */
    public void init(View rootView) {
        databaseHelper = new DatabaseHelper(getContext());

        keyBoardHandler.hideKeyboard(getActivity());
        spinnerCustomer = (Spinner) rootView.findViewById(R.id.spinnerCustomer);
        spinnerStatus = (Spinner) rootView.findViewById(R.id.spinnerInstallStatus);

        oldDeviceSerialED = (EditText) rootView.findViewById(R.id.editTextOldDeviceSerial);
        deviceSerialED = (EditText) rootView.findViewById(R.id.editTextDeviceSerial);
        commentsEd = (EditText) rootView.findViewById(R.id.editTextComments);

        btnSubmit = (Button) rootView.findViewById(R.id.buttonSubmit);
        btnArchive = (Button) rootView.findViewById(R.id.buttonArchive);
        btnCancele = (Button) rootView.findViewById(R.id.buttonCancel);
        btnUpdate = (Button) rootView.findViewById(R.id.buttonUpdate);

        oldSerialLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutOldSerial);


        // Positions in this array double as status codes: the chosen position is stored in
        // activity_id and sent as tracking_status, and positions 0 to 3 choose the customer filter
        // in the listener below.
        final String[] statusArray = getResources().getStringArray(R.array.installation);
        ArrayAdapter<String> visitStatusAdapter = new ArrayAdapter<String>(this.getContext(), android.R.layout.simple_spinner_item, statusArray);
        visitStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerStatus.setAdapter(visitStatusAdapter);


        // supportClass is used only for the network check before Submit and Update.
        supportClass = new SupportClass(this.getContext());


        // This string is the key under which DataParser looks up the customer list; missing
        // preferences fall back to "0" and "N/A".
        String url = "action=customerInfo&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A");
        customerList = DataParser.getLoanBookInfoFromPref(url, "customersInfo");
        ids = new ArrayList<CustomerSpinnerModel>();

        // In edit mode eligibility_id, index and activity_id must each be present as integer text,
        // since parseInt throws on null or non-numeric input. If the arguments exist but hold no
        // "update" entry, mHMap is empty and the first parseInt throws.
        if (bundle != null) {
            eligibility_id = Integer.parseInt(mHMap.get("eligibility_id"));
            indexID = Integer.parseInt(mHMap.get("index"));
            activity_id = Integer.parseInt(mHMap.get("activity_id"));
            btnUpdate.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.GONE);
            // This selection is made before the listener is attached; the listener still receives
            // the current selection once the spinner is laid out, and that first callback is what
            // fills the customer list.
            spinnerStatus.setSelection(activity_id);
            oldDeviceSerialED.setText(mHMap.get("old_serial_number"));
            deviceSerialED.setText(mHMap.get("serial_number"));
            commentsEd.setText(mHMap.get("comments"));
        }


        // Rebuilds the customer spinner each time a status is chosen. Example in edit mode with
        // saved activity_id 2 and index 5: the first callback has position 2, spinnerChanged stays
        // false, indexID stays 5 and the rebuilt list selects entry 5. Picking position 1
        // afterwards sets spinnerChanged, resets indexID to 0 and selects the placeholder.
        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a selection counts as a change only if it differs from the saved
                // activity_id; in new-entry mode every selection counts.
                if (bundle != null && Integer.parseInt(mHMap.get("activity_id")) != position) {
                    spinnerChanged = true;
                } else if (bundle == null) {
                    spinnerChanged = true;
                }
                activity_id = position;
                status = statusArray[position].toString();
                // Position 0 offers only the placeholder and hides the old-serial row, so no
                // customer can be chosen.
                if (position == 0) {
                    indexID = 0;
                    oldSerialLayout.setVisibility(View.GONE);
                    if (spinnerStatus != null) {
                        ids.clear();
                    }
                    // The placeholder's name "Select Name " (with a trailing space) is the value
                    // validation compares against, and its eligibility id is 0.
                    nD = new CustomerSpinnerModel("Select Name ", "", "", "", "", 0);
                    ids.add(nD);
                } else if (position == 1) {
                    // Position 1 lists, after the placeholder, only customers whose status id is
                    // 2, and keeps the old-serial row hidden.
                    if (spinnerChanged) {
                        indexID = 0;
                    }
                    oldSerialLayout.setVisibility(View.GONE);
                    if (spinnerStatus != null) {
                        ids.clear();
                    }
                    nD = new CustomerSpinnerModel("Select Name ", "", "", "", "", 0);
                    ids.add(nD);
                    for (Customer cs : customerList) {
                        if (cs.getStatusId() == 2) {
                            nD = new CustomerSpinnerModel(cs.getCustomerName(), cs.getConsumerNo(), cs.getCustomerPhone()
                                    , cs.getVleId() + "", cs.getVleName(), cs.getEligibilityId());
                            ids.add(nD);
                        }
                    }
                } else if (position == 2) {
                    // Position 2 lists customers whose status id is not 2 and is the only status
                    // that shows the old-serial row, which then becomes required by validation.
                    if (spinnerChanged) {
                        indexID = 0;
                    }
                    if (spinnerStatus != null) {
                        ids.clear();
                    }
                    nD = new CustomerSpinnerModel("Select Name ", "", "", "", "", 0);
                    ids.add(nD);
                    for (Customer cs : customerList) {
                        if (cs.getStatusId() != 2) {
                            nD = new CustomerSpinnerModel(cs.getCustomerName(), cs.getConsumerNo(), cs.getCustomerPhone()
                                    , cs.getVleId() + "", cs.getVleName(), cs.getEligibilityId());
                            ids.add(nD);
                        }
                    }
                    oldSerialLayout.setVisibility(View.VISIBLE);
                } else if (position == 3) {
                    // Position 3 uses the same filter as position 2 but keeps the old-serial row
                    // hidden.
                    if (spinnerChanged) {
                        indexID = 0;
                    }
                    oldSerialLayout.setVisibility(View.GONE);
                    if (spinnerStatus != null) {
                        ids.clear();
                    }
                    nD = new CustomerSpinnerModel("Select Name ", "", "", "", "", 0);
                    ids.add(nD);
                    for (Customer cs : customerList) {
                        if (cs.getStatusId() != 2) {
                            nD = new CustomerSpinnerModel(cs.getCustomerName(), cs.getConsumerNo(), cs.getCustomerPhone()
                                    , cs.getVleId() + "", cs.getVleName(), cs.getEligibilityId());
                            ids.add(nD);
                        }
                    }
                }
                // A new adapter is built over the rebuilt list each time, so list positions match
                // the indexes later saved as indexID.
                ArrayAdapter<CustomerSpinnerModel> dataAdapter =
                        new ArrayAdapter<CustomerSpinnerModel>(getContext(), android.R.layout.simple_spinner_item, ids);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerCustomer.setAdapter(dataAdapter);
                // For status 0 the placeholder is forced; otherwise indexID picks the entry, which
                // is 0 unless edit mode kept the saved index.
                if (position > 0)
                    spinnerCustomer.setSelection(indexID);
                else
                    spinnerCustomer.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Copies the chosen customer's fields into the statics read by the handlers; indexID
        // follows the selection so it is saved with the record.
        spinnerCustomer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // With status 0 only the placeholder exists, and setting name to "" makes every
                // validation treat the customer as unselected.
                if (activity_id > 0) {
                    indexID = position;

                    // Selecting the placeholder at index 0 sets name to "Select Name ", which
                    // validation also rejects.
                    name = ids.get(position).getCustomerName();
                    customerPhone = ids.get(position).getCustomerPhone();
                    consumerNumber = ids.get(position).getConsumerNumber();
                    nDName = ids.get(position).getNd_Name();
                    eligibility_id = ids.get(position).getEligibility_id();
                } else {
                    name = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Submits a new record: after validation it posts the JSON body and then stores the row
        // locally on either outcome, with the flag recording whether the upload succeeded.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single | operators evaluate every operand; these checks have no side
                // effects, so the result equals that of ||.
                boolean spinnerCustomerBool = name.equalsIgnoreCase("Select Name ") | name.equalsIgnoreCase("");
                // This first branch covers a missing status, customer or serial, and marks every
                // empty field at once, including comments and the old serial when its row is
                // shown.
                if (status.equalsIgnoreCase("Select Status") | spinnerCustomerBool | deviceSerialED.getText().toString().length() == 0) {
                    if (name.equalsIgnoreCase("Select Name ") | name.equalsIgnoreCase("")) {
                        setSpinnerError(spinnerCustomer, "Select Name ");
                    }
                    if (status.equalsIgnoreCase("Select Status")) {
                        setSpinnerError(spinnerStatus, "Select Status");
                    }
                    if (deviceSerialED.getText().toString().length() == 0) {
                        deviceSerialED.setError("Serial Number is required!");
                    }
                    if (commentsEd.getText().toString().length() == 0) {
                        commentsEd.setError("Comments is required!");
                    }
                    // When the old-serial row is shown a filled value is captured; when it is
                    // hidden the field is emptied so a value typed under another status is not
                    // kept.
                    if (oldSerialLayout.getVisibility() == View.VISIBLE) {
                        if (oldDeviceSerialED.getText().length() > 0) {
                            oldSerial = oldDeviceSerialED.getText().toString();
                        } else {
                            oldDeviceSerialED.setError("Please insert old serial number");
                        }
                    } else
                        oldDeviceSerialED.setText("");
                }else if(commentsEd.getText().toString().length() == 0 | spinnerCustomerBool | deviceSerialED.getText().toString().length() == 0 |
                        (oldSerialLayout.getVisibility() == View.VISIBLE && oldDeviceSerialED.getText().length() == 0)) {
                    // Reached only when status, customer and serial passed the first check, so
                    // this branch is entered through empty comments or an empty required old
                    // serial, and it repeats the same error marking.
                    if (name.equalsIgnoreCase("Select Name ") | name.equalsIgnoreCase("")) {
                        setSpinnerError(spinnerCustomer, "Select Name ");
                    }
                    if (status.equalsIgnoreCase("Select Status")) {
                        setSpinnerError(spinnerStatus, "Select Status");
                    }
                    if (deviceSerialED.getText().toString().length() == 0) {
                        deviceSerialED.setError("Serial Number is required!");
                    }
                    if (commentsEd.getText().toString().length() == 0) {
                        commentsEd.setError("Comments is required!");
                    }
                    if (oldSerialLayout.getVisibility() == View.VISIBLE) {
                        if (oldDeviceSerialED.getText().length() > 0) {
                            oldSerial = oldDeviceSerialED.getText().toString();
                        } else {
                            oldDeviceSerialED.setError("Please insert old serial number");
                        }
                    } else
                        oldDeviceSerialED.setText("");
                } else if (supportClass.isNetworkAvailable()) {
                    // The upload starts only with a network connection; otherwise a toast is shown
                    // and nothing is stored.
                    if (oldSerialLayout.getVisibility() == View.VISIBLE) {
                        oldSerial = oldDeviceSerialED.getText().toString();
                    } else {
                        oldDeviceSerialED.setText("");
                        oldSerial = "";
                    }
                    // Values are copied into statics before the request because the callbacks run
                    // later and read these statics, not the views.
                    serialNumber = deviceSerialED.getText().toString();
                    comments = commentsEd.getText().toString();
                    // The dialog stays up until one of the two callbacks dismisses it.
                    progressDialog = ProgressDialog.show(getContext(), "Please Wait", "Uploading data..");
                    date = new Date();
                    timeStamp = timeFormate.format(date.getTime());
                    try {
                        // Every press reuses the app's one request queue.
                        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
                        JSONObject jsonBody = new JSONObject();
                        jsonBody.put("userType", pref.getString("userType", ""));
                        jsonBody.put("userId", pref.getString("userId", ""));
                        // tracking_status carries the status spinner position, e.g. 2 when the
                        // third status entry is chosen.
                        jsonBody.put("tracking_status", activity_id);
                        jsonBody.put("new_serial_no", serialNumber);
                        jsonBody.put("old_serial_no", oldSerial);
                        jsonBody.put("comments", comments);
                        jsonBody.put("eligibility_id", eligibility_id);
                        jsonBody.put("activity_date", timeStamp);
                        // Captured as a final string so the anonymous request subclass can return
                        // it from getBody.
                        final String requestBody = jsonBody.toString();
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://tracking.example/EnergyProject/rest/FoTracking/insertFoInstallationTracking", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.i("VOLLEY", response);
                                progressDialog.dismiss();
                                // Because of parseNetworkResponse below, response is the status
                                // code as text, so only an HTTP 200 counts as success. Volley
                                // sends codes outside 200-299 to the error listener, while any
                                // other 2xx code lands in the else branch, which stores nothing.
                                if (response.equals("200")) {
                                    Log.e("Request", "" + response);
                                    // Flag "1" records the row as uploaded; clearFields then
                                    // resets both spinners so another entry can be made on the
                                    // same screen.
                                    databaseHelper.addInstallations(pref.getString("userId", "0"), indexID, eligibility_id, activity_id, serialNumber,
                                            oldSerial, nDName, name, consumerNumber, comments.trim(), customerPhone.trim(), status, "1", timeStamp, pref.getString("userType", ""));
                                    clearFields();
                                    Toast.makeText(getContext(), "Data uploaded successfully.", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getContext(), "Data uploading failed!.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        },  new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("VOLLEY", error.toString());
                                // On a network or server error the row is still stored, with flag
                                // "0", so the entry is kept on the device marked as not uploaded.
                                databaseHelper.addInstallations(pref.getString("userId", "0"), indexID, eligibility_id, activity_id, serialNumber,
                                        oldSerial, nDName, name, consumerNumber, comments.trim(), customerPhone.trim(), status, "0", timeStamp, pref.getString("userType", ""));
                                clearFields();
                                progressDialog.dismiss();
                                Toast.makeText(getContext(), "Data uploading failed.", Toast.LENGTH_SHORT).show();
                            }
                        }) {
                            @Override
                            public String getBodyContentType() {
                                return "application/json; charset=utf-8";
                            }

                            @Override
                            public byte[] getBody() throws AuthFailureError {
                                byte[] body = null;
                                try {
                                    Log.e("Json Body", "" + requestBody);
                                    // The JSON is sent as UTF-8 bytes to match the declared
                                    // content type.
                                    body = requestBody == null ? null : requestBody.getBytes("utf-8");
                                } catch (UnsupportedEncodingException uee) {
                                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                                }
                                return body;
                            }

                            // The response body is replaced by the HTTP status code
                            @Override
                            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                                String responseString = "";
                                if (response != null) {
                                    responseString = String.valueOf(response.statusCode);
                                }
                                // The cache entry is still built from the real response headers
                                // even though the body has been replaced.
                                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
                            }
                        };
                        // The arguments are an initial timeout of 10 s, at most one retry and a
                        // backoff multiplier of 1.0, so the retry waits twice as long (20 s).
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                        // Adding to the queue sends the request asynchronously, so the click
                        // handler returns at once.
                        requestQueue.add(stringRequest);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getContext(), "Internet connection not found!", Toast.LENGTH_SHORT).show();
                }
            }

        });

        // Saves the form locally without any network call, always with flag "0", then closes the
        // activity.
        btnArchive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean spinnerCustomerBool = name.equalsIgnoreCase("Select Name ") | name.equalsIgnoreCase("");

                // Unlike Submit, one combined check covers status, customer, serial, comments and
                // a required old serial; | binds tighter than ||, so the old-serial test is
                // evaluated only when all the earlier checks are false.
                if (status.equalsIgnoreCase("Select Status") | spinnerCustomerBool | deviceSerialED.getText().toString().length() == 0
                        | commentsEd.getText().toString().length() == 0 || (oldSerialLayout.getVisibility() == View.VISIBLE && oldDeviceSerialED.getText().length() == 0)) {
                    if (name.equalsIgnoreCase("Select Name ") | name.equalsIgnoreCase("")) {
                        setSpinnerError(spinnerCustomer, "Select Name ");
                    }
                    if (status.equalsIgnoreCase("Select Status")) {
                        setSpinnerError(spinnerStatus, "Select Status");
                    }
                    if (deviceSerialED.getText().toString().length() == 0) {
                        deviceSerialED.setError("Serial Number is required!");
                    }
                    if (commentsEd.getText().toString().length() == 0) {
                        commentsEd.setError("Comments is required!");
                    }
                    if (oldSerialLayout.getVisibility() == View.VISIBLE) {
                        if (oldDeviceSerialED.getText().length() > 0) {
                            oldSerial = oldDeviceSerialED.getText().toString();
                        } else {
                            oldDeviceSerialED.setError("Please insert old serial number");
                        }
                    } else {
                        oldDeviceSerialED.setText("");
                    }

                } else {

                    if (oldSerialLayout.getVisibility() == View.VISIBLE) {
                        oldSerial = oldDeviceSerialED.getText().toString();
                    } else {
                        oldDeviceSerialED.setText("");
                        oldSerial = "";
                    }

                    comments = commentsEd.getText().toString();
                    serialNumber = deviceSerialED.getText().toString();
                    date = new Date();
                    timeStamp = timeFormate.format(date.getTime());
                    // A new entry inserts a row; an edit overwrites the saved row keyed by mHMap's
                    // "id" and then drops the edit-mode state.
                    if (bundle == null) {
                        databaseHelper.addInstallations(pref.getString("userId", "0"), indexID, eligibility_id, activity_id, serialNumber,
                                oldSerial, nDName, name, consumerNumber, comments.trim(), customerPhone.trim(), status, "0", timeStamp, pref.getString("userType", ""));
                    } else {
                        databaseHelper.updateUploadedInstallationForm(mHMap.get("id"), activity_id, indexID, eligibility_id, status, nDName, name, customerPhone, consumerNumber
                                , serialNumber, oldSerial, comments, "0", timeStamp);
                        bundle = null;
                        mHMap.clear();
                        mHMap = null;
                    }
                    clearFields();
                    // finish closes the hosting activity, so the cleared form is not shown again.
                    getActivity().finish();
                }
            }
        });


        // Re-sends an edited record with the same validation and JSON body as Submit, but the
        // local write updates the saved row by mHMap's "id" instead of inserting, and the activity
        // closes after success or a request error. init makes this button visible in edit mode,
        // and its callbacks need the non-null mHMap that mode provides.
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean spinnerCustomerBool = name.equalsIgnoreCase("Select Name ") | name.equalsIgnoreCase("");
                if (status.equalsIgnoreCase("Select Status") | spinnerCustomerBool | deviceSerialED.getText().toString().length() == 0 ) {
                    if (name.equalsIgnoreCase("Select Name ") | name.equalsIgnoreCase("")) {
                        setSpinnerError(spinnerCustomer, "Select Name ");
                    }
                    if (status.equalsIgnoreCase("Select Status")) {
                        setSpinnerError(spinnerStatus, "Select Status");
                    }
                    if (deviceSerialED.getText().toString().length() == 0) {
                        deviceSerialED.setError("Serial Number is required!");
                    }
                    if (commentsEd.getText().toString().length() == 0) {
                        commentsEd.setError("Comments is required!");
                    }
                    if (oldSerialLayout.getVisibility() == View.VISIBLE) {
                        if (oldDeviceSerialED.getText().length() > 0) {
                            oldSerial = oldDeviceSerialED.getText().toString();
                        } else {
                            oldDeviceSerialED.setError("Please insert old serial number");
                        }
                    } else
                        oldDeviceSerialED.setText("");
                } else if(commentsEd.getText().toString().length() == 0 | spinnerCustomerBool | deviceSerialED.getText().toString().length() == 0 |
                        (oldSerialLayout.getVisibility() == View.VISIBLE && oldDeviceSerialED.getText().length() == 0)) {
                    if (name.equalsIgnoreCase("Select Name ") | name.equalsIgnoreCase("")) {
                        setSpinnerError(spinnerCustomer, "Select Name ");
                    }
                    if (status.equalsIgnoreCase("Select Status")) {
                        setSpinnerError(spinnerStatus, "Select Status");
                    }
                    if (deviceSerialED.getText().toString().length() == 0) {
                        deviceSerialED.setError("Serial Number is required!");
                    }
                    if (commentsEd.getText().toString().length() == 0) {
                        commentsEd.setError("Comments is required!");
                    }
                    if (oldSerialLayout.getVisibility() == View.VISIBLE) {
                        if (oldDeviceSerialED.getText().length() > 0) {
                            oldSerial = oldDeviceSerialED.getText().toString();
                        } else {
                            oldDeviceSerialED.setError("Please insert old serial number");
                        }
                    } else
                        oldDeviceSerialED.setText("");
                } else if (supportClass.isNetworkAvailable()) {

                    if (oldSerialLayout.getVisibility() == View.VISIBLE) {
                        oldSerial = oldDeviceSerialED.getText().toString();
                    } else {
                        oldDeviceSerialED.setText("");
                        oldSerial = "";
                    }

                    comments = commentsEd.getText().toString();
                    serialNumber = deviceSerialED.getText().toString();
                    progressDialog = ProgressDialog.show(getContext(), "Please Wait", "Uploading data..");
                    date = new Date();
                    // The timestamp is taken once here and is used for both the JSON body and the
                    // local row.
                    timeStamp = timeFormate.format(date.getTime());
                    date = new Date();

                    try {
                        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
                        JSONObject jsonBody = new JSONObject();
                        jsonBody.put("userType", pref.getString("userType", ""));
                        jsonBody.put("userId", pref.getString("userId", ""));
                        jsonBody.put("tracking_status", activity_id);
                        jsonBody.put("new_serial_no", serialNumber);
                        jsonBody.put("old_serial_no", oldSerial);
                        jsonBody.put("comments", comments);
                        jsonBody.put("eligibility_id",  eligibility_id);
                        jsonBody.put("activity_date",  timeStamp);
                        final String requestBody = jsonBody.toString();
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://tracking.example/EnergyProject/rest/FoTracking/insertFoInstallationTracking", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.i("VOLLEY", response);
                                progressDialog.dismiss();
                                if (response.equals("200")) {
                                    // Flag "1" marks the saved row uploaded; edit-mode state is
                                    // then dropped and the activity finished.
                                    databaseHelper.updateUploadedInstallationForm(mHMap.get("id"),activity_id, indexID, eligibility_id, status, nDName, name, customerPhone, consumerNumber
                                            , serialNumber, oldSerial, comments, "1", timeStamp);
                                    clearFields();
                                    bundle = null;
                                    mHMap.clear();
                                    mHMap = null;
                                    Toast.makeText(getContext(), "Data uploaded successfully.", Toast.LENGTH_SHORT).show();
                                    System.gc();
                                    getActivity().finish();
                                } else {
                                    Toast.makeText(getContext(), "Data uploading failed.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("VOLLEY", error.toString());
                                // On error the saved row is still updated with the edited values
                                // and flag "0" before the activity closes.
                                databaseHelper.updateUploadedInstallationForm(mHMap.get("id"),activity_id, indexID, eligibility_id, status, nDName, name, customerPhone, consumerNumber
                                        , serialNumber, oldSerial, comments, "0", timeStamp);
                                clearFields();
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
                                byte[] body = null;
                                try {
                                    Log.e("Json Body", "" + requestBody);
                                    body = requestBody == null ? null : requestBody.getBytes("utf-8");
                                } catch (UnsupportedEncodingException uee) {
                                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                                }
                                return body;
                            }

                            // The response body is replaced by the HTTP status code
                            @Override
                            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                                String responseString = "";
                                if (response != null) {
                                    responseString = String.valueOf(response.statusCode);
                                }
                                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
                            }
                        };
                        // Same timeout and retry settings as Submit.
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                        requestQueue.add(stringRequest);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getContext(), "Internet connection not found!", Toast.LENGTH_SHORT).show();
                }

            }

        });

        // Discards the form and closes the activity without saving anything.
        btnCancele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFields();
                getActivity().finish();
                System.gc();
            }
        });

        // Returning false leaves the long press unconsumed, so on release the click listener above
        // still runs and finishes the activity.
        btnCancele.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                clearFields();
                return false;
            }
        });


    }


    /**
     * Resets the form to its empty state: both spinners back to the placeholder, all text fields
     * emptied and the keyboard hidden. Moving the status spinner to 0 fires its listener when the
     * selection changes, which rebuilds the customer list with only the placeholder.
     */
    private void clearFields() {
        // indexID is zeroed first so any rebuild of the customer spinner selects the placeholder.
        indexID = 0;
        spinnerCustomer.setSelection(0);
        spinnerStatus.setSelection(0);

        databaseHelper = new DatabaseHelper(this.getContext());
        deviceSerialED.setText("");
        oldDeviceSerialED.setText("");
        commentsEd.setText("");
        keyBoardHandler.hideKeyboard(getActivity());
    }


    /**
     * Marks a spinner's visible selection as invalid by setting an error on it and replacing its
     * shown text with the message in red; the adapter data is unchanged. Nothing happens when the
     * spinner has no selected view or that view is not a TextView.
     */
    private void setSpinnerError(Spinner spinner, String error) {
        View selectedView = spinner.getSelectedView();

        if (selectedView != null && selectedView instanceof TextView) {

            // Focus moves to the spinner being marked, so after several checks it ends on the last
            // one marked.
            spinner.requestFocus();

            TextView selectedTextView = (TextView) selectedView;

            selectedTextView.setError(error);
            selectedTextView.setTextColor(Color.RED);
            selectedTextView.setText(error);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();
    }

    /**
     * init already ran from onCreateView. Running it again here would reset the spinners and
     * reload the saved values, dropping what the user changed before leaving the screen.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
