package route;

import com.reyun.solar.engine.config.RemoteConfig;

/**
 * The analytics SDK's route to the optional remote-config SDK.
 */
public interface IRemoteConfigSDKRoute {

    RemoteConfig getRemoteConfig();

    boolean isSupportRemoteConfigSDK();
}
