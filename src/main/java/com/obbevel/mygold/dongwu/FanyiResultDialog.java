/*
 * Pop-up that shows one animal entry's caption and image and loads its sound, and reports its
 * show, dismiss and close-button events. The binding is attached to the pop-up's view in onCreate
 * and cleared in onDestroy, which also stops and releases the SoundPlayer instance.
 */
package com.obbevel.mygold.dongwu;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.DramaLikeManager;
import com.obbevel.mygold.buy.Reportable;
import com.obbevel.mygold.databinding.DialogFanyiResultBinding;
import com.obbevel.mygold.dialog.BaseCenterPopupView;
import com.obbevel.mygold.utils.SoundPlayer;
import com.obbevel.mygold.utils.ViewClickListener;

public class FanyiResultDialog extends BaseCenterPopupView implements ViewClickListener, Reportable {

    public DialogFanyiResultBinding binding;
    public AnimalModel animal;

    /**
     * The animal may be null; bindAnimal then returns early and leaves the view as laid out.
     */
    public FanyiResultDialog(@NonNull Context context, AnimalModel animal) {
        super(context);
        this.animal = animal;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binding = DialogFanyiResultBinding.bind(getPopupImplView());
        viewClick(binding.tvClose);
        
        // bindAnimal reads the binding, so it has to run after the bind call above.
        bindAnimal();
    }

    @Override
    public void onShow() {
        super.onShow();
        reportShow();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        reportDismiss();
    }

    public final void bindAnimal() {
        if (animal == null || this.binding == null) {
            return;
        }
        // isEmpty is true for both null and "", so the text view is given an empty string instead
        // of null.
        if (TextUtils.isEmpty(animal.desc)) {
            binding.tvDesc.setText("");
        } else {
            binding.tvDesc.setText(animal.desc);
        }
        binding.img.setImage(animal.imgResId);
        // This uses the same SoundPlayer instance that onDestroy later stops and releases.
        SoundPlayer.getInstance().loadAsset(getContext(), animal.soundPath, false);
        DramaLikeManager.fetchVideoHomeAction(getActivity(), "FanyiResultDialog", "show");
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_fanyi_result;
    }

    @Override
    public void onClick(View view) {
        if (binding == null) {
            return;
        }
        if (view == binding.tvClose) {
            report("click", "close");
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
        SoundPlayer.getInstance().stop();
        SoundPlayer.getInstance().release();
    }


}
