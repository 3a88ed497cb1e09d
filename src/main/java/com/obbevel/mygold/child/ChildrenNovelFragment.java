/*
 * Lists children's novels fetched from the backend and opens the chosen one as a local text file.
 * onViewCreated builds the adapter, spacing and footer. onLazyLoad then requests the list through
 * getNovelList and fills the adapter. A row tap goes to openNovel, which reuses a cached txt file
 * computed from the novel URL or downloads it first behind a loading popup. openDetailActivity
 * then hands the path and title to NovelDetailActivity as intent extras. The exit button opens
 * NonagePassWordActivity with the value 3.
 */
package com.obbevel.mygold.child;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.core.BasePopupView;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.databinding.FragmentChildrenBinding;
import com.obbevel.mygold.nonage.NonagePassWordActivity;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.obbevel.mygold.ui.BaseFragment;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.AssetUtils;
import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ItemDecoration.GridSpaceItemDecoration2;
import com.obbevel.mygold.utils.ToastUtils;
import com.obbevel.mygold.utils.ViewClickListener;
import com.obbevel.mygold.utils.ViewUtils;
import com.obbevel.mygold.utils.WindowUtils;

import java.io.File;
import java.util.List;

import app.update.DownloadListener;
import app.update.FileDownloader;

import retrofit2.Call;
import retrofit2.Response;

public class ChildrenNovelFragment extends BaseFragment implements ViewClickListener {
    public FragmentChildrenBinding binding;
    public ChildrenNovelAdapter adapter;

    /**
     * Kept in a field so the download callbacks can dismiss the popup that openNovel showed before
     * starting; each uncached open replaces it.
     */
    public BasePopupView loadingPopup;

    /**
     * Builds the Retrofit service on each call and enqueues the request, so the result arrives
     * later on the callback tied to the hosting activity.
     */
    private void loadNovelList() {
        ReadTimerBackend service  = HttpClientFactory.getRetrofit().create(ReadTimerBackend.class);
        service.getNovelList().enqueue(new ActivityCallback<List<ChildNovelModel>>(getActivity()) {
            @Override
            public void handleResponse(Call<List<ChildNovelModel>> call, Response<List<ChildNovelModel>> response) {
                // Only a successful response replaces the adapter's rows. Other responses, and
                // failures in handleFailure, leave the current list untouched.
                if (response != null && response.isSuccessful()) {
                    List<ChildNovelModel> novelList = response.body();
                    adapter.setList(novelList);
                }
            }

            @Override
            public void handleFailure(Call<List<ChildNovelModel>> call, Throwable t) {
            }
        });
    }

    @Override
    public void onBecomeVisible() {
        super.onBecomeVisible();
        WindowUtils.setLightStatusBar(getActivity(), true);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        loadNovelList();
    }



    @Override
    public void onClick(View view) {
        // Only btnExit is registered for clicks (in onViewCreated), so other views never reach
        // this method.
        if (view == binding.btnExit) {
            NonagePassWordActivity.goToNonagePassWordActivity(getActivity(), 3);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentChildrenBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Top padding is the status bar height plus 15dp, so the title bar content sits below the
        // status bar.
        ViewUtils.setTopPadding(binding.titleBar,  (int) (ViewUtils.getStatusBarHeight(getContext()) + DisplayUtils.dpToPxApp(15.0F)));
        adapter = new ChildrenNovelAdapter();
        binding.recyclerView.setAdapter(adapter);

        GridSpaceItemDecoration2 mSpaceItemDecoration = new GridSpaceItemDecoration2(DisplayUtils.dpToPxApp(10.0F), false);
        mSpaceItemDecoration.setSkipRange(0, 0);
        binding.recyclerView.addItemDecoration(mSpaceItemDecoration);

        // An empty 20dp-tall TextView is added as footer to leave space after the last row.
        TextView footerView = new TextView(getContext());
        ViewUtils.setHeight(footerView, DisplayUtils.dpToPxApp(20.0F));
        adapter.addFooterView(footerView);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Reads through the outer field because the listener's own adapter parameter has a
                // wildcard type; position indexes the novel list.
                ChildNovelModel model = ChildrenNovelFragment.this.adapter.getItem(position);
                openNovel(model);
            }
        });
        viewClick(binding.btnExit);
    }

    /**
     * Returns without action for a null model or an empty url. Otherwise the cache path comes from
     * the URL with a txt extension. An existing file opens at once; a missing one is downloaded to
     * that same path first, so later taps on the same novel skip the download.
     */
    public final void openNovel(ChildNovelModel model) {
        if (model ==  null || TextUtils.isEmpty(model.url)) {
            return;
        }

        // Uses the application context for the path, independent of this fragment's attachment.
        Context context = Application.get();
        String filePath = AssetUtils.cacheFilePath(context, model.url, "txt");
        File file = new File(filePath);
        if (file.exists()) {
            openDetailActivity(model.title, filePath);
        } else {
            // The popup stays up for the whole download and is dismissed in both onError and
            // onComplete.
            loadingPopup = new com.lxj.xpopup.XPopup.Builder(getContext())
                    .asLoading("正在加载中")
                    .show();
            FileDownloader.download(model.url, filePath, new DownloadListener() {
                @Override
                public void onProgress(int current, int total) {

                }

                @Override
                public void onError(String msg) {
                    loadingPopup.dismiss();
                    ToastUtils.show(getContext(), msg);
                }

                @Override
                public void onComplete() {
                    loadingPopup.dismiss();
                    openDetailActivity(model.title, filePath);
                }
            });
        }
    }

    /**
     * The extra keys filePath and title must match the ones NovelDetailActivity reads in onCreate.
     */
    public final void openDetailActivity(String title, String filePath) {
        Intent intent = new Intent(getContext(), NovelDetailActivity.class);
        intent.putExtra("filePath", filePath);
        intent.putExtra("title", title);
        getContext().startActivity(intent);
    }
}
