package com.talnetor.note.core.ui.select_class;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A note class (name, type; type 10 marks a class the user added) or, in the class lists of the
 * assets "noteclassifyout" and "noteclassifyin", a named group of classes in data. icon names the
 * class's drawable.
 */
public class ClassBean implements Serializable {

    private String name;
    private int type;
    private String icon;
    private List<ClassBean> data = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<ClassBean> getData() {
        return data;
    }
}
