/*
 * Binds the views of R.layout.reward_main_cover_view to typed, final fields so callers can reach
 * forty-two child views without repeated lookups. inflate loads the layout into a required parent
 * and hands that parent to bind; bind can also be called directly on a view that already holds the
 * layout. bind looks up each id in a fixed order, stops at the first one it cannot find and throws
 * an exception naming that id. Only when every view is found does it call the constructor, which
 * just stores them. getRoot returns the view the binding was built on.
 */
package com.obbevel.mygold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.ui.LightningImageView;
import com.obbevel.mygold.view.baseView.ShapeConstraintLayout;
import com.obbevel.mygold.view.baseView.ShapeLinearLayout;
import com.obbevel.mygold.view.baseView.ShapeTextView;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

public final class RewardMainCoverViewBinding implements ViewBinding {
    /**
     * The view that every lookup in bind searched beneath, and the value getRoot returns. After
     * inflate it is the caller's parent, not a view created from the layout, so adding it to or
     * removing it from a hierarchy moves the caller's own container.
     */
    @NonNull
    public final View rootView;

    /**
     * Like every field below, this is final and set once by the constructor. A binding therefore
     * keeps pointing at the views found when bind ran, and views added to the hierarchy later are
     * not picked up without a new bind call.
     */
    @NonNull
    public final TextView balance;

    @NonNull
    public final CardView cardHead;

    @NonNull
    public final TextView catDesc;

    @NonNull
    public final ShapeConstraintLayout clSearch;

    @NonNull
    public final LinearLayout floatButtonsBox;

    @NonNull
    public final LottieAnimationView imgCatBody;

    @NonNull
    public final LottieAnimationView imgCatRightHand;

    @NonNull
    public final LottieAnimationView imgInviteHome;

    @NonNull
    public final LoadImageView imgRed;

    @NonNull
    public final ImageView imgSearch;

    @NonNull
    public final ImageView imgUserHead;

    @NonNull
    public final LoadImageView imgVip;

    @NonNull
    public final LottieAnimationView imgVipFinger;

    @NonNull
    public final CardView imgVipHot;

    @NonNull
    public final ShapeLinearLayout llRedBg;

    @NonNull
    public final ShapeConstraintLayout lvBox;

    @NonNull
    public final TextView lvText;

    @NonNull
    public final FrameLayout savingBox;

    @NonNull
    public final CardView savingBoxImage;

    @NonNull
    public final TextView savingDesc;

    @NonNull
    public final LottieAnimationView savingFinger;

    @NonNull
    public final LightningImageView savingHot;

    @NonNull
    public final TextView savingName;

    @NonNull
    public final FrameLayout signBox;

    @NonNull
    public final CardView signBoxImage;

    @NonNull
    public final TextView signDesc;

    @NonNull
    public final LottieAnimationView signFinger;

    @NonNull
    public final LightningImageView signHot;

    @NonNull
    public final TextView signName;

    @NonNull
    public final FrameLayout taskBox;

    @NonNull
    public final TextView taskDesc;

    @NonNull
    public final LottieAnimationView taskFinger;

    /**
     * taskHot is a CardView while savingHot and signHot are LightningImageView, so code that
     * handles these similarly named views together cannot treat them as one type.
     */
    @NonNull
    public final CardView taskHot;

    @NonNull
    public final TextView taskName;

    @NonNull
    public final ShapeTextView tvAnswerNum;

    @NonNull
    public final ShapeTextView tvCashWithdraw;

    @NonNull
    public final TextView tvSearch;

    @NonNull
    public final TextView tvVipDesc;

    /**
     * Declared as plain View, so any view class carrying the id view_line satisfies bind; only its
     * presence is checked.
     */
    @NonNull
    public final View viewLine;

    @NonNull
    public final ConstraintLayout withdrawBox;

    @NonNull
    public final FrameLayout withdrawBtn;

    @NonNull
    public final LottieAnimationView withdrawFinger;

