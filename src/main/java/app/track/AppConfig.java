/*
 * Gathers the tracker's settings in one mutable object: public fields, getters that return those
 * fields as they are, and a handful of setters. Most setters return this so calls can be chained,
 * but setCrashReport and setDebugEnabled return void. The constructor fills defaults for many
 * flags and numbers. Fields it leaves alone keep Java's defaults: false, 0 or null. Instances are
 * passed to AppLogApi.initWithConfig and initWithActivity. Because every field is public, a direct
 * write skips any setter rule, such as setVersionName's refusal of empty text.
 */
package app.track;

import android.accounts.Account;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.DynamicValueCallback;
import com.bytedance.applog.store.kv.KVStoreConfig;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLSocketFactory;

import com.bytedance.applog.AdTextUtil;
import com.bytedance.applog.MonitorConfig;
import com.bytedance.applog.core.ConfigHelper;
import com.bytedance.applog.core.NetworkOptions;
import com.bytedance.applog.core.ReporterImpl;
import com.bytedance.applog.core.StringUtils;
import com.bytedance.applog.identity.IdentityInfo;
import com.bytedance.applog.report.Reporter;

public class AppConfig {
    /**
     * Declared as ReporterImpl, but getNetworkConfig hands it out under the Reporter type.
     */
    public ReporterImpl networkConfig;
    public boolean autoDetect;
    public String appName;
    public String appKey;
    public String appId;
    /**
     * Has no setter here, so only the constructor default or a direct field write sets it.
     */
    public int logLevel;
    public boolean enableLog;
    public boolean monitorEnabled;
    public HeaderConfig resourceConfig;
    @Deprecated
    public Map<String, String> headers;
    public DynamicValueCallback<Map<String, String>> dynamicHeaders;
    public String databaseName;
    public SSLSocketFactory sslSocketFactory;
    public boolean lazyInit;
    public boolean debugMode;
    public Map<String, Object> extraParams;
    public boolean remoteConfig;
    public IdentityInfo identityInfo;
    public String appAlias;
    public boolean autoTrack;
    /**
     * Final and set only from the constructor's first argument. It is also the input for the
     * fallback database name built in getDatabaseNameWithSuffix.
     */
    public final String appToken;
    public String regionCode;
    public String channel;
    public String flavor;
    public Account account;
    public int port;
    public String domainOverride;
    public List<String> whitelist;
    public boolean autoStartFlag;
    /**
     * The reference is final but the set is mutable. getBlacklist returns this same instance, so
     * callers change the config by adding to or removing from it, never by replacing it.
     */
    public final Set<String> blacklist;
    public boolean crashReport;
    public int timeoutMs;
    public boolean isolated;
    public boolean locationEnabled;
    public boolean abEnabled;
    public boolean deviceIdEnabled;
    public String customUrl;
    public int retryCount;
    public boolean secureUploadEnabled;
    public KVStoreConfig kvStoreConfig;
    public boolean autoSendEnabled;
    public boolean privacyEnabled;
    public int retryDelayMs;
    public boolean secure;
    public int batchIntervalMs;
    public String signatureKey;
    public boolean reportEnabledValue;
    public boolean compress;
    public DynamicValueCallback<String> dynamicValue;
    public boolean secureUploadFlag;
    public boolean syncEnabled;
    public String processPrefix;
    public boolean analyticsEnabled;
    public boolean interceptorEnabled;
    public boolean proxyEnabled;
    public boolean cacheEnabled;
    public String userAgent;
    public int sessionMode;
    public boolean customEnabled;
    public boolean useGzip;
    public boolean adEnabled;
    public boolean httpsEnabled;
    public boolean anonymousEnabled;
    public boolean identityEnabled;
    public String versionName;
    public String customAgent;
    public boolean reportEnabled;
    public @Deprecated
    String legacyKey;
    public @Deprecated
    String legacySecret;
    public boolean encrypted;
    public boolean debugLogEnabled;
    public boolean eventEnabled;
    public boolean enableSession;
    public boolean debugEnabled;
    public boolean uploadEnabled;

