/*
 * Shows one training topic. It parses the XunlianModel JSON sent in the intent, shows the topic's
 * title and image, and lists its details through XunlianDetailAdapter with a blank footer for
 * bottom spacing. The imageId arrives already set, because the list page fills it in before
 * serializing the item.
 */
package com.obbevel.mygold.dongwu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.DramaLikeManager;
import com.obbevel.mygold.databinding.ActivityXunlianBinding;
import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.utils.ViewClickListener;
import com.obbevel.mygold.utils.ViewUtils;

public class XunLianActivity extends BaseActivity implements ViewClickListener {
    public ActivityXunlianBinding binding;
    public XunlianModel model;
    public XunlianDetailAdapter adapter;

    @Override
    public void onClick(View v) {
        if (binding == null) return;
        if (v == binding.imgBack) {
            report("click", "back", null);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityXunlianBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewUtils.fitStatusBar(binding.viewStatus);
        String xunlianModel = getIntent().getStringExtra("XunlianModel");
        Gson gson = new Gson();
        // Gson returns null for a missing extra, so the page then closes instead of showing an
        // empty topic.
        model = gson.fromJson(xunlianModel, new TypeToken<XunlianModel>() {
        }.getType());
        if (model == null) {
            finish();
            return;
        }
        binding.tvTitle.setText(model.title);
        binding.imgAnimal.roundCorner(DisplayUtils.dpToPxApp(10)).setImage(model.imageId);
        adapter = new XunlianDetailAdapter();
        binding.recyclerView.setAdapter(adapter);
        adapter.setList(model.details);
        // An empty TextView 20 dp high serves as the footer, leaving space after the last detail
        // line.
        TextView textView = new TextView(this);
        ViewUtils.setHeight(textView, DisplayUtils.dpToPxApp(20));
        adapter.addFooterView(textView);
        viewClick(binding.imgBack);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires on every scroll state change, not only when scrolling stops.
                DramaLikeManager.fetchVideoHomeAction(XunLianActivity.this,"XunLianActivity","onScrollStateChanged");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so onClick ignores clicks after destruction.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        DramaLikeManager.fetchVideoHomeAction(this,"XunLianActivity","onResume");
    }
}
