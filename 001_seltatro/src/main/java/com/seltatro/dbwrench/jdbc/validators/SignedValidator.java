/*
 * Rejects UNSIGNED (signed == false) for standard data types that are not number-like;
 * non-standard types and signed settings always pass.
 */
package com.seltatro.dbwrench.jdbc.validators;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.jdbc.IDataType;

public class SignedValidator {

	private static final String FAIL_MSG = 
		"Only number types can be set as UNSIGNED";
	
	public ITestResult isSignedValid(IDataType dataType, boolean signed){
		
		ITestResult rsltPassed = new DataEntryResult();
		
		if(dataType.isStandardType() && signed == false){
			if(!dataType.isNumberLikeType()){
				return new DataEntryResult(false, FAIL_MSG);
			}
		}
		
		return rsltPassed;
	}

}
