/*
 * Holds header values: app name and key, channel, tags, region, device id, SDK and OS details,
 * build name and locale. A HeaderConfig is made either through the nested Builder, whose build
 * copies each builder field into a new object, or through of(type), which delegates to
 * HeaderFactory. Its fields are public and non-final, so a built object stays mutable. Getters
 * return the fields directly.
 */
package app.track;

import com.bytedance.applog.header.HeaderFactory;

public class HeaderConfig {
    public String appName;
    public String appKey;
    public String channel;
    public String[] tags;
    public String region;
    public String deviceId;
    public String sdkVersion;
    public String osName;
    public String osVersion;
    public String buildName;
    public String locale;

    /**
     * Private, so outside code creates instances only through Builder.build or of. Fields are
     * copied by reference, so the tags array is shared with the builder: changing the array's
     * elements after build shows in both.
     */
    private HeaderConfig(Builder builder) {
        this.appName = builder.appName;
        this.appKey = builder.appKey;
        this.channel = builder.channel;
        this.tags = builder.tags;
        this.region = builder.region;
        this.deviceId = builder.deviceId;
        this.sdkVersion = builder.sdkVersion;
        this.osName = builder.osName;
        this.osVersion = builder.osVersion;
        this.buildName = builder.buildName;
        this.locale = builder.locale;
    }

    /**
     * Delegates entirely to HeaderFactory.create, and setResourceType on AppConfig relies on it.
     */
    public static HeaderConfig of(int type) {
        return HeaderFactory.create(type);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getChannel() {
        return channel;
    }

    public String getBuildName() {
        return buildName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getOsName() {
        return osName;
    }

    public String getLocale() {
        return locale;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Mutable builder. osName and locale have no setter method here, so they reach the built
     * object only through the builder's public fields.
     */
    public static class Builder {
        public String appName;
        public String appKey;
        public String channel;
        public String[] tags;
        public String region;
        public String deviceId;
        public String sdkVersion;
        public String osName;
        public String osVersion;
        public String buildName;
        public String locale;

        /**
         * Each call creates a new HeaderConfig from the builder's current values. Reusing the
         * builder afterwards does not alter earlier results, apart from the shared tags array.
         */
        public HeaderConfig build() {
            return new HeaderConfig(this);
        }

        public Builder setBuildName(String buildName) {
            this.buildName = buildName;
            return this;
        }

        public Builder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setTags(String[] tags) {
            this.tags = tags;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Returns the stored array itself, so callers that modify it change this object.
     */
    public String[] getTags() {
        return tags;
    }

    public String getRegion() {
        return region;
    }
}
