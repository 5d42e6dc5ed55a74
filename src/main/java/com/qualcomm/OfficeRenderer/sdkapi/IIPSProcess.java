package com.qualcomm.OfficeRenderer.sdkapi;

/**
 * One rendering process: settings in, job started or cancelled, events out to the handler.
 */
public interface IIPSProcess {
    void setCallbackHandler(ICallbackHandler cbh);

    void setSettings(IPSSettings settings);

    IPSSettings getSettings();

    int startJob();

    void cancelJob();
}
