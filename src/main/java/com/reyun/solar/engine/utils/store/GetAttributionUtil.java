package com.reyun.solar.engine.utils.store;

import android.util.Pair;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.utils.GetDelayDeepLinkUtil;
import com.reyun.solar.engine.utils.Objects;

import org.json.JSONObject;

/**
 * Body and signature of the attribution request: the delayed deep link body plus the distinct id.
 */
public final class GetAttributionUtil {

    public static Pair<JSONObject, String> composeBody() {
        Pair<JSONObject, String> body = GetDelayDeepLinkUtil.composeBody();
        if (Objects.isNull(body)) {
            return new Pair<>(new JSONObject(), "");
        }
        try {
            body.first.put("_distinct_id", Global.getInstance().getDeviceInfo().getDistinctId());
        } catch (Exception e) {
            Global.getInstance().getLogger().logError(e);
        }
        return body;
    }
}
