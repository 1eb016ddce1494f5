/*
 * Represents a user-defined data type that lives in a schema and plugs into the same IDataType
 * interface as built-in types. Schema handling is delegated to an internal BaseSchemaObj, and the
 * name and id are fixed at construction. Its IDataType answers are constants: length and scale are
 * used but not required, there are no default sizes, units or formatter, it is string-like only,
 * and it is never standard. Column branches on that last answer, both when showing length text and
 * when duplicating a column.
 */
package com.seltatro.dbwrench.object;

import com.seltatro.coreclasses.interfaces.IConfirmRemove;
import com.seltatro.coreclasses.text.escape.IStrEscapeCtrl;
import com.seltatro.dbwrench.element.BaseSchemaObj;
import com.seltatro.dbwrench.element.ISchemaObj;
import com.seltatro.dbwrench.jdbc.DataType;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.util.MathUtil;

import java.text.DateFormat;

/**
 * General DBMS Custom type.
 */
public class CustomType implements ISchemaObj, IDataType, IConfirmRemove {
   private String nm_ = "";
   private String notes_ = "";
   private int id_ = -1;
   /**
    * Holds the schema and builds engine names; getSchema, setSchema and getForEngNm forward to it.
    */
   private BaseSchemaObj baseSchemeObj_ = new BaseSchemaObj();

   public static final String CLZ = "CustomType";
   public static final String CLZ_DISPLAY_PL = "Custom Types";

   public CustomType(int id, String nm, String notes) {
      this.id_ = id;
      this.nm_ = nm;
      this.setNotes(notes);
   }

   public void setNotes(String notes) {
      notes_ = notes;
   }

   public String getNotes() {
      return notes_;
   }

   /**
    * Two types are equal when names and notes match and MathUtil.compareNullables reports zero for
    * the pair; the id is not compared directly here.
    */
   public boolean equals(Object other) {
      if (other == null) {
         return false;
      }

      if (other == this) {
         return true;
      }

      if (!(other instanceof CustomType)) {
         return false;
      } else {
         CustomType theOther = (CustomType) other;

         if (theOther.getName().equals(this.getName()) == false) {
            return false;
         }

         if (theOther.getNotes().equals(this.getNotes()) == false) {
            return false;
         }

         if (MathUtil.compareNullables(this, theOther) != 0) {
            return false;
         }

         return true;
      }
   }

   public int getId() {
      return id_;
   }

   public String getMapName() {
      return CLZ;
   }

   public String getDisplayClzNm() {
      return CLZ;
   }

   public String getDisplayClzPlural() {
      return CLZ_DISPLAY_PL;
   }

   public String getName() {
      return nm_;
   }

   public static String getClassName() {
      return CLZ;
   }

   public boolean getConfirmRemove() {
      return false;
   }

   public String toString() {
      return this.getName();
   }

   /**
    * Renames are ignored, so getName always returns the constructor's name.
    */
   public void setName(String newName) {
      // Do nothing. The name is fixed at construction.
   }

   // Implement ISchemaObj
   public Schema getSchema() {
      return baseSchemeObj_.getSchema();
   }

   public void setSchema(Schema schema) {
      baseSchemeObj_.setSchema(schema);
   }

   public String getForEngNm(String itemNm, boolean dbmsSupportsSchemas,
                             boolean dblEnquoteOn, IStrEscapeCtrl strEscapeCtrl) {
      return baseSchemeObj_.getForEngNm(itemNm, dbmsSupportsSchemas,
            dblEnquoteOn, strEscapeCtrl);
   }

   /**
    * Creates a fresh instance from id, name and notes only, so the schema set on this one is not
    * copied.
    */
   public ISchemaObj getDupSchemaNull() {
      return new CustomType(this.getId(), this.getName(),
            this.getNotes());
   }

   // Implement IDataType

   /**
    * @return Equals true as default
    */
   public boolean isLengthUsed() {
      // With length and scale both used, Column.getLengthScaleText shows any values a column
      // holds, for example "12, 3".
      return true;
   }

   /**
    * @return Equals false as default
    */
   public boolean isLengthRequired() {
      return false;
   }

   /**
    * @return Equals true as default
    */
   public boolean isScaleUsed() {
      return true;
   }

   /**
    * @return Equals false as default
    */
   public boolean isScaleRequired() {
      return false;
   }

   public DateFormat getFormmatter() {
      return null;
   }

   public String getLengthUnitsDesc() {
      return "";
   }

   public String getScaleUnitsDesc() {
      return "";
   }

   public Integer getDefaultLength() {
      return null;
   }

   public Integer getDefaultScale() {
      return null;
   }

   public boolean isIntegerLikeType() {
      // No type flags set by default
      return false;
   }

   public boolean isNumberLikeType() {
      // No type flags set by default
      return false;
   }

   public boolean isDateLikeType() {
      // No type flags set by default
      return false;
   }

   /**
    * This is the only type-family flag that reports true, so callers that branch on family treat
    * custom types as text.
    */
   public boolean isStringLikeType() {
      // Treated as string-like by default
      return true;
   }

   public boolean isBooleanLikeType() {
      // No type flags set by default
      return false;
   }

   public boolean isBlobLikeType() {
      // No type flags set by default
      return false;
   }

   public boolean isGeometricType() {
      // No type flags set by default
      return false;
   }

   public boolean isInternetType() {
      // No type flags set by default
      return false;
   }

   /**
    * Returning false makes Column add parentheses only when length text exists and makes
    * Column.getRenameDup cast its type to CustomType and pass it to DataTypeSvr.checkAddType.
    */
   public boolean isStandardType() {
      return false;
   }

   /**
    * Ordering is delegated to DataType.compareTo, so custom and built-in types sort by the same
    * rule.
    */
   public int compareTo(Object obj) {
      return DataType.compareTo(this, obj);
   }
}
