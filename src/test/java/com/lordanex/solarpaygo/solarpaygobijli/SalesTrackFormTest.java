/*
 * Drives the sales-tracking add form under Robolectric to check which inputs block Submit and
 * Archive, and what gets sent or stored when they pass. Each test opens the hub, the sales tracker
 * and a fresh form through RecordActivityTest helpers, fills fields with its shared helpers, then
 * clicks buttons. Results are read from field errors, spinner labels, layout visibility, the local
 * database, the pending-upload count and the requests the backend stub records. A blocked input is
 * proved by `refused`, which tries both buttons and then checks that the form stayed open and
 * nothing left it.
 */
package com.lordanex.solarpaygo.solarpaygobijli;

import static com.lordanex.solarpaygo.solarpaygobijli.RecordActivityTest.cash;
import static com.lordanex.solarpaygo.solarpaygobijli.RecordActivityTest.pending;
import static com.lordanex.solarpaygo.solarpaygobijli.RecordActivityTest.sale;
import static com.lordanex.solarpaygo.solarpaygobijli.RecordActivityTest.select;
import static com.lordanex.solarpaygo.solarpaygobijli.RecordActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordanex.solarpaygo.solarpaygobijli.activity.CommonActivity;
import com.lordanex.solarpaygo.solarpaygobijli.activity.FOScreen;
import com.lordanex.solarpaygo.solarpaygobijli.activity.PendingActivity;
import com.lordanex.solarpaygo.solarpaygobijli.model.SalesTrackForm;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.BackendStub;

/** The checks SalesTrackAddCustomer makes before it sends or stores a sales record (C2). */
@RunWith(RobolectricTestRunner.class)
public class SalesTrackFormTest {

    /**
     * Set only by `addForm`, so `newForm` must not run before `addForm` in a test; later forms are
     * opened from this same tracker.
     */
    private CommonActivity sales;

    /**
     * Builds the hub-to-tracker-to-form chain once per test and keeps the tracker in `sales` for
     * any later form.
     */
    private PendingActivity addForm() {
        FOScreen fo = RecordActivityTest.hub();
        sales = RecordActivityTest.tracker(fo, R.id.btn_sales_track);
        return newForm();
    }

    /**
     * Opens another form by clicking the fab in the static lead view, which the tracker from
     * `addForm` must already have set up.
     */
    private PendingActivity newForm() {
        return RecordActivityTest.form(sales, CommonActivity.vLead.findViewById(R.id.fab));
    }

    /**
     * Returns null when the field shows no error, which is what the `assertNull` checks depend on.
     */
    private static CharSequence error(PendingActivity f, int id) {
        return ((TextView) f.findViewById(id)).getError();
    }

    /**
     * Reads the label of the spinner's current row, so a prompt such as "Select Name" shows that
     * nothing valid is chosen; the cast assumes the row view is a TextView.
     */
    private static String spinnerText(PendingActivity f, int id) {
        return ((TextView) ((Spinner) f.findViewById(id)).getSelectedView()).getText().toString();
    }

    /**
     * Clicks both Submit and Archive, then idles so queued background work can run before the
     * checks. Otherwise a send that fired late would go unseen and the zero counts would pass
     * falsely.
     */
    private static void refused(PendingActivity f) {
        f.findViewById(R.id.buttonSubmitSales).performClick();
        f.findViewById(R.id.buttonArchiveSales).performClick();
        RecordActivityTest.idle();
        assertFalse(f.isFinishing());
        assertEquals(0, BackendStub.received("sales").length() + BackendStub.received("saleOnCash").length());
        assertEquals(0, pending("sales_track_data"));
    }

