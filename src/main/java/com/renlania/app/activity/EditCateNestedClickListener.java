package com.renlania.app.activity;

import android.view.View;

import com.renlania.app.entity.CateInfo;

/**
 * Binds one CateInfo at creation and hands it, with the clicked view, to the owning CateItemAction
 * on every click.
 */
final class EditCateNestedClickListener implements View.OnClickListener {
  private final EditCateActivity.CateListAdapter.CateItemAction owner;
  private final CateInfo info;

  private EditCateNestedClickListener(EditCateActivity.CateListAdapter.CateItemAction owner,
      CateInfo info) {
    this.owner = owner;
    this.info = info;
  }

  public static View.OnClickListener create(EditCateActivity.CateListAdapter.CateItemAction owner,
      CateInfo info) {
    return new EditCateNestedClickListener(owner, info);
  }

  @Override
  public void onClick(View view) {
    owner.onCateActionClick(info, view);
  }
}
