package com.seltatro.coregui.helper;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.util.ErrMsg;
import com.seltatro.util.FileHelper;
import com.seltatro.util.LogUtil;
import com.seltatro.util.ResMgr;
import com.seltatro.util.Validator;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.openide.windows.WindowManager;

/**
 * Static helpers for message, confirm and file dialogs, parented to the app frame when no text
 * field is given.
 */
public class GuiMessageHelper {
    public final static int OPEN_DIALOG = 1;
    public final static int SAVE_DIALOG = 2;

    public static final String YES_STR = "Yes";
    public static final String NO_STR = "No";
    /**
     * These ids match the positions of YES_STR and NO_STR in the options array of
     * showYesNoMsgDefaultNo.
     */
    public static final int YES_ID = 0;
    public static final int NO_ID = 1;

    // ---------  Static Methods ---------      
    public static void showWarningMsg(JTextField parent, String title, String msg) {
        showOptionPaneMsg(parent, title, msg, JOptionPane.WARNING_MESSAGE);
    }
    
    public static void showInputErrMsg(JTextField parent, ITestResult result){
        // The parent field is not passed on, so this overload always uses the default parent
        // frame.
        showInputErrMsg(null, result.getSummary(), result.getDetail());
    }//end method

    public static void showInputErrMsg(JTextField parent, String title, String msg) {
        showOptionPaneMsg(parent, title, msg, JOptionPane.ERROR_MESSAGE);
    }
    
    public static void showGeneralAppErrMsg(JTextField parent, String msg) {                
        showOptionPaneMsg(parent, ErrMsg.getTitleGeneralAppErr(), msg, JOptionPane.ERROR_MESSAGE);
    }

    public static Frame getDefaultParent() {
        return ParentFrameSvr.instance().getParentFrame();
    }

    public static void showOptionPaneMsg(JTextField parent, String title, String msg, int optionPaneType) {
        try {
            // With a text field parent, focus returns to it and its text is selected so the user
            // can retype the bad input at once.
            if (parent != null) {
                JOptionPane.showMessageDialog(parent, msg, title, optionPaneType);
                parent.requestFocus();
                parent.selectAll();
            } else {
                JOptionPane.showMessageDialog(getDefaultParent(), msg, title, optionPaneType);
            }
        } catch (Exception e) {
            // Dialog failures are logged and not rethrown, so callers never see an exception.
            LogUtil.logErr("GuiMsgHelper.showOptPanMsg.err: " + e.getMessage());
        }
    }   
    
  /**
   * Opens the JFileChooser dialog box in the given folder.
   *
   * @return the opened File
   * @throws IllegalArgumentException - if dialogType is not one of the
   * valid values
   * @param type - one of OPEN_DIALOG, SAVE_DIALOG
   * @param folder -the current folder
   */
  public static File showFileDialog(File folder, int type)
       throws IllegalArgumentException {
    // create a new J file chooser
    JFileChooser jfc = new JFileChooser();
    jfc.setCurrentDirectory(folder);
    // Starts as cancel so that any result other than approve leads to a null file.
    int returnVal = JFileChooser.CANCEL_OPTION;
    switch (type) {
      case OPEN_DIALOG:
        returnVal = jfc.showOpenDialog(getDefaultParent());
        break;

      case SAVE_DIALOG:
        returnVal = jfc.showSaveDialog(getDefaultParent());
        break;

      default:
        throw new IllegalArgumentException("Persmissable values " +
            "for dialogType are: \n\t" + "Open: "
            + OPEN_DIALOG + "\n\t" + "Save: " + SAVE_DIALOG + "\n"
            + "But supplied value was: " + type);
    }
    // The selection is read before checking the result, then dropped unless the user approved.
    File f = jfc.getSelectedFile();
    if (returnVal != JFileChooser.APPROVE_OPTION) {
      // user pressed cancel
      f = null;
    }
    return f;
  }

