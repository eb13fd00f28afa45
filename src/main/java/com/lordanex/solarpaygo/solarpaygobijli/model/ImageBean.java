/*
 * Carries one image and its labels as a plain serializable bean with no database mapping. The
 * public string constants give several fields a key whose value equals the field name, so code
 * that stores these fields under string keys can share the same spellings.
 */
package com.lordanex.solarpaygo.solarpaygobijli.model;

import java.io.Serializable;

public class ImageBean implements Serializable {


    /**
     * The keys are public static final Strings and so are compile-time constants that get inlined
     * into callers. Changing a value means the callers must be rebuilt too.
     */
    public static final String TABLE_NAME = "tableName";
    public static final String IMAGE_ID = "imageId";

    public static final String ASSET_ID = "assetId";
    public static final String ACTION = "action";
    private int imageId;

    public static final String CUSTOMER_ID = "customerId";
    private int customerId;

    private String customerName;

    public static final String IMAGE_LABEL = "imageLabel";
    private String imageLabel;

    public static final String IMAGE_TYPE = "imageType";
    private int imageType;

    public static final String IMAGE_DATA = "imageData";
    /**
     * The image bytes are held by reference: setImageData stores the array it is given, so later
     * changes to that array show up here.
     */
    private byte[] imageData;
    private String tableName;
    private int assetId;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getImageLabel() {
        return imageLabel;
    }

    public void setImageLabel(String imageLabel) {
        this.imageLabel = imageLabel;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }


    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public int getAssetId() {
        return assetId;
    }

    public void setAssetId(int assetId) {
        this.assetId = assetId;
    }

    @Override
    public String toString() {
        // imageData is left out, so the output stays the same size however large the image is. The
        // other fields are printed as they are, with null shown as null.
        return "ImageBean{" +
                "imageId=" + imageId +
                ", customerId=" + customerId +
                ", customerName='" + customerName + '\'' +
                ", imageLabel='" + imageLabel + '\'' +
                ", imageType=" + imageType +
                ", tableName='" + tableName + '\'' +
                ", assetId=" + assetId +
                '}';
    }
}
