package com.pt.mobileapp.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;

import com.pt.mobileapp.Host;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.presenter.wifidirect.ConnectWifiDirectDialog;
import com.pt.mobileapp.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** The phone tapped on the printer's NFC tag: the app opens with its Model/MAC and connects by Wi-Fi Direct. */
@RunWith(RobolectricTestRunner.class)
public class NfcWifiDirectTest {

    @After
    public void end() throws Exception {
        Phone.end();
    }

    @Test
    public void aTagsModelAndMacStartTheWifiDirectConnect() throws Exception {
        Phone.onNetwork("HomeNet");
        // the app has run before: its office resources are installed
        RuntimeEnvironment.getApplication().getSharedPreferences("AppStartInfo", 0).edit().putBoolean("installDirectResult", true).commit();
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "resources_140").mkdirs();
        NdefMessage tag = new NdefMessage(NdefRecord.createMime("text/plain", "M6600/AA:BB:CC:DD:EE:0F".getBytes(StandardCharsets.UTF_8)));
        Intent tapped = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag())
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{tag});
        Host.printer();
        Host.prepare();
        // the system hands the tag to the activity that the manifest names for it
        ResolveInfo opens = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(tapped, 0);
        assertEquals(MainActivity.class.getName(), opens.activityInfo.name);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, tapped).setup();
        Host.idle(500);

        assertEquals("aa:bb:cc:dd:ee:0f", CommonVariables.printerMACAddress);
        assertEquals("M6600", CommonVariables.printerSeriesType);
        DialogFragment connecting = (DialogFragment) main.get().getFragmentManager().findFragmentByTag("ConnectWifiDirectDialog");
        assertTrue(connecting.getDialog().isShowing());
        // turned, the phone makes the screen again from its saved state (the old one ends the process): the screen
        // is whole, and the restored dialog, with no connection attempt behind it, closes
        Bundle saved = new Bundle();
        main.saveInstanceState(saved);
        MainActivity again = Robolectric.buildActivity(MainActivity.class, tapped).setup(saved).get();
        assertNotNull(again.findViewById(R.id.tabbar));
        DialogFragment restored = (DialogFragment) again.getFragmentManager().findFragmentByTag("ConnectWifiDirectDialog");
        assertTrue(restored == null || restored.getDialog() == null);
        // a second later the dialog asks Wi-Fi Direct for the printer: Robolectric's WifiP2pManager has no framework
        // behind discoverPeers, so the request ends there, in the framework's code
        try {
            Host.idle(1000);
            fail("no Wi-Fi Direct discovery");
        } catch (NullPointerException e) {
            assertEquals("discoverPeers", e.getStackTrace()[1].getMethodName());
            assertEquals(WifiP2pManager.class.getName(), e.getStackTrace()[1].getClassName());
            assertEquals(ConnectWifiDirectDialog.class.getName(), e.getStackTrace()[2].getClassName());
        }
    }
}
