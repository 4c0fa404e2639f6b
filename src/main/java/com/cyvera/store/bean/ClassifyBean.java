/*
 * Plain serializable beans for a three-level category tree. A top category with a cid and name
 * holds ClassifyBean2 groups, and each group holds ClassifyBean3 entries with a name and image.
 * The lists are kept as given and stay null when never set.
 */
package com.cyvera.store.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A top category (assets classify.java / classify2.java, or the server's store config), its
 * second-level groups and their third-level entries.
 */
public class ClassifyBean implements Serializable {

    /**
     * Numeric id of the top category; 0 until set.
     */
    private int cid;
    private String name;
    /**
     * The second-level groups; null until setData is called.
     */
    private List<ClassifyBean2> data;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ClassifyBean2> getData() {
        return data;
    }

    public void setData(List<ClassifyBean2> data) {
        this.data = data;
    }

    /**
     * A static nested class, so a group can be built without an outer ClassifyBean. It is
     * Serializable too, which Java serialization of the whole tree requires.
     */
    public static class ClassifyBean2 implements Serializable {

        private String name;
        private List<ClassifyBean3> data;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ClassifyBean3> getData() {
            return data;
        }

        public void setData(List<ClassifyBean3> data) {
            this.data = data;
        }

        /**
         * Each entry also implements Serializable so the full tree can be serialized through the
         * nested lists.
         */
        public static class ClassifyBean3 implements Serializable {

            private String name;
            /**
             * The entry's image, kept as the string the source gives.
             */
            private String image;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}
