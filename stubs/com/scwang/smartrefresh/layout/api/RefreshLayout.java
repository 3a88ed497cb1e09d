// Stand-in for SmartRefreshLayout's RefreshLayout (the served v2 kernel needs the old support library).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore(int delayed);
}
