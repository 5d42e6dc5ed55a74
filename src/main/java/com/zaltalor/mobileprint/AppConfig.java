package com.zaltalor.mobileprint;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The app's own settings, key and value as text, kept in the file "config" of the app's private
 * files folder so that they last from one run to the next.
 */
public class AppConfig {

	private static final String APP_CONFIG = "config";

	private static AppConfig appConfig;

	private final File configFile;

	private AppConfig(Context context) {
		configFile = new File(context.getFilesDir(), APP_CONFIG);
	}

	public static synchronized AppConfig getAppConfig(Context context) {
		if (appConfig == null) {
			appConfig = new AppConfig(context.getApplicationContext());
		}
		return appConfig;
	}

	/**
	 * @return the value last set for key, or null if none was
	 */
	public synchronized String get(String key) {
		return load().getProperty(key);
	}

	public synchronized void set(String key, String value) {
		Properties props = load();
		props.setProperty(key, value);
		OutputStream out = null;
		try {
			out = new FileOutputStream(configFile);
			props.store(out, null);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private Properties load() {
		Properties props = new Properties();
		if (configFile.exists()) {
			InputStream in = null;
			try {
				in = new FileInputStream(configFile);
				props.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return props;
	}
}
