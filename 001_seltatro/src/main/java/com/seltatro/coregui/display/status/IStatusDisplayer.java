/*
 * Contract for components that show a status message and start or stop an animation.
 */
package com.seltatro.coregui.display.status;

public interface IStatusDisplayer{
   void startAnimation();
   void stopAnimation();
   void setStatusMsg(String msg);
}//end interface
