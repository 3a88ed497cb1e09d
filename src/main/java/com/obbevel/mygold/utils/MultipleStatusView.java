package com.obbevel.mygold.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.view.baseView.ShapeFrameLayout;

import java.util.ArrayList;

public class MultipleStatusView extends ShapeFrameLayout {

    public View loadingView, errorView, noNetworkView, customView;

    public int emptyLayoutId, errorLayoutId, loadingLayoutId, noNetworkLayoutId, customLayoutId;

    public LayoutInflater inflater;

    public FrameLayout.LayoutParams matchParams = new FrameLayout.LayoutParams(-1, -1);

    public int getViewStatus() {
        return viewStatus;
    }

    public int viewStatus;

    public int contentStatus = 0, loadingStatus = 1, emptyStatus = 2, errorStatus = 3, noNetworkStatus = 4;

    public int noId = -1;

    public ArrayList<Integer> hiddenIds = new ArrayList<>();

    public View.OnClickListener retryListener;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MultipleStatusView, defStyleAttr, 0);
        emptyLayoutId = array.getResourceId(1, R.layout.view_state_empty);
        errorLayoutId = array.getResourceId(2, R.layout.view_state_error);
        loadingLayoutId = array.getResourceId(3, R.layout.view_state_loading);
        noNetworkLayoutId = array.getResourceId(4, R.layout.view_state_no_network);
        customLayoutId = array.getResourceId(0, noId);
        array.recycle();
        inflater = LayoutInflater.from(getContext());
    }

    /**
     * 检查View是否为空,Empty View/Error View/Loading View能不能为空
     */
    public final void checkNotNull(Object view, String message) {
        if (view == null) {
            throw new NullPointerException(message);
        }
    }


    public final View inflateView(int resId) {
        View view = inflater.inflate(resId, null);
        return view;
    }

    public void showContent() {
        viewStatus = contentStatus;
        if (customView == null && customLayoutId != noId) {
            customView = inflater.inflate(customLayoutId, null);
            addView(customView, 0, matchParams);
        }

        updateChildVisibility();
    }

    /**
     * 根据隐藏列表中的 ID 更新子视图显示状态
     */
    public final void updateChildVisibility() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.setVisibility(hiddenIds.contains(child.getId()) ? GONE : VISIBLE);
        }
    }

    public FrameLayout.LayoutParams getViewLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * 设置并显示错误视图,首次调用时添加到布局中
     */
    public void setErrorView(View view, ViewGroup.LayoutParams layoutParams) {
        checkNotNull(view, "Error View is null!");
        viewStatus = errorStatus;
        if (errorView == null) {
            errorView = view;
            if (retryListener != null && errorView != null) {
                errorView.setOnClickListener(retryListener);
            }
            hiddenIds.add(errorView.getId());
            addView(errorView, 0, layoutParams);
        }
        showOnlyChild(errorView.getId());
    }

    /**
     * 显示错误视图,默认居中显示
     */
    public void showErrorView() {
        showErrorViewById(errorLayoutId, getViewLayoutParams());
    }

    /**
     * 显示错误视图,默认居中显示
     */
    public void showErrorViewById(@LayoutRes int layoutId, ViewGroup.LayoutParams layoutParams) {
        View view = inflateView(layoutId);
        setErrorView(view, layoutParams);
    }

    /**
     * 显示Loading视图,默认居中显示
     */
    public void showLoadingView() {
        showLoadingViewById(loadingLayoutId, getViewLayoutParams());
    }

    /**
     * 显示Loading视图,默认居中显示
     */
    public void showLoadingViewById(@LayoutRes int layoutId, ViewGroup.LayoutParams layoutParams) {
        View view = inflateView(layoutId);
        setLoadingView(view, layoutParams, 0, 0, "");
    }

    /**
     * 显示Loading
     */
    public void setLoadingView(View view, ViewGroup.LayoutParams layoutParams, int bgWidth, int bgHeight, String json_name) {
        checkNotNull(view, "Loading View is null!");
        viewStatus = loadingStatus;
        if (loadingView == null) {
            loadingView = view;
            LottieAnimationView lottieView = loadingView.findViewById(R.id.progressLoading);
            if (bgWidth > 0 && bgHeight > 0) {
                FrameLayout.LayoutParams alp = (FrameLayout.LayoutParams) lottieView.getLayoutParams();
                alp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                alp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                lottieView.setLayoutParams(alp);

                TextView bgView = loadingView.findViewById(R.id.tv_loading_bg);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bgView.getLayoutParams();
                lp.height = bgHeight;
                lp.width = bgWidth;
                bgView.setLayoutParams(lp);
            }
            hiddenIds.add(loadingView.getId());
            addView(loadingView, 0, layoutParams);
            if (!TextUtils.isEmpty(json_name)) {
                com.airbnb.lottie.LottieCompositionFactory.fromAsset(getContext(), json_name).addListener(composition -> applyComposition(lottieView, composition));
            }
        }
        showOnlyChild(loadingView.getId());
    }

    public static void applyComposition(LottieAnimationView lottieView, LottieComposition composition) {
        if (composition != null) {
            lottieView.setComposition(composition);
            lottieView.playAnimation();
        }
    }

    /**
     * 显示无网络视图,默认居中显示
     */
    public void showNoNetworkView() {
        showNoNetworkViewById(noNetworkLayoutId, getViewLayoutParams());
    }

    /**
     * 显示无网络视图,默认居中显示
     */
    public void showNoNetworkViewById(@LayoutRes int layoutId, ViewGroup.LayoutParams layoutParams) {
        View view = inflateView(layoutId);
        setNoNetworkView(view, layoutParams);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        showContent();
    }

    public void setNoNetworkView(View view, ViewGroup.LayoutParams layoutParams) {
        if (DeviceUtil.isNetworkAvailable(getContext()))
            return;

        checkNotNull(view, "No network View is null!");
        viewStatus = noNetworkStatus;
        if (noNetworkView == null) {
            noNetworkView = view;
            if (retryListener != null) {
                noNetworkView.setOnClickListener(retryListener);
            }
            hiddenIds.add(noNetworkView.getId());
            addView(noNetworkView, 0, layoutParams);
        }
        showOnlyChild(noNetworkView.getId());
    }

    public final void showOnlyChild(int viewId) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getId() == viewId) {
                view.setVisibility(VISIBLE);
            } else {
                view.setVisibility(GONE);
            }
        }
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        this.retryListener = listener;
    }
}
