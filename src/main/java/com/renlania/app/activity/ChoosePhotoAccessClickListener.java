package com.renlania.app.activity;

import android.view.View;

/**
 * Forwards every click to onAccessClick. It holds the activity for as long as the view keeps the
 * listener.
 */
final class ChoosePhotoAccessClickListener implements View.OnClickListener {
  private final ChoosePhotoActivity activity;

  private ChoosePhotoAccessClickListener(ChoosePhotoActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ChoosePhotoActivity activity) {
    return new ChoosePhotoAccessClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onAccessClick(view);
  }
}
