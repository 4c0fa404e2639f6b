package com.zenraria.comtool.utils.theme;

import java.io.Serializable;

/**
 * A server theme (banner, grid entry, float or pop-up ad, activity); StoreUtils.openThemeTarget
 * opens it by type, reading ext and url as that type needs.
 */
public class ThemeBean implements Serializable {

    public int id;
    public int type;
    public String name;
    public String image;
    public String content;
    public String url;
    public String ext;

    public ThemeBean() {
    }
}