    @Test
    public void emptyOrShortFieldsAreMarkedAndNothingIsSentOrStored() {
        PendingActivity f = addForm();
        refused(f);
        // A blank form leaves both spinners on their prompt rows.
        assertEquals("Select Status", spinnerText(f, R.id.spinnerCLSles));
        assertEquals("Select Name", spinnerText(f, R.id.spinnerNDSales));
        assertEquals("Name is required!", error(f, R.id.editTextCustomerNameSales));
        assertEquals("Address is required!", error(f, R.id.editTextCustomerUCSales));
        assertEquals("Customer Number is required!", error(f, R.id.editTextConsumerNumberSales));
        assertEquals("Comments is required!", error(f, R.id.editTextCommentsSales));

        sale(f, 1, "Asif Khan");
        // A nine-digit number still gets the required message, so the length check uses the same
        // text as the empty check.
        type(f, R.id.editTextConsumerNumberSales, "300123456");
        ((EditText) f.findViewById(R.id.editTextCustomerNameSales)).setError(null);
        refused(f);
        assertEquals("Customer Number is required!", error(f, R.id.editTextConsumerNumberSales));
        assertNull(error(f, R.id.editTextCustomerNameSales));
        sale(f, 1, "Asif Khan");
        // Resetting only the name spinner to its prompt row is enough to block both buttons.
        select(f, R.id.spinnerNDSales, 0);
        refused(f);
        assertEquals("Select Name", spinnerText(f, R.id.spinnerNDSales));
        sale(f, 1, "Asif Khan");
        // Emptying only the comments blocks both buttons as well.
        type(f, R.id.editTextCommentsSales, "");
        refused(f);
    }

    @Test
    public void notInterestedNeedsAReasonAndOtherNeedsItsText() {
        PendingActivity f = addForm();
        sale(f, 5, "Bashir Ali");
        // Status row 5 reveals the reason section.
        assertEquals(View.VISIBLE, f.findViewById(R.id.reasonSpinnerLinearLayout).getVisibility());
        refused(f);
        assertEquals("Select Reason", spinnerText(f, R.id.spinnerNIReason));
        // Reason row 11 reveals a free-text box, and leaving that box empty is refused with its
        // own error.
        select(f, R.id.spinnerNIReason, 11);
        assertEquals(View.VISIBLE, f.findViewById(R.id.linearLayoutReasonEditT).getVisibility());
        refused(f);
        assertEquals("Reason is required", error(f, R.id.editTextReason));

        // Moving off status 5 hides the reason section again.
        select(f, R.id.spinnerCLSles, 1);
        assertEquals(View.GONE, f.findViewById(R.id.reasonSpinnerLinearLayout).getVisibility());
        select(f, R.id.spinnerCLSles, 5);
        // Reason row 3 hides the text box, and Archive then accepts the form and finishes it.
        select(f, R.id.spinnerNIReason, 3);
        assertEquals(View.GONE, f.findViewById(R.id.linearLayoutReasonEditT).getVisibility());
        f.findViewById(R.id.buttonArchiveSales).performClick();
        assertTrue(f.isFinishing());
        f = newForm();
        sale(f, 5, "Bashir Ali");
        select(f, R.id.spinnerNIReason, 11);
        type(f, R.id.editTextReason, "Too far away");
        f.findViewById(R.id.buttonArchiveSales).performClick();
        // Index 1 is the second archived record. Its reason value is the typed text, while the
        // record at index 0, saved with reason row 3, holds a fixed value that was not typed.
        SalesTrackForm other = RecordActivityTest.db().getSalesNotInterested("223", "FO").get(1);
        assertEquals("11", other.getReason_id());
        assertEquals("Too far away", other.getReason_value());
        assertEquals("Already has solar", RecordActivityTest.db().getSalesNotInterested("223", "FO").get(0).getReason_value());
    }

