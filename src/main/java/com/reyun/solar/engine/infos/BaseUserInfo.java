/*
 * An abstract contract for reading and setting the user's visitor id, channel and gaid. The
 * account id can be read and cleared, but no setter for it is declared here.
 */
package com.reyun.solar.engine.infos;

/**
 * The ids and channel of the app's user.
 */
public abstract class BaseUserInfo {

    public abstract void clearAccountID();

    public abstract String getAccountID();

    public abstract String getChannel();

    public abstract String getGaid();

    public abstract String getVisitorID();

    public abstract void setChannel(String channel);

    public abstract void setGaid(String gaid);

    public abstract void setVisitorID(String visitorID);
}
