/*
 * Holds runtime configuration as public mutable fields that other code reads and writes directly,
 * with no getters or validation. A few fields start with defaults: reporting enabled, log event
 * storage off, session interval 30, TCP on with GZIP_DATA encoding, and a TCP timeout of 30000.
 * All other numbers start at zero and all strings at null until something assigns them.
 */
package com.reyun.solar.engine.infos;

/**
 * Final, so it cannot be subclassed, but every field stays writable.
 */
public final class SettingInfo implements ISettingInfo {

    /**
     * The flag constants reuse the values 0 and 1 across groups, so compare a field only against
     * constants from its own group; ALLOW_LOG_EVENT_STORAGE equals ALLOW_RECORD_LOG.
     */
    public static final int ALLOW_LOG_EVENT_STORAGE = 1;
    public static final int ALLOW_RECORD_LOG = 1;
    public static final int DISENABLE_TCP = 0;
    public static final int DO_NOT_ALLOW_LOG_EVENT_STORAGE = 0;
    public static final int DO_NOT_ALLOW_RECORD_LOG = 0;
    public static final int ENABLE_TCP = 1;
    /**
     * Codes 1 to 4 for beat and data encoding; tcpMsgType starts at GZIP_DATA, which is 3.
     */
    public static final int GZIP_DATA = 3;
    public static final int HEART_BEAT = 1;
    public static final int PLAINTEXT_BEAT = 2;
    public static final int ZIP_DATA = 4;

    /**
     * 是否禁用上报事件
     */
    public boolean disableReportEvent = false;
    /**
     * 是否开启日志事件储存
     */
    public int allowLogEventStorage = DO_NOT_ALLOW_LOG_EVENT_STORAGE;
    /**
     * 自定义会话间隔时间
     */
    public int sessionIntervalTime = 30;
    /**
     * 是否禁用日志记录
     */
    public int disableRecordLog = DO_NOT_ALLOW_RECORD_LOG;
    /**
     * 是否允许2G上报
     */
    public int isEnable2GReporting = ALLOW_RECORD_LOG;
    /**
     * 是否开启tcp上报
     */
    public int enableTcp = ENABLE_TCP;
    /**
     * tcp上报域名
     */
    public String tcpGatewayDomain;
    /**
     * tcp控制上报域名
     */
    public String tcpRuleDomain;
    /**
     * tcp控制上报接收器上报域名
     */
    public String tcpReceiverDomain;
    /**
     * 上报信息编码方式
     */
    public int tcpMsgType = GZIP_DATA;
    /**
     * 控制上报的域名
     */
    public String ruleDomain;
    /**
     * 接收器上报的域名
     */
    public String receiverDomain;
    /**
     * SDK报错log上报的域名
     */
    public String receiverSDKLogDomain;
    /**
     * 定时器轮询时间
     */
    public long rulePolingMinRange;
    /**
     * 定时器轮询时间
     */
    public long rulePolingMaxRange;
    /**
     * 定时器轮询时间
     */
    public long settingPolingMinRange;
    /**
     * 定时器轮询时间
     */
    public long settingPolingMaxRange;
    /**
     * settingURL Request请求超时时间
     */
    public int settingTimeout;
    /**
     * 设置重试的次数
     */
    public int settingRetryTimes;
    /**
     * 请求Setting文件的间隔时间
     */
    public long settingInterval;
    /**
     * ruleURL Request请求超时时间
     */
    public int ruleTimeout;
    /**
     * 设置重试的次数
     */
    public int ruleRetryTimes;
    /**
     * 请求rule文件的间隔时间
     */
    public long ruleInterval;
    /**
     * 入库限制数据条数 达到该条数 进行上报
     */
    public int flushBulkSize;
    /**
     * 多久监测一次数据库有无入库的数据
     */
    public int eventPollingInterval;
    /**
     * 每次上报的最大值
     */
    public int eventPollingMaxCount;
    /**
     * 接收器请求超时时长
     */
    public int receiverTimeout;
    /**
     * 接收器请求失败后的重试次数
     */
    public int receivertRetryTimes;
    /**
     * tcp超时时间
     */
    public int tcpTimeout = 30 * 1000;
    /**
     * 获取GAID的超时时间
     */
    public int gaidTimeout;
    /**
     * 获取OAID的超时时间
     */
    public int oaidTimeout;
    /**
     * 获取OAID的重复尝试次数
     */
    public int oaidRetryTimes;
    /**
     * 获取AttributionURL_Timeout的超时时间
     */
    public int attTimeout;
    /**
     * 重试次数
     */
    public int attRetryLimit;
    /**
     * 有效期
     */
    public int attValidity;
    /**
     * Att数据采集间隔
     */
    public int attDataInterval;
    /**
     * 延迟
     */
    public int attRequestInterval;

    /**
     * 手动埋点的超时时长
     */
    public int metaTimeout;
}
