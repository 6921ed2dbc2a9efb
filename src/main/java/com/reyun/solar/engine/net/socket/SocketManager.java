/*
 * Sends one length-prefixed UTF-8 message over a new TCP connection and reads one length-prefixed
 * reply, on a shared cached thread pool so the caller does not block. The single instance comes
 * from a holder class that is loaded on first use. Each send connects, writes, reads, closes the
 * socket, then reports success or failure to the listener.
 */
package com.reyun.solar.engine.net.socket;

import com.reyun.solar.engine.utils.Objects;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends one envelope per connection: a frame is a 4-byte big-endian length and that many UTF-8
 * bytes; one frame goes out, one frame comes back. Runs on its own threads and reports through
 * the listener.
 */
public final class SocketManager {

    /**
     * A cached pool makes threads as needed and reuses idle ones, so concurrent sends do not wait
     * for each other.
     */
    public final ExecutorService executorService = Executors.newCachedThreadPool();

    private SocketManager() {
    }

    public static final class ClassHolder {
        public static final SocketManager INSTANCE = new SocketManager();
    }

    public static SocketManager getInstance() {
        return ClassHolder.INSTANCE;
    }

    /**
     * timeoutMs bounds both the connect and each blocking read; for example 5000 gives up after
     * five seconds without progress on either.
     */
    public void send(String host, int port, int timeoutMs, String envelope, boolean reserved, IListener listener) {
        executorService.execute(() -> {
            Response response;
            try (Socket socket = new Socket()) {
                // The empty check sits inside the try, so an empty envelope reaches the listener
                // as error -1 instead of escaping the pool thread.
                if (Objects.isEmpty(envelope)) {
                    throw new IllegalArgumentException("envelope is empty");
                }
                socket.connect(new InetSocketAddress(host, port), timeoutMs);
                socket.setSoTimeout(timeoutMs);
                byte[] data = envelope.getBytes(StandardCharsets.UTF_8);
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                // The header is the byte count, not the character count, as four big-endian bytes:
                // "hé" has 2 characters but 3 UTF-8 bytes, so 3 is written.
                out.writeInt(data.length);
                out.write(data);
                out.flush();
                DataInputStream in = new DataInputStream(socket.getInputStream());
                // readFully then blocks until exactly that many bytes arrive, and throws if the
                // stream ends first or the read timeout passes.
                byte[] reply = new byte[in.readInt()];
                in.readFully(reply);
                response = new Response(new String(reply, StandardCharsets.UTF_8));
            } catch (Exception e) {
                if (Objects.isNotNull(listener)) {
                    // A timeout on connect or read maps to 504, any other exception to -1, and the
                    // exception text is passed as the response.
                    listener.onError(new CommonError(e instanceof SocketTimeoutException ? 504 : -1, e.toString()));
                }
                return;
            }
            // Success is reported only after try-with-resources has closed the socket.
            if (Objects.isNotNull(listener)) {
                listener.onSuccess(response);
            }
        });
    }
}
