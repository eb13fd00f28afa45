package com.lordanex.solarpaygo.solarpaygobijli.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lordanex.solarpaygo.solarpaygobijli.HelperClasses.ProgressDialogGenerator;
import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.activity.AttachActivity;
import com.lordanex.solarpaygo.solarpaygobijli.adapter.ExpVerifyAdapter;
import com.lordanex.solarpaygo.solarpaygobijli.db.DataBaseLatLng;
import com.lordanex.solarpaygo.solarpaygobijli.model.Contact;
import com.lordanex.solarpaygo.solarpaygobijli.service.Gps;

public class LocationFragment extends Fragment {



    Button btn_location;
    TextView _latitude, _longitude, _id;


    private boolean sentToSettings = false;
    private SharedPreferences permissionStatus;
    SharedPreferences pref;
    String log, lat, lng, id;


    Gps gps;
    public double longitude;
    public double latitude;
    DataBaseLatLng db;
    Contact contacts;
    ProgressDialogGenerator dialogGenerator;
    ExpVerifyAdapter expVerifyAdapter;
    AttachActivity attachActivity;


    public static LocationFragment newInstance() {
        LocationFragment locationfragment = new LocationFragment();
        return locationfragment;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogGenerator = new ProgressDialogGenerator(getContext());
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        _latitude = (TextView) view.findViewById(R.id.latitude);
        _longitude = (TextView) view.findViewById(R.id.longitude);
        // These start as empty strings, which are not "null", so the check below passes on the
        // first run and the stored record is looked up.
        id = new String();
        lat = new String();
        lng = new String();
        _id = (TextView) view.findViewById(R.id.id);
        attachActivity = new AttachActivity();
        pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        Log.v("latitude else", "latitude else" + expVerifyAdapter.id.toString());
        btn_location = (Button) view.findViewById(R.id.btn_location);

        Log.v("latitude", "latitude" + lat + lng + id);

        //previous value and set to  Text Box Execption Handle
        try {
            // The stored record is fetched by the adapter's id. A missing record or a non-numeric
            // id throws, and the catch below only logs it.
            if (!id.equals("null") && id != null && !lat.equals("null") && lat != null && !lng.equals("null") && lng != null) {
                db = new DataBaseLatLng(getActivity());
                contacts = new Contact();
                // Its id, kept in the id field, decides whether a press asks before updating.
                contacts = db.getContact(Integer.parseInt(expVerifyAdapter.id.toString()));
                id = String.valueOf(contacts.getID());
                lat = contacts.getLATITUDE();
                lng = contacts.getLONGITUDE();
                _latitude.setText("Latitude: " + lat);
                _longitude.setText("Longitude: " + lng);
                Log.v("latitude else", "latitude else id " + id + " lat " + lat + " long " + lng);

                Log.v("Name Attach Attach", "Name Attach Attach" + id + lat + lng);
            } else {
                Toast.makeText(getActivity(), "Get Location First" + id.length(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.v("Exception latitude", "Exception latitude" + e);
        }


        btn_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gps = new Gps(getActivity());

                if (gps.canGetLocation()) {

                    // Each press reads the GPS anew.
                    latitude = 0;
                    longitude = 0;
                    // When the loaded record's id contains the adapter's id, the user is asked
                    // before that record is overwritten, and the location is read only on Ok.
                    if (id.toString().contains(expVerifyAdapter.id.toString()) == true) {
                        showDialog("Warrning", "Do you want to update record Previous Record Will Be Updated");
                    } else {
                        new TryGetLocation().execute(this);
                    }

                    Log.d("Reading: ", "Reading all contacts..");

                } else {

                    gps.showSettingsAlert();

                }

            }
        });

        return view;
    }


    private void showDialog(String title, String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(msg)
                .setCancelable(true)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The location is read now, and its record replaces the stored one.
                        new TryGetLocation().execute(this);
                        Log.v("latitude else up", "latitude else up" + id + lat + lng);

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // No location is read, so the GPS the press started is stopped again.
                        gps.stopUsingGPS();
                        dialog.dismiss();
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    public class TryGetLocation extends AsyncTask{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogGenerator.pDialog.setMessage("Please wait while getting Location");
            dialogGenerator.showDialog();
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            // GPS is read only while both coordinates are still zero, as each press sets them.
            // Once set, later runs of the same press return null and keep the values.
            if (latitude ==0&& longitude ==0) {
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
                return this;

            }else return null;

        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Any coordinates but 0, 0 (no fix yet) are stored. Otherwise a new task is started,
            // which repeats until a fix arrives, and the progress dialog stays open until then.
            if (latitude != 0 || longitude != 0)
            {
                dialogGenerator.hideDialog();
                db = new DataBaseLatLng(getActivity());

                // add new Contact Record, replacing a stored one
                db.addContact(new Contact(expVerifyAdapter.id.toString(), String.valueOf(latitude), String.valueOf(longitude)));
                _latitude.setText("Latitude: " + String.valueOf(latitude));
                _longitude.setText("Longitude: " + String.valueOf(longitude));
                gps.stopUsingGPS();
            }else {
                new TryGetLocation().execute(this);
            }

        }
    }
}
