/*
 * Saves a foreign-key glyph as an FkGl element holding only its name and background color, and
 * rebuilds it by looking the foreign key up by that name in the Database.
 */
package com.seltatro.dbwrench.xml;

import com.seltatro.coreclasses.display.BasicColorable;
import com.seltatro.coreclasses.xml.IXmlCtrl;
import com.seltatro.dbwrench.diagram.ForeignKeyGlyph;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.util.LogUtil;

import java.awt.Color;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FkGlyphXmlCtrl implements IXmlCtrl {

	public FkGlyphXmlCtrl() {
	}
	
	public Element asXmlElement(Document doc, ForeignKeyGlyph glyph) {
		Element elmGlyph = doc.createElement(FK_GLYPH);
		elmGlyph.setAttribute("nm", glyph.getName());
		Color bkColor = glyph.getColor("MainBox");
		// The MainBox color is stored as its ARGB int in hex; for example, opaque red 0xFFFF0000
		// becomes "ffff0000".
		elmGlyph.setAttribute("bkCl", Integer.toHexString(bkColor.getRGB()));

		return elmGlyph;
	}
	
	public static ForeignKeyGlyph fromXml(Element element, Database db, Diagram diagram) {
		String dotNote = element.getAttribute("nm");
		ForeignKey fk = db.getFkUtil().getFkFromDotNote(dotNote);
		Color bkColor = BasicColorable.fromXmlHexString(element, "bkCl");
		ForeignKeyGlyph newGlyph = null;
		
		// If the glyph cannot be built, the error is logged and null is returned; the database is
		// set as dirty tracker only on success.
		try {
			newGlyph = new ForeignKeyGlyph(fk, diagram, bkColor);
			newGlyph.setDirtyTracker(db);
		} catch (Exception e) {
			LogUtil.logErr("FkGlyphXmlCtrl.fromXml.error: " + e.getMessage());
		}
		
		return newGlyph;
	}
	
	public static final String FK_GLYPH = "FkGl";
}
