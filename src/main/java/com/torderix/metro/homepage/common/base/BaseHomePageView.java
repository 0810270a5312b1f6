package com.torderix.metro.homepage.common.base;

import com.torderix.metro.base.mvp.BaseView;

/**
 * View side of a home page.
 */
public interface BaseHomePageView extends BaseView {
}
