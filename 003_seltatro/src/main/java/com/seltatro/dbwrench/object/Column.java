/*
 * Models one table column: name, data type, length, scale, nullability, auto-number, default,
 * signedness, uniqueness, array flag, enum values and an optional owning Table. Every constructor
 * funnels into the one taking an IDataType, which checks the name and default before storing
 * fields; constructors taking an int type id first resolve it through DataTypeSvr. The display
 * text is built by a chain: getDataTypeDescFull calls getDataTypeAndLength, which calls
 * getLengthScaleEnclosed, which calls getLengthScaleText, and each step asks the data type whether
 * length and scale apply. Signed and null wording comes from a ColumnDiagramTextFormatter built
 * over this instance at the end of construction.
 */
package com.seltatro.dbwrench.object;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ICommentReadable;
import com.seltatro.coreclasses.interfaces.IConfirmRemove;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.rename.IRenameTrackable;
import com.seltatro.dbwrench.diagram.column.ColumnDiagramTextFormatter;
import com.seltatro.dbwrench.element.ITableObj;
import com.seltatro.dbwrench.jdbc.DataTypeSvr;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.object.index.IIndexColumn;
import com.seltatro.dbwrench.security.App;
import com.seltatro.util.LogUtil;

/**
 * General DBMS Column object.
 */
