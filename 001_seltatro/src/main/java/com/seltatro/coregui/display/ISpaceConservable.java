package com.seltatro.coregui.display;

/**
 * This class can conserve space.
 */
public interface ISpaceConservable
{
   /**
    * True when the implementer should use its compact layout.
    */
   public boolean getConserveSpace();

   public void setConserveSpace(boolean conserveSpace);
}
