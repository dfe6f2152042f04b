/*
 * Serializable pair of strings, imagett and namebg, each stored and returned unchanged through a
 * plain getter and setter, with nothing computed or checked.
 */
package com.lorlalin.out.photo.background.editor.model;

import java.io.Serializable;

public class ThumnailData implements Serializable {

    private String imagett;
    private String namebg;

    public String getImagett() {
        return this.imagett;
    }

    public void setImagett(String imagett) {
        this.imagett = imagett;
    }

    public String getNamebg() {
        return this.namebg;
    }

    public void setNamebg(String namebg) {
        this.namebg = namebg;
    }
}
