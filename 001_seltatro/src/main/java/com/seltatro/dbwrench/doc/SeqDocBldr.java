/*
 * Generates HTML documentation for sequences: a name-sorted index of all sequences with a Schema
 * column, one page per sequence showing name, increment and comment, and a summary grid that
 * schema pages embed. writePages clears the sub folder and returns early when disabled. Otherwise
 * it writes the index, then the detail pages, and turns any exception into a failed result.
 * BasicDocBldr supplies the folder, documents and progress reporting, and the single HtmlHelper
 * must be set to the current document before rows are built.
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

    @Override
    public boolean getDocEnabled() {
        return this.basicBldr_.getDocEnabled();
    }

    private Database db_;

    private File baseFolder_;

    private BasicDocBldr basicBldr_;

    private HtmlHelper hh_;

    public static final String CSS_URL = "../css/doc.css";

    public SeqDocBldr(Database db, File baseFolder) {
        this.db_ = db;
        this.baseFolder_ = baseFolder;
        this.basicBldr_ = new BasicDocBldr(this.baseFolder_, "sequences", "doc.sequences");
        this.hh_ = new HtmlHelper();
    }

    /**
     * The sub folder is cleared even when documentation is disabled, because clearSubFolder runs
     * before the check.
     */
    public ITestResult writePages() {
        ITestResult r = new DataEntryResult(true);
        this.basicBldr_.clearSubFolder();
        if (this.basicBldr_.getDocEnabled() == false) {
            return r;
        }

        try {
            this.basicBldr_.setMileStone("Writing sequence HTML files...");
            writeIndexPage();
            this.writePagesDisp();
        } catch (Exception ex) {
            r = new DataEntryResult(false, "Document Generation Error", ex.getMessage());
        }

        return r;
    }

    public void setDocCtrl(IDocCtrl docCtrl) {
        this.basicBldr_.setDocCtrl(docCtrl);
    }

    /**
     * Three labels when showSchema is true, two otherwise; the count becomes the banner span.
     */
    private List getHeaderItems(boolean showSchema) {
        List items = new ArrayList();
        items.add("Name");
        items.add("Comment");
        if (showSchema) items.add("Schema");
        return items;
    }

    private void writeIndexPage() throws Exception {
        File subFolder = this.basicBldr_.getSubFolder();
        File file = FileHelper.getFile(subFolder, "index.html");
        setMileStone(file);

        Document doc = this.basicBldr_.getHtmlDoc(CSS_URL, this.db_, Sequence.getClassName());
        this.hh_.setDoc(doc);
        Element elmBody = HtmlHelper.getBodyElement(doc);
        MiscDocBldr.addPageHeader(doc, 1, this.db_.getName());

        Element elmGrid = doc.createElement("table");
        elmBody.appendChild(elmGrid);
        elmGrid.setAttribute("class", "flat");

        List items = getHeaderItems(true);
        elmGrid.appendChild(hh_.getBannerRow("Sequences", items.size()));
        Element elmHeader = hh_.getRowElement(items, "Header");
        elmGrid.appendChild(elmHeader);

        // Cleared once the header row exists; the list is not used again in this method.
        items.clear();

        List idfs = this.db_.getAllSeqs();
        // Sorting happens only for the index; writePagesDisp fetches the list again and writes
        // pages in the order getAllSeqs returns.
        BasicCollector.sortByNames(idfs);
        hh_.setRowAltProps(true, idfs.size());
        addSummaryRows(elmGrid, idfs, true);

        XmlHelper.writeElement(doc.getDocumentElement(), file);
    }

    /**
     * File names come from the dot note through getDotNoteAsUnderScore alone. addSummaryRows
     * derives links the same way, so the two stay in step. Progress is reported as i of
     * totalItems.
     */
    private void writePagesDisp() throws Exception {
        List items = db_.getAllSeqs();
        int totalItems = items.size();
        int i = 0;
        Iterator it = items.iterator();
        while (it.hasNext()) {
            Sequence seq = (Sequence) it.next();
            Schema schema = seq.getSchema();
            String seqName = seq.getName();
            String fileNm = StrHelper.getDotNoteAsUnderScore(seq.getDotNote());
            File file = FileHelper.getFile(this.basicBldr_.getSubFolder(), fileNm + ".html");
            i++;
            setStatus(file, i, totalItems);

            Document doc = this.basicBldr_.getHtmlDoc(CSS_URL, db_, seq);
            hh_.setDoc(doc);
            Element elmBody = HtmlHelper.getBodyElement(doc);
            MiscDocBldr.addPageHeader(doc, 1, this.db_.getName());

            Element elmGrid = doc.createElement("table");
            elmBody.appendChild(elmGrid);
            elmGrid.setAttribute("class", "flat");

            // The banner title prepends schema.getPrefixIfMany() to the sequence name, while the
            // Name row below shows the bare name.
            elmGrid.appendChild(hh_.getBannerRow(
                    schema.getPrefixIfMany() + seqName, "Sequence"));

            elmGrid.appendChild(hh_.getKeyValueRowElm("Name", seqName));
            // The int increment is converted with Integer.toString, so a step of -1 shows as -1.
            elmGrid.appendChild(hh_.getKeyValueRowElm("Increment",
                    Integer.toString(seq.getIncrement())));
            elmGrid.appendChild(hh_.getKeyValueRowElm("Comment", seq.getComment()));

            XmlHelper.writeElement(doc.getDocumentElement(), file);
        }
    }

    /**
     * One row per sequence: link, comment and, when showSchema is true, the schema name. For an
     * embedded grid a file name S becomes the link ../sequences/S.html.
     */
    private void addSummaryRows(Element elmGrid, List idfs,
            boolean showSchema) {
        List items = new ArrayList();
        Iterator it = idfs.iterator();
        while(it.hasNext()) {
            Sequence seq = (Sequence)it.next();
            Schema schema = seq.getSchema();
            items.clear();
            String seqName = seq.getName();
            String fileNm = StrHelper.getDotNoteAsUnderScore(seq.getDotNote());
            // Summary grids without schema are embedded in other folders' pages
            if (showSchema == false) {
                fileNm = "../sequences/" + fileNm;
            }
            String url = fileNm + ".html";
            Element anchor = hh_.getAnchor(seqName, url, null);
            items.add(anchor);
            items.add(seq.getComment());
            if (showSchema) items.add(schema.getName());
            Element elmRow = hh_.getRowElement(items, null);
            elmGrid.appendChild(elmRow);
        }
    }

    /**
     * An empty list returns the helper's none grid. Otherwise the helper is pointed at the
     * caller's document and the row count is set before rows are added. Links get the
     * ../sequences/ prefix.
     */
    public Element getSummaryGrid(Document doc, List idfs) {
        if (idfs.isEmpty()) return this.hh_.getNoneGrid(doc, "Sequences");

        Element elmGrid = doc.createElement("table");
        elmGrid.setAttribute("class", "flat");
        hh_.setDoc(doc);

        List headerItems = getHeaderItems(false);
        elmGrid.appendChild(this.hh_.getBannerRow("Sequences", headerItems.size()));
        Element elmHeader = this.hh_.getRowElement(headerItems, "header");
        elmGrid.appendChild(elmHeader);
        this.hh_.setRowAltProps(true, idfs.size());
        addSummaryRows(elmGrid, idfs, false);
        return elmGrid;
    }

    private void setMileStone(File file) {
        this.basicBldr_.setMileStone(file);
    }

    /**
     * Labels the progress entry as Sequence, with currentItem counted from 1.
     */
    private void setStatus(File file, int currentItem, int totalItems) {
        this.basicBldr_.setStatus(file, "Sequence", currentItem, totalItems);
    }
}
