/*
 * The HTTP verbs a request can use.
 */
package prof.wang.e.o.request;

public enum HttpMethod {
    POST, GET, PUT, DELETE, HEAD, PATCH
}
