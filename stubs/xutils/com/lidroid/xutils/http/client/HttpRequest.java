/* Stand-in for xUtils 2's HttpRequest (see HttpUtils). */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
