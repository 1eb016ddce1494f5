/*
 * Sends change notifications for one database to observers, to the database itself and to the
 * diagrams that show the changed objects. All notification methods except updateDb return at once
 * when enabled_ is false, and database updates run only while dbEnabled_ is true. Around each
 * observer call and database update, storeSelectedNode saves the selected path of the current node
 * tree and reselectNode restores it. The two calls share selectedNodePath_ and nodeTree_, so they
 * must run as a pair with nothing in between that stores another path.
 */
package com.seltatro.dbwrench.notification;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.list.INodeTree;
import com.seltatro.coreclasses.list.NodeTreeMgr;
import com.seltatro.coreclasses.notification.INotifyMgr;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.diagram.DbVerbosity;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.core.Diagram;

import java.util.Iterator;

public class NotifyMgr implements INotifyMgr {
	 /**
	  * db_ supplies the diagrams to refresh and receives the update chains.
	  */
	 public NotifyMgr(Database db) {
		db_ = db;
	 }
	 
	 public void setEnabled(boolean enabled) {
		enabled_ = enabled;
	 }
	 
	 public boolean getEnabled() {
		return enabled_;
	 }
	
	 public void setDbEnabled(boolean dbEnabled) {
		dbEnabled_ = dbEnabled;
	 }
	 
	 public boolean getDbEnabled() {
		return dbEnabled_;
	 }
	
	 /**
	  * The value set here is replaced on the next storeSelectedNode, which reloads nodeTree_ from
	  * NodeTreeMgr.
	  */
	 public void setNodeTree(INodeTree nodeTree) {
		nodeTree_ = nodeTree;
	 }
	 
	 /**
	  * The argument is ignored; the field returned is the tree last loaded by storeSelectedNode or
	  * set by setNodeTree.
	  */
	 public INodeTree getNodeTree(INodeTree nodeTree) {
		return nodeTree_;
	 }
	
	 /**
	  * The collector's observers are told first, then the database is updated with a chain that
	  * starts at idf and also holds coll.
	  */
	 public void idfChanged(Collector coll, Identifiable idf) {
		if(getEnabled() == false) {
			return;
		}
		notifyIdfObservers(idf, coll);
		UpdateChain chain = new UpdateChain(idf);
		chain.add(coll);
		checkUpdateDb(chain);
	 }

	 /**
	  * Not gated by enabled_; only dbEnabled_ can stop this update, and the chain has no origin
	  * object.
	  */
	 public void updateDb() {
		UpdateChain chain = new UpdateChain(null);
		checkUpdateDb(chain);
	 }
		
	 /**
	  * Table observers are told first, keeping the selection under the item's name. Then the
	  * database is updated, and only diagrams holding a glyph keyed by the table's dot-note name
	  * get the chain.
	  */
	 public void tableChanged(Table tbl, Identifiable idf) {
		if(getEnabled() == false) {
			return;
		}
		UpdateChain chain = new UpdateChain(tbl);
		notifyTblObservers(tbl, idf, chain);
		checkUpdateDb(chain);
		String tblDotNote = tbl.getDotNote();
		Iterator it = db_.getDiagrams().iterator();
		while(it.hasNext()) {
			Diagram diagram = (Diagram)it.next();
			if(diagram.getGlyph(tblDotNote) != null) {
				diagram.update(chain);
			}
		}
	 }

