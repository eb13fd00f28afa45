/*
 * Screen shown after a successful verification. It displays how many images are stored for the
 * eligibility id and lets the user upload them through the IntentSender service or go back to
 * FOScreen. Its buttons, ripple layouts, text view, database helper and eligibility id are static,
 * so other code can reach them. setText updates the count on the UI thread and disables the
 * controls at zero. Upload is refused while Constants.isUploading is true or when no network is
 * available.
 */
package com.lordanex.solarpaygo.solarpaygobijli.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.lordanex.solarpaygo.solarpaygobijli.R;
import com.lordanex.solarpaygo.solarpaygobijli.constants.Constants;
import com.lordanex.solarpaygo.solarpaygobijli.db.DatabaseHelper;
import com.lordanex.solarpaygo.solarpaygobijli.service.IntentSender;
import com.lordanex.solarpaygo.solarpaygobijli.support.SupportClass;

import java.util.HashMap;

public class AttachComplete extends AppCompatActivity {

	SupportClass supportClass;
    /**
     * These static fields point at the most recently created instance's objects; each new instance
     * overwrites them in initUI.
     */
    public static DatabaseHelper dbHelper;
    public static Integer eligibilityId;
    HashMap<String, String> verify;

    public static Button btnLater;
    public static Button btnUpload;
    public static MaterialRippleLayout llImageUpload = null;
    public static MaterialRippleLayout llImageUploadLater = null;
    public static TextView tvImages;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attach_comp);
		supportClass = new SupportClass(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.getSerializable("Object") != null) {
				// If this extra is missing, verify stays null and the parse in initUI throws.
				verify = (HashMap<String, String>) bundle.getSerializable("Object");
				Log.e("Bundle", verify.toString());
			}
		}

		initUI();

	}



	private void initUI() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
        llImageUpload = (MaterialRippleLayout) findViewById(R.id.vfc_complete_ripple_upload);
        llImageUploadLater = (MaterialRippleLayout) findViewById(R.id.vfc_complete_ripple_askmelater);
		ActionBar action = getSupportActionBar();
		action.setTitle("Verification");
		action.setDisplayHomeAsUpEnabled(true); // show back button
		action.setHomeButtonEnabled(true);
        dbHelper = new DatabaseHelper(this);

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btnUpload:
                    // The shared isUploading flag stops a second upload from starting while one is
                    // in progress.
                    if (!Constants.isUploading) {
                        requestToServerForLoadData();
                    } else
                    {
						supportClass.createDialogue("Alert", "Upload is processing, please try later.", "OK", true);
					}
					break;
				case R.id.btnLater:
					  Intent intent = new Intent(AttachComplete.this, FOScreen.class);
					// NEW_TASK with CLEAR_TASK empties the back stack, so FOScreen becomes the
					// only screen and back cannot return here.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		};
		btnLater = (Button) findViewById(R.id.btnLater);
		btnUpload = (Button) findViewById(R.id.btnUpload);
		btnLater.setOnClickListener(onClickListener);
		btnUpload.setOnClickListener(onClickListener);

		// The eligibility id is the key passed to the image count lookup below and later to the
		// upload service.
		eligibilityId = Integer.parseInt(verify.get("eligibility_id"));
		tvImages = (TextView) findViewById(R.id.tvImages);
		// The count is shown with a trailing space, matching the format setText uses.
		tvImages.setText(String.valueOf(dbHelper.getImagesCountByCustomerId(eligibilityId)) + " ");

	}

    private void requestToServerForLoadData() {
        if (supportClass.isNetworkAvailable()) {
            // Parses eligibility_id again; a non-numeric value throws here.
            onStartService((Integer.parseInt(verify.get("eligibility_id"))));
        } else {
            supportClass.createDialogue("Error", "No Internet Connection", "OK", true);
        }
    }

    /**
     * The service receives the id under the extra key "customerId".
     */
    public void onStartService(int customerId) {
        Intent i = new Intent(this, IntentSender.class);
        i.putExtra("customerId", customerId);
        startService(i);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("onPause", "Called");
        System.gc();
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("onDestroy", "Called");
		supportClass.dismissLoading();
		System.gc();
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			// Home behaves like the Later button and clears the back stack down to FOScreen.
			Intent intent = new Intent(AttachComplete.this, FOScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Safe to call from any thread, because the update is posted to the UI thread. A value of 0
	 * disables the upload ripple and both buttons, and nothing in this class enables them again.
	 */
	public void setText(final int value) {
		runOnUiThread(new Runnable() {
			public void run() {
				tvImages.setText(String.valueOf(value) + " ");
				if (value == 0) {
                    llImageUpload.setEnabled(false);
                    btnUpload.setEnabled(false);
                    btnLater.setEnabled(false);

				}
			}
		});

	}
}
