/*
 * Shows one animal received in the intent, displaying its title and image and playing its sound
 * through the shared SoundPlayer singleton. A switch sets looping: its state is read from and
 * written to MMKV under "isLoopPlay" in multi-process mode, and each toggle reloads the sound with
 * the new loop flag. onDestroy nulls the binding, then stops and releases the player.
 */
package com.obbevel.mygold.dongwu;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.google.common.collect.ImmutableMap;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.DramaLikeManager;
import com.obbevel.mygold.databinding.ActivityAnimalPlayBinding;
import com.obbevel.mygold.utils.SoundPlayer;
import com.obbevel.mygold.utils.ViewClickListener;
import com.obbevel.mygold.utils.ViewUtils;
import com.tencent.mmkv.MMKV;

public class AnimalPlayActivity extends BaseActivity implements ViewClickListener {

    public ActivityAnimalPlayBinding animalPlayBinding;
    public AnimalModel animalModel;

    @Override
    public void onClick(View v) {
        // Guards clicks that arrive after onDestroy has nulled the binding.
        if (animalPlayBinding == null) return;
        if (v == animalPlayBinding.imgBack) {
            report("click", "back", null);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        animalPlayBinding = ActivityAnimalPlayBinding.inflate(getLayoutInflater());
        setContentView(animalPlayBinding.getRoot());
        ViewUtils.fitStatusBar(animalPlayBinding.viewStatus);
        viewClick(animalPlayBinding.imgBack);
        // The stored value is applied at the next line before the listener is attached, so
        // setChecked does not trigger a report or a redundant save.
        boolean looPlay = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).decodeBool("isLoopPlay", false);
        animalPlayBinding.switchAnimal.setChecked(looPlay);
        animalPlayBinding.switchAnimal.setOnCheckedChangeListener((buttonView, isChecked) -> {
            report("switch", "onCheckedChanged", ImmutableMap.of("isChecked", "" + isChecked));
            MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).encode("isLoopPlay", isChecked);
            // animalModel is null if the intent carried no "animalModel" extra; then only the
            // preference is saved.
            if (animalModel != null) {
                SoundPlayer.getInstance().loadResource(animalModel.soundId, isChecked);
            }
            DramaLikeManager.fetchVideoHomeAction(AnimalPlayActivity.this, "AnimalPlayActivity", "onCheckedChanged");

        });
        // With no extra, title and image stay unset and no sound is loaded.
        animalModel = getIntent().getParcelableExtra("animalModel");
        if (animalModel != null) {
            animalPlayBinding.tvTitle.setText(animalModel.desc);
            animalPlayBinding.imgAnimal.setImage(animalModel.imgResId);
            SoundPlayer.getInstance().loadResource(animalModel.soundId, looPlay);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        animalPlayBinding = null;
        // Stop comes before release, so playback halts before the player's resources are freed.
        SoundPlayer.getInstance().stop();
        SoundPlayer.getInstance().release();
    }

    @Override
    public void onResume() {
        super.onResume();
        DramaLikeManager.fetchVideoHomeAction(AnimalPlayActivity.this, "AnimalPlayActivity", "onResume");
    }
}
