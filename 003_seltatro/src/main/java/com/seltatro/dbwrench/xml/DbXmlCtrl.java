/*
 * Writes a Database to a DOM "Db" element and reads one back, handing schemas, diagrams, open
 * editors, explorer tree paths and stored SQL texts to their own XML controllers. Writing records
 * the format version in the "ver" attribute. Reading checks that attribute and picks one of three
 * readers: a pre-1.3.0 reader when it is absent, a pre-1.3.4 converter when it is lower, or
 * fromXmlCurrent. The current reader fills a fresh Database with notifications off and reads
 * schemas before foreign keys, so every key can find its tables; it then reads diagrams, and last
 * the editor, path and SQL state.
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
import com.seltatro.dbwrench.object.SqlTextStore;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.xml.converter.DbXmlPre134;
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

public class DbXmlCtrl implements IXmlCtrl {
	private final SchemaXmlCtrl schemaXmlCtrl_;
	private final FkXmlCtrl fkXmlCtrl_;
	private final DiagramXmlCtrl diagramXmlCtrl_;
	private final OpenEditorXmlCtrl openEditorXmlCtrl_;
	private final TreePathXmlCtrl expPathXmlCtrl_ = new TreePathXmlCtrl();
	private final SqlTextStoreXmlCtrl sqlTestStoreXmlCtrl = new SqlTextStoreXmlCtrl();

	public static final String DB = "Db";
	public static final String DOC_FLDR = "DocFolder";
	public static final String DEF_TBL_OPTS = "DefTblOpts";
	public static final String VER_LBL = "VerLbl";
	public static final String VER_NOTES = "VerNotes";

	/**
	 * SCHEMA_VER_STR is the cutoff below which fromXml uses the pre-1.3.4 converter, and
	 * CURRENT_VER_STR is what asXmlElement writes; since both hold the same text, a file written
	 * here is read back by fromXmlCurrent.
	 */
	public static final String SCHEMA_VER_STR = "1.3.4";
	public static final String CURRENT_VER_STR = "1.3.4";
	
	public DbXmlCtrl() {
		super();

		schemaXmlCtrl_ = new SchemaXmlCtrl();
		fkXmlCtrl_ = new FkXmlCtrl();
		diagramXmlCtrl_ = new DiagramXmlCtrl();
		openEditorXmlCtrl_ = new OpenEditorXmlCtrl();
	}

	public Element asXmlElement(Document doc, Database db) {
		Element elmDb = doc.createElement(DB);
		elmDb.setAttribute("nm", db.getName());
		elmDb.setAttribute("flnm", db.getFileName());
		elmDb.setAttribute("ver", CURRENT_VER_STR);

		XmlHelper.addElementSimple(doc, elmDb, VER_LBL, db.getVersionLabel());
		XmlHelper.addElementSimple(doc, elmDb, VER_NOTES, db.getVersionNotes());
		XmlHelper.addElementSimple(doc, elmDb, DEF_TBL_OPTS, db.getDefaultTableOpts());

		// Only the folder's path string is stored; fromXmlCurrent rebuilds it with new File(path).
		XmlHelper.addElementSimple(doc, elmDb, DOC_FLDR, db.getDocFolder().getPath());

		// Schema objects
		Iterator it = db.values(Schema.getClassName()).iterator();
		// Each schema becomes a child element in the order db.values returns them. Diagrams
		// follow, then the rename manager, doc options, open editors, explorer paths and SQL
		// texts.
		while (it.hasNext()) {
			Schema sch = (Schema) it.next();

			elmDb.appendChild(schemaXmlCtrl_.asXmlElement(doc, sch));
		}

		// add all dbwrench.Diagram objects.
		it = db.values(Diagram.getClassName()).iterator();
		while (it.hasNext()) {
			Diagram diagram = (Diagram) it.next();

			elmDb.appendChild(diagramXmlCtrl_.asXmlElement(doc, diagram));
		}
		
		RenameMgr renameMgr = db.getRenameMgr();
		elmDb.appendChild(renameMgr.asXmlElement(doc));

		DbDocOptionMgr docOptionMgr = (DbDocOptionMgr) db.getDocOptionMgr();
		// The doc option element is built without this Document, so it is added through
		// XmlHelper.addForeignElement rather than a direct appendChild.
		XmlHelper.addForeignElement(doc, elmDb, docOptionMgr.asXmlElement());

		elmDb.appendChild(openEditorXmlCtrl_.asXmlElement(doc, db.getOpenEditors()));
		elmDb.appendChild(expPathXmlCtrl_.asXmlElement(doc, db.getExplorerPaths()));
		elmDb.appendChild(sqlTestStoreXmlCtrl.asXmlElement(doc, db.getSqlTextStore()));

		return elmDb;
	}
	
	public Database fromXml(Element element) {

		// getAttribute returns an empty string both for an empty and for a missing ver attribute,
		// and either case goes to the pre-1.3.0 reader; a version comparing below 1.3.4 goes to
		// the pre-1.3.4 converter along with that version, and anything else is read by
		// fromXmlCurrent.
		String versionStr = element.getAttribute("ver");
		if (versionStr.length() > 0) {
			Version version = new Version(versionStr);
			Version verSchema = new Version(SCHEMA_VER_STR);
			
			if (version.compareTo(verSchema) < 0) {
				
				return fromXmlPre134(element, version);
			}
			
			return fromXmlCurrent(element);
		}
		
		return fromXmlPre130(element);			
	}
	//-------------------------------------------------------------

	private Database fromXmlCurrent(Element element) {

		String name = element.getAttribute("nm");

		String versionStr = element.getAttribute("ver");
		Version version = new Version(versionStr);
		// The diagram controller is given the file's version before any Dgm element is read, since
		// this one controller instance reads every diagram below.
		diagramXmlCtrl_.setFromVersion(version);

		Database newDb = null;

		try {
			newDb = new Database(name);
			// DataTypeSvr is pointed at the new database before any schema or foreign key is read
			// from the element.
			DataTypeSvr.setDb(newDb);

			// Notifications stay off while the database is filled, and come back on after the try
			// block once loading succeeds.
			newDb.getNotifyMgr().setEnabled(false);

			newDb.setVersionLabel(XmlHelper.getFirstElementValue(element, VER_LBL));
			newDb.setVersionNotes(XmlHelper.getFirstElementValue(element, VER_NOTES));
			newDb.setDefaultTableOpts(XmlHelper.getFirstElementValue(element, DEF_TBL_OPTS));

			String docFilePath = XmlHelper.getFirstElementValue(element, DOC_FLDR);
			newDb.setDocFolder(new File(docFilePath));

			String fileName = element.getAttribute("flnm");
			// The file name is set only when flnm holds a valid string, so an empty attribute
			// leaves whatever name the new Database starts with.
			if (Validator.isStringValid(fileName)) {
				newDb.setFileName(fileName);
			}
			
			Element elmDocOptionMgr = XmlHelper.getFirstElementByTagName(element, DbDocOptionMgr.clazz());
			DbDocOptionMgr docOptionMgr = DbDocOptionMgr.fromXml(elmDocOptionMgr, newDb);
			newDb.setDocOptionMagr(docOptionMgr);

			Element elmRenameMgr = XmlHelper.getFirstElementByTagName(element, "RnmMgr");
			if (elmRenameMgr != null) {
				RenameMgr renameMgr = RenameMgr.fromXml(elmRenameMgr);
				newDb.setRenameMgr(renameMgr);
			}

			String tagName = "";

			// remember the default - dummy schema - then remove
			newDb.remove(Schema.getClassName(), "schemaA");

			// Add all the database objects into the database.
			// get any schema objects and add them
			tagName = "Sch";
			/*
			 * add foreign keys - we need to do this in separate
			 * loop since foreign key objects (of Table)
			 * could reference a table that hasn't been added yet
			 * at time.
			 */
			List fkElements = new ArrayList();
			// getElementsByTagName matches Sch elements at any depth under the Db element, in
			// document order; the same descendant search is used for Tbl, Fk and Dgm below.
			NodeList list = element.getElementsByTagName(tagName);
			List<Element> schElms = XmlHelper.getAsGenericsList(list);
			
			// All schema elements are passed in at once before any foreign key is built, so tables
			// named by a key are already in the database when the fk loop runs.
			schemaXmlCtrl_.addSchemasDTsFirst(newDb, schElms);
			
			for (Element elmSch : schElms) {
				// get fks to add separately later
				NodeList tblList = elmSch.getElementsByTagName("Tbl");
				for (int j = 0; j < tblList.getLength(); j++) {
					Element elmTbl = (Element) tblList.item(j);
					NodeList fkNodes = elmTbl.getElementsByTagName("Fk");
					for (int k = 0; k < fkNodes.getLength(); k++) {
						fkElements.add((Element) fkNodes.item(k));
					}
				}
			}

			Iterator itFk = fkElements.iterator();
			while (itFk.hasNext()) {
				Element elmFk = (Element) itFk.next();

				// Each key is built against the filled database and then added to the table
				// returned by its getChdTbl.
				ForeignKey fk = FkXmlCtrl.fromXml(newDb, elmFk);
				Table chdTbl = fk.getChdTbl();
				chdTbl.add(fk);
			}

			//		get any diagram objects and add them
			tagName = "Dgm";
			list = element.getElementsByTagName(tagName);
			// One glyph store, bound to the new database, serves every diagram, and diagrams are
			// read only after foreign keys have been added to their tables.
			DbwGlyphStore glyphStore = new DbwGlyphStore(newDb);			
			for (int i = 0; i < list.getLength(); i++) {
				newDb.add(diagramXmlCtrl_.fromXml((Element) list.item(i), glyphStore));
			}

			Element elmOpenEditors = XmlHelper.getFirstElementByTagName(element, "OpenEditors");
			List<OpenEditorVO> openEditors = OpenEditorXmlCtrl.fromXml(newDb, elmOpenEditors) ;
			newDb.setOpenEditors(openEditors);
			
			Element elmExpPaths = XmlHelper.getFirstElementByTagName(element, "TreePaths");
			List<String> paths = TreePathXmlCtrl.fromXml(elmExpPaths);
			newDb.setExplorerPaths(paths);

			Element elmSqlTexts = XmlHelper.getFirstElementByTagName(element, "SqlTexts");
			if (elmSqlTexts != null) {
				SqlTextStore store = SqlTextStoreXmlCtrl.fromXml(elmSqlTexts);
				newDb.setSqlTextStore(store);
			}
		} 
		catch (Exception e) {					 
			LogUtil.printStackTrace(e);
			LogUtil.logErr("DatabaseXmlCtr.fromXml.error: " + e.getMessage());
			// Any failure is logged and rethrown as a RuntimeException that carries the cause, so
			// callers get no partly loaded Database back.
			throw new RuntimeException("DatabaseXmlCtr.fromXml.error: " + e.getMessage(), e);
		}		
		
		newDb.getNotifyMgr().setEnabled(true);
		
		return newDb;
	}

	private Database fromXmlPre130(Element element) {
		// Elements without a ver attribute are read entirely by DbXmlReaderPre130.
		DbXmlReaderPre130 olderReader = new DbXmlReaderPre130();
		return olderReader.getDatabase(element);
	}

	private Database fromXmlPre134(Element element, Version version) {
		DbXmlPre134 olderReader = new DbXmlPre134(version);
		return olderReader.getDatabase(element);
	}
	
}
