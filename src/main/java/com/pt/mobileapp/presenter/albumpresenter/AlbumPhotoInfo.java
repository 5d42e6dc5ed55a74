/*
 * Holds one album photo entry as a URI string, an int image value and a boolean flag, which
 * default to null, 0 and false.
 */
package com.pt.mobileapp.presenter.albumpresenter;

public class AlbumPhotoInfo {

    private int mImage = 0;
    private boolean mFlag = false;
    private String mUri = null;

    public void setUri(String uri) {
        mUri = uri;
    }

    public String getUri() {
        return mUri;
    }

    public void setImage(int image) {
        mImage = image;
    }

    public int getImage() {
        return mImage;
    }

    public void setFlag(boolean flag) {
        mFlag = flag;
    }

    public boolean getFlag() {
        return mFlag;
    }

}
