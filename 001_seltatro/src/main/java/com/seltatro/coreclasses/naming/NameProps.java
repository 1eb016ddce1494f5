/*
 * Holds a prefix, separator and suffix as strings and maps them to and from a DOM element tagged
 * XML_NM, one attribute per property, using the same attribute names in both directions.
 */
package com.seltatro.coreclasses.naming;

import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Class that represents basic naming properties.
 * For example, <code>the_prefix_01_the_suffix</code>
 */
public final class NameProps implements INameProps {
  private String prefix_;
  private String suffix_;
  private String separator_;

  public static final String XML_NM = "NameProps";

  public static final String HD_PREFIX = "Prefix";
  public static final String HD_SUFFIX = "Suffix";
  public static final String HD_separator = "Separator";

  /**
   * Arguments are in prefix, separator, suffix order; the setters only assign, so their order here
   * does not matter.
   */
  public NameProps(String prefix, String separator, String suffix) {
    this.setPrefix(prefix);
    this.setSuffix(suffix);
    this.setSeparator(separator);
  }

  public static NameProps fromXml(Element element) {
    // A missing attribute reads as an empty string, not null.
    String prefix = element.getAttribute(HD_PREFIX);
    String separator = element.getAttribute(HD_separator);
    String suffix = element.getAttribute(HD_SUFFIX);
    NameProps np = new NameProps(prefix, separator, suffix);

    return np;
  }

  public Element asXmlElement() {
    // The element belongs to this fresh document, so another document must import or adopt it
    // before inserting it.
    Document doc = XmlHelper.getNewDocument();
    Element element = doc.createElement(XML_NM);
    element.setAttribute(HD_PREFIX, this.getPrefix());
    element.setAttribute(HD_separator, this.getSeparator());
    element.setAttribute(HD_SUFFIX, this.getSuffix());
    return element;
  }

  public String getName() {
    return XML_NM;
  }

  /**
   * Ignores its argument, so getName always returns XML_NM.
   */
  public void setName(String newName) {

  }

  public String getPrefix() {
    return prefix_;
  }

  public String getSeparator() {
    return separator_;
  }

  public String getSuffix() {
    return suffix_;
  }

  public void setPrefix(String prefix) {
    prefix_ = prefix;
  }

  public void setSeparator(String separator) {
    separator_ = separator;
  }

  public void setSuffix(String suffix) {
    suffix_ = suffix;
  }

}
