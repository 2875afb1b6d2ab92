/*
 * Ways a POST body can be encoded: JSON, URL-encoded form or form data.
 */
package prof.wang.e.o.request;

public enum PostBodyType {
    POST_JSON_TYPE,
    POST_URL_ENCODE_FORM_TYPE,
    POST_URL_FORM_DATA
}
