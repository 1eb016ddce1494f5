package com.seltatro.coreclasses.naming;

import com.seltatro.coreclasses.xml.abstractions.IXmlable;

/**
 * A simple interface that defines common properties for
 * a name.
 */
public interface INameProps extends IXmlable {
  /**
   * Prefix, separator and suffix together make up a name such as the_prefix_01_the_suffix.
   */
  public String getPrefix();

  public String getSuffix();

  public String getSeparator();

  public void setPrefix(String prefix);

  public void setSuffix(String suffix);

  public void setSeparator(String separator);


}
