/*
 * Declares an empty presenter class with no fields or methods.
 */
package com.pt.mobileapp.presenter.camerapresenter;

public class CameraPresenter
{
}