    /**
     * The first argument becomes appToken and the second becomes flavor. Every later assignment is
     * a default that setters or direct field writes may override after construction.
     */
    public AppConfig(@NonNull String appId, @NonNull final String appKey) {
        this.appToken = appId;
        this.flavor = appKey;
        this.enableSession = true;
        this.debugMode = false;
        this.sessionMode = 0;
        this.enableLog = true;
        this.lazyInit = false;
        this.crashReport = true;
        this.autoTrack = true;
        this.remoteConfig = true;
        this.deviceIdEnabled = true;
        this.secure = true;
        this.compress = false;
        this.cacheEnabled = false;
        this.locationEnabled = false;
        this.proxyEnabled = false;
        this.reportEnabledValue = false;
        this.syncEnabled = true;
        this.legacyKey = null;
        this.legacySecret = null;
        this.analyticsEnabled = true;
        this.monitorEnabled = false;
        this.abEnabled = false;
        this.debugLogEnabled = true;
        this.eventEnabled = true;
        this.autoDetect = true;
        this.reportEnabled = false;
        this.httpsEnabled = false;
        this.debugEnabled = false;
        this.customEnabled = false;
        this.interceptorEnabled = false;
        this.identityEnabled = true;
        // Starts at 6. No setter here changes it.
        this.logLevel = 6;
        this.privacyEnabled = true;
        this.anonymousEnabled = false;
        // Read back through getBatchInterval. retryDelayMs below starts at 0 and is read through
        // getRetryDelay.
        this.batchIntervalMs = 2000;
        this.retryDelayMs = 0;
        this.headers = null;
        this.dynamicHeaders = null;
        this.autoSendEnabled = true;
        // hookEnabled is declared lower in the class. A constructor can assign any field of its
        // class wherever that field is declared.
        this.hookEnabled = true;
        this.uploadEnabled = true;
        this.secureUploadEnabled = true;
        // Starts empty, with initial capacity 4. Being final, this is the only set instance the
        // object ever holds.
        this.blacklist = new HashSet<>(4);
        // Stores a reference to the shared KVStoreConfig.DEFAULT_CONFIG object. Assignment does
        // not copy it.
        this.kvStoreConfig = KVStoreConfig.DEFAULT_CONFIG;
        this.dynamicValue = null;
    }

    public boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    public boolean isMonitorEnabled() {
        return monitorEnabled;
    }

    public HeaderConfig getResourceConfig() {
        return resourceConfig;
    }

    @Deprecated
    public Map<String, String> getHeaders() {
        return headers;
    }

    public DynamicValueCallback<Map<String, String>> getDynamicHeaders() {
        return dynamicHeaders;
    }

    public String getDatabaseNameWithSuffix() {
        if (TextUtils.isEmpty(databaseName)) {
            return StringUtils.appPrefix(this.appToken) +
                    "@bd_tea_agent.db";
        } else {
            return databaseName;
        }
    }

    @Nullable
    public List<String> getWhitelist() {
        return whitelist;
    }

    /**
     * Returns the live set, not a copy, so the caller's changes go straight into this config.
     */
    public Set<String> getBlacklist() {
        return blacklist;
    }

    public SSLSocketFactory getSslSocketFactoryValue() {
        return sslSocketFactory;
    }

