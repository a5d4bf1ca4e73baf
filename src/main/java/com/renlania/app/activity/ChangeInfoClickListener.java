package com.renlania.app.activity;

import android.view.View;

/**
 * Every click on the attached view goes to the activity's onSave, whichever view it was.
 */
final class ChangeInfoClickListener implements View.OnClickListener {
  private final ChangeInfoActivity activity;

  private ChangeInfoClickListener(ChangeInfoActivity activity) {
    this.activity = activity;
  }

  /**
   * Holds the activity strongly for as long as the view keeps this listener.
   */
  public static View.OnClickListener create(ChangeInfoActivity activity) {
    return new ChangeInfoClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onSave(view);
  }
}
