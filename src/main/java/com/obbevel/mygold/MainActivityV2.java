/*
 * Runs the app's main screen: a bottom tab bar built from the server config, one fragment
 * container where a single tab fragment is visible at a time, and a router that turns page
 * messages from the event bus, new intents and deep links into tab switches or activity launches.
 * Tabs are built only once the config-got sticky event has arrived, and a page that comes earlier
 * waits in pendingPage and is replayed then. selectTab does the core work: it resolves the tab
 * type, keeps a hand-made back stack of backable tabs, finds the fragment by tag or creates it,
 * shows it and hides the others, then updates the header, the bottom views and the container
 * margins. Half a second after a selection, purchase info for that tab is fetched and a floating
 * buy guide is shown in, or removed from, the tab's view. Lifecycle callbacks start SDKs after a
 * delay on the first resume, report device environment checks on each start, and flush pending
 * reports.
 */
package com.obbevel.mygold;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bun.miitmdid.interfaces.IdSupplier;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.drama.DramaTabFragment;
import com.obbevel.mygold.drama.ad.CommonBannerView;
import com.obbevel.mygold.ad.RewardAd;
import com.obbevel.mygold.ad.RewardAdManager;
import com.obbevel.mygold.buy.BuyEvent;
import com.obbevel.mygold.buy.BuyGuideFloatingWindow;
import com.obbevel.mygold.buy.BuyServiceBackend;
import com.obbevel.mygold.buy.DeepLinkEvent;
import com.obbevel.mygold.buy.DramaTabBuyInfoModel;
import com.obbevel.mygold.buy.OrderStateEvent;
import com.obbevel.mygold.buy.PayHelper;
import com.obbevel.mygold.chat.ChatDoWithdrawActivity;
import com.obbevel.mygold.chat.ChatDoWithdrawV3Activity;
import com.obbevel.mygold.chat.ChatProfileActivity;
import com.obbevel.mygold.chat.ChatWithdrawActivity;
import com.obbevel.mygold.chat.HomeFragment;
import com.obbevel.mygold.chat.MyProfileFragment;
import com.obbevel.mygold.chat.RewardAdReporter;
import com.obbevel.mygold.child.ChildrenNovelFragment;
import com.obbevel.mygold.comment.CommentDialog;
import com.obbevel.mygold.dongwu.AnimalFanyiFragment;
import com.obbevel.mygold.dongwu.AnimalShipingFragment;
import com.obbevel.mygold.dongwu.AnimalsFragment;
import com.obbevel.mygold.dongwu.XunLianFragment;
import com.obbevel.mygold.duoduo.DPostActivity;
import com.obbevel.mygold.duoduo.DSearchRoomsActivity;
import com.obbevel.mygold.login.LoginOutEvent;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.model.FrontModel;
import com.obbevel.mygold.my.MyProfileVipFragment;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.AppServerBackend;
import com.obbevel.mygold.service.TasksServiceBackend;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.obbevel.mygold.ui.BackFragment;
import com.obbevel.mygold.ui.BaseFragment;
import com.obbevel.mygold.ui.BottomView;
import com.obbevel.mygold.utils.DeviceUtil;
import com.obbevel.mygold.utils.DialogUtils;
import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.utils.ElapsedTimer;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.utils.MarketUtils;
import com.obbevel.mygold.utils.OaidHelper;
import com.obbevel.mygold.utils.Refreshable;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.utils.SafeClickListener;
import com.obbevel.mygold.utils.ToastUtils;
import com.obbevel.mygold.utils.ActivityTracker;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import app.ads.AdSdkManager;
import app.update.UpdateChecker;

import events.CalendarUpdatedEvent;
import events.ConfigGotEvent;
import events.FragmentSwitchedEvent;
import events.LoginChangeEvent;
import events.LoginEvent;
import events.ReloadTasksEvent;
import events.TtliveInitedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import logging.ErrorLogger;
import handler.MainHandler;
import events.EventFlusher;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecuritySession;

import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import calendar.CalendarEvent;
import calendar.CalendarHelper;

public class MainActivityV2 extends BaseActivity implements BaseFragment.OnCloseListener, GestureDetector.OnGestureListener {
  /**
   * The fragment most recently shown by selectTab. Back handling and the delayed buy-info request
   * read it, and report uses its class as the screen name.
   */
  Fragment currentFragment;
  /**
   * Created lazily by getVideoFragment and shared by feed, userVideos, duoduo_video and
   * disableRecommendVideo. Once added it is not added again, so the same instance serves every one
   * of those types.
   */
  VideoFragment videoFragment;
  /**
   * Returned by getXianwanFragment for the xianwan tab. selectTab compares it with currentFragment
   * to give the container a bottom margin.
   */
  Fragment xianwanFragment;
  FragmentManager fragmentManager;


  LinearLayout bottomLayout;
  View bottomDivider;

  /**
   * Gets each config item's type as buildBottomTabs walks the list, including types that end up
   * with no bottom view.
   */
  LinkedList<String> tabTypes = new LinkedList<>();
  View myButton;
  View searchButton;
  View addVideoView;
  private View liveView;
  /**
   * Stays null until loadTabsFromConfig copies the config tabs. gotoPage and updateTabs treat null
   * as "tabs not built yet". updateTabs later refills this same list in place.
   */
  public ArrayList<AppServerBackend.Config.ItemV2> tabItems;
  private View headerBar;
  private TextView feedTab;
  private View followTab;
  private TextView hotTab;
  private TextView findTab;
  private TextView hotListTab;
  private View headerBarV2;

  boolean tabLoaded = false;

  boolean loginChecked = false;
  /**
   * Reset to the elapsed-time clock in onCreate and again in every onStart.
   */
  private long sessionStartTime;
  private long foregroundTime = 0L;
  Toast toast;
  private CommonBannerView bannerView;

  /**
   * Set by onNewIntent when the intent carries a "from" extra and cleared in onStop. While it is
   * set, onShowSplashActivity does not open the splash screen.
   */
  private boolean fromExternalIntent;
  private Call<TasksServiceBackend.TaskRewardRes> rewardCall;
  /**
   * Owner id of the last comment dialog opened. When a message page names a different owner, the
   * dialog's displayed comments are cleared before it is shown again.
   */
  private String commentTarget = "";
  private CommentDialog commentDialog;
  /**
   * The last of mychat, chatmy or find that selectTab showed. onClose uses it to pick the return
   * tab in the duoduo version when the back stack is empty.
   */
  private String lastChatTab = "";
  /**
   * Follows the bottom bar's children in order. Each view's tag is the config ItemV2 it was built
   * from, and selectTab reads those tags to highlight a view.
   */
  private List<BottomView> bottomViews = new ArrayList<>();
  /**
   * Entries for backable tabs in the order they were left. onClose pops the last one, and a
   * "video" request may jump back to the first feed entry.
   */
  private List<BackStackEntry> backStack = new LinkedList<>();
  private boolean firstResume = true;

  /**
   * Must run after setContentView, because every lookup targets views from the inflated layout.
   * The banner is configured with a 320:50 width-to-height ratio, which is 6.4.
   */
  private void bindViews() {
    bottomLayout = findViewById(R.id.main_bottom_layout);
    bottomDivider = findViewById(R.id.main_bottom_divider);
    myButton = findViewById(R.id.my);
    searchButton = findViewById(R.id.search);
    addVideoView = findViewById(R.id.addVideo);
    headerBar = findViewById(R.id.headerBar);
    headerBarV2 = findViewById(R.id.headerBarv2);
    followTab = findViewById(R.id.follow);
    feedTab = findViewById(R.id.feed);
    hotTab = findViewById(R.id.hot);
    findTab = findViewById(R.id.find);
    hotListTab = findViewById(R.id.hotlist);
    bannerView = findViewById(R.id.banner);
    bannerView.setConfig(AppServer.getConfig(this).commonBannerCode, 320f / 50);
    liveView = findViewById(R.id.live);
  }

  /**
   * Does nothing for null or detached views. Otherwise it assumes the parent is a ViewGroup, which
   * holds for any view inside a layout.
   */
  private void removeFromParent(View view) {
    if (view == null || view.getParent() == null) {
      return;
    }
    ((ViewGroup) view.getParent()).removeView(view);
  }

  /**
   * Registers a receiver for the close-system-dialogs broadcast, but only when the config's front
   * model is enabled. The application-level flag is set before registering, so later activity
   * instances in the same process skip this. The receiver is registered on the application
   * context, so it is not tied to this activity's lifetime.
   */
  private void registerReceiver() {
    FrontModel frontModel = AppServer.getConfig(this).frontModel;
    if (frontModel == null || !frontModel.enable) {
      return;
    }
    if (Application.get().hasInitHomeTaskBroadcastReceiver) return;
    Application.get().hasInitHomeTaskBroadcastReceiver = true;
    final IntentFilter homeFilter = new IntentFilter();
    homeFilter.setPriority(1000);
    homeFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    final HomeTaskBroadcastReceiver listener = new HomeTaskBroadcastReceiver();
    getApplicationContext().registerReceiver(listener, homeFilter);
  }

