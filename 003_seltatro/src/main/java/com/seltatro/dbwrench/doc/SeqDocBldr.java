/*
 * Generates sequence documentation: an index of every sequence in the database sorted by name with
 * a schema column, one detail page per sequence showing name, increment and comment, and a public
 * summary grid that schema pages embed. The index and the embedded grid share getHeaderItems and
 * addSummaryRows, where the showSchema flag picks between the index form (extra schema column,
 * links within this folder) and the embedded form (no schema column, links prefixed with
 * "../sequences/"). File names and links both come from getDotNoteAsUnderScore on the sequence's
 * dot note, so they line up. writePages clears the subfolder before it checks whether sequence
 * docs are enabled.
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
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.util.FileHelper;
import com.seltatro.util.HtmlHelper;
import com.seltatro.util.XmlHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SeqDocBldr implements IDocBldr {
	private final Database db_;
	private final File baseFolder_;
	private final BasicDocBldr basicBldr_;
	
	private final HtmlHelper hh_;
	
	public static final String CSS_URL = "../css/style.css";
	
	@SuppressWarnings("unused")
	public SeqDocBldr(final Database db,
			final File baseFolder) {
		
		this.db_ = db;
		
		this.baseFolder_ = baseFolder;
		// The "sequences" subfolder name must match the "../sequences/" prefix addSummaryRows puts
		// on links in embedded grids.
		this.basicBldr_ = new BasicDocBldr(this.baseFolder_, "sequences", "doc.sequences");

		this.hh_ = new HtmlHelper();
	}
	
	@Override
	public ITestResult writePages() {
		ITestResult result = new DataEntryResult(true);
		// Clearing happens before the enabled check, so disabled sequence docs leave no old pages
		// behind.
		this.basicBldr_.clearSubFolder(); // remove all old sequences docs.
		if(this.basicBldr_.getDocEnabled()){
			try{
				this.basicBldr_.setMileStone("Writing sequence HTML files...");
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
		this.basicBldr_.setDocCtrl(docCtrl);
	}
	
	@Override
	public boolean getDocEnabled(){
		return this.basicBldr_.getDocEnabled();
	}

	/**
	 * With showSchema true the header is Name, Comment, Schema; with false only Name, Comment,
	 * matching the cells addSummaryRows adds for the same flag.
	 */
	private List getHeaderItems(final boolean showSchema) {
		List items = new ArrayList();
		items.add("Name");
		items.add("Comment");
		if(showSchema){
			items.add("Schema");
		}
		return items;
	}
	
	private void writeIndexPage() throws Exception {
		File file = FileHelper.getFile(this.basicBldr_.getSubFolder(), "index.html");
		this.setMileStone(file);
		Document doc = this.basicBldr_.getHtmlDoc(CSS_URL, this.db_, Sequence.getClassName());
		this.hh_.setDoc(doc);
		Element elmBody = HtmlHelper.getBodyElement(doc);
		
		MiscDocBldr.addPageHeader(doc, 1, this.db_.getName());
		
		elmBody.appendChild(HtmlHelper.getH1(doc, "Sequences"));
		
		Element elmGrid = doc.createElement("table");
		elmBody.appendChild(elmGrid);
		elmGrid.setAttribute("class", "flat");
		List items = this.getHeaderItems(true);
		Element elmHeader = this.hh_.getRowElement(items, "header");
		elmGrid.appendChild(elmHeader);
		items.clear();
		List idfs = this.db_.getAllSeqs();
		// Sorting affects only the index rows; detail pages are written in the order getAllSeqs
		// returns.
		BasicCollector.sortByNames(idfs);
		// Alternation is set with the row count before the rows are added.
		this.hh_.setRowAltProps(true, idfs.size());
		this.addSummaryRows(elmGrid, idfs, true);
		XmlHelper.writeElement(doc.getDocumentElement(), file);
	}

	private void writePagesDisp() throws Exception {
		List items = this.db_.getAllSeqs();
		int totalItems = items.size();
		int i = 0;
		Iterator it = items.iterator();
		while(it.hasNext()){
			Sequence seq = (Sequence)it.next();
			seq.getSchema();
			String seqName = seq.getName();
			// Built with the same call as the links in addSummaryRows, so every link resolves to
			// the file written here.
			String fileNm = StrHelper.getDotNoteAsUnderScore(seq.getDotNote());
			File file = FileHelper.getFile(this.basicBldr_.getSubFolder(), fileNm + ".html");
			++i;
			// i is raised before reporting, so progress runs 1 of N through N of N.
			this.setStatus(file, i, totalItems);
			
			Document doc = this.basicBldr_.getHtmlDoc(CSS_URL, this.db_, seq);
			this.hh_.setDoc(doc);
			
			Element elmBody = HtmlHelper.getBodyElement(doc);
			
			MiscDocBldr.addPageHeader(doc, 1, this.db_.getName());
			
			elmBody.appendChild(HtmlHelper.getH1(doc, "Sequence: " + seqName));
			
			Element elmGrid = doc.createElement("table");
			elmBody.appendChild(elmGrid);
			elmGrid.setAttribute("class", "flat");
			elmGrid.appendChild(this.hh_.getKeyValueRowElm("Name", seqName));
			// The increment is an int and is turned into text for the key/value row.
			elmGrid.appendChild(this.hh_.getKeyValueRowElm("Increment", Integer.toString(seq.getIncrement())));
			elmGrid.appendChild(this.hh_.getKeyValueRowElm("Comment", seq.getComment()));

			XmlHelper.writeElement(doc.getDocumentElement(), file);
		}
	}
	
	/**
	 * Each row holds an anchor Element followed by the comment string, plus the schema name only
	 * in the index form; the schema is looked up for every sequence but used only then.
	 */
	private void addSummaryRows(final Element elmGrid, final List idfs, final boolean showSchema) {
		List items = new ArrayList();
		Iterator it = idfs.iterator();
		while(it.hasNext()){
			Sequence seq = (Sequence)it.next();
			Schema schema = seq.getSchema();
			
			items.clear();
			String seqName = seq.getName();

			String fileNm = StrHelper.getDotNoteAsUnderScore(seq.getDotNote());
			if(!showSchema){
				fileNm = "../sequences/" + fileNm;
			}
			
			String url = fileNm + ".html";
			Element anchor = this.hh_.getAnchor(seqName, url, null);
			items.add(anchor);
			
			items.add(seq.getComment());
			if(showSchema){
				items.add(schema.getName());
			}
			
			Element elmRow = this.hh_.getRowElement(items, null);
			elmGrid.appendChild(elmRow);
		}
	}
	
	
	public Element getSummaryGrid(final Document doc,
			final List idfs) {
		
		// An empty list returns the helper's "none" grid for Sequences without building a header.
		if(idfs.isEmpty()){
			return this.hh_.getNoneGrid(doc, "Sequences");
		}

		Element elmGrid = doc.createElement("table");
		elmGrid.setAttribute("class", "flat");
		// This builder's own helper is pointed at the caller's document, since the grid's elements
		// must belong to the page they are appended to.
		this.hh_.setDoc(doc);
		List headerItems = this.getHeaderItems(false);
		Element elmHeader = this.hh_.getRowElement(headerItems, "header");
		elmGrid.appendChild(elmHeader);
		
		// Alternation is set with the row count before the rows are added.
		this.hh_.setRowAltProps(true, idfs.size());
		this.addSummaryRows(elmGrid, idfs, false);
		
		return elmGrid;
	}
	
	private void setMileStone(final File file){
		this.basicBldr_.setMileStone(file);
	}
	
	private void setStatus(final File file, final int currentItem, final int totalItems){
		// The "Sequence" label appears in progress messages with the current and total counts.
		this.basicBldr_.setStatus(file, "Sequence", currentItem, totalItems);
	}
}
