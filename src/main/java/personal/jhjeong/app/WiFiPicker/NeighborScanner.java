/*
 * Background thread that probes every host address in the last octet of the Wi-Fi subnet and
 * reports neighbours found in the kernel ARP table. dhcpInfo must be set before start, because run
 * reads it at once. Each pass starts a PingThread for eight addresses, waits half the interval,
 * then reads /proc/net/arp. It posts message 20 with each newly seen IP, followed by message 20
 * with the running count. Clearing running stops the thread between passes.
 */
package personal.jhjeong.app.WiFiPicker;

import android.net.DhcpInfo;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

final class NeighborScanner extends Thread {
	NeighborScanner(Handler handler) {
		intervalMs = 1500;
		this.handler = handler;
	}

	@Override
	public final synchronized void start() {
		running = true;
		super.start();
	}

	@Override
	public final void run() {
		Log.i("WifiNeighbor", "Thread starting");
		macByIp.clear();
		scanCount = 0;
		int address = dhcpInfo.gateway & dhcpInfo.netmask;
		while (running && scanCount < 256) {
			for (int i = 0; i < 8; ++i) {
				++scanCount;
				address += 256 * 256 * 256;
				if (address != dhcpInfo.gateway
						&& address != dhcpInfo.serverAddress
						&& address != dhcpInfo.ipAddress) {
					String ipAddress = Formatter.formatIpAddress(address);
					new PingThread(this, ipAddress).start();
				}
			}

			// ARPING START
			SystemClock.sleep(intervalMs / 2);

			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader("/proc/net/arp"));
				String fileLine;
				while ((fileLine = br.readLine()) != null) {
					String splitStr[] = fileLine.split(" +");
					if (splitStr != null && splitStr.length >= 4) {
						// Basic sanity checks
						String ip = splitStr[0];
						String mac = splitStr[3];

						// Keeps only rows whose fourth column looks like a MAC address and is not
						// all zeros, and reports each IP once per run.
						if (mac.compareTo("00:00:00:00:00:00") != 0
								&& mac.matches("..:..:..:..:..:..")
								&& !macByIp.containsKey(ip)) {
							macByIp.put(ip, mac);
							handler.obtainMessage(20, ip).sendToTarget();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (br != null)
						br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// ARPING END

			handler.obtainMessage(20, scanCount, 0).sendToTarget();
		}
		running = false;
		Log.i("WifiNeighbor", "Thread terminating");
		SystemClock.sleep(intervalMs);
		// A final count of 256 tells the handler the scan is finished, even when it was stopped
		// early.
		handler.obtainMessage(20, 256, 0).sendToTarget();
	}

	final int intervalMs;
	volatile boolean running = false;
	Handler handler;
	DhcpInfo dhcpInfo;
	int scanCount;
	HashMap<String, String> macByIp = new HashMap<String, String>();
}
