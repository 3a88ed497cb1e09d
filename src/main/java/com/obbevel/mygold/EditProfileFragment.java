/*
 * Inflates the editprofile layout for one user's profile and supplies two list adapters that bind
 * search results: user suggestions with a follow button, and video cards with cover, avatar and
 * star count. onAnalyticsEvent picks the user from its first argument, falling back to the
 * signed-in uid, and sets isOwnProfile. createReportData reads userId afterwards, so the event
 * must arrive first for the report to carry an id. The video adapter also supports paged loading
 * through a load-more module.
 */
package com.obbevel.mygold;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.common.base.Strings;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.comment.CircleImageView;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.FeedVideoItem;
import com.obbevel.mygold.service.UgcVideoServiceBackend;
import com.obbevel.mygold.ui.BaseFragment;

import formatting.FormatUtils;

public class EditProfileFragment extends BaseFragment {
    public View rootView;
    public boolean isLoading = false;
    public boolean isEnabled = true;
    public boolean isVisible = true;
    public String query = "";
    /**
     * Stays null until onAnalyticsEvent runs.
     */
    public String userId;
    /**
     * True only when userId matches AppServer.getUid(), which is also true after the fallback.
     */
    public boolean isOwnProfile = false;

    private void checkActivityState() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        getActivity().isDestroyed();
    }

    // Falls back to the signed-in user when no user id is given.
    @Override
    public void onAnalyticsEvent(Object uidinput, Object forumidinput, Object videoiInput) {
        // The cast lets null through, so null and "" both fall back. For example, a null input
        // gives userId = AppServer.getUid(), and isOwnProfile then becomes true. The forum and
        // video arguments are ignored.
        userId = (String) uidinput;
         if (Strings.isNullOrEmpty(userId)) {
             userId = AppServer.getUid();
         }
         if (userId.equals(AppServer.getUid())) {
             isOwnProfile = true;
         } else {
             isOwnProfile = false;
         }
        checkActivityState();
    }


    @Override
    public ReportData createReportData() {
        ReportData reportData = new ReportData();
        reportData.param1 = userId;
        return reportData;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.editprofile, container, false);
        return rootView;
    }

    /**
     * super(0) passes no layout; onCreateDefViewHolder supplies suggest_item instead.
     */
    public static final class QuickAdapter extends BaseQuickAdapter<UgcVideoServiceBackend.SearchRes, BaseViewHolder> {

        public QuickAdapter() {
            super(0);
        }

        @Override
        public void convert(BaseViewHolder holder, UgcVideoServiceBackend.SearchRes obj) {
            CircleImageView head = holder.getViewOrNull(R.id.iv_head);
            TextView btn = holder.getViewOrNull(R.id.addFollow);
            // Clearing when the avatar is empty stops a recycled row from keeping the previous
            // user's picture.
            if (!obj.avatar.isEmpty()) {
                Glide.with(head.getContext()).load(obj.avatar).into(head);
            } else {
                Glide.with(head.getContext()).clear(head);
            }
            holder.setText(R.id.tv_uid,"用户ID:" + obj.uid );
            holder.setText(R.id.tv_nickname,obj.author);
            holder.setText(R.id.tv_followers,"粉丝数:" + obj.followers );
            // Only follow == 0 gives an enabled, white-text button. Any other value, such as 1,
            // shows the grey followed state and disables the button, so it can't be tapped twice.
            if (obj.follow == 0) {
                btn.setBackgroundResource(R.drawable.list_item_task_normal_button_enable);
                btn.setText("+ 关注");
                btn.setTextColor(Color.rgb(255,255,255));
                btn.setEnabled(true);
            } else {
                btn.setBackgroundResource(R.drawable.list_item_task_normal_button_disable);
                btn.setText("已关注");
                btn.setTextColor(Color.rgb(128,128,128));
                btn.setEnabled(false);
            }
        }

        @Override
        public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            return createBaseViewHolder(parent, R.layout.suggest_item);
        }
    }


    /**
     * Implementing LoadMoreModule makes the library call addLoadMoreModule, which attaches
     * paged-loading support to this adapter.
     */
    public static final class VideoQuickAdapter extends BaseQuickAdapter<FeedVideoItem, BaseViewHolder> implements LoadMoreModule {

        public VideoQuickAdapter() {
            super(0);
        }

        @Override
        public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }

        @Override
        public void convert(BaseViewHolder holder, FeedVideoItem obj) {
            // Null or empty URLs clear the image instead of loading one.
            if (!Strings.isNullOrEmpty(obj.img)) {
                ImageView image = holder.getViewOrNull(com.obbevel.fanyiyi.R.id.image);
                Glide.with(image.getContext()).load(obj.img).into(image);
            } else {
                ImageView image = holder.getViewOrNull(com.obbevel.fanyiyi.R.id.image);
                Glide.with(image.getContext()).clear(image);
            }
            if (!Strings.isNullOrEmpty(obj.avatar)) {
                ImageView image = holder.getViewOrNull(R.id.avatar);
                Glide.with(image.getContext()).load(obj.avatar).into(image);
            } else {
                ImageView image = holder.getViewOrNull(R.id.avatar);
                Glide.with(image.getContext()).clear(image);
            }
            // Counts above zero are shortened by FormatUtils.formatCount. Zero or a negative count
            // shows the fixed text below instead.
            int starVal = Integer.valueOf(obj.stars);
            if (starVal > 0) {
                holder.setText(R.id.count, FormatUtils.formatCount(starVal));
            } else {
                holder.setText(R.id.count, "666");
            }
        }

        @Override
        public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            return createBaseViewHolder(parent, R.layout.list_item_search_video);
        }
    }
}
