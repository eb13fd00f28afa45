/*
 * Callback contract: implementers reload their displayed data for the given View.
 */
package com.lordanex.solarpaygo.solarpaygobijli.HelperClasses;

import android.view.View;

public interface RefreshData {
    void refreshData(View view);
}
