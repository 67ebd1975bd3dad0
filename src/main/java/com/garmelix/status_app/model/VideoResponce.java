/*
 * Gson target for getCatVideo and getSearchedVideo replies: a code string plus the VideoModel list
 * under msg, each left null when its key is absent.
 */
package com.garmelix.status_app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VideoResponce {
    @SerializedName("code")
   String  code;
    @SerializedName("msg")
    public ArrayList<VideoModel> msg;


    public String getCode() {
        return code;
    }

    public ArrayList<VideoModel> getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(ArrayList<VideoModel> msg) {
        this.msg = msg;
    }
}
