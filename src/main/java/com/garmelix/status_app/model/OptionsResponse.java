/*
 * Gson target for the OptionModel list found under the JSON key ReportData, reachable directly or
 * through its getter and setter.
 */
package com.garmelix.status_app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OptionsResponse {

    @SerializedName("ReportData")
    public ArrayList<OptionModel> ReportData;

    public ArrayList<OptionModel> getReportData() {
        return ReportData;
    }

    public void setReportData(ArrayList<OptionModel> reportData) {
        ReportData = reportData;
    }
}
