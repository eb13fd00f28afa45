/*
 * Screen for verifying or rejecting a customer. It reads a HashMap of customer fields from the
 * launching Intent's "Object" extra, shows four tabs in a ViewPager, and offers Reject and Verify
 * in the menu. Confirming either one saves each attach fragment's data locally, sends coordinates
 * (empty on reject) and posts the eligibility update through PostDataAsyTask. The server reply
 * comes back in onTaskCompleted: on status "ok" it updates local records, lowers the stored verify
 * count, fires three refresh requests and, once acknowledged, opens AttachComplete. The field
 * action, set in the menu handler, decides both the coordinates sent and the success message.
 */
package com.lordanex.solarpaygo.solarpaygobijli.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.adapter.ExpVerifyAdapter;
import com.lordanex.solarpaygo.solarpaygobijli.adapter.FragmentAdapter;
import com.lordanex.solarpaygo.solarpaygobijli.dao.VerifyDAO;
import com.lordanex.solarpaygo.solarpaygobijli.dao.VerifyStatusDAO;
import com.lordanex.solarpaygo.solarpaygobijli.db.DataBaseLatLng;
import com.lordanex.solarpaygo.solarpaygobijli.db.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.AttachAssetsFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.AttachCNICFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.AttachDocsFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.LocationFragment;
import com.lordanex.solarpaygo.solarpaygobijli.model.Contact;
import com.lordanex.solarpaygo.solarpaygobijli.model.StatusVerify;
import com.lordanex.solarpaygo.solarpaygobijli.model.Verify;
import com.lordanex.solarpaygo.solarpaygobijli.model.VerifyStatus;
import com.lordanex.solarpaygo.solarpaygobijli.post.OnTaskCompleted;
import com.lordanex.solarpaygo.solarpaygobijli.post.PostDataAsyTask;
import com.lordanex.solarpaygo.solarpaygobijli.support.SupportClass;
import com.lordanex.solarpaygo.solarpaygobijli.support.Tools;
import com.lordanex.solarpaygo.solarpaygobijli.web.HttpCaller;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTaskCompleted so that PostDataAsyTask can hand its raw response string back to
 * onTaskCompleted.
 */
public class AttachActivity extends AppCompatActivity implements OnTaskCompleted {

	private ViewPager viewPager;
	AddValues addValues = AddValues.getInstance();
	HttpCaller httpCaller = HttpCaller.getInstance();
	private VerifyStatusDAO verifyStatusDao;
	VerifyStatus verifyStatusObj;

