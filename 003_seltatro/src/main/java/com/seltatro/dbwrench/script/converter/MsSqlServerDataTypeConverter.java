/*
 * Renders column types in SQL Server terms and tests whether an input column matches a design
 * column. Non-standard types print as schema-qualified names; standard ids map to FLOAT, BIT,
 * INTEGER, UniqueIdentifier, TEXT or IMAGE here and otherwise fall back to a shared
 * BasicDataTypeConverter. getDataType first resolves SQL Server spellings such as "int identity"
 * to basic type ids. isEquivalent converts the input with getConverted, which standardizes only
 * standard types, takes length, scale and signedness from the shared helpers and a case-normalized
 * default, then compares the result with the design column.
 */
package com.seltatro.dbwrench.script.converter;

import com.seltatro.dbwrench.jdbc.BasicTypesSvr;
import com.seltatro.dbwrench.jdbc.DataTypeSvr;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.util.LogUtil;

public final class MsSqlServerDataTypeConverter implements IDataTypeConverter {
  /**
   * Character limit handed to the shared converter: a length of 4000 counts as under it, 4001 does
   * not.
   */
  private BasicDataTypeConverter basicConv_ = new BasicDataTypeConverter(TEXT_LIMIT);
  public static final int TEXT_LIMIT = 4001;
  public static final String[] RESERVED_WORDS = {"currency"};
  
  
  

  @Override
  public String getDataTypeDmo(Column column) {
    final IDataType dataType = column.getDataType();
    // Custom types skip the id switch entirely and print as schema.name through getCustomTypeDmo.
    if(!dataType.isStandardType()) {
      return this.basicConv_.getCustomTypeDmo(column);
    } else {
      final int dataTypeId = column.getDataTypeId();
      String dmo;
      switch (dataTypeId) {
        case 8: { // FLOAT
          dmo = "FLOAT";
          break;
        }
        case 16: { // BIT
          dmo = "BIT";
          break;
        }
        case 702: { // INTEGER
          dmo = "INTEGER";
          break;
        }
        case 704: { // AUTONUMBER
          dmo = "UniqueIdentifier";
          break;
        }
        case 710: { // MSAccess_memo
          dmo = "TEXT";
          break;
        }
        case 711: { // MSAccess_memo
          dmo = "TEXT";
          break;
        }
        case 707: { // TINYBLOB
          dmo = this.getImageDmo(column);
          break;
        }
        case 708: { // MEDIUMBLOB
          dmo = this.getImageDmo(column);
          break;
        }
        case 709: { // LONG BLOB
          dmo = this.getImageDmo(column);
          break;
        }
        case 712: { // LONGTEXT
          dmo = "TEXT";
          break;
        }
        case 2004: { // MSAccess_LONGBINARY or Image 
          dmo = this.getImageDmo(column);
          break;
        }
        default: {
          dmo = this.basicConv_.getDataTypeDmo(column);
          break;
        }
      }
      return dmo;
    }
  }
  
  /**
   * Every blob-like id renders as IMAGE whatever the column's length.
   */
  private String getImageDmo(Column column) {
    return "IMAGE";
  }

  @Override
  public IDataType getDataType(Database db, Schema sch, String dtNm) {
    // A matched alias picks a basic type by id; otherwise DataTypeSvr resolves the original name.
    final Integer typeIdObj = this.getInexactTypeId(dtNm);
    IDataType dataType;
    if(typeIdObj != null) {
      dataType = this.getBasicType(typeIdObj);
    } else {
      dataType = DataTypeSvr.getDataType(db, sch, dtNm);
    }
    return dataType;
  }
  
  
  /**
   * Interpret ambiguous names and return data type id.
   * 
   * @param dtNm
   * @return
   */
  public Integer getInexactTypeId(String dtNm) {
    // Matching is case-insensitive on the whole name, so "INT IDENTITY" gives 4, but a name with
    // two spaces before "identity" falls through and returns null. Both "int" and "int identity"
    // give 4, so the type id does not record identity.
    final String dtNmLc = dtNm.toLowerCase();
    Integer idObj = null;
    if(dtNmLc.equals("bigint identity")) { // MSSqlServer
      return -5;
    } else if(dtNmLc.equals("smallint identity")) { // MSSqlServer
      return 5;
    } else if(dtNmLc.equals("int identity")) { // MSSqlServer
      return 4;
    } else if(dtNmLc.equals("int")) {
      return 4;
    } else if(dtNmLc.equals("tinyint identity")) { // MSSqlServer
      return -6;
    }else if(dtNmLc.equals("uniqueidentifier")) { // MSSqlServer
      return 704;
    } else if(dtNmLc.equals("sql_variant")) { // MSSqlServer
      return 725;
    } else if(dtNmLc.equals("smallmoney")) { // MSSqlServer
      return 701;
    }
    return idObj;
  }
  
