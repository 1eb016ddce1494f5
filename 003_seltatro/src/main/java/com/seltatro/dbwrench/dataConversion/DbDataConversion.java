/*
 * Records one column-level data conversion: the column being converted, its owning table, the
 * database as parent, and the conversion text. asXml writes an element whose Convertee part holds
 * the column's map name and name, and whose Collector part holds the table's dot-notation name.
 * fromXml reverses this by finding the table in a Database by dot notation and then the column by
 * name inside that table. The displayed name joins table and column names.
 */
package com.seltatro.dbwrench.dataConversion;

import com.seltatro.coreclasses.dataConversion.abstractions.IDataConversion;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.xml.abstractions.IXmlable;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Class to supply data conversion implementation to the database object.
 * Also can read and write from xml.
 */
public final class DbDataConversion implements IDataConversion, IXmlable
{
    private INamed convertee_;
    private INamed parent_;
    private Collector collector_;
    private String conversionValue_;
    
    public DbDataConversion(
            INamed convertee,
            Collector collector,
            INamed parent,
            String conversionValue)
    {
      convertee_ = convertee;
      collector_ = collector;
      parent_ = parent;
      conversionValue_ = conversionValue;
      
    } //ctor
    
    public Element asXml()
    {
        Document doc = XmlHelper.getNewDocument();
        Element element = doc.createElement(getClassName());
        
        XmlHelper.addElementSimple(doc, element, "Name", getName());
        
        Element elmConvertee = XmlHelper.createElementSimple(doc, "Convertee", "");
        XmlHelper.addElementSimple(doc, elmConvertee, "ClassName", ((Identifiable)convertee_).getMapName());
        XmlHelper.addElementSimple(doc, elmConvertee, "Name", convertee_.getName());
        element.appendChild(elmConvertee);
        
        Element elmCollector = XmlHelper.createElementSimple(doc, "Collector", "");
        XmlHelper.addElementSimple(doc, elmCollector, "ClassName",  ((Identifiable)collector_).getMapName());
        // The collector is cast to Table so its dot-notation name can be stored; fromXml relies on
        // this same string to find the table again through getTableFromDotNote.
        Table tbl = (Table)collector_;
        String dotNote = tbl.getDotNote();
        XmlHelper.addElementSimple(doc, elmCollector, "Name", dotNote);
        element.appendChild(elmCollector);
        
        // A null conversion value throws NullPointerException here.
        XmlHelper.addElementSimple(doc, element, "Conversion", conversionValue_.toString());
        
        return element;
    }
    
    /**
     * Static method to create dbDataConversion from xml
     */
    public static DbDataConversion fromXml(Element element, Database db)
    {
        Element elmCollector = XmlHelper.getFirstElementByTagName(element, "Collector");
        XmlHelper.getElementValue(XmlHelper.getFirstElementByTagName(elmCollector, "ClassName"));
        String collectorName = XmlHelper.getElementValue(XmlHelper.getFirstElementByTagName(elmCollector, "Name"));
        // The table is resolved first because the column lookup below is done inside it.
        Collector lCollector = db.getTableFromDotNote(collectorName);
        
        Element elmConvertee = XmlHelper.getFirstElementByTagName(element, "Convertee");
        XmlHelper.getElementValue(XmlHelper.getFirstElementByTagName(elmConvertee, "ClassName"));
        String converteeName = XmlHelper.getElementValue(XmlHelper.getFirstElementByTagName(elmConvertee, "Name"));
        // The column is found by name within the resolved table, keyed by Column's class name.
        INamed lConvertee = lCollector.get(Column.getClassName(), converteeName);
        
        String lConversion = XmlHelper.getElementValue(
                XmlHelper.getFirstElementByTagName(element, "Conversion"));
        
        // The database passed in becomes the parent of the rebuilt conversion.
        DbDataConversion newDbConversion = new DbDataConversion(lConvertee, lCollector, db, lConversion);
        
        return newDbConversion;
    }

    @Override
    public INamed getParent()
    {
        return parent_;
    }

    @Override
    public INamed getCollector()
    {
        return collector_;
    }

    @Override
    public Object getConversionValue()
    {
        return conversionValue_;
    }

    @Override
    public INamed getConvertedObject()
    {
        return convertee_;
    }

    @Override
    public String getDisplayClzNm()
    {
        return getMapName();
    }

    /**
     * The plural is formed by appending s, giving DbDataConversions.
     */
    @Override
    public String getDisplayClzPlural()
    {
        return getDisplayClzNm() + "s";
    }

    @Override
    public String getName()
    {
        // For example, table ORDERS with column QTY gives ORDERS - QTY; asXml writes this same
        // string as the Name element.
        return collector_.getName() + " - " + convertee_.getName();
    }

    /**
     * Renaming is refused through StrHelper.throwProgExcept because the name is derived from the
     * table and column rather than stored.
     */
    @Override
    public void setName(String newName)
    {
        //cannot rename data conversions
        StrHelper.throwProgExcept("DbDataConversion.setName() not implemented.");
    }
    
    @Override
    public Element asXmlElement()
    {
        return asXml();
    }
    
    public static String getClassName()
    {
        return "DbDataConversion";
    }

    /**
     * The map name is the fixed class name, which also serves as the root element tag in asXml and
     * as the display class name.
     */
    @Override
    public String getMapName()
    {
        return getClassName();
    }
    
    
}
