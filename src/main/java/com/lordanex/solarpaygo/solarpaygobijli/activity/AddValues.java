/*
 * Application subclass that, when Android starts the process, initialises the shared HttpCaller
 * singleton with itself. It also exposes a static string map and public fragment and view slots
 * that screens use to share state. getInstance returns a lazily created static AddValues. The
 * fields carry no logic of their own, so code that reads them relies on other code having set them
 * first.
 */
package com.lordanex.solarpaygo.solarpaygobijli.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lordanex.solarpaygo.solarpaygobijli.fragment.CustomerFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.DashboardFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.InfoFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.NDDashboardFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.NDPaymentFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.PaymentFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.PendingFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.RecordActivityFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.SalesOfficerFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.SurveyHelpFragment;
import com.lordanex.solarpaygo.solarpaygobijli.fragment.VleFragment;
import com.lordanex.solarpaygo.solarpaygobijli.web.HttpCaller;

import java.util.HashMap;

public class AddValues extends Application {

	/**
	 * Fetched when the object is constructed, so this is the same HttpCaller instance that
	 * onCreate later initialises.
	 */
	HttpCaller httpCaller = HttpCaller.getInstance();

	public static AddValues instance;
	/**
	 * Static, so every caller in the process reads and writes one shared map regardless of which
	 * AddValues object it holds.
	 */
	public static HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Public slots that hold fragment and view references; nothing in this class sets them.
	 */
	public DashboardFragment dashBoardViewFragment;
	public View dashBoardView;
	public CustomerFragment customerViewFragment;
	public PaymentFragment paymentViewFragment;
	public PendingFragment pendingViewFragment;
	public SurveyHelpFragment surveyHelpViewFragment;
	public RecordActivityFragment recordActivityFragment;
	public NDPaymentFragment nDpaymentViewFragment;
	public NDDashboardFragment nDDashBoardViewFragment;
	public SalesOfficerFragment salesOfficerFragment;
	Context _context;
	Intent intent;
    public VleFragment vleViewFragment;
	public InfoFragment infoViewFragment;

	/**
	 * The first call with instance null constructs a new AddValues and caches it, and later calls
	 * return that cached object.
	 */
	public static AddValues getInstance() {
		if (instance == null)
			instance = new AddValues();
		return instance;
	}

	@Override
	public void onCreate() {
		// super.onCreate must run before the HttpCaller is initialised, as Application requires.
		super.onCreate();
		// Bind the HTTP caller to the application context.
		httpCaller.init(this);

	}
}