    public RewardMainCoverViewBinding(@NonNull View rootView, @NonNull TextView balance,
                                       @NonNull CardView cardHead, @NonNull TextView catDesc,
                                       @NonNull ShapeConstraintLayout clSearch,
                                       @NonNull LinearLayout floatButtonsBox,
                                       @NonNull LottieAnimationView imgCatBody,
                                       @NonNull LottieAnimationView imgCatRightHand,
                                       @NonNull LottieAnimationView imgInviteHome,
                                       @NonNull LoadImageView imgRed, @NonNull ImageView imgSearch,
                                       @NonNull ImageView imgUserHead, @NonNull LoadImageView imgVip,
                                       @NonNull LottieAnimationView imgVipFinger,
                                       @NonNull CardView imgVipHot,
                                       @NonNull ShapeLinearLayout llRedBg,
                                       @NonNull ShapeConstraintLayout lvBox,
                                       @NonNull TextView lvText, @NonNull FrameLayout savingBox,
                                       @NonNull CardView savingBoxImage,
                                       @NonNull TextView savingDesc,
                                       @NonNull LottieAnimationView savingFinger,
                                       @NonNull LightningImageView savingHot,
                                       @NonNull TextView savingName, @NonNull FrameLayout signBox,
                                       @NonNull CardView signBoxImage, @NonNull TextView signDesc,
                                       @NonNull LottieAnimationView signFinger,
                                       @NonNull LightningImageView signHot,
                                       @NonNull TextView signName, @NonNull FrameLayout taskBox,
                                       @NonNull TextView taskDesc,
                                       @NonNull LottieAnimationView taskFinger,
                                       @NonNull CardView taskHot, @NonNull TextView taskName,
                                       @NonNull ShapeTextView tvAnswerNum,
                                       @NonNull ShapeTextView tvCashWithdraw,
                                       @NonNull TextView tvSearch, @NonNull TextView tvVipDesc,
                                       @NonNull View viewLine,
                                       @NonNull ConstraintLayout withdrawBox,
                                       @NonNull FrameLayout withdrawBtn,
                                       @NonNull LottieAnimationView withdrawFinger) {
        this.rootView = rootView;
        this.balance = balance;
        this.cardHead = cardHead;
        this.catDesc = catDesc;
        this.clSearch = clSearch;
        this.floatButtonsBox = floatButtonsBox;
        this.imgCatBody = imgCatBody;
        this.imgCatRightHand = imgCatRightHand;
        this.imgInviteHome = imgInviteHome;
        this.imgRed = imgRed;
        this.imgSearch = imgSearch;
        this.imgUserHead = imgUserHead;
        this.imgVip = imgVip;
        this.imgVipFinger = imgVipFinger;
        this.imgVipHot = imgVipHot;
        this.llRedBg = llRedBg;
        this.lvBox = lvBox;
        this.lvText = lvText;
        this.savingBox = savingBox;
        this.savingBoxImage = savingBoxImage;
        this.savingDesc = savingDesc;
        this.savingFinger = savingFinger;
        this.savingHot = savingHot;
        this.savingName = savingName;
        this.signBox = signBox;
        this.signBoxImage = signBoxImage;
        this.signDesc = signDesc;
        this.signFinger = signFinger;
        this.signHot = signHot;
        this.signName = signName;
        this.taskBox = taskBox;
        this.taskDesc = taskDesc;
        this.taskFinger = taskFinger;
        this.taskHot = taskHot;
        this.taskName = taskName;
        this.tvAnswerNum = tvAnswerNum;
        this.tvCashWithdraw = tvCashWithdraw;
        this.tvSearch = tvSearch;
        this.tvVipDesc = tvVipDesc;
        this.viewLine = viewLine;
        this.withdrawBox = withdrawBox;
        this.withdrawBtn = withdrawBtn;
        this.withdrawFinger = withdrawFinger;
    }

    /**
     * Returns rootView unchanged; for a binding made by inflate this is the parent passed in, to
     * which the layout's views were attached.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout directly into parent and then binds against parent itself. The returned
     * binding's root is therefore the caller's container, and the layout's views become its
     * children at once. This method takes no attach flag, so parent is required.
     */
    @NonNull
    public static RewardMainCoverViewBinding inflate(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        // Explicit check because @NonNull is not enforced at run time; a null parent throws
        // NullPointerException with the message parent before anything is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root and no attach flag, LayoutInflater adds the inflated views to
        // parent; its return value is not needed because bind works from parent. Calling inflate
        // twice on the same parent adds a second copy, and bind then finds the copy in the earlier
        // children, since those are searched first.
        inflater.inflate(R.layout.reward_main_cover_view, parent);
        return bind(parent);
    }

