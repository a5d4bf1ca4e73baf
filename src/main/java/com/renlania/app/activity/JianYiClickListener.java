package com.renlania.app.activity;

import android.view.View;

/**
 * Every click on the attached view goes to the activity's submitFeedback, whichever view it was.
 */
final class JianYiClickListener implements View.OnClickListener {
  private final JianYiActivity activity;

  private JianYiClickListener(JianYiActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(JianYiActivity activity) {
    return new JianYiClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.submitFeedback(view);
  }
}
