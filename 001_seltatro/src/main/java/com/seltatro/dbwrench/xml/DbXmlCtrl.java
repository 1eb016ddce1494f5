/*
 * Writes a database model into a Db element and rebuilds one from it, handing schemas, foreign
 * keys, diagrams, open editors and explorer tree paths to helper controllers. Writing always
 * stamps CURRENT_VER_STR as ver. Reading picks a reader by that attribute: no attribute goes to
 * the pre-1.3.0 reader, a value comparing below SCHEMA_VER_STR goes to DbXmlPre134, and anything
 * else goes to fromXmlCurrent. fromXmlCurrent rebuilds in a fixed order: the Database and its
 * DataTypeSvr binding, plain metadata, schemas, foreign keys, diagrams, then editor and explorer
 * state. Change notifications stay switched off until the end.
 */
package com.seltatro.dbwrench.xml;

import com.seltatro.coreclasses.dataEntry.OpenEditorVO;
import com.seltatro.coreclasses.element.Version;
import com.seltatro.coreclasses.rename.RenameMgr;
import com.seltatro.coreclasses.xml.IXmlCtrl;
import com.seltatro.coreclasses.xml.TreePathXmlCtrl;
import com.seltatro.dbwrench.diagram.DbwGlyphStore;
import com.seltatro.dbwrench.doc.DbDocOptionMgr;
import com.seltatro.dbwrench.jdbc.DataTypeSvr;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.xml.converter.DbXmlPre134;
import com.seltatro.dbwrenchgui.db.query.xml.objects.DbQueriesXmlCtrl;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.util.LogUtil;
import com.seltatro.util.Validator;
import com.seltatro.util.XmlHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * XML serialization of Database objects.
 * Uses a number of specialized helper controllers.
 * @see Database
 */
public class DbXmlCtrl implements IXmlCtrl {
	
	/**
	 * The helper controllers are fields, so diagramXmlCtrl_ keeps the version set by the last
	 * fromXmlCurrent call.
	 */
	private SchemaXmlCtrl schemaXmlCtrl_;
	private FkXmlCtrl fkXmlCtrl_;
	private DiagramXmlCtrl diagramXmlCtrl_;
	private OpenEditorXmlCtrl openEditorXmlCtrl_;
	private TreePathXmlCtrl expPathXmlCtrl_ = new TreePathXmlCtrl();
	private final DbQueriesXmlCtrl queryXmlCtrl = new DbQueriesXmlCtrl();
	
	public static final String DB = "Db";
	public static final String DOC_FLDR = "DocFolder";
	public static final String DEF_TBL_OPTS = "DefTblOpts";
	public static final String VER_LBL = "VerLbl";
	public static final String VER_NOTES = "VerNotes";
	/**
	 * Version for DBW schema changes.
	 */
	public static final String SCHEMA_VER_STR = "1.3.4";
	/**
	 * Current version for data model.
	 */
	public static final String CURRENT_VER_STR = "1.3.4";

	public DbXmlCtrl() {
        schemaXmlCtrl_ = new SchemaXmlCtrl();
        fkXmlCtrl_ = new FkXmlCtrl();
        diagramXmlCtrl_ = new DiagramXmlCtrl();
        openEditorXmlCtrl_ = new OpenEditorXmlCtrl();
	}

