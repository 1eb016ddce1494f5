/*
 * Writes the HTML documentation for foreign keys into the "foreignKeys" sub-folder and builds the
 * foreign-key grids that table pages embed. writePages clears the folder, checks the enabled
 * option, then writes an index table of every key and one detail page per key. getHeaderItems and
 * getAsRowElement together define the five-column row layout used both in the index and in the
 * summary grid. All links are built from dot-notes passed through
 * StrHelper.getDotNoteAsUnderScore, the same conversion used for the file names, so the links and
 * the files line up. The shared HtmlHelper (hh_) must be given the current document with setDoc
 * before it builds rows.
 */
package com.seltatro.dbwrench.doc;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.doc.IDocBldr;
import com.seltatro.coreclasses.doc.IDocCtrl;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Schema;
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

public class FkDocBldr implements IDocBldr {
	private final Database db_;
	private final File baseFolder_;
	private final BasicDocBldr basicBldr_;
	private final HtmlHelper hh_;
	
	/**
	 * Relative path, because the pages sit one folder below the documentation base.
	 */
	public static final String CSS_URL = "../css/style.css";

	public FkDocBldr(final Database db, final File baseFolder) {
		db_ = db;
		baseFolder_ = baseFolder;
		basicBldr_  = new BasicDocBldr(baseFolder_, "foreignKeys", DbDocOptionMgr.DOC_FOREIGN_KEYS);
		hh_ = new HtmlHelper();
	}
	

	/**
	 * The folder is cleared even when the option is off. Any exception ends generation and keeps
	 * only its message in the failure result.
	 */
	public ITestResult writePages() {
		ITestResult result = new DataEntryResult(true);
		basicBldr_.clearSubFolder();
		if (!basicBldr_.getDocEnabled())
			return result;
		try {
			basicBldr_.setMileStone("Writing foreign key HTML files...");
			writeIndexPage();
			writePagesDisp();
		}
		catch (Exception e) {
			result = new DataEntryResult(false, "Document Generation Error",  e.getMessage());
		}
		return result;
	}
	
	public void setDocCtrl(final IDocCtrl ctrl) {
		basicBldr_.setDocCtrl(ctrl);
	}

	public boolean getDocEnabled() {
		return basicBldr_.getDocEnabled();
	}
	
	public Element getSummaryGrid(final Document htmlDoc, final Table tbl, final int fkRef) {
		// fkRef is handed to getFksForTable to choose which keys of tbl are listed; it also picks
		// the label, "Parent Relations" when 0 and "Foreign Keys" for any other value.
		final List fksForTbl = db_.getFkUtil().getFksForTable(tbl, fkRef);
		String relationStr = fkRef == 0 ? "Parent Relations" : "Foreign Keys";
		// An empty list returns the "none" grid early, before hh_ is pointed at htmlDoc.
		if (fksForTbl.isEmpty()) 
			return hh_.getNoneGrid(htmlDoc, relationStr);
		
		final Element elmGrid = htmlDoc.createElement("table");
		elmGrid.setAttribute("class", "flat");
		hh_.setDoc(htmlDoc);
		
		/// Header
		final List items = getHeaderItems();
		Element elmHeader = hh_.getRowElement(items, "header");
		elmGrid.appendChild(elmHeader);

		/// Rows
		hh_.setRowAltProps(true, fksForTbl.size());
		ForeignKey fk;
		Element elmRow;
		for (Iterator it = fksForTbl.iterator(); it.hasNext();) {
			fk = (ForeignKey) it.next();
			elmRow = getAsRowElement(htmlDoc, fk);
			elmGrid.appendChild(elmRow);
		}
		
		return elmGrid;
	}
	
