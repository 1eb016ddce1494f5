/*
 * Pairs a purchase button label with the address of the page it leads to. The license types build
 * one from the label and address constants declared here, so they know which purchase action to
 * offer.
 */
package com.seltatro.coreclasses.auth.lic;

public class PurchaseOption {

	private String buttonText;
	private String URL;
	public static final String STANDARD_BTN_STR = "Purchase Now";
	public static final String UPGRADE_BTN_STR = "Upgrade Now";
	
	
	private static final String URL_COMMON = "http://www.vendor.example/purchase/pp/";
	public static final String URL_STANDARD = URL_COMMON + "purchase_pp_standard.shtml";
	public static final String URL_UPGRADE = URL_COMMON + "purchase_pp_upgrade.shtml";

	/**
	 * Stores both values exactly as given. Neither value is checked for null.
	 */
	public PurchaseOption(String buttonText, String URL) {
		this.buttonText = buttonText;
		this.URL = URL;
	}
	
	public String getURL() {
		return URL;
	}

	public String getButtonText() {
		return buttonText;
	}
	
	
	

}
