/*
 * Validates an incoming deep-link URI with regular expressions, reports the result to the
 * registered DeepLinkCallBack and, on success, tracks a re-engagement event. The se_from value
 * selects the rules. "links" requires a host containing one of the two app-link domains,
 * "urlscheme" doesn't, and both require non-empty sedp_link and turl_id values. The callback gets
 * 1 for a null or empty URI, 2 for any failed check, and 0 with a DeeplinkInfo on success. Only
 * the success path tracks an event.
 */
package com.reyun.solar.engine;

import android.net.Uri;

import com.reyun.solar.engine.infos.DeeplinkInfo;
import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackEventType;
import com.reyun.solar.engine.utils.Objects;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  Callback DeepLink
 */
public class DeepLinkManager {

    public static final String TAG = "SolarEngineSDK.DeepLinkManager";

    public static final String CN_APP_LINKS_DOMAIN_NAME = "link.solar-engine.com";

    public static final String US_APP_LINKS_DOMAIN_NAME = "uslink.solar-engine.com";

    private DeepLinkManager() {
    }

    public static DeepLinkManager getInstance() {
        return ClassHolder.DEEP_LINK_MANAGER;
    }

    public static final class ClassHolder {
        public static final DeepLinkManager DEEP_LINK_MANAGER = new DeepLinkManager();
    }


    public void analysisUriAndReport(Uri uri) {
        final DeepLinkCallBack deepLinkCallBack = Global.getInstance().getDeepLinkCallBack();
        //解析uri
        String tempUri;
        if (Objects.isNull(uri) || Objects.isEmpty(tempUri = uri.toString())) {
            if (Objects.isNotNull(deepLinkCallBack)) {
                deepLinkCallBack.onReceived(1, null);
            }
            return;
        }
        //解析se_from的值
        String seFromValue = "";
        // Finds the first se_from= anywhere in the string and keeps the raw text up to the next &,
        // without URL-decoding.
        Pattern pattern = Pattern.compile("se_from=([^&]+)");
        Matcher matcher = pattern.matcher(tempUri);
        if (matcher.find()) {
            //匹配元素并处理
            seFromValue = matcher.group(1);
        }
        if (Objects.isEmpty(seFromValue)) {
            if (Objects.isNotNull(deepLinkCallBack)) {
                deepLinkCallBack.onReceived(2, null);
            }
            return;
        }
        //解析 sedp_link 和 turl_id 的值
        String sedpLink = "";
        String turlIdValue = "";
        // sedp_link must come before turl_id, with an & between them. Example:
        // "?sedp_link=abc&x=1&turl_id=42" gives abc and 42. In reverse order nothing is captured,
        // both stay empty and the link is rejected.
        pattern = Pattern.compile("sedp_link=([^&]+)&.*?turl_id=([^&]+)");
        matcher = pattern.matcher(tempUri);
        if (matcher.find()) {
            sedpLink = matcher.group(1);
            turlIdValue = matcher.group(2);
        }
        //判断deeplink来源
        if (seFromValue.equals("links")) {
            //校验 deeplink 主域名
            String mainDomain = "";
            pattern = Pattern.compile("^(\\w+)://([^/]+)");
            matcher = pattern.matcher(tempUri);
            if (matcher.find()) {
                //匹配元素并处理
                mainDomain = matcher.group(2);
            }
            if (Objects.isEmpty(mainDomain) ||
                    (!mainDomain.contains(CN_APP_LINKS_DOMAIN_NAME) && !mainDomain.contains(US_APP_LINKS_DOMAIN_NAME))) {
                if (Objects.isNotNull(deepLinkCallBack)) {
                    deepLinkCallBack.onReceived(2, null);
                }
                return;
            }
            // se_from=links 的url中 sedp_link和turl_id的值不能为空 否则认为是无效的deeplink
            if (Objects.isEmpty(sedpLink) || Objects.isEmpty(turlIdValue)) {
                if (Objects.isNotNull(deepLinkCallBack)) {
                    deepLinkCallBack.onReceived(2, null);
                }
                return;
            }
        } else if (seFromValue.equals("urlscheme")) {
            //se_from=urlscheme 的url中 sedp_link和turl_id的值不能为空 否则认为是无效的deeplink
            if (Objects.isEmpty(sedpLink) || Objects.isEmpty(turlIdValue)) {
                if (Objects.isNotNull(deepLinkCallBack)) {
                    deepLinkCallBack.onReceived(2, null);
                }
                return;
            }
        } else {
            if (Objects.isNotNull(deepLinkCallBack)) {
                deepLinkCallBack.onReceived(2, null);
            }
            return;
        }

        //解析uri的query 把其余参数放进map
        HashMap<String, Object> paramSEDPQuery = new HashMap<>();
        // Collects every key=value pair in the string except the five SDK keys. Values stay raw,
        // and a repeated key keeps its last value because HashMap.put overwrites.
        pattern = Pattern.compile("([^?&=]+)=([^&]+)");
        matcher = pattern.matcher(tempUri);
        //匹配
        while (matcher.find()) {
            String key = matcher.group(1);
            if (!key.equals("sedp_urlscheme") && !key.equals("sedp_link") && !key.equals("download") && !key.equals("turl_id") && !key.equals("se_from")) {
                paramSEDPQuery.put(key, matcher.group(2));
            }
        }

        DeeplinkInfo deeplinkInfo = new DeeplinkInfo(sedpLink, turlIdValue, seFromValue, paramSEDPQuery);

        if (Objects.isNotNull(deepLinkCallBack)) {
            deepLinkCallBack.onReceived(0, deeplinkInfo);
        }

        //创建深度链接事件实体类对象
        TrackEvent trackEvent = new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APP_RE_ENGAGEMENT, "", null, Objects.createDeeplink(deeplinkInfo, tempUri, seFromValue), null);
        //在此发送trackEvent记录事件
        SolarEngineManager.getInstance().track(trackEvent);
    }
}
