/*
 * Turns a Column's numeric type id into DDL type text and supplies the shared steps that the
 * dialect converters use to reconcile an input column with a design column. getDataTypeDmo maps
 * each listed id to a fixed name or to a name built from the column's length/scale text or enum
 * list, and returns the column's own full description for any other id. The public helpers
 * standardize a type id against a list of similar ids, then carry over or clear length and scale,
 * take the signed flag and normalize boolean defaults. The dialect converters hold an instance and
 * call these helpers after picking a type id. charLimit_ is the only state and is read only by
 * isUnderCharLimit.
 */
package com.seltatro.dbwrench.script.converter;

import com.seltatro.dbwrench.jdbc.DataTypeSvr;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.CustomType;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.util.MathUtil;

public final class BasicDataTypeConverter implements IDataTypeConverter {
  /**
   * Exclusive upper bound on column length for isUnderCharLimit, set once by the constructor; the
   * Access converter passes 256 and the SQL Server one 4001.
   */
  private int charLimit_;

  public static final String TEXT_DMO = "TEXT";
  public static final String JSONB_DMO = "JSONB";
  public static final String JSON_DMO = "JSON";

  public BasicDataTypeConverter(int charLimit) {
    this.charLimit_ = charLimit;
  }
  /**
   * Starts from getDataTypeDescFull so that an id missing from the switch, such as 727 or 777,
   * keeps the column's own description. Listed ids get either a fixed name or a name plus the
   * column's length/scale text, and ids 706 and 740 wrap the enum CSV instead.
   */
  @Override
  public String getDataTypeDmo(Column column) {
    String dmo = column.getDataTypeDescFull();
    final int dataTypeId = column.getDataTypeId();
    switch (dataTypeId) {
      case -7: {
        dmo = "BIT";
        break;
      }
      case -6: {
        dmo = "TINYINT";
        break;
      }
      case -5: {
        dmo = "BIGINT";
        break;
      }
      case -3: {
        dmo = this.getVarBinaryDmo(column);
        break;
      }
      case -2: {
        dmo = this.getBinaryDmo(column);
        break;
      }
      case 1: {
        dmo = this.getCharDmo(column);
        break;
      }
      // Unlike CHAR, BINARY and the N types, NUMERIC, DECIMAL, VARCHAR and ids 780, 781, 782 and
      // 785 go through getLenSclNullFormattedStr, so a column without length/scale text gets a
      // bare name with no parentheses.
      case 2: {
        dmo = getNumericDmo(column);
        break;
      }
      case 3: {
        dmo = getDecimalDmo(column);
        break;
      }
      case 4: {
        dmo = "INTEGER";
        break;
      }
      case 5: {
        dmo = "SMALLINT";
        break;
      }
      case 6: {
        dmo = "FLOAT";
        break;
      }
      case 7: {
        dmo = "REAL";
        break;
      }
      case 8: {
        dmo = "DOUBLE";
        break;
      }
      case 12: {
        dmo = getVarCharDmo(column);
        break;
      }
      case 16: {
        dmo = "BOOLEAN";
        break;
      }
      case 91: {
        dmo = "DATE";
        break;
      }
      case 92: {
        dmo = "TIME";
        break;
      }
      case 93: {
        dmo = "TIMESTAMP";
        break;
      }
      case 700: {
        // msaccess_datetime
        dmo = "DATETIME";
        break;
      }
      case 701: {
        // msaccess_currency
        dmo = "MONEY";
        break;
      }
      case 702: {
        // msaccess_long
        dmo = "MEDIUMINT";
        break;
      }
      case 703: {
        dmo = "TEXT";
        break;
      }
      case 704: {
        dmo = "UNIQUEID";
        break;
      }
      case 706: {
        dmo = this.getEnumDmo(column);
        break;
      }
      case 707: {
        dmo = "TINYBLOB";
        break;
      }
      case 708: {
        dmo = "MEDIUMBLOB";
        break;
      }
      case 709: {
        dmo = "LONGBLOB";
        break;
      }
      case 710: {
        dmo = "TINYTEXT";
        break;
      }
      case 711: {
        // msaccess_memo
        dmo = "MEDIUMTEXT";
        break;
      }
      case 712: {
        // msaccess_memo
        dmo = "LONGTEXT";
        break;
      }
      case 721: {
        // e.g to handle sql server IMAGE data type
        dmo = "IMAGE";
        break;
      }
      case 722: {
        dmo = this.getNCharDmo(column);
        break;
      }
      case 723: {
        dmo = "NTEXT";
        break;
      }
      case 724: {
        dmo = this.getNVarCharDmo(column);// NVARCHAR
        break;
      }
      case 725: {
        dmo = "SQL_VARIANT";
        break;
      }
      case 726: {
        dmo = "SMALLDATETIME";
        break;
      }
      case 728: {
        dmo = "XML";
        break;
      }
      case 729: {
        dmo = "NVARCHAR(MAX)";
        break;
      }
      case 730: {
        dmo = "VARBINARY(MAX)";
        break;
      }
      case 731: {
        dmo = "VARCHAR(MAX)";
        break;
      }
      case 740: {
        dmo = this.getSetDmo(column);
        break;
      }
      case 760: {
        dmo = "BYTEA";// postgresql
        break;
      }
      case 761: {
        dmo = "BOX";// postgresql
        break;
      }
      case 762: {
        dmo = "CIRCLE";// postgresql
        break;
      }
      case 763: {
        dmo = "CIDR";// postgresql
        break;
      }
      case 764: {
        dmo = "INET";// postgresql
        break;
      }
      case 765: {
        dmo = "INTERVAL";// postgresql
        break;
      }
      case 766: {
        dmo = "LINE";// postgresql
        break;
      }
      case 767: {
        dmo = "LSEG";// postgresql
        break;
      }
      case 768: {
        dmo = "MACADDR";// postgresql
        break;
      }
      case 769: {
        dmo = "PATH";// postgresql
        break;
      }
      case 770: {
        dmo = "POINT";// postgresql
        break;
      }
      case 771: {
        dmo = "POLYGON";// postgresql
        break;
      }
      case 772: {
        dmo = "TIMESTAMP WITH TIME ZONE";// postgresql
        break;
      }
      case 773: {
        dmo = "TIME WITH TIME ZONE";// postgresql
        break;
      }
      case 774: {
        dmo = "UUID";// postgresql
        break;
      }
      case 775: {
        dmo = "TSVECTOR";// postgresql
        break;
      }
      case 776: {
        dmo = "TSQUERY";// postgresql
        break;
      }
      case 779: {
        dmo = "GEOMETRY";// postgresql with postgis
        break;
      }
      case 780: {
        dmo = getNumberDmo(column);
        break;
      }
      case 781: {
        dmo = getVarChar2Dmo(column);
        break;
      }
      case 782: {
        dmo = getNVarChar2Dmo(column);
        break;
      }
      case 783: {
        dmo = "CLOB";
        break;
      }
      case 784: {
        dmo = "NCLOB";
        break;
      }
      case 785: {
        dmo = this.getRawDmo(column);
        break;
      }
      case 786: {
        dmo = JSON_DMO;
        break;
      }
      case 787: {
        dmo = JSONB_DMO;
        break;
      }
      case 2004: {
        dmo = "BLOB";
        break;
      }
    }
    return dmo;
  }
  
