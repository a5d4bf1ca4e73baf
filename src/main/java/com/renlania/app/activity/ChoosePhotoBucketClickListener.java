/*
 * Forwards taps in the folder list to ChoosePhotoActivity.onBucketClick. create hides the
 * constructor and returns the plain listener type, and the activity is held for as long as the
 * list keeps the listener.
 */
package com.renlania.app.activity;

import android.view.View;
import android.widget.AdapterView;

final class ChoosePhotoBucketClickListener implements AdapterView.OnItemClickListener {
  private final ChoosePhotoActivity activity;

  private ChoosePhotoBucketClickListener(ChoosePhotoActivity activity) {
    this.activity = activity;
  }

  public static AdapterView.OnItemClickListener create(ChoosePhotoActivity activity) {
    return new ChoosePhotoBucketClickListener(activity);
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    // Passes all four adapter arguments unchanged, so position and id keep the meaning the
    // AdapterView gives them.
    activity.onBucketClick(parent, view, position, id);
  }
}
