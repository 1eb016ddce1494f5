/*
 * Builds the HTML documentation for database views: a name-sorted index page, one detail page per
 * view, and a summary grid that other builders can embed. All pages go into the "views" subfolder
 * managed by a BasicDocBldr. writePages runs writeIndexPage and then writePagesDisp.
 * addSummaryRows produces the grid rows for both the index and getSummaryGrid, and its showSchema
 * flag controls the schema column and the link prefix together. The shared HtmlHelper must be
 * pointed at the current Document with setDoc before rows are built.
 */
package com.seltatro.dbwrench.doc;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.doc.IDocBldr;
import com.seltatro.coreclasses.doc.IDocCtrl;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.implementation.BasicCollector;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.View;
import com.seltatro.util.FileHelper;
import com.seltatro.util.HtmlHelper;
import com.seltatro.util.XmlHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** 
 * Builds View Documents
 */
public class ViewDocBldr implements IDocBldr {
	private final Database db_;
	private final File baseFolder_;
	private final BasicDocBldr basicBldr_;
	private final HtmlHelper hh_;

	public static final String CSS_URL = "../css/style.css";

	public ViewDocBldr(Database db, File baseFolder) {
		this.db_ = db;
		this.baseFolder_ = baseFolder;
		// Pages land in the "views" subfolder under baseFolder.
		basicBldr_ = new BasicDocBldr(baseFolder_, "views", "doc.views");
		hh_ = new HtmlHelper();
	}

	/** {@inheritDoc} */
	@Override
	public ITestResult writePages()
	{
		ITestResult result = new DataEntryResult(true);
		// Runs regardless of the enabled flag; generation below only happens when enabled.
		basicBldr_.clearSubFolder();
		if (basicBldr_.getDocEnabled()) {
			try {
				basicBldr_.setMileStone("Writing view HTML files...");
				writeIndexPage();
				// Any exception is turned into a failed result with its message; unlike the
				// trigger builder, nothing is logged here.
				writePagesDisp();
			} catch (Exception e) {
				result = new DataEntryResult(false, "Document Generation Error", e.getMessage());
			}
		}
		return result;
	}

	/** {@inheritDoc} */
	@Override
	public void setDocCtrl(IDocCtrl docCtrl) {
		basicBldr_.setDocCtrl(docCtrl);
	}

	@Override
	public boolean getDocEnabled() {
		return basicBldr_.getDocEnabled();
	}

	/**
	 * Order matches the cells addSummaryRows adds: Name, SQL, then Schema only when showSchema is
	 * true.
	 */
	private List getHeaderItems(boolean showSchema) {
		List items = new ArrayList();
		items.add("Name");
		items.add("SQL");
		if (showSchema) {
			items.add("Schema");
		}
		return items;
	}

	private void writeIndexPage() throws Exception {
		File subFolder = basicBldr_.getSubFolder();
		File file = FileHelper.getFile(subFolder, "index.html");
		setMileStone(file);

		Document doc = basicBldr_.getHtmlDoc(CSS_URL, db_, View.getClassName());
		hh_.setDoc(doc);
		Element elmBody = HtmlHelper.getBodyElement(doc);
		{
			MiscDocBldr.addPageHeader(doc, 1, db_.getName());
			elmBody.appendChild(HtmlHelper.getH1(doc, "Views"));
			Element elmGrid = doc.createElement("table");
			elmBody.appendChild(elmGrid);
			elmGrid.setAttribute("class", "flat");

			Element elmHeader;
			{
				List items = getHeaderItems(true);
				elmHeader = hh_.getRowElement(items, "header");
				elmGrid.appendChild(elmHeader);
				items.clear();
			}
			// The index sorts by name, but writePagesDisp walks getAllViews in its own order; only
			// the index order is affected.
			List idfs = db_.getAllViews();
			BasicCollector.sortByNames(idfs);
			hh_.setRowAltProps(true, idfs.size());
			addSummaryRows(elmGrid, idfs, true);
		}
		XmlHelper.writeElement(doc.getDocumentElement(), file);
	}

	private void writePagesDisp() throws Exception {
		List items = db_.getAllViews();
		int totalItems = items.size();
		int i = 0;
		for (Object item : items) {
			View view = (View) item;
			view.getSchema();

			String viewName = view.getName();
			// Same dot-note file name that addSummaryRows links to, so the index and summary links
			// resolve to this page.
			String fileNm = StrHelper.getDotNoteAsUnderScore(view.getDotNote());
			File file = FileHelper.getFile(basicBldr_.getSubFolder(), fileNm + ".html");
			i++;
			setStatus(file, i, totalItems);

			Document doc = basicBldr_.getHtmlDoc(CSS_URL, db_, view);
			hh_.setDoc(doc);
			Element elmBody = HtmlHelper.getBodyElement(doc);
			{
				MiscDocBldr.addPageHeader(doc, 1, db_.getName());
				elmBody.appendChild(HtmlHelper.getH1(doc, "View: " + viewName));
				Element elmGrid = doc.createElement("table");
				elmBody.appendChild(elmGrid);
				elmGrid.setAttribute("class", "flat");

				elmGrid.appendChild(hh_.getKeyValueRowElm("Name", view.getName()));
				{
					String sql = view.getSql();
					// CRLF pairs become LF before wrapping in a pre element, giving one line-break
					// style.
					sql = sql.replaceAll("\r\n", "\n");
					elmGrid.appendChild(hh_.getKeyValueRowElm("SQL", hh_.getPreElm(sql)));
				}
			}

			XmlHelper.writeElement(doc.getDocumentElement(), file);
		}
	}

	private void addSummaryRows(Element elmGrid, List idfs, boolean showSchema) {
		List items = new ArrayList();
		for (Object item : idfs) {
			View view = (View) item;
			Schema schema = view.getSchema();

			items.clear();
			Element anchor;
			String viewName = view.getName();
			String fileNm = StrHelper.getDotNoteAsUnderScore(view.getDotNote());
			// With showSchema false the link gets a ../views/ prefix so it resolves from a page in
			// a sibling folder, e.g. "../views/<name>.html". With showSchema true the bare name
			// resolves from the views index itself.
			if (!showSchema) {
				fileNm = "../views/" + fileNm;
			}
			String url = fileNm + ".html";
			anchor = hh_.getAnchor(viewName, url, null);
			items.add(anchor);
			// The grid shows a 40-character SQL preview; the full text is on the view's page.
			items.add(view.getSqlMaxLength(40));
			if (showSchema) {
				items.add(schema.getName());
			}
			Element elmRow = hh_.getRowElement(items, null);
			elmGrid.appendChild(elmRow);
		}
	}

	public Element getSummaryGrid(Document doc, List idfs) {
		// An empty list yields the "none" grid instead of a header-only table.
		if (idfs.isEmpty()) {
			return hh_.getNoneGrid(doc, "Views");
		}
		Element elmGrid = doc.createElement("table");
		elmGrid.setAttribute("class", "flat");
		hh_.setDoc(doc);
		Element elmHeader;
		{
			List headerItems = getHeaderItems(false);
			elmHeader = hh_.getRowElement(headerItems, "header");
			elmGrid.appendChild(elmHeader);
		}
		hh_.setRowAltProps(true, idfs.size());
		// Rows follow the caller's list order; unlike the index, nothing is sorted here.
		addSummaryRows(elmGrid, idfs, false);

		return elmGrid;
	}

	private void setMileStone(File file) {
		basicBldr_.setMileStone(file);
	}

	private void setStatus(File file, int currentItem, int totalItems) {
		basicBldr_.setStatus(file, "View", currentItem, totalItems);
	}
}
