/*
 * Fills the sign-in dialog from a GetSignV3Info response. All items except the last go into a
 * horizontal list, and the last one gets its own larger slot. The task card shows today's item and
 * the list scrolls near it. Item, last-slot, confirm and close clicks go to the SignV3 listener
 * classes, which reach back through this binder to rebind the task card or use the info and the
 * callback's activity.
 */
package com.obbevel.mygold;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.common.base.Strings;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;

import com.kongzue.dialog.v3.CustomDialog;

public class SignV3Binder implements CustomDialog.OnBindView {
    public final SignV3Callback callback;
    public final ChatsServiceBackend.GetSignV3Info info;
    public BaseActivity.SignV3ItemAdapter adapter;
    public LinearLayoutManager layoutManager;

    public SignV3Binder(SignV3Callback callback, ChatsServiceBackend.GetSignV3Info info){
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void onBind(CustomDialog dialog, View customView) {
        ImageView moneyIc = customView.findViewById(R.id.money_ic);
        // For any type other than these three, the money icon is cleared.
        if (info.type != 188 && info.type != 688 && info.type != 1888) {
            moneyIc.setImageDrawable(null);
        }

        ((TextView) customView.findViewById(R.id.tv_dialog_title)).setText(Html.fromHtml(Strings.nullToEmpty(info.title)));
        ((TextView) customView.findViewById(R.id.tv_bt)).setText(Strings.nullToEmpty(info.button));
        ((TextView) customView.findViewById(R.id.sign_tip)).setText(Strings.nullToEmpty(info.tip));
        // The ad icon is visible only when the confirm action is "showAd", matching
        // SignV3ConfirmClickListener.
        customView.findViewById(R.id.img_icon).setVisibility("showAd".equals(info.action)? View.VISIBLE:View.GONE);
        RecyclerView recyclerView = customView.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter = new BaseActivity.SignV3ItemAdapter(R.layout.signv3_item));
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(customView.getContext(), LinearLayoutManager.HORIZONTAL, false));

        if (info.items != null && info.items.size() > 0) {
            // Example: 7 items put 6 in the list and the 7th in lastOne. A single item leaves the
            // list empty and goes to lastOne.
            adapter.setNewInstance(info.items.subList(0, info.items.size() - 1));
            ChatsServiceBackend.SignV3Item last = info.items.get(info.items.size() - 1);
            TextView signName = customView.findViewById(R.id.sign_name);
            signName.setText(last.name);
            customView.findViewById(R.id.lastOne).setOnClickListener(new SignV3LastClickListener(this, dialog, customView, last));
            if (last.done) {
                customView.findViewById(R.id.lastOne).setBackgroundResource(R.drawable.sign_item_bk_done);
                signName.setTextColor(callback.activity.getResources().getColor(com.obbevel.fanyiyi.R.color.white));
            } else {
                customView.findViewById(R.id.lastOne).setBackgroundResource(R.drawable.sign_item_bk_normal);
                signName.setTextColor(callback.activity.getResources().getColor(R.color.desc_text2));
            }
        }
        adapter.setOnItemClickListener(new SignV3ItemClickListener(this, dialog, customView));
        // pos counts the items before today's. If no item is flagged today, the task card keeps
        // its layout defaults and the list does not scroll.
        int pos = 0;
        if (info.items != null) {
            for (ChatsServiceBackend.SignV3Item item : info.items) {
                if (!item.today) {
                    pos ++;
                    continue;
                }

                bindTaskItem(dialog, customView, item);

                // Scroll so that today's item sits two positions in from the start
                pos -= 2;
                if (pos < 0) {
                    pos = 0;
                }

                layoutManager.scrollToPosition(pos);
                break;
            }
        }

        customView.findViewById(R.id.cl_bt).setOnClickListener(new SignV3ConfirmClickListener(this, dialog));
        customView.findViewById(R.id.img_dialog_close).setOnClickListener(new SignV3CloseClickListener(this,dialog));
    }

    /**
     * Fills the task card from one item. progress is divided by 100 for the Lottie view, so 45
     * shows as 0.45.
     */
    public void bindTaskItem(CustomDialog dialog, View view, ChatsServiceBackend.SignV3Item item) {
        ((TextView) view.findViewById(R.id.tv_task_title)).setText(Html.fromHtml(Strings.nullToEmpty(item.title)));
        ((TextView) view.findViewById(R.id.tv_task_desc)).setText(Html.fromHtml(Strings.nullToEmpty(item.desc)));
        ((TextView) view.findViewById(R.id.progressText)).setText(Html.fromHtml(Strings.nullToEmpty(item.note)));
        ((LottieAnimationView) view.findViewById(R.id.progress)).setProgress(item.progress / 100.0f);
    }
}