  /**
   * Ask the user where to save the data into a file using NetBeans Library.
   * @return the user chosen file or null if the user pressed Cancel
   * @param defaultFile - the file chosen by default
   */
  public static File promptForFileNB(final File defaultFile) {
    File returnFile = null;
    final JFileChooser jfc = new JFileChooser();
    jfc.setDialogTitle(ResMgr.getRes("save.as.label"));
    jfc.setSelectedFile(defaultFile);
    // The NetBeans main window is the parent here, not the ParentFrameSvr frame used elsewhere.
    Frame mainFrame = WindowManager.getDefault().getMainWindow();
    
    int returnVal = jfc.showSaveDialog(mainFrame);
    
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      returnFile = jfc.getSelectedFile();
    }
    return returnFile;
  }//end promptForFile

  // --- Confirm Dialogs ---

    public static boolean showYesNoMsg(JTextField parent, String title, String msg){
       boolean yesHit = false;   

       try{
          int result;
          if(parent != null){
             result = JOptionPane.showConfirmDialog(parent, msg, title,
                                                   JOptionPane.YES_NO_OPTION,
                                                   JOptionPane.WARNING_MESSAGE);
             parent.requestFocus();
             parent.selectAll();
          }else{
             result = JOptionPane.showConfirmDialog(getDefaultParent(), msg, title,
                                                   JOptionPane.YES_NO_OPTION,
                                                   JOptionPane.WARNING_MESSAGE);
          }//end if else

          switch(result){
             case JOptionPane.CLOSED_OPTION: yesHit = false; break;
             case JOptionPane.YES_OPTION: yesHit = true; break;
             case JOptionPane.NO_OPTION: yesHit = false; break;
             // Cancel cannot come from a YES_NO dialog, and closing the dialog counts as no.
             case JOptionPane.CANCEL_OPTION: break;
          }//end switch

          // Focus and selection are restored a second time after the answer has been read.
          if(parent != null){
             parent.requestFocus();
             parent.selectAll();
          }
       }catch(Exception e){
          System.out.println("error: " + e.getMessage());
       }//end try

       return yesHit;
   }//end showYesNoMsg

   /**
    * The parent argument is ignored; the dialog always uses the default frame with No as the
    * initial choice.
    */
   public static boolean showYesNoMsgDefaultNo(JTextField parent, String title, String msg){
      Frame parentFrame = getDefaultParent();
      Object[] options = { YES_STR, NO_STR };
      boolean yesHit = false;

      try{
         int response = JOptionPane.showOptionDialog(parentFrame,
                             msg, title,
                             JOptionPane.YES_NO_OPTION,
                             JOptionPane.WARNING_MESSAGE,
                             null, options,
                             NO_STR); // Initial Value
         // Closing the dialog returns CLOSED_OPTION, which is not YES_ID, so it counts as no.
         if(response == YES_ID)
            yesHit = true;
      }catch(Exception e){
         LogUtil.logErr("GuiMsgHelpr.showYesNoMsgDefaultNo.err:\n"
                  + e.getMessage());
      }

      return yesHit;
   }//end method

   public static int showYesNoCancelMsg(JTextField parent, String title,
                          String msg){
       // If the dialog fails, the caller gets CANCEL_OPTION as the safest answer.
       int option = JOptionPane.CANCEL_OPTION;

       try{
          option = JOptionPane.showConfirmDialog(getDefaultParent(), msg, title,
                                                 JOptionPane.YES_NO_CANCEL_OPTION,
                                                 JOptionPane.WARNING_MESSAGE);
       }catch(Exception e){
          System.out.println(e.getMessage());
       }

       return option;
   }//end method

  // --------- Custom

  /**
   * Prompt for saving a file. If the file is prompted over, a confirmation
   * dialog will display.
   * @return the file or null if cancel was hit
   * @param defaultFile  the file chosen by default
   */
  public static File promptForSaveFile(final File defaultFile) {
    File destFile = null;
    File promptFile = showFileDialog(defaultFile, SAVE_DIALOG);

    if (promptFile != null) {
      // we have a file. But do we want to overwrite it?
      destFile = promptFile;
      // Only an existing file asks for confirmation; declining returns null as if cancelled.
      if(promptFile.exists()){
        String warnTitle = FileHelper.getRes("file.over.write.warn.title");
        String warnMsg = FileHelper.getRes("file.over.write.warn.msg") +
            promptFile.getName();
        boolean yesHit = GuiMessageHelper.showYesNoMsg(null, warnTitle, warnMsg);

        if (yesHit) {
          // we are overwriting the file
          destFile = promptFile;
        } else {
          destFile =   null;
        }
      }
    }//end if
    return destFile;
  }


  public static String getDeleteConfirmPluralMsg(String displayPlural,
                                                 int count){
      // Example: count 3 with "Notes" gives the resource prefix followed by "3 notes?".
      return FileHelper.getResource("msg.confirm.delete.plural") +
              count + " " + displayPlural.toLowerCase() + "?";
  }//end method

  /**
   * Used for getting the delete confirmation messages.
   * @param jtable the table holding the selection
   * @param className - the actual display label (i.e. Note or Notes)
   * @param objectColumnName - the header for the column, such as FULLNAME
   * @return the error message
   */

  public static String getTableConfirmationMsg(JTable jtable,
      String className, String objectColumnName) {
    String msg = "Error building the error message.";
    int count = jtable.getSelectedRowCount();
    // get the selected object which is mapped to the first selected row
    int nameColIndex =  jtable.getColumnModel().getColumnIndex(objectColumnName);
    // Only the first selected row names the object; with no selection getSelectedRow is -1 and
    // getValueAt throws.
    String objectName = (String) jtable.getValueAt(jtable.getSelectedRow(),
        nameColIndex);
    msg  = getDeleteConfirmationMsg(count, className, objectName);
    return msg;
  }//end method 


  public static boolean confirmObjectDeleteMsgBox(int itemCount,
         String className, String firstObjectName){
      String msg = getDeleteConfirmationMsg(itemCount, className, firstObjectName);
      return GuiMessageHelper.showYesNoMsg(null, "Confirm Remove", msg);
  }//end method

  /**
   * Gets the delete confirmation message.
   * @param itemCount the number of items to remove
   * @param className displayValue The name of the object where the first item
   * is capitals such as CUSTOMER or Contact
   * @param firstObjectName The rep of the first object selected when deleting
   * @return the string which belongs in the message dialog
   */
  public static String getDeleteConfirmationMsg(int itemCount,
      String className, String firstObjectName) {

    String msg = "Error building the error message.";
    // More than one item gives a message built from the count; zero or one uses the first object's
    // name.
    if (itemCount > 1) {
       msg = Validator.confirmRemoveMsg(className, itemCount) ;
    } else {
     msg = Validator.confirmRemoveMsg(className, firstObjectName);
    }
    return msg;
  }//end method

  public static boolean confirmASelection(int count, String className){
       boolean isValid = false;
       if (count > 0) {
         isValid = true;
       } else { // notify user
          isValid = false;
          // No selection shows an error dialog and returns false; any positive count is accepted.
          GuiMessageHelper.showInputErrMsg(null, "Invalid Selection",
                     "A " + className + " must be selected.");
       }
       return  isValid;
   }//end method
}//end class