	/**
	 * Convert to XML.
	 */
    public Element asXmlElement(Document doc, Database db) {
        Element elmDb = doc.createElement(DB);

        // database
        elmDb.setAttribute("nm", db.getName());
        elmDb.setAttribute("flnm", db.getFileName());
        // Since CURRENT_VER_STR equals SCHEMA_VER_STR, anything written here is read back by
        // fromXmlCurrent.
        elmDb.setAttribute("ver", CURRENT_VER_STR);

	    XmlHelper.addElementSimple(doc, elmDb, VER_LBL, db.getVersionLabel());
	    XmlHelper.addElementSimple(doc, elmDb, VER_NOTES, db.getVersionNotes());
	    XmlHelper.addElementSimple(doc, elmDb, DEF_TBL_OPTS, db.getDefaultTableOpts());

	    XmlHelper.addElementSimple(doc, elmDb, DOC_FLDR, db.getDocFolder().getPath());

	    // schemas
	    Iterator it = db.values(Schema.getClassName()).iterator();
        while (it.hasNext()) {
            elmDb.appendChild(schemaXmlCtrl_.asXmlElement(doc, (Schema) it.next()));
        }

        // diagrams
        it = db.values(Diagram.getClassName()).iterator();
        while (it.hasNext()) {
            elmDb.appendChild(diagramXmlCtrl_.asXmlElement(doc, (Diagram) it.next()));
        }
        
        // renames
        RenameMgr renameMgr = db.getRenameMgr();
        elmDb.appendChild(renameMgr.asXmlElement(doc));

        // documentation options
        DbDocOptionMgr docOptionMgr = (DbDocOptionMgr) db.getDocOptionMgr();
        XmlHelper.addForeignElement(doc, elmDb, docOptionMgr.asXmlElement());

        // open editors
        elmDb.appendChild(openEditorXmlCtrl_.asXmlElement(doc, db.getOpenEditors()));

        // explorer paths
        elmDb.appendChild(expPathXmlCtrl_.asXmlElement(doc, db.getExplorerPaths()));

        return elmDb;
    }


    public Database fromXml(Element element) {
		String versionStr = element.getAttribute("ver");

		if (versionStr.length() > 0) { // no version attribute means the pre 1.3.0 format
			Version version = new Version(versionStr);
			Version verSchema = new Version(SCHEMA_VER_STR);
			if (version.compareTo(verSchema) < 0) {
				return fromXmlPre134(element, version);
			}
			else {
				return fromXmlCurrent(element);
			}
		}
		else {
			return fromXmlPre130(element);
		}
	}