  /**
   * Builds schema, a dot, then the full description. The cast requires the column's data type to
   * be a CustomType; the SQL Server converter calls this only when isStandardType is false.
   */
  public String getCustomTypeDmo(Column column) {
    final CustomType type = (CustomType)column.getDataType();
    return type.getSchema() +"." +column.getDataTypeDescFull();
  }

  /**
   * Resolves a type name through DataTypeSvr for the given database and schema with no dialect
   * aliases; the Access and SQL Server converters check their own aliases before falling back to
   * the same lookup.
   */
  @Override
  public IDataType getDataType(Database db, Schema sch, String dtNm) {
    dtNm.toLowerCase();
    return DataTypeSvr.getDataType(db, sch, dtNm);
  }


  /**
   * Settles only the null cases: true when both columns are null and false when exactly one is.
   * Two non-null columns also give false, so the dialect converters call this only after handling
   * that case themselves.
   */
  @Override
  public boolean isEquivalent(Column inputCol, Column designCol) { 
    // return true if both match
    boolean isEquivalent = false;
    if(inputCol == null && designCol == null ) {
      isEquivalent = true;
    } else if(inputCol == null ) {
      isEquivalent = false;
    } else if(designCol == null ) {
      isEquivalent = false;
    }
    return isEquivalent;
  }
  
