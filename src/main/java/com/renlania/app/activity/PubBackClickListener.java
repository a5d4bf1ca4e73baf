package com.renlania.app.activity;

import android.view.View;

/**
 * Every click on the attached view goes to the activity's onPublishClick, with that view.
 */
final class PubBackClickListener implements View.OnClickListener {
  private final PubActivity activity;

  private PubBackClickListener(PubActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(PubActivity activity) {
    return new PubBackClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onPublishClick(view);
  }
}
