/*
 * Lists the server environments. Each one pairs a host:port authority, which UriBuilder reads
 * through ServerConfiguration.SERVER, with an analytics key string.
 */
package com.lanvora.signaltracker.network;

public enum ServerType {
  PRODUCTION("tracker-server.example:8000", "ANALYTICS_API_KEY_PRODUCTION"),
  STAGING("203.0.113.37:8000", "ANALYTICS_API_KEY_TEST"),
  DEVELOPMENT("192.168.2.144:8000", "ANALYTICS_API_KEY_TEST"),
  LOCAL_STAGING("192.168.2.55:8000", "ANALYTICS_API_KEY_TEST");

  private final String serverAuthority;
  private final String analyticsApiKey;

  ServerType(String serverAuthority, String analyticsApiKey) {
    this.serverAuthority = serverAuthority;
    this.analyticsApiKey = analyticsApiKey;
  }

  /**
   * Returned without a scheme or path; UriBuilder sets it as the encoded authority.
   */
  public String getServerAuthority() {
    return serverAuthority;
  }

  public String getAnalyticsApiKey() {
    return analyticsApiKey;
  }
}
