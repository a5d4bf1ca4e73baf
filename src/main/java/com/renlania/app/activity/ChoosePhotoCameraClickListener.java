/*
 * Routes each click on the view it is set on to ChoosePhotoActivity.onCameraClick, passing the
 * tapped view; create is the only way to build one.
 */
package com.renlania.app.activity;

import android.view.View;

final class ChoosePhotoCameraClickListener implements View.OnClickListener {
  private final ChoosePhotoActivity activity;

  private ChoosePhotoCameraClickListener(ChoosePhotoActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ChoosePhotoActivity activity) {
    return new ChoosePhotoCameraClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onCameraClick(view);
  }
}
