/*
 * Shows a reward panel, then flies small red and yuanbao images from their icons toward given
 * screen points, as an overlay built on a FrameLayout. showResult fills the texts and waits for
 * the next layout change; there it places nine copies of each image at its icon and builds one 300
 * ms AnimatorSet per copy. show runs the panel's fade and scale, and when that ends startTimer
 * starts the next red and yuanbao set every 120 ms. The last set of each kind marks that kind
 * done, and once both are done the view hides and runs the end callback once. The sets must exist
 * before the panel animation ends, or startTimer finds none and finishes at once.
 */
package com.obbevel.mygold.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.ResultCallback;
import com.obbevel.mygold.utils.DeviceUtil;
import com.obbevel.mygold.utils.DialogDismissListener;
import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.utils.ViewUtils;
import com.obbevel.mygold.view.baseView.ShapeConstraintLayout;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import anim.AnimationUtils;

/**
 * addDispose and removeDispose are not defined in this class, so they come through
 * DialogDismissListener, which also needs the CompositeDisposable from getCompositeDisposable.
 */
public class AnswerSuccessAnimateView extends FrameLayout implements DialogDismissListener {
    private TextView moneyText;
    private TextView descText;
    private LinearLayout balanceLayout, yuanbaoLayout;

    private TextView yuanbaoText, yuanbaoDescText;
    private ShapeConstraintLayout redLayout;

    /**
     * Callback given to show. It runs at most once per show and is then cleared, either when both
     * image kinds finish or when there is nothing to play.
     */
    private Runnable endAction;

    private FrameLayout container;
    private LoadImageView redImage;
    private LoadImageView yuanbaoImage;
    private Context context;
    /**
     * Size of the red icon area. The red copies are centred across its width in layoutRedImages.
     */
    private int redAreaWidth, redAreaHeight;

    private AnimatorSet showAnimator;


    /**
     * One AnimatorSet per copy, at the same index as in redImages or yuanbaoImages.
     * flyImagesToTarget fills these lists and cancelAllAnimators empties them.
     */
    List<AnimatorSet> redAnimators = new ArrayList<>();
    List<AnimatorSet> yuanbaoAnimators = new ArrayList<>();
    //是否播放完毕
    private boolean redDone = false;
    private boolean yuanbaoDone = false;

    private int redWidth, redHeight;
    private int yuanbaoWidth, yuanbaoHeight;

    private Disposable timerDisposable;

    /**
     * Next index in both animator lists that the timer will start. startTimer resets it to 0.
     */
    private int animationIndex = 0;

    /**
     * Number of copies of each image made in the constructor, and so the length each animator list
     * reaches. The tick count and the choice of which set gets the completion listener both rely
     * on it.
     */
    private int animationCount = 9;

    private List<LoadImageView> redImages;
    private List<LoadImageView> yuanbaoImages;