    @Test
    public void saleOnCashNeedsItemQuantityThirteenDigitCnicAndAmount() {
        PendingActivity f = addForm();
        sale(f, 6, "Chaudhry Aslam");
        assertEquals(View.VISIBLE, f.findViewById(R.id.saleOnCashLayout).getVisibility());
        refused(f);
        assertEquals("Select Item", spinnerText(f, R.id.spinnerSaleOnCash));
        assertEquals("Quantity must be greater than zero", error(f, R.id.editTextQuantity));
        assertEquals("CNIC must have 13 digits", error(f, R.id.editTextCustomerCNIC));
        assertTrue(error(f, R.id.editTextSaleAmount).toString().startsWith("Amount must be greater than zero"));
        // Each row breaks one field after `cash` refills the form: a flag of 0 types "0", and a
        // flag of 1 types a 12-digit CNIC, one digit short of 13. Every case must be refused by
        // itself.
        for (int[] wrong : new int[][]{{R.id.editTextQuantity, 0}, {R.id.editTextCustomerCNIC, 1}, {R.id.editTextSaleAmount, 0}}) {
            cash(f);
            type(f, wrong[0], wrong[1] == 0 ? "0" : "352021234567");
            refused(f);
        }
        cash(f);
        // Item row 0 is the prompt, so it is refused even with every other field valid.
        select(f, R.id.spinnerSaleOnCash, 0);
        refused(f);

        cash(f);
        f.findViewById(R.id.buttonSubmitSales).performClick();
        // Waits until the upload queue is empty and exactly one cash sale is stored locally.
        TestSupport.await(() -> pending("sales_track_data") == 0 && RecordActivityTest.db().getSaleOnCash("223", "FO").size() == 1);
        JSONObject sent = BackendStub.received("saleOnCash").optJSONObject(0);
        assertEquals("6", sent.optString("activity_status"));
        assertEquals("Solar Lamp", sent.optString("applianceName"));
        assertEquals("923001234567", sent.optString("customerPhone"));
        assertEquals("2", sent.optString("soc_quantity"));
        assertEquals("3520212345671", sent.optString("CustomerCnic"));
        assertEquals("9000", sent.optString("appliancePrice"));
        assertEquals("MobileWallet", sent.optString("payment_method"));
        // The consumer number is the CNIC followed by exactly two more digits.
        assertTrue(sent.optString("consumerNo").matches("3520212345671\\d\\d"));
        // A cash sale goes only to the saleOnCash endpoint and never to the sales endpoint.
        assertEquals(0, BackendStub.received("sales").length());
    }

    // A cash sale sent without a payment tap goes as Archive would keep it (not the last form's tap),
    // and a lead sent after it keeps none of the cash sale's fields.
    @Test
    public void cashSaleWithoutAPaymentTapThenALeadCarryNothingStale() {
        PendingActivity f = addForm();
        // The cash tap is made on a form that is then cancelled, so the next form's payment method
        // must not pick it up.
        f.findViewById(R.id.radio_cash).performClick();
        f.findViewById(R.id.buttonCancelSales).performClick();
        f = newForm();
        sale(f, 6, "Chaudhry Aslam");
        select(f, R.id.spinnerSaleOnCash, 2);
        type(f, R.id.editTextQuantity, "2");
        type(f, R.id.editTextCustomerCNIC, "3520212345671");
        type(f, R.id.editTextSaleAmount, "9000");
        f.findViewById(R.id.buttonSubmitSales).performClick();
        TestSupport.await(() -> RecordActivityTest.db().getSaleOnCash("223", "FO").size() == 1);
        assertEquals("MobileWallet", BackendStub.received("saleOnCash").optJSONObject(0).optString("payment_method"));
        // The same form is reused after the cash submit, so any cash field left on it would go out
        // with the lead.
        sale(f, 1, "Asif Khan");
        f.findViewById(R.id.buttonSubmitSales).performClick();
        TestSupport.await(() -> RecordActivityTest.db().getSalesLeads("223", "FO").size() == 1);
        SalesTrackForm lead = RecordActivityTest.db().getSalesLeads("223", "FO").get(0);
        // Concatenating null would produce "null", so an empty result proves that all five fields
        // are empty strings.
        assertEquals("", lead.getSale_item_quantity() + lead.getCnic() + lead.getSale_on_cash_amount()
                + lead.getCustomerConsumer() + lead.getSale_method());
    }

    @Test
    public void offlineSubmitIsRefusedWhileArchiveStillSaves() {
        PendingActivity f = addForm();
        ConnectivityManager cm = (ConnectivityManager) f.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes the form's connectivity check fail.
        shadowOf(cm).setActiveNetworkInfo(null);
        sale(f, 2, "Asif Khan");
        f.findViewById(R.id.buttonSubmitSales).performClick();
        assertEquals("Internet connection not found!", ShadowToast.getTextOfLatestToast());
        // The refused Submit queues nothing for later upload.
        assertEquals(0, pending("sales_track_data"));
        f.findViewById(R.id.buttonArchiveSales).performClick();
        assertTrue(f.isFinishing());
        // Archive still saves offline, leaving one opportunity record and one pending upload.
        assertEquals(1, RecordActivityTest.db().getSalesOppertunity("223", "FO").size());
        assertEquals(1, pending("sales_track_data"));
        // A manual sync while offline is refused with a toast and sends nothing.
        RecordActivityTest.cloud(sales);
        assertEquals("No internet available", ShadowToast.getTextOfLatestToast());
        assertEquals(0, BackendStub.received("sales").length());
    }
}
