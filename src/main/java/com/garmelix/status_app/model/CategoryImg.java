/*
 * Plain Gson model for a category entry. It holds the category name and its image address, read
 * from the JSON keys "category" and "image_url".
 */
package com.garmelix.status_app.model;

import com.google.gson.annotations.SerializedName;

public class CategoryImg {
    @SerializedName("category")
    String category;
    @SerializedName("image_url")
    String image_url;

    public String getCategory() {
        return category;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
