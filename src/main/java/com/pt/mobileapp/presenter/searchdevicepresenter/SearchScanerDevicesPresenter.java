/*
 * Declares a presenter class that has no fields or methods.
 */
package com.pt.mobileapp.presenter.searchdevicepresenter;

public class SearchScanerDevicesPresenter {

}
