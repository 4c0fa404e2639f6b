/*
 * Plain holder of release fields with getter and setter pairs. market is stored as raw text and is
 * never parsed or checked here, so callers must read the JSON array themselves.
 */
package com.zenraria.comtool.utils.update;

/**
 * The server's latest release of this app. market is a JSON array of {packageName, isShow}.
 */
public class ProductBean {

    /**
     * Kept as a string, so any comparison with the installed version is left to the caller.
     */
    private String version;
    private String update_content;
    private String update_url;
    private String market;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpdate_content() {
        return update_content;
    }

    public void setUpdate_content(String update_content) {
        this.update_content = update_content;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }
}
