/*
 * Outcome kinds of an HTTP request, each tagged with an integer code.
 */
package app.server;

/**
 * ErrorType enumeration
 */
enum ErrorType {
    InternetConnectionError(-3),
    ConnectionTimeOutError(-2),
    CodeError(-1),
    ServerError (0),
    Done(+1);
    private int code;

    ErrorType(int code) {
        this.code = code;
    };
}
