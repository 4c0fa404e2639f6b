package com.zenraria.coins.friends.model;

/**
 * The invite page: share pictures (comma-separated), the user's code and the share link.
 */
public class FriendBean {
    private String share_images;
    private String code;
    private String share_url;

    public String getShare_images() {
        return share_images;
    }

    public String getCode() {
        return code;
    }

    public String getShare_url() {
        return share_url;
    }
}