    /**
     * Checks that rootView already holds the layout and wraps it. Each required id is searched for
     * beneath rootView in a fixed order, from balance to withdraw_finger, and the first id not
     * found ends the search; a binding is built only if all forty-two are present. A view with the
     * right id but the wrong class is not reported as missing: the assignment to the typed local
     * throws ClassCastException instead.
     */
    @NonNull
    public static RewardMainCoverViewBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup so that, after a break, the error path knows which
        // view was missing.
        int id;
        // Labeled block used as the single exit for every failed lookup. break missingId skips the
        // return and falls through to the exception below, while success returns from inside the
        // block.
        missingId:
        {
            id = R.id.balance;
            // findChildViewById searches the subtrees of rootView's direct children, so the root's
            // own id is never matched. A rootView that is not a ViewGroup finds nothing and fails
            // on this first lookup, with balance named.
            TextView balance = ViewBindings.findChildViewById(rootView, id);
            if (balance == null) {
                // Stops at the first absent view; later ids are not tried, so a layout missing
                // several views reports only the earliest one in this order.
                break missingId;
            }

            id = R.id.card_head;
            CardView cardHead = ViewBindings.findChildViewById(rootView, id);
            if (cardHead == null) {
                break missingId;
            }

            id = R.id.cat_desc;
            TextView catDesc = ViewBindings.findChildViewById(rootView, id);
            if (catDesc == null) {
                break missingId;
            }

            id = R.id.cl_search;
            ShapeConstraintLayout clSearch = ViewBindings.findChildViewById(rootView, id);
            if (clSearch == null) {
                break missingId;
            }

            id = R.id.float_buttons_box;
            LinearLayout floatButtonsBox = ViewBindings.findChildViewById(rootView, id);
            if (floatButtonsBox == null) {
                break missingId;
            }

            id = R.id.img_cat_body;
            LottieAnimationView imgCatBody = ViewBindings.findChildViewById(rootView, id);
            if (imgCatBody == null) {
                break missingId;
            }

            id = R.id.img_cat_right_hand;
            LottieAnimationView imgCatRightHand = ViewBindings.findChildViewById(rootView, id);
            if (imgCatRightHand == null) {
                break missingId;
            }

            id = R.id.img_invite_home;
            LottieAnimationView imgInviteHome = ViewBindings.findChildViewById(rootView, id);
            if (imgInviteHome == null) {
                break missingId;
            }

            id = R.id.img_red;
            LoadImageView imgRed = ViewBindings.findChildViewById(rootView, id);
            if (imgRed == null) {
                break missingId;
            }

            id = R.id.img_search;
            ImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
            if (imgSearch == null) {
                break missingId;
            }

            id = R.id.img_user_head;
            ImageView imgUserHead = ViewBindings.findChildViewById(rootView, id);
            if (imgUserHead == null) {
                break missingId;
            }

            id = R.id.img_vip;
            LoadImageView imgVip = ViewBindings.findChildViewById(rootView, id);
            if (imgVip == null) {
                break missingId;
            }

            id = R.id.img_vip_finger;
            LottieAnimationView imgVipFinger = ViewBindings.findChildViewById(rootView, id);
            if (imgVipFinger == null) {
                break missingId;
            }

            id = R.id.img_vip_hot;
            CardView imgVipHot = ViewBindings.findChildViewById(rootView, id);
            if (imgVipHot == null) {
                break missingId;
            }

            id = R.id.ll_red_bg;
            ShapeLinearLayout llRedBg = ViewBindings.findChildViewById(rootView, id);
            if (llRedBg == null) {
                break missingId;
            }

            id = R.id.lv_box;
            ShapeConstraintLayout lvBox = ViewBindings.findChildViewById(rootView, id);
            if (lvBox == null) {
                break missingId;
            }

            id = R.id.lv_text;
            TextView lvText = ViewBindings.findChildViewById(rootView, id);
            if (lvText == null) {
                break missingId;
            }

            // Worked case: if saving_box is absent, the seventeen lookups before it succeed and id
            // is R.id.saving_box at this break. The exception names saving_box even if later views
            // such as sign_box are also missing.
            id = R.id.saving_box;
            FrameLayout savingBox = ViewBindings.findChildViewById(rootView, id);
            if (savingBox == null) {
                break missingId;
            }

            id = R.id.saving_box_image;
            CardView savingBoxImage = ViewBindings.findChildViewById(rootView, id);
            if (savingBoxImage == null) {
                break missingId;
            }

            id = R.id.saving_desc;
            TextView savingDesc = ViewBindings.findChildViewById(rootView, id);
            if (savingDesc == null) {
                break missingId;
            }

            id = R.id.saving_finger;
            LottieAnimationView savingFinger = ViewBindings.findChildViewById(rootView, id);
            if (savingFinger == null) {
                break missingId;
            }

            id = R.id.saving_hot;
            LightningImageView savingHot = ViewBindings.findChildViewById(rootView, id);
            if (savingHot == null) {
                break missingId;
            }

            id = R.id.saving_name;
            TextView savingName = ViewBindings.findChildViewById(rootView, id);
            if (savingName == null) {
                break missingId;
            }

            id = R.id.sign_box;
            FrameLayout signBox = ViewBindings.findChildViewById(rootView, id);
            if (signBox == null) {
                break missingId;
            }

            id = R.id.sign_box_image;
            CardView signBoxImage = ViewBindings.findChildViewById(rootView, id);
            if (signBoxImage == null) {
                break missingId;
            }

            id = R.id.sign_desc;
            TextView signDesc = ViewBindings.findChildViewById(rootView, id);
            if (signDesc == null) {
                break missingId;
            }

            id = R.id.sign_finger;
            LottieAnimationView signFinger = ViewBindings.findChildViewById(rootView, id);
            if (signFinger == null) {
                break missingId;
            }

            id = R.id.sign_hot;
            LightningImageView signHot = ViewBindings.findChildViewById(rootView, id);
            if (signHot == null) {
                break missingId;
            }

            id = R.id.sign_name;
            TextView signName = ViewBindings.findChildViewById(rootView, id);
            if (signName == null) {
                break missingId;
            }

            id = R.id.task_box;
            FrameLayout taskBox = ViewBindings.findChildViewById(rootView, id);
            if (taskBox == null) {
                break missingId;
            }

            id = R.id.task_desc;
            TextView taskDesc = ViewBindings.findChildViewById(rootView, id);
            if (taskDesc == null) {
                break missingId;
            }

            id = R.id.task_finger;
            LottieAnimationView taskFinger = ViewBindings.findChildViewById(rootView, id);
            if (taskFinger == null) {
                break missingId;
            }

            id = R.id.task_hot;
            CardView taskHot = ViewBindings.findChildViewById(rootView, id);
            if (taskHot == null) {
                break missingId;
            }

            id = R.id.task_name;
            TextView taskName = ViewBindings.findChildViewById(rootView, id);
            if (taskName == null) {
                break missingId;
            }

            id = R.id.tv_answer_num;
            ShapeTextView tvAnswerNum = ViewBindings.findChildViewById(rootView, id);
            if (tvAnswerNum == null) {
                break missingId;
            }

            id = R.id.tv_cash_withdraw;
            ShapeTextView tvCashWithdraw = ViewBindings.findChildViewById(rootView, id);
            if (tvCashWithdraw == null) {
                break missingId;
            }

            id = R.id.tv_search;
            TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
            if (tvSearch == null) {
                break missingId;
            }

            id = R.id.tv_vip_desc;
            TextView tvVipDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvVipDesc == null) {
                break missingId;
            }

