/*
 * Lists dog or cat training topics under two tabs and opens XunLianActivity for a tapped topic.
 * The first time a tab needs its list, selectTab loads it from a JSON asset, assigns drawables by
 * title through applyImages, caches it and hands it to the shared XunlianAdapter. currentTab makes
 * reselecting the current tab a no-op. onDestroyView resets it so the recreated view can load
 * "dog" again. Clicked items travel to the detail page as JSON, imageId included.
 */
package com.obbevel.mygold.dongwu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.DramaLikeManager;
import com.obbevel.mygold.databinding.FragmentAnimalXunlianBinding;
import com.obbevel.mygold.ui.BaseFragment;
import com.obbevel.mygold.utils.AssetUtils;
import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.utils.ItemDecoration.SpacesItemDecoration;
import com.obbevel.mygold.utils.ViewClickListener;
import com.obbevel.mygold.utils.ViewUtils;

import java.util.List;

public class XunLianFragment extends BaseFragment implements ViewClickListener {
    public FragmentAnimalXunlianBinding binding;
    /**
     * Empty means no tab is shown yet; selectTab compares against it to skip repeated selections.
     */
    public String currentTab = "";
    public XunlianAdapter adapter;
    /**
     * Kept across view recreation, so a tab's asset is parsed again only while its cached list is
     * null or empty.
     */
    public List<XunlianModel> dogList, catList;

    @Override
    public void onBecomeVisible() {
        super.onBecomeVisible();
        DramaLikeManager.fetchVideoHomeAction(getActivity(), "XunLianFragment", "onVisible");
    }

    @Override
    public void onClick(View v) {
        if (binding == null) return;
        if (v == binding.tvDog) {
            reportEvent("click", "dog", null);
            selectTab("dog");
        } else if (v == binding.tvCat) {
            reportEvent("click", "cat", null);
            selectTab("cat");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentAnimalXunlianBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With binding null, onClick and selectTab return early until the view is created again.
        binding = null;
        currentTab = "";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (binding == null) return;
        ViewUtils.fitStatusBar(binding.viewStatus);
        viewClick(binding.tvDog, binding.tvCat);
        adapter = new XunlianAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The adapter only ever receives XunlianModel lists from selectTab, so this cast
                // matches.
                XunlianModel item = (XunlianModel) adapter.getItem(position);
                if (item == null) return;
                reportEvent("click", "item", ImmutableMap.of("title", Strings.nullToEmpty(item.title)));
                Intent intent = new Intent(getContext(), XunLianActivity.class);
                // The whole item, including the imageId set by applyImages, is serialized because
                // XunLianActivity rebuilds the topic from this string.
                intent.putExtra("XunlianModel", new Gson().toJson(item));
                startActivity(intent);
            }
        });
        binding.recyclerView.setAdapter(adapter);
        // Adds transparent 10 dp gaps between rows.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(getContext(), RecyclerView.VERTICAL);
        spacesItemDecoration.setDivider(R.color.trans, DisplayUtils.dpToPxApp(10), 0, 0);
        binding.recyclerView.addItemDecoration(spacesItemDecoration);
        // Selects the default tab; this runs after the adapter is attached, so the first list
        // lands in it.
        selectTab("dog");
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports only when scrolling settles, not when a drag or fling starts.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    DramaLikeManager.fetchVideoHomeAction(getActivity(), "XunLianFragment", "onScrollStateChanged");
                }
            }
        });
    }

    public final void selectTab(String tab) {
        // Placed before any early return, so even a repeated tap on the current tab reaches this
        // call.
        DramaLikeManager.fetchVideoHomeAction(getActivity(), "XunLianFragment", "selectTab");
        if (binding == null) return;
        // A second tap on the selected tab changes nothing, e.g. selecting "dog" while currentTab
        // is already "dog".
        if (TextUtils.equals(currentTab, tab)) return;
        reportEvent("selectTab", "tab", ImmutableMap.of("tabName", Strings.nullToEmpty(tab)));
        currentTab = tab;
        // A tab other than "dog" or "cat" matches no case, so only currentTab and the report
        // change.
        switch (tab) {
            case "dog":
                binding.tvDog.getHelper().setSolidColor(R.color.main_color).apply();
                binding.tvDog.setTextColor(ContextCompat.getColor(getContext(),com.obbevel.fanyiyi.R.color.white));
                binding.tvCat.getHelper().setSolidColor(R.color.trans).apply();
                binding.tvCat.setTextColor(ContextCompat.getColor(getContext(),R.color.color_333333));
                // A missing or empty cache triggers a fresh asset read; an empty asset string
                // leaves dogList as it was, and the adapter still receives it.
                if (dogList == null || dogList.isEmpty()) {
                    String dogJsonStr = AssetUtils.readAsset("xunlian_dog.json", getContext());
                    if (!TextUtils.isEmpty(dogJsonStr)) {
                        Gson gson = new Gson();
                        dogList = gson.fromJson(dogJsonStr, new TypeToken<List<XunlianModel>>() {
                        }.getType());
                        applyImages(tab, dogList);
                    }
                }
                if (adapter != null) {
                    adapter.category = tab;
                    adapter.setList(dogList);
                }
                break;
            case "cat":
                binding.tvDog.getHelper().setSolidColor(R.color.trans).apply();
                binding.tvDog.setTextColor(ContextCompat.getColor(getContext(),R.color.color_333333));
                binding.tvCat.getHelper().setSolidColor(R.color.main_color).apply();
                binding.tvCat.setTextColor(ContextCompat.getColor(getContext(),com.obbevel.fanyiyi.R.color.white));
                // Follows the same loading rule as the dog tab, using xunlian_cat.json.
                if (catList == null || catList.isEmpty()) {
                    String catJsonStr = AssetUtils.readAsset("xunlian_cat.json", getContext());
                    if (!TextUtils.isEmpty(catJsonStr)) {
                        Gson gson = new Gson();
                        catList = gson.fromJson(catJsonStr, new TypeToken<List<XunlianModel>>() {
                        }.getType());
                        applyImages(tab, catList);
                    }
                }
                if (adapter != null) {
                    adapter.category = tab;
                    adapter.setList(catList);
                }
                break;
        }

    }

    /**
     * Picks images by exact title text and overwrites whatever imageId the JSON gave; an item
     * whose title has no case keeps its existing imageId.
     */
    public final void applyImages(String category, List<XunlianModel> list) {
        if (list == null || list.isEmpty()) return;
        for (XunlianModel model : list) {
            // Both checks run for each item, but only the block for the given category can match.
            if (TextUtils.equals(category, "dog")) {
                switch (model.title) {
                    case "叫声":
                        model.imageId = R.mipmap.img_dog_jiao;
                        break;
                    case "称赞":
                        model.imageId = R.mipmap.img_dog_kanshu;
                        break;
                    case "咬人":
                        model.imageId = R.mipmap.img_dog_yaoren;
                        break;
                    case "服从":
                        model.imageId = R.mipmap.img_dog_wan;
                        break;
                    case "食物":
                        model.imageId = R.mipmap.img_dog_food;
                        break;
                }
            }
            if (TextUtils.equals(category, "cat")) {
                switch (model.title) {
                    case "抓绕需求":
                        model.imageId = R.mipmap.img_cat_zhua;
                        break;
                    case "抚摸你的猫":
                        model.imageId = R.mipmap.img_cat_mo;
                        break;
                    case "和猫一起玩":
                        model.imageId = R.mipmap.cat_wan;
                        break;
                    case "喂食":
                        model.imageId = R.mipmap.img_cat_food;
                        break;
                }
            }
        }
    }
}
