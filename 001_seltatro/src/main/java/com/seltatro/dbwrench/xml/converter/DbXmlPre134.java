package com.seltatro.dbwrench.xml.converter;

import com.seltatro.coreclasses.element.Version;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.xml.DbXmlCtrl;
import com.seltatro.dbwrench.xml.DiagramXmlCtrl;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.util.XmlHelper;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads a design file written before version 1.3.4. Its elements are those of the current
 * format, so a copy marked as current is read by DbXmlCtrl; then what changed since is converted:
 * the diagrams of files before 1.3.2 were zoomed rather than sized by font (FontConvPre132).
 */
public class DbXmlPre134 {

    private final Version fromVersion_;

    public DbXmlPre134(Version fromVersion) {
        fromVersion_ = fromVersion;
    }

    public Database getDatabase(Element element) {
        Document doc = XmlHelper.getNewDocument();
        // The copy goes into a new document, so its version attribute can change without touching
        // the caller's element.
        Element elmCopy = (Element) doc.importNode(element, true);
        doc.appendChild(elmCopy);
        // Marked as current, so DbXmlCtrl reads it by the current format's rules.
        elmCopy.setAttribute("ver", DbXmlCtrl.CURRENT_VER_STR);

        Database db = new DbXmlCtrl().fromXml(elmCopy);

        // Only files older than the font-adjustable diagram version get the zoom-to-font
        // conversion. A null database is returned as it is.
        if (db != null && fromVersion_.compareTo(DiagramXmlCtrl.ADJUSTABLE_FONT_VER) < 0) {
            FontConvPre132 fontConv = new FontConvPre132();
            for (Iterator it = db.getDiagramsGen().iterator(); it.hasNext();) {
                Diagram diagram = (Diagram) it.next();
                fontConv.convert(diagram.getRenderConfig(), diagram.getOnlyGlyphs(), diagram.getName());
            }
        }
        return db;
    }
}
