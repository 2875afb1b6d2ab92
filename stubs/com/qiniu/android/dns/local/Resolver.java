// Stand-in for HappyDNS's local resolver (com.qiniu:happy-dns, not served) that asks one DNS server over UDP for A records.
package com.qiniu.android.dns.local;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import com.qiniu.android.dns.IResolver;

public final class Resolver implements IResolver {
    private final InetAddress server;

    public Resolver(InetAddress server) {
        this.server = server;
    }

    /**
     * Only A-record addresses come back, as bare text with TTLs and other records dropped; the
     * library's resolver takes a domain and network info and returns Record objects that keep each
     * record's type and TTL.
     */
    @Override
    public String[] resolve(String host) throws IOException {
        int id = ThreadLocalRandom.current().nextInt(0x10000);
        ByteArrayOutputStream query = new ByteArrayOutputStream();
        query.write(new byte[]{(byte) (id >> 8), (byte) id, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0});
        for (String label : host.split("\\.")) {
            byte[] bytes = label.getBytes("US-ASCII");
            query.write(bytes.length);
            query.write(bytes);
        }
        query.write(new byte[]{0, 0, 1, 0, 1});
        byte[] request = query.toByteArray();
        byte[] response = new byte[512];
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(5000);
            socket.send(new DatagramPacket(request, request.length, server, 53));
            DatagramPacket packet = new DatagramPacket(response, response.length);
            socket.receive(packet);
        }
        if (((response[0] & 0xff) << 8 | (response[1] & 0xff)) != id) {
            throw new IOException("DNS answer for another query");
        }
        int answers = (response[6] & 0xff) << 8 | (response[7] & 0xff);
        int pos = skipName(response, 12) + 4;
        List<String> addresses = new ArrayList<>();
        for (int i = 0; i < answers; i++) {
            pos = skipName(response, pos);
            int type = (response[pos] & 0xff) << 8 | (response[pos + 1] & 0xff);
            int length = (response[pos + 8] & 0xff) << 8 | (response[pos + 9] & 0xff);
            pos += 10;
            if (type == 1 && length == 4) {
                addresses.add((response[pos] & 0xff) + "." + (response[pos + 1] & 0xff) + "."
                        + (response[pos + 2] & 0xff) + "." + (response[pos + 3] & 0xff));
            }
            pos += length;
        }
        return addresses.toArray(new String[0]);
    }

    private static int skipName(byte[] message, int pos) {
        while (message[pos] != 0) {
            if ((message[pos] & 0xc0) == 0xc0) {
                return pos + 2;
            }
            pos += (message[pos] & 0xff) + 1;
        }
        return pos + 1;
    }
}
