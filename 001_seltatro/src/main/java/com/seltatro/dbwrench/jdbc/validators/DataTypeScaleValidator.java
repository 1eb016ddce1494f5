/*
 * Validates a column scale typed as text against an IDataType, following the same rules as the
 * length check. Blank text counts as no scale, non-integer text fails, and integers go to
 * isScaleValidInt. isScaleValid does not store the type it receives, so isInputValid uses only the
 * type given to setDataType.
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
            // Example: "2" becomes 2 and passes, while "x" fails here without reaching the number
            // checks.
            if (StrHelper.isInteger(scaleStr)) {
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
        // Non-standard types pass regardless of the scale given.
        if (!dataType.isStandardType()) {
            return (passRslt);
        }

        if (dataType.isScaleUsed()) {

            if (scaleInt == null) {
                return checkScaleRequired(dataType);
            } else if (scaleInt < 0) {
                return new DataEntryResult(false, getMsgInvalidScale());
            }
        }

        return passRslt;
    }

    private ITestResult checkScaleRequired(IDataType dataType) throws IllegalArgumentException {

        // A missing scale fails only when the type marks scale as required; otherwise it passes.
        if (dataType.isScaleRequired()) {
            return new DataEntryResult(false, App.getRes("err.column.length.null.msg"));
        } else {
            return new DataEntryResult();
        }
    }

    private static String getMsgInvalidScale() {
        return App.getRes("err.column.scale.invalid.msg");
    }
}
