/*
 * Generates HTML documentation for database indexes. writePages clears the shared BasicDocBldr's
 * subfolder, then, only when documentation is enabled, writes one index.html that lists every
 * index of every table, followed by one detail page per index. getSummaryGrid builds the same
 * five-column rows for a single table so another page can embed them. The listing, the embedded
 * grid and the detail pages all derive file names from the table dot-notation plus the index name,
 * passed through getDotNoteAsUnderScore, so links and written files agree. The single HtmlHelper
 * is reused for every document, so each builder calls setDoc before asking it for elements.
 */
package com.seltatro.dbwrench.doc;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.doc.IDocBldr;
import com.seltatro.coreclasses.doc.IDocCtrl;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.FileHelper;
import com.seltatro.util.HtmlHelper;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class IndexDocBldr implements IDocBldr {
	private final Database db_;
	/**
	 * Not final, because writePagesDisp and getSummaryGrid replace it for each table they handle.
	 * After writePages it holds the last table iterated.
	 */
	private Table table_;
	private final File baseFolder_;
	private final BasicDocBldr basicBldr_;
	private final HtmlHelper hh_;

	/**
	 * Pages are written one folder below the base folder, so the stylesheet is reached with "../".
	 */
	public static final String CSS_URL = "../css/style.css";

	public IndexDocBldr(Database db, Table table, File baseFolder) {
		db_ = db;
		setTable(table);
		baseFolder_ = baseFolder;
		// The "indexes" name matches the "../indexes/" links built in getAsRowElement and the
		// "indexes/index.html" menu link added by MiscDocBldr.
		basicBldr_ = new BasicDocBldr(baseFolder_, "indexes", "doc.indexes");
		hh_ = new HtmlHelper();
	}

	public void setDocCtrl(IDocCtrl docCtrl) {
		basicBldr_.setDocCtrl(docCtrl);
	}

	public boolean getDocEnabled() {
		return basicBldr_.getDocEnabled();
	}

	public void setTable(Table table) {
		table_ = table;
	}

	public ITestResult writePages() {
		ITestResult result = new DataEntryResult(true);
		// Clearing runs before the enabled check, so it happens whether or not any pages are
		// written afterwards.
		basicBldr_.clearSubFolder();
		if (basicBldr_.getDocEnabled()) {
			try {
				basicBldr_.setMileStone("Writing index HTML files...");
				// The listing is written before the detail pages. An exception from either stops
				// the remaining work and is logged and returned as a failed result carrying the
				// exception message. Files already written stay on disk.
				writeIndexPage();
				writePagesDisp();
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
				result = new DataEntryResult(false, "Document Generation Error",
						e.getMessage());
			}
		}
		return result;
	}

	public Element getSummaryGrid(Document doc, Table table) {
		Element elmRow, elmGrid;
		setTable(table);
		// A table without indexes gets the helper's "none" grid in place of an empty table.
		// setTable has already run in that case.
		if (!table.hasIndexes()) {
			return hh_.getNoneGrid(doc, "Indexes");
		} else {
			elmGrid = doc.createElement("table");
			elmGrid.setAttribute("class", "flat");
			// Must come before getRowElement, because hh_ may still point at a document from an
			// earlier page.
			hh_.setDoc(doc);

			// header items
			List items = getHeaderItems();
			elmRow = hh_.getRowElement(items, "header");
			elmGrid.appendChild(elmRow);

			// data rows
			hh_.setRowAltProps(true, table.size(Index.getClassName()));
			Iterator it = table.values(Index.getClassName()).iterator();
			while (it.hasNext()) {
				Index index = (Index) it.next();
				elmRow = getAsRowElement(doc, table, index);
				elmGrid.appendChild(elmRow);
			}
		}
		return elmGrid;
	}

	private List getHeaderItems() {
		List items = new ArrayList();
		items.add("Name");
		items.add(Table.getClassName());
		items.add("Columns");
		items.add("Unique");
		items.add("Clustered");
		return items;
	}

	private Element getAsRowElement(Document doc, Table tbl, Index index) {
		Element elmRow, anchor;
		hh_.setDoc(doc);
		List items = new ArrayList();
		String name = index.getName();
		// For example, a table dot-note "sales.orders" and index "ix_date" give
		// "sales.orders.ix_date". writePagesDisp builds the same string, so this link points at
		// the file written there.
		String dotNote = tbl.getDotNote() + "." + name;
		String fileNm = StrHelper.getDotNoteAsUnderScore(dotNote);

		// name
		String url = "../indexes/" + fileNm + ".html";

		anchor = hh_.getAnchor(name, url, null);
		items.add(anchor);

		// table
		String tblText = tbl.getSchema().getPrefixIfMany() + tbl.getName();
		// Points at the table page, whose name is derived from the table's dot-note in the same
		// way the index file names are.
		Element tblAnchor = hh_.getAnchor(tblText,
				"../tables/" + StrHelper.getDotNoteAsUnderScore(tbl.getDotNote())
						+ ".html", null);
		items.add(tblAnchor);
		// columns
		items.add(index.getIndexColumnDdlTextsCSV());

		// unique
		items.add(hh_.getBooleanImageElm("../images/ok12d.gif", index
				.getUnique()));
		// clustered
		items.add(hh_.getBooleanImageElm("../images/ok12d.gif", index
				.getClusteredFlag()));

		// A null class marks an ordinary data row, in contrast to the "header" class used for the
		// first row.
		elmRow = hh_.getRowElement(items, null);
		return elmRow;
	}

	private void writeIndexPage() throws Exception {
		File file = FileHelper.getFile(basicBldr_.getSubFolder(), "index.html");
		setMileStone(file);
	
		Document doc = basicBldr_.getHtmlDoc(CSS_URL, db_, Index.getClassName());
		hh_.setDoc(doc);
		Element elmBody, elmGrid, elmRow;

		// elmBody
		elmBody = HtmlHelper.getBodyElement(doc);
		MiscDocBldr.addPageHeader(doc, 1, db_.getName());

		// title
		elmBody.appendChild(HtmlHelper.getH1(doc, "Indexes"));

		// grid
		elmGrid = doc.createElement("table");
		elmBody.appendChild(elmGrid);
		elmGrid.setAttribute("class", "flat");

		// column items
		List items = getHeaderItems();
		elmRow = hh_.getRowElement(items, "header");
		elmGrid.appendChild(elmRow);
		items.clear();

		// data rows
		hh_.setRowAltProps(true, db_.getTotalTableItems(Index.getClassName()));
		Iterator itTable = db_.getAllTables().iterator();
		while (itTable.hasNext()) {
			Table table = (Table) itTable.next();
			// Rows are grouped by table, in the order returned by getAllTables.
			Iterator itTrg = table.values(Index.getClassName()).iterator();
			while (itTrg.hasNext()) {
				Index index = (Index) itTrg.next();
				elmGrid.appendChild(getAsRowElement(doc, table, index));
			}
		}
		XmlHelper.writeElement(doc.getDocumentElement(), file);

	}

	private void setMileStone(File file) {
		basicBldr_.setMileStone(file);
	}

	private void writePagesDisp() throws Exception {
		// document
		Document doc;
		Element elmBody, elmGrid;

		// items
		List items = new ArrayList();
		int totalItems = db_.getTotalTableItems(Index.getClassName());
		int i = 0;

		// write html files for each index
		Iterator itTable = db_.getAllTables().iterator();
		while (itTable.hasNext()) {
			setTable((Table) itTable.next());
			Schema schema = table_.getSchema();
			String fileNm, url;

			Iterator it = table_.values(Index.getClassName()).iterator();
			while (it.hasNext()) {
				Index index = (Index) it.next();
				String dotNote = table_.getDotNote() + "." + index.getName();
				fileNm = StrHelper.getDotNoteAsUnderScore(dotNote);
				File file = FileHelper.getFile(basicBldr_.getSubFolder(), fileNm + ".html");
				// The counter runs across all tables, not per table. For example, three tables
				// with two indexes each report 1 through 6 against a total of 6.
				i++;
				setStatus(file, i, totalItems);
				items.clear();

				String idxName = index.getName();
				// A detail page document is built from the table and index, whereas the listing
				// page's document is built from the database.
				doc = basicBldr_.getHtmlDoc(CSS_URL, table_, index);
				hh_.setDoc(doc);

				// elmBody
				elmBody = HtmlHelper.getBodyElement(doc);
				MiscDocBldr.addPageHeader(doc, 1, db_.getName());

				// Title
				elmBody.appendChild(HtmlHelper.getH1(doc, "Index: "
						+ idxName));

				// table
				elmGrid = doc.createElement("table");
				elmBody.appendChild(elmGrid);
				elmGrid.setAttribute("class", "flat");

				//name
				elmGrid.appendChild(hh_.getKeyValueRowElm("Name", index.getName()));

				// table
				String tblText = schema.getPrefixIfMany() + table_.getName();

				url = "../tables/"
						+ StrHelper.getDotNoteAsUnderScore(table_.getDotNote()) + ".html";
				Element tblAnchor = hh_.getAnchor(tblText, url, null);
				elmGrid.appendChild(hh_.getKeyValueRowElm("Table", tblAnchor));

				// columns
				String colNm = index.getIndexColumnDdlTextsCSV();
				elmGrid.appendChild(hh_.getKeyValueRowElm("Columns", colNm));

				// unique
				Element elmBool = hh_.getBoolImgHorzElm("../images/ok12d.gif",
						index.getUnique());
				elmGrid.appendChild(hh_.getKeyValueRowElm("Unique", elmBool));

				// clustered
				elmBool = hh_.getBoolImgHorzElm("../images/ok12d.gif",
						index.getClusteredFlag());
				elmGrid.appendChild(hh_.getKeyValueRowElm("Clustered", elmBool));

				XmlHelper.writeElement(doc.getDocumentElement(), file);
			}
		}
	}

	private void setStatus(File file, int currentItem, int totalItems) {
		basicBldr_.setStatus(file, "Index", currentItem, totalItems);
	}

}
