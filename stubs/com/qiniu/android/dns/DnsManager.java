// Stand-in for HappyDNS's DnsManager (com.qiniu:happy-dns, not served): asks its resolvers in turn.
package com.qiniu.android.dns;

import java.io.IOException;

public final class DnsManager {
    private final IResolver[] resolvers;

    public DnsManager(NetworkInfo network, IResolver[] resolvers) {
        this.resolvers = resolvers;
    }

    /** The first non-empty answer of the resolvers; the last failure if none answers. */
    public String[] query(String host) throws IOException {
        IOException failure = null;
        for (IResolver resolver : resolvers) {
            try {
                String[] answer = resolver.resolve(host);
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
