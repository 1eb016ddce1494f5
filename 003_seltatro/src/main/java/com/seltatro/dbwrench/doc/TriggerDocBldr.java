/*
 * Builds the HTML documentation for database triggers: an index page listing every trigger of
 * every table, plus one detail page per trigger, all written into the "triggers" subfolder managed
 * by a BasicDocBldr. writePages drives the run, calling writeIndexPage and then writePagesDisp.
 * Grid rows come from getAsRowElement, and getSummaryGrid reuses it to build a per-table grid for
 * callers. The shared HtmlHelper is re-pointed with setDoc at each new Document before any rows
 * are built. The current table field is overwritten by setTable, getSummaryGrid and the page loop.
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
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Document Builder for Triggers. */
public class TriggerDocBldr implements IDocBldr {
	private final Database db_;
	/**
	 * Table last handled by setTable, getSummaryGrid or the page loop; after writePages it refers
	 * to the last table visited.
	 */
	private Table tbl_;
	private final File baseFolder_;
	private final BasicDocBldr basicBldr_;
	private final HtmlHelper hh_;

	/**
	 * Relative path, resolved from pages inside the triggers subfolder, hence the parent step.
	 */
	public static final String CSS_URL = "../css/style.css";

	public TriggerDocBldr(Database db, Table table, File baseFolder) {
		this.db_ = db;
		setTable(table);
		this.baseFolder_ = baseFolder;
		// Every page this class writes lands in the "triggers" subfolder under baseFolder.
		basicBldr_ = new BasicDocBldr(baseFolder_, "triggers", "doc.triggers");
		hh_ = new HtmlHelper();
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

	public void setTable(Table table) {
		tbl_ = table;
	}

	/** {@inheritDoc} */
	@Override
	public ITestResult writePages()
	{
		ITestResult result = new DataEntryResult(true);
		// Clearing happens before the enabled check, so it runs even when trigger documentation is
		// disabled.
		basicBldr_.clearSubFolder();
		if (basicBldr_.getDocEnabled()) {
			try {
				basicBldr_.setMileStone("Writing trigger HTML files...");
				// The index comes first, then the detail pages; any exception stops the remaining
				// writes and becomes a failed result carrying its message instead of propagating.
				writeIndexPage();
				writePagesDisp();
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
				result = new DataEntryResult(false, "Document Generation Error", e.getMessage());
			}
		}
		return result;
	}

	/** Get Triggers Grid */
	public Element getSummaryGrid(Document doc, Table table) {
		// Side effect: tbl_ now refers to this table, not the one given to the constructor.
		setTable(table);
		if (!table.hasTriggers()) {
			return hh_.getNoneGrid(doc, "Triggers");
		}

		Element elmGrid = doc.createElement("table");
		elmGrid.setAttribute("class", "flat");
		hh_.setDoc(doc);
		Element elmHeader;
		{
			List items = getHeaderItems();
			elmHeader = hh_.getRowElement(items, "header");
			elmGrid.appendChild(elmHeader);
		}
		// Row alternation is primed with this table's trigger count before any row is appended.
		hh_.setRowAltProps(true, table.size(Trigger.getClassName()));
		for (Object elm : table.values(Trigger.getClassName())) {
			Element elmRow;
			Trigger trigger = (Trigger) elm;
			elmRow = getAsRowElement(doc, table, trigger);
			elmGrid.appendChild(elmRow);
		}

		return elmGrid;
	}

	/**
	 * Column order must match the cells getAsRowElement adds, eight headers against eight cells,
	 * or values would sit under the wrong heading.
	 */
	private List getHeaderItems() {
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

	private Element getAsRowElement(Document doc, Table tbl, Trigger trigger) {
		hh_.setDoc(doc);
		List items = new ArrayList();
		String name = trigger.getName();
		Element anchor;
		{
			// Built exactly as in writePagesDisp, so the link hits the page written there; e.g.
			// table dot note "public.orders" and trigger "trg_audit" give
			// "public.orders.trg_audit" before conversion.
			String dotNote = tbl.getDotNote() + "." + name;
			String fileNm = StrHelper.getDotNoteAsUnderScore(dotNote);
			String url = "../triggers/" + fileNm + ".html";
			anchor = hh_.getAnchor(name, url, null);
			items.add(anchor);
		}
		{
			// The schema prefix appears only when getPrefixIfMany returns one; the link target
			// always uses the full dot note.
			String tblText = tbl.getSchema().getPrefixIfMany() + tbl.getName();
			anchor = hh_.getAnchor( //
					tblText, //
					"../tables/" + StrHelper.getDotNoteAsUnderScore(tbl.getDotNote()) + ".html", //
					null);
			items.add(anchor);
		}
		items.add(hh_.getBooleanImageElm("../images/ok12d.gif", trigger.getFireOnDeleteFlag()));
		items.add(hh_.getBooleanImageElm("../images/ok12d.gif", trigger.getFireOnInsertFlag()));
		items.add(hh_.getBooleanImageElm("../images/ok12d.gif", trigger.getFireOnUpdateFlag()));
		items.add(trigger.getExecWhenStr());
		items.add(trigger.getForEachStr());
		// The grid shows only a 20-character SQL preview; the full text is on the trigger's own
		// page.
		items.add(trigger.getSqlMaxLength(20));
		return hh_.getRowElement(items, null);
	}

	private void writeIndexPage() throws Exception {
		File file = FileHelper.getFile(basicBldr_.getSubFolder(), "index.html");
		setMileStone(file);

		Document doc = HtmlHelper.getHtmlDoc(CSS_URL, db_.getName() + " " + "Triggers");
		hh_.setDoc(doc);
		Element elmBody = HtmlHelper.getBodyElement(doc);
		{
			MiscDocBldr.addPageHeader(doc, 1, db_.getName());

			elmBody.appendChild(HtmlHelper.getH1(doc, "Triggers"));

			Element elmGrid;
			{
				elmGrid = doc.createElement("table");
				elmBody.appendChild(elmGrid);
				elmGrid.setAttribute("class", "flat");
			}

			Element elmHeader;
			{
				List items = getHeaderItems();
				elmHeader = hh_.getRowElement(items, "header");
				elmGrid.appendChild(elmHeader);
				items.clear();
			}

			// The count covers all tables because every trigger goes into this one combined grid.
			hh_.setRowAltProps(true, db_.getTotalTableItems(Trigger.getClassName()));
			for (Object obj : db_.getAllTables()) {
				Table table = (Table) obj;
				for (Object elm : table.values(Trigger.getClassName())) {
					Trigger trigger = (Trigger) elm;
					elmGrid.appendChild(getAsRowElement(doc, table, trigger));
				}
			}

		}

		XmlHelper.writeElement(doc.getDocumentElement(), file);
	}

	private void writePagesDisp() throws Exception {
		List items = new ArrayList();
		// i runs across all tables, so status reads e.g. 3 of 7 for the third trigger overall, not
		// the third in its table.
		int totalItems = db_.getTotalTableItems(Trigger.getClassName());
		int i = 0;
		for (Object item : db_.getAllTables()) {
			Table table = (Table) item;
			// Keeps tbl_ in step with the loop, since the body below reads tbl_ rather than table.
			setTable(table);
			Schema schema = tbl_.getSchema();
			for (Object elm : tbl_.values(Trigger.getClassName())) {
				Trigger trigger = (Trigger) elm;
				items.clear();
				String trgName = trigger.getName();
				String dotNote = tbl_.getDotNote() + "." + trgName;
				String fileNm = StrHelper.getDotNoteAsUnderScore(dotNote);
				File file = FileHelper.getFile(basicBldr_.getSubFolder(), fileNm + ".html");
				i++;
				setStatus(file, i, totalItems);

				Document doc = basicBldr_.getHtmlDoc(CSS_URL, tbl_, trigger);
				hh_.setDoc(doc);
				Element elmBody = HtmlHelper.getBodyElement(doc);
				{
					MiscDocBldr.addPageHeader(doc, 1, db_.getName());

					elmBody.appendChild(HtmlHelper.getH1(doc, "Trigger: " + trgName));

					Element elmGrid;
					{
						elmGrid = doc.createElement("table");
						elmBody.appendChild(elmGrid);
						elmGrid.setAttribute("class", "flat");
					}

					elmGrid.appendChild(hh_.getKeyValueRowElm("Name", trigger.getName()));

					Element anchor;
					{
						String tblText = schema.getPrefixIfMany() + tbl_.getName();
						anchor = hh_.getAnchor( //
								tblText, //
								"../tables/" + StrHelper.getDotNoteAsUnderScore(tbl_.getDotNote()) + ".html", //
								null);
						elmGrid.appendChild(hh_.getKeyValueRowElm("Table", anchor));
					}

					Element elmBool;
					{
						elmBool = hh_.getBoolImgHorzElm("../images/ok12d.gif", trigger.getFireOnDeleteFlag());
						elmGrid.appendChild(hh_.getKeyValueRowElm("On Delete", elmBool));
						elmBool = hh_.getBoolImgHorzElm("../images/ok12d.gif", trigger.getFireOnInsertFlag());
						elmGrid.appendChild(hh_.getKeyValueRowElm("On Insert", elmBool));
						elmBool = hh_.getBoolImgHorzElm("../images/ok12d.gif", trigger.getFireOnUpdateFlag());
						elmGrid.appendChild(hh_.getKeyValueRowElm("On Update", elmBool));
					}

					elmGrid.appendChild(hh_.getKeyValueRowElm("Execute", trigger.getExecWhenStr()));
					elmGrid.appendChild(hh_.getKeyValueRowElm("For Each", trigger.getForEachStr()));

					{
						String sql = trigger.getSql();
						// CRLF pairs become LF so the pre block carries a single line-break style.
						sql = sql.replaceAll("\r\n", "\n");
						elmGrid.appendChild(hh_.getKeyValueRowElm("SQL", hh_.getPreElm(sql)));
					}
				}

				XmlHelper.writeElement(doc.getDocumentElement(), file);
			}
		}
	}

	private void setMileStone(File file) {
		basicBldr_.setMileStone(file);
	}

	private void setStatus(File file, int currentItem, int totalItems) {
		basicBldr_.setStatus(file, "Trigger", currentItem, totalItems);
	}
}
