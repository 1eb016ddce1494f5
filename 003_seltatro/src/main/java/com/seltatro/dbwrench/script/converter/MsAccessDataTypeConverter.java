/*
 * Renders column types in Microsoft Access terms and tests whether an input column already matches
 * a design column. getDataTypeDmo maps ids to Access names such as LONGBINARY, MEMO, SINGLE and
 * CURRENCY, writes CHAR and VARCHAR as TEXT or MEMO by length, and hands any other id to a shared
 * BasicDataTypeConverter. isEquivalent builds a converted column with getConverted, which first
 * folds the input type id onto the design's when the two are listed as similar. It then asks the
 * shared converter for length, scale and signedness, takes nullability, default and comment from
 * the design, and compares the result with the design column using equals.
 */
package com.seltatro.dbwrench.script.converter;

import com.seltatro.dbwrench.jdbc.BasicTypesSvr;
import com.seltatro.dbwrench.jdbc.DataTypeSvr;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;

public final class MsAccessDataTypeConverter implements IDataTypeConverter {
  /**
   * TEXT_LIMIT is a compile-time constant, so its value 256 is already in place even though it is
   * declared after this field.
   */
  private BasicDataTypeConverter basicConv_ = new BasicDataTypeConverter(TEXT_LIMIT);
  private static final int TEXT_LIMIT = 256;
  public static final String CURRENCY_DMO = "CURRENCY";
  public static final String MEMO_DMO = "MEMO";
  public static final String LONG_DMO = "LONG";
  public static final String LONGBINARY_DMO = "LONGBINARY";
  public static final String SINGLE_DMO = "SINGLE";
  public static final String[] RESERVED_WORDS = {"currency"};

  @Override
  public String getDataTypeDmo(Column column) {
    final int dataTypeId = column.getDataTypeId();
    String dmo;
    // Several source ids collapse onto one Access name: every binary and blob id becomes
    // LONGBINARY, NUMERIC, DECIMAL, FLOAT and REAL become SINGLE, and TIME and TIMESTAMP become
    // DATE, so the output drops those distinctions.
    switch (dataTypeId) {
      case -6: {
        dmo = "SMALLINT";
        break;
      }
      case -5: {
        dmo = LONG_DMO;
        break;
      }
      case -3: { // VARBINARY
        dmo = LONGBINARY_DMO;
        break;
      }
      case -2: { // BINARY
        dmo = "LONGBINARY";
        break;
      }
      case 1: { // CHAR
        dmo = this.getTextDmo(column);
        break;
      }
      case 2: { // NUMERIC
        dmo = SINGLE_DMO;
        break;
      }
      case 3: { // DECIMAL
        dmo = SINGLE_DMO;
        break;
      }
      case 6: { // FLOAT
        dmo = SINGLE_DMO;
        break;
      }
      case 7: { // REAL
        dmo = SINGLE_DMO;
        break;
      }
      case 12: { // VARCHAR
        dmo = this.getTextDmo(column);
        break;
      }
      case 16: {
        dmo = "BIT";
        break;
      }
      case 92: { // TIME
        dmo = "DATE";
        break;
      }
      case 93: { // TIMESTAMP 
        dmo = "DATE";
        break;
      }
      case 701: { // CURRENCY
        dmo = CURRENCY_DMO;
        break;
      }
      case 702: { // MEDIUMINT
        dmo = "INTEGER";
        break;
      }
      case 703: { // MSAccess_longchar
        dmo = MEMO_DMO;
        break;
      }
      case 704: { // AUTONUMBER
        dmo = "AutoNumber";
        break;
      }
      case 707: { // TINYBLOB
        dmo = LONGBINARY_DMO;
        break;
      }
      case 708: { // MEDIUMBLOB
        dmo = LONGBINARY_DMO;
        break;
      }
      case 709: { // LONGBLOB
        dmo = LONGBINARY_DMO;
        break;
      }
      case 710: { // TINYTEXT
        dmo = MEMO_DMO;
        break;
      }
      case 711: { // MEDIUMTEXT
        dmo = MEMO_DMO;
        break;
      }
      case 712: { // LONGTEXT
        dmo = MEMO_DMO;
        break;
      }
      case 2004: { // MSAccess_LONGBINARY 
        dmo = LONGBINARY_DMO;
        break;
      }
      default: {
        dmo = this.basicConv_.getDataTypeDmo(column);
        break;
      }
    }
    return dmo;
  }
  
  /**
   * Returns TEXT with length when under the character limit, otherwise MEMO.
   */
  private String getTextDmo(Column column) {
    String dmo;
    // Example: VARCHAR with length 100 gives TEXT(100), and length 256 or more gives MEMO. A null
    // length counts as under the limit and gives TEXT with whatever getLengthScaleText returns.
    if(this.basicConv_.isUnderCharLimit(column)) {
      dmo = "TEXT("+column.getLengthScaleText()+")";
    } else {
      dmo = MEMO_DMO;
    }
    return dmo;
  }
  

