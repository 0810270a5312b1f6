/*
 * Holds a list of brand details and a flag for whether more exist.
 */
package com.torderix.business.model;

import java.util.List;

public class BrandsItemData {

    public boolean isHasMore;

    public List<BrandDetail> list;
}
