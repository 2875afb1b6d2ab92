// Stand-in for HappyDNS's network description (com.qiniu:happy-dns, not served); normal is the ordinary network.
package com.qiniu.android.dns;

public final class NetworkInfo {
    public static final NetworkInfo normal = new NetworkInfo();

    private NetworkInfo() {
    }
}
