/*
 * Collects a customer, a recovery status and a comment, posts them as JSON to the server, and
 * records the outcome in the local DatabaseHelper table with an upload flag: "1" for sent, "0" for
 * not sent. onCreateView picks the layout and reads the arguments, and init wires the spinners and
 * buttons. Each save path runs isValid, then readFields, then sendToServer or the local write. The
 * chosen customer, status and comment live in static fields, so every instance of this fragment
 * shares them until clearFields resets them. The server reply is reduced to its HTTP status code,
 * and only "200" counts as uploaded.
 */
package com.lordanex.solarpaygo.solarpaygobijli.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.lordanex.solarpaygo.solarpaygobijli.constants.Constants;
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
 * Form for recording a recovery visit against a customer. Submit and Update post to the server and
 * mirror the result locally, Archive only saves locally, and Cancel discards. Edit mode gets the
 * row as the "update" map of its arguments.
 */
public class RecoveryTrackAddCustomer extends Fragment {
    KeyBoardHandler keyBoardHandler = KeyBoardHandler.getInstance();
    Button btnArchive, btnCancel, btnSubmit, btnUpdate;
    EditText commentsEd;
    RelativeLayout linearCustomer;
    View rootView;
    List<Customer> customer;
    ArrayList<CustomerSpinnerModel> ids;
    Spinner spinnerCustomer, spinnerStatus;
    /**
     * These are static, so a value picked on one screen is still present when the next instance
     * opens. timeStamp stays null until readFields first runs.
     */
    static String customerPhone = "", custName = "", consumerNumber = "", nDID = "", nDName = "", comments = "", status = "", timeStamp;
    /**
     * Position of the chosen status in the recovery_status array. It is sent as recovery_status
     * and stored as the activity id; for example, position 2 is sent as "2".
     */
    static int activity_id;
    DatabaseHelper databaseHelper;
    SupportClass supportClass;
    ProgressDialog progressDialog;
    private SharedPreferences pref;
    /**
     * Set from the chosen spinner row in new mode, or parsed from the edit map. 0 means no
     * customer, as in the placeholder row and after clearFields.
     */
    int eligibility_id;
    Date date;
    SimpleDateFormat timeFormate;
    HashMap<String, String> mHMap;
    String language;
    /**
     * Non-null only in edit mode. The Archive and Update paths set it back to null after writing
     * the row.
     */
    Bundle bundle = null;


