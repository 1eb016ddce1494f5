/*
 * Overrides trigger and procedure comparison for PostgreSQL. Triggers are compared by their firing
 * flags and by SQL text, with a dotted prefix evened out between the two sides. Procedures are
 * compared by the parts that PsqlProcItemizer extracts from each side.
 */
package com.seltatro.dbwrench.script.compare;

import com.seltatro.coreclasses.dataEntry.CompareResult;
import com.seltatro.coreclasses.element.ICollPair;
import com.seltatro.coreclasses.element.IIdfPair;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrench.script.compare.itemizer.PsqlProcItemizer;

public class PsqlCompareCtrl extends BasicDbmsCompareCtrl
{
   public PsqlCompareCtrl(JdbcConfig config)
   {
      super(config, false);
   }

   protected CompareResult isTriggerEquiv(IIdfPair idfPair, ICollPair collPair)
   {
      Trigger trgSrv = (Trigger)idfPair.getSvrIdf();
      Trigger trgDesign = (Trigger)idfPair.getDesignIdf();

      StringBuffer sb = new StringBuffer();

      compare(sb, TRG_ON_DEL, trgSrv.getFireOnDeleteFlag(), trgDesign.getFireOnDeleteFlag());
      compare(sb, TRG_ON_INS, trgSrv.getFireOnInsertFlag(), trgDesign.getFireOnInsertFlag());
      compare(sb, TRG_ON_UPD, trgSrv.getFireOnUpdateFlag(), trgDesign.getFireOnUpdateFlag());
      compare(sb, TRG_EXEC_WHEN, trgSrv.getExecBefore(), trgDesign.getExecBefore());
      compare(sb, TRG_FOR_EACH, trgSrv.getForEachRow(), trgDesign.getForEachRow());

      String trgSqlRawA = trgSrv.getSql();
      String trgSqlRawB = trgDesign.getSql();
      String trgSqlA = trgSqlRawA;
      String trgSqlB = trgSqlRawB;

      // when only one side has a dotted prefix, copy it to the other side
      boolean hasPrefixA = trgSqlRawA.split("\\.").length > 1;
      boolean hasPrefixB = trgSqlRawB.split("\\.").length > 1;

      if (hasPrefixA && !hasPrefixB)
      {
         String prefix = trgSqlRawA.split("\\.")[0];
         trgSqlB = prefix + "." + trgSqlRawB;
      }

      if (!hasPrefixA && hasPrefixB)
      {
         String prefix = trgSqlRawB.split("\\.")[0];
         trgSqlA = prefix + "." + trgSqlRawA;
      }

      compare(sb, SQL, trgSqlA, trgSqlB);

      return buildResult(idfPair, collPair, sb);
   }

   /**
    * Compares the body with escapes removed, the return type and the language, each taken from the
    * itemizer. Comments are compared only when not forward engineering.
    */
   protected CompareResult isProcEquiv(IIdfPair idfPair, ICollPair collPair)
   {
      StringBuffer sb = new StringBuffer();
      Proc procSrv = (Proc)idfPair.getSvrIdf();
      Proc procDesign = (Proc)idfPair.getDesignIdf();
      PsqlProcItemizer itemizerA = new PsqlProcItemizer(procSrv);
      PsqlProcItemizer itemizerB = new PsqlProcItemizer(procDesign);

      compare(sb, PROC_BODY, itemizerA.getBodyRemoveEscapes(), itemizerB.getBodyRemoveEscapes());
      compare(sb, PROC_RET_TYPE, itemizerA.getReturnType(), itemizerB.getReturnType());
      compare(sb, PROC_LANG, itemizerA.getLanguage(), itemizerB.getLanguage());

      if (!getForForwardEngineer())
         compare(sb, COMM, procSrv.getComment(), procDesign.getComment());

      return buildResult(idfPair, collPair, sb);
   }
}
