// Stand-in: the obfuscated name of the unserved HappyDNS resolver interface (com.qiniu:happy-dns) that
// e/o/dns/DnsResolver uses.
package d.h.a.a;

import java.io.IOException;

public interface d_2 {
    /** The IPv4 addresses the resolver finds for host, as text. */
    String[] a(String host) throws IOException;
}
