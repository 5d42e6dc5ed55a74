/*
 * Holds three print settings as mutable strings: platform, language and model type. The
 * no-argument constructor leaves all three null. The other constructor sets them in that order,
 * and toString prints each by name.
 */
package com.pt.mobileapp.presenter.utility;

public class InitLLD {

	private String printPlatformType;
	private String printLanguageType;
	private String printModelType;

	public String getPrintPlatformType() {
		return printPlatformType;
	}
	public void setPrintPlatformType(String printPlatformType) {
		this.printPlatformType = printPlatformType;
	}
	public String getPrintLanguageType() {
		return printLanguageType;
	}
	public void setPrintLanguageType(String printLanguageType) {
		this.printLanguageType = printLanguageType;
	}
	public String getPrintModelType() {
		return printModelType;
	}
	public void setPrintModelType(String printModelType) {
		this.printModelType = printModelType;
	}

	@Override
	public String toString() {
		return "InitLLD [printPlatformType=" + printPlatformType + ", printLanguageType=" + printLanguageType
				+ ", printModelType=" + printModelType + "]";
	}

	public InitLLD() {

	}

	public InitLLD(String printPlatformType, String printLanguageType, String printModelType) {

		this.printPlatformType = printPlatformType;
		this.printLanguageType = printLanguageType;
		this.printModelType = printModelType;

	}
}
