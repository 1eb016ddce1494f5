/*
 * Records the open editors as OpenEditor elements, each naming the object's class map name, its
 * fully qualified name and whether it was selected, and restores them by resolving each name
 * against the Database. Entries whose object no longer resolves are dropped, so the restored list
 * can be shorter than the saved one.
 */
package com.seltatro.dbwrench.xml;

import com.seltatro.coreclasses.dataEntry.OpenEditorVO;
import com.seltatro.coreclasses.element.CollectorIdf;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.xml.IXmlCtrl;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OpenEditorXmlCtrl implements IXmlCtrl {

	public OpenEditorXmlCtrl() {
	}

	/**
	 * Editors are written in list order; the ClsNm attribute comes from the identifiable's
	 * getMapName and is matched against each type's getClassName when reading.
	 */
	public Element asXmlElement(Document doc, List<OpenEditorVO> editorVOs) {
		
		Element elmOpenEditors = doc.createElement(OPEN_EDITORS);
		
		for(OpenEditorVO editorVO : editorVOs) {
			CollectorIdf collIdf = editorVO.getCollectorIdf();
			Identifiable idf = collIdf.getIdentifiable();
			String fqn = collIdf.getFQN();
			Element elmOpenEditor = doc.createElement(OPEN_EDITOR);
			elmOpenEditor.setAttribute("ClsNm", idf.getMapName());
			elmOpenEditor.setAttribute("fqn", fqn);
			XmlHelper.setAttrBoolAsInt(elmOpenEditor, "selected", editorVO.getSelected());
			elmOpenEditors.appendChild(elmOpenEditor);
		}
		
		return elmOpenEditors;
	}

	public static List<OpenEditorVO> fromXml(Database db, Element element) {
		List<OpenEditorVO> editorVOs = new ArrayList<>();
		
		// A null element yields an empty list rather than an error.
		if(element == null)
			return editorVOs;
		
		NodeList list = element.getElementsByTagName(OPEN_EDITOR);
		
		for(int i = 0; i < list.getLength(); i++) {
			Element elmVO = (Element) list.item(i);
			String clsNm = elmVO.getAttribute("ClsNm");
			String fqn = elmVO.getAttribute("fqn");
			CollectorIdf collIdf = buildCollIdf(db, clsNm, fqn);
			
			if(collIdf != null) {
				boolean selected = XmlHelper.getAttrBoolFromInt(elmVO, "selected");
				OpenEditorVO editorVO = new OpenEditorVO(collIdf, selected);
				editorVOs.add(editorVO);
			}
		}
		
		return editorVOs;
	}

	/**
	 * Splits the FQN on literal dots and picks the object by class name: "schema.proc" for
	 * procedures, whose name goes through getValidProcNm, "schema.view" for views and
	 * "schema.table.trigger" for triggers. An unknown schema returns null at once, an unknown
	 * object leaves the result null, and an unknown class name is logged and also yields null.
	 */
	private static CollectorIdf buildCollIdf(Database db, String clsNm, String fqn) {
		CollectorIdf collIdf = null;
		Schema sch = null;
		String[] parts = fqn.split("\\.");

		if(clsNm.equals(Proc.getClassName())) {
			sch = db.getSchema(parts[0]);
			if(sch == null)
				return null;
			String procNm = sch.getValidProcNm(parts[1]);

			if(sch.contains(Proc.getClassName(), procNm)) {
				Proc proc = sch.getProc(procNm);
				collIdf = new CollectorIdf(sch, proc);
			}
		}else if(clsNm.equals(Diagram.getClassName())) {
			// Diagrams and queries are looked up on the Database itself, using the second part
			// when there is one and the whole FQN otherwise: "db.Main" and "Main" both give
			// "Main".
			String diagramNm = parts.length > 1 ? parts[1] : parts[0];

			if(db.contains(Diagram.getClassName(), diagramNm)) {
				Diagram diagram = db.getDiagram(diagramNm);
				collIdf = new CollectorIdf(db, diagram);
			}
		}else if(clsNm.equals(DbQuery.getClassName())) {
			String queryNm = parts.length > 1 ? parts[1] : parts[0];

			if(db.contains(DbQuery.getClassName(), queryNm)) {
				DbQuery query = db.getQuery(queryNm);
				collIdf = new CollectorIdf(db, query);
			}
		}else if(clsNm.equals(View.getClassName())) {
			sch = db.getSchema(parts[0]);
			if(sch == null)
				return null;
			String vwNm = parts[1];
			
			if(sch.contains(View.getClassName(), vwNm)) {
				View view = sch.getView(vwNm);
				collIdf = new CollectorIdf(sch, view);
			}
		}else if(clsNm.equals(Trigger.getClassName())) {
			sch = db.getSchema(parts[0]);
			if(sch == null)
				return null;
			String tblNm = parts[1];
			
			// A trigger is found through its table, and the table, not the schema, becomes the
			// collector in the CollectorIdf.
			if(sch.contains(Table.getClassName(), tblNm)) {
				Table tbl = sch.getTable(tblNm);
				String trgNm = parts[2];
				
				if(tbl.contains(Trigger.getClassName(), trgNm)) {
					Trigger trg = tbl.getTrigger(trgNm);
					collIdf = new CollectorIdf(tbl, trg);
				}
			}
		}else{
			LogUtil.logErr("OpenEditorXmlCtrl.could not create. FQN: " + fqn + ", clsNm: " + clsNm);
		}

		return collIdf;
	}


	private boolean containsIdf(Collector coll, String mapNm, String idfNm) {
		return coll.contains(mapNm, idfNm);
	}

	public static final String OPEN_EDITORS = "OpenEditors";
	public static final String OPEN_EDITOR = "OpenEditor";
}
