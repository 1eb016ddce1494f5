package com.seltatro.coreclasses.interfaces.implementation;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.xml.abstractions.IXmlable;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Basic implementation of an {@link Identifiable} entity.
 * All implementations of Identifiable are required to provide
 * unique names within the same MapName. 
 *  
 */
public final class BasicIdentifiable implements Identifiable, IXmlable
{
  private String name_;
  private String property_;

  /**
   * XML attribute names used to represent a BasicIdentifiable
   */
  public final static String NAME_XML = "Name";
  public final static String PROPERTY_XML = "Property";

  /**
   * Creates a BasicIdentifiable entity that contains a user-friendly
   * name and a property.
   * 
   * @param name Name to use to reference the entity in the IdfMap
   * @param property String. The property of the BasicIdentifiable
   */
  public BasicIdentifiable(String name, String property)
  {
    name_ = name;
    property_ = property;
  }
 
  @Override
  public boolean equals(Object o) {
    // Name and property must both be non-null, or comparison throws NullPointerException.
    if (o == null)
      return false;

    if (o == this)
      return true;

    if (!(o instanceof BasicIdentifiable))
      return false;

    BasicIdentifiable other = (BasicIdentifiable) o;
    if (!other.getName().equals(this.getName()))
      return false;

    if (!other.getProperty().equals(this.getProperty()))
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = (name_ == null) ? 0 : name_.hashCode();
    result = 31 * result + ((property_ == null) ? 0 : property_.hashCode());
    return result;
  }

  /**
   * Retrieves the property for the BasicIdentifiable
   * 
   * @return String. The property
   */
  public String getProperty()
  {
    return property_;
  }

// implements IXmlable ------------------------------------------------------
  
  /**
   * @return Name used as the XML element name and the map name
   */
  public static String getClassName()
  {
    return "BasicIdentifiable";
  }


  @Override
  /* Creates an element holding the name and property as attributes.
   *
   * @return Element. Name and property of the BasicIdentifiable
   */
	public Element asXmlElement()
	{
		Document doc = XmlHelper.getNewDocument();

		// The element tag comes from getClassName, matching the map name used by the collector.
		Element element = doc.createElement(this.getClassName());
		element.setAttribute(NAME_XML, name_);
		
		element.setAttribute(PROPERTY_XML, property_);

		return element;
	}

  @Override
  public String getMapName()
  {
    return BasicIdentifiable.getClassName();
  }

  @Override
  public String getName()
  {
    return name_;
  }

  @Override
  public void setName(String newName)
  {
    name_ = newName;
  }

  /**
   * This implementation returns the name of the BasicIdentifiable
   *
   * @return String. The name
   */
  @Override
  public String toString()
  {
    return getName();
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
  
  
  public static void addIdfMapXml(Map map, Document doc,  Element parent)
  {
		Iterator it = map.values().iterator();
		while (it.hasNext())
    {
      try
      {
        IXmlable xmlable = (IXmlable)it.next();
        // Each element is built in its own document, so it must be imported before appending; one
        // failing entry is logged and skipped.
        Element elmImported = (Element)doc.importNode(xmlable.asXmlElement(), true);
			  parent.appendChild(elmImported);
      }
      catch (Exception e)
      {
        String msg = "BasicIdf.addIdfMapXml.error: " + e.getMessage();
        LogUtil.logErr(msg);
      }
    }
  }
  
  public static void addIdfMapXmlGrouped(Map map, Document doc,  Element parent, String groupName)
  {
    try
    {
		  // The group element is appended only after its children are added; any failure leaves
		  // parent untouched.
		  Element elmGroup = doc.createElement(groupName);
      addIdfMapXml(map, doc, elmGroup);
		  parent.appendChild(elmGroup);
    }
    catch (Exception e)
    {
      String msg = "BasicIdf.addIdfMapXmlGrouped.error: " + e.getMessage();
      LogUtil.logMsg(msg);
    }
  }
  
}
