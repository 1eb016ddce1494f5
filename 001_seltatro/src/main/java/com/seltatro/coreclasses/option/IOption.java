package com.seltatro.coreclasses.option;

import com.seltatro.coreclasses.interfaces.Identifiable;

/** An option that contains a name, label (to be seen by the user), and value */
public interface IOption extends Identifiable
{
  /**
   * Column headings for showing options in a table.
   */
  public static final String HD_VALUE = "Value";
  public static final String HD_LABEL = "Label";
  
  /** Get the label(user display of option) */
  public String getLabel();
}
