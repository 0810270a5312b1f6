/*
 * One page of FreCard use-detail entries, with paging counts returned as strings rather than
 * numbers.
 */
package com.torderix.metro.wallet.api.entity;

import java.util.List;

public class UserFreCardUseDetailList {
    public String page_no;
    public String page_size;
    public String total_count;
    public String total_page;
    public List<UserFreCardUseDetail> rows;
}