  /**
   * Finds the guide inside the tab fragment's root view by the tag "BuyFloating" plus the type,
   * for example "BuyFloatingdramaV4", so each tab type has at most one guide. A missing guide is
   * created and pinned 70dp above the bottom, centred horizontally. Only FrameLayout and
   * ConstraintLayout roots get it added, and the parent check before setData keeps a guide that
   * was never added from being shown.
   */
  public void showBuyGuideWindow(DramaTabBuyInfoModel model, Fragment tabFragment, String type) {
    if (tabFragment != null && tabFragment.getView() != null && tabFragment.getView() instanceof ViewGroup) {
      String viewTag = "BuyFloating" + type;
      ViewGroup parent = (ViewGroup) tabFragment.getView();
      BuyGuideFloatingWindow floatingWindow = (BuyGuideFloatingWindow) parent.findViewWithTag(viewTag);
      if (floatingWindow == null) {
        floatingWindow = new BuyGuideFloatingWindow(tabFragment.getContext());
        floatingWindow.setTag(viewTag);
        if (parent instanceof FrameLayout) {
          FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
          );
          params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
          params.bottomMargin = DisplayUtils.dpToPxApp(70);
          parent.addView(floatingWindow, params);
        } else if (parent instanceof ConstraintLayout) {
          ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
          );
          // Zero here is ConstraintLayout's parent id. Tying bottom, left and right to the parent
          // centres the guide horizontally at the bottom.
          params.bottomToBottom = 0;
          params.bottomMargin = DisplayUtils.dpToPxApp(70);
          params.leftToLeft = 0;
          params.rightToRight = 0;
          parent.addView(floatingWindow, params);
        }
      }
      if (floatingWindow.getParent() != null) {
        floatingWindow.setData(model);
        floatingWindow.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Removes the guide with the same tag scheme as showBuyGuideWindow. It does nothing when the
   * fragment has no view or has no guide for that type.
   */
  private void removeBuyGuide(Fragment tabFragment, String type) {
    if (tabFragment != null && tabFragment.getView() != null && tabFragment.getView() instanceof ViewGroup) {
      String viewTag = "BuyFloating" + type;
      ViewGroup parent = (ViewGroup) tabFragment.getView();
      BuyGuideFloatingWindow floatingWindow = (BuyGuideFloatingWindow) parent.findViewWithTag(viewTag);

      if (floatingWindow != null) {
        removeFromParent(floatingWindow);
      }
    }
  }

  /**
   * Lazy lookup, so selectTab and back handling work however early they are called.
   */
  void ensureFragmentManager() {
    if (fragmentManager == null)
      fragmentManager = getSupportFragmentManager();
  }

  /**
   * When the ad SDK is not ready yet, the message is held in a callback and posted only after the
   * SDK reports a successful init. Otherwise it is posted sticky at once. Either way gotoPage
   * receives it and removes the sticky copy.
   */
  private void showDeepLink(GotoPageMessage event) {
    boolean isSdkReady = TTAdSdk.isSdkReady();
    LogUtils.info("xxq", "showDeepLinkEvent: isSdkReady = " + isSdkReady);
    if (!isSdkReady) {
      LogUtils.info("xxq", "init: 等待广告sdk 初始化完成");
      // Kept in a field so onAdInitDone can unregister the same callback instance once it fires.
      adCallback = init -> onAdInitDone(event, init);
      AdSdkManager.getInstance().addCallback(adCallback);
    } else {
      // page routing as page messages take it (sticky: a cold deep link arrives while this screen subscribes)
      EventBus.getDefault().postSticky(event);
    }
  }

  /**
   * The callback currently waiting on ad SDK init for a deep link.
   */
  private ResultCallback<Boolean> adCallback;
  /**
   * Holds at most one page that arrived before the tabs were built. A newer page overwrites an
   * older one, and loadTabsFromConfig clears it when replaying.
   */
  private GotoPageMessage pendingPage;

  /** A deep link that is not a shortcut: sticky when it arrived before this screen existed. */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onDeepLinkEvent(DeepLinkEvent event) {
    // The sticky copy is removed first, so re-registering on the bus does not deliver the same
    // deep link a second time.
    EventBus.getDefault().removeStickyEvent(event);
    showDeepLink(event.event);
  }

  /** A deep link with path=buy: its action carries the purchase, run like the "buy" action. */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onBuyEvent(BuyEvent event) {
    PayHelper.pay(this, event.action);
  }

  /**
   * A false result is ignored and the callback stays registered, so a later successful init still
   * delivers the page.
   */
  private void onAdInitDone(GotoPageMessage event, Boolean aBoolean) {
    if (aBoolean) {
      LogUtils.info("xxq", "init: 收到广告初始化回调");
      AdSdkManager.getInstance().removeCallback(adCallback);
      EventBus.getDefault().postSticky(event);
    }
  }

  /**
   * A tab type plus its report data. On restore, the data's param1, param2 and param3 become
   * selectTab's param0, param1 and param2.
   */
  public static class BackStackEntry {
    public BackStackEntry(String type, BaseFragment.ReportData data) {
      this.type = type;
      this.data = data;
    }

    public String type;
    public BaseFragment.ReportData data;
  }

  /**
   * Time of the last back press that showed the "press again to exit" toast. Zero means no such
   * press yet.
   */
  private long lastBackPressTime = 0;

  /**
   * On back, only the first visible fragment in manager order gets a chance: a BackFragment
   * consumes the press by returning true, and a backable BaseFragment goes through onClose when
   * the back stack is not empty. Otherwise a two-second double press decides exit. A press at
   * 10000ms shows the toast, and one at 11500ms (1500ms later) finishes all activities. With an
   * exit splash code configured, the time is never recorded, so every press takes the first
   * branch. Any exception is swallowed and the key counts as consumed.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    try {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        ensureFragmentManager();
        if (fragmentManager != null) {
          List<Fragment> fragments = fragmentManager.getFragments();
          if (fragments != null) {
            for (Fragment fragment : fragments) {
              if (fragment.isVisible()) {
                if (fragment instanceof BackFragment) {
                  if (((BackFragment) fragment).onKeyDown(keyCode, event)) {
                    return true;
                  }
                } else if (fragment instanceof BaseFragment && isBackableTab(((BaseFragment) fragment).getType())) {
                  if (!backStack.isEmpty()) {
                    onClose((BaseFragment) fragment);
                    return true;
                  }
                }
                // Only the first visible fragment is checked, whether or not it handled the press.
                break;
              }
            }
          }
        }
        if ((System.currentTimeMillis() - lastBackPressTime) > 2 * 1000) {
          if (!TextUtils.isEmpty(AppServer.getConfig(MainActivityV2.this).exitAppSplashCode)) {
            // A code of "-100" routes exit through the drama home action, and any other non-empty
            // code opens the exit dialog.
            if (TextUtils.equals("-100", AppServer.getConfig(MainActivityV2.this).exitAppSplashCode)) {
              DramaLikeManager.fetchVideoHomeAction(this, "main", "exitApp");
            } else {
              DialogUtils.showExitAppDialog(MainActivityV2.this);
            }
          } else {
            ToastUtils.show(MainActivityV2.this, "再按一次退出");
            lastBackPressTime = System.currentTimeMillis();
          }
        } else {
          SplashActivity.lastShowTime = 0;
          ActivityTracker.getInstance().finishAllActivities();
        }
        return true;
      }
      return super.onKeyDown(keyCode, event);
    } catch (Exception e) {
      e.printStackTrace();
      return true;
    }
  }

  /**
   * Returns true when a fragment was found or created and shown. It returns false for an empty
   * type, a finishing activity, a login-gated type without login, or a type with no fragment
   * mapping, and callers then fall back to gotoPage's action handling.
   */
  private boolean selectTab(String type, boolean fromBackPressed, Object param0, Object param1, Object param2) {
    ensureFragmentManager();
    if ("ttvideo".equals(type)) {
      type = "video";
    }
    if (Strings.isNullOrEmpty(type)) {
      return false;
    }

    if (isFinishing()) {
      return false;
    }

    // Config params are used only when all three given params are null or empty strings. They come
    // from the first config item of the same type, and param2 stays empty.
    boolean shouldUseConfig = ((param0 == null || Strings.isNullOrEmpty(param0.toString()))
            && (param1 == null || Strings.isNullOrEmpty(param1.toString()))
            && (param2 == null || Strings.isNullOrEmpty(param2.toString())));

    if (shouldUseConfig && tabItems != null) {
      for (AppServerBackend.Config.ItemV2 itemV2 : tabItems) {
        if (itemV2.type != null && itemV2.type.equals(type)) {
          param0 = itemV2.param0;
          param1 = itemV2.param1;
          break;
        }
      }
    }

    // xianwan and gua need a logged-in user. Without one, a login-change event is posted and
    // nothing is selected.
    if ("xianwan".equals(type) || "gua".equals(type)) {
      if (!AppServer.hasBaseLogged()) {
        EventBus.getDefault().post(new LoginChangeEvent(false));
        return false;
      }
    }

    report("selectFragment", "", ImmutableMap.of("selected", type));

    int bottomSize = bottomViews.size();
    // Back-stack upkeep is skipped when restoring from back, because onClose has already popped
    // the entry being shown.
    if (!fromBackPressed) {
      // "video" is resolved from the stack. From a backable tab it jumps to the oldest feed entry
      // and clears the stack. With an empty stack it goes to feed. Otherwise it pops the newest
      // entry. For example, with a stack of feed(a) then profile(b) while on search, the result is
      // feed with a's params and an empty stack.
      if (type.equals("video")) {
        if (currentFragment != null && currentFragment instanceof BaseFragment && isBackableTab(((BaseFragment) currentFragment).getType())) {
          BackStackEntry firstEntry = null;
          for (BackStackEntry entry : backStack) {
            if (entry.type.equals("feed")) {
              if (firstEntry == null) {
                firstEntry = entry;
              }
            }
          }
          if (firstEntry != null) {
            type = firstEntry.type;
            param0 = firstEntry.data != null ? firstEntry.data.param1 : null;
            param1 = firstEntry.data != null ? firstEntry.data.param2 : null;
            param2 = firstEntry.data != null ? firstEntry.data.param3 : null;
          }
          backStack.clear();
        } else if (backStack.isEmpty()) {
          type = "feed";
        } else {
          BackStackEntry backStackEntry = backStack.get(backStack.size() - 1);
          type = backStackEntry.type;
          param0 = (backStackEntry.data != null) ? backStackEntry.data.param1 : null;
          param1 = (backStackEntry.data != null) ? backStackEntry.data.param2 : null;
          param2 = (backStackEntry.data != null) ? backStackEntry.data.param3 : null;
          backStack.remove(backStack.size() - 1);
        }
      } else {
        List<Fragment> fragments;
        // For feed, follow and hotlist, the stack keeps only feed or video entries whose type
        // differs from the target. For example, feed, profile, video becomes feed, video when
        // follow is selected, and just video when feed is selected.
        if ("feed".equals(type) || "follow".equals(type) || "hotlist".equals(type)) {
          List<BackStackEntry> newBackStack = new LinkedList<>();
          for (BackStackEntry entry : backStack) {
            // 不是当前 type
            if (!entry.type.equals(type)) {
              if (entry.type.equals("feed")
                      || entry.type.equals("video")) {
                newBackStack.add(entry);
              }
            }
          }
          backStack = newBackStack;
        } else {
          fragments = fragmentManager.getFragments();
          for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment && fragment.isAdded() && fragment.isVisible()) {
              BaseFragment baseFragment = (BaseFragment) fragment;
              if (baseFragment.getType() != null) {
                if (isBackableTab(baseFragment.getType())) {
                  BaseFragment.ReportData data = baseFragment.createReportData();
                  BackStackEntry entry = new BackStackEntry(baseFragment.getType(), data);
                  backStack.add(entry);
                }
              }
            }
          }
        }
      }
    }

