/*
 * Builds Universal Image Loader display options. Every variant caches in memory and on disk and
 * honours EXIF orientation. They differ in whether a placeholder resource is shown and in how the
 * bitmap is drawn: with rounded corners, as a circle, or by the library default.
 */
package com.renlania.app.util;

public class ImageOptions {

    /**
     * Radius 0 gives square corners; no placeholder is set, so nothing is shown while loading or
     * on failure.
     */
    public static com.nostra13.universalimageloader.core.DisplayImageOptions defaultOptions() {
        return new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(0))
                .build();
    }

    /**
     * Same as optionsWithDisplayer with radius 0: the placeholder plus square corners.
     */
    public static com.nostra13.universalimageloader.core.DisplayImageOptions optionsForResource(int res) {
        return optionsWithDisplayer(res, 0);
    }

    /**
     * res is shown while loading, when the URI is empty and when loading fails; radius is the
     * corner radius handed to RoundedBitmapDisplayer.
     */
    public static com.nostra13.universalimageloader.core.DisplayImageOptions optionsWithDisplayer(int res, int radius) {
        return new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(res)
                .showImageForEmptyUri(res)
                .showImageOnFail(res)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(radius))
                .build();
    }

    /**
     * Circular crop with no placeholder for any state.
     */
    public static com.nostra13.universalimageloader.core.DisplayImageOptions circleOptions(){
        return new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer())
                .build();
    }

    /**
     * Circular crop with res as the placeholder for the loading, empty and failed states.
     */
    public static com.nostra13.universalimageloader.core.DisplayImageOptions circleOptionsForResource(int res){
        return new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(res)
                .showImageForEmptyUri(res)
                .showImageOnFail(res)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer())
                .build();
    }

    /**
     * No displayer is set, so the library's default displayer draws the bitmap.
     */
    public static com.nostra13.universalimageloader.core.DisplayImageOptions plainOptionsForResource(int res){
        return new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(res)
                .showImageForEmptyUri(res)
                .showImageOnFail(res)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }
}
