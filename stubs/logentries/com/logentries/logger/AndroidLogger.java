package com.logentries.logger;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement for the Logentries Android log client (com.logentries:logentries-android, which no
 * package registry serves); it is not that library. Only the two members that the plugin calls
 * are here. Each logged line is posted, with the log token, to a log collector over HTTPS:
 * POST https://host:port/logs/{token}, one line a request, in the order logged and off the
 * caller's thread. The collector is the stand-in server's unless the system properties
 * "logentries.host" and "logentries.port" name another (defaults: localhost and the stand-in's
 * port, "standin.port" or 18443).
 */
public class AndroidLogger {

    private final URL collector;
    private final ExecutorService sender = Executors.newSingleThreadExecutor(runnable -> {
        final Thread thread = new Thread(runnable, "log sender");
        thread.setDaemon(true);
        return thread;
    });

    private AndroidLogger(final URL collector) {
        this.collector = collector;
    }

    /**
     * A logger that sends its lines under the given token. The plugin passes false, null and 0
     * for the client's transport options; this replacement has one transport, so it reads none
     * of them.
     *
     * @throws IOException When the collector's address can't be made from the settings.
     */
    public static AndroidLogger createInstance(final Context context, final boolean option1,
                                               final boolean option2, final boolean option3,
                                               final String relayHost, final int relayPort,
                                               final String token, final boolean option4)
            throws IOException {
        final String host = System.getProperty("logentries.host", "localhost");
        final int port = Integer.getInteger("logentries.port", Integer.getInteger("standin.port", 18443));
        return new AndroidLogger(new URL("https", host, port, "/logs/" + token));
    }

    /**
     * Queues the line for sending and returns. A line that the collector can't be reached for, or
     * refuses, is dropped.
     */
    public void log(final String message) {
        sender.execute(() -> {
            try {
                final HttpURLConnection connection = (HttpURLConnection) collector.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(message.getBytes(StandardCharsets.UTF_8));
                }
                connection.getResponseCode();
                connection.disconnect();
            } catch (IOException e) {
                // Dropped, as the doc above says.
            }
        });
    }
}
