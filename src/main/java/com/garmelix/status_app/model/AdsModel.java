/*
 * Holds one ad configuration record that Gson decodes from JSON, matching each field to the key in
 * its SerializedName, with a plain getter and setter per field. Gson fills the fields directly and
 * can use the empty constructor. The long constructor instead takes the two native counts as text
 * and parses them.
 */
package com.garmelix.status_app.model;

import com.google.gson.annotations.SerializedName;

public class AdsModel {

    @SerializedName("ad_enabled")
    int is_ad_enabled;
    @SerializedName("native_after_item")
    int native_after_item;

    @SerializedName("native_after_initial_item")
    int native_initial_item;

    @SerializedName("admob_banner")
    String admob_banner;

    @SerializedName("admob_inter")
    String  admob_inter;

    @SerializedName("admob_reward")
    String  admob_reward ;

    @SerializedName("admob_native")
    String  admob_native ;
    /**
     * The two native counts are parsed with Integer.parseInt, so "3" becomes 3, while null or text
     * like "3a" throws NumberFormatException before any later field is set.
     */
    public AdsModel(int is_ad_enabled, String native_after_item, String native_initial_item, String ad_type, String admob_banner, String admob_inter, String admob_reward, String admob_native, String admob_app, String fb_interstitial, String fb_native, String fb_banner) {
        this.is_ad_enabled = is_ad_enabled;
        this.native_after_item = Integer.parseInt(native_after_item);
        this.native_initial_item = Integer.parseInt(native_initial_item);
        this.admob_banner = admob_banner;
        this.admob_inter = admob_inter;
        this.admob_reward = admob_reward;
        this.admob_native = admob_native;
        this.admob_app = admob_app;}

    public AdsModel() {
    }

    @SerializedName("admob_app")
    String  admob_app;

    public String getAdmob_app() {
        return admob_app;
    }

    public String getAdmob_banner() {
        return admob_banner;
    }

    public String getAdmob_inter() {
        return admob_inter;
    }

    public String getAdmob_native() {
        return admob_native;
    }

    public String getAdmob_reward() {
        return admob_reward;
    }

    public int getIs_ad_enabled() {
        return is_ad_enabled;
    }

    public int getNative_after_item() {
        return native_after_item;
    }

    public int getNative_initial_item() {
        return native_initial_item;
    }

    public void setAdmob_app(String admob_app) {
        this.admob_app = admob_app;
    }

    public void setAdmob_banner(String admob_banner) {
        this.admob_banner = admob_banner;
    }

    public void setAdmob_inter(String admob_inter) {
        this.admob_inter = admob_inter;
    }

    public void setAdmob_native(String admob_native) {
        this.admob_native = admob_native;
    }

    public void setAdmob_reward(String admob_reward) {
        this.admob_reward = admob_reward;
    }

    public void setIs_ad_enabled(int is_ad_enabled) {
        this.is_ad_enabled = is_ad_enabled;
    }

    public void setNative_after_item(int native_after_item) {
        this.native_after_item = native_after_item;
    }

    public void setNative_initial_item(int native_initial_item) {
        this.native_initial_item = native_initial_item;
    }
}
