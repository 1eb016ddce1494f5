/*
 * Generates the schema HTML pages: an index listing each schema of the database with a link and
 * its comment, and one page per schema that embeds summary grids from the table, procedure, view
 * and sequence builders. writePages clears the "schemas" subfolder, then, only when enabled,
 * writes the index and then the per-schema pages. Any exception ends the run and becomes a failed
 * result carrying the exception message. The four child builders get the same database and base
 * folder here, and setDocCtrl hands them the same control, but they write no files from this
 * class; only their summary grids are embedded.
 */
package com.seltatro.dbwrench.doc;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.doc.IDocBldr;
import com.seltatro.coreclasses.doc.IDocCtrl;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.View;
import com.seltatro.util.FileHelper;
import com.seltatro.util.HtmlHelper;
import com.seltatro.util.XmlHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SchemaDocBldr implements IDocBldr {
	
	private final Database db_;
	private final File baseFolder_;
	private final BasicDocBldr basicBldr_;
	
	private final HtmlHelper hh_;
	
	private final List items_ = new ArrayList();
	
	/**
	 * Relative to a page inside the schemas subfolder, so the stylesheet is looked up one folder
	 * above it.
	 */
	public static final String CSS_URL = "../css/style.css";
	
	private final TableDocBldr tblBldr_;
	private final ProcDocBldr procBldr_;
	private final ViewDocBldr viewBldr_;
	private final SeqDocBldr seqBldr_;
	
	@SuppressWarnings("unused")
	public SchemaDocBldr(final Database db,
			final File baseFolder) {
		
		this.db_ = db;
		
		this.baseFolder_ = baseFolder;
		// All folder handling (clear, lookup) and progress reporting for schema pages goes through
		// this basic builder, which is bound to the "schemas" subfolder.
		this.basicBldr_ = new BasicDocBldr(this.baseFolder_, "schemas", "doc.schemas");
		this.hh_ = new HtmlHelper();
		
		// These builders are only asked for getDocEnabled and getSummaryGrid while schema pages
		// are built; each decides whether its section appears.
		this.tblBldr_ = new TableDocBldr(db_, this.baseFolder_);
		this.procBldr_ = new ProcDocBldr(db_, this.baseFolder_);
		this.viewBldr_ = new ViewDocBldr(db_, this.baseFolder_);
		this.seqBldr_ = new SeqDocBldr(db_, baseFolder);
	}
	
	@Override
	public ITestResult writePages() {
		ITestResult result = new DataEntryResult(true);
		// The folder is cleared before the enabled check, so turning schema docs off still removes
		// pages from an earlier run.
		this.basicBldr_.clearSubFolder(); // remove all old schema docs.
		if(this.basicBldr_.getDocEnabled()){
			try{
				this.basicBldr_.setMileStone("Writing schema HTML files...");
				// The index is written first; if it throws, no per-schema page is written.
				this.writeIndexPage();
				this.writePagesDisp();
			}catch(Exception e){
				// Files written before the failure stay on disk; only the message of the first
				// exception is kept.
				result = new DataEntryResult(false, "Document Generation Error", e.getMessage());
			}
		}
		return result;
	}

	@Override
	public void setDocCtrl(final IDocCtrl docCtrl) {
		// The same control reaches the basic builder and all four child builders.
		this.basicBldr_.setDocCtrl(docCtrl);
		this.tblBldr_.setDocCtrl(docCtrl);
		this.viewBldr_.setDocCtrl(docCtrl);
		this.procBldr_.setDocCtrl(docCtrl);
		this.seqBldr_.setDocCtrl(docCtrl);
	}
	
	@Override
	public boolean getDocEnabled() {
		return this.basicBldr_.getDocEnabled();
	}

	private void writeIndexPage() throws Exception {
		File file = FileHelper.getFile(this.basicBldr_.getSubFolder(), "index.html");
		this.setMileStone(file);
		Document doc = this.basicBldr_.getHtmlDoc(CSS_URL, this.db_, Schema.getClassName());
		this.hh_.setDoc(doc);
		Element elmBody = HtmlHelper.getBodyElement(doc);
		
		MiscDocBldr.addPageHeader(doc, 1, this.db_.getName());
		
		Element elmGrid = doc.createElement("table");
		elmBody.appendChild(HtmlHelper.getH1(doc, "Schemas"));
		elmBody.appendChild(elmGrid);
		elmGrid.setAttribute("class", "flat");
		// One list is reused: first for the header cells, then cleared and refilled for every
		// schema row, where it mixes an anchor Element with the plain comment string.
		List items = new ArrayList();
		items.add("Name");
		items.add("Comment");
		Element elmHeader = this.hh_.getRowElement(items, "header");
		elmGrid.appendChild(elmHeader);
		items.clear();
		// Row alternation is set up with the schema count before any data row is added.
		this.hh_.setRowAltProps(true, this.db_.size(Schema.getClassName()));
		Iterator it = this.db_.values(Schema.getClassName()).iterator();
		while(it.hasNext()){
			Schema schema = (Schema)it.next();
			
			items.clear();
			String schNm = schema.getName();

			// The link uses the bare schema name, the same name writePagesDisp uses for the file,
			// so a schema "sales" links to "sales.html" in the same folder.
			String fileNm = schNm;
			String url = fileNm + ".html";
			Element anchor = this.hh_.getAnchor(schNm, url, null);
			items.add(anchor);
			
			items.add(schema.getComment());
			Element elmRow = this.hh_.getRowElement(items, null);
			elmGrid.appendChild(elmRow);
		}
		XmlHelper.writeElement(doc.getDocumentElement(), file);
	}

	private void writePagesDisp() throws Exception {
		List items = this.db_.values(Schema.getClassName());
		// i starts at 0 and is raised before reporting, so status runs 1 of N through N of N.
		int totalItems = items.size();
		int i = 0;
		Iterator it = items.iterator();
		while(it.hasNext()){
			Schema schema = (Schema)it.next();
			String schemaName = schema.getName();
			String fileNm = schemaName;
			File file = FileHelper.getFile(this.basicBldr_.getSubFolder(), fileNm + ".html");
			++i;
			this.setStatus(file, i, totalItems);
			
			// Detail pages pass the schema object to getHtmlDoc, while the index passes the class
			// name.
			Document doc = this.basicBldr_.getHtmlDoc(CSS_URL, this.db_, schema);
			// The helper is rebound to each new document before it creates any elements for that
			// page.
			this.hh_.setDoc(doc);
			
			Element elmBody = HtmlHelper.getBodyElement(doc);
			
			MiscDocBldr.addPageHeader(doc, 1, this.db_.getName());
			
			elmBody.appendChild(HtmlHelper.getH1(doc, "Schema: " + schemaName));
			
			Element elmGrid = doc.createElement("table");
			elmBody.appendChild(elmGrid);
			elmGrid.setAttribute("class", "flat");
			
			Element pageTitleGrid = doc.createElement("table");
			elmBody.appendChild(pageTitleGrid);
			pageTitleGrid.setAttribute("class", "pageTitle");
			
			/**
			 * TABLES section
			 */
			
			items_.clear();
			// Each section appears only when its builder is enabled, and gets just this schema's
			// own objects; the table grid links point back out through "../tables/".
			if(this.tblBldr_.getDocEnabled()){
				elmBody.appendChild(XmlHelper.createElementSimple(doc, "h2", "Tables"));
				elmBody.appendChild(this.tblBldr_.getSummaryGrid(doc, schema.values(Table.getClassName())));
			}

			/**
			 * PROCS section.
			 */
			if(this.procBldr_.getDocEnabled()){
				elmBody.appendChild(XmlHelper.createElementSimple(doc, "h2", "Procedures"));
				elmBody.appendChild(this.procBldr_.getSummaryGrid(doc, schema.values(Proc.getClassName())));
			}
			
			/**
			 * VIEWS section
			 */
			if(this.viewBldr_.getDocEnabled()){
				elmBody.appendChild(XmlHelper.createElementSimple(doc, "h2", "Views"));
				elmBody.appendChild(this.viewBldr_.getSummaryGrid(doc, schema.values(View.getClassName())));
			}
			
			/**
			 * SEQUENCES section
			 */
			if(this.seqBldr_.getDocEnabled()){
				elmBody.appendChild(XmlHelper.createElementSimple(doc, "h2", "Sequences"));
				elmBody.appendChild(this.seqBldr_.getSummaryGrid(doc, schema.values(Sequence.getClassName())));
			}
			// Each schema page is written as soon as it is built, so a failure on a later schema
			// leaves the earlier pages written.
			XmlHelper.writeElement(doc.getDocumentElement(), file);
		}
	}
	
	private void setMileStone(final File file){
		this.basicBldr_.setMileStone(file);
	}
	
	private void setStatus(final File file, final int currentItem, final int totalItems){
		// The "Schema" label is what appears in progress messages together with the current and
		// total counts.
		this.basicBldr_.setStatus(file, "Schema", currentItem, totalItems);
	}
}
