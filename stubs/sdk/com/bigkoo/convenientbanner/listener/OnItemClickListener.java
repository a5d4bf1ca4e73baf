/*
 * Stand-in for ConvenientBanner's OnItemClickListener (see com.bigkoo.convenientbanner.ConvenientBanner):
 * told the position of the banner page clicked.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
