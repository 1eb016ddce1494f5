/*
 * Generates the triggers section of the HTML documentation. It writes an index page listing every
 * trigger of every table, and one page per trigger showing its events, timing, for-each setting
 * and full SQL. It also supplies the trigger grid that TableDocBldr embeds on each table page.
 * getAsRowElement builds the rows for both the index and that grid; its links must match the file
 * names that writePagesDisp derives. The table_ field holds the current table and is overwritten
 * by getSummaryGrid and by each outer loop of writePagesDisp.
 */
package com.seltatro.dbwrench.doc;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.doc.IDocBldr;
import com.seltatro.coreclasses.doc.IDocCtrl;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.util.FileHelper;
import com.seltatro.util.HtmlHelper;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TriggerDocBldr implements IDocBldr {
	private Database db_;
	/**
	 * Current table, replaced by setTable; after any grid or page run it holds the last table
	 * processed.
	 */
	private Table table_;
	private File baseFolder_;
	private BasicDocBldr basicBldr_;
	private HtmlHelper hh_;

	public static final String CSS_URL = "../css/doc.css";
	public static final String HEADER = "Header";


	public TriggerDocBldr(Database db, Table table, File baseFolder){
		db_ = db;
		// May be null, as TableDocBldr passes; getSummaryGrid and writePagesDisp set it before
		// use.
		setTable(table);
		baseFolder_ = baseFolder;
		basicBldr_ = new BasicDocBldr(baseFolder_, "triggers", "doc.triggers");
		hh_ = new HtmlHelper();
	}

	
	public void setDocCtrl(IDocCtrl docCtrl){
		basicBldr_.setDocCtrl(docCtrl);
	}

	public boolean getDocEnabled(){
		return basicBldr_.getDocEnabled();
	}
	
	public void setTable(Table table){
		table_ = table;
	}

	public ITestResult writePages(){
		ITestResult result = new DataEntryResult(true);
		// Clears the triggers folder before the enablement check, so disabling leaves it empty.
		basicBldr_.clearSubFolder();
		if(basicBldr_.getDocEnabled()){
			try{
				basicBldr_.setMileStone("Writing trigger HTML files...");
				writeIndexPage();
				writePagesDisp();
			}catch(Exception e){
				// Logs the full stack trace before the failure is reduced to a result carrying
				// only the exception message.
				LogUtil.printStackTrace(e);
				result = new DataEntryResult(false, "Document Generation Error", e.getMessage());
			}
		}
		return result;
	}

	public Element getSummaryGrid(Document doc, Table table){
		setTable(table);		
		// A table without triggers gets the helper's "none" grid instead of an empty table.
		if(!table.hasTriggers()){
			return hh_.getNoneGrid(doc, "Triggers");	
		}else{
			Element elmGrid = doc.createElement("table");
			elmGrid.setAttribute("class", "flat");
			hh_.setDoc(doc);
			List items = getHeaderItems();
			elmGrid.appendChild(hh_.getBannerRow("Triggers", items.size()));
			Element elmHeader = hh_.getRowElement(items, HEADER);
			elmGrid.appendChild(elmHeader);
			// The alternating-row count is this table's trigger count, matching the rows added by
			// the loop below.
			hh_.setRowAltProps(true, table.size(Trigger.getClassName()));
			Element elmRow;
			Iterator it = table.values(Trigger.getClassName()).iterator();
			while(it.hasNext()){
				Trigger trigger = (Trigger)it.next();
				elmRow = getAsRowElement(doc, table, trigger);
				elmGrid.appendChild(elmRow);
			}
			return elmGrid;
		}
	}
	
	/**
	 * Eight labels whose order must match the eight cells added by getAsRowElement; the second
	 * label is Table's class name, not a fixed string.
	 */
	private List getHeaderItems(){
		List items = new ArrayList();
		items.add("Name");
		items.add(Table.getClassName());
		items.add("On Delete");
		items.add("On Insert");
		items.add("On Update");
		items.add("Execute");
		items.add("For Each");
		items.add("SQL");
		return items;
	}
	
	private Element getAsRowElement(Document doc, Table tbl, Trigger trigger){
		hh_.setDoc(doc);
		List items = new ArrayList();
		String name = trigger.getName();
		// The trigger page name is the table dot-note, a dot and the trigger name in underscore
		// form; writePagesDisp derives the file name the same way, so both must change together.
		String dotNote = tbl.getDotNote() + "." + name;
		String fileNm = StrHelper.getDotNoteAsUnderScore(dotNote);
		String url = "../triggers/" + fileNm + ".html";
		Element anchor = hh_.getAnchor(name, url, null);
		items.add(anchor);

		// The schema prefix from getPrefixIfMany is put before the table name in the link text.
		String tblText = tbl.getSchema().getPrefixIfMany() + tbl.getName();
		Element tblAnchor = hh_.getAnchor(tblText, "../tables/" + StrHelper.getDotNoteAsUnderScore(tbl.getDotNote()) + ".html", null);
		items.add(tblAnchor);
		items.add(hh_.getBooleanImageElm("../images/ok12d.gif", trigger.getFireOnDeleteFlag()));
		items.add(hh_.getBooleanImageElm("../images/ok12d.gif", trigger.getFireOnInsertFlag()));
		items.add(hh_.getBooleanImageElm("../images/ok12d.gif", trigger.getFireOnUpdateFlag()));
		items.add(trigger.getExecWhenStr());
		items.add(trigger.getForEachStr());
		// The grid shows the SQL cut through getSqlMaxLength(20); the full text is only on the
		// trigger's own page.
		items.add(trigger.getSqlMaxLength(20));
		return hh_.getRowElement(items, null);
	}

	private void writeIndexPage() throws Exception {
		File subFolder = basicBldr_.getSubFolder();
		File file = FileHelper.getFile(subFolder, "index.html");
		setMileStone(file);
		// Unlike the per-trigger pages, the index document comes from the HTML helper, titled with
		// the database name followed by "Triggers".
		Document doc = hh_.getHtmlDoc(CSS_URL, db_.getName() + " " + "Triggers");
		hh_.setDoc(doc);
		Element elmBody = hh_.getBodyElement(doc);
		MiscDocBldr.addPageHeader(doc, 1, db_.getName());
		Element elmGrid = doc.createElement("table");
		elmBody.appendChild(elmGrid);
		elmGrid.setAttribute("class", "flat");
		List items = getHeaderItems();
		elmGrid.appendChild(hh_.getBannerRow("Triggers", items.size()));
		Element elmHeader = hh_.getRowElement(items, HEADER);
		elmGrid.appendChild(elmHeader);
		items.clear();
		// Row alternation uses the trigger total across all tables, since the nested loop below
		// puts every trigger into this one grid.
		hh_.setRowAltProps(true, db_.getTotalTableItems(Trigger.getClassName()));
		new TreeMap();
		// Rows follow getAllTables order, then each table's trigger order; nothing is sorted here.
		Iterator itTable = db_.getAllTables().iterator();
		while(itTable.hasNext()){
			Table table = (Table)itTable.next();
			Iterator itTrg = table.values(Trigger.getClassName()).iterator();
			while(itTrg.hasNext()){
				Trigger trigger = (Trigger)itTrg.next();
				elmGrid.appendChild(getAsRowElement(doc, table, trigger));
			}
		}
		XmlHelper.writeElement(doc.getDocumentElement(), file);
	}
	
	private void writePagesDisp() throws Exception {
		List items = new ArrayList();
		// Counted across all tables so the running index i goes from 1 to the total over the whole
		// nested loop.
		int totalItems = db_.getTotalTableItems(Trigger.getClassName());
		int i = 0;
		Iterator itTable = db_.getAllTables().iterator();
		while(itTable.hasNext()){
			// Sets the shared table_ field that the rest of this iteration reads.
			setTable((Table)itTable.next());
			Schema schema = table_.getSchema();
			Iterator it = table_.values(Trigger.getClassName()).iterator();
			while(it.hasNext()){
				Trigger trigger = (Trigger)it.next();
				items.clear();
				String trgName = trigger.getName();
				String dotNote = table_.getDotNote() + "." + trgName;
				String fileNm = StrHelper.getDotNoteAsUnderScore(dotNote);
				File file = FileHelper.getFile(basicBldr_.getSubFolder(), fileNm + ".html");
				i ++;
				setStatus(file, i, totalItems);
				Document doc = basicBldr_.getHtmlDoc(CSS_URL, table_, trigger);
				hh_.setDoc(doc);
				Element elmBody = hh_.getBodyElement(doc);
				MiscDocBldr.addPageHeader(doc, 1, db_.getName());
				Element elmGrid = doc.createElement("table");
				elmBody.appendChild(elmGrid);
				elmGrid.setAttribute("class", "flat");
				// Uses the banner overload that takes a title and a type label, so the trigger
				// name heads the page with "Trigger" beside it.
				elmGrid.appendChild(hh_.getBannerRow(trgName, "Trigger"));
				elmGrid.appendChild(hh_.getKeyValueRowElm("Name", trigger.getName()));
				String tblText = schema.getPrefixIfMany() + table_.getName();
				Element tblAnchor = hh_.getAnchor(tblText, "../tables/" + StrHelper.getDotNoteAsUnderScore(table_.getDotNote()) + ".html", null);
				elmGrid.appendChild(hh_.getKeyValueRowElm("Table", tblAnchor));
				Element elmBool = hh_.getBoolImgHorzElm("../images/ok12d.gif", trigger.getFireOnDeleteFlag());
				elmGrid.appendChild(hh_.getKeyValueRowElm("On Delete", elmBool));
				elmBool = hh_.getBoolImgHorzElm("../images/ok12d.gif", trigger.getFireOnInsertFlag());
				elmGrid.appendChild(hh_.getKeyValueRowElm("On Insert", elmBool));
				elmBool = hh_.getBoolImgHorzElm("../images/ok12d.gif", trigger.getFireOnUpdateFlag());
				elmGrid.appendChild(hh_.getKeyValueRowElm("On Update", elmBool));
				elmGrid.appendChild(hh_.getKeyValueRowElm("Execute", trigger.getExecWhenStr()));
				elmGrid.appendChild(hh_.getKeyValueRowElm("For Each", trigger.getForEachStr()));
				String sql = trigger.getSql();
				// Windows line endings become "\n" before the SQL goes into a pre element; a null
				// SQL throws here, and writePages turns that into a failed result.
				sql = sql.replaceAll("\r\n", "\n");
				elmGrid.appendChild(hh_.getKeyValueRowElm("SQL", hh_.getPreElm(sql)));
				XmlHelper.writeElement(doc.getDocumentElement(), file);
			}
		}
	}


	private void setMileStone(File file){
		basicBldr_.setMileStone(file);
	}

	private void setStatus(File file, int currentItem, int totalItems){
		basicBldr_.setStatus(file, "Trigger", currentItem, totalItems);
	}
}
