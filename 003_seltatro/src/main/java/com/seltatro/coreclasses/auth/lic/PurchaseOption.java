package com.seltatro.coreclasses.auth.lic;

/**
 * Whenever you need to display to user a Purchase option, create one of these, then use it to display to the user.
 * 
 */
public class PurchaseOption {

  /**
   * Plain value holder: a button label paired with the address it opens.
   */
  private String buttonText;
  private String URL;
  
  public static final String STANDARD_BTN_STR = "Purchase Now";
  public static final String UPGRADE_BTN_STR = "Upgrade Now";
  
  /**
   * Base address; the two public URLs are built from it at class init.
   */
  private static final String URL_COMMON = "http://www.vendor.example/purchase/pp/";
  public static final String URL_STANDARD = URL_COMMON + "purchase_pp_standard.shtml";
  public static final String URL_UPGRADE = URL_COMMON + "purchase_pp_standard.shtml";
  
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
} // END SOURCE
