/*
 * Holds the attributes of one printer found by a device search, set and read back through plain
 * accessors. The connect mode decides what getPrinterDeviceIdentifier returns: in network mode (0)
 * it is the separately set identifier, and in any other mode it is the device name.
 */
package com.pt.mobileapp.bean.searchdevicebean;

/**
 * 用于设备搜索打印机后，来保存 打印机属性信息 
 */
public class PrinterDeviceBean {
	private int m_printerDeviceConnectMode = 0; // 0: Net Connection; > 0：the SoftAP Level
	private String m_printerDeviceName = null;	// 如果是Net连接方式，这个为 Printer Name; 如果是SoftAP连接方式，这个为 Printer SSID
	private String m_printerDeviceIdentifier = null; // 用于在界面上必须要唯一的来区分相同名字的打印机
	private String m_printerDeviceIP = null;  //当连接方式为Net，此变量为 Printer IP；当连接方式为SoftAP，此变量为 Printer SSID

	private String m_printerDeviceMac = null;
	/**
	 * Stored independently of m_printerDeviceConnectMode; setting one leaves the other unchanged.
	 */
	private int m_printerSoftAPLevel = 0;
	private int m_printerSoftAPNetWordID = 0;
	/**
	 * Starts true, so a bean whose password flag is never set reports that a password is needed.
	 */
	private boolean m_printerSoftAPNeedPassWord = true;

	public PrinterDeviceBean () {
	}

	// PrinterConnectMode
	public void setPrinterDeviceConnectMode( int CMEnum_PrinterDeviceConnectMode ) {
		m_printerDeviceConnectMode = CMEnum_PrinterDeviceConnectMode;
	}

	public void setPrinterDevicesName( String PrinterDevicesName ) {
		m_printerDeviceName = PrinterDevicesName;
	}

	public void setPrinterDevicesIP( String PrinterDevicesIP ) {
		m_printerDeviceIP = PrinterDevicesIP;
	}

	public void setPrinterDevicesMac( String PrinterDevicesMac ) {
		m_printerDeviceMac = PrinterDevicesMac;
	}

	public void setPrinterSoftAPLevel( int SoftAPLevel ) {
		m_printerSoftAPLevel = SoftAPLevel;
	}

	public void setPrinterSoftAPNetWordID( int SoftAPNetWordID ) {
		m_printerSoftAPNetWordID = SoftAPNetWordID;
	}

	public void setPrinterSoftAPNeedPassWord( boolean SoftAPNeedPassWord ) {
		m_printerSoftAPNeedPassWord = SoftAPNeedPassWord;
	}

	public int getPrinterDeviceConnectMode() {
		return m_printerDeviceConnectMode;
	}

	public String getPrinterDevicesName() {
		return m_printerDeviceName;
	}

	public String getPrinterDevicesIP() {
		return m_printerDeviceIP;
	}

	public String getPrinterDevicesMac() {
		return m_printerDeviceMac;
	}

	public int getPrinterSoftAPLevel () {
		return m_printerSoftAPLevel;
	}

	public int getPrinterSoftAPNetWordID () {
		return m_printerSoftAPNetWordID;
	}
	
	public boolean getPrinterSoftAPNeedPassWord() {
		return m_printerSoftAPNeedPassWord;
	}

	public String getPrinterDeviceIdentifier() {
		// Any nonzero mode returns the name and ignores the stored identifier: with mode 2, name
		// "X" and identifier "X-1", the result is "X". In mode 0 the identifier is returned, and
		// it is null until setPrinterDeviceIdentifier is called.
		if (m_printerDeviceConnectMode != 0) {
			return m_printerDeviceName;
		}
		else {
			return m_printerDeviceIdentifier;
		}
	}

	public void setPrinterDeviceIdentifier( String printerIdentifier ) {
		m_printerDeviceIdentifier = printerIdentifier;
	}
}
