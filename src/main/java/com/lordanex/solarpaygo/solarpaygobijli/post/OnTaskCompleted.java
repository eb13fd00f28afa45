/*
 * Callback for PostDataAsyTask that receives the server reply or the text Server Not Responding.
 */
package com.lordanex.solarpaygo.solarpaygobijli.post;

public interface OnTaskCompleted {
    void onTaskCompleted(String result);
}
