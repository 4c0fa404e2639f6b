/*
 * Plain data holder for one home section: a title and its list of entries, each with an image
 * name, a title and the isGlod flag.
 */
package com.talnetor.note.ui.main;

import java.util.List;

public class AppBean {
    private List<DataBean> data;
    private String title;

    public List<DataBean> getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One entry in a section. AppAdapter matches its title to choose a click action, and
     * AppChildAdapter resolves its image name to an icon.
     */
    public static class DataBean {
        private String image;
        private boolean isGlod;
        private String title;

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public boolean isIsGlod() {
            return isGlod;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setIsGlod(boolean isGlod) {
            this.isGlod = isGlod;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
