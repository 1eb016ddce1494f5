package com.seltatro.coregui.display;

/**
 * Lets a child ask its parent window to open another frame by name.
 */
public interface IParentMdi
{

   /**
    * Displays the calling bean
    *
    * @param frameName name of the frame
    * @param param parameter for the frame
   */
   public void showFrame(String frameName, String param);
}