	private Element getAsRowElement(final Document doc, final ForeignKey fk) {
		// Set again here because this method is called from both the summary grid and the index
		// page, each with its own document.
		hh_.setDoc(doc);
		final List items = new ArrayList();
		
		/// Name
		final String fkNm = fk.getName();
		final String fkDotNote = fk.getDotNote();
		final Schema schema = fk.getParTbl().getSchema();
		String fkAnchorText = fkNm;
		// Uses the same dot-note to underscore conversion as the file names in writePagesDisp, so
		// the link opens that key's page.
		String url = "../foreignKeys/" + StrHelper.getDotNoteAsUnderScore(fkDotNote) + ".html";
		Element anchor = hh_.getAnchor(fkAnchorText, url, null);
		items.add(anchor);
		
		/// Parent table.
		final String parTblNm = fk.getParTbl().getName();
		final String parTblDotNote = fk.getParTbl().getDotNote();
		
		// The schema prefix from getPrefixIfMany is put in front of the table name in the link
		// text.
		String parAnchorText =  schema.getPrefixIfMany() + parTblNm;
		Element parTblAnchor = hh_.getAnchor(parAnchorText, "../tables/" + StrHelper.getDotNoteAsUnderScore(parTblDotNote) + ".html", null);
		
		/// Child table.
		final Table chdTbl = fk.getChdTbl();
		final String chdTblNm = chdTbl.getName();
		final String chdTblDotNote = chdTbl.getDotNote();
		String chdAnchorText =  chdTbl.getSchema().getPrefixIfMany() + chdTblNm;
		Element chdTblAnchor = hh_.getAnchor(chdAnchorText, "../tables/" + StrHelper.getDotNoteAsUnderScore(chdTblDotNote) + ".html", null);
		
		// The order of the cells must match getHeaderItems: name, parent table, child table,
		// parent columns, child columns.
		items.add(parTblAnchor);
		items.add(chdTblAnchor);
		items.add(fk.getParentColumnsCsv());
		items.add(fk.getChildColumnsCsv());
		
		return hh_.getRowElement(items, null);
	}
	
	/**
	 * Header labels; a new column needs a matching cell in getAsRowElement.
	 */
	private List getHeaderItems() {
		final List items = new ArrayList();
		items.add("Name");
		items.add("Parent Table");
		items.add("Child Table");
		items.add("Parent Columns");
		items.add("Child Columns");
		return items;
	}
	
	/**
	 * Write foreign key index page.
	 * @throws Exception
	 */
	private void writeIndexPage() throws Exception {
		final File folder = basicBldr_.getSubFolder();
		final File file = FileHelper.getFile(folder, "index.html");
		setMileStone(file);
		final Document doc = basicBldr_.getHtmlDoc(CSS_URL, db_, ForeignKey.getClassName());
		hh_.setDoc(doc);
		final Element elmBody = HtmlHelper.getBodyElement(doc);
		
		/// Page Header.
		MiscDocBldr.addPageHeader(doc, 1, db_.getName());
		
		/// Title.
		elmBody.appendChild(HtmlHelper.getH1(doc, "Foreign Keys"));
		Element elmRow;
		
		/// Append foreign key grid.
		final Element elmGrid = doc.createElement("table");
		elmBody.appendChild(elmGrid);
		elmGrid.setAttribute("class", "flat");
		
		/// Append header.
		List items = getHeaderItems();
		Element elmHeader = hh_.getRowElement(items, "header");
		elmGrid.appendChild(elmHeader);
		items.clear();
		
		ForeignKey fk;
		// Row total comes from the database-wide foreign-key count, not from counting the loop
		// below.
		hh_.setRowAltProps(true, db_.getTotalTableItems(ForeignKey.getClassName()));
		
		/// Append rows.
		for (Iterator itSch = db_.values(Schema.getClassName()).iterator(); itSch.hasNext();) {
			final Schema sch = (Schema) itSch.next();
			for (Iterator itTbl = sch.values(Table.getClassName()).iterator(); itTbl.hasNext();) {
				final Table tbl = (Table) itTbl.next();
				for (Iterator itFk = tbl.values(ForeignKey.getClassName()).iterator(); itFk.hasNext();) {
					fk = (ForeignKey) itFk.next();
					elmRow= getAsRowElement(doc, fk); 
					elmGrid.appendChild(elmRow);
					
				}
			}
		}
		XmlHelper.writeElement(doc.getDocumentElement(), file );			
	}
	
