/*
 * Records how one column of a table is to be converted: the column, its owning table, a parent and
 * a conversion string. asXml writes the column's map name and name, the table's map name and
 * dot-notation name, and the conversion value. fromXml reverses this by finding the table through
 * the database's dot notation, then finding the column by name within that table. It passes the
 * database as the parent. The display name is derived from the table and column, so setName is
 * rejected.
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

public final class DbDataConversion
    implements IDataConversion, IXmlable
{
    /**
     * asXml reads its map name, so it must also be Identifiable.
     */
    private INamed convertee_;
    /**
     * Not written to XML; fromXml always sets it to the Database passed in.
     */
    private INamed parent_;
    /**
     * Typed as Collector but cast to Table when serialized, so it must be a Table for asXml to
     * succeed.
     */
    private Collector collector_;
    private String conversionValue_;

    public DbDataConversion(INamed convertee, Collector collector,
        INamed parent, String conversionValue)
    {
        convertee_ = convertee;
        collector_ = collector;
        parent_ = parent;
        conversionValue_ = conversionValue;
    }

    //--------------------------------------------------------------------------
    // Implementing IXmlable
    //--------------------------------------------------------------------------

    public Element asXml()
    {
        Document doc = XmlHelper.getNewDocument();
        Element element = doc.createElement(getClassName());

        XmlHelper.addElementSimple(doc, element, "Name", getName());

        Element elmConvertee = XmlHelper.createElementSimple(doc, "Convertee", "");
        XmlHelper.addElementSimple(doc, elmConvertee, "ClassName", ((Identifiable) convertee_).getMapName());
        XmlHelper.addElementSimple(doc, elmConvertee, "Name", convertee_.getName());
        element.appendChild(elmConvertee);

        Element elmCollector = XmlHelper.createElementSimple(doc, "Collector", "");
        XmlHelper.addElementSimple(doc, elmCollector, "ClassName", ((Identifiable) collector_).getMapName());
        Table tbl = (Table) collector_;
        // Dot notation lets fromXml find the same table again through getTableFromDotNote.
        String dotNote = tbl.getDotNote();
        XmlHelper.addElementSimple(doc, elmCollector, "Name", dotNote);
        element.appendChild(elmCollector);

        // A null conversion value throws a NullPointerException here, because toString is called
        // on it.
        XmlHelper.addElementSimple(doc, element, "Conversion", conversionValue_.toString());

        return element;
    }

    public static DbDataConversion fromXml(Element element, Database db)
    {
        Element elmCollector = XmlHelper.getFirstElementByTagName(element, "Collector");
        XmlHelper.getElementValue(XmlHelper.getFirstElementByTagName(elmCollector, "ClassName"));
        String collectorName = XmlHelper.getElementValue(XmlHelper.getFirstElementByTagName(elmCollector, "Name"));
        Collector lCollector = db.getTableFromDotNote(collectorName);

        Element elmConvertee = XmlHelper.getFirstElementByTagName(element, "Convertee");
        XmlHelper.getElementValue(XmlHelper.getFirstElementByTagName(elmConvertee, "ClassName"));
        String converteeName = XmlHelper.getElementValue(XmlHelper.getFirstElementByTagName(elmConvertee, "Name"));
        // The column is looked up by name inside the resolved table, so the table has to be found
        // first.
        INamed lConvertee = lCollector.get(Column.getClassName(), converteeName);

        String lConversion = XmlHelper.getElementValue(XmlHelper.getFirstElementByTagName(element, "Conversion"));

        return new DbDataConversion(lConvertee, lCollector, db, lConversion);
    }

    //--------------------------------------------------------------------------
    // Implementing abstract methods
    //--------------------------------------------------------------------------

    public INamed getParent()
    {
        return parent_;
    }

    public INamed getCollector()
    {
        return collector_;
    }

    public Object getConversionValue()
    {
        return conversionValue_;
    }

    public INamed getConvertedObject()
    {
        return convertee_;
    }

    public String getDisplayClzNm()
    {
        return getMapName();
    }

    public String getDisplayClzPlural()
    {
        // The plural is formed by appending s, giving DbDataConversions.
        return getDisplayClzNm() + "s";
    }

    //--------------------------------------------------------------------------
    // Overriding methods
    //--------------------------------------------------------------------------

    public String getName()
    {
        // Example: a table named Orders and a column Total give Orders - Total.
        return collector_.getName() + " - " + convertee_.getName();
    }

    public void setName(String newName)
    {
        // Always throws, because the name is computed from the table and the column.
        StrHelper.throwProgExcept("DbDataConversion.setName() not implemented.");
    }

    //--------------------------------------------------------------------------
    // Implementing IXmlable
    //--------------------------------------------------------------------------

    public Element asXmlElement()
    {
        // Delegates to asXml, so both methods produce the same element.
        return asXml();
    }

    public static String getClassName()
    {
        return "DbDataConversion";
    }

    public String getMapName()
    {
        // The map name and the display class name are both this fixed class name.
        return getClassName();
    }
}
