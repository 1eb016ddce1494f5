/*
 * Generates HTML documentation for stored procedures. writePages clears the output subfolder,
 * then, only when documentation is enabled, writes an index.html listing every procedure (name,
 * comment and schema, sorted by name). It then writes one page per procedure showing its name,
 * comment and source. getSummaryGrid builds a name-and-comment grid from a caller-supplied list so
 * another page can embed it. addSummaryRows fills both grids, and the showSchema flag chooses the
 * extra column and the link form. File names come from the procedure dot-note passed through
 * getDotNoteAsUnderScore and then getFileSafeStr, identically for links and for written pages.
 */
package com.seltatro.dbwrench.doc;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.doc.IDocBldr;
import com.seltatro.coreclasses.doc.IDocCtrl;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.implementation.BasicCollector;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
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

public class ProcDocBldr implements IDocBldr {

	private final Database db_;
	private final File baseFolder_;
	private final BasicDocBldr basicBldr_;
	private final HtmlHelper hh_;

	public static final String CSS_URL = "../css/style.css";

	public ProcDocBldr(Database db, File baseFolder) {
		db_ = db;
		baseFolder_ = baseFolder;
		// The "procedures" name matches the "../procedures/" prefix that addSummaryRows uses for
		// links from other folders.
		basicBldr_ = new BasicDocBldr(baseFolder_, "procedures", "doc.procs");
		hh_ = new HtmlHelper();
	}

	public ITestResult writePages() {
		ITestResult result = new DataEntryResult(true);
		basicBldr_.clearSubFolder();
		if (basicBldr_.getDocEnabled()) {
			try {
				basicBldr_.setMileStone("Writing foreign key HTML files...");
				writeIndexPage();
				// The listing is written before the detail pages. An exception from either stops
				// the rest and returns a failed result carrying the exception message.
				writePagesDisp();
			} catch (Exception e) {
				LogUtil.logMsg("ProDocBldr.err: " + e.getMessage());
				result = new DataEntryResult(false, "Document Generation Error",
						e.getMessage());
			}
		}
		return result;
	}

	public void setDocCtrl(IDocCtrl docCtrl) {
		basicBldr_.setDocCtrl(docCtrl);
	}

	public boolean getDocEnabled() {
		return basicBldr_.getDocEnabled();
	}

	/**
	 * The showSchema flag must match the one passed to addSummaryRows, so that header and data
	 * columns line up.
	 */
	private List getHeaderItems(boolean showSchema) {
		List items = new ArrayList();
		// Name
		items.add("Name");
		// Comment
		items.add("Comment");
		// show schema
		if (showSchema)
			items.add("Schema");
		return items;
	}

	private void addSummaryRows(Element elmGrid, List procs, boolean showSchema) {
		Element anchor, elmRow;
		List items = new ArrayList();

		Iterator it = procs.iterator();
		while (it.hasNext()) {
			Proc proc = (Proc) it.next();
			Schema schema = proc.getSchema();
			// name
			String procName = proc.getName();
			String fileNm = StrHelper.getDotNoteAsUnderScore(proc.getDotNote());

			String procFileName = StrHelper.getFileSafeStr(fileNm);
			// When showSchema is true, the grid sits on this folder's own index page, so the bare
			// file name resolves locally. When it is false, the grid is embedded in a page in a
			// sibling folder, so the link needs "../procedures/". For example, file name F becomes
			// "F.html" in the first case and "../procedures/F.html" in the second.
			if (!showSchema) {
				procFileName = "../procedures/" + procFileName;
			}
			String url = procFileName + ".html";

			anchor = hh_.getAnchor(procName, url, null);
			// One list is reused for every row, so it is cleared before the row's cells are added.
			items.clear();
			items.add(anchor);

			// comment
			items.add(proc.getComment());

			// schema
			if (showSchema)
				items.add(schema.getName());
			elmRow = hh_.getRowElement(items, null);
			// add to grid
			elmGrid.appendChild(elmRow);
		}
	}

