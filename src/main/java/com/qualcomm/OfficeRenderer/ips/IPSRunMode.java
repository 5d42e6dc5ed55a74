/*
 * Defines the run-mode codes 0 to 6, with Count as 7. The current mode is kept in a static field,
 * so calling set on any instance changes what get returns on every instance.
 */
package com.qualcomm.OfficeRenderer.ips;

public  class IPSRunMode{
	protected static int value;
	public static final int Ready = 0;
	public static final int Running = 1;
	public static final int Complete = 2;
	public static final int DoScanComplete = 3;
	public static final int JobCancelComplete = 4;
	public static final int ErrorOut = 5;
	public static final int IncompatibleInputOutputConfiguration = 6;
	public static final int Count = 7;

	public void set(int runMode){
		IPSRunMode.value = runMode;
	}

	public int get(){
		return value;
	}

}
