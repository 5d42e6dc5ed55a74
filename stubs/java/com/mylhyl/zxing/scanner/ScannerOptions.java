/*
 * Stand-in for ScannerOptions of the mylhyl zxing scanner library (com.mylhyl:zxingscanner),
 * which no registry here serves. ActivityScanner sets the tip text and its size through the
 * Builder; ScannerView draws that tip under the viewfinder.
 */
package com.mylhyl.zxing.scanner;

public class ScannerOptions {

    private final String mTipText;
    private final int mTipTextSize;

    private ScannerOptions(Builder builder) {
        mTipText = builder.mTipText;
        mTipTextSize = builder.mTipTextSize;
    }

    /** Text shown under the viewfinder. */
    String getTipText() {
        return mTipText;
    }

    /** Size of the tip text in sp. */
    int getTipTextSize() {
        return mTipTextSize;
    }

    public static class Builder {
        private String mTipText = "";
        private int mTipTextSize = 14;

        public Builder() {
        }

        public Builder setTipText(String tipText) {
            mTipText = tipText;
            return this;
        }

        /** @param tipTextSize size in sp */
        public Builder setTipTextSize(int tipTextSize) {
            mTipTextSize = tipTextSize;
            return this;
        }

        public ScannerOptions build() {
            return new ScannerOptions(this);
        }
    }
}
