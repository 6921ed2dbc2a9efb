package com.reyun.solar.engine;

import com.reyun.solar.engine.infos.DeeplinkInfo;

/**
 * Deep link result: code 0 with the parsed link, 1 for an empty URI, 2 for an invalid one.
 */
public interface DeepLinkCallBack {

    void onReceived(int errorCode, DeeplinkInfo deeplinkInfo);
}