  @Override
  public IDataType getDataType(Database db, Schema schema, String dtNm) {
    // Access-only names are matched case-insensitively and resolved to fixed basic type ids, e.g.
    // "COUNTER" to 704. Other names go to DataTypeSvr as passed in, not lowercased.
    final String name = dtNm.toLowerCase();
    IDataType dataType;
    if(name.equals("longchar")) {
      dataType = this.getBasicType(703);
    } else if(name.equals("counter")) {
      dataType = this.getBasicType(704);
    } else if(name.equals("longbinary")) {
      dataType = this.getBasicType(2004);
    } else if(name.equals("currency")) {
      dataType = this.getBasicType(701);
    } else {
      dataType = DataTypeSvr.getDataType(db, schema, dtNm);
    }
    return dataType;
  }
  
  private IDataType getBasicType(int typeId) {
    return BasicTypesSvr.instance().getType(typeId);
  }
  
  @Override
  public Column getConverted(Column inputCol, Column designCol) {
    // The type id must be standardized first, because getConvertedLength and getConvertedScale
    // compare the resulting type with the design type to decide whether to adopt or clear length
    // and scale.
    int newDataTypeId = this.getStandardizedDataTypeId(inputCol.getDataType(), designCol.getDataType());
    final IDataType newDataType = DataTypeSvr.getDataType(newDataTypeId);
    // Nullability, default and comment are copied from the design, so differences in them never
    // make the columns unequivalent. Unique and array flags are not set here.
    final boolean newNullable = designCol.getIsNullable();
    final String newDefault = designCol.getDefault();
    final Integer newLength = basicConv_.getConvertedLength(newDataType, inputCol, designCol);
    final Integer newScale = basicConv_.getConvertedScale(newDataType, inputCol, designCol);
    final boolean newSigned = basicConv_.getStandardizedSigned(inputCol, designCol);
    final String newComment = designCol.getComment();
    Column newColumn = null;
    try {
      newColumn = new Column(inputCol.getName(), newDataTypeId, newLength, newNullable, inputCol.getAutoNumber(), newDefault, newScale, newComment, newSigned, inputCol.getEnumCsv());
    } catch (final Exception e) {
      // On a constructor failure the error is printed and null is returned.
      System.out.println("Error: MsAccessTypeConvert.createColumn: " + e.getMessage());
    }
    return newColumn;
  }

  @Override
  public boolean isEquivalent(Column inputCol, Column designCol) {
    boolean equivalent = false;
    // With both columns present, the test is whether converting the input toward the design
    // reproduces the design exactly. The null cases are left to the shared converter, which
    // reports equivalence only when both are null.
    if(inputCol != null && designCol != null ) {
      Column newColumn = this.getConverted(inputCol, designCol);
      equivalent = newColumn.equals(designCol);
    } else {
      equivalent = basicConv_.isEquivalent(inputCol, designCol);
    }
    return equivalent;
  }
  
  /**
   * Returns the design type id when it is similar to the input type, otherwise the input type id.
   */
  private int getStandardizedDataTypeId(IDataType inputDT, IDataType designDT) {
    final int inputId = inputDT.getId();
    final int designId = designDT.getId();
    int[] similarIds = new int[0];
    // Each input id lists the ids that Access stores the same way. Example: input 700 against
    // design 93 gives 93, while against design 12 it keeps 700.
    switch (inputId) {
      case -7: {
        similarIds = new int[] {16}; // "BIT"
        break;
      }
      case -3: { 
        similarIds = new int[] {-2}; // VARBINARY / LONGBINARY
        break;
      }
      case -2: {
        similarIds = new int[] {-3}; // BINARY / LONGBINARY
        break;
      }
      case 4: { // Integer
        similarIds = new int[] {-5, 702};
        break;
      }
      case 5: { // SMALLINT
        similarIds = new int[] {-6};
        break;
      }
      case 7: { // Real
        similarIds = new int[] {3, 6};
        break;
      }
      case 8: { // DOUBLE
        similarIds = new int[] {2, 7};    
        break;
      }
      case 703:{ // LONGTEXT / MEDIUMTEXT / TINYTEXT
        similarIds = new int[] {710, 711, 712};
        break;
      }
      case 700:{// DATETIME
        similarIds = new int[] {91,92,93};
        break;
      }
      case 12: {
        similarIds = new int[] {1};
        break;
      }
      case 704: { // AUTONUMBER / UNIQUEIDENTIFIER
        similarIds = new int[] {4,-5, 702,5, -6};
        break;
      }
      case 2004: {// LONGBINARY
        similarIds = new int[] {707,708, 709};
        break;
      }
    }
    return this.basicConv_.getStandardizedIdDisp(inputId, designId, similarIds);
  }

  private int getStandardizedIdDisp(int inputId, int designId, int[] matchingIds) {
    // Delegates unchanged to the shared converter's scan.
    return this.basicConv_.getStandardizedIdDisp(inputId, designId, matchingIds);
  }
  
  
}
