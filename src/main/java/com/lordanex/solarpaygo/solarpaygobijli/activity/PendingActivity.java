/*
 * Shows a single fragment under a toolbar with an up button. The fragment and toolbar title are
 * handed over through the static fields mFragment and title, which a caller sets before starting
 * the activity.
 */
package com.lordanex.solarpaygo.solarpaygobijli.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lordanex.solarpaygo.solarpaygobijli.R;

public class PendingActivity extends AppCompatActivity {
    /**
     * Consumed in onCreate and then reset to null, so each launch needs it set again. title is not
     * reset.
     */
    public static Fragment mFragment= null;
    public static String title=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending);
        // Only a fresh start inserts mFragment; on recreation the fragment manager restores the
        // fragment, and mFragment, already null, is not read.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.pending_container,mFragment);
            ft.commit();
            mFragment = null;
        }
        initUI();
    }

    private void initUI() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow simply closes this screen and returns to the one beneath it.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
