/*
 * Declares an empty public class; instances carry no state and expose no behaviour.
 */
package com.pt.mobileapp.model.searchdevicemodel;

public class SearchScanerModel {
}
