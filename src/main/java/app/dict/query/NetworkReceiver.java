/*
 * Turns connectivity broadcasts into calls on a NetworkStateListener: true when the network info
 * extra reports CONNECTED, and false when the no-connectivity flag is set.
 */
package app.dict.query;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.network.NetworkStateListener;

public class NetworkReceiver extends BroadcastReceiver {

    public NetworkStateListener callback;

    public NetworkReceiver(NetworkStateListener callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras() != null) {
            NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Other states, such as connecting, or disconnected without the flag, lead to no call.
            if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
                callback.onConnectionChanged(true);
            }
        }
        // The two checks are independent, so one broadcast can lead to both calls, with true
        // first.
        if (intent.getExtras().getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
            callback.onConnectionChanged(false);
        }
    }
}
