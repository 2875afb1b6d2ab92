/*
 * The API version segment that is inserted into request URLs.
 */
package prof.wang.e.o.request;

public enum ApiVersion {
    V1("v1"), V2("v2"), V3("v3");

    private final String path;

    ApiVersion(String p) {
        path = p;
    }

    public final String buildUrl(String apiHost, String url) {
        // Adds no slash handling: host "h", url "/user" and V2 give "h/v2/user".
        return apiHost + "/" + path + url;
    }
}
