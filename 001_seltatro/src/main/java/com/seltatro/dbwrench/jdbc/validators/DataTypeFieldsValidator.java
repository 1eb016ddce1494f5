/*
 * Checks the length, scale and signed settings entered for a column data type by running three
 * validators and folding their results with TestResultCombiner. Length and scale are combined
 * first, and that result is then combined with the signed check.
 */
package com.seltatro.dbwrench.jdbc.validators;

import com.seltatro.coreclasses.dataEntry.util.TestResultCombiner;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.jdbc.IDataType;

public class DataTypeFieldsValidator {

	/**
	 * One validator of each kind is kept per instance; the length validator also keeps the last
	 * data type it was given.
	 */
	private DataTypeScaleValidator scaleValidator = new DataTypeScaleValidator();
	private DataTypeLengthValidator lengthValidator = new DataTypeLengthValidator();
	private SignedValidator signedValidator = new SignedValidator();

	public ITestResult validateFields(IDataType dataType, String strLength, String strScale,
			boolean signed) {
		
		ITestResult lengthRslt = lengthValidator.isLengthValid(strLength, dataType);
		ITestResult scaleRslt = scaleValidator.isScaleValid(strScale, dataType);
		
		TestResultCombiner combiner = new TestResultCombiner();
		ITestResult combinedARslt = combiner.combineResults(lengthRslt, scaleRslt);
		
		ITestResult signedRslt = signedValidator.isSignedValid(dataType, signed);
		ITestResult combinedBRslt = combiner.combineResults(combinedARslt, signedRslt);
		
		return combinedBRslt;
	}

}