	/**
	 * Write foreign key pages - not index page.
	 * @throws Exception
	 */
	private void writePagesDisp() throws Exception {
		Element elmBody, elmGrid;
		Document doc;
		Table parTbl, chdTbl;
		String fkName, tblParText, tblChdText;
		final List items = new ArrayList();
		// The list is fetched once; its size gives the total for the status messages.
		final List allFks = db_.getFkUtil().getAllFks();
		final int totalItems = allFks.size();
		int i = 0;
		
		for (Iterator it = allFks.iterator(); it.hasNext();) {
			final ForeignKey fk = (ForeignKey) it.next();
			parTbl = fk.getParTbl();
			chdTbl = fk.getChdTbl();
			// The child table's schema supplies the child prefix; the parent prefix is taken from
			// the parent table's own schema below.
			final Schema schema = chdTbl.getSchema();
			items.clear();

			/// Create the document.
			fkName = fk.getName();
			final String fileNm = StrHelper.getDotNoteAsUnderScore(fk.getDotNote());
			File file = FileHelper.getFile(basicBldr_.getSubFolder(), fileNm + ".html");
			// Incremented before setStatus, so the first page is reported as 1 of totalItems; no
			// per-page milestone is set here, only the text milestone in writePages.
			++ i;
			setStatus(file, i, totalItems);
			
			doc = basicBldr_.getHtmlDoc(CSS_URL, db_, fk);
			MiscDocBldr.addPageHeader(doc, 1, db_.getName());
			hh_.setDoc(doc);
			elmBody = HtmlHelper.getBodyElement(doc);

			/// Title.
			elmBody.appendChild(HtmlHelper.getH1(doc, "Foreign Key: " + fkName));
			
			/// Grid.
			elmGrid = doc.createElement("table");
			elmBody.appendChild(elmGrid);
			elmGrid.setAttribute("class", "flat");

			// A two-column key/value grid: one row per property, with the parent and child table
			// values given as links.
			elmGrid.appendChild(hh_.getKeyValueRowElm("Name", fk.getName()));
			elmGrid.appendChild(hh_.getKeyValueRowElm("Comment", fk.getComment()));

			tblParText = parTbl.getSchema().getPrefixIfMany() + parTbl.getName();
			Element tblParAnchor = hh_.getAnchor(tblParText, "../tables/" + StrHelper.getDotNoteAsUnderScore(parTbl.getDotNote()) + ".html", null);
			elmGrid.appendChild(hh_.getKeyValueRowElm("Parent Table", tblParAnchor));

			tblChdText = schema.getPrefixIfMany() + chdTbl.getName();
			Element tblChdAnchor = hh_.getAnchor(tblChdText, "../tables/" + StrHelper.getDotNoteAsUnderScore(chdTbl.getDotNote()) + ".html", null);
			elmGrid.appendChild(hh_.getKeyValueRowElm("Child Table", tblChdAnchor));

			elmGrid.appendChild(hh_.getKeyValueRowElm("Parent Columns", fk.getParentColumnsCsv()));
			elmGrid.appendChild(hh_.getKeyValueRowElm("Child Columns", fk.getChildColumnsCsv()));
			elmGrid.appendChild(hh_.getKeyValueRowElm("Parent Cardinality", fk.getParentCardinality().toString()));
			elmGrid.appendChild(hh_.getKeyValueRowElm("Child Cardinality", fk.getChildCardinality().toString()));
			elmGrid.appendChild(hh_.getKeyValueRowElm("Delete Action", fk.getDeleteActionStr()));
			elmGrid.appendChild(hh_.getKeyValueRowElm("Update Action", fk.getUpdateActionStr()));

			// Each page is written as soon as it is built, so an exception part-way through leaves
			// the earlier pages on disk.
			XmlHelper.writeElement(doc.getDocumentElement(), file );			
		}
	}
	
	private void setMileStone(final File file) {
		basicBldr_.setMileStone(file);
	}
	
	private void setStatus(final File file, final int currentItem, final int totalItems) {
		// Adds the label "Foreign Key" to BasicDocBldr's progress status.
		basicBldr_.setStatus(file, "Foreign Key", currentItem, totalItems);
	}
	
}
