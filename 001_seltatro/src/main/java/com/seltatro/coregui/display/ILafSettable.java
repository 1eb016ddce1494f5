package com.seltatro.coregui.display;

/**
 * Methods to allow a class to set its lookAndFeel
*/
public interface ILafSettable
{
   // mutator

   /**
    * Set the lookAndFeel to name passed in
    *
    * @param className of the laf eg com.jgoodies.plaf.plastic.PlasticXPLookAndFeel
   */
   public void setLaf(String className);

}
