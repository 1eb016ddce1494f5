/*
 * Wraps one column value for SQL generation, turning text typed for a column into an Integer,
 * Double, Date, null or the text itself, and flagging text that looks like a database function
 * call. Each constructor path ends in setValues, which stores the column, value and function flag
 * and then runs validateValue, printing any failure to standard output instead of throwing.
 * validateValue checks the value against the column's auto-number, text-widget, nullability,
 * integer, numeric, date and character-length rules in that order and returns the first failing
 * DataEntryResult. A conversion failure is printed and the raw text kept, so the object is still
 * populated.
 */
package com.seltatro.dbwrench.db;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.db.function.OracleFunctionChecker;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.db.dataEdit.WidgetOverrideCtrl;
import com.seltatro.util.ResMgr;

import java.sql.Types;
import java.text.DateFormat;
import java.util.Date;

/**
 * Specialized Value wrapper for converting text-string based Value to 
 *  that objects natural type. 
 */
public final class BasicDbValue implements IDbValue {

    /**
     * Decides per column whether the default text widget applies; when it does, the constructor
     * stores the text unconverted and validateValue accepts any value.
     */
    private WidgetOverrideCtrl widgetOverrideCtrl = new WidgetOverrideCtrl();

    private Column column_;
    private Object valueObject_;
    private boolean isFunction_;
    /**
     * Title shared by every failing DataEntryResult built in validateValue, loaded once from
     * resources when the class initializes.
     */
    private static String invalidTitle__ = ResMgr.getRes("err.data.entry.invalid.title");

    /**
     * Stores an already-typed value as given; setValues still validates it unless it is null or
     * isFunction is true.
     */
    public BasicDbValue( Column column, Object valueObject, boolean isFunction ) {
        setValues( column, valueObject, isFunction );
    }

    /**
     * Main Constructor. 
     *  Takes the valueAsStr, parses / converts * based on the object natural 
     *  type
     */
    public BasicDbValue( Column column, String valueAsStr ) {

        IDataType dataType = column.getDataType();
        boolean isStrType = column.getDataType().isStringLikeType();
        boolean isIntColumn = column.isIntegerColumn();
        
        // Branch order matters: a text-widget override wins over everything, then a blank entry
        // for a non-string type becomes null, then function text, and only then numeric or date
        // parsing. For example, "NEWID()" in an integer column is kept as text with the function
        // flag set instead of reaching Integer.parseInt.
        if ( widgetOverrideCtrl.useDefaultTextWidget( column ) ) {
            setValues( column, valueAsStr, false );
        }
        else if ( !isStrType && valueAsStr.length() == 0 ) {
            // its a blank for non-str type, just set to null
            setValues( column, null, false );
        }
        else if ( isFunctionStr( valueAsStr ) ) {
            setValues( column, valueAsStr, true );
        }
        else if ( isIntColumn ) {
            // If parsing fails, an error is printed and the text is stored as given, so the
            // column, value and function flag are still set.
            try {
                // For example "42" becomes Integer 42, while "4.2" throws NumberFormatException
                // and falls to the catch.
                int intPrimitive = Integer.parseInt( valueAsStr );
                setValues( column, Integer.valueOf( intPrimitive ), false );
            } catch ( Exception e ) {
                printConvertError( e, valueAsStr, column );
                setValues( column, valueAsStr, false );
            }
        }
        else if ( dataType.isNumberLikeType() ) {
            try {
                // Non-integer numeric types parse as double, so "3.50" is stored as 3.5 and the
                // typed trailing zero is not kept.
                double dblPrimitive = Double.parseDouble( valueAsStr );
                setValues( column, Double.valueOf( dblPrimitive ), false );
            } catch ( Exception e ) {
                printConvertError( e, valueAsStr, column );
                setValues( column, valueAsStr, false );
            }
        }
        else if ( dataType.isDateLikeType() ) {
            // Date-like columns go to parseDateTimes, which stores null when the text does not
            // parse.
            parseDateTimes( column, valueAsStr );
        }
        else {
            // Every other type keeps the text exactly as typed.
            setValues( column, valueAsStr, false );
        }
    }

    public Column getColumn() {
        return this.column_;
    }

    public String getName() {
        return this.column_.getName();
    }


    public Object getValueObject() {
        return this.valueObject_;
    }

    public boolean isFunction() {
        return this.isFunction_;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        // A null value renders as an empty string, so null and blank values print the same.
        if ( this.valueObject_ == null )
            return "";
        return this.valueObject_.toString();
    }

