/*
 * Decides at startup whether the application may run under its license code and drives the Swing
 * dialogs that go with that decision. The shared instance fills a fixed list of accepted code
 * strings. setCodeStore must be called next: it builds the BasicCodeMgr that every later check
 * delegates to. checkValid maps the validity id from that delegate to one of three paths: an
 * expired-code dialog, a trial reminder, or plain acceptance. It then tells registered observers
 * through an UpdateChain that carries the checked code and this manager. Observer handling is
 * passed on to a BasicObservable.
 */
package com.seltatro.dbwrenchgui.security;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.security.BasicCodeMgr;
import com.seltatro.coreclasses.security.Code;
import com.seltatro.coreclasses.security.ICodeMgr;
import com.seltatro.coreclasses.security.ICodeStore;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.security.CodeInfoPanel;
import com.seltatro.nb8.lifecycle.CodeWarningPanel;
import com.seltatro.util.ResMgr;

import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;

public final class SwingCodeMgr implements ICodeMgr, IObservable
{
   /**
    * Eager singleton created when the class loads, with no owner frame. Every dialog this manager
    * opens therefore has a null parent. The constructor fills the accepted-code list before any
    * store exists.
    */
   private static SwingCodeMgr instance__ = new SwingCodeMgr(null, 1);
   
   /**
    * Owner frame passed to each modal JDialog; null for the shared instance, which Swing accepts
    * for an ownerless dialog.
    */
   private Frame parent_;
   /**
    * Stays null until setCodeStore runs. checkValid, getValidateId, getValidateDesc and
    * validateCode all dereference it, so calling any of them first throws a NullPointerException.
    */
   private BasicCodeMgr basicCodeMgr_;
   /**
    * Raw List of String entries, filled by loadCodeList and handed to each BasicCodeMgr built in
    * setCodeStore.
    */
   private List codes_;
   private ICodeStore codeStore_;
   /**
    * Last choice read from the reminder dialog. It is false until a reminder has been shown and
    * keeps its value through later checks that show none.
    */
   private boolean showLicensePanel_;
   
   /**
    * Inclusive threshold used in checkValid: 4 days left shows the reminder, 5 does not.
    */
   public static final int REMINDER_DAYS = 4;
   /**
    * Trial length in days, passed to BasicCodeMgr together with the install calendar from the
    * store.
    */
   public static final int TRIAL_DAYS = 7; 
      
   // IObservable
   private BasicObservable observable_ = new BasicObservable();

   private SwingCodeMgr(Frame parent, int majorId)
   {
      super();

      parent_ = parent;
      // Fills codes_ during construction, so the list already exists when setCodeStore passes it
      // on.
      loadCodeList();
   } 

   public static SwingCodeMgr getInstance()
   {
      return instance__;
   }

   public void setCodeStore(ICodeStore codeStore)
   {
      codeStore_ = codeStore;
      // Each call builds a new BasicCodeMgr and drops the previous one, so a later store fully
      // replaces the earlier check state. The argument must not be null, because getInstallCal is
      // called on it here.
      basicCodeMgr_ = new BasicCodeMgr(codes_, codeStore_.getInstallCal(), TRIAL_DAYS); 
   }

   public boolean getShowLicensePanel()
   {
      // Reflects only the most recent reminder dialog; an expired-code check does not change it.
      return showLicensePanel_;
   }

   /**
    * Handles the expired case. It shows a modal CodeInfoPanel bound to the current store, then
    * validates whatever code the store holds once the user closes the dialog.
    */
   private ITestResult showInfoDlg(Code code)
   {
      CodeInfoPanel codePanel = new CodeInfoPanel(this, codeStore_, false);
      JDialog dlg = new JDialog(parent_, true);               
      Container cp = dlg.getContentPane();
                  
      cp.add(codePanel);
      codePanel.setParentContainer(dlg);
            
      GuiHelper.locateDialog(dlg, codePanel.getPreferredBounds());
      dlg.setTitle(ResMgr.getRes("license.expired.title"));
      // setVisible(true) on a modal dialog blocks until the dialog closes, so the store is read
      // only after the user has finished with the panel.
      dlg.setVisible(true);
         
      Code codeOut = codeStore_.getCode();
      
      // Runs through the same delegate as the public validateCode, so a code entered in the dialog
      // passes or fails under the same rules as any other.
      return validateCode(codeOut);
   }