	 /**
	  * After the database update, a diagram is refreshed only when it shows schema names and holds
	  * a table glyph from this schema. The glyph scan stops at the first match. Every table in the
	  * schema is then notified, and last the schema's own observers.
	  */
	 public void schemaRenamed(Schema schema) {
		if(getEnabled() == false) {
			return;
		}
		UpdateChain chain = new UpdateChain(schema);
		checkUpdateDb(chain);
		Iterator itDia = db_.getDiagrams().iterator();
		while(itDia.hasNext()) {
			Diagram diagram = (Diagram)itDia.next();
			boolean diagramEffected = false;
			DbVerbosity dbVb = (DbVerbosity)diagram.getRenderConfig().
				getVerbosityConfig();
			if(dbVb.getShowFlag(DbVerbosity.getKeySchemaName()) == true) {
				Iterator itGly = diagram.getOnlyGlyphs().iterator();
				while(itGly.hasNext() && diagramEffected == false) {
					Object obj = itGly.next();
					if(obj instanceof DbTableGlyph) {
						DbTableGlyph glyph = (DbTableGlyph)obj;
						Table tbl = glyph.getTable();
						if(tbl.getSchema().equals(schema)) {
							diagramEffected = true;
						}
					}
				}
				if(diagramEffected == true) {
					diagram.update(chain);
				}
			}
		}
		Iterator itTbl = schema.values(Table.getClassName()).
			iterator();
		while(itTbl.hasNext()) {
			Table tbl = (Table)itTbl.next();
			notifyTblObservers(tbl, null, chain);
		}
		schema.notifyObservers(null);
	 }

	 /**
	  * No database update happens here: the tables behind every table glyph are notified, and then
	  * the diagram itself is updated.
	  */
	 public void diagramPropChanged(Diagram diagram) {
		if(getEnabled() == false) {
			return;
		}
		UpdateChain chain = new UpdateChain(diagram);
		Iterator itGly = diagram.getOnlyGlyphs().iterator();
		while(itGly.hasNext()) {
			Object obj = itGly.next();
			if(obj instanceof DbTableGlyph) {
				DbTableGlyph glyph = (DbTableGlyph)obj;
				Table tbl = glyph.getTable();
				notifyTblObservers(tbl, null, chain);
			}
		}
		diagram.update(chain);
	 }

	 // private methods
	 private void checkNotifyObservers(Object obj) {
		// Collectors that are not IObservable are skipped without any notice.
		if(obj instanceof IObservable) {
			((IObservable)obj).notifyObservers(null);
		}
	 }
	
	 /**
	  * Passing null keeps the selected path unchanged across the database update.
	  */
	 private void checkUpdateDb(UpdateChain chain) {
		if(dbEnabled_ == true) {
			storeSelectedNode(null);
			db_.update(chain);
			reselectNode();
		}
	 }
	
	 private INodeTree getCurrentNodeTree() {
		NodeTreeMgr ntMgr = NodeTreeMgr.getInstance();
		return ntMgr.getNodeTree();
	 }

	 private void notifyIdfObservers(Identifiable idf, Collector coll) {
		// A null idf gives a null name, so the current path is restored as it was.
		String idfNm = idf != null ? idf.getName() : null;
		storeSelectedNode(idfNm);
		checkNotifyObservers(coll);
		reselectNode();
	 }
	
	 private void notifyTblObservers(Table tbl, Identifiable idf, 
		UpdateChain chain) {
		// The selection is restored under idf's name when idf is given, otherwise under the
		// table's name.
		String itemNm = tbl.getName();
		if(idf != null) {
			itemNm = idf.getName();
		}
		storeSelectedNode(itemNm);
		tbl.notifyObservers(chain);
		reselectNode();
	 }

	 private void storeSelectedNode(String nm) {
		// Cleared first so a path from an earlier call is never restored; with no tree or no
		// selection, reselectNode then does nothing.
		selectedNodePath_ = null;
		nodeTree_ = getCurrentNodeTree();
		
		if(nodeTree_ != null) {
			String currentPath = nodeTree_.getSelectedPath();
			if(currentPath != null) {
				selectedNodePath_ = (nm != null ? StrHelper.replaceNodeNmPart(currentPath, nm) :
					currentPath);
			}
		}
	 }
	
	 private void reselectNode() {
		// A non-null path is only set after nodeTree_ was found non-null, so the tree used here is
		// the one that path was read from.
		if(selectedNodePath_ != null) {
			nodeTree_.setSelectionPath(selectedNodePath_);
		}
	 }

	 private Database db_;
	 private INodeTree nodeTree_ = null;
	 private boolean enabled_ = true;
	 private boolean dbEnabled_ = true;

	 private String selectedNodePath_ = null;
	}
