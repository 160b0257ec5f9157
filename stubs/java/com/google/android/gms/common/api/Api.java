// Stands in for Google Play services' Api: the token of an API (location, activity recognition)
// that a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {
    public Api() {}
}
