package com.lordanex.solarpaygo.solarpaygobijli.model;

/**
 * A titled link shown in the survey and info lists.
 */
public class SurveyHelp {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
