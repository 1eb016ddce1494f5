/*
 * Checks a JdbcConfig for leading or trailing spaces in its text fields. validate stores the
 * config in a field, and checkExtraSpacesDisp reads that field, so validate must run first. Each
 * field's result is aggregated under the no-extra-spaces and extra-spaces titles. That aggregate
 * is aggregated again under the success and failure titles.
 */
package com.seltatro.dbwrench.jdbc.validators;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.jdbc.JdbcConfig;

import java.util.ArrayList;
import java.util.List;

public class JdbcConfigValidator {
	
	private JdbcConfig cfg;
	
	public static final String SUCCESS_TITLE = "Connection Config Successfully Validated";
	public static final String FAILED_TITLE = "Connection Config Validation Failed";

	public static final String HAS_EXTRA_SPACES = "Has Extra Spaces";
	public static final String HAS_NO_EXTRA_SPACES = "No Extra Spaces";

	
	public static final String HAS_A_LEADING_SPACE = " has a leading space. ";
	public static final String HAS_A_TRAILING_SPACE = " has a trailing space. ";
	public static final String HAS_NO_EXTRA_SPACES_DETAIL = " has no extra spaces. ";

	
	public ITestResult validate(JdbcConfig cfg){
		
		this.cfg = cfg;

		List<ITestResult> results = new ArrayList();	
		results.add(checkExtraSpacesDisp());
		
		ITestResult finalResult = DataEntryResult.aggregateResults(results, SUCCESS_TITLE, FAILED_TITLE);
		
		return finalResult;
	}
	
	private ITestResult checkExtraSpacesDisp(){
		
		List<ITestResult> results = new ArrayList();
		results.add(checkExtraSpaces(cfg.getServer(), "Server"));
		results.add(checkExtraSpaces(cfg.getObjectInstanceName(), "Database"));
		
		// The port is checked as text; Integer.toString never yields spaces, so this entry always
		// passes.
		String portStr = Integer.toString(cfg.getPort());
		results.add(checkExtraSpaces(portStr, "Port"));
		
		results.add(checkExtraSpaces(cfg.getUserName(), "User Name"));
		
        results.add(checkExtraSpaces(cfg.getOptionalParams(), "OptParam"));
		
        results.add(checkExtraSpaces(cfg.getDsn(), "Dsn"));
        
		ITestResult aggregateResult = 
			DataEntryResult.aggregateResults(results, HAS_NO_EXTRA_SPACES, HAS_EXTRA_SPACES);
		
		return aggregateResult;	
	}
	
	private ITestResult checkExtraSpaces(String fieldText, String fieldNm){
		boolean passed = true;
		ITestResult result = 
  			new DataEntryResult(passed, HAS_NO_EXTRA_SPACES, fieldNm + HAS_NO_EXTRA_SPACES_DETAIL);
		
		// An empty field passes at once, which also keeps the substring calls below from running
		// on empty text.
		if(fieldText.length() == 0){
			return result;
		}
		
		StringBuilder sb = new StringBuilder();

		
		// Example: " db " for Database fails both checks, giving "Database has a leading space.
		// Database has a trailing space. ". A single " " also triggers both checks.
		if(fieldText.substring(0,  1).equals(" ")){
			passed = false;
			sb.append(fieldNm).append(HAS_A_LEADING_SPACE);
		}
		
		int length = fieldText.length();
		
		if(fieldText.substring(length -1, length).equals(" ")){
			passed = false;
			sb.append(fieldNm).append(HAS_A_TRAILING_SPACE);
		}
		
		// Only a failed field replaces the default passing result, carrying the combined details.
		if(!passed){
			result = 
				new DataEntryResult(passed, HAS_EXTRA_SPACES,	sb.toString());
		}
		return result;
	}
}
