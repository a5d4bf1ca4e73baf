/*
 * The private constructor leaves create as the only way to build one. Each listener is bound to
 * one PubActivity and holds it while the view keeps the listener.
 */
package com.renlania.app.activity;

import android.view.View;

/**
 * Every click on the attached view goes to the activity's onChoosePicClick, with that view.
 */
final class PubChoosePicClickListener implements View.OnClickListener {
  private final PubActivity activity;

  private PubChoosePicClickListener(PubActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(PubActivity activity) {
    return new PubChoosePicClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onChoosePicClick(view);
  }
}
