// Stand-in for the purchase-status library's StatusListener (no registry here serves it):
// receives whether the user has paid.
package external.status.check.core;

public interface StatusListener {
    void onStatus(boolean paid);
}
