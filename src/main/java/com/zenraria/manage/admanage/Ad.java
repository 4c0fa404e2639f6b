package com.zenraria.manage.admanage;

import java.io.Serializable;

/**
 * One ad of the ad list, handed to EditAdActivity in the "data" extra. status is 1 (shown) or -1.
 */
public class Ad implements Serializable {
    public long id;
    public String title;
    public String descript;
    public String image_url;
    public String skip_url;
    public String rate;
    public int type;
    public int status;
}
