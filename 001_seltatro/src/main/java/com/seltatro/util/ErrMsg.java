package com.seltatro.util;

/**
 * Class designed to contain string constants which are used throughout
 * the application.  If a new phrase is needed, it should be defined here
 * and then used.  This class also contains methods which build messages,
 * from the phrases, when required.
 * 
 *
 */

public final class ErrMsg {

  // **************************************
  // ********** Phrases ********************
  // **************************************

    public static final String UNKNOWN_EXCEPTION        = "Unknown Exception.";

    /**
     * Fixed English phrases, unlike the methods below, which read their text from the Common
     * resource bundle.
     */
    public static final String INT_REQUIRED             = "Value must be an integer.";
    public static final String OUT_OF_RANGE             = "Out of Range.";

    public static final String ERR_MSG_ERR              = "Error building the error message.";

    public static final String TITLE_INVALID_SEL = "Invalid Selection";
    public static final String MSG_NO_TABLE_ROW_SEL =
      "At least 1 table row must be selected.";

    public static final String LISTENER_NOT_SET    = "No listeners have been added.";

    public static final String EXCEPTION_NOT_THROWN = "Exception Not Thrown.";


  // **************************************
  // ********** Methods ********************
  // **************************************

    private ErrMsg() { }

    public static String getTitleIoError() {
      // Throws MissingResourceException if the key is absent, as ResourceBundle.getString does.
      return FileHelper.getResourceStringCommon("err.title.io");
    }

    public static String getTitleInvalidSelection() {
      return FileHelper.getResourceStringCommon("err.title.invalid.selection");
    }

    public static String getMsgNoTableRowSelected() {
      return FileHelper.getResourceStringCommon("err.msg.table.row.not.selected");
    }

    public static String getMsgSaveError(String filePath) {
      // A null path gives only the bundle message, with no trailing colon.
      StringBuffer sb = new StringBuffer(FileHelper.getResourceStringCommon("err.msg.file.save"));
      if(filePath != null)
        sb.append(": " + filePath);

      return sb.toString();
    }
    
    public static String getTitleGeneralAppErr() {
    	// Returns a fixed string rather than a bundle lookup.
    	return "Application Error";
    }
}
