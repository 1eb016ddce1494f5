/*
 * Checks the length typed for a column's data type. Blank input is treated as no length, and
 * non-integer text is rejected for any type. A negative length is rejected only for a standard
 * type that uses a length. A missing length fails only when the type requires one, and any integer
 * or blank input passes for a type that is not standard.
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

    /**
     * Set by setDataType and overwritten by each isLengthValid or isLengthValidInt call.
     * isInputValid only reads it, so setDataType must come first or the null field fails on first
     * use.
     */
    private IDataType dataType;

    public void setDataType(IDataType dataType) {
        this.dataType = dataType;
    }

    @Override
    public ITestResult isInputValid(String inStr) {
        return isLengthValid(inStr, dataType);
    }

    public ITestResult isLengthValid(String lengthStr, IDataType inDataType) {
        setDataType(inDataType);

        if (Validator.isStringValid(lengthStr)) {
            if (StrHelper.isInteger(lengthStr)) {
                // For example, "-5" parses to -5 and is rejected below only when the type uses a
                // length, while "abc" fails on the else branch for any type.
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
        if (!dataType.isStandardType()) {
            return passRslt;
        }
        if (dataType.isLengthUsed()) {
            // Zero passes and only negatives are rejected; a null length defers to
            // checkLengthRequired, which fails only for types that require a length.
            if (theLength == null) {
                // length is null, check for misuse
                return checkLengthRequired();
            } else {
                // check for invalid value
                if (theLength < 0) {
                    return new DataEntryResult(false, getMsgInvalidLength());
                }
            }
        }
        return passRslt;
    }

    private ITestResult checkLengthRequired() {
        if (dataType.isLengthRequired()) {
            // report error
            return new DataEntryResult(false, App.getRes("err.column.length.null.msg"));
        } else {
            return new DataEntryResult();
        }
    }

    public static String getMsgInvalidLength() {
        return App.getRes("err.column.length.invalid.msg");
    }
}
