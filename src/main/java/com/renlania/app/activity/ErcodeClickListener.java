package com.renlania.app.activity;

import android.view.View;

/**
 * Every click on the attached view goes to the activity's onScanClick, whichever view it was.
 */
final class ErcodeClickListener implements View.OnClickListener {
  private final ErcodeActivity activity;

  private ErcodeClickListener(ErcodeActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ErcodeActivity activity) {
    return new ErcodeClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onScanClick(view);
  }
}
