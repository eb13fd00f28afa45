/*
 * Maps a row of the ORMLite table payments, keyed by finance id, with the finance month, the paid
 * amount and the total paid. The same object also carries commission and payout fields as strings.
 * Only the four annotated fields are persisted, so the commission fields live only in memory and
 * are empty when a Payment is read back from the table.
 */
package com.lordanex.solarpaygo.solarpaygobijli.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "payments")
public class Payment implements Serializable {
    /**
     * financeId is the primary key, so there is at most one row per id. Column names go into SQL
     * exactly as they are written here.
     */
    @DatabaseField(columnName = "finiance_id",id = true, canBeNull = false, dataType = DataType.INTEGER)
    private int financeId;

    @DatabaseField(columnName = "finiance_month", canBeNull = false, dataType = DataType.STRING)
    private String financeMonth;

    /**
     * Amounts are doubles, so a sum such as 0.1 + 0.2 comes out as 0.30000000000000004, and exact
     * equality checks on amounts can fail.
     */
    @DatabaseField(columnName = "paid_amount", canBeNull = false, dataType = DataType.DOUBLE)
    private double paidAmount;

    @DatabaseField(columnName = "total_paid", canBeNull = false, dataType = DataType.DOUBLE)
    private double totalPaid;
    /**
     * The fields from here down have no DatabaseField annotation, so ORMLite neither creates
     * columns for them nor fills them on reads. They are still written by Java serialization,
     * since none of them is transient.
     */
    String commission_month;
    String payout_month;
    String PayoutStatus;
    String ReturnPenalty;
    String recoveryCommission;
    String salesCommission;
    String totalCommission;
    String grand_total;


    public void setGrand_total(String grand_total) {
        this.grand_total = grand_total;
    }

    public String getGrand_total() {
        return grand_total;
    }

    public String getCommission_month() {
        return commission_month;
    }

    public void setCommission_month(String commission_month) {
        this.commission_month = commission_month;
    }

    public void setPayout_month(String payout_month) {
        this.payout_month = payout_month;
    }

    public String getPayout_month() {
        return payout_month;
    }

    /**
     * Assigns the capitalised field PayoutStatus, and setReturnPenalty below does the same for
     * ReturnPenalty.
     */
    public void setPayoutStatus(String payoutStatus) {
        PayoutStatus = payoutStatus;
    }

    public String getPayoutStatus() {
        return PayoutStatus;
    }

    public void setReturnPenalty(String returnPenalty) {
        ReturnPenalty = returnPenalty;
    }

    public String getReturnPenalty() {
        return ReturnPenalty;
    }

    public String getRecoveryCommission() {
        return recoveryCommission;
    }

    public void setRecoveryCommission(String recoveryCommission) {
        this.recoveryCommission = recoveryCommission;
    }

    public void setSalesCommission(String salesCommission) {
        this.salesCommission = salesCommission;
    }

    public String getSalesCommission() {
        return salesCommission;
    }

    public void setTotalCommission(String totalCommission) {
        this.totalCommission = totalCommission;
    }

    public String getTotalCommission() {
        return totalCommission;
    }

    public int getFinanceId() {
        return financeId;
    }

    public void setFinanceId(int financeId) {
        this.financeId = financeId;
    }

    public String getFinanceMonth() {
        return financeMonth;
    }

    public void setFinanceMonth(String financeMonth) {
        this.financeMonth = financeMonth;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public double getTotalPaid() {
        return totalPaid;
    }

    public void setTotalPaid(double totalPaid) {
        this.totalPaid = totalPaid;
    }

    @Override
    public String toString() {
        // Prints only the four persisted fields and leaves out the commission and payout strings.
        return "Payment{" +
                "financeId=" + financeId +
                ", financeMonth='" + financeMonth + '\'' +
                ", paidAmount=" + paidAmount +
                ", totalPaid=" + totalPaid +
                '}';
    }
}