    /**
     * Common code - initialize values and possibly validate
     * @param column
     * @param valueObject
     * @param isFunction
     */
    private void setValues( Column column, Object valueObject, boolean isFunction ) {
        this.column_ = column;
        this.valueObject_ = valueObject;
        this.isFunction_ = isFunction;
        
        // Only non-null, non-function values are validated, and a failure is only printed; the
        // object keeps the value it was given.
        if ( valueObject != null && !isFunction() ) {
            ITestResult result = validateValue( valueObject );
            if ( !result.getPassed() ) {
                System.out.println("BasicDbValue.Invalid: " + result.getDetail() );
            }
        }
    }
    
    
    /**
     * Validates a value against the column definition.
     *  
     * @return DataEntryResult
     */
    public ITestResult validateValue( Object value ) {
        // Starts as passed and is replaced by the first failing check; each check returns early,
        // so at most one failure is reported.
        ITestResult result = new DataEntryResult( true );
        String msg = "";
        
        final String colName = column_.getName();
        
        // if an Auto-Number type, likely going to be null, not an error though
        if ( column_.getAutoNumber() ) { 
            return result;
        }
        
        // null / blank values legal for type String
        if ( widgetOverrideCtrl.useDefaultTextWidget( column_ ) ) { 
            return result; // ok
        }
        
        // A null passes only for nullable columns; the failure message is the resource text with
        // the column name appended.
        if ( value == null ) {
            if ( column_.getIsNullable() ) {
                return result;
            }
            msg = ResMgr.getRes("column.null.value.invalid.msg") + colName;
            result = new DataEntryResult( false, invalidTitle__, msg );
            return result;
        }
        
        String valueStr = value.toString();
        // Text containing "()" or recognized by OracleFunctionChecker skips all type checks.
        if ( isFunctionStr( valueStr ) ) {
            return result;
        }
        
        // An integer column that fails here never reaches the numeric check, so it gets the
        // integer-specific message.
        if ( column_.isIntegerColumn() && ! StrHelper.isInteger( valueStr ) ) {
            msg = ResMgr.getRes("column.int.value.req.msg") + colName;
            result = new DataEntryResult( false, invalidTitle__, msg );
            return result;
        }
        
        if ( column_.getDataType().isNumberLikeType() && ! StrHelper.isNumeric( valueStr ) ) {
            msg = ResMgr.getRes("column.numeric.value.req.msg") + colName;
            result = new DataEntryResult( false, invalidTitle__, msg );
            return result;
        }

        // A Date object passes directly; anything else is parsed from its string form by
        // validateDate.
        if ( column_.getDataType().isDateLikeType() ) {
            if ( value instanceof Date ) {
            	// already a java date obj - finished
                return result;
            }
            // a string - so try parse
            return validateDate( valueStr );
        }
        
        int dataTypeId = column_.getDataType().getId();
        // Length is enforced only for the VARCHAR and CHAR type ids; other string-like types pass
        // without a length check.
        if ( ( dataTypeId == Types.VARCHAR || dataTypeId == Types.CHAR ) 
                && isStrTooLong( valueStr )  ) {
            msg = ResMgr.getRes("column.value.too.large.msg") + colName;
            result = new DataEntryResult( false, invalidTitle__, msg );
            return result;
        }
        
        return result;
    }

    /**
     * Returns true only when the column reports a length and the text exceeds it; with length 10,
     * an 11-character string is too long and a 10-character one is not. A null length means no
     * limit.
     */
    private boolean isStrTooLong(String valueStr) {
        boolean tooLong = false;
        Integer lengthInt = column_.getLength();
        boolean lengthNull = (lengthInt == null);
        if ( !lengthNull ) {
            if ( valueStr.length() > lengthInt.intValue() ) {
                tooLong = true;
            }
        }
        return tooLong;
    }
    
    /**
     * Parse a string into either a date or datetime object
     * 
     * @param column
     * @param valueAsStr
     */
    private void parseDateTimes( Column column, String valueAsStr ) {
        int id = column.getDataTypeId();
        Date date = null;
        // DATE columns use the date-only parser; every other date-like type id uses the date-time
        // parser.
        if ( id == Types.DATE ) {
            date = StrHelper.parseDate( valueAsStr );
        }
        else {
            date = StrHelper.parseDateTime( valueAsStr );    
        }
        // The value is stored before the null check, so unparseable text leaves a null value,
        // which setValues then does not validate.
        setValues( column, date, false );
        
        if ( date == null ) {
            System.out.println("Could not parse date: " + valueAsStr );
        }
    }
    
    private ITestResult validateDate( String dateStr ) {
        ITestResult result = new DataEntryResult( true );
        
        // Tries the date-only parser, then the date-time parser, then the locale format below; the
        // result fails only when all three fail, carrying the exception message.
        Date date = StrHelper.parseDate( dateStr );
        if ( date == null ) {
            date = StrHelper.parseDateTime( dateStr );
        }
        
        if ( date == null ) {
            try {
                // fall back to the default locale date format, parsed strictly
                DateFormat format = DateFormat.getDateInstance(); 
                format.setLenient( false );
                date = format.parse( dateStr );
            }
            catch ( Exception e ) {
                result = new DataEntryResult( false, e.getMessage() );
            }
        }
        
        return result;
    }
    
    
    /**
     * Prints the exception message, the rejected text and the column name to standard output;
     * nothing is rethrown.
     */
    private void printConvertError( Exception e, String valueAsStr, Column column ) {
        System.out.println( 
                "BasicDbValue.convertError:" 
                + e.getMessage() 
                + ". For: " + valueAsStr + "" 
                + ", column: " + column.getName() 
        );
    }
    
    
    /**
     * A value counts as a function if it contains "()" anywhere or the OracleFunctionChecker
     * singleton reports it as one, so any text containing "()" is treated as a function.
     */
    private boolean isFunctionStr( String str ) {
        boolean hasParenthesis = str.indexOf("()") >= 0; // SQLServer func, ie: NEWID()
        boolean isOracleFunction = OracleFunctionChecker.getInstance().isFunction( str );
        return hasParenthesis || isOracleFunction;
    }

}
