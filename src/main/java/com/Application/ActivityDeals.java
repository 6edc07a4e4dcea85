package com.Application;

import com.Application.TenDeals.ActivityDashBoard;

/**
 * A category's deals, opened with the extras "URL" and "Category"; FragmentDeals needs an
 * ActivityDashBoard as its host, so this is one.
 */
public class ActivityDeals extends ActivityDashBoard {
}
