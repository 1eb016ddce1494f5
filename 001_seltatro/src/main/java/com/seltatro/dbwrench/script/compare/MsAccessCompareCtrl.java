/*
 * Specialises foreign-key comparison for MS Access by putting a duplicate of the design key in its
 * place before handing the pair to the shared comparison.
 */
package com.seltatro.dbwrench.script.compare;

import com.seltatro.coreclasses.dataEntry.CompareResult;
import com.seltatro.coreclasses.element.BasicIdfPair;
import com.seltatro.coreclasses.element.ICollPair;
import com.seltatro.coreclasses.element.IIdfPair;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.script.converter.MsAccessDataTypeConverter;

public class MsAccessCompareCtrl extends BasicDbmsCompareCtrl
{
   private MsAccessDataTypeConverter converter_;

   public MsAccessCompareCtrl(JdbcConfig config)
   {
      super(config, true);
      converter_ = new MsAccessDataTypeConverter();
   }

   /**
    * The design key is replaced by the copy from getDupNoCmm, and the pair is rebuilt with an
    * empty name prefix; the server key is passed unchanged. fkDesign is dereferenced, so the
    * design side must be present.
    */
   public CompareResult isFkEquiv(IIdfPair idfPair, ICollPair collPair)
   {
      // get original ForeignKey pair...
      ForeignKey fkSvr = (ForeignKey)idfPair.getSvrIdf();
      ForeignKey fkDesign = (ForeignKey)idfPair.getDesignIdf();
      ForeignKey fkDupDesign = fkDesign.getDupNoCmm();

      // compare passing in manipulated design FK...
      IIdfPair newIdfPair = new BasicIdfPair(fkSvr, fkDupDesign, "");
      CompareResult result = super.isFkEquiv(newIdfPair, collPair);

      return result;
   }
}
