package com.zenraria.common.banner;

/**
 * One page of a banner: its image.
 */
public class BannerBean {

    public String bannerImage;
}