    public String getProcessPrefix() {
        return processPrefix;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public Hook getHook() {
        return null;
    }

    public int getSessionMode() {
        return sessionMode;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public boolean isLazyInit() {
        return lazyInit;
    }

    public boolean isCrashReport() {
        return crashReport;
    }

    public boolean isAutoTrack() {
        return autoTrack;
    }

    public boolean isAbEnabled() {
        return abEnabled;
    }

    public boolean isEnableSession() {
        return enableSession;
    }

    public boolean isRemoteConfig() {
        return remoteConfig;
    }

    public boolean isIdentityEnabled() {
        return identityEnabled;
    }

    public IdentityInfo getIdentity() {
        return identityInfo;
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    public boolean isDeviceIdEnabled() {
        return deviceIdEnabled;
    }

    public boolean isIsolated() {
        return isolated;
    }

    public IdProvider getCustomTracker() {
        return null;
    }

    public String getAppName() {
        return appName;
    }

    public String getCustomUrl() {
        return customUrl;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppId() {
        return appId;
    }

    public DynamicValueCallback<String> getDynamicValue() {
        return dynamicValue;
    }

    public boolean isSecure() {
        return secure;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public Account getAccount() {
        return account;
    }

    public Reporter getNetworkConfig() {
        return networkConfig;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    @Deprecated
    public String getLegacyKey() {
        return legacyKey;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isEnableSync() {
        return syncEnabled;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public int getPort() {
        return port;
    }

    public String getDomainOverride() {
        return domainOverride;
    }

    public boolean isSecureUploadFlag() {
        return secureUploadFlag;
    }

    public boolean isAutoStart() {
        return autoStartFlag;
    }

    public String getCustomAgent() {
        return customAgent;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppAlias() {
        return appAlias;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public Map<String, Object> getExtraParams() {
        return extraParams;
    }

    @Deprecated
    public String getLegacySecret() {
        return legacySecret;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public String getAppToken() {
        return appToken;
    }

    public String getFlavor() {
        return flavor;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isDebugLogEnabled() {
        return debugLogEnabled;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public boolean isAutoSendEnabled() {
        return autoSendEnabled;
    }

    public KVStoreConfig getKvStoreConfig() {
        return kvStoreConfig;
    }

    public boolean isProxyEnabled() {
        return proxyEnabled;
    }

    public boolean isReportEnabledValue() {
        return reportEnabledValue;
    }

    public boolean isUseGzip() {
        return useGzip;
    }

    public String getSignatureKey() {
        return signatureKey;
    }

    /**
     * The name drops the Ms suffix, but this returns batchIntervalMs, which defaults to 2000.
     */
    public int getBatchInterval() {
        return batchIntervalMs;
    }

    public boolean isCompress() {
        return compress;
    }

    public int getRetryDelay() {
        return retryDelayMs;
    }

    public boolean isHookEnabled() {
        return hookEnabled;
    }

    public boolean isSecureUploadEnabled() {
        return secureUploadEnabled;
    }

    public boolean isInterceptorEnabled() {
        return interceptorEnabled;
    }

    public boolean isEventEnabled() {
        return eventEnabled;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isPrivacyEnabled() {
        return privacyEnabled;
    }

    public boolean isCustomEnabled() {
        return customEnabled;
    }

    public boolean isAnonymousEnabled() {
        return anonymousEnabled;
    }

    public boolean hookEnabled;

    public boolean isAutoDetect() {
        return autoDetect;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public AdTextUtil getExtension() {
        return null;
    }

    public NetworkOptions getNetworkOptions() {
        return null;
    }

    public MonitorConfig getMonitorConfig() {
        return null;
    }

    /**
     * Chainable, like setSessionModeValue below: it writes the field and returns this.
     */
    @NonNull
    public AppConfig setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
        return this;
    }

    @NonNull
    public AppConfig setSessionModeValue(int sessionMode) {
        this.sessionMode = sessionMode;
        return this;
    }

    /**
     * Returns void, unlike most setters here, so a fluent chain has to end before this call.
     */
    public void setCrashReport(boolean crashReport) {
        this.crashReport = crashReport;
    }

    /**
     * ConfigHelper.check runs before the write. If it throws, debugEnabled keeps its old value.
     * Returns void, so it cannot be chained either.
     */
    public void setDebugEnabled(boolean debugEnabled) {
        ConfigHelper.check(this);
        this.debugEnabled = debugEnabled;
    }

    /**
     * Replaces resourceConfig with the result of HeaderConfig.of(type), which delegates to
     * HeaderFactory.create, and drops any earlier HeaderConfig.
     */
    public AppConfig setResourceType(int type) {
        resourceConfig = HeaderConfig.of(type);
        return this;
    }

    public AppConfig setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
        return this;
    }

    /**
     * Ignores null or empty input and keeps the earlier value. For example, setVersionName("a")
     * followed by setVersionName("") leaves versionName as "a".
     */
    public AppConfig setVersionName(String versionName) {
        if (!TextUtils.isEmpty(versionName)) {
            this.versionName = versionName;
        }
        return this;
    }

    public AppConfig setSecure(boolean secure) {
        this.secure = secure;
        return this;
    }

    /**
     * Writes deviceIdEnabled, the flag read by isDeviceIdEnabled. It defaults to true.
     */
    public AppConfig setImeiEnable(boolean enabled) {
        this.deviceIdEnabled = enabled;
        return this;
    }

    /**
     * Writes autoTrack, the flag read by isAutoTrack. It defaults to true.
     */
    public AppConfig setAutoTrackEnabled(boolean enabled) {
        this.autoTrack = enabled;
        return this;
    }

    /**
     * Writes enableLog, the flag read by isEnableLog. It defaults to true.
     */
    public AppConfig setLogEnable(boolean enabled) {
        this.enableLog = enabled;
        return this;
    }

    /**
     * The constructor does not assign it, so it stays false until setEnablePlay or a direct write
     * changes it.
     */
    public boolean playEnabled;

    public AppConfig setEnablePlay(boolean enabled) {
        this.playEnabled = enabled;
        return this;
    }

    /**
     * Empty nested interface, used as the return type of getHook.
     */
    public static interface Hook{
    }
}
