/*
 * Asks the user to pick one of the options in a SexDramaModel and sends the pick to the backend's
 * reportDramaSex call. onCreate binds the title, the optional jump text and up to three options,
 * and keeps each option in firstOption, secondOption or thirdOption. onClick maps the tapped view
 * back to that option's value, and submitChoice sends it and reports a click. Showing and
 * dismissal are reported through Reportable.
 */
package com.obbevel.mygold.drama;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.buy.Reportable;
import com.obbevel.mygold.databinding.DialogSelectSexBinding;
import com.obbevel.mygold.dialog.BaseFullScreenPopupView;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ViewClickListener;
import com.obbevel.mygold.utils.WindowUtils;
import com.obbevel.mygold.view.baseView.ShapeTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import shape.ShapeHelper;

import span.SpanBuilder;

/**
 * Full-screen choice dialog with up to three options plus an optional jump link. Any pick is
 * submitted once, then dismiss() is called.
 */
public class SexSelectedDialog extends BaseFullScreenPopupView implements Reportable, ViewClickListener {

    public SexDramaModel model;
    public DialogSelectSexBinding binding;

    /**
     * Set in onCreate from options 0, 1 and 2. They stay null when the model has fewer, and
     * onClick then ignores taps on the matching view.
     */
    public SexDramaModel.Option firstOption;
    public SexDramaModel.Option secondOption;
    public SexDramaModel.Option thirdOption;
    public boolean submitting;

    public SexSelectedDialog(@NonNull Context context, SexDramaModel model) {
        super(context);
        this.model = model;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_select_sex;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before the model is checked, so the light status bar is set even when the dialog
        // closes at once. The cast needs an Activity context.
        WindowUtils.setLightStatusBar((Activity) getContext(), true);
        // With no options, dismiss() runs before binding is made. binding stays null and onClick ignores
        // every tap.
        if (model == null || model.options == null || model.options.size() == 0) {
            dismiss();
            return;
        }
        binding = DialogSelectSexBinding.bind(getPopupImplView());
        // This class is the single click handler for all four views.
        viewClick(binding.tvJump, binding.btnFirst, binding.btnSecond, binding.tvThird);

        // The jump link is hidden when jumpText is null or empty.
        if (TextUtils.isEmpty(model.jumpText)) {
            binding.tvJump.setVisibility(View.GONE);
        } else {
            binding.tvJump.setVisibility(View.VISIBLE);
            binding.tvJump.setText(model.jumpText);
        }

        binding.tvTitle.setText(model.title);
        // Options 0 and 1 go to styled buttons through bindOption, and option 2 goes to the plain
        // third text. Any option past the third is not shown. For example, a two-option model
        // leaves thirdOption null, so taps on tvThird are ignored.
        for (int i = 0; i < model.options.size(); ++i) {
            SexDramaModel.Option option = model.options.get(i);
            if (i == 0) {
                bindOption(option, i);
                firstOption = option;
            } else if (i == 1) {
                bindOption(option, i);
                secondOption = option;
            } else if (i == 2) {
                setButton2(option);
                thirdOption = option;
            }
        }

        // An empty listener on the dialog root makes it clickable, so taps on the background do
        // nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void setButton2(SexDramaModel.Option option) {
        if (binding == null) return;
        // The third choice is shown only if its desc has text; otherwise it is hidden and cannot
        // be tapped.
        if (TextUtils.isEmpty(option.desc)) {
            binding.tvThird.setVisibility(View.GONE);
        } else {
            binding.tvThird.setVisibility(View.VISIBLE);
            binding.tvThird.setText(option.desc);
        }
    }

    /**
     * i 0 fills the first button and its two texts; any other i fills the second. A value of
     * "female" or "male" picks the matching fill and text colors. Any other value keeps the
     * layout's look and only sets the text.
     */
    public final void bindOption(SexDramaModel.Option option, int i) {
        if (option == null || binding == null) return;
        ShapeTextView button;
        TextView descView;
        TextView subDescView;
        if (i == 0) {
            button = binding.btnFirst;
            descView = binding.tvFirstDesc;
            subDescView = binding.tvFirstSubDesc;
        } else {
            button = binding.btnSecond;
            descView = binding.tvSecondDesc;
            subDescView = binding.tvSecondSubDesc;
        }

        ShapeHelper helper = button.getHelper();

        SpanBuilder.Builder desc = SpanBuilder.create().append(option.desc);
        SpanBuilder.Builder subDesc = SpanBuilder.create().append(option.subDesc);

        String value = option.value;

        if (TextUtils.equals("female", value)) {
            helper.setSolidColor(R.color.color_F3E2E1).apply();
            desc.color(R.color.color_C35450);
            subDesc.color(R.color.color_AB8887);
        } else if (TextUtils.equals("male", value)) {
            helper.setSolidColor(R.color.color_DAE4F1).apply();
            desc.color(R.color.color_314561);
            subDesc.color(R.color.color_7D8A9C);
        }
        descView.setText(desc.build());
        subDescView.setText(subDesc.build());
    }

    @Override
    public void onDismiss() {
        // After binding is cleared, onClick returns at once, so late taps send nothing.
        reportDismiss();
        binding = null;
    }

    @Override
    public void onShow() {
        super.onShow();
        reportShow();
    }

    public final void submitChoice(String value) {
        // submitting blocks repeat taps until the request answers or fails. dismiss() is called right
        // after enqueue, without waiting for the result.
        if (submitting) return;
        submitting = true;
        report(value, "click");
        // The Integer body is not read; both callbacks only clear submitting.
        HttpClientFactory.getRetrofit().create(ReadTimerBackend.class).reportDramaSex(value).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                submitting = false;
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                submitting = false;
            }
        });

        dismiss();

    }

    @Override
    public void onClick(View v) {
        // Each branch sends the value of the option bound to that view. The jump link sends the
        // fixed value "jump".
        if (binding == null) return;
        if (v == binding.tvJump) {
            submitChoice("jump");
        } else if (v == binding.btnFirst) {
            if (firstOption == null) return;
            submitChoice(firstOption.value);
        } else if (v == binding.btnSecond) {
            if (secondOption == null) return;
            submitChoice(secondOption.value);
        } else if (v == binding.tvThird) {
            if (thirdOption == null) return;
            submitChoice(thirdOption.value);
        }
    }
}
