// Stand-in for the HappyDNS resolver interface (com.qiniu:happy-dns, not served) that e/o/dns/DnsResolver uses.
package com.qiniu.android.dns;

import java.io.IOException;

public interface IResolver {
    /** The IPv4 addresses the resolver finds for host, as text. */
    String[] resolve(String host) throws IOException;
}
