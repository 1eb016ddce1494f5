package com.seltatro.coreclasses.option;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.xml.abstractions.IXmlable;
import com.seltatro.util.FileHelper;
import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** An option for a boolean value */
public final class BooleanOption implements IOption, IXmlable
{
  private String name_;
  private String label_;
  private boolean value_;
  private boolean specifiedLabel_;
  
  /**
   * Element name of the older nested format, read by fromXmlPre140.
   */
  public static final String XML_OLD_CLZ = "BooleanOption";
  /** Element Name */
  public static final String XML_CLZ = "BoolOpt";
  /**
   * Attribute that records whether the label was set by hand or taken from resources.
   */
  public static final String XML_SPECIFIED_LBL = "spl";
  
  /**
   * Create a boolean option, using the Name to find the label from the properties file in resources
   * @param name
   * @param value
   */
  public BooleanOption(String name, boolean value)
  {
    if (name == null)
      StrHelper.throwProgExcept("Name can not be null for " + clazz());
    
    // Runs before setValues, so getLabelError still sees name_ as null here; the fallback text
    // therefore reads "null.label" rather than the option's name.
    String label = getResourceLabel(name);
    if (label == null)
      label = getLabelError();
    
    // A label found through resources is marked as not specified, so the XML keeps only its name
    // and the label is looked up again on load.
    setValues(name, label, value, false);
  }
  
  /**
   * Create a boolean option using a manually set label
   * @param name
   * @param label
   * @param value
   */
  public BooleanOption(String name, String label, boolean value)
  {
    if (name == null)
      StrHelper.throwProgExcept("Name can not be null for " + clazz());
    
    // A null label is accepted here and stored as is.
    setValues(name, label, value, true);
  }
  
  private void setValues(String name, String label, boolean value, boolean specifiedLabel)
  {
    name_ = name;
    value_ = value;
    label_ = label;
    specifiedLabel_ = specifiedLabel;
  }
  
  /** Get the label from an option's resource file, return null if not found */
  public static String getResourceLabel(String name)
  {
    return FileHelper.getResUnkown(name + ".label");
  }

  /**
   * Fallback label that shows which resource key was missing.
   */
  private String getLabelError()
  {
    return "Error loading label text: " + name_ + ".label";
  }
  
  @Override
  public Element asXmlElement()
  {
    Document doc = XmlHelper.getNewDocument();
    Element elm = doc.createElement(XML_CLZ);
    elm.setAttribute("nm", getName());
    elm.setAttribute("lbl", getLabel());
    // Booleans are written as integers; fromXml reads them back with the matching helper.
    XmlHelper.setAttrBoolAsInt(elm, "on", getValue());
    XmlHelper.setAttrBoolAsInt(elm, BooleanOption.XML_SPECIFIED_LBL, getSpecifiedLabel());
    
    return elm;
  }
  
  /** 
   * Get a BooleanOption from an Element 
   * @param elm - Element in the future format
   */
  public static BooleanOption fromXml(Element elm)
  {
    String lName = elm.getAttribute("nm");
    String lLabel = elm.getAttribute("lbl");
    boolean lValue = XmlHelper.getAttrBoolFromInt(elm, "on");
    boolean lSpecified = XmlHelper.getAttrBoolFromInt(elm, XML_SPECIFIED_LBL);
        
    BooleanOption newOpt;
    // Only a hand-set label is taken from the XML; otherwise the stored label is ignored and
    // looked up again from resources.
    if (lSpecified)
      newOpt = new BooleanOption(lName, lLabel, lValue);
    else
      newOpt = new BooleanOption(lName, lValue);
    
    return newOpt;
  }
  
  /** 
   * Get a BooleanOption from an Element 
   * @param element - Element in the old format with sub-elements
   */
  public static BooleanOption fromXmlPre140(Element element)
  {
    String lName = XmlHelper.getElementValue(XmlHelper.getFirstElementByTagName(element, "Name"));
    boolean lValue = XmlHelper.getElementValueBoolean(XmlHelper.getFirstElementByTagName(element, "Value"));
    return new BooleanOption(lName, lValue);
  }

  @Override
  public String getLabel()
  {
    return label_;
  }
  
  @Override
  public String getName()
  {
    return name_;
  }
  
  public boolean getValue()
  {
    return value_;
  }
  
  @Override
  public String getMapName()
  {
    return BooleanOption.clazz();
  }
  
  public boolean getSpecifiedLabel()
  {
    return specifiedLabel_;
  }
  
  public static String clazz()
  {
    return "BooleanOption";
  }

  @Override
  public void setName(String newName)
  {
    // Options of this type are never renamed; any call fails.
    StrHelper.throwProgExcept(clazz() + " does not implement setName().");
  }
  
  @Override
  public String getDisplayClzNm()
  {
    return getMapName();
  }
  
  @Override
  public String getDisplayClzPlural()
  {
    return getDisplayClzNm() + "s";
  }
}
