/*
 * Shows the current user's profile header and sends its buttons to other pages by posting messages
 * on the default EventBus. refresh() fills the header. When AppServer reports no base login, it
 * resets the header to placeholder values and hides the withdraw, follow and like buttons.
 * Otherwise it fetches user info through Retrofit and fills the views from the response. refresh
 * runs when the view is created, when the fragment is shown again, on resume while visible, and
 * after a login event. headerView is shared by every handler, so refresh needs onCreateView to
 * have assigned it first.
 */
package com.obbevel.mygold.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.common.base.Strings;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.ui.BaseFragment;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.Refreshable;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.ToastUtils;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

import events.LoginChangeEvent;
import events.LoginEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class MyProfileFragment extends BaseFragment implements Refreshable {
    /**
     * Root of the inflated header; every view lookup in refresh and the click handlers goes
     * through it, and it stays null until onCreateView runs.
     */
    public View headerView;
    /**
     * A logged-out tap posts a LoginChangeEvent; a logged-in tap does nothing.
     */
    private static void onAvatarClick(View v) {
        if (!AppServer.hasBaseLogged()) {
            LoginChangeEvent event = new LoginChangeEvent();
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Behaves exactly like onAvatarClick, but for the nickname view.
     */
    private static void onNicknameClick(View v) {
        if (!AppServer.hasBaseLogged()) {
            LoginChangeEvent event = new LoginChangeEvent();
            EventBus.getDefault().post(event);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns this view and the container adds it
        // itself.
        headerView = inflater.inflate(R.layout.item_chat_profile_header, container, false);
        headerView.findViewById(R.id.withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login gate: a logged-out user gets a LoginChangeEvent, and the return stops the
                // navigation below.
                if (!AppServer.hasBaseLogged()) {
                    LoginChangeEvent event = new LoginChangeEvent();
                    EventBus.getDefault().post(event);
                    return;
                }

                // The page key travels in the message; this class does not open the page itself.
                GotoPageMessage message = new GotoPageMessage("withdraw");
                EventBus.getDefault().post(message);
            }
        });

        headerView.findViewById(R.id.follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        headerView.findViewById(R.id.like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        headerView.findViewById(R.id.avatar).setOnClickListener(MyProfileFragment::onAvatarClick);
        headerView.findViewById(R.id.nickname).setOnClickListener(MyProfileFragment::onNicknameClick);

        headerView.findViewById(R.id.edit_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppServer.hasBaseLogged()) {
                    LoginChangeEvent event = new LoginChangeEvent();
                    EventBus.getDefault().post(event);
                    return;
                }

                GotoPageMessage message = new GotoPageMessage("edit_profile");
                EventBus.getDefault().post(message);
            }
        });

        // Unlike withdraw and edit_profile, settings opens without a login check.
        headerView.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoPageMessage message = new GotoPageMessage("setting");
                EventBus.getDefault().post(message);
            }
        });

        // Fills the header straight away; headerView is already assigned above, which refresh
        // needs.
        refresh();
        return headerView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the switch to visible refreshes, so hiding the fragment triggers no request.
        if(!hidden) {
            refresh();
        }
    }

    @Override
    public void onLogin(LoginEvent msg) {
        // Re-runs refresh so the header follows the new login state.
        super.onLogin(msg);
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments skip the refresh here; onHiddenChanged covers them once they are shown.
        if (!isHidden()) {
            refresh();
        }
    }

    @Override
    public void refresh() {
        // The logged-out branch resets every field locally and returns before any request is made.
        if (!AppServer.hasBaseLogged()) {
            ((TextView) headerView.findViewById(R.id.nickname)).setText("未登录");
            ((TextView) headerView.findViewById(R.id.userId)).setText("");
            ((TextView) headerView.findViewById(R.id.money)).setText("");
            ((LoadImageView) headerView.findViewById(R.id.header)).getLoader().setImage(R.drawable.ph_avatar);
            // GONE rather than INVISIBLE, so the hidden buttons take no layout space.
            headerView.findViewById(R.id.withdraw).setVisibility(View.GONE);
            headerView.findViewById(R.id.follow).setVisibility(View.GONE);
            headerView.findViewById(R.id.like).setVisibility(View.GONE);
            ((ImageView) headerView.findViewById(R.id.avatar)).setImageDrawable(getContext().getDrawable(R.drawable.profile_portrait_default));
            return;
        }

        // The request runs asynchronously; the views change only when handleResponse or
        // handleFailure runs later.
        HttpClientFactory.getRetrofit().create(ChatsServiceBackend.class).getUserInfo().enqueue(new ActivityCallback<ChatsServiceBackend.GetUserInfoRes>(getActivity()) {
            @Override
            public void handleFailure(Call<ChatsServiceBackend.GetUserInfoRes> call, Throwable t) {
                ToastUtils.show(MyProfileFragment.this.getActivity(),"网络异常，请稍后再试");
            }

            @Override
            public void handleResponse(Call<ChatsServiceBackend.GetUserInfoRes> call, Response<ChatsServiceBackend.GetUserInfoRes> response) {
                // A non-2xx status or an empty body is treated like a network failure: a toast is
                // shown and the views keep their previous content.
                if (!response.isSuccessful() || response.body() == null) {
                    ToastUtils.show(MyProfileFragment.this.getActivity(),"网络异常，请稍后再试");
                    return;
                }

                ((TextView) headerView.findViewById(R.id.nickname)).setText(Strings.nullToEmpty(response.body().name));
                ((TextView) headerView.findViewById(R.id.userId)).setText(Strings.nullToEmpty(response.body().uid));
                ((TextView) headerView.findViewById(R.id.money)).setText(Strings.nullToEmpty(response.body().money));

                // Each of the three buttons is shown or collapsed on its own server flag, e.g.
                // showMoney true and showFollow false shows withdraw and hides follow.
                if (response.body().showMoney) {
                    headerView.findViewById(R.id.withdraw).setVisibility(View.VISIBLE);
                } else {
                    headerView.findViewById(R.id.withdraw).setVisibility(View.GONE);
                }

                if(response.body().showFollow) {
                    headerView.findViewById(R.id.follow).setVisibility(View.VISIBLE);
                } else {
                    headerView.findViewById(R.id.follow).setVisibility(View.GONE);
                }

                if(response.body().showLike) {
                    headerView.findViewById(R.id.like).setVisibility(View.VISIBLE);
                } else {
                    headerView.findViewById(R.id.like).setVisibility(View.GONE);
                }

                LoadImageView headerImage = headerView.findViewById(R.id.header);


                // A null or empty avatar leaves both images as they were, such as the placeholder
                // set while logged out. Otherwise the same URL goes to the LoadImageView through
                // its loader and to the ImageView through Glide.
                if (!Strings.isNullOrEmpty(response.body().avatar)) {
                    headerImage.getLoader().setImage(response.body().avatar);

                    ImageView avatarImage = headerView.findViewById(R.id.avatar);
                    Glide.with(MyProfileFragment.this).load(response.body().avatar).into(avatarImage);
                }
            }
        });
    }
}
