/*
 * fromPath wraps a file path in an ImageSource without checking it. SubsamplingScaleImageView
 * reads the package-private path field when it decodes.
 */
package com.renlania.app.customview.BigImageView;

/**
 * Makes the image sources a SubsamplingScaleImageView shows.
 */
public class ImageSourceFactory {

    public static ImageSource fromPath(String path) {
        return new ImageSource(path);
    }

    /**
     * A picture in a local file.
     */
    public static class ImageSource {
        final String path;

        ImageSource(String path) {
            this.path = path;
        }
    }
}
