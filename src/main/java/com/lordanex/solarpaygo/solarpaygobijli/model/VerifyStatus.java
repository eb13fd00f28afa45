/*
 * Maps one row of the verifyStatus table through ORMLite, pairing an integer key with a
 * StatusVerify value; DatabaseHelper creates, clears and hands out the DAO for this table.
 */
package com.lordanex.solarpaygo.solarpaygobijli.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "verifyStatus")
public class VerifyStatus implements Serializable {

    /**
     * The key is stored in the appliance_id column, not a column named after the field, and as id
     * = true, lookups by id match on this value.
     */
    @DatabaseField(columnName = "appliance_id", dataType = DataType.INTEGER, canBeNull = false, id = true)
    private int customerId;

    /**
     * ENUM_INTEGER stores the enum's ordinal, so the default 0 is the first StatusVerify constant
     * and reordering the constants changes how stored rows read back.
     */
    @DatabaseField(columnName = "verify_status", defaultValue = "0", dataType = DataType.ENUM_INTEGER, canBeNull = false)
    private StatusVerify verifyStatus;

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public StatusVerify getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(StatusVerify verifyStatus) {
        this.verifyStatus = verifyStatus;
    }


    @Override
    public String toString() {
        return "VerifyStatus{" +
                "customerId=" + customerId +
                ", verifyStatus=" + verifyStatus +
                '}';
    }
}