  /**
   * Copies every input attribute, including the unique and array flags, and ignores the design
   * column. If the Column constructor throws, the message is printed and null is returned, so
   * callers must handle null.
   */
  @Override
  public Column getConverted(Column inputCol, Column designCol) {
    Column newColumn;
    try {
      newColumn = new Column(inputCol.getName(), inputCol.getDataTypeId(), inputCol.getLength(), inputCol.getIsNullable(), inputCol.getAutoNumber(), inputCol.getDefault(), inputCol.getScale(), inputCol.getComment(), inputCol.getSignedFlag(), inputCol.getEnumCsv());
      newColumn.setUnique(inputCol.getUnique());
      newColumn.setIsArray(inputCol.getIsArray());
    } catch (final Exception e) {
      System.out.println("Error: BasicDataTypeConvert.getConverted: " + e.getMessage());
      newColumn = null;
    }
    return newColumn;
  }

  /**
   * Scans the whole list and returns designId when any entry equals it, otherwise inputId.
   * Example: inputId 4, designId 702 and similarIds {-5, 702} give 702; with designId 12 the
   * result is 4. An empty list always gives inputId.
   */
  public int getStandardizedIdDisp(int inputId, int designId, int[] similarIds) {
    int newId = inputId;
    for(int i=0; i< similarIds.length; i++) {
      if(similarIds[i] == designId) {
        newId = designId;
      }
    }
    return newId;
  }

  
  /**
   * Keeps the input length unless the new type id equals the design type id. In that case, a
   * design type that uses length takes the design length only when the input type had none, and a
   * design type without length clears the value to null. Example: an input type without length,
   * standardized to a design type that uses length with design length 50, gets 50.
   */
  public Integer getConvertedLength(IDataType newDataType, Column inputCol, Column designCol) {
    Integer newLength = MathUtil.dup(inputCol.getLength());
    final boolean converted = this.isDataTypeConverted(newDataType, inputCol, designCol);
    if(converted) {
      if(designCol.getDataType().isLengthUsed()) {
        if(!inputCol.getDataType().isLengthUsed()) {
          newLength = MathUtil.dup(designCol.getLength());
        }
      } else { 
        // null out length if it is not required
        newLength = null;
      }
    }
    return newLength;
  }
  
  
  /**
   * Applies the same rules as getConvertedLength to scale, using isScaleUsed, so length and scale
   * are adopted or cleared under the same condition.
   */
  public Integer getConvertedScale(IDataType newDataType, Column inputCol, Column designCol) {
    Integer newScale = MathUtil.dup(inputCol.getScale());
    final boolean converted = this.isDataTypeConverted(newDataType, inputCol, designCol);
    if(converted) {
      if(designCol.getDataType().isScaleUsed()) {
        if(!inputCol.getDataType().isScaleUsed()) {
          newScale = MathUtil.dup(designCol.getScale());
        }
      } else { 
        // null out scale if it is not required
        newScale = null;
      }
    }
    return newScale;
  }
  
  
  
  /**
   * getConvertedLength and getConvertedScale change length and scale only when this holds.
   * Example: input 4 standardized to design 702 gives true; input 12 against design 4 stays 12 and
   * gives false.
   */
  public boolean isDataTypeConverted(IDataType newDataType, Column inputCol, Column designCol) {
    return newDataType.getId() == designCol.getDataType().getId();
  }

  
  /**
   * The signed flag always comes from the design column; the input column is not consulted.
   */
  public boolean getStandardizedSigned(Column inputCol, Column designCol) {
    return designCol.getSignedFlag();
  }
  