   /**
    * Shows a modal warning panel with the days left in the trial and records whether the user
    * asked to see the license panel afterwards.
    */
   private void showRemindMsg(int daysRemain)
   {
      CodeWarningPanel warnPanel = new CodeWarningPanel(daysRemain);
      JDialog dlg = new JDialog(parent_, true);               
      Container cp = dlg.getContentPane();
                  
      cp.add(warnPanel);
      warnPanel.setParentContainer(dlg);
            
      GuiHelper.locateDialog(dlg, warnPanel.getPreferredBounds());
      dlg.setTitle(warnPanel.getTitle());
      dlg.setVisible(true);

      // Read after setVisible returns, so it holds the choice made while the dialog was open.
      showLicensePanel_ = warnPanel.getShowLicensePanelAfter();
   }

   // Load codes
   private void loadCodeList()
   {
      // A new list on each call, so the entries are never added twice to the same list.
      codes_ = new ArrayList();
      // Entries stay as strings, which keeps leading zeros such as in "08594784" that a number
      // type would drop. They are passed on unchanged to BasicCodeMgr.
      codes_.add("15248624");
      codes_.add("78549258");
      codes_.add("86974826");
      codes_.add("95867458");
      codes_.add("68573588");
      codes_.add("94578623");
      codes_.add("24868538");
      codes_.add("36487598");
      codes_.add("82154207");
      codes_.add("08594784");
      codes_.add("67841025");
      codes_.add("90847152");
      codes_.add("15214022");
      codes_.add("88757204");
      codes_.add("94811577");
      codes_.add("78459780");
      codes_.add("12548712");
      codes_.add("15842654");
      codes_.add("77485175");
      codes_.add("95682642");
      codes_.add("14175482");
      codes_.add("15243516");
      codes_.add("95867842");
      codes_.add("95868111");
      codes_.add("05174899");
      codes_.add("01245842");
      codes_.add("99848511");
      codes_.add("21311595");
      codes_.add("75735551");
      codes_.add("64648849");
      codes_.add("44857611");
      codes_.add("31157944");
      codes_.add("44581197");
      codes_.add("44978484");
      codes_.add("67669948");
      codes_.add("55481174");
      codes_.add("99487744");
      codes_.add("33446948");
      codes_.add("55884847");
      codes_.add("84857695");
      codes_.add("25487689");
      codes_.add("34587695");
      codes_.add("47845112");
      codes_.add("56987442");
      codes_.add("69985721");
      codes_.add("78529634");
      codes_.add("88475112");
      codes_.add("97865455");
      codes_.add("01524777");
      codes_.add("16584237");
      codes_.add("26699558");
      codes_.add("34477885");
      codes_.add("41593578");
      codes_.add("56969894");
      codes_.add("65848777");
      codes_.add("71211451");
      codes_.add("85564588");
      codes_.add("91253358");
      codes_.add("01477558");
      codes_.add("83412544");
      codes_.add("13424866");
      codes_.add("33499458");
      codes_.add("63484575");
      codes_.add("23458469");
      codes_.add("93412124");
      codes_.add("73458511");
      codes_.add("63428120");
      codes_.add("73481542");
      codes_.add("23422011");
      codes_.add("43484115");
      codes_.add("63487775");
      codes_.add("53464211");
      codes_.add("13400512");
      codes_.add("33481255");
      codes_.add("63415299");
      codes_.add("23410548");
      codes_.add("93478450");
      codes_.add("43487651");
      codes_.add("13484602");
      codes_.add("77845723");
      codes_.add("95863345");
      codes_.add("95847521");
      codes_.add("02454369");
      codes_.add("48025173");
      codes_.add("95135740");
      codes_.add("13025844");
      codes_.add("84762510");
      codes_.add("45845724");
      codes_.add("66584871");
      codes_.add("50628901");
      codes_.add("84857223");
      codes_.add("15847623");
      codes_.add("44685811");
      codes_.add("45695847");
      codes_.add("35261845");
      codes_.add("77848661");
      codes_.add("58422315");
      codes_.add("65847712");
      codes_.add("19458192");
      codes_.add("94587624");
      codes_.add("82486731");
      codes_.add("50150488");
      codes_.add("15699584");
      codes_.add("65483237");
      codes_.add("46819735");
      codes_.add("80480658");
      codes_.add("84752566");
      codes_.add("11753486");
      codes_.add("95864228");
      codes_.add("68562401");
      codes_.add("35236835");
      codes_.add("68954732");
      codes_.add("75848692");
      codes_.add("84561253");
      codes_.add("45869582");
      codes_.add("58102501");
      codes_.add("61020339");
      codes_.add("20135884");
      codes_.add("76481994");
      codes_.add("48755814");
      codes_.add("26593151");
      codes_.add("15248752");
      codes_.add("59687433");
      codes_.add("55487596");
      codes_.add("69125411");
      codes_.add("64587334");
      codes_.add("99586413");
      codes_.add("54682857");
      codes_.add("58259964");
      codes_.add("48487588");
      codes_.add("12313145");
      codes_.add("65668859");
      codes_.add("25251141");
      codes_.add("33625933");
      codes_.add("45848577");
      codes_.add("95822458");
      codes_.add("48758441");
      codes_.add("68594587");
      codes_.add("58711252");
      codes_.add("48457469");
      codes_.add("85472288");
      codes_.add("65856223");
      codes_.add("95869915");
      codes_.add("77584772");
      codes_.add("33253314");
      codes_.add("95858224");
      codes_.add("15528556");
      codes_.add("58477586");
      codes_.add("45484425");
      codes_.add("65958869");
      codes_.add("15447584");
      codes_.add("65825855");
      codes_.add("48575899");
      codes_.add("88594858");
      codes_.add("36263655");
      codes_.add("75847758");
      codes_.add("95848444");
      codes_.add("77584855");
      codes_.add("48758115");
      codes_.add("11254335");
      codes_.add("18279134");
      codes_.add("45781355");
      codes_.add("26154889");
      codes_.add("98657742");
      codes_.add("59683221");
      codes_.add("15427889");
      codes_.add("15455686");
      codes_.add("55478456");
      codes_.add("95683362");
      codes_.add("48596587");
      codes_.add("76596335");
      codes_.add("59683225");
      codes_.add("78994568");
      codes_.add("56488568");
      codes_.add("35268894");
      codes_.add("75846644");
      codes_.add("65668995");
      codes_.add("78445848");
      codes_.add("12544588");
      codes_.add("78994577");
      codes_.add("84571428");
      codes_.add("98645725");
      codes_.add("14357845");
      codes_.add("65849757");
      codes_.add("15245867");
      codes_.add("97845862");
      codes_.add("65482583");
      codes_.add("48572515");
      codes_.add("14251885");
      codes_.add("45288153");
      codes_.add("84576678");
      codes_.add("12457841");
      codes_.add("28145826");
      codes_.add("69369699");
      codes_.add("58258842");
      codes_.add("47147111");
      codes_.add("42411755");
      codes_.add("95864321");
      codes_.add("74837882");
      codes_.add("98992881");
      codes_.add("90290001");
      codes_.add("76888276");
      codes_.add("54357772");
      codes_.add("12876411");
      codes_.add("27836382");
      codes_.add("34726113");
      codes_.add("58731922");
      codes_.add("09433922");
      codes_.add("87462274");
      codes_.add("87444324");
      codes_.add("76283772");
      codes_.add("98923388");
      codes_.add("98767332");
      codes_.add("65746443");
      codes_.add("56474332");
      codes_.add("84736643");
      codes_.add("23984722");
      codes_.add("75893234");
      codes_.add("81236829");
      codes_.add("56382931");
      codes_.add("12334922");
      codes_.add("97923422");
      codes_.add("98723498");
      codes_.add("65732399");
      codes_.add("12796292");
      codes_.add("97289367");
      codes_.add("47837892");
      codes_.add("57837429");
      codes_.add("56873431");
      codes_.add("79877896");
      codes_.add("09879873");
      codes_.add("78374533");
      codes_.add("12839722");
      codes_.add("12914234");
      codes_.add("98768723");
      codes_.add("78329831");
      codes_.add("91237394");
      codes_.add("92368395");
      codes_.add("73829615");
      codes_.add("92836829");
      codes_.add("98792388");
      codes_.add("90173926");
      codes_.add("26389561");
      codes_.add("16723602");
      codes_.add("79340379");        
      codes_.add("65329103");
      codes_.add("75637892");
      codes_.add("09872619");
      codes_.add("74639283");
      codes_.add("98373948");
      codes_.add("67847239");
      codes_.add("54783921");
      codes_.add("57973692");
      codes_.add("09877432");
      codes_.add("79874639");
      codes_.add("54324533");
      codes_.add("09383734");
      codes_.add("68746398");
      codes_.add("43234543");
      codes_.add("87287246");
      codes_.add("43597883");
      codes_.add("82362916");
      codes_.add("28371909");
      codes_.add("12978236");
      codes_.add("73829163");
      codes_.add("56832202");
      codes_.add("84560213");
      codes_.add("86912938");
      codes_.add("23861036");
      codes_.add("98746291");
      codes_.add("64628913");
      codes_.add("01738926");
      codes_.add("19362003");
      codes_.add("48879311");
      codes_.add("87478313");
      codes_.add("67838687");
      codes_.add("23429832");
      codes_.add("67563521");
      codes_.add("09273813");
      codes_.add("79874639");        
      codes_.add("98746201");
      codes_.add("48973011");
      codes_.add("68763922");
      codes_.add("09887494");
      codes_.add("89792723");
      codes_.add("79867464");
      codes_.add("98678589");
      codes_.add("12397332");
      codes_.add("43231908");
      codes_.add("78962230");
      codes_.add("09879389");
      codes_.add("89790287");
      codes_.add("67850021");
      codes_.add("08979468");
      codes_.add("34352313");
      codes_.add("34532245");
      codes_.add("09879847");
      codes_.add("23423552");
      codes_.add("79079348");
      codes_.add("12341229");
      codes_.add("09874938");
      codes_.add("78968300");
      codes_.add("23423993");
      codes_.add("12100993");
      codes_.add("78974900");
      codes_.add("15673002");
      codes_.add("89870344");
      codes_.add("79803422");
      codes_.add("80282933");
      codes_.add("45311334");
      codes_.add("89007034");
      codes_.add("23786000");
      codes_.add("07803441");
      codes_.add("23423990");
      codes_.add("08789723");
      codes_.add("43522342");
      codes_.add("37281918");
      codes_.add("49783820");
      codes_.add("08381220");
      codes_.add("47629202");
      codes_.add("09484922");
      codes_.add("58474637");
      codes_.add("12299029");
      codes_.add("87949492");
      codes_.add("85748493");
      codes_.add("39889923");
      codes_.add("40895849");
      codes_.add("39377923");
      codes_.add("43523221");
      codes_.add("09790872");
      codes_.add("43522897");
      codes_.add("87972932");
      codes_.add("98029233");
      codes_.add("23334321");
      codes_.add("89879790");
      codes_.add("67786968");
      codes_.add("34235323");
      codes_.add("35322233");
      codes_.add("54543233");
      codes_.add("79887110");
      codes_.add("15243568");
      codes_.add("08847755");
      codes_.add("85457695");
      codes_.add("58694758");
      codes_.add("45857695");
      codes_.add("16635584");
      codes_.add("26647875");
      codes_.add("35626534");
      codes_.add("46965847");
      codes_.add("54867771");
      codes_.add("84757471");
      codes_.add("20154835");
      codes_.add("31542705");
      codes_.add("61820475");
      codes_.add("95124355");
      codes_.add("65182205");
      codes_.add("54817571");
      codes_.add("65235264");
      codes_.add("98568584");
      codes_.add("10241524");
      codes_.add("48755855");
      codes_.add("95869985");
      codes_.add("75865956");
      codes_.add("36253999");
      codes_.add("48577859");
      codes_.add("25114255");
      codes_.add("84578596");
      codes_.add("26253585");
      codes_.add("69596684");
      codes_.add("48571132");
      codes_.add("47392918");
      codes_.add("49583119");
      codes_.add("47263839");
      codes_.add("12837290");
      codes_.add("90873729");
      codes_.add("23947923");
      codes_.add("79278303");
      codes_.add("12307098");
      codes_.add("34579876");
      codes_.add("23423222");
      codes_.add("62382093");
      codes_.add("84729992");
      codes_.add("89748392");
      codes_.add("62378193");
      codes_.add("64830023");
      codes_.add("98749822");
      codes_.add("19387083");
      codes_.add("38267902");
      codes_.add("57830690");
      codes_.add("67862922");
      codes_.add("70723422");
      codes_.add("13470978");                                
   }

