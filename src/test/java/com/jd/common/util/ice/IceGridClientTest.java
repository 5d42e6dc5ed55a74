/*
 * Starts IceGridClient with Ice properties set in code and checks that a proxy property resolves
 * to the configured identity.
 */
package com.jd.common.util.ice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import Ice.ObjectPrx;
import org.junit.Test;

public class IceGridClientTest {
    @Test
    public void resolvesTheProxyPropertyItWasStartedWith() {
        IceGridClient client = new IceGridClient();
        Ice.InitializationData settings = new Ice.InitializationData();
        settings.properties = Ice.Util.createProperties();
        settings.properties.setProperty("Printer.Proxy", "printer:tcp -h 127.0.0.1 -p 10000");
        // A status of 0 means main accepted the settings and initialized.
        int status = client.main("IceGridClientTest", new String[0], settings);
        assertEquals(0, status);

        ObjectPrx proxy = client.getIceProxy("Printer.Proxy");
        assertNotNull(proxy);
        assertEquals("printer", proxy.ice_getIdentity().name);
        // Destroying the communicator ends its threads before the next test runs.
        proxy.ice_getCommunicator().destroy();
    }
}