            id = R.id.view_line;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            id = R.id.withdraw_box;
            ConstraintLayout withdrawBox = ViewBindings.findChildViewById(rootView, id);
            if (withdrawBox == null) {
                break missingId;
            }

            id = R.id.withdraw_btn;
            FrameLayout withdrawBtn = ViewBindings.findChildViewById(rootView, id);
            if (withdrawBtn == null) {
                break missingId;
            }

            id = R.id.withdraw_finger;
            LottieAnimationView withdrawFinger = ViewBindings.findChildViewById(rootView, id);
            if (withdrawFinger == null) {
                break missingId;
            }

            // Reached only when all forty-two lookups returned non-null views. Reordering these
            // positional arguments would still compile but would bind the wrong views to
            // same-typed fields.
            return new RewardMainCoverViewBinding(rootView, balance, cardHead, catDesc, clSearch,
                    floatButtonsBox, imgCatBody, imgCatRightHand, imgInviteHome, imgRed, imgSearch,
                    imgUserHead, imgVip, imgVipFinger, imgVipHot, llRedBg, lvBox, lvText, savingBox,
                    savingBoxImage, savingDesc, savingFinger, savingHot, savingName, signBox,
                    signBoxImage, signDesc, signFinger, signHot, signName, taskBox, taskDesc,
                    taskFinger, taskHot, taskName, tvAnswerNum, tvCashWithdraw, tvSearch, tvVipDesc,
                    viewLine, withdrawBox, withdrawBtn, withdrawFinger);
        }
        // Turns the last attempted id into its full resource name, of the form package:id/entry,
        // so the message names the layout id rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, so callers handling a missing-view failure must catch
        // that type. In the case traced above the message ends with :id/saving_box.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
