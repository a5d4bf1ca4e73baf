/*
 * Carries the fee popup, its item list and the positions array into SubHomeActivity.confirmFee
 * when the confirm view is clicked. The list and array are kept as references, so changes the
 * activity makes to positions after create are what confirmFee receives.
 */
package com.renlania.app.activity;

import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

final class PopupFeeConfirmClickListener implements View.OnClickListener {
  private final SubHomeActivity activity;

  private final PopupWindow popupWindow;

  private final List items;

  private final int[] positions;

  private PopupFeeConfirmClickListener(SubHomeActivity activity, PopupWindow popupWindow, List items,
      int[] positions) {
    this.activity = activity;
    this.popupWindow = popupWindow;
    this.items = items;
    this.positions = positions;
  }

  public static View.OnClickListener create(SubHomeActivity activity, PopupWindow popupWindow,
      List items, int[] positions) {
    return new PopupFeeConfirmClickListener(activity, popupWindow, items, positions);
  }

  @Override
  public void onClick(View view) {
    activity.confirmFee(popupWindow, items, positions, view);
  }
}
