package com.seltatro.coregui.list.renderer;

/**
 * Implemented by objects that get extended list cell rendering.
 * This interface allows the user to pass in custom text for an object
 * 
 */
public interface ICustomText {
  /**
   * Get the text to display for the object in the JList
   *    
   * @return the text to display for the object in the JList
   */
  String getCustomText();
  
}
