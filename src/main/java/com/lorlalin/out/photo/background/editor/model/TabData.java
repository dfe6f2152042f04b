/*
 * Serializable record pairing an Imagepath with cat and folder strings and a drawable int, each
 * stored and read through plain accessors.
 */
package com.lorlalin.out.photo.background.editor.model;

import java.io.Serializable;

public class TabData implements Serializable {

    String Imagepath;
    String cat, folder;
    /**
     * Holds -1 until setDrawable is called.
     */
    int drawable = -1;

    public String getCat() {
        return this.cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String getFolder() {
        return this.folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getImagepath() {
        return this.Imagepath;
    }

    public int getDrawable() {
        return this.drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setImagepath(String Imagepath) {
        this.Imagepath = Imagepath;
    }

    /**
     * Returns Object's default text of class name and hash code, not the field values.
     */
    public String toString() {
        return super.toString();
    }
}
