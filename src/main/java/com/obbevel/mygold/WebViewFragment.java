package com.obbevel.mygold;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Strings;
import com.obbevel.mygold.ui.BaseFragment;
import com.obbevel.mygold.utils.Refreshable;

/**
 * Fragment holding one WebView. Hosted by the web screens' layouts (no-arg, the host calls setup
 * and loadUrl) and by the web tabs of MainActivityV2 (url given; loaded on first show when
 * lazyLoad, else as soon as the view exists).
 */
public class WebViewFragment extends BaseFragment implements WebPageLoader, Refreshable {
    public interface OnTitleChangedListener {
        void onTitleChanged(String title);
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
    }

    public String url;
    public boolean lazyLoad = true;
    public WebView webView;
    private boolean isSetup;
    private OnTitleChangedListener titleChangedListener;
    private OnProgressChangedListener progressChangedListener;

    public WebViewFragment() {
    }

    public WebViewFragment(String url) {
        this.url = url;
    }

    public WebViewFragment(String url, boolean lazyLoad) {
        this.url = url;
        this.lazyLoad = lazyLoad;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (webView == null) {
            webView = new WebView(inflater.getContext());
        }
        return webView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!Strings.isNullOrEmpty(url)) {
            setup();
            if (!lazyLoad) {
                loadUrl(url);
            }
        }
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        if (lazyLoad && !Strings.isNullOrEmpty(url)) {
            loadUrl(url);
        }
    }

    public void setup() {
        if (isSetup) {
            return;
        }
        if (webView == null) {
            webView = new WebView(requireContext());
        }
        isSetup = true;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (titleChangedListener != null) {
                    titleChangedListener.onTitleChanged(view.getTitle());
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (titleChangedListener != null) {
                    titleChangedListener.onTitleChanged(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressChangedListener != null) {
                    progressChangedListener.onProgressChanged(newProgress);
                }
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        if (Strings.isNullOrEmpty(url)) {
            return;
        }
        setup();
        this.url = url;
        webView.loadUrl(url);
    }

    @Override
    public void refresh() {
        if (webView != null && !Strings.isNullOrEmpty(webView.getUrl())) {
            webView.reload();
        }
    }

    public void setOnTitleChangedListener(OnTitleChangedListener listener) {
        this.titleChangedListener = listener;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.progressChangedListener = listener;
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    public String getCurrentUrl() {
        return webView == null ? url : webView.getUrl();
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
            isSetup = false;
        }
        super.onDestroyView();
    }
}
