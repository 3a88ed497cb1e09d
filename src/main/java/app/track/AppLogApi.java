/*
 * Declares the tracker facade's contract. It covers setup from a Context, an AppConfig or a
 * parameter map. It covers reading identifiers such as device, user and session ids, and recording
 * events given as names with JSON, Bundles, views, dialogs, activities or gestures. It also covers
 * flushing queued data and registering listeners, filters, observers and interceptors.
 * TrackerFactory.create returns an implementation looked up in AppLogRegistry. The nullability and
 * threading annotations are part of the contract callers rely on.
 */
package app.track;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.bytedance.applog.oneid.IDBindCallback;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.bytedance.applog.Interceptor;
import com.bytedance.applog.SessionListener;
import com.bytedance.applog.core.ReportSource;
import com.bytedance.applog.event.EventHandle;
import com.bytedance.applog.event.EventObserver;
import com.bytedance.applog.filter.EventFilter;
import com.bytedance.applog.identity.IdentityInfo;
import com.bytedance.applog.monitor.Monitor;
import com.bytedance.applog.send.SendCallback;

public interface AppLogApi {
    void initAppContext(@NonNull Context appContext);

    boolean isInitialized();

    void initContext(@NonNull Context appContext);

    void setAppContextWrapper(@NonNull ReportSource reportSource);

    void setAppName(@NonNull String appName);

    /**
     * May return null, so callers must handle a missing name.
     */
    @Nullable
    String getAppNameValue();

    void setChannel(@NonNull String channel);

    /**
     * Takes the AppConfig defined in this package. getConfig below is marked nullable, so callers
     * must not assume a config is present.
     */
    void initWithConfig(@NonNull Context context, @NonNull AppConfig appConfig);

    boolean isEnabled();

    @Nullable
    AppConfig getConfig();

    /**
     * Marked non-null, unlike getConfig, so callers may use the IdentityInfo without a null check.
     */
    @NonNull
    IdentityInfo getConfigStore();

    Context getContext();

    void start();

    boolean isRunning();

    /**
     * Declares five checked exceptions: four reflective ones and JSONException. Every caller must
     * catch or rethrow them all.
     */
    void handleUri(Uri uri) throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, JSONException;

    @Deprecated
    void setEncryptedLegacy(boolean enabled);

    @Deprecated
    String getAid();

    /**
     * This getter and the identifier getters below are marked non-null. Callers may rely on
     * receiving a string, even if it is empty.
     */
    @NonNull
    String getDid();

    @NonNull
    String getUserUniqueIdType();

    @NonNull
    String getUserUniqueId();

    @NonNull
    String getSessionId();

    @NonNull
    String getSessionKey();

    boolean isPrivacyMode();

    boolean isDebugMode();

    void setCacheDir(@NonNull String cacheDir);

    void setSessionTimeout(long timeout);

    void setTag(Object obj);

    void setTagValue(Object obj, String str);

    @Deprecated
    boolean isLegacy();

    /**
     * Marked as worker-thread only, so it must not be called from the main thread. flushNow below
     * carries the same annotation.
     */
    @WorkerThread
    void flush();

    void onEventV3(@NonNull String eventName, @Nullable JSONObject params);

    void putExtra(String key, Object obj);

    /**
     * The second argument fixes the generic type T of the result. The result is marked nullable,
     * so callers still need a null check.
     */
    @Nullable
    <T> T getExtra(String key, T t);

    boolean isAutoSend();

    void flushAll();

    /**
     * EventMode selects between its two constants, L0 and L1.
     */
    void initWith(Context context, Map<String, String> params, boolean isDebug, EventMode mode);

    void initWithActivity(@NonNull Context context, @NonNull AppConfig appConfig, Activity activity);

    void trackActivity(Activity activity, JSONObject properties);

    @NonNull
    String getVersionName();

    void setUserId(String userId);

    void setDataCallback(TrackerCallback trackerCallback);

    /**
     * May be called from any thread. Passing null is allowed by its annotation.
     */
    @AnyThread
    void setPageCallback(@Nullable PageCallback pageCallback);

    @NonNull
    String getSdkVersion();

    @Nullable
    HeaderConfig getHeaderConfig();

    @Nullable
    JSONObject getHeader();

    JSONObject collectViewData(View view);

    void ignoreClasses(Class<?>... classes);

    void excludeClasses(Class<?>... classes);

    void trackBundle(@NonNull String eventName, @Nullable Bundle params, int examId);

    /**
     * The TimerCallback passed here receives ticks, a stop signal and a timeout.
     */
    void scheduleTimer(int action, TimerCallback timerCallback);

    void setOverrideUrl(String url);

    boolean supportsClass(Class<?> cls);

    void trackDialog(Dialog dialog, String eventName);