	private AttachCNICFragment fragmentCNIC;
	private LocationFragment locationFragment;
	private AttachAssetsFragment fragmentAsset;
	public static Boolean cameraShoot = false;
	private AttachDocsFragment fragmentDocs;
	 DatabaseHelper dbHelper;
	 Contact contacts;
	 DataBaseLatLng db;
	 int verifyStatus;
	 ExpVerifyAdapter expVerifyAdapter;
	 int index;
	 /**
	  * Kept so that only one eligibility post runs at a time and so it can be torn down in
	  * onDestroy.
	  */
	 private SupportClass supportClass;	 PostDataAsyTask postDataAsyTask = null;
	/**
	 * Customer fields from the Intent, read by key: customer_id, customer_name, eligibility_id,
	 * appliance_id, appliance_gsm and imei_number.
	 */
	HashMap<String, String> verify;
	/**
	 * Filled in the confirm dialog just before the location request is built.
	 */
	public String lat;
    public String lng;    public String id;
    /**
     * Holds "Reject" or "Verify", set by the menu before its dialog opens. It is read again in the
     * dialog's OK handler and in the success message.
     */
    String action;

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attach);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar action = getSupportActionBar();
		action.setTitle("Verify");
		action.setDisplayHomeAsUpEnabled(true); // show back button
		action.setHomeButtonEnabled(true);
		verifyStatusObj = new VerifyStatus();
        supportClass = new SupportClass(this);
		dbHelper = new DatabaseHelper(this);
        verifyStatusDao = new VerifyStatusDAO(this);
		viewPager = (ViewPager)findViewById(R.id.attach_viewpager);

		System.gc();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.getSerializable("Object") != null) {
				verify = (HashMap<String, String>) bundle.getSerializable("Object");
				Log.e("Bundle", verify != null ? verify.toString() : "BUNDLE NULL");

			}
		}
		// If the extra was absent, verify is still null and this throws; a non-numeric customer_id
		// throws NumberFormatException. Either way the activity fails before any tab is built.
		Integer customerId = Integer.parseInt(verify.get("customer_id"));
		// The adapter must be set before initAction, because setupWithViewPager builds the tabs
		// from the pager's adapter.
		if (viewPager != null) {
			setupViewPager(viewPager);
		}

		initAction();
		Tools.systemBarLolipop(this);

	}

	private void initAction() {
		// attach the viewPager and tabLayout
		TabLayout tabLayout = (TabLayout)findViewById(R.id.attach_tabs);
		
		// Links the tabs and the pager. The listener below also moves the pager whenever a tab is
		// selected.
		tabLayout.setupWithViewPager(viewPager);

		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewPager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
		viewPager.setCurrentItem(0);

	}

	// Add Fragments to Tabs
	private void setupViewPager(ViewPager viewPager) {
		// Fragments are created only when null, so a repeat call reuses the existing instances.
		// The order of addFragment fixes the tab positions: Assets 0, CNIC 1, Document 2, Location
		// 3.
		FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
		if (fragmentAsset == null)
			fragmentAsset = new AttachAssetsFragment();
		if (fragmentCNIC == null)
			fragmentCNIC = new AttachCNICFragment();
		if (fragmentDocs == null)
			fragmentDocs = new AttachDocsFragment();
		if (locationFragment == null)
			locationFragment = new LocationFragment();

		adapter.addFragment(fragmentAsset, "Assets");
		adapter.addFragment(fragmentCNIC, "CNIC");
		adapter.addFragment(fragmentDocs, "Document");
		adapter.addFragment(locationFragment, "Location");
		viewPager.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_attach, menu);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Runs on every menu selection, home included. A non-numeric ExpVerifyAdapter.id throws
		// here before the switch is reached.
		db = new DataBaseLatLng(this);
		contacts = db.getContact(Integer.parseInt(ExpVerifyAdapter.id.toString()));
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.action_reject:
            action="Reject";
			// Status 2 travels through the dialog to requestToServerForUpdateData, where it
			// selects the reject request.
			showDialog("Confirm Reject", "Are you sure to reject " + verify.get("customer_name") + "?", 2);

			break;

		case R.id.action_verify:
			// A contact ID equal to "0" blocks verification and shows an alert instead of the
			// confirm dialog.
			if (contacts.getID().equals("0")) {
				showDialog("Alert", "Please get location first.");
			} else {
                action="Verify";
				// Status 7 selects the verify request. This branch returns true, while reject
				// breaks and falls through to super.
				showDialog("Confirm Verify", "Are you sure to verify customer " + verify.get("customer_name") + "?", 7);
				return true;
			}
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

    /**
     * On OK, the contact is reloaded, since it may have changed since the menu tap. Coordinates
     * are then chosen from action, all three fragments store locally, the location is sent, and
     * finally the eligibility update is posted.
     */
    private void showDialog(String title, String msg, final int eligibilityStatus) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle(title);

		// set dialog message
		alertDialogBuilder.setMessage(msg).setCancelable(true).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
                db = new DataBaseLatLng(AttachActivity.this);
                contacts = db.getContact(Integer.parseInt(ExpVerifyAdapter.id.toString()));
                // Only a verify sends stored coordinates; a reject sends both as empty strings.
                if(action.equalsIgnoreCase("Verify"))
                {
                    lat =contacts.getLATITUDE() ;
                    lng = contacts.getLONGITUDE();
                }else
                {
                    lat ="";
                    lng = "";
                }

                id  = String.valueOf(contacts.getID());
                // The local saves happen before both network calls, so the data is stored whatever
                // the server later replies.
                AttachAssetsFragment.storeIntoLocalDb();
                AttachCNICFragment.storeIntoLocalDb();
                AttachDocsFragment.storeIntoLocalDb();
                Log.v("Name Attach Attach","Name Attach Attach"+id+lat+lng);
                // The code here neither waits for nor checks a result from this call before
                // posting the eligibility update.
                httpCaller.sendLocation("action=location"+"&applianceId="+id+"&latitude="+lat+"&longitude="+lng, "https://backend.example/CustomerLocationCotroller?");
                requestToServerForUpdateData(verify.get("eligibility_id"),  eligibilityStatus,verify.get("appliance_id"),verify.get("customer_id"),verify.get("appliance_gsm"),verify.get("imei_number"));

			}
		})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	/**
	 * Information-only alert whose OK button just closes it.
	 */
	private void showDialog(String title, String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle(title);

		// set dialog message
		alertDialogBuilder.setMessage(msg).setCancelable(true).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Not cancelable, so the user must press OK. That forwards the same verify map to
	 * AttachComplete and finishes this screen, so back does not return here.
	 */
	private void showDialogForConfirm(String title, String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle(title);

		// set dialog message
		alertDialogBuilder.setMessage(msg).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(AttachActivity.this, AttachComplete.class);
				intent.putExtra("Object", verify);
				startActivity(intent);
				finish();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	/**
	 * Loads the VerifyStatus row keyed by index, replaces its status and writes it back.
	 */
	private void updateVerifyStatus(int index,StatusVerify statusVerify) {
		verifyStatusObj = verifyStatusDao.findById(index);
		verifyStatusObj.setVerifyStatus(statusVerify);
		verifyStatusDao.update(verifyStatusObj);
		Log.e("statusUpdated", statusVerify.getValue() + "");
	}
	/**
	 * With status 2 it sends the updateEligibilityStatus action with the id and status. With
	 * status 7 it sends verifyEligibilityStatus plus the appliance, customer, GSM and IMEI fields.
	 * Any other status posts an empty list. Without a network it only shows an error.
	 */
	private void requestToServerForUpdateData(final String eligibilityId, final int status, final String applianceId, final String customerId, final String applianceGSM, final String imeiNumber) {

		if (supportClass.isNetworkAvailable()) {
			final ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
            if(status == 2)
			{
				nameValuePairs.add(new BasicNameValuePair("action", "updateEligibilityStatus"));
				nameValuePairs.add(new BasicNameValuePair("eligibility_id", eligibilityId));
				nameValuePairs.add(new BasicNameValuePair("eligibility_status", String.valueOf(status)));
			}
            else  if(status == 7)
			{
				nameValuePairs.add(new BasicNameValuePair("action", "verifyEligibilityStatus"));
				nameValuePairs.add(new BasicNameValuePair("eligibility_id", eligibilityId));
				nameValuePairs.add(new BasicNameValuePair("eligibility_status", String.valueOf(status)));
				nameValuePairs.add(new BasicNameValuePair("appliance_id", applianceId));
				nameValuePairs.add(new BasicNameValuePair("customer_id", customerId));
				nameValuePairs.add(new BasicNameValuePair("appliance_gsm", applianceGSM));
				nameValuePairs.add(new BasicNameValuePair("imei_number", imeiNumber));
			}
			// A new task starts only when none exists or the last one has completed, so a second
			// confirm during a post is ignored.
			if (postDataAsyTask == null || postDataAsyTask.isCompleted()) {
				postDataAsyTask = new PostDataAsyTask(this, "Please Wait...", "https://backend.example/EligibilityController?", nameValuePairs, this);
				postDataAsyTask.execute();
			}
		} else {
			supportClass.createDialogue("Error", "No Internet Connection", "OK", true);
		}
	}

	@Override
	public void onTaskCompleted(String response) {
		JSONObject jsonObject;
		try {
			Log.e("In Task Completed", response);
			jsonObject = new JSONObject(response);
			String status = jsonObject.getString("status");
			if (status.equals("ok")) {
                // Every image stored for this eligibility id is marked with flag 1.
                dbHelper.updateVerifyStatusToImages(Integer.parseInt(verify.get("eligibility_id")), 1);
				VerifyDAO verifyDao = new VerifyDAO(this);
				// The Verify row is looked up by appliance_id and removed.
				Verify v = verifyDao.findById(Integer.parseInt(verify.get("appliance_id")));
				verifyDao.delete(v);
				updateVerifyStatus(Integer.parseInt(verify.get("eligibility_id")), StatusVerify.VERIFY_DONE);
				SharedPreferences pref = getSharedPreferences("userInfo", MODE_PRIVATE);
				// verify_count is stored as a string and never goes below zero: "3" becomes "2",
				// and "0" stays "0". A non-numeric value throws NumberFormatException, which the
				// JSONException catch does not handle.
				int verifyCount = Integer.parseInt((pref.getString("verify_count", "0")));
				if (verifyCount != 0)
					verifyCount = verifyCount - 1;
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("verify_count", String.valueOf(verifyCount));
				editor.apply();
				// refresh FO dashboard, verification list and ADP info on the server
				httpCaller.AsyTask("action=performance&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "https://backend.example/FoDashboardController?", new Response.Listener() {
					public void onResponse(Object o) {

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
				httpCaller.AsyTask("action=varificationList&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "https://backend.example/FoVarificationListController?", new Response.Listener() {
					public void onResponse(Object o) {

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
				httpCaller.AsyTask("action=adpInfo&userId=" + pref.getString("userId", "0") + "&userType=" + pref.getString("userType", "N/A"), "https://backend.example/FoADPController?", new Response.Listener() {
					public void onResponse(Object o) {

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});

				// The result is set before the dialog appears, so the caller receives RESULT_OK
				// once this screen finishes.
				setResult(RESULT_OK);
				// For example, action "Verify" gives the title "Verify" and the text
				// "<customer_name> Successfully Verify".
				showDialogForConfirm(action, verify.get("customer_name") + " Successfully " + action);

			} else {

				// A status of "error" shows the server's message; any other non-"ok" status shows
				// a generic one.
				if (jsonObject.getString("status").equals("error")) {
					supportClass.createDialogue("Error", jsonObject.getString("message"), "OK", true);
				} else {
					supportClass.createDialogue("Error", "Unknown Error Occurred", "OK", true);
				}
			}


		} catch (JSONException e) {
			// A response that is not valid JSON is shown to the user as raw text.
			Log.e("AttachDocs", "JSONError: " + e.toString());
			supportClass.createDialogue("Error", response, "OK", true);
		}
	}
	 @Override
	    protected void onResume() {
	        super.onResume();
	    }

	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses any loading dialog when the screen leaves the foreground.
		supportClass.dismissLoading();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (postDataAsyTask != null) {
			// Tells the running post task that the activity is being destroyed.
			postDataAsyTask.onDestroy();
		}
		System.gc();
	}
}
