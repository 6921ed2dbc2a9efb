/*
 * Holds the SDK's start-up options, gathered in the nested Builder and copied into a
 * SolarEngineConfig by build(). Maps and lists pass by reference, plain values are copied. Setters
 * exist only for the debug-model flag, the GDPR flag and the attribution listener, and the
 * listener has no builder counterpart. One builder call, enableAutoTrackEvent, also switches flags
 * on in the AutoTrackManager singleton the moment it is called, not at build time.
 */
package com.reyun.solar.engine;

import com.reyun.solar.engine.autotrack.AutoTrackEventType;
import com.reyun.solar.engine.autotrack.AutoTrackManager;
import com.reyun.solar.engine.config.BaseConfig;
import com.reyun.solar.engine.config.RemoteConfig;
import com.reyun.solar.engine.reporter.ReporterType;
import com.reyun.solar.engine.utils.Objects;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.X509TrustManager;

public final class SolarEngineConfig {

    /**
     * The same map instance the builder filled, so withConfig calls on that builder after build()
     * also appear here.
     */
    public final Map<String, BaseConfig> configs;
    public final X509TrustManager trustManager;
    public final HostnameVerifier hostnameVerifier;
    /**
     * 是否在控制台输出log
     */
    public final boolean debug;

    /**
     * 远程配置
     */
    public final RemoteConfig remoteConfig;

    /**
     * REPORTER_TYPE_DEFAULT unless the builder was given another type.
     */
    public final ReporterType reporterType;

    /**
     * Separate from debug, which only controls logging; this flag comes from the builder's
     * isDebugModel and can still change after build.
     */
    public boolean isDebugModel;

    public boolean isEnable2GReporting = false;

    /**
     * The list as passed to the builder, or null if never given; its auto-track flags were already
     * applied when enableAutoTrackEvent ran.
     */
    public final List<AutoTrackEventType> autoTrackEventTypeList;

    public boolean isGDPRArea = false;

    public boolean isCoppaEnabled = false;

    public boolean isKidsAppEnabled = false;

    /**
     * Null means never set; the builder method takes a primitive, so once called this holds true
     * or false.
     */
    public Boolean adPersonalizationEnabled = null;

    /**
     * Null until adUserDataEnabled is called on the builder.
     */
    public Boolean adUserDataEnabled = null;

    public String fbAppID;

    public boolean enableDelayDeeplink = false;

    /**
     * Not set by the builder, so it is null right after build() until setOnAttributionListener is
     * called.
     */
    public OnAttributionListener attributionListener;

    public OnAttributionListener getAttributionListener() {
        return attributionListener;
    }

    /**
     * The builder can be changed and built again afterwards; only the configs map and the
     * auto-track list stay shared with it.
     */
    public SolarEngineConfig(Builder builder) {
        configs = builder.configs;
        debug = builder.debug;
        trustManager = builder.trustManager;
        hostnameVerifier = builder.hostnameVerifier;
        reporterType = builder.reporterType;
        remoteConfig = builder.remoteConfig;
        this.isDebugModel = builder.isDebugModel;
        this.isEnable2GReporting = builder.isEnable2GReporting;
        this.autoTrackEventTypeList = builder.autoTrackEventTypeList;
        this.isGDPRArea = builder.isGDPRArea;
        this.isCoppaEnabled = builder.isCoppaEnabled;
        this.isKidsAppEnabled = builder.isKidsAppEnabled;
        this.adPersonalizationEnabled = builder.adPersonalizationEnabled;
        this.adUserDataEnabled = builder.adUserDataEnabled;
        this.fbAppID = builder.fbAppID;
        this.enableDelayDeeplink = builder.enableDelayDeeplink;
    }

    public boolean isDebugModel() {
        return isDebugModel;
    }

    public void setDebugModel(boolean debugModel) {
        isDebugModel = debugModel;
    }

    public boolean isEnable2GReporting() {
        return isEnable2GReporting;
    }

    public Boolean getAdPersonalizationEnabled() {
        return adPersonalizationEnabled;
    }

    public String getFbAppID() {
        return fbAppID;
    }

    public Boolean getAdUserDataEnabled() {
        return adUserDataEnabled;
    }

    public void setOnAttributionListener(OnAttributionListener attributionListener) {
        this.attributionListener = attributionListener;
    }

    public boolean isGDPRArea() {
        return isGDPRArea;
    }

    public void setGDPRArea(boolean GDPRArea) {
        isGDPRArea = GDPRArea;
    }

    public boolean isCoppaEnabled() {
        return isCoppaEnabled;
    }

    public boolean isKidsAppEnabled() {
        return isKidsAppEnabled;
    }

    public boolean isEnableDelayDeeplink() {
        return enableDelayDeeplink;
    }

    /**
     * Instance builder
     */
    public static final class Builder {

