/*
 * Carries one immutable message string announcing that the communication adapter has connected.
 */
package jp.co.brasato.connectedcarapp.eventbus;

/**
 * EventBusにより、通信アダプタ接続を通知する
 */
public class DongleConnectEvent {
    public final String message;

    public DongleConnectEvent(String message) {
        this.message = message;
    }
}