	private void writeIndexPage() throws Exception {
		File file = FileHelper.getFile(basicBldr_.getSubFolder(), "index.html");
		setMileStone(file);
		Document doc = basicBldr_.getHtmlDoc(CSS_URL, db_, Proc.getClassName());
		hh_.setDoc(doc);
		Element elmBody, elmGrid, elmRow;

		// elmBody
		elmBody = HtmlHelper.getBodyElement(doc);
		MiscDocBldr.addPageHeader(doc, 1, db_.getName());

		// title
		elmBody.appendChild(HtmlHelper.getH1(doc, "Procedures"));

		// grid
		elmGrid = doc.createElement("table");
		elmBody.appendChild(elmGrid);
		elmGrid.setAttribute("class", "flat");

		// column items
		List items = getHeaderItems(true);
		elmRow = hh_.getRowElement(items, "header");
		elmGrid.appendChild(elmRow);

		// data rows
		List idfs = db_.getAllProcs();
		// Sorting by name happens before the row count is taken and before any rows are added, so
		// the listing appears in name order.
		BasicCollector.sortByNames(idfs);
		hh_.setRowAltProps(true, idfs.size());
		addSummaryRows(elmGrid, idfs, true);

		XmlHelper.writeElement(doc.getDocumentElement(), file);
	}

	private void writePagesDisp() throws Exception {
		// items
		List items = db_.getAllProcs();
		// The total is used only for progress status. The counter i reports 1 through totalItems.
		int totalItems = items.size();
		int i = 0;

		Iterator it = items.iterator();
		while (it.hasNext()) {
			Proc proc = (Proc) it.next();
			String procName = proc.getName();
			String fileNmRaw = StrHelper.getDotNoteAsUnderScore(proc
					.getDotNote());
			String fileNm = StrHelper.getFileSafeStr(fileNmRaw);

			File file = FileHelper.getFile(basicBldr_.getSubFolder(), fileNm + ".html");
			i++;
			setStatus(file, i, totalItems);

			// Each procedure gets a fresh document, and hh_ is pointed at it before any elements
			// are built.
			Document doc = basicBldr_.getHtmlDoc(CSS_URL, db_, proc);
			hh_.setDoc(doc);
			Element elmBody = HtmlHelper.getBodyElement(doc);
			Element elmGrid = doc.createElement("table");

			MiscDocBldr.addPageHeader(doc, 1, db_.getName());

			// h1
			elmBody.appendChild(HtmlHelper.getH1(doc, "Procedure: "
					+ procName));

			elmBody.appendChild(elmGrid);
			elmGrid.setAttribute("class", "flat");

			// name
			Element elm = hh_.getKeyValueRowElm("Name", procName);
			elmGrid.appendChild(elm);

			// comment
			elm = hh_.getKeyValueRowElm("Comment", proc.getComment());
			elmGrid.appendChild(elm);

			// source, with CR/LF line endings normalized to LF for the pre element
			String src = proc.getSrc();
			src = src.replaceAll("\r\n", "\n");
			Element elmPre = hh_.getPreElm(src);
			elm = hh_.getKeyValueRowElm("Src", elmPre);
			elmGrid.appendChild(elm);

			XmlHelper.writeElement(doc.getDocumentElement(), file);
		}
	}

	public Element getSummaryGrid(Document doc, List idfs) {
		Element elmGrid;
		
		// no procedures
		if (idfs.isEmpty()) {
			elmGrid = hh_.getNoneGrid(doc, "Procedures");
		} else {
			elmGrid = doc.createElement("table");
			elmGrid.setAttribute("class", "flat");
			hh_.setDoc(doc);
			
			// column items
			List headerItems = getHeaderItems(false);
			Element elm = hh_.getRowElement(headerItems, "header");
			elmGrid.appendChild(elm);
			
			// data rows
			hh_.setRowAltProps(true, idfs.size());
			addSummaryRows(elmGrid, idfs, false);
		}
		return elmGrid;
	}

	private void setMileStone(File file) {
		basicBldr_.setMileStone(file);
	}

	/**
	 * Progress is labelled "Procedure" with the current and total counts supplied by
	 * writePagesDisp.
	 */
	private void setStatus(File file, int currentItem, int totalItems) {
		basicBldr_.setStatus(file, "Procedure", currentItem, totalItems);
	}
}
