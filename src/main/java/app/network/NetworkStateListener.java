/*
 * Carries the new connection state; MainActivity shows a toast only when the connection is lost.
 */
package app.network;

/** Told by NetworkReceiver whether the device is connected. */
public interface NetworkStateListener {
    void onConnectionChanged(boolean connected);
}
