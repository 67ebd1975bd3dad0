/*
 * Gson target for the getAllCategory reply: a code string plus the CategoryImg list under the key
 * msg, each left null when its key is absent.
 */
package com.garmelix.status_app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryResponse {
    @SerializedName("code")
    String code;

    @SerializedName("msg")
    public ArrayList<CategoryImg> msg;

    public String getCode() {
        return code;
    }

    public ArrayList<CategoryImg> getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(ArrayList<CategoryImg> msg) {
        this.msg = msg;
    }
}
