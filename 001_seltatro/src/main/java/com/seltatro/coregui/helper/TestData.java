/*
 * A fixed two-by-two table of strings under two headers. getTable builds a new JTable from these
 * arrays on each call.
 */
package com.seltatro.coregui.helper;

import javax.swing.JTable;

public class TestData{
   
   public static final Object[] headers__ = {
      "HeadA", "HeadB"
   };

   public static final Object[][] data__ = {
      { "1", "2" },
      { "3", "4" }
   };
   
   
   public static JTable getTable(){
         return new JTable(data__, headers__);
   }//end method
   
}//end class