    private void startTimer() {
        // A kind with no animators counts as done from the start, for example when its text was
        // empty or its target position was null.
        redDone = redAnimators.size() <= 0;
        yuanbaoDone = yuanbaoAnimators.size() <= 0;
        animationIndex = 0;
        if (redDone && yuanbaoDone) {
            setVisibility(GONE);
            if (endAction != null) {
                endAction.run();
                endAction = null;
            }
            return;
        }
        // Ticks come at 0, 120, 240 ms and so on. Ticks 0 to 8 start sets 0 to 8, so the last pair
        // starts at 960 ms and the tick at 1080 ms disposes the timer. The last observeOn decides
        // where accept runs, so views and animators are touched on the main thread.
        timerDisposable = Observable
                .interval(0, 120, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io()) // 在子线程执行定时操作
                .observeOn(AndroidSchedulers.mainThread()) // 切换回主线程更新 UI
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long number) throws Exception {
                        if (animationIndex < animationCount) {
                            playNextAnimation();
                        } else {
                            removeDispose(timerDisposable);
                        }
                    }
                });
        addDispose(timerDisposable);
    }

    /**
     * Both lists are read at the same index, so a non-empty list must hold animationCount sets. An
     * empty list is skipped.
     */
    private void playNextAnimation() {
        if (animationIndex >= animationCount) return;
        AnimatorSet redAnimator = redAnimators.size() > 0 ? redAnimators.get(animationIndex) : null;
        AnimatorSet yuanbaoAnimator = yuanbaoAnimators.size() > 0 ? yuanbaoAnimators.get(animationIndex) : null;
        if (redAnimator != null) {
            redAnimator.start();
        }
        if (yuanbaoAnimator != null) {
            yuanbaoAnimator.start();
        }
        animationIndex++;
    }

    private CompositeDisposable compositeDisposable;

    @Override
    public CompositeDisposable getCompositeDisposable() {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }

    /**
     * Runs before new sets are built, so a repeated showResult neither stacks old sets onto the
     * lists nor leaves them running.
     */
    private void cancelAllAnimators() {
        if (redAnimators.size() > 0) {
            for (AnimatorSet animator : redAnimators) {
                animator.cancel();
            }
            redAnimators.clear();
        }
        if (yuanbaoAnimators.size() > 0) {
            for (AnimatorSet animator : yuanbaoAnimators) {
                animator.cancel();
            }
            yuanbaoAnimators.clear();
        }
    }

    /**
     * Builds one set per image and appends it to the matching list: type 0 goes to the red list,
     * any other value to the yuanbao list. Nothing starts here; the timer starts the sets later.
     */
    private void flyImagesToTarget(@NonNull List<LoadImageView> images, int[] targetPos, int type) {
        int x = targetPos[0];
        int y = targetPos[1];
        for (int i = 0; i < images.size(); i++) {
            LoadImageView image = images.get(i);
            // 创建属性动画
            long duration = 300;
            // Each offset is the target minus half the image size minus the image's layout
            // position. For example, target x 500 with width 100 and left 0 gives 450. Widths are
            // valid here because this runs after layout.
            AnimatorSet animatorSet = AnimationUtils.translate(image, duration, x - image.getWidth() / 2 - image.getLeft(), y - image.getHeight() / 2 - image.getTop());
            animatorSet.playTogether(AnimationUtils.scale(image, 1, 0.5f, duration));
            // 动画监听
            animatorSet.addListener(i == animationCount - 1 ? new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // 动画开始时设置图片可见
                    image.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    image.setVisibility(INVISIBLE);
                    if (type == 0) {
                        redDone = true;
                    } else {
                        yuanbaoDone = true;
                    }
                    if (yuanbaoDone && redDone) {
                        // For the ad channel, read here from metadata, the view stays visible one
                        // more second, while the end callback still runs right away.
                        if ("ad".equals(DeviceUtil.getChannelFromMeta(getContext()))) {
                            postDelayed(() -> hideAfterAnimation(), 1000);
                        } else {
                            setVisibility(GONE);
                        }
                        // 动画执行结束，执行结束回调
                        if (endAction != null) {
                            endAction.run();
                            endAction = null;
                        }
                    }
                }

                void hideAfterAnimation() {
                    setVisibility(GONE);
                }
            } : new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // 动画开始时设置图片可见
                    image.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    image.setVisibility(INVISIBLE);
                }
            });
            if (type == 0) {
                redAnimators.add(animatorSet);
            } else {
                yuanbaoAnimators.add(animatorSet);
            }
        }
    }

    private LoadImageView createRedImage() {
        LoadImageView view = new LoadImageView(context);
        view.setVisibility(View.INVISIBLE);
        // The size is computed once and shared by all red copies, and the height keeps a 55:67
        // ratio. For example, width 100 with dpToPxApp(67) = 134 and dpToPxApp(55) = 110 gives 100
        // * 134 / 110 = 121 after integer division.
        if (redWidth == 0) {
                redWidth = DisplayUtils.dpToPxApp(50);
                redHeight = (redWidth * DisplayUtils.dpToPxApp(67) / DisplayUtils.dpToPxApp(55));
        }
        // 设置图片的大小
        LayoutParams params = new LayoutParams(redWidth, redHeight);
        // Copies are added after the inflated layout, so they draw above it. They start invisible
        // at the frame's top left until layoutRedImages moves them.
        addView(view, params);
        return view;
    }

    private LoadImageView createYuanbaoImage() {
        LoadImageView view = new LoadImageView(context);
        view.setVisibility(View.INVISIBLE);
        if (yuanbaoWidth == 0) {
            yuanbaoWidth = DisplayUtils.dpToPxApp(45);
            // The height keeps a 60:78 ratio. For example, width 90 with 156 and 120 gives 90 *
            // 156 / 120 = 117.
            yuanbaoHeight = (yuanbaoWidth * DisplayUtils.dpToPxApp(78) / DisplayUtils.dpToPxApp(60));
        }
        // 设置图片的大小
        LayoutParams params = new LayoutParams(yuanbaoWidth, yuanbaoHeight);
        addView(view, params);
        return view;
    }

    public AnswerSuccessAnimateView(Context context) {
        this(context, null);
    }

    public AnswerSuccessAnimateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerSuccessAnimateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_answer_success_animate, this);
        this.redLayout = view.findViewById(R.id.cl_red);
        this.moneyText = view.findViewById(R.id.tv_money);
        this.descText = view.findViewById(R.id.tv_desc);
        this.balanceLayout = view.findViewById(R.id.ll_balance);
        this.yuanbaoLayout = view.findViewById(R.id.ll_yuanbao);
        this.yuanbaoText = view.findViewById(R.id.tv_yuanbao);
        this.yuanbaoDescText = view.findViewById(R.id.tv_yuanbao_desc);
        this.redImage = view.findViewById(R.id.img_red);
        // The ad channel uses a larger red icon area, a transparent panel and no money text. The
        // redAreaWidth set here feeds the centring offset in layoutRedImages.
        if (TextUtils.equals("ad", DeviceUtil.getChannel(getContext()))) {
            redAreaWidth = DisplayUtils.dpToPxApp(110);
            redAreaHeight = DisplayUtils.dpToPxApp(134);
            ViewUtils.setSize(redImage, redAreaWidth, redAreaHeight);
            redLayout.getHelper().setSolidColor(R.color.trans);
            moneyText.setVisibility(GONE);
        } else {
            redAreaWidth = DisplayUtils.dpToPxApp(55);
            redAreaHeight = DisplayUtils.dpToPxApp(67);
        }
        this.yuanbaoImage = view.findViewById(R.id.img_yuanbao);
        redImages = new ArrayList<>();
        yuanbaoImages = new ArrayList<>();
        // 批量创建
        for (int i = 0; i < animationCount; i++) {
            LoadImageView imageView = createRedImage();
            redImages.add(imageView);
            LoadImageView yuanbaoImageView = createYuanbaoImage();
            yuanbaoImages.add(yuanbaoImageView);
        }
    }

    /**
     * Fills the panel from HTML strings, and each empty string hides its own row. When both
     * amounts are empty it reports false and shows nothing. Otherwise it reports true only after
     * the next layout change has built the animators, so show should follow that result.
     */
    public void showResult(String moneyHtml, String descHtml, int[] centerPos, String yuanbaoHtml, String yuanbaoDescHtml, int[] yuanbaoPos, ResultCallback<Boolean> callback) {
        if (TextUtils.isEmpty(moneyHtml) && TextUtils.isEmpty(yuanbaoHtml)) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(moneyHtml)) {
            moneyText.setText(Html.fromHtml(moneyHtml));
            balanceLayout.setVisibility(VISIBLE);
        } else {
            balanceLayout.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(descHtml)) {
            descText.setText(Html.fromHtml(descHtml));
            descText.setVisibility(VISIBLE);
        } else {
            descText.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(yuanbaoHtml)) {
            yuanbaoText.setText(Html.fromHtml(yuanbaoHtml));
            yuanbaoLayout.setVisibility(VISIBLE);
        } else {
            yuanbaoLayout.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(yuanbaoDescHtml)) {
            yuanbaoDescText.setText(Html.fromHtml(yuanbaoDescHtml));
            yuanbaoDescText.setVisibility(VISIBLE);
        } else {
            yuanbaoDescText.setVisibility(GONE);
        }

        // A new listener is registered on each call and removed on first use. It therefore runs
        // once per showResult, after the views have sizes and window positions.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 取消之前的动画
                cancelAllAnimators();
                // 关闭布局变化监听器，避免重复触发
                removeOnLayoutChangeListener(this);
                // A kind gets animators only when its row is shown and its target is non-null.
                // Otherwise startTimer treats that kind as done.
                if (balanceLayout.getVisibility() == VISIBLE) {
                    if (centerPos != null) {
                        layoutRedImages();
                        flyImagesToTarget(redImages, centerPos, 0);
                    }
                }
                if (yuanbaoLayout.getVisibility() == VISIBLE) {
                    if (yuanbaoPos != null) {
                        layoutYuanbaoImages();
                        flyImagesToTarget(yuanbaoImages, yuanbaoPos, 1);
                    }
                }
                if (callback != null) {
                    callback.onResult(Boolean.TRUE);
                }
            }
        });
    }


    /**
     * 将红包图片定位到红包图标处
     */
    private void layoutRedImages() {
        int[] location = new int[2];
        redImage.getLocationInWindow(location);
        // Centres each copy in the icon area. For example, an area of 110 px with 100 px copies
        // shifts them 5 px.
        int strokeW = (redAreaWidth - redWidth) / 2;
        for (LoadImageView imageView : redImages) {
            imageView.setTranslationX(location[0] + strokeW);
            imageView.setTranslationY(location[1]);
        }
    }

    /**
     * 将元宝图片定位到元宝图标处
     */
    private void layoutYuanbaoImages() {
        int[] location = new int[2];
        yuanbaoImage.getLocationInWindow(location);
        // Uses a fixed 74 dp area. For example, a 148 px area with 90 px copies gives a shift of
        // 29 px.
        int strokeW = (DisplayUtils.dpToPxApp(74) - yuanbaoWidth) / 2;
        for (LoadImageView imageView : yuanbaoImages) {
            imageView.setTranslationX(location[0] + strokeW);
            imageView.setTranslationY(location[1]);
        }
    }

    /**
     * Plays the panel's fade and scale, then starts the timer when it ends. endCallback replaces
     * any earlier callback, and the AnimatorSet is built on the first call and reused afterwards.
     */
    public void show(Runnable endCallback) {
        this.endAction = endCallback;
        if (showAnimator == null) {
            ObjectAnimator alphaAnimator = AnimationUtils.alpha(redLayout, 200, 0, 1);
            AnimatorSet scaleSet = AnimationUtils.scaleIn(redLayout, 400);

            showAnimator = new AnimatorSet();
            showAnimator.playTogether(alphaAnimator, scaleSet);
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    redLayout.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // startTimer reads the animator lists at this moment, so the showResult layout
                    // pass must already have built them.
                    startTimer();
                }
            });
        }
        showAnimator.start();
    }

}