	private Database fromXmlCurrent(Element element) {
		String name = element.getAttribute("nm");
		String versionStr = element.getAttribute("ver");
		Version version = new Version(versionStr);
		// Set before any diagram is read, so the diagram reader knows which file version it is
		// parsing.
		diagramXmlCtrl_.setFromVersion(version);

		Database newDb = null;
       try {
       		newDb = new Database(name);
        	// required for data type controller
		    DataTypeSvr.setDb(newDb);

        	// no change notifications while the model is being built
		    newDb.getNotifyMgr().setEnabled(false);
		    
	        newDb.setVersionLabel(XmlHelper.getFirstElementValue(element, VER_LBL));
	        newDb.setVersionNotes(XmlHelper.getFirstElementValue(element, VER_NOTES));

	        newDb.setDefaultTableOpts(XmlHelper.getFirstElementValue(element, DEF_TBL_OPTS));

	        String docFilePath = XmlHelper.getFirstElementValue(element, DOC_FLDR);
	        // asXmlElement wrote getDocFolder().getPath(), so wrapping the text in a File restores
	        // the same path.
	        newDb.setDocFolder(new File(docFilePath));

	        // set file name
	        String fileName = element.getAttribute("flnm");
	        // A missing or invalid flnm leaves whatever file name the new Database already has.
	        if (Validator.isStringValid(fileName)) {
	        	newDb.setFileName(fileName);
	        }

	        Element elmDocOptionMgr = XmlHelper.getFirstElementByTagName(element, DbDocOptionMgr.clazz());
	        DbDocOptionMgr docOptionMgr = DbDocOptionMgr.fromXml(elmDocOptionMgr, newDb);
	        newDb.setDocOptionMagr(docOptionMgr);
	        
	        // renames
	        Element elmRenameMgr = XmlHelper.getFirstElementByTagName(element, "RnmMgr");
	        // RnmMgr is optional; without it, the rename manager the new Database already has is
	        // kept.
	        if (elmRenameMgr != null) {
		        RenameMgr renameMgr = RenameMgr.fromXml(elmRenameMgr);
		        newDb.setRenameMgr(renameMgr);
	        }

	        String tagName = "";

	        String className = Schema.getClassName();
	        newDb.remove(className, "schemaA"); // drop the initial schema before reading the stored ones
	        // create schemas first
	        tagName = "Sch";
	        List fkElements = new ArrayList();
	        List<Element> schElms = XmlHelper.getAsGenericsList(element.getElementsByTagName(tagName));
	        // Sch elements are matched at any depth below Db, and addSchemasDTsFirst adds all
	        // schemas before any foreign key is read.
	        schemaXmlCtrl_.addSchemasDTsFirst(newDb, schElms);

	        Iterator it = null;

	        // collect the foreign key elements of all tables in all schemas
	        for (Element elmSch : schElms) {
	        	// Fk elements from every Tbl of every schema are gathered first and built only
	        	// after addSchemasDTsFirst has handled all schemas, so a key may refer to a table
	        	// in any schema.
	        	NodeList tblList = elmSch.getElementsByTagName("Tbl");
	            for (int j = 0; j < tblList.getLength(); j++) {
	                Element elmTbl = (Element) tblList.item(j);
	                NodeList fkNodes = elmTbl.getElementsByTagName("Fk");
	            	for (int k = 0; k < fkNodes.getLength(); k++) {
		                fkElements.add((Element) fkNodes.item(k));
	            	}
	            }
	        }

	        it = fkElements.iterator();
	        while (it.hasNext()) {
	        	Element elmFk = (Element) it.next();
			    ForeignKey fk = FkXmlCtrl.fromXml(newDb, elmFk);
	            Table chdTbl = fk.getChdTbl();
	            chdTbl.add(fk);
	        }

	        tagName = "Dgm";
	        NodeList list = element.getElementsByTagName(tagName);
	        // One glyph store is shared by all diagrams and is created only after schemas and keys
	        // are in place.
	        DbwGlyphStore glyphStore = new DbwGlyphStore(newDb);

	        for (int i = 0; i < list.getLength(); i++) {
	        	newDb.add(diagramXmlCtrl_.fromXml((Element) list.item(i), glyphStore));
	        }

	        // open editors
			Element elmOpenEditors = XmlHelper.getFirstElementByTagName(element, "OpenEditors");
			// Open editors and explorer paths are read last, after all schemas, keys and diagrams
			// have been added.
			List<OpenEditorVO> openEditors = OpenEditorXmlCtrl.fromXml(newDb, elmOpenEditors);
			newDb.setOpenEditors(openEditors);

			// explorer expand paths
			Element elmExpPaths = XmlHelper.getFirstElementByTagName(element, "TreePaths");
			List<String> paths = TreePathXmlCtrl.fromXml(elmExpPaths);
			newDb.setExplorerPaths(paths);
        }
        catch (Exception e) {
            // Any failure is logged and rethrown as IllegalStateException with its cause kept, so
            // this path never returns a half-built database.
            LogUtil.printStackTrace(e);
            LogUtil.logErr("DatabaseXmlCtr.fromXml.error: " + e.getMessage());
            throw new IllegalStateException("DatabaseXmlCtr.fromXml.error: " + e.getMessage(), e);
        }

		// Notifications are switched back on once loading has succeeded, so later edits
		// raise change events again.
		newDb.getNotifyMgr().setEnabled(true);

        return newDb;
	}

	private Database fromXmlPre130(Element element) {
		// Files without a ver attribute are handed whole to DbXmlReaderPre130.
		DbXmlReaderPre130 olderReader = new DbXmlReaderPre130();
		return olderReader.getDatabase(element);
	}
	
	private Database fromXmlPre134(Element element, Version version) {
		// The stored version is passed on so the converter can tell which older format it is
		// reading.
		DbXmlPre134 olderReader = new DbXmlPre134(version);
		return olderReader.getDatabase(element);
	}
}
