package com.lorlalin.out.photo.background.editor.Utils;

public class AppController {
    /** The Flickr API key; the real key goes here (see README). */
    private static final String FLICKR_KEY = "FLICKR_API_KEY";

    public static String GetFlickerKey() {
        return FLICKR_KEY;
    }
}
