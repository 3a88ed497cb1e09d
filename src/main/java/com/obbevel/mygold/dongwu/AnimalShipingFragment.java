/*
 * Lists five fixed animal videos in a RecyclerView and opens ShipingDetailActivity for the tapped
 * one. onCreateView inflates the binding. onViewCreated fits the status bar, attaches a
 * ShipingAdapter with spacing between rows, fills it and registers the item click handler.
 * onDestroyView drops the binding, so code that touches it after that point has to check for null.
 * Each time the fragment becomes visible, it calls DramaLikeManager.fetchVideoHomeAction.
 */
package com.obbevel.mygold.dongwu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.DramaLikeManager;
import com.obbevel.mygold.databinding.FragmentShipingBinding;
import com.obbevel.mygold.ui.BaseFragment;
import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.utils.ItemDecoration.SpacesItemDecoration;
import com.obbevel.mygold.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class AnimalShipingFragment extends BaseFragment {

    public FragmentShipingBinding shipingBinding;
    public ShipingAdapter shipingAdapter;

    @Override
    public void onBecomeVisible() {
        super.onBecomeVisible();
        DramaLikeManager.fetchVideoHomeAction(getActivity(), "AnimalShipingFragment", "onVisible");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        shipingBinding = FragmentShipingBinding.inflate(inflater, container, false);
        return shipingBinding.getRoot();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        shipingBinding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returns early if the binding is already gone, so no adapter or data is set up.
        if (shipingBinding == null) return;
        ViewUtils.fitStatusBar(shipingBinding.statusView);
        shipingAdapter = new ShipingAdapter();
        shipingBinding.list.setAdapter(shipingAdapter);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(getContext(), 1, 0, 1);
        // Divider uses the transparent color resource and a 10dp size converted to pixels, so rows
        // are separated by empty space rather than a visible line.
        spacesItemDecoration.setDivider(R.color.trans, DisplayUtils.dpToPxApp(10.0F), 0.0F, 0.0F);
        shipingBinding.list.addItemDecoration(spacesItemDecoration);

        // Each entry pairs a display name, a mipmap image and a video path under animalVideo/.
        List<ShipingModel> datas = new ArrayList<>();
        datas.add(new ShipingModel("大哈", R.mipmap.img_daha, "animalVideo/call_1.mp4"));
        datas.add(new ShipingModel("小哈", R.mipmap.img_dog_xiaoha, "animalVideo/call_2.mp4"));
        datas.add(new ShipingModel("美短", R.mipmap.cat_wan, "animalVideo/call_3.mp4"));
        datas.add(new ShipingModel("金毛", R.mipmap.img_jingmao, "animalVideo/call_4.mp4"));
        datas.add(new ShipingModel("大白", R.mipmap.img_cat_baise, "animalVideo/call_5.mp4"));
        shipingAdapter.addData(datas);
        // The method reference fits the adapter's item click callback of adapter, view and
        // position.
        shipingAdapter.setOnItemClickListener(this::openDetail);
    }

    public final void openDetail(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The cast holds because only ShipingModel items are ever added to this adapter.
        ShipingModel shipingModel = (ShipingModel) adapter.getData().get(position);
        // nullToEmpty is needed because ImmutableMap.of throws on a null value, so a model with no
        // name still reports "".
        reportEvent("click", "item", ImmutableMap.of("name", Strings.nullToEmpty(shipingModel.name)));
        Intent intent = new Intent(getContext(), ShipingDetailActivity.class);
        // The whole model travels as an extra under the key "ShipingModel", so the detail screen
        // receives name, image and video path together.
        intent.putExtra("ShipingModel", shipingModel);
        startActivity(intent);
    }
}
