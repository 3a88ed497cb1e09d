/*
 * Shows a list of messages fetched from the users backend. onCreate builds the layout and an empty
 * MessageAdapter, and the first onResume starts one asynchronous request whose result replaces the
 * adapter's list. The back image and the page title both close the screen.
 */
package com.obbevel.mygold.my;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.databinding.ActivityMessageBinding;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ViewClickListener;
import com.obbevel.mygold.utils.ViewUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class MessageActivity extends BaseActivity implements ViewClickListener {
    public ActivityMessageBinding binding;
    public MessageAdapter adapter;
    /**
     * Cleared on the first onResume, so coming back to this screen later does not fetch again; a
     * new instance starts at true.
     */
    public boolean needsLoad = true;

    /**
     * Static accessor the anonymous callback in loadMessages uses to reach the adapter field.
     */
    public static MessageAdapter getAdapter(MessageActivity activity) {
        return activity.adapter;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMessageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewUtils.fitStatusBar(binding.viewStatus);
        viewClick(binding.imgBack, binding.tvPageTitle);
        adapter = new MessageAdapter(null);
        binding.rcvMessage.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsLoad) {
            needsLoad = false;
            loadMessages();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.imgBack || v == binding.tvPageTitle)
            finish();
    }

    public final void loadMessages() {
        HttpClientFactory.getRetrofit().create(UsersServiceBackend.class)
                .getMessageList().enqueue(new ActivityCallback<ArrayList<MessageModel>>(MessageActivity.this) {
            @Override
            public void handleResponse(Call<ArrayList<MessageModel>> call, final Response<ArrayList<MessageModel>> response) {
                // A failed call, or a successful one with no body, leaves the list as it was.
                if (!response.isSuccessful() || null == response.body()) return;
                final ArrayList<MessageModel> bodyList = response.body();
                // An empty list is not applied, so a reply with zero messages keeps whatever the
                // adapter already shows, which on the first load is nothing.
                if (null != getAdapter(MessageActivity.this) && bodyList.size() > 0)
                    getAdapter(MessageActivity.this).setList(bodyList);
            }

            // Network errors are ignored, and the screen stays as it was.
            @Override
            public void handleFailure(Call<ArrayList<MessageModel>> call, Throwable t) {
            }
        });
    }
}
