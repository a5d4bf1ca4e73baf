/*
 * Sends each click on the view it is attached to ErCodeScanActivity.onBackClick, with the tapped
 * view; instances come only from create.
 */
package com.renlania.app.activity;

import android.view.View;

final class ErCodeScanBackClickListener implements View.OnClickListener {
  private final ErCodeScanActivity activity;

  private ErCodeScanBackClickListener(ErCodeScanActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ErCodeScanActivity activity) {
    return new ErCodeScanBackClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onBackClick(view);
  }
}
