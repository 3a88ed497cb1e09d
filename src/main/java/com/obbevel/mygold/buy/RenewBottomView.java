/*
 * Bottom popup that presents renewal instructions. The caller sets instructions, and optionally
 * resultCallback, before the popup is created; onCreate fills the title, button, tips and a
 * timeline list from it, and onShow and onDismiss send show and dismiss reports through
 * Reportable. A tap on the main button dismisses the popup and passes true to resultCallback.
 * Close only dismisses, and tips opens the agreement page without dismissing. RenewTimeNodeAdapter
 * draws the timeline, highlighting the first node and joining the rest with connector lines.
 */
package com.obbevel.mygold.buy;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.PrivacyWebActivity;
import com.obbevel.mygold.ResultCallback;
import com.obbevel.mygold.databinding.DialogRenewBinding;
import com.obbevel.mygold.dialog.BaseBottomPopupView;
import com.obbevel.mygold.utils.ViewClickListener;
import com.obbevel.mygold.view.BubbleLayout;
import com.obbevel.mygold.view.baseView.ShapeTextView;

import java.util.List;

import span.SpanBuilder;

public class RenewBottomView extends BaseBottomPopupView implements Reportable, ViewClickListener {
    public DialogRenewBinding binding;
    public RenewInstructionsModel instructions;
    /**
     * Optional; called only from the main button, with true, and never on close.
     */
    public ResultCallback<Boolean> resultCallback;
    @Override
    public void onCreate() {
        super.onCreate();
        binding = DialogRenewBinding.bind(getPopupImplView());
        binding.button.startBreathing();
        viewClick(binding.close, binding.button, binding.tips);
        // instructions must be non-null by this point. Each text is parsed as HTML, and an empty
        // value keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(instructions.title)) {
            binding.title.setText(Html.fromHtml(instructions.title));
        }
        if (!TextUtils.isEmpty(instructions.button)) {
            binding.button.setText(Html.fromHtml(instructions.button));
        }
        RenewTimeNodeAdapter renewTimeNodeAdapter = new RenewTimeNodeAdapter(instructions.items);
        binding.recyclerView.setAdapter(renewTimeNodeAdapter);
        // When empty, tips is hidden outright, which also removes it as a tap target for onClick.
        if (!TextUtils.isEmpty(instructions.tips)) {
            binding.tips.setText(Html.fromHtml(instructions.tips));
            binding.tips.setVisibility(VISIBLE);
        } else {
            binding.tips.setVisibility(GONE);
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        reportDismiss();
        // Dropped once the popup is gone; onCreate is where it is assigned.
        binding = null;
    }

    @Override
    public void onShow() {
        super.onShow();
        reportShow();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_renew;
    }

    @Override
    public void onClick(View v) {
        // Each branch reports the tapped target before acting on it.
        if (v == binding.close) {
            report("close","click");
            dismiss();
        } else if (v == binding.button) {
            report("button","click");
            // Dismissal comes before the callback, so the callback runs with the popup already
            // closing.
            dismiss();
            if (resultCallback != null) {
                resultCallback.onResult(true);
            }
        } else if (v == binding.tips) {
            report("tips","click");
            // The agreement page opens in PrivacyWebActivity through the url extra; with no URL
            // the tap is only reported.
            if (!TextUtils.isEmpty(instructions.agreement_url)){
                Intent intent = new Intent(getContext(), PrivacyWebActivity.class);
                intent.putExtra("url", instructions.agreement_url);
                getContext().startActivity(intent);
            }
        }

    }

    protected RenewBottomView() {
        super(null);
    }

    public static class RenewTimeNodeAdapter extends BaseQuickAdapter<RenewTimeNodeModel, BaseViewHolder> {
        public RenewTimeNodeAdapter(@Nullable List<RenewTimeNodeModel> data) {
            super(R.layout.itme_renew_time_node, data);

        }

        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, RenewTimeNodeModel data) {
            // A row's role comes from its adapter position: 0 is the highlighted current node,
            // getData().size() - 1 is the last, and anything between is a middle node. With three
            // items, rows 0, 1 and 2 get first, middle and last styling.
            int position = baseViewHolder.getBindingAdapterPosition();
            baseViewHolder.setText(R.id.tv_time, SpanBuilder.create().append(data.date).color(position == 0 ? com.obbevel.fanyiyi.R.color.white : R.color.white_30).build());


            ShapeTextView circle1 = baseViewHolder.getView(R.id.circle_1);
            ShapeTextView circle2 = baseViewHolder.getView(R.id.circle_2);
            View lineTop = baseViewHolder.getView(R.id.line_top);
            View lineBottom = baseViewHolder.getView(R.id.line_bottom);
            BubbleLayout bubbleLayout = baseViewHolder.getView(R.id.bl_tips_content);

            TextView tvDesc = baseViewHolder.getView(R.id.tv_desc);
            tvDesc.setText(SpanBuilder.create().append(data.desc).color(position == 0 ? R.color.color_232323 : R.color.white_30).build());


            // Every branch sets circle2 and both lines explicitly, because a recycled row keeps
            // the visibility left by whatever position it showed before.
            if (position == 0) {
                circle1.getHelper().setSolidColor(R.color.color_E5C6A1).apply(); // 小圆点1
                circle2.setVisibility(VISIBLE); // 外圆
                lineTop.setVisibility(GONE); // 连接线
                lineBottom.setVisibility(VISIBLE);
                bubbleLayout.setBubbleColor(ContextCompat.getColor(getContext(), R.color.color_E5C6A1)); // 气泡框

            } else { // 段节点、折叠气泡
                circle2.setVisibility(GONE); // 外圆
                circle1.getHelper().setSolidColor(R.color.color_6878AA).apply(); // 小圆点1
                bubbleLayout.setBubbleColor(ContextCompat.getColor(getContext(), R.color.transparent)); // 气泡框
                // This is checked only for positions above 0, so a single-item list takes the
                // first-node branch and keeps its bottom line visible.
                if (position == getData().size() - 1) { // 最后一个节点
                    lineTop.setVisibility(VISIBLE);
                    lineBottom.setVisibility(GONE);
                } else { // 向中间节点
                    lineTop.setVisibility(VISIBLE);
                    lineBottom.setVisibility(VISIBLE);
                }
            }
        }
    }

}
