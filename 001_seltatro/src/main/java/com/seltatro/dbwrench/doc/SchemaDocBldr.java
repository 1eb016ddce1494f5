/*
 * Generates HTML documentation for schemas: an index with one linked row per schema, and a page
 * per schema that embeds summary grids of its tables, procedures, views and sequences. Four child
 * builders are created on the same database and base folder. They are used only through
 * getDocEnabled and getSummaryGrid, so a section appears only when that child is enabled.
 * writePages clears the sub folder, returns early when disabled, then writes the index before the
 * schema pages; an exception ends the run as a failed result.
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

    @Override
    public boolean getDocEnabled() {
        return basicBldr_.getDocEnabled();
    }

    private Database db_;

    private File baseFolder_;

    private BasicDocBldr basicBldr_;

    private HtmlHelper hh_;

    /**
     * Scratch list for the page title row, cleared before each schema page so cells from the
     * previous page are not carried over.
     */
    private List items_ = new ArrayList();

    public static final String CSS_URL = "../css/doc.css";

    /**
     * The child builders only supply summary grids for schema pages; their own writePages is not
     * called here.
     */
    private TableDocBldr tblBldr_;

    private ProcDocBldr procBldr_;

    private ViewDocBldr viewBldr_;

    private SeqDocBldr seqBldr_;

    public SchemaDocBldr(Database db, File baseFolder) {
        this.db_ = db;
        this.baseFolder_ = baseFolder;
        basicBldr_ = new BasicDocBldr(this.baseFolder_, "schemas", "doc.schemas");
        hh_ = new HtmlHelper();
        this.tblBldr_ = new TableDocBldr(this.db_, this.baseFolder_);
        this.procBldr_ = new ProcDocBldr(this.db_, this.baseFolder_);
        this.viewBldr_ = new ViewDocBldr(this.db_, this.baseFolder_);
        this.seqBldr_ = new SeqDocBldr(this.db_, this.baseFolder_);

    }

    /**
     * The folder is cleared before the enabled check, so it is emptied even when schema docs are
     * off. Unlike ProcDocBldr, the exception is not logged; only its message reaches the result.
     */
    public ITestResult writePages() {
        ITestResult result = new DataEntryResult(true);
        basicBldr_.clearSubFolder();
        if (basicBldr_.getDocEnabled() == false) {
            return result;
        }

        try {
            this.basicBldr_.setMileStone("Writing schema HTML files...");
            writeIndexPage();
            this.writePagesDisp();

        } catch (Exception ex) {
            result = new DataEntryResult(false, "Document Generation Error", ex.getMessage());
        }

        return result;
    }

    /**
     * This is the only place the four child builders receive a control, and each gets the same one
     * as this builder.
     */
    public void setDocCtrl(IDocCtrl docCtrl) {
        this.basicBldr_.setDocCtrl(docCtrl);
        this.tblBldr_.setDocCtrl(docCtrl);
        this.viewBldr_.setDocCtrl(docCtrl);
        this.procBldr_.setDocCtrl(docCtrl);
        this.seqBldr_.setDocCtrl(docCtrl);
    }

    /**
     * Lists schemas in the order db_.values returns them. Links use the raw schema name, which
     * matches the file names written by writePagesDisp.
     */
    private void writeIndexPage() throws Exception {
        File subFolder = this.basicBldr_.getSubFolder();
        File file = FileHelper.getFile(subFolder, "index.html");
        setMileStone(file);
        Document doc = this.basicBldr_.getHtmlDoc(CSS_URL, this.db_, Schema.getClassName());
        this.hh_.setDoc(doc);
        Element elmBody = HtmlHelper.getBodyElement(doc);
        MiscDocBldr.addPageHeader(doc, 1, this.db_.getName());

        Element elmGrid = doc.createElement("table");
        elmBody.appendChild(elmGrid);
        elmGrid.setAttribute("class", "flat");

        // Span 2 matches the two header labels, Name and Comment, added below.
        elmGrid.appendChild(this.hh_.getBannerRow("Schemas", 2));

        List items = new ArrayList();
        items.add("Name");
        items.add("Comment");
        Element elmHeader = this.hh_.getRowElement(items, "Header");
        elmGrid.appendChild(elmHeader);
        // Cleared after the header row is built so the same list can collect each schema's cells.
        items.clear();

        // The schema count is passed before any row is created.
        this.hh_.setRowAltProps(true, db_.size(Schema.getClassName()));
        Iterator it = this.db_.values(Schema.getClassName()).iterator();
        while(it.hasNext()) {
            Schema schema = (Schema) it.next();
            items.clear();
            String schNm = schema.getName();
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

    /**
     * Each schema page gets a title table holding the name and a (Schema) label. It then gets one
     * section per enabled child builder, in the order tables, procedures, views, sequences, each
     * preceded by a br. Progress is reported as i of totalItems.
     */
    private void writePagesDisp() throws Exception {
        List items = db_.values(Schema.getClassName());
        int totalItems = items.size();
        int i = 0;
        Iterator it = items.iterator();
        while (it.hasNext()) {
            Schema schema = (Schema) it.next();
            String schemaName = schema.getName();
            String fileNm = schemaName;
            File file = FileHelper.getFile(this.basicBldr_.getSubFolder(), fileNm + ".html");
            i++;
            setStatus(file, i, totalItems);

            Document doc = this.basicBldr_.getHtmlDoc(CSS_URL, this.db_, schema);
            // The helper is pointed at this page's document, and each child's getSummaryGrid
            // points its own helper at the same document, so all appended elements belong to doc.
            this.hh_.setDoc(doc);
            Element elmBody = HtmlHelper.getBodyElement(doc);
            MiscDocBldr.addPageHeader(doc, 1, this.db_.getName());
            Element elmGrid = doc.createElement("table");
            elmBody.appendChild(elmGrid);
            elmGrid.setAttribute("class", "flat");

            Element pageTitleGrid = doc.createElement("table");
            elmBody.appendChild(pageTitleGrid);
            pageTitleGrid.setAttribute("class", "pageTitle");

            Element elmName = XmlHelper.createElementSimple(doc, "td", schema.getName());
            elmName.setAttribute("class", "title_nm");

            Element elmType = XmlHelper.createElementSimple(doc, "td", "(Schema)");
            elmType.setAttribute("class", "watermark_right");
            this.items_.clear();
            this.items_.add(elmName);
            this.items_.add(elmType);
            pageTitleGrid.appendChild(this.hh_.getRowElement(this.items_, "pageTitle"));

            if (tblBldr_.getDocEnabled()) {
                elmBody.appendChild(doc.createElement("br"));
                // Each grid is built from schema.values for that class, not from the database-wide
                // lists the children use for their own index pages.
                elmBody.appendChild(tblBldr_.getSummaryGrid(doc, schema.values(Table.getClassName())));
            }

            if (procBldr_.getDocEnabled()) {
                elmBody.appendChild(doc.createElement("br"));
                elmBody.appendChild(procBldr_.getSummaryGrid(doc, schema.values(Proc.getClassName())));
            }

            if (viewBldr_.getDocEnabled()) {
                elmBody.appendChild(doc.createElement("br"));
                elmBody.appendChild(viewBldr_.getSummaryGrid(doc, schema.values(View.getClassName())));
            }

            if (seqBldr_.getDocEnabled()) {
                elmBody.appendChild(doc.createElement("br"));
                elmBody.appendChild(seqBldr_.getSummaryGrid(doc, schema.values(Sequence.getClassName())));
            }

            XmlHelper.writeElement(doc.getDocumentElement(), file);
        }
    }

    private void setMileStone(File file) {
        this.basicBldr_.setMileStone(file);
    }

    private void setStatus(File file, int currentItem, int totalItems) {
        this.basicBldr_.setStatus(file, "Schema", currentItem, totalItems);
    }
}