    public static RecoveryTrackAddCustomer newInstance() {
        return new RecoveryTrackAddCustomer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The login details saved under userInfo supply userId and userType for the customer
        // query, the JSON body and the local row.
        pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        language = pref.getString("Language", "en");
        // Only the exact value "en" selects the English layout; any other stored language gets the
        // _ur layout.
        if (language.equals("en")) {
            rootView = inflater.inflate(R.layout.recovery_track_customer_form, container, false);
        } else {
            rootView = inflater.inflate(R.layout.recovery_track_customer_form_ur, container, false);
        }
        databaseHelper = new DatabaseHelper(getContext());
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        timeFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            mHMap = new HashMap<String, String>();
            // With no arguments, getArguments returns null and the next call throws. The empty
            // catch swallows that, bundle stays null, and init treats the form as a new record.
            bundle = getArguments();
            if (bundle.getSerializable("update") != null) {
                mHMap = (HashMap<String, String>) bundle.getSerializable("update");
            }
        } catch (Exception e) {

        }
        init(rootView);
        return rootView;
    }

    void init(View view) {
        spinnerCustomer = (Spinner) view.findViewById(R.id.spinnerCustomer);
        spinnerStatus = (Spinner) view.findViewById(R.id.spinnerRecoveryStatus);
        commentsEd = (EditText) view.findViewById(R.id.editTextComments);
        linearCustomer = (RelativeLayout) view.findViewById(R.id.ndSpinnerLinearLayout);
        btnSubmit = (Button) view.findViewById(R.id.buttonSubmit);
        btnArchive = (Button) view.findViewById(R.id.buttonArchive);
        btnUpdate = (Button) view.findViewById(R.id.buttonUpdate);
        btnCancel = (Button) view.findViewById(R.id.buttonCancel);

        supportClass = new SupportClass(getContext());

        // The first entry must read "Select Status"; the position is sent as recovery_status.
        final String[] statusArray = getResources().getStringArray(R.array.recovery_status);
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, statusArray);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerStatus.setAdapter(statusAdapter);
        // Resets the static status to the placeholder each time the form is built, so a status
        // left by an earlier instance does not carry over.
        activity_id = 0;
        status = statusArray[0];

        // Editing an existing record: hide the customer picker and prefill the form
        if (bundle != null) {
            btnUpdate.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.GONE);
            linearCustomer.setVisibility(View.GONE);
            // The edit map must hold cName, eligibility_id, activity_id and comments. The two ids
            // are parsed as ints, and activity_id also serves as the index into statusArray and
            // the status spinner.
            custName = mHMap.get("cName");
            eligibility_id = Integer.parseInt(mHMap.get("eligibility_id"));
            activity_id = Integer.parseInt(mHMap.get("activity_id"));
            status = statusArray[activity_id];
            spinnerStatus.setSelection(activity_id);
            commentsEd.setText(mHMap.get("comments"));
        } else {
            custName = "Select Customer";
            // The customer list comes from the saved reply for this customerInfo query, built from
            // the logged-in user's id and type.
            customer = DataParser.getLoanBookInfoFromPref("action=customerInfo&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "customersInfo");
            ids = new ArrayList<>();
            // A placeholder sits at index 0 with eligibility id 0, so spinner position i maps to
            // ids.get(i) and to customer i-1.
            ids.add(new CustomerSpinnerModel("Select Customer", "", "", "", "", 0));
            for (Customer cst : customer) {
                ids.add(new CustomerSpinnerModel(cst.getCustomerName(), cst.getConsumerNo(), cst.getCustomerPhone(), cst.getVleId() + "", cst.getVleName(), cst.getEligibilityId()));
            }
            ArrayAdapter<CustomerSpinnerModel> dataAdapter = new ArrayAdapter<CustomerSpinnerModel>(getContext(),
                    android.R.layout.simple_spinner_item, ids);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerCustomer.setAdapter(dataAdapter);

            // Copies the chosen row into the static fields. Choosing the placeholder sets custName
            // back to "Select Customer", which isValid rejects.
            spinnerCustomer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    custName = ids.get(i).getCustomerName();
                    customerPhone = ids.get(i).getCustomerPhone();
                    consumerNumber = ids.get(i).getConsumerNumber();
                    nDID = ids.get(i).getNd_id();
                    nDName = ids.get(i).getNd_Name();
                    eligibility_id = ids.get(i).getEligibility_id();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

        // Keeps activity_id and status in step with the chosen row; for example, choosing row 2
        // sets activity_id to 2 and status to statusArray[2].
        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                activity_id = i;
                status = statusArray[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit is shown only in new mode, so the customer is always checked. Without a
                // network, nothing is read, sent or stored.
                if (isValid(true)) {
                    if (supportClass.isNetworkAvailable()) {
                        readFields();
                        progressDialog = ProgressDialog.show(getContext(), "Please Wait", "Uploading data..");
                        sendToServer(new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.i("VOLLEY", response);
                                // parseNetworkResponse returns the status code as the body, so a
                                // 200 reply reads as "200". Another 2xx code such as 201 takes the
                                // else branch, where nothing is stored and the fields are kept.
                                if (response.equals("200")) {
                                    addRecovery("1");
                                    clearFields();
                                    progressDialog.dismiss();
                                    Toast.makeText(getContext(), "Data uploaded successfully.", Toast.LENGTH_SHORT).show();
                                } else {
                                    progressDialog.dismiss();
                                    Toast.makeText(getContext(), "Data uploading failed!.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("VOLLEY", error.toString());
                                // A network error or timeout still keeps the visit: it is stored
                                // with upload flag "0" and the form is cleared.
                                addRecovery("0");
                                progressDialog.dismiss();
                                clearFields();
                                Toast.makeText(getContext(), "Data uploading failed", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Toast.makeText(getContext(), "Internet connection not found!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        btnArchive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In new mode a customer must be chosen; in edit mode the customer is fixed and is
                // not checked.
                if (isValid(bundle == null)) {
                    readFields();
                    if (bundle == null) {
                        addRecovery("0");
                    } else {
                        // Archive never contacts the server. Edit mode rewrites the existing row
                        // by its id with upload flag "0", and new mode inserts a fresh row with
                        // "0".
                        databaseHelper.updateRecoveryTrackForm(mHMap.get("id"), activity_id + "", comments, status, "0", timeStamp);
                        bundle = null;
                        mHMap.clear();
                        mHMap = null;
                    }
                    clearFields();
                    getActivity().finish();
                }
            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Update is shown only in edit mode, so the customer check is skipped.
                if (isValid(false)) {
                    if (supportClass.isNetworkAvailable()) {
                        readFields();
                        progressDialog = ProgressDialog.show(getContext(), "Please Wait", "Uploading data..");
                        sendToServer(new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.i("VOLLEY", response);
                                // On "200" the row named by the map's id is rewritten with upload
                                // flag "1", and on an error callback it is rewritten with "0".
                                // Both paths then drop the edit state and finish the activity,
                                // while any other 2xx code leaves the form open.
                                if (response.equals("200")) {
                                    //1 Mean Data uplink successfully
                                    databaseHelper.updateRecoveryTrackForm(mHMap.get("id"), activity_id + "", comments, status, "1", timeStamp);
                                    progressDialog.dismiss();
                                    clearFields();
                                    Toast.makeText(getContext(), "Data uploaded successfully.", Toast.LENGTH_SHORT).show();
                                    bundle = null;
                                    mHMap.clear();
                                    mHMap = null;
                                    System.gc();
                                    getActivity().finish();
                                } else {
                                    progressDialog.dismiss();
                                    Toast.makeText(getContext(), "Data uploading failed!.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("VOLLEY", error.toString());
                                //0 meaning uplink failed
                                databaseHelper.updateRecoveryTrackForm(mHMap.get("id"), activity_id + "", comments, status, "0", timeStamp);
                                progressDialog.dismiss();
                                Toast.makeText(getContext(), "Data uploading failed", Toast.LENGTH_SHORT).show();
                                clearFields();
                                bundle = null;
                                mHMap.clear();
                                mHMap = null;
                                System.gc();
                                getActivity().finish();
                            }
                        });
                    } else {
                        Toast.makeText(getContext(), "Internet connection not found!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFields();
                getActivity().finish();
                System.gc();
            }
        });

        btnCancel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unconsumed, so on release the normal click
                // still runs and finishes the activity.
                clearFields();
                return false;
            }
        });
    }

    // Marks every missing field; the customer is checked only while its picker is shown.
    private boolean isValid(boolean checkCustomer) {
        // The customer counts as missing while custName still holds the placeholder text. The
        // status counts as missing while it equals the first status entry, and the comment while
        // the box is empty.
        boolean spinnerCheck = checkCustomer && custName.equalsIgnoreCase("Select Customer");
        boolean statusCheck = status.equalsIgnoreCase("Select Status");
        boolean commentCheck = commentsEd.getText().toString().length() == 0;
        if (spinnerCheck) {
            setSpinnerError(spinnerCustomer, "Select Customer");
        }
        if (statusCheck) {
            setSpinnerError(spinnerStatus, "Select Status");
        }
        if (commentCheck) {
            commentsEd.setError("Comments is required!");
        }
        return !(spinnerCheck | statusCheck | commentCheck);
    }

    /**
     * Takes the comment and the current time once per save, so the JSON body and the local row
     * carry the same values.
     */
    private void readFields() {
        comments = commentsEd.getText().toString();
        date = new Date();
        // Formatted as yyyy-MM-dd HH:mm:ss in the device's default time zone, and sent as
        // recovery_date.
        timeStamp = timeFormate.format(date.getTime());
    }

    private void addRecovery(String uploadStatus) {
        // Inserts a new local row from the static customer fields and the current form values.
        // userType defaults to "" here, while the customerInfo query uses "N/A".
        databaseHelper.addRecoveryTrack(pref.getString("userId", "0"), nDID, eligibility_id, activity_id + "", custName, nDName, customerPhone, comments, status, uploadStatus, consumerNumber, timeStamp, pref.getString("userType", ""));
    }

    /**
     * Builds a JSON body from the form and posts it on the shared Volley queue. Volley then calls
     * listener or errorListener on the main thread with the outcome.
     */
    private void sendToServer(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        try {
            RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("userType", pref.getString("userType", ""));
            jsonBody.put("userId", pref.getString("userId", ""));
            // Numeric values are sent as strings; for example, status position 3 goes out as "3".
            jsonBody.put("recovery_status", activity_id + "");
            jsonBody.put("comments", comments);
            jsonBody.put("eligibility_id", eligibility_id + "");
            jsonBody.put("recovery_date", timeStamp);
            final String requestBody = jsonBody.toString();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.RECOVERY_TRACK_ADD_CUSTOMER, listener, errorListener) {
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

                // The response body is replaced by the HTTP status code
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    String responseString = "";
                    if (response != null) {
                        responseString = String.valueOf(response.statusCode);
                    }
                    // The cache headers still come from the real response; only the body is
                    // swapped, so any reply text is ignored.
                    return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
                }
            };

            // The first attempt waits 10 s and one retry is allowed; with multiplier 1.0, Volley
            // doubles the timeout to 20 s for that retry.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            requestQueue.add(stringRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the form and the static customer fields after each save or cancel. status and
     * activity_id change only through the status spinner's listener.
     */
    private void clearFields() {
        keyBoardHandler.hideKeyboard(getActivity());
        spinnerCustomer.setSelection(0);
        spinnerStatus.setSelection(0);
        commentsEd.setText("");
        custName = "Select Customer";
        customerPhone = "";
        consumerNumber = "";
        nDID = "";
        nDName = "";
        eligibility_id = 0;
    }

    /**
     * Marks the spinner's shown row: the spinner takes focus, the row gets an error icon, and its
     * text becomes the red error message. Nothing happens if the row is absent or is not a
     * TextView.
     */
    private void setSpinnerError(Spinner spinner, String error) {
        View selectedView = spinner.getSelectedView();
        if (selectedView != null && selectedView instanceof TextView) {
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
        // Hides the soft keyboard whenever the fragment is destroyed, including when the user
        // leaves with the back button.
        keyBoardHandler.hideKeyboard(getActivity());

    }
}
