/*
 * Click listener that hands its captured PopupWindow and the clicked view to
 * SubHomeActivity.dismissWindow, so any view inside a popup can close it.
 */
package com.renlania.app.activity;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissClickListener implements View.OnClickListener {
  private final PopupWindow window;

  private PopupDismissClickListener(PopupWindow window) {
    this.window = window;
  }

  public static View.OnClickListener create(PopupWindow window) {
    return new PopupDismissClickListener(window);
  }

  @Override
  public void onClick(View view) {
    SubHomeActivity.dismissWindow(window, view);
  }
}
