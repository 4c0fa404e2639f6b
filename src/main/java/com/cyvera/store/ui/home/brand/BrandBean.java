/*
 * Holds one brand as parsed from the BRANDS answer. It is Serializable, so BrandChildFragment can
 * put the whole object in an Intent as the "data" extra for SingleBrandActivity.
 */
package com.cyvera.store.ui.home.brand;

import java.io.Serializable;

/**
 * A brand of the store (BRANDS): its id (which BRAND_GOODS takes), name, logo and introduction.
 */
public class BrandBean implements Serializable {

    private String id;
    /**
     * Shown as the row title by BrandChildFragment; brand_logo is the string handed to ImageLoader
     * for the logo view, and introduce fills the row's second line.
     */
    private String tb_brand_name;
    private String brand_logo;
    private String introduce;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTb_brand_name() {
        return tb_brand_name;
    }

    public void setTb_brand_name(String tb_brand_name) {
        this.tb_brand_name = tb_brand_name;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
