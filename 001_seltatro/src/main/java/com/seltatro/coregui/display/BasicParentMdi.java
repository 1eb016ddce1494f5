package com.seltatro.coregui.display;

/**
 * Simple IParentMdi which records the frame name and param
 * passed to showFrame().
 *
 */
public final class BasicParentMdi implements IParentMdi
{
   // data

   /// framename passed in by the showFrame() method
   private String frameName_ = "";

   /// param passed in by the showFrame() method
   private String param_      = "";

   /**
    * Constructor
   */
   public BasicParentMdi()
   {
   }

   /**
    * Returns an empty string until showFrame() has been called.
    */
   public String getFrameName()
   {
      return frameName_;
   }

   public String getParam()
   {
      return param_;
   }

   public void showFrame(String frameName, String param)
   {
      // Only the latest call is kept; earlier values are overwritten and null is stored as given.
      frameName_ = frameName;
      param_     = param;
   }
}
