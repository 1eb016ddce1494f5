/*
 * Builds the detail text for one executed SQL command: a finished title, the translation
 * description in parentheses when it is valid, an empty-result marker when the data is empty, and,
 * for a failed command, the error text first.
 */
package com.seltatro.dbwrenchgui.db.worker.helper;

import com.seltatro.dbwrench.security.App;
import com.seltatro.util.Validator;

public class SqlResultMsgBldr {
    
    public String buildMsg(Object[][] data, String sql, String translationDesc, boolean passed, String errMsg) {
        String displayMsg = "undefined";        
        String translationStr = Validator.isStringValid(translationDesc) ? " (" + translationDesc + ") " : "";
        String finishedStr = App.getRes("command.finished.title") + translationStr;
        
        if (passed) {
            // A result counts as non-empty only with more than one row and a non-empty first row,
            // so a one-row matrix still gets the empty marker.
            if (data.length > 1 && data[0].length > 0) {
                displayMsg = finishedStr + ": \n" + sql;
            } else {
                displayMsg = finishedStr +  " [" + App.getRes("empty.resultset.msg") + "]" + ": \n" + sql;
            }
        } else { //failed
            // The error text comes before the finished title and the SQL.
            displayMsg = "Error: \n" + errMsg + "\n" + finishedStr + ": \n" + sql;
        }
        return displayMsg;
    }
    
}
