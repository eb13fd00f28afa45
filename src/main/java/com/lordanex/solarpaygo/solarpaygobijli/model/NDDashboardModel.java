/*
 * Holds the dashboard figures for one user as strings: global rank, this month's sales, global top
 * sales, and counts of registered, adp and rdp apps. It can be built empty and filled by setters,
 * or built in one step with the six-argument constructor.
 */
package com.lordanex.solarpaygo.solarpaygobijli.model;

public class NDDashboardModel {

    private String your_global_rank;
    private String your_this_month_sales;
    private String global_top_sales;


    /**
     * The second parameter, you_this_month_sales, is stored in your_this_month_sales. The six
     * arguments follow the same order as the getters below.
     */
    public NDDashboardModel(String your_global_rank, String you_this_month_sales, String global_top_sales, String your_registered_apps, String your_adp_apps, String your_rdp_apps) {
        this.your_global_rank = your_global_rank;
        this.your_this_month_sales = you_this_month_sales;
        this.global_top_sales = global_top_sales;
        this.your_registered_apps = your_registered_apps;
        this.your_adp_apps = your_adp_apps;
        this.your_rdp_apps = your_rdp_apps;
    }

    /**
     * These fields are declared after the constructor, which still assigns them, because the
     * position of a field in the source has no effect on that.
     */
    private String your_registered_apps;
    private String your_adp_apps;
    private String your_rdp_apps;

    public NDDashboardModel() {
    }

    public String getYour_global_rank() {
        return your_global_rank;
    }

    public void setYour_global_rank(String your_global_rank) {
        this.your_global_rank = your_global_rank;
    }

    /**
     * The You_ accessor pair reads and writes the field your_this_month_sales.
     */
    public String getYou_this_month_sales() {
        return your_this_month_sales;
    }

    public void setYou_this_month_sales(String you_this_month_sales) {
        this.your_this_month_sales = you_this_month_sales;
    }

    public String getGlobal_top_sales() {
        return global_top_sales;
    }

    public void setGlobal_top_sales(String global_top_sales) {
        this.global_top_sales = global_top_sales;
    }

    public String getYour_registered_apps() {
        return your_registered_apps;
    }

    public void setYour_registered_apps(String your_registered_apps) {
        this.your_registered_apps = your_registered_apps;
    }

    public String getYour_adp_apps() {
        return your_adp_apps;
    }

    public void setYour_adp_apps(String your_adp_apps) {
        this.your_adp_apps = your_adp_apps;
    }

    public String getYour_rdp_apps() {
        return your_rdp_apps;
    }

    public void setYour_rdp_apps(String your_rdp_apps) {
        this.your_rdp_apps = your_rdp_apps;
    }
}
