/*
 * create is the only way to make one, since the constructor is private. ChoosePhotoActivity
 * attaches it to the title bar's menu view, whose click ends the picker with its result.
 */
package com.renlania.app.activity;

import android.view.View;

/**
 * Forwards every click to onDoneClick. It holds the activity for as long as the view keeps the
 * listener.
 */
final class ChoosePhotoDoneClickListener implements View.OnClickListener {
  private final ChoosePhotoActivity activity;

  private ChoosePhotoDoneClickListener(ChoosePhotoActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ChoosePhotoActivity activity) {
    return new ChoosePhotoDoneClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onDoneClick(view);
  }
}
