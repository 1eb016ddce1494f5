/*
 * Builds the detail text for one executed SQL command. The text covers a result with rows, an
 * empty result, or a failure showing the error message. A valid translation description is added
 * in parentheses after the finished title.
 */
package com.seltatro.dbwrenchgui.db.worker.helper;

import com.seltatro.dbwrench.security.App;
import com.seltatro.util.Validator;

public class SqlResultMsgBldr
{
	public SqlResultMsgBldr()
	{
	}
	
	public String buildMsg(Object[][] data, String sql, String translationDesc, boolean passed, String errMsg)
	{
		String displayMsg = "undefined";
		
		String translationStr = Validator.isStringValid(translationDesc) 
				? (" (" + translationDesc + ") ") : "";
		String finishedStr = App.getRes("command.finished.title") + translationStr;
		
		if (passed)
		{
			// The result counts as non-empty only with more than one row and a first row that has
			// columns, so a one-row matrix is reported as empty.
			if (data.length > 1 && data[0].length > 0)
			{
				displayMsg = finishedStr + ": \n" + sql;
			}
			else
			{
				displayMsg = finishedStr + " [" + App.getRes("empty.resultset.msg") + "]: \n" + sql;
			}
		}
		else
		{
			displayMsg = "Error: \n" + errMsg
					+ "\n" + finishedStr + ": \n" + sql;
		}
		return displayMsg;
	}
}
