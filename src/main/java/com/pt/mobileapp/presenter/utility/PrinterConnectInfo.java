/*
 * Declares an empty class with no fields or methods.
 */
package com.pt.mobileapp.presenter.utility;

public class PrinterConnectInfo {
}
