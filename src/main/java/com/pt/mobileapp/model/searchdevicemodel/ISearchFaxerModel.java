/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.pt.mobileapp.model.searchdevicemodel;

public interface ISearchFaxerModel {
}