    // After stack upkeep, "video" always means feed. Both feed and userVideos share the fragment
    // tagged "video".
    if (type.equals("video")) {
      type = "feed";
    }
    Fragment tabFragment = null;
    if (isVideoTab(type)) {
      tabFragment = fragmentManager.findFragmentByTag("video");
    } else {
      tabFragment = fragmentManager.findFragmentByTag(type);
    }
    // Only types listed below get a new fragment. Unknown types leave it null, so the method
    // returns false.
    if (tabFragment == null) {
      AppServerBackend.Config.ItemV2 tabItem = findTabItem(type);
      switch (type) {
        // URL-backed tabs are created only when a config item of that type exists.
        case "flu":
        case "lucky":
          if (tabItem != null) {
            tabFragment = new WebViewFragment(tabItem.url);
          }
          break;
        case "home":
        case "tasks":
          tabFragment = new HomeFragment();
          break;
        case "xianwan":
          tabFragment = getXianwanFragment();
          break;
        case "profile":
        case "game":
        case "user_home":
        case "user":
          tabFragment = new ProfileFragment();
          break;
        case "follow":
          tabFragment = new FollowsFragment();
          break;
        case "search":
          tabFragment = new SearchFragment();
          break;
        case "imessage":
          tabFragment = new MessageFragment();
          break;
        case "followlist":
          tabFragment = new FollowListFragment();
          break;
        case "my_vip":
          tabFragment = new MyProfileVipFragment();
          break;
        case "feed":
        case "duoduo_video":
        case "userVideos":
        case "disableRecommendVideo":
          tabFragment = getVideoFragment();
          break;
        case "ttdrama":
        case "rlDrama":
        case "dramaV2":
        case "dramaV4":
        case "dramaV5":
          tabFragment = new DramaTabFragment();
          break;
        case "xunlian":
          tabFragment = new XunLianFragment();
          break;
        case "animalShiping":
          tabFragment = new AnimalShipingFragment();
          break;
        case "dog":
        case "cat":
          tabFragment = new AnimalsFragment();
          // dog and cat share one fragment class, and the argument tells it which animal to show.
          Bundle args = new Bundle();
          args.putString("animalType", type);
          tabFragment.setArguments(args);
          break;
        case "dogFanyi":
          tabFragment = new AnimalFanyiFragment();
          break;
        case "children":
          tabFragment = new ChildrenNovelFragment();
          break;
        case "sns":
          if (tabItem != null) {
            tabFragment = new WebViewFragment(tabItem.url, false);
          }
          break;
        case "book":
          if (tabItem != null) {
            tabFragment = new WebViewFragment(tabItem.url, false);
          }
          break;
        case "chatmy":
        case "roomTab":
          tabFragment = new MyProfileFragment();
          break;
      }
      // Registers this activity as the close listener, so the fragment's close request reaches
      // onClose and the back stack.
      if (tabFragment instanceof BaseFragment) {
        ((BaseFragment) tabFragment).setCloseListener(this);
      }
    }
    if (tabFragment != null) {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      // Slide animations apply only when moving between two backable tabs. Follow and hotlist
      // enter from the left. Leaving them, or moving forward to a non-feed tab, enters from the
      // right. Going back or to feed enters from the left.
      if (isBackableTab(type)) {
        if (currentFragment instanceof BaseFragment && isBackableTab(((BaseFragment) currentFragment).getType())) {
          if ("follow".equals(type) || "hotlist".equals(type)) {
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
          } else if (currentFragment instanceof BaseFragment
                  && (((BaseFragment) currentFragment).getType().equals("follow") || ((BaseFragment) currentFragment).getType().equals("hotlist"))) {
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
          } else if (!fromBackPressed && !"feed".equals(type)) {
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
          } else {
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
          }
        }
      }

      // Set before the commit, so any code that runs during the transaction already sees the new
      // fragment as current.
      currentFragment = tabFragment;

      // Added with the "video" tag for video tabs and with the type otherwise. This matches the
      // findFragmentByTag lookup above.
      if (!tabFragment.isAdded()) {
        transaction.add(R.id.fragments, tabFragment, isVideoTab(type) ? "video" : type);
      }
      // Selecting a tab that is already visible refreshes it when it is Refreshable. The exception
      // is a shared BaseFragment whose stored type differs from the requested one, which is left
      // unrefreshed.
      if (tabFragment.isVisible()) {
        if (tabFragment instanceof BaseFragment && !TextUtils.equals(type, ((BaseFragment) tabFragment).getType())) {
        } else if (tabFragment instanceof Refreshable) {
          ((Refreshable) tabFragment).refresh();
        }
      } else {
        transaction.show(tabFragment);
      }
      // Every other visible fragment is hidden in the same transaction, so exactly one tab
      // fragment stays visible.
      List<Fragment> fragments = fragmentManager.getFragments();
      for (Fragment fragment : fragments) {
        if (fragment != tabFragment && fragment.isVisible())
          transaction.hide(fragment);
      }
      // Committed synchronously so the visibility checks and layout updates below see the new
      // state. Allowing state loss avoids an exception when this runs after state has been saved.
      transaction.commitNowAllowingStateLoss();

      if (tabFragment instanceof BaseFragment) {
        BaseFragment baseFragment = (BaseFragment) tabFragment;
        // The type is stored after the commit. The next visible-tab check compares against it,
        // which matters for the shared video fragment.
        baseFragment.setType(type);
        // Analytics fire only when at least one param is neither null nor an empty string.
        if (param0 != null && !param0.equals("") || param1 != null && !param1.equals("") || param2 != null && !param2.equals("")) {
          baseFragment.onAnalyticsEvent(param0, param1, param2);
        }
      }
      // 是否展示 顶部 BAR
      headerBar.setVisibility(View.INVISIBLE);
      headerBarV2.setVisibility(View.INVISIBLE);

      // The shared video fragment hides its own header on feed and shows it for its other types.
      if (tabFragment == getVideoFragment()) {
        if (isFeedFullScreen()) {
          videoFragment.setHeaderVisible(false);
        } else {
          videoFragment.setHeaderVisible(!type.equals("feed"));
        }
      }

      // A bottom view is highlighted when its type matches. A "video" item is also highlighted for
      // any backable type and for disableRecommendVideo, so on profile the video item stays lit. A
      // highlighted view is made visible even if config hid it. Unselected views get state 2 in
      // the duoduo version and 1 otherwise.
      for (int i = 0; i < bottomSize; ++i) {
        BottomView bottomView = bottomViews.get(i);
        AppServerBackend.Config.ItemV2 itemV2 = (AppServerBackend.Config.ItemV2) bottomView.getTag();
        boolean result;
        result = type.equals(itemV2.type) || itemV2.type.equals("video") && isBackableTab(type)
                || itemV2.type.equals("video") && TextUtils.equals(type, "disableRecommendVideo")
        ;
        if (result) {
          bottomView.setVisibility(View.VISIBLE);
        }
        if (AppServer.isDuoduoVersion()) {
          bottomView.selectTab(result ? 0 : 2, result);
        } else {
          bottomView.selectTab(result ? 0 : 1, result);
        }
      }

      // Video-like feeds get a transparent bar over the content, and every other type gets white.
      // With a transparent bar the divider is hidden further down.
      int backColor = type.equals("answer") ||
              type.equals("video") ||
              type.equals("feed") ||
              type.equals("dramaFeed") ||
              type.equals("dramaFeedV4") ||
              type.equals("rlDramaFeed")
              ? R.color.trans :
              R.color.white;

      bottomLayout.setBackgroundColor(getResources().getColor(backColor));


      // These full-page types hide the bottom bar and divider. Every other type shows them again.
      if (type.equals("user_home") || type.equals("followlist") || type.equals("duoduo_video")) {
        bottomLayout.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.GONE);
      } else {
        bottomLayout.setVisibility(View.VISIBLE);
        bottomDivider.setVisibility(View.VISIBLE);
      }

