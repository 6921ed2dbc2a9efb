/*
 * An immutable-looking result: a body, a code and a message. Real responses come from create with
 * the HTTP code. Made-up failures use negative codes: -1 for a null response, -3 for an IO failure
 * and -4 for a request timeout, each with a null body.
 */
package com.reyun.solar.engine.net;

public class SeResponse {

    public SeResponseBody body;
    public int code;
    public String message;

    public SeResponse(SeResponseBody body, int code, String message) {
        this.body = body;
        this.code = code;
        this.message = message;
    }

    public static SeResponse create(int code, String message, String content) {
        SeResponseBody body = SeResponseBody.create(content);
        return new SeResponse(body, code, message);
    }

    public static SeResponse createEmpty() {
        return new SeResponse(null, -1, "Error,response is null");
    }

    public static SeResponse createIOFailedWithMsg(String msg) {
        return new SeResponse(null, -3, msg);
    }

    public static SeResponse createIOFailedWithRequestTimeout(String msg) {
        return new SeResponse(null, -4, msg);
    }

    /**
     * Null-tolerant: a null response yields the same text that createEmpty uses.
     */
    public static String getMessage(SeResponse response) {

        if (response == null) {
            return "Error,response is null";
        }
        return response.message();
    }

    public SeResponseBody body() {
        return this.body;
    }

    public int code() {
        return this.code;
    }

    /**
     * Only 200 through 299 count as success, so 299 passes, 300 fails, and every negative made-up
     * code fails.
     */
    public boolean isSuccessful() {
        return this.code >= 200 && this.code < 300;
    }

    public String message() {
        return this.message;
    }
}
