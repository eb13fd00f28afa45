/*
 * Collects a sales contact (status, name, address, phone, comments) in a form. It then uploads the
 * contact to a web service, saves it only in the local database, or edits an existing local
 * record. onCreateView picks the English or Urdu layout from the stored Language preference, reads
 * the form type from PendingActivity.title and any "update" map from the arguments, then calls
 * init to wire the status spinner and the four buttons. Before each save the form values are
 * copied into static fields, so the Volley callbacks can still read them after the click handler
 * has returned. Each save path writes through NDDataBaseHelper with a trailing flag of "1" when
 * the server answered with a success key and "0" otherwise.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.activity.PendingActivity;
import com.lordanex.solarpaygo.solarpaygobijli.db.NDDataBaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.support.SupportClass;
import com.lordanex.solarpaygo.solarpaygobijli.utils.KeyBoardHandler;
import com.lordanex.solarpaygo.solarpaygobijli.web.HttpJSONCaller;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NDSalesAddCustomer extends Fragment {
    private SharedPreferences pref;
    KeyBoardHandler keyBoardHandler = KeyBoardHandler.getInstance();
    Spinner spinnerStatus;
    EditText customerName, customerAddress, customerPhone, custommerComment;
    Button btnSubmit, btnArchive, btnCancel, btnUpdate;
    /**
     * These are static, so every instance of this fragment shares them. The click handlers fill
     * them and the network callbacks read them back later when they build the local database row.
     */
    static String status = "";
    static String customer_name = "";
    static String customer_number = "";
    static String customer_address = "";
    static String comments = "";
    /**
     * activity_id is the selected spinner position as text, with "0" meaning the first,
     * placeholder entry that validation rejects. timeStamp is the save time, shared by the request
     * body and the local row so both carry the same value.
     */
    static String activity_id, timeStamp;
    ProgressDialog progressDialog;
    SupportClass supportClass;
    NDDataBaseHelper databaseHelper;
    /**
     * Holds the screen title. It is compared against the lead, opportunity and application strings
     * to decide whether the status is locked.
     */
    String addType = "";
    HttpJSONCaller httpJSONCaller;
    String language;
    SimpleDateFormat timeFormate;
    Date date;
    /**
     * A non-null bundle puts the form in edit mode: Update is shown instead of Submit and the
     * fields are filled from mHMap.
     */
    Bundle bundle = null;
    /**
     * The record being edited, read by the keys customer_name, customer_address, customer_phone,
     * activity_id, comments and id. It stays empty for a new record.
     */
    HashMap<String, String> mHMap;
    View rootView;

    public static NDSalesAddCustomer newInstance() {
        return new NDSalesAddCustomer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The userId, userType and Language keys are read from this file.
        pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // title is a static field of PendingActivity, so that activity must set it before this
        // view is created; a null value would make toString throw here.
        addType = PendingActivity.title.toString();
        language = pref.getString("Language", "en");
        httpJSONCaller = HttpJSONCaller.getInstance();
        // Only the exact value "en" gets the English layout; any other stored language, including
        // "ur", gets the Urdu one.
        if (language.equals("en"))
            rootView = inflater.inflate(R.layout.nd_sales_customer_form, container, false);
        else
            rootView = inflater.inflate(R.layout.nd_sales_customer_form_ur, container, false);
        databaseHelper = new NDDataBaseHelper(getContext());
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The pattern gives a sortable "yyyy-MM-dd HH:mm:ss" text that is used as activity_date
        // and stored locally.
        timeFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // When the fragment has no arguments, getSerializable is called on a null bundle and
        // throws NullPointerException. The empty catch swallows it, leaving bundle null and mHMap
        // empty, so init builds a new-record form.
        try {
            mHMap = new HashMap<>();
            bundle = this.getArguments();
            if (bundle.getSerializable("update") != null) {
                // Unchecked cast: the caller is expected to pass a HashMap of strings under the
                // "update" key.
                mHMap = (HashMap<String, String>) bundle.getSerializable("update");
            }
        } catch (Exception e) {

        }
        // init reads language, addType, bundle and mHMap, so it must run after all four are set
        // above.
        init(rootView);

        return rootView;
    }

    /**
     * Binds the views, fills the status spinner and installs listeners. Submit, Archive and Update
     * share the same validation but differ in where the data goes.
     */
    void init(View view) {
        spinnerStatus = (Spinner) view.findViewById(R.id.spinnerCLSles);
        customerName = (EditText) view.findViewById(R.id.editTextCustomerNameSales);
        customerAddress = (EditText) view.findViewById(R.id.editTextCustomerUCSales);
        customerPhone = (EditText) view.findViewById(R.id.editTextConsumerNumberSales);
        custommerComment = (EditText) view.findViewById(R.id.editTextCommentsSales);
        btnSubmit = (Button) view.findViewById(R.id.buttonSubmitSales);
        btnArchive = (Button) view.findViewById(R.id.buttonArchiveSales);
        btnUpdate = (Button) view.findViewById(R.id.buttonUpdateSales);
        btnCancel = (Button) view.findViewById(R.id.buttonCancelSales);
        // Final so the anonymous spinner listener can index it. Each list entry's position becomes
        // the activity_id sent to the server.
        final String[] statusList;
        if (language.equals("en"))
            statusList = getResources().getStringArray(R.array.ndsales_en);
        else
            statusList = getResources().getStringArray(R.array.ndsales_ur);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, statusList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerStatus.setAdapter(arrayAdapter);
        if (language.equals("ur")) {
            // The Urdu status list is laid out from the left edge when language is exactly "ur".
            spinnerStatus.setGravity(Gravity.LEFT);
        }
        supportClass = new SupportClass(getContext());
        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting the entry at position 2 sets status to that entry's label and
                // activity_id to "2".
                status = statusList[position];
                activity_id = "" + position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to the placeholder entry, which validation treats as no status
                // chosen.
                parent.setSelection(0);
            }
        });

        // A lead, opportunity or application form fixes the status at position 1, 2 or 3 and
        // disables the spinner, as clearFields does, so activity_id cannot be the placeholder.
        if (addType.equalsIgnoreCase(getString(R.string.add_lead_en)) | addType.equals(getString(R.string.add_lead_ur))) {
            spinnerStatus.setSelection(1);
            spinnerStatus.setEnabled(false);
        } else if (addType.equalsIgnoreCase(getString(R.string.add_opportunity_en)) | addType.equalsIgnoreCase(getString(R.string.add_opportunity_ur))) {
            spinnerStatus.setSelection(2);
            spinnerStatus.setEnabled(false);
        } else if (addType.equalsIgnoreCase(getString(R.string.add_application_en)) | addType.equalsIgnoreCase(getString(R.string.add_application_ur))) {
            spinnerStatus.setSelection(3);
            spinnerStatus.setEnabled(false);
        }

        // Edit mode. The map values fill the form, and the spinner is restored from the stored
        // activity_id.
        if (bundle != null) {
            btnUpdate.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.GONE);
            customerName.setText(mHMap.get("customer_name"));
            customerAddress.setText(mHMap.get("customer_address"));
            customer_number = mHMap.get("customer_phone");
            // stored numbers carry the "92" prefix, the input field holds them without it
            customer_number = customer_number.substring(2);
            customerPhone.setText(customer_number);
            // activity_id is stored as a spinner position, so "3" reselects the fourth entry. That
            // selection fires onItemSelected, which restores status and activity_id for the later
            // save.
            int mID = Integer.parseInt(mHMap.get("activity_id"));
            spinnerStatus.setSelection(mID);
            custommerComment.setText(mHMap.get("comments"));
        } else {
            // Submit is wired only for a new record; in edit mode it is hidden and Update is used
            // instead.
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The non-short-circuit | evaluates every test. The phone must have at least
                    // 10 characters, so "300123456" (nine digits) fails while "3001234567" passes.
                    boolean flage = activity_id.equalsIgnoreCase("0")
                            | customerName.getText().toString().length() == 0
                            | customerAddress.getText().toString().length() == 0
                            | customerPhone.getText().toString().length() == 0 | customerPhone.getText().toString().length() < 10;
                    // Every empty or invalid field is marked at once, not just the first one
                    // found, so the user sees all problems together.
                    if (custommerComment.getText().toString().length() == 0 | flage) {
                        if (activity_id.equals("0")) {
                            if (language.equals("en"))
                                setSpinnerError(spinnerStatus, getString(R.string.status));
                            else
                                setSpinnerError(spinnerStatus, getString(R.string.status_ur));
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
                        // Without a network nothing is saved here, unlike Archive, which stores
                        // locally without checking.
                        if (supportClass.isNetworkAvailable()) {
                            customer_name = customerName.getText().toString();
                            customer_address = customerAddress.getText().toString();
                            customer_number = customerPhone.getText().toString();
                            comments = custommerComment.getText().toString();
                            // The dialog is dismissed inside the Volley callbacks, so it stays up
                            // until the server answers or the request fails.
                            progressDialog = ProgressDialog.show(getContext(), "Please Wait", "Uploading data..");
                            date = new Date();
                            timeStamp = timeFormate.format(date.getTime());
                            Log.e("Time Stamp", "" + timeStamp);
                            JSONObject jsonBody;
                            try {
                                jsonBody = new JSONObject();
                                jsonBody.put("salesman_id", pref.getString("userId", ""));
                                jsonBody.put("userType", pref.getString("userType", ""));
                                jsonBody.put("activity_id", activity_id);
                                jsonBody.put("customer_name", customer_name.trim());
                                // The stored and sent number gets the "92" prefix, so an entry of
                                // "3001234567" is sent as "923001234567".
                                jsonBody.put("phone", "92" + customer_number.trim());
                                jsonBody.put("customer_address", customer_address.trim());
                                jsonBody.put("comments", comments.trim());
                                jsonBody.put("activity_date", timeStamp);
                                jsonBody.put("cnic", "");
                                // HttpJSONCaller posts jsonBody. The listeners below run later,
                                // after this click handler has finished, which is why they read
                                // the static fields.
                                httpJSONCaller.HttpJSONCaller("https://portal.example/rest/services/nDSalesDataUpload", jsonBody, new Response.Listener() {
                                    @Override
                                    public void onResponse(Object response) {
                                        Log.e("MSG", response.toString());
                                        JSONObject jsonObject = null;
                                        try {
                                            jsonObject = new JSONObject(response.toString());
                                            progressDialog.dismiss();
                                            // Only the presence of a "success" key is checked; its
                                            // value is not inspected.
                                            if (jsonObject.has("success")) {
                                                // The record is kept locally with flag "1" after the
                                                // server accepted it, and then the form is reset for
                                                // the next entry.
                                                databaseHelper.addNDSales(pref.getString("userId", "0"), pref.getString("userType", ""), activity_id, customer_name.trim(), "92" + customer_number.trim(), customer_address.trim(), comments.trim(), status.trim(), "1", timeStamp);
                                                clearFields();
                                                Toast.makeText(getContext(), "Data uploaded successfully.", Toast.LENGTH_SHORT).show();
                                                Log.e("Request", "" + response);
                                            } else
                                                Toast.makeText(getContext(), "Data uploading failed!.", Toast.LENGTH_SHORT).show();
                                        } catch (JSONException je) {
                                            je.getStackTrace();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // On a network error the entry is still saved locally with
                                        // flag "0", then the form is cleared so the same data is
                                        // not submitted twice.
                                        databaseHelper.addNDSales(pref.getString("userId", "0"), pref.getString("userType", ""), activity_id, customer_name.trim(), "92" + customer_number.trim(), customer_address.trim(), comments.trim(), status.trim(), "0", timeStamp);
                                        Log.e("Sales", "" + error);
                                        clearFields();
                                        progressDialog.dismiss();
                                        Toast.makeText(getContext(), "Data uploading failed.", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else
                            Toast.makeText(getContext(), "Internet connection not found!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        // Archive saves to the local database only, with flag "0", and needs no network. It then
        // closes the hosting activity.
        btnArchive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same validation as Submit: the placeholder status, an empty name, address or
                // comment, or a phone shorter than 10 characters blocks the save.
                boolean flage = activity_id.equalsIgnoreCase("0")
                        | customerName.getText().toString().length() == 0
                        | customerAddress.getText().toString().length() == 0
                        | customerPhone.getText().toString().length() == 0 | customerPhone.getText().toString().length() < 10;
                if (custommerComment.getText().toString().length() == 0 | flage) {
                    if (activity_id.equals("0")) {
                        if (language.equals("en"))
                            setSpinnerError(spinnerStatus, getString(R.string.status));
                        else
                            setSpinnerError(spinnerStatus, getString(R.string.status_ur));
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
                    customer_name = customerName.getText().toString();
                    customer_number = customerPhone.getText().toString();
                    customer_address = customerAddress.getText().toString();
                    comments = custommerComment.getText().toString();

                    date = new Date();
                    timeStamp = timeFormate.format(date.getTime());
                    // A new record is inserted; in edit mode the existing row is overwritten by
                    // its "id" from mHMap.
                    if (bundle == null) {
                        databaseHelper.addNDSales(pref.getString("userId", "0"), pref.getString("userType", ""), activity_id, customer_name, "92" + customer_number.trim(), customer_address.trim(), comments.trim(), status.trim(), "0", timeStamp);
                    } else {
                        // Unlike the insert above, comments and status are passed here without
                        // trimming.
                        databaseHelper.updateNDSalesForm(mHMap.get("id"), activity_id, customer_name.trim(), "92" + customer_number.trim(), customer_address.trim(), comments, status, "0", timeStamp);
                        // Drops the edit state before closing so nothing from this record is left
                        // in the fragment.
                        bundle = null;
                        mHMap.clear();
                        mHMap = null;
                    }
                    clearFields();
                    getActivity().finish();
                }

            }
        });
        // Update sends the edited record to the server and writes the result over the same local
        // row, identified by mHMap's "id".
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same checks as Submit and Archive: a placeholder status, any empty field, or a
                // phone under 10 characters.
                boolean falg = activity_id.equals("0") | customerName.getText().toString().length() == 0 | customerAddress.getText().toString().length() == 0 | customerPhone.getText().toString().length() == 0 | customerPhone.getText().toString().length() < 10;
                if (custommerComment.getText().toString().length() == 0 | falg) {
                    if (activity_id.equals("0")) {
                        if (language.equals("en")) {
                            // Here the spinner error is shown only when the status label text
                            // equals the placeholder label, not just when activity_id is "0".
                            if (status.equalsIgnoreCase("Select Status"))
                                setSpinnerError(spinnerStatus, "Select Status");
                        } else {
                            if (status.equalsIgnoreCase(getString(R.string.status_ur)))
                                setSpinnerError(spinnerStatus, getString(R.string.status_ur));

                        }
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
                    if (supportClass.isNetworkAvailable()) {
                        customer_name = customerName.getText().toString();
                        customer_address = customerAddress.getText().toString();
                        customer_number = customerPhone.getText().toString();
                        comments = custommerComment.getText().toString();
                        progressDialog = ProgressDialog.show(getContext(), "Please Wait", "Uploading data..");
                        date = new Date();
                        timeStamp = timeFormate.format(date.getTime());
                        Log.e("Time Stamp", "" + timeStamp);
                        JSONObject jsonBody;
                        try {
                            jsonBody = new JSONObject();
                            jsonBody.put("userType", pref.getString("userType", ""));
                            jsonBody.put("salesman_id", pref.getString("userId", ""));
                            jsonBody.put("activity_id", activity_id);
                            jsonBody.put("customer_name", customer_name.trim());
                            // The phone field was filled without its "92" prefix when the form
                            // opened, so the prefix is added back here.
                            jsonBody.put("phone", "92" + customer_number.trim());
                            jsonBody.put("customer_address", customer_address.trim());
                            jsonBody.put("comments", comments.trim());
                            jsonBody.put("activity_date", timeStamp);
                            jsonBody.put("cnic", "");

                            httpJSONCaller.HttpJSONCaller("https://portal.example/rest/services/nDSalesDataUpload", jsonBody, new Response.Listener() {
                                @Override
                                public void onResponse(Object response) {
                                    Log.i("Sales", response.toString());
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(response.toString());
                                        progressDialog.dismiss();
                                        // On success the local row is updated with flag "1", the
                                        // form is reset and the activity is closed.
                                        if (jsonObject.has("success")) {
                                            databaseHelper.updateNDSalesForm(mHMap.get("id"), activity_id, customer_name.trim(), "92" + customer_number.trim(), customer_address.trim(), comments, status, "1", timeStamp);
                                            clearFields();
                                            Toast.makeText(getContext(), "Data uploaded successfully.", Toast.LENGTH_SHORT).show();
                                            bundle = null;
                                            mHMap.clear();
                                            mHMap = null;
                                            getActivity().finish();
                                            System.gc();
                                        } else
                                            Toast.makeText(getContext(), "Data uploading failed!.", Toast.LENGTH_SHORT).show();

                                    } catch (JSONException e) {

                                    }

                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.e("Sales", error.toString());
                                    // On a network error the edit is still written locally with
                                    // flag "0" and the activity closes, so the changes are kept.
                                    databaseHelper.updateNDSalesForm(mHMap.get("id"), activity_id, customer_name.trim(), "92" + customer_number.trim(), customer_address.trim(), comments, status, "0", timeStamp);
                                    progressDialog.dismiss();
                                    getActivity().finish();
                                    Toast.makeText(getContext(), "Data uploading failed.", Toast.LENGTH_SHORT).show();
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else
                        Toast.makeText(getContext(), "Internet connection not found!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Cancel discards the form and closes the hosting activity without saving anything.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFields();
                getActivity().finish();
                System.gc();
            }
        });
        // Returning false leaves the long press unconsumed, so the normal click handling can still
        // follow on release.
        btnCancel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clearFields();
                return false;
            }
        });
    }

    /**
     * Resets the form after a save or cancel. A locked status keeps its fixed position so the next
     * entry of the same type needs no reselection.
     */
    private void clearFields() {
        if (addType.equalsIgnoreCase(getString(R.string.add_lead_en)) | addType.equalsIgnoreCase(getString(R.string.add_lead_ur))) {
            spinnerStatus.setSelection(1);
            spinnerStatus.setEnabled(false);
        } else if (addType.equalsIgnoreCase(getString(R.string.add_opportunity_en)) | addType.equalsIgnoreCase(getString(R.string.add_opportunity_ur))) {
            spinnerStatus.setSelection(2);
            spinnerStatus.setEnabled(false);
        } else if (addType.equalsIgnoreCase(getString(R.string.add_application_en)) | addType.equalsIgnoreCase(getString(R.string.add_application_ur))) {
            spinnerStatus.setSelection(3);
            spinnerStatus.setEnabled(false);
        } else
            spinnerStatus.setSelection(0);

        customerName.setText("");
        customerAddress.setText("");
        customerPhone.setText("");
        custommerComment.setText("");
        // Hides the soft keyboard so the cleared form is fully visible.
        keyBoardHandler.hideKeyboard(getActivity());
    }

    /**
     * Marks the spinner as invalid by editing the view of its selected entry. Nothing happens when
     * that view is missing or not a TextView.
     */
    private void setSpinnerError(Spinner spinner, String error) {
        View selectedView = spinner.getSelectedView();
        if (selectedView != null && selectedView instanceof TextView) {
            spinner.requestFocus();
            TextView selectedTextView = (TextView) selectedView;
            selectedTextView.setError(error);
            selectedTextView.setTextColor(Color.RED); // change the text color
            // Only the displayed view changes; the adapter's list is untouched, so picking another
            // entry shows normal text again.
            selectedTextView.setText(error);
        }
    }
}
