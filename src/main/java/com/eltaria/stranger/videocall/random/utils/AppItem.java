/*
 * Holds one listed app as plain public fields: a numeric id, the title shown, the store package
 * name and the thumbnail address.
 */
package com.eltaria.stranger.videocall.random.utils;

/**
 * One entry of the app list shown on the start and exit screens.
 */
public class AppItem {
    public int id;
    public String title;
    public String packageName;
    public String thumbUrl;

    public AppItem(int id, String title, String packageName, String thumbUrl) {
        this.id = id;
        this.title = title;
        this.packageName = packageName;
        this.thumbUrl = thumbUrl;
    }
}
