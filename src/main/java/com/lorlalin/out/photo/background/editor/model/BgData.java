/*
 * Holds one entry's image paths, names, thumbnail and sticker paths, album and category as
 * strings, each behind a plain getter and setter with no checks. Callers fill an instance through
 * the setters and read it back later; nothing is derived from the values. Identity comes from
 * category alone, because equals and hashCode both look only at it.
 */
package com.lorlalin.out.photo.background.editor.model;

public class BgData {

    private String Imagepath;
    private String Stickercatogory;
    private String Stickerid;
    private String albumid;
    private String category;
    private String imagename;
    private String stickerbg;
    private String stickerimage;
    private String stickerthumnai;
    private String thumnail;
    private String titlebg;
    /**
     * Starts at 0 and has a getter but no setter here, so it changes only through direct field
     * access from inside this package.
     */
    int progress = 0;
    private String imagepath1;

    public String getImagepath1() {
        return imagepath1;
    }

    public void setImagepath1(String imagepath1) {
        this.imagepath1 = imagepath1;
    }

    public String getStickerbg() {
        return this.stickerbg;
    }

    public void setStickerbg(String stickerbg) {
        this.stickerbg = stickerbg;
    }

    public String getTitlebg() {
        return this.titlebg;
    }

    public void setTitlebg(String titlebg) {
        this.titlebg = titlebg;
    }

    String progressId;

    public int getProgress() {
        return this.progress;
    }

    public String getStickerimage() {
        return this.stickerimage;
    }

    public void setStickerimage(String stickerimage) {
        this.stickerimage = stickerimage;
    }

    public String getStickerthumnai() {
        return this.stickerthumnai;
    }

    public void setStickerthumnai(String stickerthumnai) {
        this.stickerthumnai = stickerthumnai;
    }

    public String getStickercatogory() {
        return this.Stickercatogory;
    }

    public void setStickercatogory(String Stickercatogory) {
        this.Stickercatogory = Stickercatogory;
    }

    public String getStickerid() {
        return this.Stickerid;
    }

    public void setStickerid(String Stickerid) {
        this.Stickerid = Stickerid;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAlbumid() {
        return this.albumid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public String getImagepath() {
        return this.Imagepath;
    }

    public void setImagepath(String Imagepath) {
        this.Imagepath = Imagepath;
    }

    public String getImagename() {
        return this.imagename;
    }

    public void setImagename(String imagename) {
        this.imagename = imagename;
    }

    public String getThumnail() {
        return this.thumnail;
    }

    public void setThumnail(String thumnail) {
        this.thumnail = thumnail;
    }

    /**
     * Every field other than category is ignored, so entries with different images but the same
     * category count as one entry in lists and sets.
     */
    public boolean equals(Object o) {
        if (o == null || !(o instanceof BgData)) {
            return false;
        }
        // For example, two entries whose categories are both "frames" are equal even if their
        // Imagepath and imagename values differ.
        return getCategory().equals(((BgData) o).getCategory());
    }

    /** From category alone, like equals. */
    public int hashCode() {
        // A null category hashes to 0. Equal categories always give equal hashes, so hash sets and
        // maps agree with equals.
        return getCategory() == null ? 0 : getCategory().hashCode();
    }
}
