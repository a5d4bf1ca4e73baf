/*
 * Stand-in for ConvenientBanner's CBViewHolderCreator (see com.bigkoo.convenientbanner.ConvenientBanner):
 * makes one Holder per banner page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
