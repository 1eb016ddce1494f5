package com.seltatro.coreclasses.option;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.xml.abstractions.IXmlable;
import com.seltatro.util.FileHelper;
import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** An option for a integer value */
public final class IntegerOption implements IOption, IXmlable
{
  private String name_;
  private String label_;
  private int value_;
  
  /**
   * Element name of the older nested format, read by fromXmlPre141.
   */
  public static final String XML_OLD_CLZ = "IntegerOption";
  /** Element Name */
  public static final String XML_CLZ = "IntOpt";
  
  /**
   * Create an integer option, using the Name to find the label from the properties file in resources
   * @param name
   * @param value
   */
  public IntegerOption(String name, int value)
  {
    if (name == null)
      StrHelper.throwProgExcept("Name can not be null for " + clazz());
    
    name_ = name;
    value_ = value;
    
    // Runs after name_ is assigned, so a missing label's error text shows the real name.
    setResourceLabel();
  }
  
  private void setResourceLabel()
  {
    //Label
    String resourceLabel = FileHelper.getResUnkown(name_ + ".label");
    // A missing resource gives a visible error text rather than a null label.
    label_ = resourceLabel != null ? resourceLabel : getLabelError();
  }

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
    // The label is written, but fromXml does not read it back; it is always looked up again from
    // resources.
    XmlHelper.setAttr(elm, "val", value_);
    elm.setAttribute("lbl", getLabel());
    
    return elm;
  }
  
  /** 
   * Get an IntegerOption from an Element 
   * @param elm - Element in the future format
   */
  public static IntegerOption fromXml(Element elm)
  {
    String lName = elm.getAttribute("nm");
    // This value is never used; the constructor repeats the lookup itself.
    String lLabel = BooleanOption.getResourceLabel(lName);
    int lValue = XmlHelper.getAttrInt(elm, "val");    
        
    // A missing "nm" attribute gives an empty name, not null, so the null check in the constructor
    // passes.
    return new IntegerOption(lName, lValue);
  }
  
  /** 
   * Get an IntegerOption from an Element 
   * @param element - The element to construct the IntegerOption from
   */
  public static IntegerOption fromXmlPre141(Element element)
  {
    String lName = XmlHelper.getElementValue(XmlHelper.getFirstElementByTagName(element, "Name"));
    int lValue = XmlHelper.getElementValueInt(XmlHelper.getFirstElementByTagName(element, "Value"));
    return new IntegerOption(lName, lValue);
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
  
  /** Get the value */
  public int getValue()
  {
    return value_;
  }
  
  @Override
  public String getMapName()
  {
    return IntegerOption.clazz();
  }
  
  public static String clazz()
  {
    return "IntegerOption";
  }

  @Override
  public String getDisplayClzNm()
  {
    return this.getMapName();
  }

  @Override
  public String getDisplayClzPlural()
  {
    return this.getDisplayClzNm() + "s";
  }

  @Override
  public void setName(String newName)
  {
    // Options of this type are never renamed; any call fails.
    StrHelper.throwProgExcept(clazz() + " does not implement setName().");
  }
}