   // ICodeMgr
   public ITestResult checkValid(Code code)
   {
      // Stays null only on the default path, which hands the unknown id to
      // StrHelper.throwProgExcept.
      ITestResult result = null;

      // The id is computed once and drives the whole switch; ids 0, 1 and 2 are handled here.
      int validateId = basicCodeMgr_.getValidateId(code);
      switch (validateId)
      {
         // license expired: ask for a new code
         case 0:
         {
            result = showInfoDlg(code);
            break;
         }

         // trial: remind when few days are left
         case 1:
         {
            // For example, with 3 days left, 3 <= 4 opens the reminder. With 6 days left, no
            // dialog appears and the check passes silently.
            int daysRemain = basicCodeMgr_.getTrialDaysRemaining();
            if (daysRemain <= REMINDER_DAYS)
               showRemindMsg(daysRemain);

            // A trial counts as valid whether or not the reminder was shown. The dialog only
            // informs and never blocks startup.
            result = new DataEntryResult(true);
            break;
         }

         // Id 2 is accepted outright with no dialog and no trial lookup.
         case 2:
         {
            result = new DataEntryResult(true);
            break;
         }

         default:
            // Puts the unexpected id into the message so the failing value can be seen.
            StrHelper.throwProgExcept("Unsupported validateId: " + validateId); 
      }

      // Runs after every handled case, including the expired case whose dialog may still have
      // produced a failed result. Observers see the code that was checked, not any code entered in
      // the dialog.
      notifyObservers(new UpdateChain(code));

      return result;
   }  

