/*
 * Sends each click on the view it is attached to ErCodeScanActivity.onToggleFlashClick, with the
 * tapped view; instances come only from create.
 */
package com.renlania.app.activity;

import android.view.View;

final class ErCodeScanToggleClickListener implements View.OnClickListener {
  private final ErCodeScanActivity activity;

  private ErCodeScanToggleClickListener(ErCodeScanActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ErCodeScanActivity activity) {
    return new ErCodeScanToggleClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onToggleFlashClick(view);
  }
}