  /**
   * When boolean datatype both input and design column default have same boolean value 
   * then defult should be the design default.
   * 
   * @param inputCol
   * @param designCol
   * @return
   */
  public String getStarndardizedBooleanDefault(Column inputCol, Column designCol) {
    final String strInput = inputCol.getDefault();
    final String strDesign = designCol.getDefault();
    String newDefault = strInput;
    // Texts that differ are compared as booleans, and when both read the same the design text
    // wins. So "0" against "false" becomes "false", while "1" against "false" keeps "1".
    if(!strInput.equals(strDesign)) { // this is when .equals is false
      final boolean boolInput = this.getBooleanFromText(strInput);
      final boolean boolDesign = this.getBooleanFromText(strDesign);
      if(boolInput == boolDesign) {
        newDefault = strDesign;
      }
    }
    return newDefault;
  }
  
  /**
   * returns false for "f", "false" or "0" (case-insensitive), true otherwise
   * 
   * @param text
   * @return
   */
  public boolean getBooleanFromText(String text) {
    boolean bool = true;
    final String textLc = text.toLowerCase();
    // Any text outside these three spellings reads as true, including "no" and "off".
    if(textLc.equals("f") || textLc.equals("false") || textLc.equals("0")) {
      bool = false;
    }
    return bool;
  }
  
  /**
   * Decides if a character type field can be converted from text to memo.
   * 
   * @param column
   * @return
   */
  public boolean isUnderCharLimit(Column column) {
    boolean isUnderLimit;
    final Integer length = column.getLength();
    // A column without a length counts as under the limit. Otherwise the comparison is strict, so
    // with a limit of 256 a length of 255 is under and 256 is not.
    if(length == null) {
      isUnderLimit = true;
    } else {
      if(length < this.charLimit_) {
        isUnderLimit = true;
      } else {
        isUnderLimit = false;
      }
    }
    return isUnderLimit;
  }

  
  /**
   * BINARY, CHAR, VARBINARY, NCHAR and NVARCHAR always put parentheses around the length/scale
   * text, whatever it holds.
   */
  private String getBinaryDmo(Column column) {
    return "BINARY("+column.getLengthScaleText()+")";
  }

  private String getCharDmo(Column column) {
    return "CHAR("+column.getLengthScaleText()+")";
  }

  /**
   * ENUM and SET put the column's enum CSV inside the parentheses exactly as stored.
   */
  private String getEnumDmo(Column column) {
    return "ENUM("+column.getEnumCsv()+")";
  }

  private String getSetDmo(Column column) {
    return "SET("+column.getEnumCsv()+")";
  }
  
  public String getDecimalDmo(Column column) {
    return "DECIMAL"+this.getLenSclNullFormattedStr(column);
  }
  
  
  private String getNumberDmo(Column column) {
    return "NUMBER"+this.getLenSclNullFormattedStr(column);
  }
  
  private String getNumericDmo(Column column) {
    return "NUMERIC"+this.getLenSclNullFormattedStr(column);
  }

  private String getVarBinaryDmo(Column column) {
    return "VARBINARY("+column.getLengthScaleText()+")";
  }

  
  private String getVarCharDmo(Column column) {
    return "VARCHAR"+this.getLenSclNullFormattedStr(column);
  }
  
  private String getVarChar2Dmo(Column column) {
    return "VARCHAR2"+this.getLenSclNullFormattedStr(column);
  }

  private String getNCharDmo(Column column) {
    return "NCHAR("+column.getLengthScaleText()+")";
  }
  
  private String getNVarCharDmo(Column column) {
    return "NVARCHAR("+column.getLengthScaleText() + ")";
  }
  
  
  private String getNVarChar2Dmo(Column column) {
    return "NVARCHAR2"+this.getLenSclNullFormattedStr(column);
  }
  
  
  
  private String getRawDmo(Column column) {
    return "RAW"+this.getLenSclNullFormattedStr(column);
  }

  
  /**
   * Returns the length/scale text wrapped in parentheses, or an empty string if there is none.
   */
  private String getLenSclNullFormattedStr(Column column) {
    final String lenSclRaw = column.getLengthScaleText();
    // Length/scale text "10" yields "(10)", so getVarCharDmo returns "VARCHAR(10)". Empty text
    // yields nothing, and the type name stands alone.
    return lenSclRaw.length() == 0 ? "" : "(" + lenSclRaw + ")";
  }
}
