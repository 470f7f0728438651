// Stand-in for Firebase Performance's NetworkRequestMetric (its HTTP method enum).
package com.google.firebase.perf.v1;

public final class NetworkRequestMetric {
    public enum HttpMethod { HTTP_METHOD_UNKNOWN, GET, PUT, POST, DELETE, HEAD, PATCH, OPTIONS, TRACE, CONNECT }
}
