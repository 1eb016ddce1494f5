/*
 * Keeps one shared, lazily created list of reserved words merged from SqlKeywords and the
 * RESERVED_WORDS arrays of four data type converter classes. It warns the user through a dialog
 * when a name matches one of them. Matching is case-insensitive against a lowercase copy, and
 * warnIfReserved remembers the last word checked, so leaving a widget and coming back to the same
 * word does not show the dialog again.
 */
package com.seltatro.dbwrenchgui.db;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.db.SqlKeywords;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.dbwrench.script.converter.MsAccessDataTypeConverter;
import com.seltatro.dbwrench.script.converter.MsSqlServerDataTypeConverter;
import com.seltatro.dbwrench.script.converter.MySqlDataTypeConverter;
import com.seltatro.dbwrench.script.converter.PostgreSqlDataTypeConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * Warn GUI user if name is a SQL reserved word.
 */
@Deprecated
public class SqlReservedWordGui {

	/**
	 * Created on the first instance() call and reused afterwards.
	 */
	private static SqlReservedWordGui ref__=null;
		
	private List reservedWords_ = null; // for object use
	private final List<String> reservedWordsLowerCase = new ArrayList();
	
	//GUI handling, prevent additional checking for same word (i.e. while in focus or move to another widget):
	private String lastWordChecked = "";
	
	private SqlReservedWordGui() {
		// The set drops words listed by more than one source before sorting.
		Set wordsSet = new HashSet(Arrays.asList(SqlKeywords.KEYWORDS));
		wordsSet.addAll(Arrays.asList(MySqlDataTypeConverter.RESERVED_WORDS));
		wordsSet.addAll(Arrays.asList(MsAccessDataTypeConverter.RESERVED_WORDS));
		wordsSet.addAll(Arrays.asList(MsSqlServerDataTypeConverter.RESERVED_WORDS));
		wordsSet.addAll(Arrays.asList(PostgreSqlDataTypeConverter.RESERVED_WORDS));
		reservedWords_ = new ArrayList(wordsSet);		
		// Sorted before lowercasing, so the lowercase list follows the case-sensitive order.
		Collections.sort(reservedWords_);
		buildLowerCaseList();
	}
	
	public static SqlReservedWordGui instance() {
		if (ref__ == null) {
			ref__ = new SqlReservedWordGui();
		}
		return ref__;
	}		
	
	public List<String> getReservedWordsLowerCase() {return reservedWordsLowerCase;}
	
	public boolean isReserved(String word) {
		// Lowercasing both sides makes 'Select' and 'SELECT' match. The lookup is a linear scan of
		// the list.
		return reservedWordsLowerCase.contains(word.toLowerCase());
	}
	
	/**
	 * Warn user if entity name is not recommended.
	 * @param word
	 * @return test result, failed if the word is reserved
	 */
	public ITestResult warnIfReserved(String word) {
		
		ITestResult result = new DataEntryResult(true);
		// A repeat of the last word, in any case, returns a passing result without a dialog, even
		// if the word is reserved.
		if (lastWordChecked.equalsIgnoreCase(word) == true) {
			return result;
		}
		
		if (isReserved(word)) {		
			String msg = "'"+word+"' may be a reserved word in some database systems." +			 
			"\nUsing reserved words as entity names can be problematic.";
			String title = "Warning - Reserved Word";
			result = new DataEntryResult(false,title,msg);
			GuiMessageHelper.showOptionPaneMsg(null, title, msg, JOptionPane.WARNING_MESSAGE);
		}
		
		// Recorded whether or not the word was reserved.
		lastWordChecked = word;
		return result;
	}
	
	private void buildLowerCaseList() {
		for (Object wordObj : reservedWords_) {
			reservedWordsLowerCase.add(wordObj.toString().toLowerCase());
		}		
	}
	
}