   public String getValidateDesc(Code code, int id)
   {
	   // Delegates without a null check, so setCodeStore must have run first.
	   return basicCodeMgr_.getValidateDesc(code, id);
   }

   public int getValidateId(Code code)
   {
	   // Returns the same id that checkValid switches on, without showing any dialog or notifying
	   // observers.
	   return basicCodeMgr_.getValidateId(code);
   }
   
   /**
    * Validates a code.
    * 
    * @param code Code object to validate
    */
   public ITestResult validateCode(Code code)
   {
      // Only validates; unlike checkValid, it opens no dialog and sends no notification.
      return basicCodeMgr_.validateCode(code); 
   }
   
   // IObservable   
   public int getObserverCount() { return observable_.getObserverCount(); }

   /**
    * Clears every registration held by the delegate, so later checks notify no one until observers
    * are added again.
    */
   public void removeAllObservers() { observable_.removeAllObservers(); }
    
   public void addObserver(IObserver observer)
   {
      observable_.addObserver(observer);
   }

   /**
    * Public so callers can send their own chain. checkValid passes one that already holds the
    * code.
    */
   public void notifyObservers(UpdateChain chain)
   {
      // A null chain is replaced by an empty one, so observers always receive a chain object.
      if (chain == null)
         chain = new UpdateChain();

      // Appends this manager so observers can tell which source sent the update.
      chain.add(this);

      observable_.notifyObservers(chain);
   }
   
   public void removeObserver(IObserver observer)
   {
      // Removal is handled entirely by the BasicObservable delegate.
      observable_.removeObserver(observer);
   }   
}
