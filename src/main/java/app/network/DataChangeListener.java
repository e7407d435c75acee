/*
 * The callback carries no data, so the listener must query the list again itself.
 */
package app.network;

/** Told by a list's adapter that it changed the data, so the screen reloads the list. */
public interface DataChangeListener {
    void onDataChanged();
}
