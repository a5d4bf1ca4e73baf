/*
 * Shows a list of image URLs as square cells, each one third of the screen width that is left
 * after 80dp is taken off. Tapping a cell opens GalleryUrlActivity with the whole URL list and
 * that cell's position. A long press opens a list dialog titled "保存", and choosing an item copies
 * the image's file from the image loader's disk cache into the app picture directory. The adapter
 * keeps the caller's list object itself, so the caller's later changes to it are what the grid
 * shows after a redraw.
 */
package com.renlania.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renlania.app.R;
import com.renlania.app.activity.GalleryUrlActivity;
import com.renlania.app.util.AppStorage;
import com.renlania.app.util.DensityUtils;
import com.renlania.app.util.ImageOptions;
import com.renlania.app.util.ListDialog;
import com.renlania.app.util.Logger;
import com.renlania.app.util.Toaster;

import java.io.File;
import java.util.ArrayList;

public class FeedImageAdapter extends BaseAdapter {
    /**
     * This has to be an ArrayList because the tap handler passes it through
     * putStringArrayListExtra.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private Activity activity;

    private String TAG="FeedImageAdapter";

    public FeedImageAdapter(ArrayList<String> imageUrls, Activity activity) {
        this.imageUrls = imageUrls;
        this.activity = activity;
    }

    /**
     * Selecting any dialog item runs the copy, and the position and items are not examined. The
     * source is whatever file the disk cache returns for the URL, and the result of the copy
     * decides which toast is shown.
     */
    private void saveImage(final String url) {
        new ListDialog() {
            @Override protected void onItemSelected(int position, String... items) {
                    DiskCache dc = ImageLoader.getInstance().getDiskCache();
                File cachedFile = dc.get(url);
                String path = cachedFile.getPath();
                Logger.debug(TAG, "图片路径" + path);
                // The name is "JPG_" plus the current time in milliseconds, so two saves made in
                // the same millisecond would get the same name.
                String pathsave = AppStorage.getPicDir() + File.separator + "JPG_" + System.currentTimeMillis() + ".jpg";
                boolean ok = false;
                // With an empty path the copy is skipped and ok stays false, which leads to the
                // failure toast.
                if (!TextUtils.isEmpty(path)) {
                    File sdcardFile = new File(pathsave);
                    ok = AppStorage.copyFile(new File(path), sdcardFile);
                }
                if (ok) {
                    Toaster.showToast("保存成功，请查看" + pathsave);
                } else {
                    Toaster.showToast("保存失败");
                }
            }
        }.createDialog(activity, "保存");
    }

    @Override public int getCount() {
        // A null list counts as zero cells.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override public Object getItem(int position) {
        return null;
    }

    @Override public long getItemId(int position) {
        return 0;
    }

    @Override public View getView(int position, View view, ViewGroup viewGroup) {
        View convertView = View.inflate(activity, R.layout.item_pics, null);
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_pics);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This is integer math. On a 1080px-wide screen where 80dp is 240px, (1080 - 240) * 1 / 3
        // = 280px, and the same value is used for height and width so the cell stays square.
        par.height = ((dm.widthPixels - DensityUtils.dpToPx(activity, 80))) * 1 / 3;
        par.width = ((dm.widthPixels - DensityUtils.dpToPx(activity, 80))) * 1 / 3;

        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setLayoutParams(par);
        // Returning true consumes the long press, so the tap handler does not also fire.
        iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                saveImage(imageUrls.get(position));
                return true;
            }
        });
        iv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent i = new Intent(activity,GalleryUrlActivity.class);
                i.putStringArrayListExtra("imgs", imageUrls);
                i.putExtra("position", position);
                activity.startActivity(i);
            }
        });
        ImageLoader.getInstance().displayImage(imageUrls.get(position), iv,ImageOptions.defaultOptions());
        return convertView;
    }
}
