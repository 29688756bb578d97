/*
 * A background thread that looks for hosts on the local subnet. It pings each of 256 addresses
 * counted up from the network base, in batches of eight short-lived threads, then waits and reads
 * the kernel ARP table. It reports every newly seen IP to the parent Handler, along with progress.
 * mDhcpInfo must be assigned before start; cancel stops the sweep after the current batch, and a
 * final progress of 256 is sent after a pause either way.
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
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;

class WifiNeighbor extends Thread {

	static final String TAG = "WifiNeighbor";
	
	DhcpInfo mDhcpInfo;
	Handler mParentHandler;
	int mProgress;
	
	HashMap<String, String> mMap = new HashMap<String, String>();
	volatile boolean mIsRunning = false;

	final int TIMEOUT = 1500;
	
	WifiNeighbor(Handler parentHandler) {
		mParentHandler = parentHandler;
	}
	
	@Override
	public void run() {
		Log.i(TAG, "Thread starting");
		mMap.clear();
		mProgress = 0;
		
		// Network base address. The gateway, DHCP server and own address are skipped below but
		// still counted in mProgress.
		int ip = mDhcpInfo.gateway & mDhcpInfo.netmask;
		
		// After 256 steps, the repeated addition wraps through int overflow back to the base
		// address.
		while (mIsRunning && mProgress < 256) {
			for (int c = 0; c < 8; c++) {
				mProgress++;
				// DhcpInfo addresses are little-endian, so this advances the last octet
				ip += (1 << 24);
				if (ip == mDhcpInfo.gateway || ip == mDhcpInfo.serverAddress || ip == mDhcpInfo.ipAddress)
					continue;
				
				String h = Formatter.formatIpAddress(ip);
				new Ping(h).start();
			}
			// Waiting half the ping timeout gives the batch time to fill the ARP table before it
			// is read.
			SystemClock.sleep(TIMEOUT >> 1);
			collectARP();
			mParentHandler.obtainMessage(20, mProgress, 0)
				.sendToTarget();
		}
		
		mIsRunning = false;
		Log.i(TAG, "Thread terminating");
		SystemClock.sleep(TIMEOUT);
		mParentHandler.obtainMessage(20, 256, 0)
			.sendToTarget();
	}
	
	@Override
	public synchronized void start() {
		mIsRunning = true;
		super.start();
	}
	
	public void cancel() {
		mIsRunning = false;
	}
	
	class Ping extends Thread {
		String ip;
		
		Ping(String _ip) {
			ip = _ip;
		}
		
		@Override
		public void run() {
			ping(ip);
		}
	}
	
	private void ping(String ip) {
		try {
			InetAddress inet = InetAddress.getByName(ip);
			// The reachability result is ignored; hosts are found by reading the ARP table
			// instead.
			inet.isReachable(TIMEOUT);
		} catch (UnknownHostException e) {
		} catch (IOException e) {
		} catch (IllegalArgumentException e) {
		}
	}
	
	private void collectARP() {
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader("/proc/net/arp"));
			String l;
			while ((l = br.readLine()) != null) {
				// Columns are IP, HW type, Flags and HW address. The header line yields "type" at
				// index 3 and fails the MAC pattern.
				String[] splitted = l.split(" +");
				if ((splitted != null) && (splitted.length>= 4)) {
					String ip = splitted[0];
					String mac = splitted[3];
					// Entries with an all-zero MAC are skipped.
					if (mac.compareTo("00:00:00:00:00:00") == 0)
						continue;
					if (!mac.matches("..:..:..:..:..:..")) {
						continue;
					}
					// Each IP is reported only once per run, because run clears mMap first.
					if (!mMap.containsKey(ip)) {
						mMap.put(ip, mac);
						mParentHandler.obtainMessage(20, ip).sendToTarget();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try { br.close(); } catch (IOException e) { e.printStackTrace(); }
			}
		}
	}
}
