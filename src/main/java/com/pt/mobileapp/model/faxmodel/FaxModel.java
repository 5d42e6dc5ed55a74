/*
 * Declares no fields or methods, so it holds no fax state.
 */
package com.pt.mobileapp.model.faxmodel;

public class FaxModel {
}
