// Stand-in: the obfuscated name of HappyDNS's DnsManager: asks its resolvers in turn.
package d.h.a.a;

import java.io.IOException;

public final class b_2 {
    private final d_2[] resolvers;

    public b_2(g_2 network, d_2[] resolvers) {
        this.resolvers = resolvers;
    }

    /** The first non-empty answer of the resolvers; the last failure if none answers. */
    public String[] a(String host) throws IOException {
        IOException failure = null;
        for (d_2 resolver : resolvers) {
            try {
                String[] answer = resolver.a(host);
                if (answer != null && answer.length > 0) {
                    return answer;
                }
            } catch (IOException e) {
                failure = e;
            }
        }
        if (failure != null) {
            throw failure;
        }
        return new String[0];
    }
}
