/*
 * Shows a text file as a scrolling list of page strings produced by NovelPageLoader. onCreate
 * reads the filePath and title extras, opens the loader and adds the first page. After the first
 * layout it calls loadMoreIfNotFull to add another page when the rows leave the RecyclerView
 * partly empty. From then on, a scroll listener adds the next page when scrolling stops near the
 * end. It switches the footer text to a completion message once the loader reports no more pages.
 * onDestroy clears the binding and closes the loader.
 */
package com.obbevel.mygold.child;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.databinding.ActivityNovelDetailBinding;
import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.utils.ViewClickListener;
import com.obbevel.mygold.utils.ViewUtils;

import java.util.List;

import reader.NovelPageLoader;

public class NovelDetailActivity extends BaseActivity implements ViewClickListener {

    public ActivityNovelDetailBinding binding;
    public String filePath;
    public String title;

    public NovelPageLoader pageLoader;
    public NovelPageAdapter pageAdapter;
    public TextView loadingFooter;

    /**
     * Sums the heights of page rows that are currently laid out, leaving out the footer; rows with
     * no view add nothing. Example: a 1800px RecyclerView holding one 1200px row gives 1200 <
     * 1800, so one more page is added. Each call adds at most one page.
     */
    public final void loadMoreIfNotFull() {
        // The binding is null after onDestroy, so a posted call that runs late does nothing.
        if (binding == null) {
            return;
        }
        int screenHeight = binding.recyclerView.getHeight();
        int currentItemHeight = 0;
        if (pageAdapter != null) {
            for (int i = 0; i < pageAdapter.getItemCount() - pageAdapter.getFooterLayoutCount(); i++) {
                View view = binding.recyclerView.getLayoutManager().findViewByPosition(i);
                if (view != null) {
                    currentItemHeight += view.getHeight();
                }
            }
        }
        if (currentItemHeight < screenHeight) {
            LogUtils.info("xxq", "不足一页，加载更多: ");
            loadNextPage();
        }
    }

    /**
     * Appends whatever nextPage returns; each string becomes its own row in NovelPageAdapter.
     */
    public final void loadNextPage() {
        List<String> data = pageLoader.nextPage();
        pageAdapter.addData(data);
    }

    @Override
    public void onClick(View view) {
        if (view == binding.imgBack) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNovelDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        filePath = getIntent().getStringExtra("filePath");
        title = getIntent().getStringExtra("title");

        ViewUtils.addStatusBarPadding(binding.imgBack);
        binding.tvTitle.setText(title);
        viewClick(binding.imgBack);

        pageLoader = new NovelPageLoader(filePath);

        pageAdapter = new NovelPageAdapter();
        binding.recyclerView.setAdapter(pageAdapter);
        // The first page is added synchronously so the list has content before the first layout.
        pageAdapter.addData(pageLoader.nextPage());

        // Posted so it runs after layout; before that, getHeight and the row views would not yet
        // reflect real sizes.
        binding.recyclerView.post(this::loadMoreIfNotFull);

        loadingFooter = new TextView(this);
        loadingFooter.setTextColor(Color.BLACK);
        loadingFooter.setText("正在加载更多...");
        loadingFooter.setGravity(Gravity.CENTER);
        // The footer sits after every page row, which is why the height and position checks
        // subtract getFooterLayoutCount.
        pageAdapter.addFooterView(loadingFooter);

        // The footer is given full width and a height of 40dp after it is added.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxApp(40.0F));
        loadingFooter.setLayoutParams(layoutParams);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checking only when scrolling stops limits loading to once per scroll gesture
                // rather than once per scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (linearLayoutManager == null) {
                        return;
                    }

                    // Counts page rows without the footer. Example: with 10 pages at positions 0
                    // to 9, the check below fires once the last visible position is 8 or higher,
                    // including the footer at 10.
                    int itemCount = linearLayoutManager.getItemCount() - pageAdapter.getFooterLayoutCount();

                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    LogUtils.info("xxq", "onScrollStateChanged: lastVisibleItemPosition = " + lastVisibleItemPosition + " totalItemCount = " + itemCount);

                    if (lastVisibleItemPosition >= itemCount - 2) {
                        // When the loader is exhausted, the footer text changes to the completion
                        // message and no page is added.
                        boolean haveNext = pageLoader.hasNext();
                        if (haveNext) {
                            loadingFooter.setText("正在加载更多...");
                            loadNextPage();
                            LogUtils.info("xxq", "onScrollStateChanged: 正在加载更多 完成后总共 " + pageAdapter.getItemCount() + " ");
                        } else {
                            LogUtils.info("xxq", "onScrollStateChanged: 没有更多数据了");
                            loadingFooter.setText("全文加载完成");
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the binding lets loadMoreIfNotFull detect that the screen is gone; the loader
        // opened in onCreate is closed here.
        binding = null;
        if (pageLoader != null) {
            pageLoader.close();
        }
    }
}
