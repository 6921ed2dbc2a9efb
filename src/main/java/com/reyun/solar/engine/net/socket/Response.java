/*
 * Result of a socket exchange; SocketManager stores the reply as a String, and toString prints it,
 * or "null" for a null result.
 */
package com.reyun.solar.engine.net.socket;

/**
 * Reply of one socket exchange.
 */
public class Response {

    public final Object result;

    public Response(Object result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return String.valueOf(result);
    }
}
