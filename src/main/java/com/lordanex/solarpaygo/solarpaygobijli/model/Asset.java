/*
 * Maps one row of the ORMLite asset table. All three columns are required, and the asset type is
 * free text.
 */
package com.lordanex.solarpaygo.solarpaygobijli.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One asset of a customer under verification, keyed by the server's asset_id.
 */
@DatabaseTable(tableName = "asset")
public class Asset implements Serializable {

    /**
     * id = true makes asset_id the primary key, so the server's id is used as it is and each asset
     * id can occupy only one row.
     */
    @DatabaseField(columnName = "asset_id", id = true, dataType = DataType.INTEGER, canBeNull = false)
    private int assetId;

    @DatabaseField(columnName = "asset_type", dataType = DataType.STRING, canBeNull = false)
    private String assetType;

    /**
     * A plain integer column holding the owning customer's id, not a linked object.
     */
    @DatabaseField(columnName = "customer_id", dataType = DataType.INTEGER, canBeNull = false)
    private int customerId;

    /**
     * ORMLite needs this no-argument constructor to build objects when it reads rows.
     */
    public Asset() {
    }

    public int getAssetId() {
        return assetId;
    }

    public void setAssetId(int assetId) {
        this.assetId = assetId;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }
}
