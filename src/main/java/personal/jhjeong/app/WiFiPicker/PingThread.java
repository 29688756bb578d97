/*
 * Background thread that sends one reachability probe to a host name or address with a 1500 ms
 * timeout; the result is discarded, and lookup, I/O and argument errors are swallowed, so run()
 * always ends quietly.
 */
package personal.jhjeong.app.WiFiPicker;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

final class PingThread extends Thread
{
    final NeighborScanner scanner;
    String host;

    PingThread(NeighborScanner scanner, String host)
    {
        super();
        this.scanner = scanner;
        this.host = host;
    }

    public final void run()
    {
        try
        {
            InetAddress.getByName(host).isReachable(1500);
        }
        catch (UnknownHostException e) {}
        catch (IOException e) {}
        catch (IllegalArgumentException e) {}
    }
}
