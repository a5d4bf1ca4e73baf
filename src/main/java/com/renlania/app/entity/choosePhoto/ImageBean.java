/*
 * Plain holder for one folder entry, with a folder name, an image count and two path strings, each
 * with a getter and setter and no validation.
 */
package com.renlania.app.entity.choosePhoto;

public class ImageBean {
    private String fa_filepath;
    private String folderName;
    /**
     * Defaults to 0 and is not linked to any list of images, so the caller has to keep it
     * accurate.
     */
    private int imageCounts;
    private String topImagePath;

    public String getFa_filepath() {
        return fa_filepath;
    }

    public String getFolderName() {
        return folderName;
    }

    public int getImageCounts() {
        return imageCounts;
    }

    public String getTopImagePath() {
        return topImagePath;
    }

    public void setFa_filepath(String fa_filepath) {
        this.fa_filepath = fa_filepath;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setImageCounts(int imageCounts) {
        this.imageCounts = imageCounts;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }
}
