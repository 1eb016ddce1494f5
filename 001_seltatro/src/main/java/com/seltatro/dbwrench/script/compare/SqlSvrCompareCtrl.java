/*
 * Adds a clustered-flag check on top of the shared index comparison for SQL Server.
 */
package com.seltatro.dbwrench.script.compare;

import com.seltatro.coreclasses.dataEntry.CompareResult;
import com.seltatro.coreclasses.element.ICollPair;
import com.seltatro.coreclasses.element.IIdfPair;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.script.converter.MsSqlServerDataTypeConverter;

public class SqlSvrCompareCtrl extends BasicDbmsCompareCtrl
{
   private MsSqlServerDataTypeConverter converter_;

   public SqlSvrCompareCtrl(JdbcConfig config)
   {
      super(config, true);
      converter_ = new MsSqlServerDataTypeConverter();
   }

   public CompareResult isIndexEquiv(IIdfPair idfPair, ICollPair collPair)
   {
      CompareResult superRslt = super.isIndexEquiv(idfPair, collPair);

      Index idxSrv = (Index)idfPair.getSvrIdf();
      Index idxDesign = (Index)idfPair.getDesignIdf();

      // Starts from the base result's detail when that result failed, so its recorded differences
      // are kept. The clustered-flag comparison is then appended, and the result is rebuilt from
      // the combined buffer.
      StringBuffer sb = superRslt.getPassed() ?
         new StringBuffer() : new StringBuffer(superRslt.getDetail());

      compare(sb, IDX_CLUSTER, idxSrv.getClusteredFlag(),
              idxDesign.getClusteredFlag());

      return buildResult(idfPair, collPair, sb);
   }
}
