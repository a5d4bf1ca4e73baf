/*
 * Scans the device's external-storage images through MediaStore and groups them into buckets by
 * bucket ID, with a thumbnail path attached to each image. A single shared instance keeps every
 * cache, and init must supply a Context before loadBuckets, because the resolver stays null until
 * then. loadBuckets clears all caches and rescans when asked to refresh or when nothing has been
 * scanned yet. A scan first fills thumbnailPaths from the thumbnail table, then walks the images
 * newest first. Each image is added to its bucket, and only the first 280 also go into images.
 */
package com.renlania.app.image;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.renlania.app.util.Logger;
import com.renlania.app.entity.choosePhoto.ImageBucket;
import com.renlania.app.entity.choosePhoto.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImageScanner {
    /**
     * The instance is created lazily on first getInstance call, with a null check and no locking.
     */
    private static ImageScanner instance;

    ContentResolver resolver;
    Context context;

    final String TAG = getClass().getSimpleName();

    /**
     * Maps an image ID, written as a decimal string, to its thumbnail file path. readThumbnails
     * fills it and scanImages looks up each image in it.
     */
    HashMap<String,String> thumbnailPaths = new HashMap<String,String>();
    List<HashMap<String,String>> thumbnailRows = new ArrayList<HashMap<String, String>>();
    /**
     * Keyed by MediaStore bucket ID, so two folders that share a display name still form separate
     * buckets.
     */
    HashMap<String, ImageBucket> buckets = new HashMap<String, ImageBucket>();

    /**
     * Holds at most 280 images, the most recently added ones, across all buckets.
     */
    public ArrayList<ImageItem> images = new ArrayList<ImageItem>();
    /**
     * Set only at the end of a completed scan, so a scan that throws partway leaves it false and
     * the next loadBuckets retries.
     */
    boolean scanned = false;

    private ImageScanner() {
    }

    public static ImageScanner getInstance(){
        if (instance == null){
            instance = new ImageScanner();
        }
        return instance;
    }

    /**
     * An empty cursor adds nothing. If two rows share an image_id, the later row overwrites the
     * earlier path.
     */
    private void readThumbnails(Cursor cursor){
        if (cursor.moveToFirst()){
            int _id;
            int image_id;
            String image_path;
            int _idColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails._ID);
            int image_idColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            do{
                _id = cursor.getInt(_idColumn);
                image_id = cursor.getInt(image_idColumn);
                image_path = cursor.getString(dataColumn);
                // The key is built as a string so it matches the string _id read in scanImages.
                // For example, image_id 42 becomes key "42", which is exactly what
                // cursor.getString returns for that image's _id.
                thumbnailPaths.put(image_id + "",image_path);
            }while (cursor.moveToNext());
        }
    }

    private void queryThumbnails(){
        String[] projection = new String[]{
                MediaStore.Images.Thumbnails._ID,
                MediaStore.Images.Thumbnails.IMAGE_ID,
                MediaStore.Images.Thumbnails.DATA};
        // The cursor is read and then closed here. If the query returns null, readThumbnails
        // throws a NullPointerException.
        Cursor c = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,projection,null,null,null);
        readThumbnails(c);
        c.close();
    }

    public List<ImageBucket> loadBuckets(boolean isRefresh){
        // The condition reduces to isRefresh || !scanned, so a repeat call without refresh reuses
        // the cached buckets.
        if (isRefresh || (!isRefresh  && !scanned)){
            Logger.debug(TAG,"》》开始刷新系统图片");
            // Every cache is cleared before rescanning, otherwise bucket counts and image lists
            // would double.
            thumbnailPaths.clear();
            thumbnailRows.clear();
            buckets.clear();
            images.clear();
            scanImages();
        }
        // A new list is returned on each call, and its order follows HashMap iteration rather than
        // scan order.
        List<ImageBucket> result = new ArrayList<ImageBucket>();
        for (Map.Entry entry: buckets.entrySet()){
            result.add((ImageBucket) entry.getValue());
        }
        return result;
    }

    /**
     * Only the first Context is kept, and later calls leave the resolver unchanged.
     */
    public void init(Context context){
        if (this.context == null){
            this.context = context;
            resolver  = context.getContentResolver();
        }
    }

    void scanImages(){
        Logger.debug(TAG,"》》获取缩略图");
        long startTimeMillis = System.currentTimeMillis();
        queryThumbnails();
        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.PICASA_ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };

        // The list is sorted by date_added descending, so the 280-image cap keeps the newest
        // images.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_added desc");

        // With no rows the loop is skipped, buckets stay empty, and scanned is still set to true
        // below.
        if (cursor.moveToFirst()){
            int _idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
            int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE);
            int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
            int bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
            int pcsaIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.PICASA_ID);
            int totalNum = cursor.getCount();
            int i=0;
            do {
                String _id = cursor.getString(_idColumn);
                String name = cursor.getString(nameColumn);
                String path = cursor.getString(dataColumn);
                String title = cursor.getString(titleColumn);
                String size = cursor.getString(sizeColumn);
                String bucket = cursor.getString(bucketColumn);
                String bucketId = cursor.getString(bucketIdColumn);
                String picasaId = cursor.getString(pcsaIdColumn);

                Logger.verbose(TAG, "－－－－－缩略图：_id＝" + _id + ", bucketId= " + bucketId + ", picasaId=" + picasaId + " name=" + name + " path=" + path + " title=" + title + " size=" + size + " bucket=" + bucket);

                ImageBucket imageBucket = buckets.get(bucketId);

                // A bucket is created by the first image seen for its ID and takes that image's
                // folder display name.
                if (imageBucket == null){
                    imageBucket = new ImageBucket();
                    buckets.put(bucketId,imageBucket);
                    imageBucket.imageList = new ArrayList<ImageItem>();
                    imageBucket.bucketName = bucket;
                }
                // count is raised once per image, so it always equals imageList.size() for buckets
                // built here.
                imageBucket.count++;

                ImageItem image = new ImageItem();
                image.imageId = _id;
                image.imagePath = path;
                // The result is null when no thumbnail row exists for this image ID.
                image.thumbnailPath = thumbnailPaths.get(_id);
                i++;
                Logger.debug(TAG,"图片数量："+i);
                // 只有前 280 张图片加入全部图片列表
                if ( i < 281){
                    images.add(image);
                }
                imageBucket.imageList.add(image);
            }while (cursor.moveToNext());
        }
        cursor.close();
        // Logging only: it writes each bucket with its count, and every image with its paths,
        // without changing state.
        for(Iterator iter = buckets.entrySet().iterator(); iter.hasNext();){
            Map.Entry entry = (Map.Entry)iter.next();
            ImageBucket bucket = (ImageBucket) entry.getValue();
            Logger.warn(TAG,"-----文件夹："+(String)entry.getKey()+", 文件夹名＝"+bucket.bucketName+", 图片数量＝"+bucket.count);
            for (int i = 0;i < bucket.imageList.size(); i++){
                ImageItem image = bucket.imageList.get(i);
                Logger.info(TAG,"-----文件夹中图片：id="+image.imageId+", 路径＝"+image.imagePath+", 缩略图＝"+image.thumbnailPath);
            }
        }
        scanned = true;
        // The elapsed time covers both the thumbnail query and the image scan.
        long endTimeMillis = System.currentTimeMillis();
        Logger.debug(TAG,"图片总数："+ images.size());
        Logger.error(TAG,"扫描完成，总耗时: "+(endTimeMillis - startTimeMillis)+" ms");
    }
}
