/*
 * Tests PowerMonitor through files named by POWER_STATUS and POWER_EVENTS: one writes a status
 * line and checks the parsed fields, the other appends an event and waits for the callback.
 */
package power.monitor;

import static org.junit.Assert.*;

import java.io.FileWriter;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.Test;

public class PowerMonitorTest {
	@Test
	public void readsStatus() throws Exception {
		PowerMonitor monitor = new PowerMonitor(null);
		new FileWriter(System.getenv("POWER_STATUS")).append("255 8 97 1 4294967295 7200").close();
		monitor.getSystemPowerStatus();
		// 4294967295 is all 32 bits set, so it is expected back as int -1.
		assertArrayEquals(new int[] {255, 8, 97, 1, -1, 7200}, new int[] {monitor.getAcLineStatus(), monitor.getBatteryFlag(),
			monitor.getBatteryLifePercent(), monitor.getReserved1(), monitor.getBatteryLifeTime(), monitor.getBatteryFullLifeTime()});
	}

	@Test(timeout = 5000)
	public void hearsBroadcast() throws Exception {
		LinkedBlockingQueue<Integer> heard = new LinkedBlockingQueue<Integer>();
		PowerMonitor monitor = new PowerMonitor(heard::add);
		long handle = monitor.create();
		new FileWriter(System.getenv("POWER_EVENTS"), true).append("4 ").close();
		// take() blocks until the callback fires, and the test timeout bounds that wait.
		assertEquals(PowerMonitor.PBT_APMSUSPEND, (int) heard.take());
		monitor.destroy(handle);
	}
}
