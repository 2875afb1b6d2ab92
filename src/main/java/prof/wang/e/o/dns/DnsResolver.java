/*
 * Resolves host names for OkHttp through a DnsManager aimed at one fixed server address, and
 * returns the answers as InetAddress lists. The address is parsed once in the constructor. lookup
 * then queries that manager and turns each returned string into addresses, falling back to the
 * system resolver when no answer comes.
 */
package prof.wang.e.o.dns;

import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.local.Resolver;

import okhttp3.Dns;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DnsResolver implements Dns {

    private DnsManager dohResolver;

    public DnsResolver(String ipAddress) {
        try {
            // If the address cannot be resolved, the field stays null and every later lookup goes
            // straight to the system resolver.
            dohResolver = new DnsManager(NetworkInfo.normal, new IResolver[]{new Resolver(InetAddress.getByName(ipAddress))});
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    // Falls back to the system resolver when the custom one is missing, fails or returns nothing.
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (dohResolver == null) {
            return Dns.SYSTEM.lookup(hostname);
        }
        try {
            String[] results = dohResolver.query(hostname);
            if (results != null && results.length != 0) {
                List<InetAddress> addressList = new ArrayList<>();
                for (String i : results) {
                    addressList.addAll(Arrays.asList(InetAddress.getAllByName(i)));
                }

                return addressList;
            } else {
                return Dns.SYSTEM.lookup(hostname);
            }
        } catch (IOException e) {
            // Catches query failures and also an UnknownHostException from getAllByName, because
            // that exception is an IOException.
            e.printStackTrace();
        }
        return Dns.SYSTEM.lookup(hostname);
    }
}