      if (backColor == R.color.trans) {
        bottomDivider.setVisibility(View.GONE);
      }
      if (type.equals("mychat") || type.equals("chatmy") || type.equals("find")) {
        lastChatTab = type;
      }

      // New layout params are built on each switch, so margins from a previous tab never carry
      // over. They are RelativeLayout params, which assumes the container sits in a
      // RelativeLayout. Xianwan, roomTab and vipRoom get a 55dp bottom margin, and ttlive gets
      // 32dp on top plus 55dp at the bottom.
      FrameLayout fragments_container = findViewById(R.id.fragments);
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
              RelativeLayout.LayoutParams.MATCH_PARENT,
              RelativeLayout.LayoutParams.MATCH_PARENT
      );

      if (currentFragment == xianwanFragment) {
        lp.bottomMargin = DisplayUtils.dpToPx(this, 55);
      }
      if (type.equals("ttlive")) {
        lp.topMargin = DisplayUtils.dpToPx(this, 32);
        lp.bottomMargin = DisplayUtils.dpToPx(this, 55);
      }
      if (type.equals("roomTab") || type.equals("vipRoom")) {
        lp.bottomMargin = DisplayUtils.dpToPx(this, 55);
      }
      fragments_container.setLayoutParams(lp);
      // Posted only after a successful switch, once the container and bar reflect the new tab.
      EventBus.getDefault().post(new FragmentSwitchedEvent());
    }
    return tabFragment != null;
  }

  /**
   * Shows an empty toast while the mixed-bidding reward ad loads, and cancels any earlier toast
   * first. The listener cancels the toast once the ad shows or fails. A failure with complete set
   * to true means the ad was skipped and gives the no-reward message. A reward passes the request
   * token and task type to claimReward.
   */
  private void showRewardAd(String taskType, String action) {
    RewardAdReporter.setExtras(ImmutableMap.of("roomType", "showAd", "msgId", "showAd"));
    if (toast != null) {
      toast.cancel();
    }
    toast = RewardAdManager.makeEmptyToast(this);
    RewardAdManager.showMixBidding(MainActivityV2.this, action, "showAd", new RewardAd.RewardAdListener() {
      @Override
      public void onFailed(boolean complete) {
        toast.cancel();
        if (complete) {
          ToastUtils.show(MainActivityV2.this, "跳过广告无法获得奖励");
        } else {
          ToastUtils.show(MainActivityV2.this, "加载广告失败，请稍候再试");
        }
      }

      @Override
      public void onReward(String requestToken) {
        claimReward(taskType, requestToken);
      }

      @Override
      public void onShown() {
        toast.cancel();
      }
    });
  }

  /**
   * Static, so the OAID SDK starts once per process across activity instances. It is reset to
   * false when init throws, which lets the next resume retry.
   */
  private static boolean oaidInited = false;
  /**
   * Static and set by onConfigGot. loadTabsFromConfig needs it, and it survives activity
   * recreation in the same process.
   */
  private static boolean configLoaded = false;


  /**
   * Parsed by Gson from the calendar action's JSON. start and end are in seconds and are turned
   * into milliseconds, so 60 becomes 60000. It is kept static so the permission round trip can
   * reuse it.
   */
  static class CalendarInfo {
    String type;
    String title;
    String desc;
    String local;
    int start;
    int end;
    String rule;
  }

  private static CalendarInfo calendarInfo;

  /**
   * Parsed from the webread action's param1 JSON and copied into the web task activity's extras.
   */
  public static class WebReadConfig {
    public int interval;
    public String note;
    public String title;
    public String url;
  }

  /**
   * Called after the calendar permission is granted. Passing false writes the event without asking
   * for permission again.
   */
  private void calendarRetry() {
    addCalendarReminder(false);
  }

  /**
   * With request set and the permission missing, it asks with request code 2 and returns. The
   * result comes back in onRequestPermissionsResult. Otherwise it inserts the event, and a
   * returned id of 0 counts as success. On success the server is told the reminder type, and its
   * response posts a calendar-updated event and refreshes the current tab.
   */
  private void addCalendarReminder(boolean request) {
    if (calendarInfo == null) {
      return;
    }
    if (request && checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
      requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR}, 2);
    } else {
      CalendarEvent event = new CalendarEvent(
              Strings.nullToEmpty(calendarInfo.title),
              Strings.nullToEmpty(calendarInfo.desc),
              Strings.nullToEmpty(calendarInfo.local),
              calendarInfo.start * 1000L,
              calendarInfo.end * 1000L,
              0,
              calendarInfo.rule
      );
      try {
        int id = CalendarHelper.insert(this, event);
        if (id == 0) {
          report("OK", "WRITE_CALENDAR", null);
          ToastUtils.show(this, "已为你添加提醒");
          Call<Void> call = HttpClientFactory.getRetrofit().create(TasksServiceBackend.class).updateCalendar(calendarInfo.type);
          call.enqueue(new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
              EventBus.getDefault().post(new CalendarUpdatedEvent());
              if (currentFragment instanceof Refreshable) ((Refreshable) currentFragment).refresh();
            }
          });
        } else {
          report("fail", "WRITE_CALENDAR", null);
          ToastUtils.show(this, "添加提醒失败");
        }
      } catch (Exception e) {
        // Appending an empty string turns a null message into the text "null", because Guava's
        // ImmutableMap rejects null values.
        report("Exception", "WRITE_CALENDAR", ImmutableMap.of("msg", e.getMessage() + ""));
        ToastUtils.show(this, "添加提醒失败");
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onNotifyTabEvent(NotifyTabEvent event) {
    fetchTabList(null);
  }

  /**
   * A null or empty server list leaves the tabs unchanged. Otherwise the new list is compared item
   * by item with isSame, and the bar is rebuilt only on a size difference or the first mismatch.
   * The callback, when given, always receives true.
   */
  private void fetchTabList(ResultCallback<Boolean> callback) {
    AppServer.getTabList(res -> {
      if (res == null || res.size() == 0) {
        if (callback != null) callback.onResult(true);
        return;
      }
      int listSize = res.size();
      boolean listIsSame = tabItems != null && tabItems.size() == listSize;
      if (listIsSame) {
        for (int i = 0; i < listSize; i++) {
          AppServerBackend.Config.ItemV2 item1 = tabItems.get(i);
          AppServerBackend.Config.ItemV2 item2 = res.get(i);
          if (item1 == null ||
                  item2 == null
                  || !item1.isSame(item2)) {
            listIsSame = false;
            LogUtils.info("xxq", "notifyTab: 存在不一样的 底导，更新");
            break;
          }
        }
      } else {
        LogUtils.info("xxq", "notifyTab: 大小不一致");
      }
      LogUtils.info("xxq", "notifyTab: listIsSame = " + listIsSame);
      if (!listIsSame) {
        updateTabs(res);
      }

      if (callback != null) {
        callback.onResult(true);
      }
    });
  }

  /**
   * Does nothing while tabItems is still null, since it is cleared and refilled in place. The
   * bottom views are removed before buildBottomTabs adds new ones, otherwise the bar would show
   * duplicates.
   */
  private void updateTabs(ArrayList<AppServerBackend.Config.ItemV2> tabs) {
    if (tabs == null || tabs.size() == 0 || tabItems == null) {
      return;
    }
    if (bottomLayout != null) {
      bottomLayout.removeAllViews();
      bottomViews.clear();
    }
    // The list is cleared and refilled in place, so selectTab and findTabItem keep reading the
    // same object.
    tabItems.clear();
    tabItems.addAll(tabs);
    buildBottomTabs();
  }

  /**
   * After a login, it starts SDKs, prepares the device security session and refreshes the tabs.
   * The login event's tab wishes are then applied in onTabsRefreshed.
   */
  @Override
  public void onLoginResult(LoginEvent event) {
    Application.get().initSDKs();
    ensureAliDevice();
    fetchTabList(result -> onTabsRefreshed(event, result));
  }

  /**
   * Reveals hidden bottom views whose types are listed in the event's showTabs, then selects its
   * gotoTab, but only when showTabs is non-null. In every case it schedules the buy-info check for
   * the pending tab.
   */
  private void onTabsRefreshed(LoginEvent event, Boolean result) {
    if (event != null) {
      List<String> showTabs = event.showTabs;
      if (showTabs != null) {
        for (String tab : showTabs) {
          for (int i = 0; i < bottomViews.size(); i++) {
            View bottomView = bottomViews.get(i);
            String type = ((AppServerBackend.Config.ItemV2) bottomView.getTag()).type;
            if (bottomView.getVisibility() != View.VISIBLE && type.equals(Strings.nullToEmpty(tab))) {
              bottomView.setVisibility(View.VISIBLE);
            }
          }
        }
        if (!Strings.isNullOrEmpty(event.gotoTab)) {
          selectTab(event.gotoTab, false, null, null, null);
        }
      }
    }
    scheduleTabSelect(pendingTabType);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoginOutEvent(LoginOutEvent event) {
    LogUtils.info("xxq", "onLoginOutEvent: 收到退出事件");
    fetchTabList(null);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReloadTasksMessage(ReloadTasksEvent event) {
    throw null;
  }

  /**
   * The sticky event is consumed here, so a later subscriber does not handle it again.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void gotoPage(GotoPageMessage event) {
    EventBus.getDefault().removeStickyEvent(event);
    // ttlive needs a logged-in user, and this is checked before any other action.
    if ("ttlive".equals(event.getAction()) && !AppServer.hasBaseLogged()) {
      EventBus.getDefault().post(new LoginChangeEvent(false));
      return;
    }

    if (isFinishing() || isDestroyed()) {
      return;
    }
    // A page that arrives before the config's tabs are built (a cold deep link) runs once they are.
    if (tabItems == null) {
      pendingPage = event;
      return;
    }

    report(event.getAction(), "GotoPageMessage", null);

    // Turns the find bottom view into a "back to top" button with swapped icons, and does not
    // switch tabs.
    if ("goto_top".equals(event.getAction())) {
      for (int i = 0; i < bottomViews.size(); i++) {
        BottomView bottomView = bottomViews.get(i);
        if (((AppServerBackend.Config.ItemV2) bottomView.getTag()).type.equals("find")) {
          bottomView.visibleFlag = true;
          bottomView.enabledFlag = true;
          bottomView.setText("回顶部");
          bottomView.setIconsAndShow(R.mipmap.tab_ic_backtop, R.mipmap.tab_ic_chat_find);
          break;
        }
      }
      return;
    }

    // One comment dialog is reused. Its displayed comments are cleared only when the owner id
    // differs from the last one shown.
    if ("message".equals(event.getAction())) {
      if (commentDialog == null) {
        commentDialog = new CommentDialog();
      }
      commentDialog.ownerId = event.getParam0();
      commentDialog.ownerName = event.getParam1();
      if (commentTarget != null && !commentTarget.equals(commentDialog.ownerId)) {
        commentTarget = commentDialog.ownerId;
        if (commentDialog.displayComments != null) {
          commentDialog.displayComments.clear();
        }
      }
      commentDialog.show(getSupportFragmentManager(), "comment");
      return;
    }

    // Tab types win. The action list below runs only when selectTab finds no fragment for the
    // action.
    boolean selected = selectTab(event.getAction(), false, event.getParam0(), event.getParam1(), event.getParam2());
    if (selected) {
      return;
    } else if ("withdraw".equals(event.getAction())) {
      ensureAliDevice();
      if (AppServer.hasBaseLogged()) {
        // A multi-process MMKV flag chooses between the two withdraw screens. An unset flag means
        // the older screen.
        MMKV mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        boolean v3 = mmkv.getBoolean("useWithdrawV3", false);
        if (v3) {
          startActivity(new Intent(this, ChatDoWithdrawV3Activity.class));
        } else {
          startActivity(new Intent(this, ChatWithdrawActivity.class));
        }
      } else {
        EventBus.getDefault().post(new LoginChangeEvent());
      }
    } else if ("withdraw_any".equals(event.getAction())) {
      ensureAliDevice();
      if (AppServer.hasBaseLogged()) {
        startActivity(new Intent(this, ChatDoWithdrawActivity.class));
      } else {
        EventBus.getDefault().post(new LoginChangeEvent());
      }
    } else if ("demo".equals(event.getAction())) {
      startActivity(new Intent(this, WithdrawDemoActivity.class));
    } else if ("news".equals(event.getAction())) {
      Intent intent = new Intent(this, WebviewActivityPlus.class);
      intent.putExtra("url", event.getParam0());
      intent.putExtra("title", "新闻");
      startActivity(intent);
    } else if ("withdrawV2".equals(event.getAction())) {
      startActivity(new Intent(this, ImmediatelyWithdrawActivity.class));
    } else if ("web".equals(event.getAction())) {
      Intent intent = new Intent(this, WebviewActivityPlus.class);
      intent.putExtra("url", event.getParam0());
      intent.putExtra("title", event.getParam1());
      startActivity(intent);
    } else if ("search".equals(event.getAction())) {
      startActivity(new Intent(this, SearchTasksActivity.class));
    } else if ("wxread".equals(event.getAction())) {
      launchMiniProgram(event.getParam0(), event.getParam1());
    } else if ("webread".equals(event.getAction())) {
      Intent intent = new Intent(this, SearchTaskWebActivity.class);
      WebReadConfig config = new Gson().fromJson(event.getParam1(), WebReadConfig.class);
      intent.putExtra("url", config.url);
      intent.putExtra("note", config.note);
      intent.putExtra("title", config.title);
      intent.putExtra("interval", config.interval);
      startActivity(intent);
    } else if ("wechat".equals(event.getAction())) {
      // The text is copied to the clipboard first, then the messenger's launcher activity is
      // started in a new task using the component from its launch intent.
      String val = event.getParam0();
      if (!Strings.isNullOrEmpty(val)) {
        try {
          ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
          ClipData mClipData = ClipData.newPlainText(val, val);
          mClipboardManager.setPrimaryClip(mClipData);
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
      Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
      // WeChat may not be installed
      if (launchIntent != null) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(launchIntent.getComponent());
        startActivity(intent);
      }
    } else if ("bindmobile".equals(event.getAction())) {
      startActivity(new Intent(this, BindMobileActivity.class));
    } else if ("push".equals(event.getAction())) {
      Intent intent = new Intent();
      intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      intent.setData(Uri.parse("package:" + this.getPackageName()));
      startActivity(intent);
    } else if ("share_wx".equals(event.getAction())) {
      shareToWechat(event.getParam0());
    } else if ("my_rooms".equals(event.getAction())) {
      Intent intent = new Intent(this, DSearchRoomsActivity.class);
      intent.putExtra("touid", true);
      startActivity(intent);
    } else if ("edit_profile".equals(event.getAction())) {
      startActivity(new Intent(this, EditProfileActivity.class));
    } else if ("post".equals(event.getAction())) {
      // Started with request code 1001.
      startActivityForResult(new Intent(this, DPostActivity.class), 1001);
    } else if ("setting".equals(event.getAction())) {
      startActivity(new Intent(this, HelpActivity.class));
    } else if ("voiceAd".equals(event.getAction())) {
      // voice ads are not handled here
    } else if ("showAd".equals(event.getAction())) {
      showRewardAd(event.getParam0(), event.getParam1());
    } else if ("market".equals(event.getAction())) {
      MarketUtils.goToComment(this);
    } else if ("my".equals(event.getAction())) {
      startActivity(new Intent(this, ChatProfileActivity.class));
    } else if ("calendar".equals(event.getAction())) {
      if (!Strings.isNullOrEmpty(event.getParam0())) {
        // The JSON is stored in the static calendarInfo, and the reminder is added with a
        // permission request if needed.
        calendarInfo = new Gson().fromJson(event.getParam0(), CalendarInfo.class);
        addCalendarReminder(true);
      }
    } else if ("buy".equals(event.getAction())) {
      PayHelper.pay(this, event.getParam0());
    } else {
      // Any action not matched above is passed to ActionManager.
      ActionManager.handleGotoPage(event);
    }
  }

  /**
   * Copies the text to the clipboard with an empty label, reports it, and opens the messenger's
   * launcher activity through an explicit component in a new task.
   */
  private void shareToWechat(String val) {
    try {
      ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData mClipData = ClipData.newPlainText("", val);
      mClipboardManager.setPrimaryClip(mClipData);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    report("openWechat", "shareWithWechat", null);
    Intent x = new Intent();
    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");

    x.setAction("android.intent.action.MAIN");
    x.addCategory("android.intent.category.LAUNCHER");
    x.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    x.setComponent(cmp);
    startActivity(x);
  }

  /**
   * Opens the release build of the mini program with the given id and page path. sendReq's boolean
   * result is reported as sent or failed.
   */
  private void launchMiniProgram(String id, String path) {
    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
    // 小程序的原始id
    req.userName = id;
    req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版、体验版和正式版
    IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
    boolean flag = api.sendReq(req);
    if (flag) {
      report("sendReqOk", "openMp", null);
    } else {
      report("sendReqFailed", "openMp", null);
    }
  }

  /**
   * Works only when config has loaded and tabs are not built yet. onCreate and onConfigGot both
   * call it, and whichever runs second does the work. The config list is copied, so updateTabs'
   * in-place refill never changes the config. A held page is cleared before replay.
   */
  private void loadTabsFromConfig() {
    if (configLoaded && tabItems == null) {
      tabItems = new ArrayList<>(AppServer.getConfig(this).tabsV2);
      buildBottomTabs();
      if (pendingPage != null) {
        GotoPageMessage page = pendingPage;
        pendingPage = null;
        gotoPage(page);
      }
    }
  }

  /**
   * For each config item, records its type and picks an icon by type. Unknown types are skipped
   * with no view, but stay in tabItems. Views share the bar width equally, and items flagged hide
   * start as GONE. The last item flagged default is selected with its params, and its buy info is
   * scheduled. With no default, mychat is selected.
   */
  private void buildBottomTabs() {
    AppServerBackend.Config.ItemV2 defaultItem = null;

    for (int x = 0; x < tabItems.size(); x++) {
      AppServerBackend.Config.ItemV2 itemV2 = tabItems.get(x);
      tabTypes.add(itemV2.type);
      BottomView bottomView = new BottomView(this);
      // The default is remembered before the icon switch, so even a type that gets no bottom view
      // can still be selected as the default.
      if (itemV2.isDefault) {
        defaultItem = itemV2;
      }
      int icon = R.mipmap.tab_ic_chat_find;
      switch (itemV2.type) {
        case "game":
        case "games":
          // Renames the config item's type in place, so later selects and tags use "games".
          itemV2.type = "games";
          // falls through to the game icon
        case "xianwan":
        case "cmgame":
          icon = R.mipmap.tab_icon_game;
          break;
        case "historyDrama":
        case "historyStory":
          icon = R.mipmap.icon_tab_history;
          break;
        case "storyV2":
        case "contacts":
        case "book":
        case "novel":
        case "story":
          icon = R.mipmap.book2;
          break;
        case "xunlian":
          icon = R.mipmap.icon_tab_xunlian;
          break;
        case "animalShiping":
          icon = R.mipmap.icon_tab_shiping;
          break;
        case "answer":
          icon = R.mipmap.tab_icon_answer_normal;
          break;
        case "chatmy":
        case "my_vip":
        case "my":
        case "mapMy":
          icon = R.mipmap.tab_icon_mine;
          break;
        case "mychat":
        case "sns":
          icon = R.mipmap.tab_icon_chat;
          break;
        case "ttdrama":
        case "rlDrama":
        case "dramaV2":
        case "dramaV4":
        case "dramaV5":
          icon = R.mipmap.tab_icon_video2;
          break;
        case "withdraw":
        case "home":
          icon = R.mipmap.tab_icon_wallet;
          break;
        case "rlDramaFeed":
        case "dramaFeedV4":
        case "dramaFeed":
          // feed tabs keep the default icon
          break;
        case "ttlive":
          icon = R.mipmap.video;
          break;
        case "dramaV4Vip":
        case "vipRoom":
        case "dramaV3":
          icon = R.mipmap.icon_tab_vip;
          break;
        case "cat":
          icon = R.mipmap.icon_tab_cat;
          break;
        case "dog":
          icon = R.mipmap.icon_tab_dog;
          break;
        case "gua":
          icon = R.mipmap.tab_icon_raffle_normal;
          break;
        case "find":
          // find sets its own selected and normal icons and keeps the generic icon for the label.
          bottomView.setIcons(R.mipmap.tab_ic_chat_find_select, R.mipmap.tab_ic_chat_find);
          break;
        case "lucky":
          icon = R.mipmap.draw_white;
          break;
        case "video":
        case "longVideo":
          icon = R.mipmap.tab_icon_video;
          break;
        case "mapHome":
          icon = R.mipmap.icon_tab_map;
          break;
        case "dogFanyi":
          icon = R.mipmap.icon_tab_jiaoliu;
          break;
        case "roomTab":
          icon = R.mipmap.tab_icon_redpacket_normal;
          break;
        case "children":
          icon = R.mipmap.tab_child;
          break;
        default:
          // unknown tab types get no bottom view
          continue;
      }
      bottomView.setLabel(itemV2.name, icon);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
      layoutParams.weight = 1;
      bottomLayout.addView(bottomView, layoutParams);
      bottomView.setTag(itemV2);
      bottomViews.add(bottomView);
      if (itemV2.hide) {
        bottomView.setVisibility(View.GONE);
      }
      bottomView.setOnClickListener(view -> onBottomTabClick(view));
    }
    if (defaultItem != null) {
      selectTab(defaultItem.type, false, defaultItem.param0, defaultItem.param1, null);
      scheduleTabSelect(defaultItem.type);
    } else {
      selectTab("mychat", false, null, null, null);
    }
  }

  /**
   * The tab whose buy info is fetched after the delay. It is set by each scheduleTabSelect and
   * reused on later resumes and after login.
   */
  private String pendingTabType;

  /**
   * A tab click first tries selectTab. When no fragment exists for the type, it is handled as a
   * page action built from the item's params. Buy info is scheduled only after a real tab switch.
   */
  private void onBottomTabClick(View view) {
    AppServerBackend.Config.ItemV2 itemV2 = (AppServerBackend.Config.ItemV2) view.getTag();
    if (itemV2 == null) {
      return;
    }
    report(itemV2.type, "clickBottom", null);
    if (!selectTab(itemV2.type, false, itemV2.param0, itemV2.param1, null)) {
      gotoPage(new GotoPageMessage(itemV2.type, itemV2.param0, itemV2.param1));
    } else {
      scheduleTabSelect(itemV2.type);
    }
  }

  /**
   * Waits 500ms and then fetches buy info. When that runs, it reads currentFragment at that
   * moment, not at scheduling time. Nothing is posted when the inherited handler is null.
   */
  private void scheduleTabSelect(String type) {
    pendingTabType = type;
    if (handler != null) {
      handler.postDelayed(() -> selectTabWithBuy(type), 500);
    }
  }

  private void selectTabWithBuy(String type) {
    requestTabBuyInfo2(type, currentFragment);
    showVipGuide(type);
  }

  /**
   * A successful response with show set displays the guide in the given fragment. Any other
   * response removes it. A network failure changes nothing, so an existing guide stays.
   */
  public void requestTabBuyInfo2(String type, Fragment tabFragment) {
    HttpClientFactory.getRetrofit().create(BuyServiceBackend.class).requestTabBuyInfoV3(type).enqueue(new Callback<DramaTabBuyInfoModel>() {
      @Override
      public void onFailure(Call<DramaTabBuyInfoModel> call, Throwable t) {
      }

      @Override
      public void onResponse(Call<DramaTabBuyInfoModel> call, Response<DramaTabBuyInfoModel> response) {
        if (response.isSuccessful() && response.body() != null && response.body().show) {
          DramaTabBuyInfoModel model = response.body();
          showBuyGuideWindow(model, tabFragment, type);
        } else {
          removeBuyGuide(tabFragment, type);
        }
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Set before super.onCreate, which runs the base class setup.
    fullScreenEnabled = true;
    // Clearing the saved state before super means no saved fragments are restored. selectTab
    // builds them again from config, and onSaveInstanceState keeps the bundle empty.
    if (savedInstanceState != null) {
      savedInstanceState.clear();
    }
    super.onCreate(savedInstanceState);
    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    getWindow().setFormat(PixelFormat.TRANSLUCENT);
    setContentView(R.layout.activity_main_v2);
    bindViews();
    // Initial header state: feed and hot are selected. The hotlist tab appears only when the
    // platform code is non-zero.
    followTab.setSelected(false);
    feedTab.setSelected(true);
    findTab.setSelected(false);
    hotTab.setSelected(true);
    hotListTab.setSelected(false);
    if (DeviceUtil.getPlatformCode(this) != 0) {
      hotListTab.setVisibility(View.VISIBLE);
    }
    followTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        followTab.setSelected(true);
        feedTab.setSelected(false);
        selectTab("follow", false, null, null, null);
      }
    });
    feedTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        followTab.setSelected(false);
        feedTab.setSelected(true);
        selectTab("feed", false, null, null, null);
      }
    });
    // The find header tab selects the follow fragment, and the hot tab selects feed.
    findTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        findTab.setSelected(true);
        hotTab.setSelected(false);
        hotListTab.setSelected(false);
        selectTab("follow", false, null, null, null);
      }
    });
    hotTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        findTab.setSelected(false);
        hotTab.setSelected(true);
        hotListTab.setSelected(false);
        selectTab("feed", false, null, null, null);
      }
    });
    hotListTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        findTab.setSelected(false);
        hotTab.setSelected(false);
        hotListTab.setSelected(true);
        selectTab("hotlist", false, null, null, null);
      }
    });
    // These buttons post page messages on the bus instead of calling gotoPage. Search and upload
    // first send users who are not logged in to the login flow.
    myButton.setOnClickListener(new SafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        EventBus.getDefault().post(new GotoPageMessage("profile"));
      }
    });
    searchButton.setOnClickListener(new SafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        if (!AppServer.hasBaseLogged()) {
          loginWithWechat();
          return;
        }
        EventBus.getDefault().post(new GotoPageMessage("search"));
      }
    });
    addVideoView.setOnClickListener(new SafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        if (!AppServer.hasBaseLogged()) {
          loginWithWechat();
          return;
        }
        EventBus.getDefault().post(new GotoPageMessage("uploadVideo"));
      }
    });
    // The live button shows only when the live SDK has started and the config enables it.
    if (Application.get().ttliveInited && AppServer.getConfig(this).enableTTLive) {
      liveView.setVisibility(View.VISIBLE);
    } else {
      liveView.setVisibility(View.GONE);
    }
    liveView.setOnClickListener(new SafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        EventBus.getDefault().post(new GotoPageMessage("ttlive"));
      }
    });

    // Does nothing until the config-got event has set configLoaded.
    loadTabsFromConfig();
    sessionStartTime = ElapsedTimer.getElapsed();
  }

  /**
   * Only backable tabs react. An entry popped from the stack is reselected with fromBackPressed
   * set, so no new entry is pushed. With an empty stack, the duoduo version returns to the last
   * chat tab, and chatmy is used when neither mychat nor find was last. Other versions return to
   * "video", which selectTab resolves to feed.
   */
  @Override
  public void onClose(BaseFragment fragment) {
    if (isBackableTab(fragment.getType())) {
      if (backStack.isEmpty()) {
        if (AppServer.isDuoduoVersion()) {
          if (lastChatTab.equals("mychat")) {
            selectTab("mychat", true, null, null, null);
          } else if (lastChatTab.equals("find")) {
            selectTab("find", true, null, null, null);
          } else {
            selectTab("chatmy", true, null, null, null);
          }
        } else {
          selectTab("video", true, null, null, null);
        }
      } else {
        int last = backStack.size() - 1;
        BackStackEntry entry = backStack.get(last);
        backStack.remove(last);
        selectTab(entry.type, true, entry.data != null ? entry.data.param1 : null,
                entry.data != null
                        ? entry.data.param2
                        : null,
                entry.data != null ? entry.data.param3 : null
        );
      }
    }
  }

  @Override
  public boolean onDown(MotionEvent e) {
    return false;
  }

  @Override
  public void onShowPress(MotionEvent e) {

  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    return false;
  }

  @Override
  public void onLongPress(MotionEvent e) {
  }

  /**
   * A horizontal move of more than 50 pixels in either direction is logged and consumed. Shorter
   * moves are left unhandled.
   */
  @Override
  public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
    if (start.getX() - end.getX() > 50) {
      ErrorLogger.log("onFlingLeft");
      return true;
    } else if (end.getX() - start.getX() > 50) {
      ErrorLogger.log("onFlingRight");
      return true;
    }
    return false;
  }

  @Override
  public boolean onSingleTapUp(MotionEvent ev) {
    return false;
  }

  /**
   * Cleared before and after super, so the bundle holds no fragment state. This pairs with the
   * clearing in onCreate.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    if (outState != null) {
      outState.clear();
    }
    super.onSaveInstanceState(outState);
    if (outState != null) {
      outState.clear();
    }
  }

  private boolean isFeedFullScreen() {
    return false;
  }

  /**
   * Also used as an identity check in selectTab. Calling it creates the fragment if it does not
   * exist yet.
   */
  private VideoFragment getVideoFragment() {
    if (videoFragment == null) {
      videoFragment = new VideoFragment();
    }
    return videoFragment;
  }

  public Fragment getXianwanFragment() {
    return xianwanFragment;
  }

  /**
   * Returns the first config item with the type, or null when tabs are not built or no item
   * matches.
   */
  private AppServerBackend.Config.ItemV2 findTabItem(String type) {
    if (tabItems == null) {
      return null;
    }
    for (AppServerBackend.Config.ItemV2 itemV2 : tabItems) {
      if (itemV2.type.equals(type)) {
        return itemV2;
      }
    }
    return null;
  }

  /**
   * Each start resets the foreground counter and session start, and runs the environment checks
   * again.
   */
  @Override
  public void onStart() {
    super.onStart();
    foregroundTime = 0;
    sessionStartTime = ElapsedTimer.getElapsed();
    checksystemsetting(this);
  }

  /**
   * True if any one check passes. The checks run in order and stop at the first true one.
   */
  public boolean isDeviceRooted() {
    return isTestBuild() || hasSuBinary() || canExecuteSu();
  }

  private boolean isTestBuild() {
    String tags = Build.TAGS;
    return tags != null && tags.contains("test-keys");
  }

  /**
   * True as soon as any listed su path or superuser package file exists.
   */
  private boolean hasSuBinary() {
    String paths[] = {
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"
    };

    for (String path : paths) {
      if (new File(path).exists()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Runs "which su", and any output line means su was found. Any error counts as not found, and
   * the process is always destroyed.
   */
  private boolean canExecuteSu() {
    Process process = null;
    try {
      process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
      BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
      return in.readLine() != null;
    } catch (Throwable t) {
      return false;
    } finally {
      if (process != null) {
        process.destroy();
      }
    }
  }

  /**
   * Returns true when the device reports no light sensor.
   */
  public boolean notHasLightSensorManager(Context context) {
    SensorManager sensorManager = (SensorManager) context.getSystemService(SENSOR_SERVICE);
    Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
    if (null == sensor) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns true when there is no Bluetooth adapter or its name is empty.
   */
  public boolean checkBlueTooth() {
    BluetoothAdapter bAdapter = BluetoothAdapter.getDefaultAdapter();
    if (bAdapter == null) {
      //不支持蓝牙
      return true;
    } else {
      //支持蓝牙
      if (TextUtils.isEmpty(bAdapter.getName())) {
        return true;
      } else {//获取设备名
        return false;
      }
    }
  }

  /**
   * 检查手机的环境（模拟器，adb，无障碍模式等）
   *
   * @param context
   */
  public void checksystemsetting(Context context) {
    // Each finding is reported under the "checkenv" category, and root together with accessibility
    // adds one more report. An exception anywhere stops the remaining reports without any trace.
    try {
      boolean isRoot = isDeviceRooted();
      boolean isAccess = false;
      AccessibilityManager accessibilityManager = ((AccessibilityManager) MainActivityV2.this.getSystemService(Context.ACCESSIBILITY_SERVICE));
      if (accessibilityManager.isEnabled()) {
        isAccess = true;
      }
      boolean isDebug = false;
      // The secure ADB setting counts as enabled for any value above zero.
      if (Settings.Secure.getInt(MainActivityV2.this.getContentResolver(), Settings.Secure.ADB_ENABLED, 0) > 0) {
        isDebug = true;
      }
      //检查传感器得到模拟器
      boolean notHasLightSensorManager = notHasLightSensorManager(context);
      //检查蓝牙,得到模拟器
      boolean checkBlueTooth = checkBlueTooth();
      if (checkBlueTooth || notHasLightSensorManager) {
        report("isemulator", "checkenv", null);
      }
      if (isRoot && isAccess) {
        report("unsafe", "checkenv", null);
      }
      if (isRoot) {
        report("root", "checkenv", null);

      }
      if (isAccess) {
        report("accessibty", "checkenv", null);

      }
      //adb判断 如果开启
      if (isDebug) {
        report("enableadb", "checkenv", null);
      }
    } catch (Exception e) {

    }

  }

  /**
   * Sticky, so it is delivered even when the config arrived before this activity subscribed. Users
   * who are not logged in get a device login only when the config allows it and storage permission
   * is already granted, and nothing asks for that permission here. Logged-in users whose config
   * needs an id card are routed to that page after 4000ms.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onConfigGot(ConfigGotEvent event) {
    configLoaded = true;
    loadTabsFromConfig();
    if (!AppServer.hasBaseLogged()) {
      if (AppServer.getConfig(this).loginWithDevice) {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
          loginWithDevice();
        }
      } else {
        if (!loggingIn) {
          AppFlags.FALSE_FLAG.booleanValue();
        }
      }
    } else {
      if (AppServer.getConfig(this).need_idcard) {
        MainHandler.getMain().postDelayed(new Runnable() {
          @Override
          public void run() {
            gotoPage(new GotoPageMessage("idcard"));
          }
        }, 4000);
      }
    }
  }

  @Override
  public void onMessageEvent(LoginEvent event) {
    super.onMessageEvent(event);
    if (event.isSuccess()) {
      ErrorLogger.log("restoreCmGameAccount:" + Strings.nullToEmpty(event.response.cmGameAccount));
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onTTLiveInited(TtliveInitedEvent event) {
    if (AppServer.hasBaseLogged()) {
      AppServer.hasBaseLogged();
    }
  }

  /**
   * Opens the splash screen marked as coming from main, unless this activity was brought up by an
   * external intent since the last stop.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onShowSplashActivity(PlaceholderBase event) {
    if (fromExternalIntent) {
      return;
    }
    Intent intent = new Intent(this, SplashActivity.class);
    intent.putExtra("from_main", true);
    startActivity(intent);
  }

  /**
   * Reports whether the SDK returned an OAID. A non-empty one that differs from the stored value
   * is also reported with both values, and then saved.
   */
  private void onOaidReceived(IdSupplier idSupplier) {
    String oaid = idSupplier.getOAID();
    if (TextUtils.isEmpty(oaid)) {
      report("SdkGetOaidFail", "requestOaid", null);
    } else {
      report("SdkGetOaidSuccess", "requestOaid", null);
    }
    if (!TextUtils.isEmpty(oaid)) {
      if (!TextUtils.equals(oaid, DeviceUtil.getOaid(MainActivityV2.this))) {
        report(
                "SdkGetOaidChanged",
                "requestOaid",
                ImmutableMap.of("cur", oaid, "ori", Strings.nullToEmpty(DeviceUtil.getOaid(MainActivityV2.this)))
        );
      }
      Log.i("xxq", "initOaid: 重新取了一遍 oaid");
      DeviceUtil.saveOaid(Application.get(), Strings.nullToEmpty(oaid));
    }
  }

  private void initOaidSdk() {
    if (oaidInited) {
      return;
    }
    try {
      OaidHelper.initSdk(this, id -> onOaidReceived(id));
      oaidInited = true;
    } catch (Throwable e) {
      oaidInited = false;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    // before a cold start's deep link, which waits on the ad SDK that this sets up
    Application.get().initSDKs();
    // The first resume delays heavier setup by 5000ms and routes any deep link in the intent's
    // "gotoPage" extra. Later resumes retry OAID setup, which does nothing once done, and repeat
    // the pending buy-info check.
    if (firstResume) {
      firstResume = false;
      MainHandler.getMain().postDelayed(new Runnable() {
        @Override
        public void run() {
          initCoreSdk();
          // The security device starts only for logged-in users, and login handling covers the
          // rest.
          if (AppServer.hasBaseLogged()) {
            Application.get().initAliDevice();
          }
          Application.get().initDialog();
          Application.get().initX5();
          registerReceiver();
          initOaidSdk();
          // Marks the window's whole view tree as not important for accessibility, so
          // accessibility services do not see its views.
          ViewCompat.setImportantForAccessibility(getWindow().getDecorView(), ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
          cacheUserAgent();
        }
      }, 5 * 1000);
      GotoPageMessage event = (GotoPageMessage) getIntent().getParcelableExtra("gotoPage");
      if (event != null) {
        showDeepLink(event);
      }
    } else {
      initOaidSdk();
      scheduleTabSelect(pendingTabType);
    }
    // Flushed on every resume.
    EventFlusher.flush();
  }

  /**
   * Creates a throwaway WebView on the main thread to read the default user agent, stores it, and
   * destroys the view.
   */
  private void cacheUserAgent() {
    WebView webView = new WebView(this);
    DeviceUtil.setUserAgent(webView.getSettings().getUserAgentString());
    webView.destroy();
  }

  @Override
  public void onStop() {
    super.onStop();
    // Clearing this lets the splash screen open again after the next external entry ends.
    fromExternalIntent = false;
    String koulingKey = AppServer.getKouLingKey();
    // When the server supplied a key and the clipboard is empty, the key is placed on the
    // clipboard. Clipboard errors are ignored.
    if (!Strings.isNullOrEmpty(koulingKey)) {
      try {
        ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence txt = mClipboardManager.getText();
        if (txt == null || Strings.isNullOrEmpty(txt.toString())) {
          ClipData mClipData = ClipData.newPlainText("", koulingKey);
          mClipboardManager.setPrimaryClip(mClipData);
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
    Reporter.flush();
  }

  @Override
  public void onDestroy() {
    // Pending delayed tasks, such as the buy-info check and the calendar retry, are dropped before
    // the activity is torn down.
    handler.removeCallbacksAndMessages(null);
    Reporter.flush();
    if (rewardCall != null) {
      rewardCall.cancel();
    }
    super.onDestroy();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  /**
   * These two types share the fragment tagged "video".
   */
  private boolean isVideoTab(String type) {
    return "feed".equals(type) || "userVideos".equals(type);
  }

  /**
   * Backable types get back-stack entries, slide animations and back-key handling through onClose.
   */
  private boolean isBackableTab(String type) {
    return isVideoTab(type)
            || "profile".equals(type) || "follow".equals(type)
            || "search".equals(type)
            || "followlist".equals(type)
            || "imessage".equals(type)
            || "hotlist".equals(type)
            || "user_home".equals(type)
            || "duoduo_video".equals(type)
            ;
  }

  /**
   * Uses the current fragment's class name as the screen name, or the activity's when no fragment
   * is shown yet.
   */
  @Override
  public void report(String action, String category, Map<String, String> extras) {
    Fragment fragment = currentFragment;
    Reporter.report((fragment == null ? getClass() : fragment.getClass()).getName(), referrer, startTime,
            ElapsedTimer.getElapsed(), action, category, extras);
  }

  /**
   * A non-empty "from" extra marks the entry as external. The action, param0 and param1 extras
   * become a page message posted on the bus for gotoPage.
   */
  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    ErrorLogger.log("onNewIntent " + intent.toString());
    String stringExtra = intent.getStringExtra("from");
    if (!Strings.isNullOrEmpty(stringExtra)) {
      fromExternalIntent = true;
    }
    report(Strings.nullToEmpty(stringExtra), "onNewIntent", null);
    String action = intent.getStringExtra("action");
    String param0 = intent.getStringExtra("param0");
    String param1 = intent.getStringExtra("param1");
    if (!Strings.isNullOrEmpty(action)) {
      EventBus.getDefault().post(new GotoPageMessage(action, param0, param1));
    }
  }

  private void initCoreSdk() {
    UpdateChecker.getInstance().checkUpdate(this, false);
  }

  private void onAliDeviceInit(Boolean inited) {
    if (inited) {
      initSecuritySession();
    }
  }

  /**
   * The session fetch runs on the background handler instead of the main thread.
   */
  private void initSecuritySession() {
    MainHandler.getBackground().post(this::initSecuritySessionAsync);
  }

  /**
   * Only code 10000 counts as success. Then the session token is reported and sent to the server,
   * and any other code is reported with its value.
   */
  private void initSecuritySessionAsync() {
    SecurityDevice instance = SecurityDevice.getInstance();
    SecuritySession session = instance.getSession();
    if (10000 != session.code) {
      report("getSessionFailed", "SecurityDevice", ImmutableMap.of("code", Integer.toString(session.code)));
    } else {
      report("getSessionOk", "SecurityDevice", ImmutableMap.of("session", Strings.nullToEmpty(session.session)));
      UsersServiceBackend.UpdateAliYuncengRequest body = new UsersServiceBackend.UpdateAliYuncengRequest();
      body.deviceToken = session.session;
      HttpClientFactory.getRetrofit().create(UsersServiceBackend.class).updateAliYunceng(body).enqueue(new Callback<Void>() {
        @Override
        public void onFailure(Call<Void> call, Throwable t) {
        }

        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
        }
      });
    }
  }

  /**
   * Fetches the session at once when the security device has already started. Otherwise it starts
   * the device first, and the session follows only if init succeeds.
   */
  private void ensureAliDevice() {
    if (Application.get().aliDeviceInit) {
      initSecuritySession();
    } else {
      Application.get().initAliDevice(this::onAliDeviceInit);
    }
  }

  /**
   * A successful order refreshes the tab list, so the bottom bar can change.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onOrderStateEvent(OrderStateEvent event) {
    if (event.success) {
      fetchTabList(null);
    }
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Code 2 is the calendar request. It checks the current permission rather than the grant
    // array. On grant, the retry is posted with zero delay, so it runs after this callback
    // returns.
    if (requestCode == 2) {
      if (checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
        report("refuse", "WRITE_CALENDAR", null);
      } else {
        report("GRANTED", "WRITE_CALENDAR", null);
        handler.postDelayed(() -> calendarRetry(), 0);
      }
    }
  }

  public Fragment getSelectedFragment() {
    return currentFragment;
  }
}
