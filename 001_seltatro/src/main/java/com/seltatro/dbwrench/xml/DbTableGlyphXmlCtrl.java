/*
 * Stores a table glyph's diagram position, table name, schema name and main box color as
 * attributes of a TbGl element. It rebuilds the glyph against a Database and Diagram that are
 * already loaded.
 */
package com.seltatro.dbwrench.xml;

import com.seltatro.coreclasses.display.BasicColorable;
import com.seltatro.coreclasses.xml.IXmlCtrl;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.awt.Color;
import java.awt.Point;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * XML serialization of DbTableGlyph objects.
 * @see DbTableGlyph
 */
public class DbTableGlyphXmlCtrl implements IXmlCtrl {

	public static final String DB_TBL_GLYPH = "TbGl";
	public static final String X = "x";
	public static final String Y = "y";
	public static final String TBL = "tbl";
	public static final String SCHEMA = "sch";

	public Element asXmlElement(Document doc, DbTableGlyph glyph) {
		Element elmGlyph = doc.createElement(DB_TBL_GLYPH);
		elmGlyph.setAttribute(TBL, glyph.getTableName());
		// The schema name is stored because fromXml finds the table through its schema, so tables
		// with the same name in different schemas stay apart.
		elmGlyph.setAttribute(SCHEMA, glyph.getTable().getSchema().getName());
		// The cast drops the fraction, so a start x of 12.7 is stored as 12.
		XmlHelper.setAttr(elmGlyph, X, (int) glyph.getStart().getX());
		XmlHelper.setAttr(elmGlyph, Y, (int) glyph.getStart().getY());
		Color bkColor = glyph.getColor("MainBox");
		// getRGB packs alpha, red, green and blue into one int, so opaque red 0xFFFF0000 is
		// written as "ffff0000".
		elmGlyph.setAttribute("bkCl", Integer.toHexString(bkColor.getRGB()));

		return elmGlyph;
	}

	public static DbTableGlyph fromXml(Element element, Database db, Diagram diagram) {
		String tblName = element.getAttribute(TBL);
		String schemaNm = element.getAttribute(SCHEMA);
		Schema schema = db.getSchema(schemaNm);
		Table table = schema.getTable(tblName);

		int x = XmlHelper.getAttrInt(element, X);
		int y = XmlHelper.getAttrInt(element, Y);
		Point start = new Point(x, y);

		Color bkColor = BasicColorable.fromXmlHexString(element, "bkCl");

		DbTableGlyph newGlyph = null;
		// If construction or coloring fails, the error is logged and null is returned.
		try {
		    newGlyph = new DbTableGlyph(start, table, diagram);
			newGlyph.setColor("MainBox", bkColor);
		}
		catch (Exception e) {
			e.printStackTrace();
			LogUtil.logErr("DbTableGlyphXmlCtrl.fromXml.error: " + e.getMessage());
		}

		return newGlyph;
	}
}
