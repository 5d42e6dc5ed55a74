package com.qualcomm.OfficeRenderer.sdkapi;

/**
 * Input of a job that is read from memory instead of a file.
 */
public interface IInputStream {
    int read(byte[] buffer, int length);
}
