/*
 * Validates a column length typed as text against an IDataType. Blank text counts as no length,
 * non-integer text fails, and integers go to isLengthValidInt. Non-standard types always pass. For
 * a type that uses a length, a missing length fails only when the type requires one, and a
 * negative length fails.
 */
package com.seltatro.dbwrench.jdbc.validators;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.dataEntry.validate.IInputTextValidator;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.security.App;
import com.seltatro.util.Validator;

public class DataTypeLengthValidator implements IInputTextValidator {

    private IDataType dataType;
    
    public void setDataType(IDataType dataType){
        this.dataType = dataType;
    }

    @Override
    public ITestResult isInputValid(String inStr) {
        return isLengthValid(inStr, dataType);
        
    }
    
    public ITestResult isLengthValid(String lengthStr, IDataType inDataType) {
        
        // The type is stored so that later isInputValid calls, which receive only text, check
        // against it.
        setDataType(inDataType);
        
        if (Validator.isStringValid(lengthStr)) {

            if (StrHelper.isInteger(lengthStr)) {

                // Example: "abc" fails in the else branch without parsing, while "10" is parsed
                // and checked as the number 10.
                return isLengthValidInt(new Integer(lengthStr), dataType);
            } else {
                return new DataEntryResult(false, getMsgInvalidLength());
            }
        } else {
            return isLengthValidInt(null, dataType);
        }
    }

    public ITestResult isLengthValidInt(Integer theLength, IDataType inDataType) {
        
        setDataType(inDataType);
        
        DataEntryResult passRslt = new DataEntryResult();
        
        // Non-standard types skip every length rule.
        if (!dataType.isStandardType()) {
            return (passRslt);
        }

        if (dataType.isLengthUsed()) {

            if (theLength == null) {
               return checkLengthRequired();
            } else if (theLength.intValue() < 0) {
                return new DataEntryResult(false, getMsgInvalidLength());
            }
        }

        // A type that does not use a length accepts any value, including null.
        return passRslt;
    }

    private ITestResult checkLengthRequired(){
        if (dataType.isLengthRequired()) {
            return new DataEntryResult(false, App.getRes("err.column.length.null.msg"));
        } else {
            return new DataEntryResult();
        }
    }
    
    public static String getMsgInvalidLength() {
        return App.getRes("err.column.length.invalid.msg");

    }
    
    
}
