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

public class DbwGlyphStore implements IGlyphStore {
    private Database db_;
    private RenderConfigXmlCtrl rcXmlCtrl_;
    private DbTableGlyphXmlCtrl dbGlyphXmlCtrl_;
    private FkGlyphXmlCtrl fkGlyphXmlCtrl_;


    public DbwGlyphStore(Database db){
        this.db_ = db;
        this.rcXmlCtrl_ = new RenderConfigXmlCtrl();
        this.dbGlyphXmlCtrl_ = new DbTableGlyphXmlCtrl();
        this.fkGlyphXmlCtrl_ = new FkGlyphXmlCtrl();
    }

    /**
     * Builds one table glyph for each "TbGl" element found anywhere under the diagram element, in
     * document order. If there are none, the list is empty.
     */
    public List getStoredGlyphs(Element elmDiagram, Diagram diagram){
        List glyphs = new ArrayList();
        DbTableGlyphXmlCtrl dbGlyphXmlCtrl_;
        NodeList nl;
        nl = elmDiagram.getElementsByTagName("TbGl");
        for (int i = 0; i < nl.getLength();i ++){
            dbGlyphXmlCtrl_ = this.dbGlyphXmlCtrl_;
            glyphs.add(DbTableGlyphXmlCtrl.fromXml((Element) nl.item(i), this.db_, diagram));
        }

        return glyphs;
    }

    /**
     * Gets the renderConfig stored in the input elmDiagram.
     * @param elmDiagram DOM Element to load from.
     * @return the loaded render config
     */
    public RenderConfig getRenderConfig(Element elmDiagram){
        // Load renderConfig
        Element elmRc;
        // Reads the first "RnCf" element under the diagram.
        elmRc = XmlHelper.getFirstElementByTagName(
                elmDiagram, "RnCf");
        RenderConfig rcOut;
        rcOut = this.rcXmlCtrl_.fromXml(elmRc);

        // Update the db verbosity to work with the new flags.
        // Constructing a new DbVerbosity will add the extra flags and default values to
        // the old ones.
        VerbosityConfig vbCfg = rcOut.getVerbosityConfig();
        // Wrapping the loaded flags in a new DbVerbosity fills in flags that older stored diagrams
        // lack. It also ensures the config is a DbVerbosity, which DbTableTextBuilder.getVb casts
        // to.
        DbVerbosity dbVbCfg = new DbVerbosity(vbCfg.getShowFlagsMap());
        rcOut.set(dbVbCfg);
        return rcOut;
    }

    /**
     * Loads db links from elmDiagram.
     * @param elmDiagram DOM element to load from
     * @return List of foreign key glyphs
     */
    public List getStoredLinks(Element elmDiagram, Diagram diagram){
        List links = new ArrayList();

        FkGlyphXmlCtrl fkGlyphXmlCtrl_;
        NodeList nl;
        ForeignKeyGlyph link;

        // Each "FkGl" element becomes one foreign key glyph, resolved against db_ and the diagram,
        // in document order.
        nl = elmDiagram.getElementsByTagName("FkGl");
        for (int i = 0; i < nl.getLength();i ++){
            fkGlyphXmlCtrl_ = this.fkGlyphXmlCtrl_;
            link = FkGlyphXmlCtrl.fromXml((Element) nl.item(i), db_, diagram);
            links.add(link);
        }
        return links;
    }
}
