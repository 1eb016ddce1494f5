package com.seltatro.coreclasses.auth.lic;

import com.seltatro.coreclasses.auth.pin.IPIN;
import com.seltatro.coreclasses.auth.pin.PIN_Factory;
import com.seltatro.coreclasses.auth.pin.PIN_Hash;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.dataEntry.ObjectResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.security.Code;
import com.seltatro.coreclasses.security.ICodeStore;

import java.util.GregorianCalendar;

/**
 * 
 * The controller class for 'your' software's Licensing system.
 * 
 */
public class LicensingCtrl implements IObservable {

	/**
	 * Eagerly created singleton; all key changes are meant to go through it.
	 */
	private static final LicensingCtrl INSTANCE = new LicensingCtrl();
	
	private ICodeStore codeStore;
	
  private final BasicObservable observable_ = new BasicObservable();
  
  public static final String UNRECOGNIZED_LICENSE_KEY_TITLE = "Unrecognized License Key";
  public static final String UNRECOGNIZED_LICENSE_KEY_DETAIL = "The license key" + " entered is not recognized as a valid key. \nPlease double check the key you entered.";

	private LicensingCtrl() {
	  
	}

	public static LicensingCtrl getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Stamps the install date as now, then recomputes the licence type so the trial starts at
	 * once.
	 */
	public void softwareInstalled() {
	  AppInfo.getInstance().setInstallCalendar(new GregorianCalendar());
	  this.refreshLicenseType();
	}

	
  public boolean getNeedsUpgradeLicense() {
    return LicensePolicy.getInstance().getNeedsUpgradeLicense();
  }
	
	/**
	 * Assign a ICodeStore to persist when License Keys (PINs) change.
	 * <br>Note that if the codeStore has a standardPin or upgradePIN, they will be set here.
	 * If you want the ICodeStore to be set, without having Observers notified, call this method FIRST
	 * @param codeStore the code store to persist the license keys to and to set.
	 */
	public void setCodeStore(ICodeStore codeStore) {
	  // The store is assigned before the keys are set, so each set below writes its text straight
	  // back to this store. Each set also notifies observers.
	  this.codeStore = codeStore;
	  
	  final AppInfo appInfo = AppInfo.getInstance();
	  appInfo.setInstallCalendar(this.codeStore.getInstallCal());
	  
	  final Code stdCode = this.codeStore.getCode();
    // A missing code becomes "", which clears the key instead of failing.
    final String stdPIN_Text = stdCode != null ? stdCode.getText() : "";
	  this.setStandardPIN(stdPIN_Text);
	  
    final Code upgCode = this.codeStore.getV2UpgradeCode();
    final String updPIN_Text = upgCode != null ? upgCode.getText() : "";
    this.setUpgradePIN(updPIN_Text);
	}
	
	/**
	 * Respond to a change in the text box for the standard key/PIN/activation code.
	 * @param PIN_Text the PIN text.
	 * @return DataEntryResult to see whether the operation was successful or not
	 */
  public ITestResult setStandardPIN(String PIN_Text) {
    // PIN_Text must not be null; "" means clear the key.
    if(PIN_Text.equals("")) {
      return this.setStandardPIN_Disp(null, PIN_Text, null); 
    }
    
    final IPIN pin = this.createPIN(PIN_Text);
    if(pin != null) {
      final ITestResult rslt = pin.validate();
      if(rslt.getPassed()) {
        // A passing validation is expected to be an ObjectResult that carries the PIN_Hash; any
        // other result type would fail this cast.
        final ObjectResult objResult = (ObjectResult) rslt;
        final PIN_Hash hash = (PIN_Hash) objResult.getObject();
        return this.setStandardPIN_Disp(pin, PIN_Text, hash);
      }

      // A failed validation is returned as is, and the licence is left unchanged.
      return rslt;
    } else {
      return this.getUnrecognizedPinResult();
    }
  }

	/**
	 * Respond to a change in the text box for the upgrade key/PIN/activation code.
	 * @param PIN_Text the PIN text of the upgrade
	 * @return DataEntryResult to see whether or not the operation was successful.
	 */
  public ITestResult setUpgradePIN(String PIN_Text) {
    if(PIN_Text.equals("")) {
      return this.setUpgradePIN_Disp(null, PIN_Text, null); 
    }
    
    final IPIN pin = this.createPIN(PIN_Text);

    if(pin != null) {
      final ITestResult rslt = pin.validate();
      if(rslt.getPassed()) {
        final ObjectResult objResult = (ObjectResult) rslt;
        final PIN_Hash hash = (PIN_Hash) objResult.getObject();
        return this.setUpgradePIN_Disp(pin, PIN_Text, hash);
      }
      
      return rslt;
    } else {
      return this.getUnrecognizedPinResult();
    }
  }
  
  private ITestResult setStandardPIN_Disp(IPIN pin, String PIN_Text, PIN_Hash hash) {
    final ITestResult rslt = this.getLicense().setStandardPIN(pin);
    this.getLicense().setStandardHash(hash);
    
    if(this.isCodeStoreSet()) {
      // Slot 0 is the standard code; the upgrade code uses slot 1.
      final Code code = new Code(PIN_Text, 0);
      codeStore.setCode(code);
    }
    
    // The type is recalculated before observers are notified, so they see the new licence state.
    this.refreshLicenseType();
    this.notifyObservers(new UpdateChain(pin));
    return rslt;    
  }
  
  private ITestResult setUpgradePIN_Disp(IPIN pin, String PIN_Text, PIN_Hash hash) {
    final ITestResult rslt = this.getLicense().setUpgradePIN(pin);
    this.getLicense().setUpgradeHash(hash);
    if(this.isCodeStoreSet()) {
      final Code code = new Code(PIN_Text, 1);
      codeStore.setV2UpgradeCode(code);
    }
    this.refreshLicenseType();
    this.notifyObservers(new UpdateChain(pin));
    return rslt; 
  }

  private IPIN createPIN(final String PIN_Text) {
    final PIN_Factory pinFactory = PIN_Factory.getInstance();
    final IPIN pin = pinFactory.createPIN(PIN_Text);
    return pin;
  }
  
  private boolean isCodeStoreSet() {
    return this.codeStore != null;
  }

  private ITestResult getUnrecognizedPinResult() {
    final ITestResult rslt = new DataEntryResult(false, UNRECOGNIZED_LICENSE_KEY_TITLE, UNRECOGNIZED_LICENSE_KEY_DETAIL);
    return rslt;
  }

	private License getLicense() {
		return License.getInstance();
	}
	
  private void refreshLicenseType() {
    LicensePolicy.getInstance().refreshLicenseType();
  }
	
  @Override
  public int getObserverCount() {
    return this.observable_.getObserverCount();
  }

  @Override
  public void removeAllObservers() {
    this.observable_.removeAllObservers();
  }

  @Override
  public void addObserver(IObserver observer) {
    this.observable_.addObserver(observer);
  }

  @Override
  public void notifyObservers(UpdateChain chain) {
    // A null chain is replaced with a new one, so this controller is always recorded in the chain
    // passed on.
    if(chain == null) {
      chain = new UpdateChain();
    }

    chain.add(this);
    this.observable_.notifyObservers(chain);
  }

  @Override
  public void removeObserver(IObserver observer) {
    this.observable_.removeObserver(observer);
  }
  
} // END SOURCE
