package com.seltatro.dbwrench.db;

import com.google.common.base.Strings;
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
 * Stores information about value stored in a database.
 * Basically, value + column.
 */
public final class BasicDbValue implements IDbValue {

  private WidgetOverrideCtrl widgetOverrideCtrl = new WidgetOverrideCtrl();
  private Column column_;
  private Object valueObject_;
  private boolean isFunction_;
  private boolean isNotOnServer;
  private static String invalidTitle__ = ResMgr.getRes("err.data.entry.invalid.title");
  public static final String NOT_ON_SERVER_TEXT = "(column not on server)";

  public BasicDbValue(Column column, Object valueObject, boolean isFunction) {
    setValues(column, valueObject, isFunction);
  }

  /**
   * Turns entered text into a typed value, trying these checks in order: default text widget,
   * empty non-string, SQL function, then by column type.
   */
  public BasicDbValue(Column column, String valueAsStr) {
    IDataType dataType = column.getDataType();
    boolean isStrType = column.getDataType().isStringLikeType();
    boolean isIntColumn = column.isIntegerColumn();

    // Columns shown with the default text widget always keep the raw string.
    if (widgetOverrideCtrl.useDefaultTextWidget(column)) {
      // widget is default text, like column name.
      setValues(column, valueAsStr, false);
    } else if (!isStrType && Strings.isNullOrEmpty(valueAsStr)) {
      // convert empty non-strings to null.
      setValues(column, null, false);
    } else if (isFunctionStr(valueAsStr)) {
      // Function text is stored as is, flagged so it skips validation and later counts as changed.
      setValues(column, valueAsStr, true);
    } else {
      if (isIntColumn) {
        try {
          // For example "42" becomes the Integer 42; text that does not parse keeps its string
          // form.
          int intPrimitive = Integer.parseInt(valueAsStr);
          setValues(column, intPrimitive, false);
        } catch (Exception e) {
          // junk strings fall through to here.
          // just store the string.
          printConvertError(e, valueAsStr, column);
          setValues(column, valueAsStr, false);
        }
      } else if (dataType.isNumberLikeType()) {
        try {
          // For example "3.5" becomes the Double 3.5; text that does not parse keeps its string
          // form.
          double dblPrimitive = Double.parseDouble(valueAsStr);
          setValues(column, dblPrimitive, false);
        } catch (Exception e) {
          // junk strings fall through to here.
          // just store the string.
          printConvertError(e, valueAsStr, column);
          setValues(column, valueAsStr, false);
        }
      } else if (dataType.isDateLikeType()) {
        // date or date time value
        parseDateTimes(column, valueAsStr);
      } else {
        // default generic value assignment.
        setValues(column, valueAsStr, false);
      }
    }
  }

  public Column getColumn() {
    return column_;
  }

  public String getName() {
    return column_.getName();
  }

  public Object getValueObject() {
    return valueObject_;
  }

  public boolean isFunction() {
    return isFunction_;
  }

  public boolean getIsNotOnServer() {
    return isNotOnServer;
  }

  public void setIsNotOnServer(boolean isNotOnServer) {
    this.isNotOnServer = isNotOnServer;
  }

  public boolean getIsOnServer() {
    return !getIsNotOnServer();
  }

  public String toString() {
    if (valueObject_ == null) {
      return "";
    }

    return valueObject_.toString();
  }

  public void setValueObject(Object valueObject) {
    valueObject_ = valueObject;
  }

  private void setValues(Column column, Object valueObject,
      boolean isFunction) {
    column_ = column;
    setValueObject(valueObject);
    isFunction_ = isFunction;

    // Nulls and functions are not checked; a failed check is only printed and the value is still
    // stored.
    if (valueObject != null && !isFunction()) {
      ITestResult result = validateValue(valueObject);
      // Errors are printed only for columns on the server; at this point the not-on-server flag is
      // always still false.
      if (isOnServer() && !result.getPassed()) {
        System.out.println("BasicDbValue.Invalid: " + result.getDetail());
      }
    }

  }

  public boolean isOnServer() {
    return !getIsNotOnServer();
  }

