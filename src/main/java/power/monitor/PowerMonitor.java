package power.monitor;

public class PowerMonitor {
	/**
	 * reference Power Manager Messages on msdn
	 */
	// 4 - Power Mgmt. Event: System requesting to suspend.
	public static final int PBT_APMSUSPEND               = 0x00000004;
	// 7 - Power Mgmt. Event: Resuming from suspend - user present.
	public static final int PBT_APMRESUMESUSPEND         = 0x00000007;
	// 9 - Power Mgmt. Event: Battery power low.
	public static final int PBT_APMBATTERYLOW            = 0x00000009;
	// 10 - Power Mgmt. Event: Powerstatus changed.
	public static final int PBT_APMPOWERSTATUSCHANGE     = 0x0000000A;

	/**
	 * reference SYSTEM_POWER_STATUS in WINBASE.H
	 */
	// battery states
	// AC power status
	public static final short AC_LINE_STATUS_OFFLINE = 0;
	public static final short AC_LINE_STATUS_ONLINE = 1;
	/**
	 * Stored in a short so 255 stays positive instead of wrapping to -1 as it would in a byte.
	 */
	public static final short AC_LINE_STATUS_UNKNOWN_STATUS = 255;
	// battery charge status
	public static final short BATTERY_FLAG_HIGH = 1;
	public static final short BATTERY_FLAG_LOW = 2; // Less than 33 percent
	public static final short BATTERY_FLAG_CRITICAL = 4; // Less than 5 percent
	public static final short BATTERY_FLAG_CHARGING = 8;
	public static final short BATTERY_FLAG_NO_SYSTEM_BATTERY = 128;
	/**
	 * 255 has every flag bit set, so compare for equality before testing single bits like
	 * CHARGING.
	 */
	public static final short BATTERY_FLAG_UNKNONW_STATUS = 255; // unknown status

	// AC power status
	private short acLineStatus;
	// battery flag
	private short batteryFlag;
	// battery life percent
	private short batteryLifePercent;
	// Reserved; set to zero
	private short reserved1;
	// The number of seconds of battery life remaining, or 0xFFFFFFFF if remaining seconds are unknown
	private int batteryLifeTime;
	// The number of seconds of battery life when at full charge, or 0xFFFFFFFF if full lifetime is unknown
	private int batteryFullLifeTime;

	private PowerStateListener listener;

	public PowerMonitor(PowerStateListener listener){
		this.listener = listener;
	}

	/**
	 * Forwards the event code unchanged; a null listener given to the constructor surfaces here as
	 * a NullPointerException.
	 */
	public void firePowerStateChange(int windowsType){
		listener.powerStateChange(windowsType);
	}

	/**
	 * The returned handle is the one to pass back to destroy.
	 */
	public native long create();
	public native void destroy(long handle);

	public native void getSystemPowerStatus();

	protected void setAcLineStatus(short stat){
		acLineStatus = stat;
	}
	public short getAcLineStatus(){
		return acLineStatus;
	}

	protected void setBatteryFlag(short flag){
		batteryFlag = flag;
	}
	public short getBatteryFlag(){
		return batteryFlag;
	}

	protected void setBatteryLifePercent(short lifePercent){
		batteryLifePercent = lifePercent;
	}
	public short getBatteryLifePercent(){
		return batteryLifePercent;
	}

	protected void setReserved1(short reserved){
		reserved1 = reserved;
	}
	public short getReserved1(){
		return reserved1;
	}

	protected void setBatteryLifeTime(int lifeTime){
		batteryLifeTime = lifeTime;
	}
	/**
	 * The unknown marker 0xFFFFFFFF reads as -1 in a Java int.
	 */
	public int getBatteryLifeTime(){
		return batteryLifeTime;
	}

	protected void setBatteryFullLifeTime(int fullLifeTime){
		batteryFullLifeTime = fullLifeTime;
	}
	public int getBatteryFullLifeTime(){
		return batteryFullLifeTime;
	}

	static {
		// Runs on class load, before any native method can be called; if the library is missing,
		// class initialization fails with UnsatisfiedLinkError.
		System.loadLibrary("PowerStateDetector");
	}

}
