package com.qualcomm.OfficeRenderer.sdkapi;

/**
 * Receives the renderer's events: pages done, progress, the end of a job and errors.
 */
public interface ICallbackHandler {
    void processCallback(CallbackDescriptor cbd);
}