  private IDataType getBasicType(int typeId) {
    return BasicTypesSvr.instance().getType(typeId);
  }

  @Override
  public Column getConverted(Column inputCol, Column designCol) {
    // Custom types keep their own data type and id; only standard types are folded toward the
    // design type. Nullability and the unique and array flags stay with the input, while the
    // comment and signed flag come from the design, so equivalence here does check nullability.
    Column newColumn = null;
    IDataType newDataType = inputCol.getDataType();
    int newDataTypeId = newDataType.getId();
    if(inputCol.getDataType().isStandardType()) {
      newDataTypeId = this.getStandardizedDataTypeId(inputCol.getDataType(), designCol.getDataType());
      newDataType = DataTypeSvr.getDataType(newDataTypeId);
    }
    final Integer newLength = basicConv_.getConvertedLength(newDataType, inputCol, designCol);
    final Integer newScale = basicConv_.getConvertedScale(newDataType, inputCol, designCol);
    final boolean newSigned = this.basicConv_.getStandardizedSigned(inputCol, designCol);
    
    final String defaultStr = this.getStandardizedDefault(inputCol, designCol);
    
    final String newComment = designCol.getComment();
    try {
      newColumn = new Column(inputCol.getName(), newDataType, newLength, inputCol.getIsNullable(), inputCol.getAutoNumber(), defaultStr, newScale, newComment, newSigned, inputCol.getEnumCsv());
      newColumn.setUnique(inputCol.getUnique());
      newColumn.setIsArray(inputCol.getIsArray());
    } catch (final Exception e) {
      // On a constructor failure the error is logged and null is returned.
      LogUtil.logErr("Error: MsSqlSvrTypeConvert.createColumn: " + e.getMessage());
    }
    return newColumn;
  }


  @Override
  public boolean isEquivalent(Column inputCol, Column designCol) {
    boolean equivalent = false;
    // For a non-null pair, the columns are equivalent when the converted input equals the design;
    // otherwise only two nulls count as equivalent.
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
    // Example: input 721 against design 2004 gives 2004, so the converted column can equal a
    // design column stored with that id; against any id not listed, it stays 721.
    switch (inputId) {
      case -7: {
        similarIds = new int[] {16}; // "BIT"
        break;
      }
      case 6: { // FLOAT
        similarIds = new int[] {8}; // "DOUBLE"
        break;
      }
      
      case 7: { // REAL
        similarIds = new int[] {3, 6};
        break;
      }
      case 4: { // integer
        similarIds = new int[] {702};
        break;
      }
      case 700:{ // DATETIME
        similarIds = new int[] {93};
        break;
      }
      case 703:{ // LONGTEXT / MEDIUMTEXT / TINYTEXT
        similarIds = new int[] {710, 711, 712};
        break;
      }
      case 704: { // AUTONUMBER / UNIQUEIDENTIFIER
        similarIds = new int[] {4};
        break;
      }
      case 721: {// IMAGE
        similarIds = new int[] {707, 2004, 708, 709};
        break;
      }
    }
    return this.basicConv_.getStandardizedIdDisp(inputId, designId, similarIds);
  }

  /**
   * Uses the design default when it equals the input default ignoring case.
   */
  private String getStandardizedDefault(Column inputCol, Column designCol) {
    String defaultStr = inputCol.getDefault();
    // Example: input "GETDATE()" with design "getdate()" takes the design text, so only case
    // differences vanish; "0" against "(0)" keeps "0".
    if(inputCol.getDefault().equalsIgnoreCase(designCol.getDefault())) {
      defaultStr = designCol.getDefault();
    }
    return defaultStr;
  }
  
  
  private int getStandardizedIdDisp(int inputId, int designId, int[] matchingIds) {
    // Delegates unchanged to the shared converter's scan.
    return this.basicConv_.getStandardizedIdDisp(inputId, designId, matchingIds);
  }

}
