/*
 * Wraps an Ice application whose run copies communicator properties into stored initialization
 * data; getIceProxy then starts a fresh communicator from that data to resolve a property-named
 * proxy.
 */
package com.jd.common.util.ice;

import Ice.Application;
import Ice.Communicator;
import Ice.InitializationData;
import Ice.ObjectPrx;
import Ice.Util;

public class IceGridClient extends Application {
	private InitializationData initdata;

	public IceGridClient() {
		initdata = new InitializationData();
	}
	public int run(String[] strings) {
		initdata.properties = communicator().getProperties();
		return 0;
	}

	public ObjectPrx getIceProxy(String proxyName) {
		
		Communicator ic = Util.initialize( initdata);
		return ic.propertyToProxy(proxyName);
	}
}
