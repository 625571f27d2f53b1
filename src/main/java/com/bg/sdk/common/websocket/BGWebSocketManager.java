/*
 * Keeps at most one push socket for the logged-in user. connect builds the address from the socket
 * base plus the session's tx_id and token and replaces any earlier socket. It then reposts each
 * text frame to the main handler before giving it to the single registered SocketListener.
 * BGLoginManager calls connect after a login, and BGLoginAdapter calls close on logout.
 */
package com.bg.sdk.common.websocket;

import android.net.Uri;
import android.text.TextUtils;

import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.http.BGUrl;
import com.bg.sdk.common.websocket.source.WebSocket;
import com.bg.sdk.login.BGLoginInfo;

import java.net.URI;

/**
 * 登录后连接 BGUrl.BG_URL_SOCKET，下发的文本消息在主线程交给监听
 */
public class BGWebSocketManager {
    private static BGWebSocketManager instance;
    private SocketListener socketListener;
    private WebSocket webSocket;

    public interface SocketListener {
        void onTextMessage(WebSocket webSocket, String text);
    }

    public static BGWebSocketManager getInstance() {
        if (null == instance) {
            instance = new BGWebSocketManager();
        }
        return instance;
    }

    public void setSocketlistener(SocketListener listener) {
        socketListener = listener;
    }

    public void connect() {
        BGLoginInfo info = BGSession.getLoginInfo();
        // Without a socket address or a login this returns silently, and the caller gets no error.
        if (TextUtils.isEmpty(BGUrl.BG_URL_SOCKET) || info == null) {
            return;
        }
        // Closing first keeps one live socket, so a repeat login does not leave an old connection
        // still delivering messages.
        close();
        // Uri.Builder encodes tx_id and token and appends them after any query the base address
        // already has.
        String url = Uri.parse(BGUrl.BG_URL_SOCKET).buildUpon()
                .appendQueryParameter("tx_id", info.getUserId())
                .appendQueryParameter("token", info.getAuthorizeCode()).build().toString();
        webSocket = new WebSocket(URI.create(url)) {
            @Override
            public void onMessage(final String text) {
                // Inside onMessage, this is the anonymous socket; it is captured so the listener
                // learns which socket delivered the text.
                final WebSocket socket = this;
                // The client calls onMessage on its own reading thread, so posting moves listener
                // code onto the main thread.
                BGSession.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the message is delivered, so setting or
                        // clearing it after connect still takes effect.
                        if (socketListener != null) {
                            socketListener.onTextMessage(socket, text);
                        }
                    }
                });
            }
        };
        // connect returns at once, and the handshake runs on the client library's background
        // thread.
        webSocket.connect();
    }

    public void close() {
        if (webSocket != null) {
            webSocket.close();
            webSocket = null;
        }
    }
}
