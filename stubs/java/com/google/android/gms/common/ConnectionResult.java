// Stands in for Google Play services' ConnectionResult: the Play services app cannot run here and the
// stand-in client never fails to connect, so no result is ever made; the app only names the type.
package com.google.android.gms.common;

public final class ConnectionResult {
    private ConnectionResult() {}
}