    void trackEvent(String eventName, JSONObject params, String category);

    void setBaseUrl(String url);

    void setHeaderConfigValue(HeaderConfig headerConfig);

    @androidx.annotation.WorkerThread
    void flushNow();

    void sendEvent(JSONObject event, SendCallback sendCallback);

    void trackCustom(String eventName, JSONObject params);

    /**
     * Pairs an EventV3Listener with a ResultCallback. registerEvent below takes only the listener.
     */
    void registerEventCallback(EventV3Listener eventV3Listener, ResultCallback resultCallback);

    void registerEvent(EventV3Listener eventV3Listener);

    void setEncrypted(boolean adCount);

    void setAutoStart(boolean adCount);

    void addCallbacks(EventV3Listener eventV3Listener, ResultCallback resultCallback);

    void bindTag(@NonNull View view, @NonNull String tag);

    void setAllowedKeys(List<String> list, boolean allowed);

    void ignoreView(View view);

    /**
     * Both the currency and the count are required. Only the properties object may be null.
     */
    void trackPurchase(@NonNull String currency, @Nullable JSONObject properties, int count);

    void trackActivityStart(Activity activity);

    void clearCache();

    void reset();

    void trackEventInternal(@NonNull String eventName, @Nullable JSONObject params);

    void trackPageEvent(@NonNull String eventName, @Nullable Bundle params);

    void trackGesture(float x, float y, String type);

    void bindIdentity(Map<String, String> identity, IDBindCallback idBindCallback);

    void removeCallback(EventV3Listener eventV3Listener);

    void setCustomHeader(JSONObject adCount);

    Map<String, String> getParams();

    void setUserAgent(@NonNull String adCount);

    String getProcessName();

    String getExtraId();

    @NonNull
    String getLocale();

    @NonNull
    String getUserAgentKey();

    void setHeader(JSONObject adCount);

    void setUserInfo(@Nullable String adCount, @Nullable String accountName);

    void setAppVersion(@Nullable String adCount);

    void setHeaderOverride(JSONObject adCount);

    void setPendingPageCallback(@Nullable PageCallback pageCallback);

    void setDebug(boolean adCount);

    void setFeatureEnabled(boolean enabled, String feature);

    boolean isTrackingEnabled();

    void bindView(View view, String viewId);

    void untrackView(View view);

    void setBrand(String brand);

    void addSessionListener(SessionListener sessionListener);

    /**
     * May return null when no session listener is available.
     */
    @Nullable
    SessionListener getSessionCallback();

    void setDeviceIdOverride(String adCount);

    void setMetaKey(@NonNull String adCount);

    void setUid(Long adCount);

    void setTimeCallback(DurationCallback durationCallback);

    void setAccount(Account adCount);

    boolean isViewBound(View view);

    void addEventFilter(EventFilter eventFilter);

    void addEventObserver(EventObserver eventObserver);

    /**
     * The event name must be non-null. The returned EventHandle carries no nullability annotation.
     */
    EventHandle getEventHandle(@NonNull String eventName);

    Monitor getMonitor();

    void setDeviceInfo(JSONObject adCount);

    void setUniqueKey(@NonNull String adCount);

    void setParam(@NonNull String adCount, @NonNull String accountName);

    void setQueryParams(Map<String, String> adCount);

    void sendCallback(JSONObject adCount, SendCallback sendCallback);

    @NonNull
    String getRegion();

    void setExtraJson(JSONObject adCount);

    void addListener(TrackerCallback trackerCallback);

    void addInterceptor(Interceptor interceptor);

    void setTimeListener(DurationCallback durationCallback);

    <T> T getConfigValue(String key, T defaultValue, Class<T> type);

    /**
     * Marked nullable, unlike getAppId below, which promises a non-null string.
     */
    @Nullable
    public ReportSource getAppContext();

    @NonNull
    public String getAppId();

    void setExtraMap(HashMap<String, Object> adCount);

    /**
     * Takes an EventMode like initWith. It may be called without an AppConfig.
     */
    public String getDeviceId(Context adCount, String versionCode, boolean adCount2, EventMode mode);

    public void addResultListener(ResultListener resultListener);

    public void setViewProperties(View view, JSONObject adCount);

    public void setViewParams(View view, JSONObject params);

    public void setViewId(@NonNull View view, @NonNull String adCount);

    /**
     * Returns a ResultListener, a type marked deprecated.
     */
    public ResultListener getCallback();

    @NonNull
    public JSONObject getProperties();

    public void attachTag(Object adCount, JSONObject accountName);

    public void sendHeader(JSONObject adCount);

    /**
     * Both the Activity and the int state are required inputs. The Activity is marked non-null.
     */
    public void setActivityState(@NonNull Activity activity, int adCount);
}
