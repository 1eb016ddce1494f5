/*
 * Generates the tables section of the HTML documentation for one Database. It writes an index page
 * listing each table with its comment and schema, and one page per table. Each table page is built
 * from summary grids supplied by the column, index, foreign-key, trigger and diagram builders.
 * writePages clears the "tables" subfolder, then writes the index before the per-table pages, and
 * only does so when documentation is enabled. setDocCtrl must reach every child builder, because
 * each one checks its own enablement. getSummaryGrid lets pages in other folders embed a table
 * list that links back into this folder.
 */
package com.seltatro.dbwrench.doc;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.doc.IDocBldr;
import com.seltatro.coreclasses.doc.IDocCtrl;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.implementation.BasicCollector;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.FileHelper;
import com.seltatro.util.HtmlHelper;
import com.seltatro.util.XmlHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TableDocBldr implements IDocBldr {
	private Database db_;
	private File baseFolder_;
	private BasicDocBldr basicBldr_;
	/**
	 * Row buffer shared by the index, row and page writers; each clears it before filling, and
	 * addTableCommentRows clears it once per table, so getSummaryGrid also overwrites its
	 * contents.
	 */
	private List items_ = new ArrayList();
	private HtmlHelper hh_;
	private ColumnDocBldr colBldr_;
	private IndexDocBldr indexBldr_;
	private TriggerDocBldr trgBldr_;
	private FkDocBldr fkBldr_;
	private DiagramDocBldr diagramBldr_;

	public static final String CSS_URL = "../css/doc.css";


	public TableDocBldr(Database db, File baseFolder){
		db_ = db;
		baseFolder_ = baseFolder;
		basicBldr_ = new BasicDocBldr(baseFolder_, "tables", "doc.tables");
		hh_ = new HtmlHelper();
		// The child builders get no table here; each receives the table as an argument when its
		// summary grid is requested.
		colBldr_ = new ColumnDocBldr(db_, null, baseFolder_);
		indexBldr_ = new IndexDocBldr(db_, null, baseFolder_);
		trgBldr_ = new TriggerDocBldr(db_, null, baseFolder_);
		fkBldr_ = new FkDocBldr(db_, baseFolder_);
		diagramBldr_ = new DiagramDocBldr(db_, baseFolder_);
	}


	public ITestResult writePages(){
		ITestResult result = new DataEntryResult(true);
		// The subfolder is cleared before the enablement check, so it is emptied even when no
		// pages are written.
		basicBldr_.clearSubFolder();
		if(basicBldr_.getDocEnabled()){
			try{
				basicBldr_.setMileStone("Writing table HTML files...");
				writeIndexPage();
				writePagesDisp();
			}catch(Exception e){
				result = new DataEntryResult(false, "Document Generation Error", e.getMessage());
			}
		}
		return result;
	}


	/**
	 * Passes one controller to every builder whose grids appear on a table page, so their
	 * getDocEnabled checks use the same settings.
	 */
	public void setDocCtrl(IDocCtrl docCtrl){
		basicBldr_.setDocCtrl(docCtrl);
		colBldr_.setDocCtrl(docCtrl);
		indexBldr_.setDocCtrl(docCtrl);
		trgBldr_.setDocCtrl(docCtrl);
		fkBldr_.setDocCtrl(docCtrl);
		diagramBldr_.setDocCtrl(docCtrl);
	}

	public boolean getDocEnabled(){
		return basicBldr_.getDocEnabled();
	}
	

	private void writeIndexPage() throws Exception {
		File subFolder = basicBldr_.getSubFolder();
		File file = FileHelper.getFile(subFolder, "index.html");
		setMileStone(file);
		Document doc = basicBldr_.getHtmlDoc(CSS_URL, db_, Table.getClassName());
		hh_.setDoc(doc);
		Element elmBody = hh_.getBodyElement(doc);
		MiscDocBldr.addPageHeader(doc, 1, db_.getName());
		Element elmTable = doc.createElement("table");
		elmBody.appendChild(elmTable);
		elmTable.setAttribute("class", "flat");
		items_.clear();
		// Replaces the buffer with a new three-label list that includes the schema column; the
		// banner's span is taken from its size of 3.
		items_ = getHeaderItems(true);
		elmTable.appendChild(hh_.getBannerRow("Tables", items_.size()));
		elmTable.appendChild(hh_.getRowElement(items_, "header"));
		List tables = db_.getAllTables();
		// Orders the index rows by table name; writePagesDisp walks getAllTables without this
		// sorting.
		BasicCollector.sortByNames(tables);
		hh_.setRowAltProps(true, tables.size());
		addTableCommentRows(elmTable, tables, true);
		XmlHelper.writeElement(doc.getDocumentElement(), file);
	}
	
	private List getHeaderItems(boolean showSchema){
		List headerItems = new ArrayList();
		headerItems.add("Table Name");
		headerItems.add("Comment");
		if(showSchema) headerItems.add("Schema");
		return headerItems;
	}

	/**
	 * Builds one row per table: a link named after the table, its comment and, when showSchema is
	 * set, its schema name, so cells match getHeaderItems(showSchema).
	 */
	private void addTableCommentRows(Element elmTable, List tables, boolean showSchema){
		Element elmRow;
		Iterator itTbl = tables.iterator();
		while(itTbl.hasNext()){
			items_.clear();
			Table table = (Table)itTbl.next();
			String tblName = table.getName();
			String dotNote = table.getDotNote();
			// The link target is the table's dot-note in underscore form plus ".html", the same
			// name writePagesDisp gives the file.
			String url = StrHelper.getDotNoteAsUnderScore(dotNote);
			url += ".html";
			// Without the schema column the grid sits on another section's page, so the link
			// climbs back into the tables folder; the index page lives in that folder and links by
			// bare file name.
			if(!showSchema) url = "../tables/" + url;
			Element anchor = hh_.getAnchor(tblName, url, null);
			items_.add(anchor);
			items_.add(table.getComment());
			if(showSchema) items_.add(table.getSchema().getName());
			elmRow = hh_.getRowElement(items_, null);
			elmTable.appendChild(elmRow);
		}
	}
	
	private void writePagesDisp() throws Exception {
		List tables = db_.getAllTables();
		Iterator it = tables.iterator();
		int totalItems = tables.size();
		int i = 0;
		while(it.hasNext()){
			Table table = (Table)it.next();
			table.getSchema();
			String dotNote = table.getDotNote();
			String fileNm = StrHelper.getDotNoteAsUnderScore(dotNote);
			File file = FileHelper.getFile(basicBldr_.getSubFolder(), fileNm + ".html");
			// Incremented before reporting, so progress is 1-based: the first of 10 tables reports
			// 1 of 10.
			i ++;
			setStatus(file, i, totalItems);
			items_.clear();
			Document doc = basicBldr_.getHtmlDoc(CSS_URL, db_, table);
			Element elmBody = hh_.getBodyElement(doc);
			hh_.setDoc(doc);
			MiscDocBldr.addPageHeader(doc, 1, db_.getName());
			Element pageTitleGrid = doc.createElement("table");
			elmBody.appendChild(pageTitleGrid);
			pageTitleGrid.setAttribute("class", "pageTitle");
			Element elmName = XmlHelper.createElementSimple(doc, "td", table.getName());
			elmName.setAttribute("class", "title_nm");
			Element elmType = XmlHelper.createElementSimple(doc, "td", "(Table)");
			elmType.setAttribute("class", "watermark_right");
			items_.clear();
			items_.add(elmName);
			items_.add(elmType);
			pageTitleGrid.appendChild(hh_.getRowElement(items_, "pageTitle"));
			elmBody.appendChild(doc.createElement("br"));
			// The column grid is always present; each later grid is added only when its own
			// builder is enabled, each preceded by a line break.
			elmBody.appendChild(colBldr_.getSummaryGrid(doc, table));
			if(indexBldr_.getDocEnabled()){
				elmBody.appendChild(doc.createElement("br"));
				elmBody.appendChild(indexBldr_.getSummaryGrid(doc, table));
			}
			if(fkBldr_.getDocEnabled()){
				elmBody.appendChild(doc.createElement("br"));
				// The foreign-key builder is asked for two grids, first with 1 and then with 0 as
				// its third argument.
				elmBody.appendChild(fkBldr_.getSummaryGrid(doc, table, 1));
				elmBody.appendChild(doc.createElement("br"));
				elmBody.appendChild(fkBldr_.getSummaryGrid(doc, table, 0));
			}
			if(trgBldr_.getDocEnabled()){
				elmBody.appendChild(doc.createElement("br"));
				elmBody.appendChild(trgBldr_.getSummaryGrid(doc, table));
			}
			if(diagramBldr_.getDocEnabled()){
				elmBody.appendChild(doc.createElement("br"));
				elmBody.appendChild(diagramBldr_.getSummaryGrid(doc, table));
			}
			XmlHelper.writeElement(doc.getDocumentElement(), file);
		}
	}
	
	public Element getSummaryGrid(Document doc, List tables){
		// An empty list yields the helper's "none" grid instead of an empty table.
		if(tables.isEmpty()){
			return hh_.getNoneGrid(doc, "Tables");	
		}else{
			Element elmGrid = doc.createElement("table");
			elmGrid.setAttribute("class", "flat");
			// The helper is pointed at the caller's document before building rows, so its elements
			// belong to that document.
			hh_.setDoc(doc);
			// The schema column is left out and links are prefixed with "../tables/", since this
			// grid is embedded outside the tables folder.
			List headerItems = getHeaderItems(false);
			elmGrid.appendChild(hh_.getBannerRow("Tables", headerItems.size()));
			Element elmHeader = hh_.getRowElement(headerItems, "header");
			elmGrid.appendChild(elmHeader);
			hh_.setRowAltProps(true, tables.size());
			addTableCommentRows(elmGrid, tables, false);
			return elmGrid;
		}
	}

	private void setMileStone(File file){
		basicBldr_.setMileStone(file);
	}

	private void setStatus(File file, int currentItem, int totalItems){
		basicBldr_.setStatus(file, "Table", currentItem, totalItems);
	}
}
