/* Stand-in for xUtils 2's HttpException (see HttpUtils): an error status or an I/O failure. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }
}
