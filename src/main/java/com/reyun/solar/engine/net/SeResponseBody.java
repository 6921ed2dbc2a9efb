/*
 * Wraps a response body as text; a null body is stored as "", so string() never returns null.
 */
package com.reyun.solar.engine.net;

/**
 * Body text of an HTTP response.
 */
public class SeResponseBody {

    public final String content;

    public SeResponseBody(String content) {
        this.content = content == null ? "" : content;
    }

    /**
     * Static factory with the same null handling as the constructor.
     */
    public static SeResponseBody create(String content) {
        return new SeResponseBody(content);
    }

    public String string() {
        return content;
    }
}
