/*
 * Checks the scale typed for a column's data type in the same steps as the length check. Blank
 * input means no scale, and non-integer text fails for any type. A negative value fails only on a
 * standard type that uses scale, and a missing scale fails only when the type requires one.
 */
package com.seltatro.dbwrench.jdbc.validators;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.dataEntry.validate.IInputTextValidator;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.security.App;
import com.seltatro.util.Validator;

public class DataTypeScaleValidator implements IInputTextValidator {

    /**
     * Read only by isInputValid. The other public methods use their own dataType parameter and
     * never change this field, so setDataType must come before isInputValid.
     */
    private IDataType dataType;

    public void setDataType(IDataType dataType) {
        this.dataType = dataType;
    }

    @Override
    public ITestResult isInputValid(String inStr) {
        return isScaleValid(inStr, dataType);
    }

    public ITestResult isScaleValid(String scaleStr, IDataType dataType) {
        if (Validator.isStringValid(scaleStr)) {
            if (StrHelper.isInteger(scaleStr)) {
                // For example, "2" passes as 2, and "-1" fails only if the type uses scale; for a
                // type that is not standard, any integer or blank value passes.
                return isScaleValidInt(new Integer(scaleStr), dataType);
            } else {
                return new DataEntryResult(false, getMsgInvalidScale());
            }
        } else {
            return isScaleValidInt(null, dataType);
        }
    }

    public ITestResult isScaleValidInt(Integer scaleInt, IDataType dataType) {
        DataEntryResult passRslt = new DataEntryResult();
        if (!dataType.isStandardType()) {
            return passRslt;
        }
        if (dataType.isScaleUsed()) {
            if (scaleInt == null) {
                // scale is null, check for misuse
                return checkScaleRequired(dataType);
            } else {
                // check for invalid value
                if (scaleInt < 0) {
                    return new DataEntryResult(false, getMsgInvalidScale());
                }
            }
        }
        return passRslt;
    }

    private ITestResult checkScaleRequired(IDataType dataType) throws IllegalArgumentException {
        if (dataType.isScaleRequired()) {
            // report error
            return new DataEntryResult(false, App.getRes("err.column.length.null.msg"));
        } else {
            return new DataEntryResult();
        }
    }

    private static String getMsgInvalidScale() {
        return App.getRes("err.column.scale.invalid.msg");
    }
}
