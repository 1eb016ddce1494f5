/*
 * Generates table documentation: an index of every table in the database sorted by name with a
 * schema column, one page per table, and a public summary grid that schema pages embed. Each table
 * page shows the comment, then a columns section that is always present, then indexes, foreign
 * keys, triggers and diagram sections that appear only when that child builder is enabled. The
 * index and the embedded grid share getHeaderItems and addTableCommentRows; the showSchema flag
 * adds the schema column and keeps links local, or drops it and prefixes links with "../tables/".
 * File names and links both come from getDotNoteAsUnderScore on the table's dot note. The items_
 * field is scratch space shared by the index, the rows and the page loop.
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
	private final Database db_;
	private final File baseFolder_;
	private final BasicDocBldr basicBldr_;

	/**
	 * Not final: writeIndexPage replaces it with the header list, and addTableCommentRows clears
	 * and refills it for every row, so its contents only matter up to the next getRowElement call.
	 */
	private List items_ = new ArrayList();
	
	private final HtmlHelper hh_;
	
	private final ColumnDocBldr colBldr_;
	private final IndexDocBldr indexBldr_;
	private final TriggerDocBldr trgBldr_;
	private final FkDocBldr fkBldr_;
	private final DiagramDocBldr diagramBldr_;
	
	public static final String CSS_URL = "../css/style.css";
	
	@SuppressWarnings("unused")
	public TableDocBldr(final Database db,
			final File baseFolder) {
		
		this.db_ = db;
		
		this.baseFolder_ = baseFolder;
		// Folder handling and progress for table pages go through this basic builder, bound to the
		// "tables" subfolder that "../tables/" links point into.
		this.basicBldr_ = new BasicDocBldr(this.baseFolder_, "tables", "doc.tables");
		
		this.hh_ = new HtmlHelper();
		
		// Column, index and trigger builders get null as their second argument; each table reaches
		// them later through getSummaryGrid.
		this.colBldr_ = new ColumnDocBldr(db_, null, this.baseFolder_);
		this.indexBldr_ = new IndexDocBldr(db_, null, this.baseFolder_);
		this.trgBldr_ = new TriggerDocBldr(db_, null, this.baseFolder_);
		this.fkBldr_ = new FkDocBldr(db_, this.baseFolder_);
		this.diagramBldr_ = new DiagramDocBldr(db_, this.baseFolder_);
	}
	
	@Override
	public ITestResult writePages() {
		ITestResult result = new DataEntryResult(true);
		// The folder is cleared before the enabled check, so disabled table docs also remove pages
		// from an earlier run.
		this.basicBldr_.clearSubFolder(); // remove all old table docs.
		if(this.basicBldr_.getDocEnabled()){
			try{
				this.basicBldr_.setMileStone("Writing table HTML files...");
				// The index comes first; if it throws, no per-table page is written and the
				// exception message goes into the failed result.
				this.writeIndexPage();
				this.writePagesDisp();
			}catch(Exception e){
				result = new DataEntryResult(false, "Document Generation Error", e.getMessage());
			}
		}
		return result;
	}

	@Override
	public void setDocCtrl(IDocCtrl docCtrl) {
		// Every child builder receives the same control as the basic builder.
		this.basicBldr_.setDocCtrl(docCtrl);
		this.colBldr_.setDocCtrl(docCtrl);
		this.indexBldr_.setDocCtrl(docCtrl);
		this.trgBldr_.setDocCtrl(docCtrl);
		this.fkBldr_.setDocCtrl(docCtrl);
		this.diagramBldr_.setDocCtrl(docCtrl);
	}
	
	@Override
	public boolean getDocEnabled(){
		return this.basicBldr_.getDocEnabled();
	}

	private void writeIndexPage() throws Exception {
		File file = FileHelper.getFile(this.basicBldr_.getSubFolder(), "index.html");
		this.setMileStone(file);
		Document doc = this.basicBldr_.getHtmlDoc(CSS_URL, this.db_, Table.getClassName());
		this.hh_.setDoc(doc);
		Element elmBody = HtmlHelper.getBodyElement(doc);
		
		MiscDocBldr.addPageHeader(doc, 1, this.db_.getName());
		
		elmBody.appendChild(HtmlHelper.getH1(doc, "Tables"));
		
		Element elmTable = doc.createElement("table");
		elmBody.appendChild(elmTable);
		elmTable.setAttribute("class", "flat");
		items_.clear();
		items_ = this.getHeaderItems(true);
		elmTable.appendChild(this.hh_.getRowElement(items_, "header"));
		
		List tables = this.db_.getAllTables();
		// Sorting affects only index rows; per-table pages follow the order getAllTables returns.
		BasicCollector.sortByNames(tables);
		
		// Alternation is set with the table count before the rows are added.
		this.hh_.setRowAltProps(true, tables.size());
		this.addTableCommentRows(elmTable, tables, true);
		
		XmlHelper.writeElement(doc.getDocumentElement(), file);
	}
	
	/**
	 * With showSchema true the header is Table Name, Comment, Schema; with false only the first
	 * two, matching the cells addTableCommentRows adds.
	 */
	private List getHeaderItems(final boolean showSchema) {
		List headerItems = new ArrayList();
		headerItems.add("Table Name");
		headerItems.add("Comment");
		if(showSchema){
			headerItems.add("Schema");
		}
		return headerItems;
	}

	private void addTableCommentRows(final Element elmTable,
			final List tables, final boolean showSchema) {
		
		Iterator itTbl = tables.iterator();
		while(itTbl.hasNext()){
			this.items_.clear();
			Table table = (Table)itTbl.next();
			String tblName = table.getName();
			String dotNote = table.getDotNote();
			// Uses the same call as writePagesDisp for the file name, so the link names the
			// generated file.
			String url = StrHelper.getDotNoteAsUnderScore(dotNote) + ".html";
			if(!showSchema){
				url = "../tables/" + url;
			}
			Element anchor = this.hh_.getAnchor(tblName, url, null);
			this.items_.add(anchor);
			
			this.items_.add(table.getComment());
			if(showSchema){
				this.items_.add(table.getSchema().getName());
			}
			Element elmRow = this.hh_.getRowElement(this.items_, null);
			elmTable.appendChild(elmRow);
		}
	}

	private void writePagesDisp() throws Exception {
		List items = this.db_.getAllTables();
		Iterator it = items.iterator();
		int totalItems = items.size();
		int i = 0;
		while(it.hasNext()){
			Table table = (Table)it.next();
			table.getSchema();
			String dotNote = table.getDotNote();
			String fileNm = StrHelper.getDotNoteAsUnderScore(dotNote);
			File file = FileHelper.getFile(this.basicBldr_.getSubFolder(), fileNm + ".html");
			++i;
			// i is raised before reporting, so progress runs 1 of N through N of N.
			this.setStatus(file, i, totalItems);
			
			
			this.items_.clear();
			Document doc = this.basicBldr_.getHtmlDoc(CSS_URL, this.db_, table);
			Element elmBody = HtmlHelper.getBodyElement(doc);
			// The helper is rebound to the new page before getParagraphDiv or any other helper
			// call creates elements for it.
			this.hh_.setDoc(doc);
			
			MiscDocBldr.addPageHeader(doc, 1, this.db_.getName());
			
			Element h1 = XmlHelper.createElementSimple(doc, "h1", "Table: " + table.getName());
			elmBody.appendChild(h1);
			String tableCmm = table.getComment();
			
			Element elmDiv = this.hh_.getParagraphDiv();
			// The table comment is wrapped in a paragraph inside the helper's div.
			Element elmCmm = XmlHelper.createElementSimple(doc, "p", tableCmm);
			elmDiv.appendChild(elmCmm);
			elmBody.appendChild(elmDiv);
			
			elmBody.appendChild(XmlHelper.createElementSimple(doc, "h2", "Columns"));
			// Columns are added with no enabled check, so every table page has this section.
			elmBody.appendChild(this.colBldr_.getSummaryGrid(doc, table));
			
			/**
			 * INDEXES Section.
			 */
			
			if(this.indexBldr_.getDocEnabled()){
				// Each optional section starts with a line break, then its heading, then the child
				// builder's grid for this table.
				elmBody.appendChild(doc.createElement("br"));
				elmBody.appendChild(XmlHelper.createElementSimple(doc, "h2", "Indexes"));
				elmBody.appendChild(this.indexBldr_.getSummaryGrid(doc, table));
			}
			
			/**
			 * FOREIGN KEYS Section.
			 */
			if(this.fkBldr_.getDocEnabled()){
				elmBody.appendChild(doc.createElement("br"));
				elmBody.appendChild(XmlHelper.createElementSimple(doc, "h2", "Foreign Keys"));
				elmBody.appendChild(this.fkBldr_.getSummaryGrid(doc, table, 1));
			}
			
			/**
			 * TRIGGERS Section.
			 */
			
			if(this.trgBldr_.getDocEnabled()){
				elmBody.appendChild(doc.createElement("br"));
				elmBody.appendChild(XmlHelper.createElementSimple(doc, "h2", "Triggers"));
				elmBody.appendChild(this.trgBldr_.getSummaryGrid(doc, table));
			}
			
			/**
			 * DIAGRAMS Section.
			 */
			
			if(this.diagramBldr_.getDocEnabled()){
				elmBody.appendChild(doc.createElement("br"));
				elmBody.appendChild(XmlHelper.createElementSimple(doc, "h2", "Used in Diagrams"));
				elmBody.appendChild(this.diagramBldr_.getSummaryGrid(doc, table));
			}

			// Each table page is written once built; a failure on a later table leaves the earlier
			// pages written.
			XmlHelper.writeElement(doc.getDocumentElement(), file);
		}
	}
	
	public Element getSummaryGrid(final Document doc, final List tables) {
		// An empty list returns the helper's "none" grid labelled Tables, with no header row.
		if(tables.isEmpty()){
			return this.hh_.getNoneGrid(doc, "Tables");
		}
		
		Element elmGrid = doc.createElement("table");
		elmGrid.setAttribute("class", "flat");
		// This builder's helper is pointed at the caller's document, so the grid's elements belong
		// to the page that embeds them.
		this.hh_.setDoc(doc);
		List headerItems = this.getHeaderItems(false);
		Element elmHeader = this.hh_.getRowElement(headerItems, "header");
		elmGrid.appendChild(elmHeader);
		
		// Alternation is set with the table count before the rows are added.
		this.hh_.setRowAltProps(true, tables.size());
		this.addTableCommentRows(elmGrid, tables, false);
			
		return elmGrid;
	}
	
	private void setMileStone(final File file){
		this.basicBldr_.setMileStone(file);
	}
	
	private void setStatus(final File file, final int currentItem, final int totalItems){
		// The "Table" label appears in progress messages with the current and total counts.
		this.basicBldr_.setStatus(file, "Table", currentItem, totalItems);
	}
}
