/*
 * Holds a named text value whose display label is looked up from resources by name when the option
 * is constructed. fromXml rebuilds an instance from the nm attribute and the element text that
 * asXmlElement writes, so the label is looked up again and is never read from XML.
 */
package com.seltatro.coreclasses.option;

import com.seltatro.coreclasses.xml.abstractions.IXmlable;
import com.seltatro.util.FileHelper;
import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** An option for text, mainly used for History */
public class TextOption implements IOption, IXmlable
{
  private String name;
  private String label;
  private String value;
  
  public static final String XML_CLZ = "TextOpt";
  
  public TextOption(String optionName, String optionValue)
  {
    name = optionName;
    value = optionValue;
    // The label lookup uses name, so name must be set before setResourceLabel runs.
    setResourceLabel();
  }
  
  private void setResourceLabel()
  {
    //Label
    String resourceLabel = FileHelper.getResUnkown(name + ".label");
    // A missing resource makes the label an error message: the name history gives "Error loading
    // label text: history.label".
    label = resourceLabel != null ? resourceLabel : getLabelError();
  }
  
  private String getLabelError()
  {
    return "Error loading label text: " + name + ".label";
  }
  
  //Written as a simple element: the value as text, the name as an attribute, no sub-elements
  @Override
  public Element asXmlElement()
  {
    Document doc = XmlHelper.getNewDocument();
    Element elm = XmlHelper.createElementSimple(doc, XML_CLZ, value);
    elm.setAttribute("nm", getName());
    
    return elm;
  }
  
  /** 
   * Get a TextOption from an Element 
   * @param elm - Element of simple design
   */
  public static TextOption fromXml(Element elm)
  {
    String lName = elm.getAttribute("nm");
    String lValue = XmlHelper.getElementValue(elm);
        
    return new TextOption(lName, lValue);
  }

  public String getValue()
  {
    return value;
  }

  public String getLabel()
  {
    return label;
  }
   
  @Override
  public String getMapName()
  {
    return TextOption.clazz();
  }
  
  public static String clazz()
  {
    return "TextOption";
  }
  
  @Override
  public String getDisplayClzNm()
  {
    return getMapName();
  }
  
  @Override
  public String getDisplayClzPlural()
  {
    return this.getDisplayClzNm() + "s";
  }

  @Override
  public String getName()
  {
    return name;
  }

  @Override
  public void setName(String n)
  {
    // Only the name changes; the label stays the one looked up for the old name.
    this.name = n;    
  }
}
