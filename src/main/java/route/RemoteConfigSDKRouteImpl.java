/*
 * Checks and exposes remote-configuration support using the RemoteConfig held by the Global
 * singleton, and starts a separately packaged config manager by reflection when that class can be
 * loaded. The constructor caches the config once, while the support check reads it afresh from
 * Global on each call.
 */
package route;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.config.RemoteConfig;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.store.ReflectUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RemoteConfigSDKRouteImpl implements IRemoteConfigSDKRoute {

    public static final String RC_MANAGER_CLASS = "com.reyun.remote.config.RemoteConfigManager";
    public static final String GET_INSTANCE = "getInstance";
    public static final String RC_INITIALIZE = "rcInitialize";

    /**
     * Assigned once in the constructor and returned unchanged by getRemoteConfig.
     */
    public RemoteConfig remoteConfig;

    public RemoteConfigSDKRouteImpl() {
        remoteConfig = Global.getInstance().getRemoteConfig();
    }



    @Override
    public RemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    /**
     * 是否支持 远程配置能力
     */
    @Override
    public boolean isSupportRemoteConfigSDK() {
        RemoteConfig remoteConfig = Global.getInstance().getRemoteConfig();
        // Support requires a non-null config whose isEnable flag is true.
        if (Objects.isNull(remoteConfig)) return false;
        if (!remoteConfig.isEnable()) return false;
        return true;
    }


    public void rcInitialize() {
        Class managerClass = ReflectUtil.getClassFromBinaryName(RC_MANAGER_CLASS);
        // When the class lookup yields null, initialization is skipped without logging.
        if (!Objects.isNull(managerClass)) {
            try {
                Method getInstance = managerClass.getDeclaredMethod(GET_INSTANCE);
                Method rcInitialize = managerClass.getDeclaredMethod(RC_INITIALIZE);
                // The null receiver calls getInstance statically, and its result is the receiver
                // for rcInitialize; these reflection exceptions are logged and not rethrown.
                Object manager = getInstance.invoke(null);
                rcInitialize.invoke(manager);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                Global.getInstance().getLogger().logError(e);
            }
        }
    }
}
