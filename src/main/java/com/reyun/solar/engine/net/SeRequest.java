/*
 * A fluent builder and carrier for one HTTP request. Every builder method returns this, so a call
 * reads like SeRequest.create().url(u).post(body).timeout(5000). Defaults are GET, a JSON UTF-8
 * content type and a timeout of 0. The fields result and dnsDuration are filled in later through
 * their setters, so the same object also carries data after the request has been built.
 */
package com.reyun.solar.engine.net;

import org.json.JSONObject;

public class SeRequest {

    public String mUrl = null;
    public String mBody = null;
    public String mMethod = "GET";
    public String mContentType = "application/json; charset=UTF-8";
    /**
     * Stays 0 unless timeout() is called.
     */
    public int mTimeOutMilliseconds = 0;
    public String mAcceptEncoding;
    public String headerInfo;
    public EventHeaderInfo eventHeaderInfo;
    /**
     * Null until setResult stores a parsed result.
     */
    public JSONObject result = null;
    public long dnsStartTime;
    /**
     * Set separately through setDnsDuration, unlike dnsStartTime, which the builder sets.
     */
    public long dnsDuration;

    public static SeRequest create() {
        return new SeRequest();
    }

    public SeRequest addEventHeaderInfo(EventHeaderInfo eventHeaderInfo){
        this.eventHeaderInfo = eventHeaderInfo;
        return this;
    }

    public SeRequest addHeader(String headerInfo){
        this.headerInfo = headerInfo;
        return this;
    }

    public SeRequest url(String url) {
        mUrl = url;
        return this;
    }

    public SeRequest contentType(String contentType) {
        this.mContentType = contentType;
        return this;
    }

    public SeRequest get() {
        mMethod = "GET";
        return this;
    }

    /**
     * Sets the method and the body together; a later get() switches the method back but leaves
     * mBody in place.
     */
    public SeRequest post(String body) {
        mMethod = "POST";
        mBody = body;
        return this;
    }

    public SeRequest headerAcceptEncoding(String encoding) {
        mAcceptEncoding = encoding;
        return this;
    }

    public SeRequest dnsStartTime(long dnsStartTime) {
        this.dnsStartTime = dnsStartTime;
        return this;
    }


    /**
     * Negative values throw IllegalArgumentException, while 0 is accepted and stored.
     */
    public SeRequest timeout(int milliseconds) {
        if (milliseconds < 0) {
            throw new IllegalArgumentException("The http timeout must be > 0");
        } else {
            this.mTimeOutMilliseconds = milliseconds;
            return this;
        }
    }

    public String getUrl() {
        return mUrl;
    }

    public String getMethod() {
        return mMethod;
    }

    public String getBody() {
        return mBody;
    }

    public String getAcceptEncoding() {
        return mAcceptEncoding;
    }

    public int getTimeOutMilliseconds() {
        return mTimeOutMilliseconds;
    }

    public String getContentType() {
        return mContentType;
    }

    public String getHeaderInfo() {
        return headerInfo;
    }

    public EventHeaderInfo getEventHeaderInfo(){
        return eventHeaderInfo;
    }

    public JSONObject getResult() {
        return result;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }

    public long getDnsStartTime() {
        return dnsStartTime;
    }

    public long getDnsDuration() {
        return dnsDuration;
    }

    public void setDnsDuration(long dnsDuration) {
        this.dnsDuration = dnsDuration;
    }


}
