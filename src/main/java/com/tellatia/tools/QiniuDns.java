package com.tellatia.tools;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * The image client's resolver. Qiniu's HTTP DNS is not part of the build, so host names are
 * resolved by the system resolver.
 */
public class QiniuDns implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }
}
