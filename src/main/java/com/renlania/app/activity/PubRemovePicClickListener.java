/*
 * create is called once per picture, so each remove button carries its own path. removePic
 * receives both that path and the clicked view.
 */
package com.renlania.app.activity;

import android.view.View;

/**
 * The picture path is fixed when the listener is created and is sent along with every click.
 */
final class PubRemovePicClickListener implements View.OnClickListener {
  private final PubActivity activity;
  private final String picPath;

  private PubRemovePicClickListener(PubActivity activity, String picPath) {
    this.activity = activity;
    this.picPath = picPath;
  }

  public static View.OnClickListener create(PubActivity activity, String picPath) {
    return new PubRemovePicClickListener(activity, picPath);
  }

  @Override
  public void onClick(View view) {
    activity.removePic(picPath, view);
  }
}
