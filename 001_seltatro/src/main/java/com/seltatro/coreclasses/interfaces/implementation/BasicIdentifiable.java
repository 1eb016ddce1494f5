/*
 * A named object with one string property, stored in the collector's default inner map because its
 * map name is its class name. equals and hashCode both use name and property, and asXmlElement
 * writes them as attributes of an element named after the class. The static helpers add the XML of
 * each value in a map under a parent element, optionally wrapped in a group element first.
 */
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
 * Equality compares name and property case-sensitively, unlike the collector's case-insensitive
 * keys.
 */
public final class BasicIdentifiable
  implements Identifiable
           , IXmlable
{

  private String name_ ;
  private String property_ ;

  public BasicIdentifiable(String name, String property)
  {
    super();
    name_ = name ;
    property_= property ;
  }

  // =========================================================================
  //
  //       object methods
  //
  // =========================================================================
  public boolean equals(Object o)
  {
    if (o==null)
      return false ;
    if (o==this)
      return true ;
    if (! (o instanceof BasicIdentifiable))
      return false ;

    BasicIdentifiable other = (BasicIdentifiable) o ;

    if (!other.getName().equals(getName()))
      return false ;
    if (!other.getProperty().equals(getProperty()))
      return false ;

    return true;
  }

  public int hashCode()
  {
    // Each null field counts as 0. For example, name "a" (hash 97) with a null property gives 31 *
    // 97 + 0 = 3007.
    int result = (name_ == null) ? 0 : name_.hashCode() ;
    result = 31 * result + ((property_ == null) ? 0 : property_.hashCode()) ;
    return result ;
  }

  public String getProperty() { return property_; }

  public static String getClassName() { return "BasicIdentifiable" ; }

  // =========================================================================
  //
  //       XML
  //
  // =========================================================================
  public static final String NAME_XML = "Name" ;
  public static final String PROPERTY_XML = "Property" ;

  public Element asXmlElement()
  {
    // The element is created in its own new Document, so it must be imported before it can be
    // appended into another document, as addIdfMapXml does.
    Document doc = XmlHelper.getNewDocument();
    Element element = doc.createElement(getClassName());
    element.setAttribute(NAME_XML, name_);
    element.setAttribute(PROPERTY_XML, property_);
    return element;
  }

  // =========================================================================
  //
  //       Identifiable
  //
  // =========================================================================
  public String getMapName()
  {
    // Returning the class name makes BasicCollector.add place these objects in the inner map that
    // its constructor creates.
    return getClassName() ;
  }

  public String getName()       { return name_            ; }
  public void   setName(String newName)
  {
    // Only the field changes here; a collector still holds the object under its old key unless the
    // change is made through BasicCollector.rename.
    name_ = newName ;
  }
  
  public String toString()
  {
    return getName() ;
  }

  // =========================================================================
  //
  //       IDisplayableCls
  //
  // =========================================================================
  public String getDisplayClzNm()   { return getMapName() ; }
  public String getDisplayClzPlural()
  {
    return getDisplayClzNm() + "s";
  }

  // =========================================================================
  //
  //       statics
  //
  // =========================================================================
  public static void addIdfMapXml(Map      map
    , Document doc
    , Element  parent)
  {
    // Each value must be IXmlable. A value that fails the cast, or whose element cannot be built
    // or imported, is logged and skipped, and the remaining values are still added because next()
    // has already moved the iterator on.
    for (Iterator it = map.values().iterator(); it.hasNext();)
    {
      try
      {
        IXmlable xmlable = (IXmlable)it.next() ;
        Element elmImported
          = (Element)doc.importNode(xmlable.asXmlElement(), true);
        parent.appendChild(elmImported);
      }
      catch (Exception e)
      {
        StringBuilder msg  = new StringBuilder() ;
        msg.append("BasicIdf.addIdfMapXml.error: ") ;
        msg.append(e.getMessage()) ;
        LogUtil.logErr(msg.toString()) ;
      }
    } // for
  }

  public static void addIdfMapXmlGrouped(Map    map
                                       , Document doc
                                       , Element  parent
                                       , String   groupName)
  {
    // The group element is filled first and appended to the parent afterwards; if an exception is
    // thrown, it is logged with logMsg instead of logErr.
    try
    {
      Element elmGroup = doc.createElement(groupName);
      addIdfMapXml(map, doc, elmGroup);
      parent.appendChild(elmGroup);
    }
    catch (Exception e)
    {
      StringBuilder msg = new StringBuilder() ;
      msg.append("BasicIdf.addIdfMapXmlGrouped.error: ") ;
      msg.append(e.getMessage()) ;
      LogUtil.logMsg(msg.toString()) ;
    }
  }
} // BasicIdentifiable
