/*
 * Overrides column, foreign-key and trigger comparison for Oracle. Each override records every
 * differing property into a buffer through compare and turns that buffer into a result with
 * buildResult. The base class is built with false as its second argument.
 */
package com.seltatro.dbwrench.script.compare;

import com.seltatro.coreclasses.dataEntry.CompareResult;
import com.seltatro.coreclasses.element.ICollPair;
import com.seltatro.coreclasses.element.IIdfPair;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Trigger;

public class OracleCompareCtrl extends BasicDbmsCompareCtrl
{
   public OracleCompareCtrl(JdbcConfig config)
   {
      super(config, false);
   }

   /**
    * Compares name, data type, scale, nullability, default and enum values. Both columns are
    * dereferenced, so both sides must be present.
    */
   protected CompareResult isColumnEquiv(IIdfPair colPair, ICollPair collPair)
   {
      // build column differences...
      StringBuffer sb = new StringBuffer();
      Column colSrv = (Column)colPair.getSvrIdf();
      Column colDesign = (Column)colPair.getDesignIdf();

      compare(sb, NAME, colSrv.getName(), colDesign.getName());

      compare(sb, COL_DATA_TYPE, colSrv.getDataTypeDesc(), colDesign.getDataTypeDesc());

      // if the data type is not a standard type, skip length property...
      boolean isStandardType =
         (colSrv.getDataType().isStandardType());
      // Length is compared only when the server column's data type is a standard type, so for
      // other types a length difference is not recorded.
      if (isStandardType)
         compare(sb, COL_LENGTH, colSrv.getLengthStr(), colDesign.getLengthStr());

      compare(sb, COL_SCALE, colSrv.getScaleStr(), colDesign.getScaleStr());
      compare(sb, COL_NULLABLE, colSrv.getIsNullableDesc(), colDesign.getIsNullableDesc());

      compareColDefault(sb, colSrv.getDefault(), colDesign.getDefault());

      compare(sb, COL_ENUM_VALUES, colSrv.getEnumCsv(), colDesign.getEnumCsv());

      // Comments are compared only when not forward engineering.
      if (!getForForwardEngineer())
         compare(sb, COMM, colSrv.getComment(), colDesign.getComment());

      return buildResult(colPair, collPair, sb);
   }

   /**
    * Compares parent and child table names, parent and child column lists, and the delete action.
    * The update action is not among the checked properties, so a difference there alone is not
    * recorded.
    */
   protected CompareResult isFkEquiv(IIdfPair idfPair, ICollPair collPair)
   {
      StringBuffer sb = new StringBuffer();
      ForeignKey fkSrv = (ForeignKey)idfPair.getSvrIdf();
      ForeignKey fkDesign = (ForeignKey)idfPair.getDesignIdf();

      compare(sb, FK_PAR_TBL, fkSrv.getParTbl().getName(), fkDesign.getParTbl().getName());
      compare(sb, FK_CHD_TBL, fkSrv.getChdTbl().getName(), fkDesign.getChdTbl().getName());
      compare(sb, FK_PAR_COL, fkSrv.getParentColumnsCsv(), fkDesign.getParentColumnsCsv());
      compare(sb, FK_CHD_COL, fkSrv.getChildColumnsCsv(), fkDesign.getChildColumnsCsv());
      compare(sb, FK_DEL_ACT, fkSrv.getDeleteActionStr(), fkDesign.getDeleteActionStr());

      return buildResult(idfPair, collPair, sb);
   }

   /**
    * Only the trigger's SQL text is compared here.
    */
   protected CompareResult isTriggerEquiv(IIdfPair idfPair, ICollPair collPair)
   {
      StringBuffer sb = new StringBuffer();
      Trigger trgSrv = (Trigger)idfPair.getSvrIdf();
      Trigger trgDesign = (Trigger)idfPair.getDesignIdf();
      compare(sb, SQL, trgSrv.getSql(), trgDesign.getSql());

      return buildResult(idfPair, collPair, sb);
   }
}
