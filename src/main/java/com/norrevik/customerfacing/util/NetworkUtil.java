/*
 * Walks every network interface and collects non-loopback addresses as text.
 */
package com.norrevik.customerfacing.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class NetworkUtil {

	/**
	 * With useIPv4 true, each IPv4 address overwrites the last, so only the final one is returned.
	 * With false, every IPv6 address is appended as "name: ADDR" followed by a newline. Any
	 * exception stops the walk and returns what was gathered, possibly "".
	 */
	public static String getIpAddress(boolean useIPv4) {
		String ips = "";
		try {
			List<NetworkInterface> interfaces = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface interFace : interfaces) {
				List<InetAddress> addrs = Collections.list(interFace
						.getInetAddresses());

				String name = interFace.getDisplayName();

				for (InetAddress addr : addrs) {
					if (!addr.isLoopbackAddress()) {
						String sAddr = addr.getHostAddress();
						// An address is treated as IPv4 when its text has no colon.
						boolean isIPv4 = sAddr.indexOf(':') < 0;

						if (useIPv4) {
							if (isIPv4) {
								ips = sAddr;
							}
						} else {
							if (!isIPv4) {
								int delim = sAddr.indexOf('%'); // drop the IPv6 zone index
								// "fe80::1%wlan0" becomes "fe80::1", then "FE80::1" after
								// toUpperCase below.
								sAddr = delim < 0 ? sAddr : sAddr.substring(0,
										delim);

								ips += name + ": " + sAddr.toUpperCase() + "\n";
							}
						}

					}
				}
			}
		} catch (Exception ex) {
		}
		return ips;
	}
}
