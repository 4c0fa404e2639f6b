package com.zenraria.manage.banner;

import java.io.Serializable;

/**
 * One theme (banner) of the store as the admin list gives it, handed to EditBannerActivity in the
 * "data" extra. status is 1 (shown) or -1.
 */
public class BannerBean implements Serializable {
    private long id;
    private String location;
    private String app_location;
    private String name;
    private String image;
    private String url;
    private String size;
    private int type;
    private int _order;
    private int status;

    public long getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getApp_location() {
        return app_location;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public int get_order() {
        return _order;
    }

    public int getStatus() {
        return status;
    }
}
