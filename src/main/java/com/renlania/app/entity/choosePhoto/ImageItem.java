/*
 * Serializable public-field image record; isSelected starts false and the other fields start null.
 */
package com.renlania.app.entity.choosePhoto;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;
}