        /**
         * Off unless enableDelayDeeplink(true) is called.
         */
        public boolean enableDelayDeeplink;
        /**
         * Filled by withConfig; a repeated action key replaces the earlier config.
         */
        public final Map<String, BaseConfig> configs = new HashMap<>();

        /**
         * Enable log
         */
        public boolean debug = false;

        /**
         * For HTTPS
         */
        public X509TrustManager trustManager;

        /**
         * For HTTPS
         */
        public HostnameVerifier hostnameVerifier;

        /**
         * Remote configuration
         */
        public RemoteConfig remoteConfig;

        public ReporterType reporterType = ReporterType.REPORTER_TYPE_DEFAULT;

        public boolean isDebugModel = false;

        public boolean isEnable2GReporting = false;

        public boolean isGDPRArea = false;

        public boolean isKidsAppEnabled = false;

        public boolean isCoppaEnabled = false;

        /**
         * Null means the option was never given.
         */
        public Boolean adPersonalizationEnabled = null;

        public Boolean adUserDataEnabled = null;

        public String fbAppID;

        public List<AutoTrackEventType> autoTrackEventTypeList;

        public Builder() {
        }

        /**
         * 是否为测试模式
         *
         * @param isDebugModel 是否为测试模式
         * @return Builder
         */
        public Builder isDebugModel(boolean isDebugModel) {
            this.isDebugModel = isDebugModel;
            return this;
        }

        /**
         * 是否开启日志，默认关闭
         *
         * @return Builder
         */
        public Builder logEnabled() {
            // Only turns logging on; no builder call turns it back off.
            this.debug = true;
            return this;
        }

        /**
         * 设置信任管理器
         *
         * @return Builder
         */
        public Builder withTrustManager(X509TrustManager trustManager) {
            this.trustManager = trustManager;
            return this;
        }

        public Builder withHostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        public Builder withConfig(String action, BaseConfig baseConfig) {
            configs.put(action, baseConfig);
            return this;
        }

        public Builder withReporterType(ReporterType reporterType) {
            this.reporterType = reporterType;
            return this;
        }

        public Builder withRemoteConfig(RemoteConfig remoteConfig) {
            this.remoteConfig = remoteConfig;
            return this;
        }

        public Builder enable2GReporting(boolean isEnable2GReporting) {
            this.isEnable2GReporting = isEnable2GReporting;
            return this;
        }

        public Builder isGDPRArea(boolean isGDPRArea) {
            this.isGDPRArea = isGDPRArea;
            return this;
        }

        public Builder setKidsAppEnabled(boolean isKidsAppEnabled) {
            this.isKidsAppEnabled = isKidsAppEnabled;
            return this;
        }

        public Builder setCoppaEnabled(boolean isCoppaEnabled) {
            this.isCoppaEnabled = isCoppaEnabled;
            return this;
        }

        public Builder adPersonalizationEnabled(boolean adPersonalizationEnabled) {
            this.adPersonalizationEnabled = adPersonalizationEnabled;
            return this;
        }

        public Builder setFbAppID(String fbAppID) {
            this.fbAppID = fbAppID;
            return this;
        }

        public Builder adUserDataEnabled(boolean adUserDataEnabled) {
            this.adUserDataEnabled = adUserDataEnabled;
            return this;
        }

        /**
         * 开启全埋点采集事件
         */
        public Builder enableAutoTrackEvent(List<AutoTrackEventType> autoTrackEventTypeList) {
            // Stored even when null or empty. Matching types switch on the view-screen and click
            // flags in AutoTrackManager right away and never switch them off. Example: a list with
            // only AutoTrackAppViewScreen sets just the view-screen flag.
            this.autoTrackEventTypeList = autoTrackEventTypeList;
            if (Objects.isNotNull(autoTrackEventTypeList) && autoTrackEventTypeList.size() > 0) {
                if (autoTrackEventTypeList.contains(AutoTrackEventType.AutoTrackAppViewScreen)) {
                    AutoTrackManager.getInstance().setEnableAutoTrackAppViewScreen(true);
                }
                if (autoTrackEventTypeList.contains(AutoTrackEventType.AutotrackAppClick)) {
                    AutoTrackManager.getInstance().setEnableAutoTrackAppClick(true);
                }
            }
            return this;
        }

        public Builder enableDelayDeeplink(boolean enableDelayDeeplink) {
            this.enableDelayDeeplink = enableDelayDeeplink;
            return this;
        }

        public SolarEngineConfig build() {
            // Each call makes a new config over the same configs map.
            return new SolarEngineConfig(this);
        }
    }

    public boolean isDebug() {
        return debug;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public Map<String, BaseConfig> getConfigs() {
        return configs;
    }

    public RemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    public ReporterType getReporterType() {
        return reporterType;
    }

    public List<AutoTrackEventType> getAutoTrackEventTypeList() {
        return autoTrackEventTypeList;
    }
}
