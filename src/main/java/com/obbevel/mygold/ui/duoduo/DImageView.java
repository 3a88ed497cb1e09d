package com.obbevel.mygold.ui.duoduo;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the first of the picked images; a long press removes the shown image, tells the
 * DeleteListener its id and shows the next one.
 */
public class DImageView extends AppCompatImageView {

    public interface DeleteListener {
        void onDelete(long id);
    }

    private final List<LocalMedia> mediaList = new ArrayList<>();
    private DeleteListener deleteListener;

    public DImageView(Context context) {
        this(context, null);
    }

    public DImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnLongClickListener(v -> {
            if (mediaList.isEmpty()) {
                return false;
            }
            LocalMedia removed = mediaList.remove(0);
            showFirst();
            if (deleteListener != null) {
                deleteListener.onDelete(removed.getId());
            }
            return true;
        });
    }

    public void setDeleteListener(DeleteListener listener) {
        this.deleteListener = listener;
    }

    public void setStyleV2(List<LocalMedia> list) {
        mediaList.clear();
        mediaList.addAll(list);
        showFirst();
    }

    private void showFirst() {
        if (mediaList.isEmpty()) {
            setImageDrawable(null);
            return;
        }
        Glide.with(getContext()).load(mediaList.get(0).getAvailablePath()).centerCrop().into(this);
    }
}