  /**
   * Determines if the value meets constraints of the column.
   * 
   * @return TestResult containing the status and message.
   */
  public ITestResult validateValue(Object value) {
    // Starts as passed; each check below may return a failed result early.
    ITestResult result = new DataEntryResult(true);
    String colName = column_.getName();

    // Auto-number columns accept any value, since the database fills them in.
    if (column_.getAutoNumber()) {
      // auto_inc value. Gets filled in by the database.
      return result;
    }

    if (widgetOverrideCtrl.useDefaultTextWidget(column_)) {
      // default textWidget.
      return result;
    }

    if (value == null) {
      // Null passes only when the column is nullable.
      if (column_.getIsNullable()) {
        // nulls are ok.
        return result;
      } else {
        // nulls are NOT ok.
        String msg = ResMgr.getRes("column.null.value.invalid.msg") + colName;
        result = new DataEntryResult(false, invalidTitle__, msg);
        return result;
      }
    }

    // Ahhh, we have a real value to examine!
    // First check: is it some kind of SQL function?
    String valueStr = value.toString();

    // Any text that looks like a function skips all later type checks.
    if (isFunctionStr(valueStr)) {
      // if this looks like a function, then allow it.
      return result;
    }

    // First real test, make sure we can parse as an integer.
    if (column_.isIntegerColumn() && !StrHelper.isInteger(valueStr)) {
      String msg = ResMgr.getRes("column.int.value.req.msg") + colName;
      result = new DataEntryResult(false, invalidTitle__, msg);
      return result;
    } // if

    // parse as numeric.
    if (column_.getDataType().isNumberLikeType()
        && !StrHelper.isNumeric(valueStr)) {
      String msg = ResMgr.getRes("column.numeric.value.req.msg") + colName;
      result = new DataEntryResult(false, invalidTitle__, msg);
      return result;
    } // if

    if (column_.getDataType().isDateLikeType()) {
      if (value instanceof java.util.Date) {
        // Assume that if it's a real date object already, we're good to go.
        // Otherwise, the assumption is that it's a String.
        return result;
      } else {
        return validateDate(valueStr);
      }
    } // if

    // check strings.
    int dataTypeId = column_.getDataType().getId();

    // Length is checked only for CHAR and VARCHAR columns.
    if (dataTypeId == Types.CHAR || dataTypeId == Types.VARCHAR) {
      if (isStrTooLong(valueStr)) {
        String msg = ResMgr.getRes("column.value.too.large.msg") + colName;
        result = new DataEntryResult(false, invalidTitle__, msg);
      } // if
    } // if

    return result;
  } // validateValue

  private boolean isStrTooLong(String valueStr) {
    boolean tooLong = false;
    Integer lengthInt = column_.getLength();
    boolean lengthNull = (lengthInt == null);

    // A column with no length has no limit; for example length 5 rejects "abcdef", which is 6
    // characters.
    if (!lengthNull) {
      if (valueStr.length() > lengthInt.intValue()) {
        tooLong = true;
      } // if
    } // if

    return tooLong;
  } // isStrTooLong

  /**
   * Parses dates, parsing out a date instead if only a date was entered.
   * 
   * @param column
   * @param valueAsStr
   */
  private void parseDateTimes(Column column, String valueAsStr) {
    int id = column.getDataTypeId();
    Date date;

    // DATE columns are parsed as dates only; all other date-like types as date-times.
    if (id == Types.DATE) {
      // Handle just a date.
      date = StrHelper.parseDate(valueAsStr);
    } else {
      // assume a datetime (or maybe a time?)
      date = StrHelper.parseDateTime(valueAsStr);
    }

    // The value is stored even when parsing failed, so it can be null.
    setValues(column, date, false);

    if (date == null) {
      System.out.println("Could not parse date: " + valueAsStr);
    } // if
  } // parseDateTimes

  /**
   * Validate a date value.
   * 
   * @return TestResult for the date value.
   */
  private ITestResult validateDate(String dateStr) {
    ITestResult result = new DataEntryResult(true);
    // Tries date first, then date-time, before deciding the text is not a date.
    Date date = StrHelper.parseDate(dateStr);

    if (date == null) {
      date = StrHelper.parseDateTime(dateStr);
    } // if

    if (date == null) {
      // uh-oh, we can't even parse this as a date.
      try {
        DateFormat format = DateFormat.getDateInstance();
        format.setLenient(false);
        format.parse(dateStr);
      } catch (Exception e) {
        result = new DataEntryResult(false, e.getMessage());
      } // catch
    } // if

    return result;
  } // validateDate

  /**
   * Log any exceptions
   * 
   * @param e
   *          exception
   * @param valueAsStr
   *          value converted to string for display purposes.
   * @param column
   *          Column for additional details.
   */
  private void printConvertError(Exception e, String valueAsStr,
      Column column) {
    System.out.println("BasicDbValue.convertError:" + e.getMessage()
        + ". For: " + valueAsStr + ", column: " + column.getName());
  } // printConvertError

  /**
   * Is this some kind of SQL function? Ie,
   * "COALESCE(SUM(ITEM.QTorders),0)"?
   * 
   * @return true if this looks like a function.
   */
  private boolean isFunctionStr(String str) {
    if (str == null) {
      return false;
    }

    // first pass at checks.
    boolean hasParenthesis = str.contains("()");
    boolean isOracleFunction = OracleFunctionChecker.getInstance()
        .isFunction(str);

    return hasParenthesis || isOracleFunction;
  } // isFunctionStr

}
