package com.seltatro.dbwrench.diagram;

import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.xml.DbTableGlyphXmlCtrl;
import com.seltatro.dbwrench.xml.FkGlyphXmlCtrl;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.IGlyphStore;
import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.sketch.core.VerbosityConfig;
import com.seltatro.sketch.xml.RenderConfigXmlCtrl;
import com.seltatro.util.XmlHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Glyph Load XML Helper
 *
 */
public class DbwGlyphStore implements IGlyphStore {

	/**
	 * Construct DbwGlyphStore
	 *  
	 * @param db database used to restore glyphs
	 */
	public DbwGlyphStore(Database db) {
		this.db_ = db;
		this.rcXmlCtrl_ = new RenderConfigXmlCtrl();
		this.dbGlyphXmlCtrl_ = new DbTableGlyphXmlCtrl();
		this.fkGlyphXmlCtrl_ = new FkGlyphXmlCtrl();
	}


	/** {@inheritDoc} */
	@Override
	public List getStoredGlyphs(Element elmDiagram, Diagram diagram) {
		List glyphs = new ArrayList();
		// This local copy and the one in the loop are not read. fromXml is called statically.
		DbTableGlyphXmlCtrl dbGlyphXmlCtrl_ = this.dbGlyphXmlCtrl_;
		// getElementsByTagName searches all descendants, not just direct children. A diagram with
		// no table elements gives an empty list.
		NodeList nl = elmDiagram.getElementsByTagName("TbGl");
		for (int i = 0; i < nl.getLength(); i++) {
			DbTableGlyphXmlCtrl dbGlyphCtrl = this.dbGlyphXmlCtrl_;
			// Each table element is rebuilt against db_, so the columns it refers to are looked up
			// in that database.
			glyphs.add(DbTableGlyphXmlCtrl.fromXml((Element)nl.item(i), db_, diagram));
		}
		return glyphs;
	}

	/** {@inheritDoc} */
	@Override
	public RenderConfig getRenderConfig(Element elmDiagram) {
		// The first render config element under the diagram is used. Any later ones are ignored.
		Element elmRc = XmlHelper.getFirstElementByTagName(elmDiagram, "RnCf");
		RenderConfig rcOut = this.rcXmlCtrl_.fromXml(elmRc);
		VerbosityConfig vbCfg = rcOut.getVerbosityConfig();
		// The loaded verbosity flags are copied into a DbVerbosity, because DbTableTextBuilder
		// casts the verbosity config to that type.
		DbVerbosity dbVbCfg = new DbVerbosity(vbCfg.getShowFlagsMap());
		// The DbVerbosity replaces the generic verbosity config on the same RenderConfig that is
		// returned.
		rcOut.set(dbVbCfg);
		return rcOut;
	}

	/** {@inheritDoc} */
	@Override
	public List getStoredLinks(Element elmDiagram, Diagram diagram) {
		List links = new ArrayList();
		FkGlyphXmlCtrl fkGlyphXmlCtrl_ = this.fkGlyphXmlCtrl_;
		NodeList nl = elmDiagram.getElementsByTagName("FkGl");
		for (int i = 0; i < nl.getLength(); i++) {
			// Links are restored against the same database and diagram as the tables, so the
			// glyphs they join come from that state.
			ForeignKeyGlyph link = FkGlyphXmlCtrl.fromXml((Element)nl.item(i), db_, diagram);
			links.add(link);
		}
		return links;
	}


	/**
	 * Reference passed to objects that need to create
	 * a db model given a dom element
	 */
	private Database db_;
	/**
	 * For easy render config create/restore operations.
	 */
	private RenderConfigXmlCtrl rcXmlCtrl_;
	/**
	 * For easy table glyph create/restore operations. 
	 */
	private DbTableGlyphXmlCtrl dbGlyphXmlCtrl_;
	/**
	 * For easy fk glyph create/restore operations. 
	 */
	private FkGlyphXmlCtrl fkGlyphXmlCtrl_;
}
