/*
 * Abstract base over the Java-WebSocket client that only logs open, close and error events;
 * subclasses must supply onMessage for text frames.
 */
package com.bg.sdk.common.websocket.source;

import com.bg.sdk.common.BGLog;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * WebSocket 客户端，文本消息由 BGWebSocketManager 处理
 */
public abstract class WebSocket extends WebSocketClient {

    public WebSocket(URI uri) {
        super(uri);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        BGLog.d("socket open: " + getURI());
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // The remote flag, which tells whether the server closed the link, is not logged.
        BGLog.d("socket close: " + code + " " + reason);
    }

    @Override
    public void onError(Exception e) {
        BGLog.e("socket error: " + e);
    }
}
