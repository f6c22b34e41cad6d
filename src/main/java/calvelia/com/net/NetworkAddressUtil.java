/*
 * Returns the first non-loopback IPv4 address found while walking every network interface in
 * enumeration order. It returns an empty string when none exists or the lookup throws.
 */
package calvelia.com.net;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 获取ip地址
 * 
 */
public final class NetworkAddressUtil {
	public static NetworkAddressUtil instance;

	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// IPv6 addresses are skipped, so an IPv6-only device yields an empty string.
					if (!inetAddress.isLoopbackAddress()
							&& (inetAddress instanceof Inet4Address)) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (Exception ex) {
		}
		return "";
	}
}
