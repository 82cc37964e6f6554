package app.server;

/**
 * How HttpRequestTask sends its parameters: post as a form body, get as a query string.
 */
public enum RequestMethod {
    post,
    get
}
