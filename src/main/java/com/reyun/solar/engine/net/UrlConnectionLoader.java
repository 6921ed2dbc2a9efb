/*
 * Sends a single SeRequest over HttpURLConnection and turns the reply into an SeResponse. syncLoad
 * opens the connection through openConnection. openConnection records DNS timing on the request,
 * installs a hostname verifier for HTTPS, and sets the timeouts, method and headers. For a
 * non-empty POST it also writes the body through write2Body. syncLoad then reads the status and
 * body, unzipping gzip replies in getBytesByInputStream. asyncLoad runs syncLoad on the shared
 * SeExecutorService and passes either the response or a failure built from the thrown exception to
 * HttpUtils, together with the caller's callback. mRequest is read at every step, so it must be
 * fully built before loading starts.
 */
package com.reyun.solar.engine.net;

import android.text.TextUtils;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.store.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class UrlConnectionLoader implements IHttpLoader {
    public static final String TAG = "SolarEngineSDK.UrlConnectionLoader";

    public UrlConnectionLoader(SeRequest request) {
        this.mRequest = request;
    }

    public SeRequest mRequest;

    /**
     * Copies each non-empty field of eventHeaderInfo into its own request header (_appkey,
     * _lib_version, _sdk_type, _sub_lib_version); an empty field sends no header, and a null
     * connection or info sends none at all. It must run before the output stream is opened,
     * because headers cannot be added after that.
     */
    private void addEventHeaderInfo(URLConnection urlConnection, EventHeaderInfo eventHeaderInfo) {
        if (Objects.isNull(urlConnection) || Objects.isNull(eventHeaderInfo)) {
            return;
        }
        String appKey = eventHeaderInfo.appKey;
        if (Objects.isNotEmpty(appKey)) {
            urlConnection.setRequestProperty("_appkey", appKey);
        }
        String libVersion = eventHeaderInfo.libVersion;
        if (Objects.isNotEmpty(libVersion)) {
            urlConnection.setRequestProperty("_lib_version", libVersion);
        }
        String sdkType = eventHeaderInfo.sdkType;
        if (Objects.isNotEmpty(sdkType)) {
            urlConnection.setRequestProperty("_sdk_type", sdkType);
        }
        String subLibVersion = eventHeaderInfo.subLibVersion;
        if (Objects.isNotEmpty(subLibVersion)) {
            urlConnection.setRequestProperty("_sub_lib_version", subLibVersion);
        }
    }

    /**
     * Reads the whole stream into a byte array through an 8 KB buffer, first wrapping it in
     * GZIPInputStream when isGzip is set. Returns null for a null stream, or after logging when
     * any read or unzip step throws; the finally block closes the streams either way.
     */
    public static byte[] getBytesByInputStream(InputStream is, boolean isGzip) {
        if (is == null) {
            return null;
        }

        byte[] bytes = null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BufferedOutputStream bos = new BufferedOutputStream(baos);
        byte[] buffer = new byte[8 * 1024];
        int count;
        BufferedInputStream bis = null;
        try {
            if (isGzip) {
                bis = new BufferedInputStream(new GZIPInputStream(is));
            } else {
                bis = new BufferedInputStream(is);
            }
            while ((count = bis.read(buffer)) > 0) {
                bos.write(buffer, 0, count);
            }
            // The buffered writer must be flushed before toByteArray, or bytes still held in its
            // buffer would be missing from the result.
            bos.flush();
            bytes = baos.toByteArray();
        } catch (Throwable e) {
            Global.getInstance().getLogger().logError(e);
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                Global.getInstance().getLogger().logError(e);
            }
            // the input stream stays null when opening the gzip stream fails
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    Global.getInstance().getLogger().logError(e);
                }
            }
        }

        return bytes;
    }

    /**
     * Prepares the connection for mRequest without reading the response; the response code is
     * fetched later by syncLoad.
     */
    private HttpURLConnection openConnection() throws IOException {
        String httpUrl = mRequest.getUrl();
        Global.getInstance().getLogger().logError(TAG, "openConnnection -------- httpUrl = " + httpUrl);
        int timeOutMilliseconds = mRequest.getTimeOutMilliseconds();
        URL url = new URL(httpUrl);
        final String host = url.getHost();
        // The DNS duration is derived from the request's stored DNS start time and the URL host,
        // and is saved on the request before the connection is opened.
        long startTs = mRequest.getDnsStartTime();
        long duration = Util.getDnsTime(host, startTs);
        mRequest.setDnsDuration(duration);

        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        if (urlConnection instanceof HttpsURLConnection) {
            // When the handshake supplies no hostname, the verifier falls back to the Host request
            // header and then to the URL host before delegating to the platform default verifier.
            try {
                ((HttpsURLConnection) urlConnection).setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession sslSession) {
                        String host = hostname;
                        if (TextUtils.isEmpty(host)) {
                            host = urlConnection.getRequestProperty("Host");
                            if (host == null) {
                                host = urlConnection.getURL().getHost();
                            }
                        }
                        final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                        return defaultVerifier == null
                                || defaultVerifier.verify(host, sslSession);
                    }
                });
            } catch (Throwable e) {
                // A failure to install the custom verifier is only logged, and the connection
                // continues with whatever verifier it already had.
                Global.getInstance().getLogger().logError(e);
            }
        }
        // The same value bounds both connecting and each read, so a timeout of 5000 allows up to 5
        // s to connect and up to 5 s between reads.
        urlConnection.setConnectTimeout(timeOutMilliseconds);
        urlConnection.setReadTimeout(timeOutMilliseconds);
        urlConnection.setRequestMethod(mRequest.getMethod());
        // Connection: close asks for the socket to be closed after this exchange instead of being
        // kept alive for reuse.
        urlConnection.setRequestProperty("Connection", "close");
        Global.getInstance().getLogger().logDebug(TAG, "set time out " + timeOutMilliseconds + " " + mRequest.getUrl());
        // The body goes last because setRequestMethod and setRequestProperty are rejected once the
        // output stream has been opened.
        write2Body(urlConnection);

        return urlConnection;
    }

    /**
     * Only a POST with a non-empty body gets the content headers, the Sig header, the event header
     * fields and the body. Any other request is left untouched, so these headers are never sent on
     * a GET or an empty POST.
     */
    private void write2Body(URLConnection urlConnection) throws IOException {
        if (!mRequest.getMethod().equals("POST")) {
            return;
        }
        String body = mRequest.getBody();
        if (TextUtils.isEmpty(body)) {
            return;
        }
        urlConnection.setDoOutput(true);
        urlConnection.setRequestProperty("Content-Type", mRequest.getContentType());
        String acceptEncoding = mRequest.getAcceptEncoding();
        if (Objects.isNotEmpty(acceptEncoding)) {
            urlConnection.setRequestProperty("Accept-Encoding", acceptEncoding);
        }
        String headerInfo = mRequest.getHeaderInfo();
        if (Objects.isNotEmpty(headerInfo)) {
            urlConnection.setRequestProperty("Sig", headerInfo);
        }

        //适当参数放到请求头里面
        EventHeaderInfo eventHeaderInfo = mRequest.getEventHeaderInfo();
        addEventHeaderInfo(urlConnection, eventHeaderInfo);

        // Opening the output stream connects the request, so every header above must already be
        // set; the body is sent as UTF-8 bytes.
        OutputStream outputStream = urlConnection.getOutputStream();
        outputStream.write(body.getBytes("UTF-8"));
        outputStream.flush();
        outputStream.close();
    }

    /**
     * Runs syncLoad on SeExecutorService and reports one outcome to callBack through HttpUtils.
     * That outcome is a timeout response for SocketTimeoutException, an IO failure with the server
     * message for SeResponseException, an IO failure with the exception message for any other
     * error, or the async response path on success.
     */
    @Override
    public void asyncLoad(final SeCallBack callBack) {
        SeExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SeResponse response = null;
                try {
                    response = syncLoad();
                } catch (SocketTimeoutException e) {
                    Global.getInstance().getLogger().logError(e);
                    HttpUtils.processResponseFailed(mRequest, SeResponse.createIOFailedWithRequestTimeout(e.getMessage()), callBack);
                    return;
                } catch (IOException e) {
                    Global.getInstance().getLogger().logError(e);
                    // syncLoad throws SeResponseException for HTTP status 300 or higher, and it
                    // carries the error message used here.
                    if (e instanceof SeResponseException) {
                        SeResponseException ex = (SeResponseException) e;
                        HttpUtils.processResponseFailed(mRequest, SeResponse.createIOFailedWithMsg(ex.getErrorMsg()), callBack);
                        return;
                    } else {
                        HttpUtils.processResponseFailed(mRequest, SeResponse.createIOFailedWithMsg(e.getMessage()), callBack);
                        return;
                    }
                } catch (Throwable e) {
                    Global.getInstance().getLogger().logError(e);
                    HttpUtils.processResponseFailed(mRequest, SeResponse.createIOFailedWithMsg(e.getMessage()), callBack);
                    return;
                }
                // Reached only when syncLoad returned without throwing.
                HttpUtils.processResponseAsync(mRequest, response, callBack);
            }
        });
    }

    /**
     * A status of 300 or above disconnects and throws SeResponseException with the code. Otherwise
     * the body is read fully, decoded, and wrapped together with the code and message. For
     * example, a 200 reply with Content-Encoding gzip is unzipped first, and a 204 with no body
     * yields an empty data string.
     */
    @Override
    public SeResponse syncLoad() throws IOException {
        InputStream is;
        HttpURLConnection urlConnection = openConnection();
        {
            final int responseCode = urlConnection.getResponseCode();
            final String responseMessage = urlConnection.getResponseMessage();
            if (responseCode >= 300) {
                urlConnection.disconnect();
                throw new SeResponseException(urlConnection.getResponseMessage(), responseCode, true);
            }
            is = urlConnection.getInputStream();
            final String contentEncoding = urlConnection.getContentEncoding();
            // The header is matched by substring, so values such as "gzip" and "x-gzip" both turn
            // on unzipping.
            final boolean isGzip = contentEncoding != null && contentEncoding.contains("gzip");
            final byte[] respData = getBytesByInputStream(is, isGzip);
            // Stays empty when reading failed (null) or the body had no bytes; otherwise the bytes
            // are decoded with the platform default charset.
            String dataStr = "";
            if (respData != null && respData.length > 0) {
                dataStr = new String(respData);
            }

            urlConnection.disconnect();
            return SeResponse.create(responseCode, responseMessage, dataStr);
        }
    }
}
