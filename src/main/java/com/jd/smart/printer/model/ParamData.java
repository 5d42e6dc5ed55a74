package com.jd.smart.printer.model;

/**
 * One device record sent to the JD cloud (written out by Gson): what is asked, and the printer
 * taken from its QR code.
 */
public class ParamData {

	/**
	 * What the cloud is asked to do, e.g. "josbindDevice".
	 */
	private String type;
	/**
	 * The printer's MAC address, which names it in the cloud.
	 */
	private String feed_id;
	/**
	 * The printer's machine name.
	 */
	private String device_id;
	/**
	 * The name shown for the printer.
	 */
	private String device_name;
	/**
	 * The printer's device key.
	 */
	private String device_key;

	public ParamData(String type, String feed_id, String device_id, String device_name, String device_key) {
		this.type = type;
		this.feed_id = feed_id;
		this.device_id = device_id;
		this.device_name = device_name;
		this.device_key = device_key;
	}

	public String getFeed_id() {
		return feed_id;
	}

	public String getDevice_id() {
		return device_id;
	}
}