public final class Column
      implements Identifiable, ICommentReadable, IRenameTrackable, ITableObj, IConfirmRemove, IIndexColumn {
   private String name_;
   private String comment_ = "";
   /**
    * Owning table, null until setTable is called; getDotNote and the key lookups depend on it or
    * on a table passed in.
    */
   private Table table = null;
   private IDataType dataType_;
   private Integer length_;
   private Integer scale_;
   private boolean nullable_;
   private boolean autoNumber_;
   /**
    * Never null straight after construction because isDefaultValid rejects null, but
    * setDefaultValue can later store null, which getMetaDataDesc, equals and clone would then trip
    * over.
    */
   private String default_;
   private String check_;
   private boolean signed_ = true;
   private boolean unique_ = false;
   private boolean isArray = false;
   /**
    * Comma-separated enum values with spaces after commas stripped by the main constructor.
    */
   private String enumCsv_ = "";
   /**
    * Only the constructor taking a defaultNm argument fills this; every other path leaves it
    * empty.
    */
   private String defaultNm_ = "";
   /**
    * Supplies the signed and nullable wording; created last in the constructor so every field is
    * already assigned when it receives this column.
    */
   private ColumnDiagramTextFormatter textFormatter;
   public static final String ARRAY_BRACKET_DISPLAY_STR = "[ ]";

   public static final int TABLE_HEADER_COUNT = 4;
   public static final String HD_DATA_TYPE_FULL = "Type";
   public static final String HD_DATA_TYPE = "Data Type";
   public static final String HD_LENGTH = "Length";
   public static final String HD_SCALE = "Scale";
   public static final String HD_NULLABLE = "Nulls";
   public static final String HD_UNIQUE = "Unique";
   public static final String HD_IS_ARRAY = "Is Array";
   public static final String HD_AUTONUMBER = "Auto Num.";
   public static final String XML_AUTONUMBER = "AutoNumber";
   public static final String XML_ENUM_VALUES = "EnumValues";

   public static final String HD_DEFAULT = "Default";
   public static final String HD_CHECK = "Check";
   public static final String HD_FOREIGN_KEY = "FK";
   public static final String HD_SIGNED = "Signed";
   public static final String HD_UNSIGNED = "Unsigned";
   public static final String HD_ENUM_VALUES = "ENUM Values";

   public static final String HD_DATA_TYPE_PACKED = "DataType";
   public static final String AUTONUMBER_DESC = "AUTO NUMBER";

   /**
    * Constructs a column.
    *
    * @param name
    *           column name
    * @param dataTypeId
    *           DBMS data type
    * @param length
    *           length
    * @param nullable
    *           whether or not this column can contain null values
    * @throws Exception
    */
   public Column(String name, int dataTypeId, Integer length, boolean nullable) throws Exception {
      // Delegates with no auto-number, an empty default, a null scale and an empty comment, then
      // the next constructor adds signed=true and an empty enum list.
      this(name, dataTypeId, length, nullable, false, "", null, "");
   }

   /**
    * Constructs a column. Defaults:
    * <p>
    *
    * Nullable
    * <p>
    *
    * blank default
    * <p>
    *
    * blank comment
    *
    * @param name
    *           column name
    * @throws Exception
    */
   public Column(String name) throws Exception {
      // Uses type id 4, a null length and nullable=true, routed through the four-argument
      // constructor.
      this(name, 4, null, true);
   }

   /**
    * Constructs a column. Interprets signedness as true.
    *
    * @see #Column(String, int, Integer, boolean, boolean, String, Integer,
    *      String, boolean, String)
    *
    * @param name
    *           column name
    * @param dataTypeId
    *           DBMS data type
    * @param length
    *           length
    * @param autoNumber
    *           whether or not to automatically add a number
    * @param defaultStr
    *           default value
    * @param nullable
    *           whether or not this column can contain null values
    * @param scale
    *           scale
    * @param comment
    *           free text information for reference
    * @throws Exception
    */
   public Column(String name, int dataTypeId, Integer length, boolean nullable,
         boolean autoNumber,
         String defaultStr, Integer scale, String comment) throws Exception {

      this(name, dataTypeId, length, nullable, autoNumber, defaultStr, scale,
            comment, true, "");
   }

   public Column(String name, int dataTypeId, Integer length, boolean nullable,
         boolean autoNumber,
         String defaultStr, Integer scale, String comment,
         boolean signed, String enumCsv) throws Exception {

      // The int id is turned into an IDataType by DataTypeSvr.getDataType before the main
      // constructor runs.
      this(name, DataTypeSvr.getDataType(dataTypeId),
            length, nullable, autoNumber, defaultStr, scale, comment, signed, enumCsv);
   }

   public Column(String name, IDataType dataType, Integer length, boolean nullable, boolean autoNumber,
         String defaultStr, Integer scale, String comment, String defaultNm) throws Exception {
      this(name, dataType, length, nullable, autoNumber, defaultStr, scale,
            comment, true, "");
      // Assigned after delegation because the main constructor has no defaultNm parameter.
      defaultNm_ = defaultNm;
   }

   public Column(String name, IDataType dataType, Integer length, boolean nullable, boolean autoNumber,
         String defaultStr, Integer scale, String comment, boolean signed,
         String enumCsv) throws Exception {
      // Validate the name first.
      Column.isNameValid(name);
      setDataType(dataType);
      setLength(length);
      setScale(scale);
      setSigned(signed);

      // Rejects a null default with IllegalArgumentException before the name is stored; a null
      // name has already thrown NullPointerException from length() in isNameValid.
      Column.isDefaultValid(defaultStr);
      setName(name);

      length_ = length;
      setIsNullable(nullable);
      setAutoNumber(autoNumber);
      setDefaultValue(defaultStr);
      // The check constraint always starts empty; nothing in this class assigns it afterwards.
      check_ = "";
      scale_ = scale;
      setComment(comment);

      setSigned(signed);

      // Remove spaces following commas.
      String stageA = enumCsv.replaceAll(",  ", ",");
      // Two passes: "a,  b, c" becomes "a,b, c" after the first and "a,b,c" after the second. Up
      // to three spaces after a comma are removed, four leave one. A null enumCsv throws
      // NullPointerException here.
      enumCsv_ = stageA.replaceAll(", ", ",");

      textFormatter = new ColumnDiagramTextFormatter(this);
   }

   /**
    * Rebuilds through the main constructor, so unique, isArray, table and defaultNm_ are not
    * carried over. If construction throws, for example because the default was later set to null,
    * the error is logged and null is returned.
    */
   public Column clone() {
      Column newColumn = null;
      try {
         newColumn = new Column(this.getName(), this.getDataType(),
               this.getLength(), this.getIsNullable(),
               this.getAutoNumber(), this.getDefault(), this.getScale(),
               this.getComment(), this.getSignedFlag(),
               this.getEnumCsv());
      } catch (Exception e) {
         LogUtil.logErr(
               "Column.failed to duplicate column: " + this.getName() + ". " + e.getMessage());
      }

      return newColumn;
   }

   /**
    * Sets whether or not values can automatically increment by DBMS.
    *
    * @param autoNumber
    *           whether or not to automatically increment values
    */
   public void setAutoNumber(boolean autoNumber) {
      autoNumber_ = autoNumber;
   }

   /**
    * Sets whether or not number of "signed" in meaning.<p>
    *
    * True is number can be either positive or negative.<p>
    *
    * False is number can only be positive or zero.
    *
    * @param signed
    *           whether or not the stored value is signed
    */
   public void setSigned(boolean signed) {
      signed_ = signed;
   }

   /**
    * Sets free text information for reference.
    *
    * @param comment
    *           free text information for reference
    */
   public void setComment(String comment) {
      comment_ = comment;
   }

   public boolean getIsArray() {
      return isArray;
   }

   public void setIsArray(boolean isArray) {
      this.isArray = isArray;
   }

   /**
    * Data types are compared by id only. Unique, table and defaultNm_ play no part, so two columns
    * differing only in those are equal.
    */
   public boolean equals(Object other) {
      if (other == null) {
         return false;
      }

      if (other == this) {
         return true;
      }

      if (!(other instanceof Column)) {
         return false;
      } else {
         Column theOther = (Column) other;
         if (theOther.getIsNullable() != this.getIsNullable()) {
            return false;
         }

         if (theOther.getAutoNumber() != this.getAutoNumber()) {
            return false;
         }

         if (theOther.getDataTypeId() != this.getDataTypeId()) {
            return false;
         }

         if (theOther.getName().equals(this.getName()) == false) {
            return false;
         }

         if (theOther.getComment().equals(this.getComment()) == false) {
            return false;
         }

         if (theOther.getDefault().equals(this.getDefault()) == false) {
            return false;
         }

         if (theOther.getEnumCsv().equals(this.getEnumCsv()) == false) {
            return false;
         }

         if (theOther.getCheck() != this.getCheck()) {
            return false;
         }

         if (theOther.getSignedFlag() != this.getSignedFlag()) {
            return false;
         }
         
         if (theOther.getIsArray() != this.getIsArray()) {
        	 return false;
         }

         // Both lengths null counts as equal and one null as unequal; otherwise the int values are
         // compared, so two distinct Integer objects holding 10 match. Scale below follows the
         // same rule.
         boolean otherIsNullLength = (theOther.getLength() == null);
         boolean thisIsNullLength = (this.getLength() == null);
         if (otherIsNullLength != thisIsNullLength) {
            return false;
         }
         if (this.getLength() != null) {
            int otherLength = theOther.getLength().intValue();
            if (otherLength != this.getLength().intValue()) {
               return false;
            }
         }

         boolean otherIsNullScale = (theOther.getScale() == null);
         boolean thisIsNullScale = (this.getScale() == null);
         if (otherIsNullScale != thisIsNullScale) {
            return false;
         }
         if (this.getScale() != null) {
            int otherScale = theOther.getScale().intValue();
            if (otherScale != this.getScale().intValue()) {
               return false;
            }
         }

         return true;
      }
   }

   /**
    * Debug text with short keys in a fixed order, using the data type's name rather than its id; a
    * null dataType_ throws here.
    */
   public String toString() {
      StringBuilder sb = new StringBuilder(this.getName());
      sb.append(", DT=").append(dataType_.getName());
      sb.append(", L=").append(StrHelper.getNullSafeString(length_));
      sb.append(", COM=").append(this.getComment());
      sb.append(", N=").append(this.getIsNullable());
      sb.append(", AN=").append(this.getAutoNumber());
      sb.append(", DF=").append(StrHelper.getNullSafeString(this.getDefault()));
      sb.append(", SC=").append(StrHelper.getNullSafeString(this.getScale()));
      sb.append(", SI=").append(this.getSignedFlag());
      sb.append(", EN=").append(this.getEnumCsv());
      sb.append(", ARR=").append(this.getIsArray());
      sb.append(".");

      return sb.toString();
   }

   public String getComment() {
      return comment_;
   }

   /**
    * Gives "ORDERS.ID" when the column belongs to a table named ORDERS, and just "ID" when no
    * table is set.
    */
   public String getDotNote() {
      String tablePart = (table != null) ? (table.getName() + ".") : "";
      return tablePart + getName();
   }

   public boolean getConfirmRemove() {
      return false;
   }

   public static String getClassName() {
      return "Column";
   }

   public static String getClassNamePack() {
      return "Column";
   }

   public static String getClassAbbr() {
      return "col";
   }

   public String getName() {
      return name_;
   }

   /**
    * Returns "Column", the key ColumnSortPanelCtrl uses to list and count a table's columns.
    */
   public String getMapName() {
      return getClassName();
   }

   /**
    * Requires a data type to be set; a null dataType_ throws NullPointerException.
    */
   public int getDataTypeId() {
      return dataType_.getId();
   }

   public String getDataTypeDesc() {
      return dataType_.getName();
   }

   public String getDisplayClzNm() {
      return this.getMapName();
   }

   public String getDisplayClzPlural() {
      return this.getDisplayClzNm() + "s";
   }

   public IDataType getDataType() {
      return dataType_;
   }

   public boolean getUnique() {
      return unique_;
   }

   /**
    * Sets the column length.
    *
    * @param length
    *           column length
    */
   public void setLength(Integer length) {
      length_ = length;
   }

   /**
    * Sets the column scale.
    *
    * @param scale
    *           column scale
    */
   public void setScale(Integer scale) {
      scale_ = scale;
   }

   /**
    * Sets the column default value.
    *
    * @param defaultStr
    *           column default value
    */
   public void setDefaultValue(String defaultStr) {
      default_ = defaultStr;
   }

   /**
    * Sets whether or not columns can be null.
    *
    * @param nullable
    *           whether or not to allow null values
    */
   public void setIsNullable(boolean nullable) {
      nullable_ = nullable;
   }

   public void setUnique(boolean unique) {
      unique_ = unique;
   }

   /**
    * Sets DBMS supplied data type.
    *
    * @param type
    *           DBMS supplied data type
    */
   public void setDataType(IDataType type) {
      dataType_ = type;
   }

   /**
    * Adds the formatter's signed wording only for number-like types, after the name, length, scale
    * and array brackets.
    */
   public String getDataTypeDescFull() {
      StringBuilder sb = new StringBuilder(getDataTypeAndLength());
      if (this.getDataType().isNumberLikeType()) {
         sb.append(" " + getSignedStr());
      }
      return sb.toString();
   }

   /**
    * For a type named DECIMAL that uses length and scale, with length 10, scale 2 and isArray set,
    * this yields "DECIMAL(10, 2)[ ]"; brackets are added even when length is not used.
    */
   public String getDataTypeAndLength() {
      StringBuilder sb = new StringBuilder(getDataTypeDesc());
      if (this.getDataType().isLengthUsed()) {
         sb.append(getLengthScaleEnclosed());
      }

      sb.append(getIsArrayBrackets());
      return sb.toString();
   }

   /**
    * Standard types get parentheses whenever they use length, even if the text is empty, giving
    * "()". Non-standard types such as CustomType get them only when there is text.
    */
   public String getLengthScaleEnclosed() {
      StringBuilder sb = new StringBuilder();
      String lengthText = getLengthScaleText();

      if (dataType_.isStandardType()) {
         if (dataType_.isLengthUsed()) {
            sb.append("(" + lengthText + ")");
         }
      } else {
         if (lengthText.length() > 0) {
            sb.append("(" + lengthText + ")");
         }
      }

      return sb.toString();
   }

   /**
    * Gets the column length and scale separated by a comma.
    *
    * @return the column length and scale separated by a comma
    */
   public String getLengthScaleText() {
      // Length 10 and scale 2 give "10, 2"; a null length with scale 2 gives ", 2"; each part
      // appears only if the type uses it and the value is non-null.
      StringBuffer sb = new StringBuffer();
      if (dataType_.isLengthUsed() && (getLength() != null)) {
         sb.append(getLengthStr());
      }
      if (dataType_.isScaleUsed() && (getScale() != null)) {
         sb.append(", ").append(getScaleStr());
      }

      return sb.toString();
   }

   public String getLengthStr() {
      return (getLength() != null) ? getLength().toString() : "";
   }

   public String getScaleStr() {
      return (getScale() != null) ? getScale().toString() : "";
   }

   /**
    * Determines if this column is in integer format.
    *
    * @return whether or not this column is in integer format
    */
   public boolean isIntegerColumn() {
      // True either when the type itself is integer-like or when isOracleNumberInteger matches, so
      // a type with id 780 and scale 0 counts as integer while scale 2 does not.
      if (dataType_.isIntegerLikeType()) {
         return true;
      }
      if (isOracleNumberInteger()) {
         return true;
      }
      return false;
   }

   // Data type id 780 with no scale (or scale zero) holds integers only.
   private boolean isOracleNumberInteger() {
      if ((dataType_.getId() == 780)
            && ((scale_ == null) || (scale_.intValue() == 0))) {
         return true;
      }
      return false;
   }
   
   /**
    * Get isArray empty brackets or empty.
    * Use a static constant to get some consistency.
    */
   public String getIsArrayBrackets() {
      return (getIsArray()) ? ARRAY_BRACKET_DISPLAY_STR : "";
   }

   private String getSignedStr() {
      return this.textFormatter.getSignedText();
   }

   public Integer getLength() {
      return length_;
   }

   public Integer getScale() {
      return scale_;
   }

   public String getDefault() {
      return default_;
   }
   
   public String getDefaultNm() {
      return defaultNm_;
   }

   public boolean getSignedFlag() {
      return signed_;
   }

   public String getEnumCsv() {
      return enumCsv_;
   }

   public String getCheck() {
      return check_;
   }

   public boolean getIsNullable() {
      return nullable_;
   }

   public String getIsNullableDesc() {
      return this.textFormatter.getIsNullText();
   }

   public boolean getAutoNumber() {
      return autoNumber_;
   }

   /**
    * Returns an empty string when auto-number is off; getMetaDataDesc tests for that to skip the
    * text.
    */
   public String getAutoNumberDesc() {
      if (getAutoNumber()) {
         return AUTONUMBER_DESC;
      }

      return "";
   }

   /**
    * Builds a renamed copy that, unlike clone, keeps unique and isArray. On any exception,
    * including a failed cast of a non-standard type to CustomType, it logs and returns null.
    */
   public Column getRenameDup(String newName) {
      Column newCol = null;
      try {
         IDataType type = this.getDataType();
         // For non-standard types, DataTypeSvr.checkAddType is called with the lookup database
         // before the copy is built from the type id rather than the type object.
         if (type.isStandardType() == false) {
            CustomType customType = (CustomType) type;
            Database lookupDb = LookupUtil.getLookupDb();
            DataTypeSvr.checkAddType(lookupDb, customType);
         }

         newCol = new Column(newName, this.getDataTypeId(), this.getLength(), this
               .getIsNullable(),
               this.getAutoNumber(),
               this.getDefault(), this.getScale(), this.getComment(),
               this.getSignedFlag(), this.getEnumCsv());

         newCol.setUnique(this.getUnique());
         newCol.setIsArray(this.getIsArray());

      } catch (Exception e) {
         LogUtil.logErr("Column.getRenameDup.err: " + e.getMessage());
      }

      return newCol;
   }

   public Table getTable() {
      return table;
   }

   public void setTable(Table tbl) {
      table = tbl;
   }

   /**
    * Same as getRenameDup with the current name, so the owning table is not set on the copy.
    */
   public ITableObj getDup() {
      return getRenameDup(this.getName());
   }

   /**
    * Looks in the table passed in, not the owning table field; returns -1 when that table has no
    * primary key, otherwise whatever position the key reports for this name.
    */
   public int getPkColumnPos(Table table) {
      PrimaryKey pk = table.getPrimaryKey();
      int pos = -1;
      if (pk != null) {
         pos = pk.getColumnPos(getName());
      }
      return pos;
   }

   public boolean isPkField(Table table) {
      return (getPkColumnPos(table) > -1);
   }

   /**
    * For an upper-cased type name, enclosed length, nullable text, optional " AUTO NUMBER" and, if
    * the default is non-empty, the localized default abbreviation followed by ": " and the value.
    * It requires a non-null default.
    */
   public String getMetaDataDesc() {
      StringBuffer sb = new StringBuffer();
      sb.append(dataType_.getName().toUpperCase());
      sb.append(getLengthScaleEnclosed());
      sb.append(" ").append(getIsNullableDesc());
      if (getAutoNumberDesc().length() > 0) {
         sb.append(" ").append(getAutoNumberDesc());
      }
      if (getDefault().length() > 0) {
         sb.append(" ").append(App.getRes("default.abbr"));
         sb.append(": ").append(getDefault());
      }
      return sb.toString();
   }

   public void setName(String name) {
      name_ = name;
   }

   public String getParentClassNm() {
      return Table.getClassName();
   }

   /**
    * Only rejects an empty name; a whitespace-only name passes, and a null name throws
    * NullPointerException instead.
    */
   public static void isNameValid(String theName)
         throws IllegalArgumentException {

      boolean fails = (theName.length() <= 0);
      if (fails) {
         throw new IllegalArgumentException(Column.getMsgInvalidName());
      }
   }

   public static void isDefaultValid(String theDefault)
         throws IllegalArgumentException {

      boolean fails = (theDefault == null);
      if (fails) {
         throw new IllegalArgumentException(App.getRes("err.column.default.null"));
      }
   }

   public static String getMsgInvalidName() {
      return App.getRes("err.column.name.blank.msg");
   }
   
   /**
    * Index DDL uses the bare column name with no quoting or table prefix.
    */
   public String getInIndexDdl() {
      return getName();
   }
   
   public String getCustomText() {
      return getName();
   }
}
