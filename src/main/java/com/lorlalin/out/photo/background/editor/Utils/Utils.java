package com.lorlalin.out.photo.background.editor.Utils;

public class Utils {
    /** Preference key: the hourly reminder has been scheduled. */
    public static final String ISalaramSet = "ISalaramSet";
}
