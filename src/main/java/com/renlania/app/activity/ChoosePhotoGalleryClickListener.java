/*
 * Routes each click on the view it is set on to ChoosePhotoActivity.onGalleryClick with the tapped
 * view; the private constructor leaves create as the only factory.
 */
package com.renlania.app.activity;

import android.view.View;

final class ChoosePhotoGalleryClickListener implements View.OnClickListener {
  private final ChoosePhotoActivity activity;

  private ChoosePhotoGalleryClickListener(ChoosePhotoActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ChoosePhotoActivity activity) {
    return new ChoosePhotoGalleryClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onGalleryClick(view);
  }
}
