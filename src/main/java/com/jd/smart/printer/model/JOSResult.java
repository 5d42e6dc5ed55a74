package com.jd.smart.printer.model;

/**
 * The JD sign-in's token answer, read by Gson from its JSON: the access token for the JD cloud and
 * the nickname of the account that signed in.
 */
public class JOSResult {

	private String access_token;
	private String user_nick;

	public String getAccess_token() {
		return access_token;
	}

	public String getUser_nick() {
		return user_nick;
	}
}
