/*
 * Defines the single judging method that every dialect comparer provides, plus the property labels
 * the comparers use when recording which properties differ.
 */
package com.seltatro.dbwrench.script.compare;

import com.seltatro.coreclasses.dataEntry.CompareResult;
import com.seltatro.coreclasses.element.ICollPair;
import com.seltatro.coreclasses.element.IIdfPair;

public interface IDbmsCompareCtrl
{
   /**
    * Labels written into comparison detail text. SQL, TRG_SQL and VIEW_SQL share the same text, so
    * a detail line with that label does not by itself show which kind of object it came from.
    */
   public static final String COMM = "Comment";
   public static final String SQL = "SQL";
   public static final String NAME = "Name";
   public static final String TBL_OPTS = "Table Options";
   public static final String COL_DATA_TYPE = "Data Type";
   public static final String COL_LENGTH = "Length";
   public static final String COL_SCALE = "Scale";
   public static final String COL_NULLABLE = "Nulls";
   public static final String COL_AUTO_NUM = "Auto Num.";
   public static final String COL_DEFAULT = "Default";
   public static final String COL_SIGNED = "Signed";
   public static final String COL_IS_ARRAY = "Is Array";
   public static final String COL_ENUM_VALUES = "ENUM Values";
   public static final String PK_COLS = "Key Columns";
   public static final String IDX_COLS = "Indexed Columns";
   public static final String UC_COLS = "Unique Columns";
   public static final String IDX_UNIQUE = "Unique Flag";
   public static final String IDX_CLUSTER = "Clustered Flag";
   public static final String FK_PAR_TBL = "Parent Table";
   public static final String FK_CHD_TBL = "Child Table";
   public static final String FK_PAR_COL = "Parent Column(s)";
   public static final String FK_CHD_COL = "Child Column(s)";
   public static final String FK_DEL_ACT = "Delete Action";
   public static final String FK_UPD_ACT = "Update Action";
   public static final String TRG_ON_DEL = "On Delete";
   public static final String TRG_ON_INS = "On Insert";
   public static final String TRG_ON_UPD = "On Update";
   public static final String TRG_SQL = "SQL";
   public static final String TRG_EXEC_WHEN = "Execute Before";
   public static final String TRG_FOR_EACH = "For Each Row";
   public static final String PROC_SRC = "Source Code";
   public static final String PROC_BODY = "Source Body";
   public static final String PROC_RET_TYPE = "Return Type";
   public static final String PROC_LANG = "Language";
   public static final String VIEW_SQL = "SQL";
   public static final String SEQ_INCREMENT = "Increment";

   /**
    * Judges one matched pair within its enclosing collection pair and returns a CompareResult;
    * callers read getPassed to decide whether to keep it. Either side of idfPair may be null when
    * an object exists in only one database.
    */
   public CompareResult isEquivalent(IIdfPair idfPair, ICollPair collPair);
}
