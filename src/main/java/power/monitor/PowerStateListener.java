/*
 * Callback interface that PowerMonitor.firePowerStateChange calls on its single registered
 * listener.
 */
package power.monitor;

public interface PowerStateListener {
	/**
	 * Receives the int passed to firePowerStateChange, unchanged.
	 */
	public void powerStateChange(int pattern);
}
