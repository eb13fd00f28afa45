/*
 * Keeps two groups of public static screen flags mutually exclusive: the eight FOScreen flags and
 * the three NDScreen flags. Each setter assigns true to one flag of its group and false to every
 * other flag in that group, so after any call exactly one flag in that group is true. The groups
 * are independent: an FOScreen setter leaves the NDScreen flags untouched, and the reverse.
 * Because the flags are static fields on other classes, every reader sees the result of the most
 * recent call, and no locking guards them.
 */
package com.lordanex.solarpaygo.solarpaygobijli.fragment_flag;

import com.lordanex.solarpaygo.solarpaygobijli.activity.FOScreen;
import com.lordanex.solarpaygo.solarpaygobijli.activity.NDScreen;

/**
 * A new flag added to FOScreen needs a false assignment in all eight FOScreen setters here.
 * Without it, two flags could be true together after a switch.
 */
public class ActiveFragmentKey {

    /**
     * For example, after setActivePayment and then setActiveDashboard, isPaymentScreenOpened is
     * back to false and only isDashboardScreenOpened is true.
     */
    public static void setActiveDashboard(){
        FOScreen.isDashboardScreenOpened=true;
        FOScreen.isPaymentScreenOpened = false;
        FOScreen.isNizamDostScreenOpened=false;
        FOScreen.isLoanBookScreenOpened=false;
        FOScreen.isPendingUpScreenOpened=false;
        FOScreen.isSurveyScreenOpened=false;
        FOScreen.isInfoScreenOpened=false;
        FOScreen.isRecordActivityScreenOpened=false;
    }

    public static void setActivePayment(){
        FOScreen.isDashboardScreenOpened=false;
        FOScreen.isPaymentScreenOpened = true;
        FOScreen.isNizamDostScreenOpened=false;
        FOScreen.isLoanBookScreenOpened=false;
        FOScreen.isPendingUpScreenOpened=false;
        FOScreen.isSurveyScreenOpened=false;
        FOScreen.isInfoScreenOpened=false;
        FOScreen.isRecordActivityScreenOpened=false;
    }

    public static void setActiveNizamDost(){
        FOScreen.isDashboardScreenOpened=false;
        FOScreen.isPaymentScreenOpened = false;
        FOScreen.isNizamDostScreenOpened=true;
        FOScreen.isLoanBookScreenOpened=false;
        FOScreen.isPendingUpScreenOpened=false;
        FOScreen.isSurveyScreenOpened=false;
        FOScreen.isInfoScreenOpened=false;
        FOScreen.isRecordActivityScreenOpened=false;
    }

    public static void setActiveLoanBook(){
        FOScreen.isDashboardScreenOpened=false;
        FOScreen.isPaymentScreenOpened = false;
        FOScreen.isNizamDostScreenOpened=false;
        FOScreen.isLoanBookScreenOpened=true;
        FOScreen.isPendingUpScreenOpened=false;
        FOScreen.isSurveyScreenOpened=false;
        FOScreen.isInfoScreenOpened=false;
        FOScreen.isRecordActivityScreenOpened=false;
    }

    public static void setActivePendingUploads(){
        FOScreen.isDashboardScreenOpened=false;
        FOScreen.isPaymentScreenOpened = false;
        FOScreen.isNizamDostScreenOpened=false;
        FOScreen.isLoanBookScreenOpened=false;
        FOScreen.isPendingUpScreenOpened=true;
        FOScreen.isSurveyScreenOpened=false;
        FOScreen.isInfoScreenOpened=false;
        FOScreen.isRecordActivityScreenOpened=false;
    }

    public static void setActiveSurvey(){
        FOScreen.isDashboardScreenOpened=false;
        FOScreen.isPaymentScreenOpened = false;
        FOScreen.isNizamDostScreenOpened=false;
        FOScreen.isLoanBookScreenOpened=false;
        FOScreen.isPendingUpScreenOpened=false;
        FOScreen.isSurveyScreenOpened=true;
        FOScreen.isInfoScreenOpened=false;
        FOScreen.isRecordActivityScreenOpened=false;
    }

    public static void setActiveInfo(){
        FOScreen.isDashboardScreenOpened=false;
        FOScreen.isPaymentScreenOpened = false;
        FOScreen.isNizamDostScreenOpened=false;
        FOScreen.isLoanBookScreenOpened=false;
        FOScreen.isPendingUpScreenOpened=false;
        FOScreen.isSurveyScreenOpened=false;
        FOScreen.isInfoScreenOpened=true;
        FOScreen.isRecordActivityScreenOpened=false;
    }

    /**
     * The assignments run in a different order from the other setters. This changes nothing,
     * because they are independent and all finish before the method returns.
     */
    public static void setActiveRecordActivity(){
        FOScreen.isDashboardScreenOpened=false;
        FOScreen.isPaymentScreenOpened = false;
        FOScreen.isNizamDostScreenOpened=false;
        FOScreen.isLoanBookScreenOpened=false;
        FOScreen.isPendingUpScreenOpened=false;
        FOScreen.isRecordActivityScreenOpened=true;
        FOScreen.isSurveyScreenOpened=false;
        FOScreen.isInfoScreenOpened=false;
    }
    /**
     * The three NDScreen setters form their own group. Calling one resets no FOScreen flag, so an
     * FOScreen flag may stay true alongside an NDScreen flag.
     */
    public static void setActiveNDDashboardActivity(){
        NDScreen.isNDDashboardScreenOpened=true;
        NDScreen.isNDPaymentScreenOpened=false;
        NDScreen.isNDSalesOfficerScreenOpened=false;
    }
    public static void setActiveNDPaymentActivity(){
        NDScreen.isNDDashboardScreenOpened=false;
        NDScreen.isNDPaymentScreenOpened=true;
        NDScreen.isNDSalesOfficerScreenOpened=false;
    }
    public static void setActiveNDSalesOfficerActivity(){
        NDScreen.isNDDashboardScreenOpened=false;
        NDScreen.isNDPaymentScreenOpened=false;
        NDScreen.isNDSalesOfficerScreenOpened=true;
    }


}
