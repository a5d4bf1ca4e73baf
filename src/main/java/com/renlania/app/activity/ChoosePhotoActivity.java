/*
 * Runs a photo picker screen. initLayout reads the paths already chosen, wires the views to small
 * listener classes that call back into the package-private handlers, scans the device pictures
 * into buckets and shows all pictures first. The grid shows shownImages through PhotoAdapter. Taps
 * add paths to selectedPaths only while choosedList plus selectedPaths is below MAX_PICS, and
 * refreshCount writes that total into the title bar's menu text. Finishing, by the done button or
 * after a camera shot, returns selectedPaths as the result.
 */
package com.renlania.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renlania.app.R;
import com.renlania.app.entity.choosePhoto.ImageBucket;
import com.renlania.app.entity.choosePhoto.ImageItem;
import com.renlania.app.image.ImageScanner;
import com.renlania.app.util.AppStorage;
import com.renlania.app.util.Toaster;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the device by folder, or takes one with the camera. Gets the paths already
 * chosen as "choosedList" and returns only the new ones as "pic_paths"; with those it holds at most
 * 9 in all.
 */
public class ChoosePhotoActivity extends BaseActivity {
    /**
     * The limit counts choosedList and selectedPaths together, so with 4 chosen before, 5 more can
     * be picked.
     */
    private static final int MAX_PICS = 9;
    private static final int REQUEST_CAMERA = 1;

    private GridView gvPhotos;
    private ListView lvBuckets;
    private TextView tvGallery;
    private ArrayList<String> choosedList;
    /**
     * Only the paths picked on this screen; they are what the result carries.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Entry 0 of the folder list is all pictures; entry i is buckets.get(i - 1).
     */
    private List<ImageBucket> buckets;
    /**
     * The list the grid shows, either the scanner's full list or one bucket's list. Null until the
     * first showImages.
     */
    private List<ImageItem> shownImages;
    /**
     * Kept between launching the camera and onActivityResult, where the file is checked and added.
     */
    private File cameraFile;
    private PhotoAdapter adapter = new PhotoAdapter();
    /**
     * RGB_565 stores two bytes per pixel instead of four. The same placeholder shows while loading
     * and on failure.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.choosepic_def_pic)
            .showImageOnFail(R.drawable.choosepic_def_pic).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_choose_photo);
        // Must come before the menuView listener below, because setupTitleBar is what sets
        // menuView.
        setupTitleBar("选择图片");
        choosedList = getIntent().getStringArrayListExtra("choosedList");
        if (choosedList == null) {
            choosedList = new ArrayList<>();
        }
        gvPhotos = (GridView) findViewById(R.id.gv_photos);
        lvBuckets = (ListView) findViewById(R.id.lv_buckets);
        tvGallery = (TextView) findViewById(R.id.tv_gallery);
        menuView.setOnClickListener(ChoosePhotoDoneClickListener.create(this));
        tvGallery.setOnClickListener(ChoosePhotoGalleryClickListener.create(this));
        findViewById(R.id.tv_camera).setOnClickListener(ChoosePhotoCameraClickListener.create(this));
        gvPhotos.setOnItemClickListener(ChoosePhotoItemSelectListener.create(this));
        lvBuckets.setOnItemClickListener(ChoosePhotoBucketClickListener.create(this));

        ImageScanner scanner = ImageScanner.getInstance();
        // Given the application context, and must run before loadBuckets.
        scanner.init(getApplicationContext());
        buckets = scanner.loadBuckets(true);
        List<String> names = new ArrayList<>();
        // Names are built in the same order as buckets, after the all-pictures entry, so list
        // position 2 maps to buckets.get(1).
        names.add("全部图片（" + scanner.images.size() + "）");
        for (ImageBucket bucket : buckets) {
            names.add(bucket.bucketName + "（" + bucket.imageList.size() + "）");
        }
        lvBuckets.setAdapter(new ArrayAdapter<>(this, R.layout.item_choose_photo_bucket, names));
        gvPhotos.setAdapter(adapter);
        showImages("全部图片", scanner.images);
    }

    private void showImages(String name, List<ImageItem> images) {
        // Assigned before the adapter is notified, because getCount and getView read this field.
        shownImages = images;
        tvGallery.setText(name);
        adapter.notifyDataSetChanged();
        refreshCount();
    }

    private void refreshCount() {
        // With 3 chosen before and 2 picked here, the button reads 完成(5/9).
        menuView.setText("完成(" + (choosedList.size() + selectedPaths.size()) + "/" + MAX_PICS + ")");
    }

    /**
     * Shows the limit toast as a side effect, so it is called only where a picture is about to be
     * added.
     */
    private boolean isFull() {
        if (choosedList.size() + selectedPaths.size() >= MAX_PICS) {
            Toaster.showToast("最多选择9张照片");
            return true;
        }
        return false;
    }

    void onDoneClick(View view) {
        Intent data = new Intent();
        // Paths in choosedList are not included; the caller keeps its own.
        data.putStringArrayListExtra("pic_paths", selectedPaths);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The photo goes to the app's picture folder through the FileProvider; once taken it is
     * returned at once with the pictures selected so far.
     */
    void onCameraClick(View view) {
        if (isFull()) {
            return;
        }
        // The file name comes from the current time in milliseconds.
        cameraFile = new File(AppStorage.getPicDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, "com.renlania.app.provider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to the content URI handed over in EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            Toaster.showToast("没有找到相机");
        }
    }

    /**
     * Shows or hides the folder list.
     */
    void onGalleryClick(View view) {
        lvBuckets.setVisibility(lvBuckets.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * A tap in the folder list shows that folder's pictures.
     */
    void onBucketClick(AdapterView parent, View view, int position, long id) {
        lvBuckets.setVisibility(View.GONE);
        if (position == 0) {
            showImages("全部图片", ImageScanner.getInstance().images);
        } else {
            ImageBucket bucket = buckets.get(position - 1);
            showImages(bucket.bucketName, bucket.imageList);
        }
    }

    /**
     * A tap on a picture selects or deselects it. Pictures chosen before this screen opened stay
     * marked and can't be changed here.
     */
    void onPhotoItemSelect(AdapterView parent, View view, int position, long id) {
        String path = shownImages.get(position).imagePath;
        if (choosedList.contains(path)) {
            return;
        }
        // Removing is always allowed, even at the limit, because isFull is only asked before
        // adding.
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else if (!isFull()) {
            selectedPaths.add(path);
        }
        adapter.notifyDataSetChanged();
        refreshCount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The file check skips a camera that reports success without writing the file. Since
        // onCameraClick refuses when full, a total of 8 before the shot gives at most 9 here.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
            selectedPaths.add(cameraFile.getPath());
            onDoneClick(null);
        }
    }

    class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Zero until showImages sets a list, so the grid can be given this adapter first.
            return shownImages == null ? 0 : shownImages.size();
        }

        @Override
        public Object getItem(int position) {
            return shownImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled rows are reused; only new ones are inflated.
                convertView = getLayoutInflater().inflate(R.layout.item_choose_photo, parent, false);
            }
            ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
            View tvCheck = convertView.findViewById(R.id.tv_check);
            ImageItem item = shownImages.get(position);
            String thumb = item.thumbnailPath != null ? item.thumbnailPath : item.imagePath;
            ImageLoader.getInstance().displayImage("file://" + thumb, ivPhoto, options);
            // Both newly picked and earlier chosen pictures show the check mark.
            boolean selected = selectedPaths.contains(item.imagePath) || choosedList.contains(item.imagePath);
            tvCheck.setVisibility(selected ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
