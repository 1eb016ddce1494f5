/*
 * Generates HTML documentation for stored procedures in three forms: a name-sorted index of the
 * database's procedures, one detail page per procedure with its name, comment and source, and a
 * summary grid that schema pages embed. writePages clears the sub folder and checks the enabled
 * flag. It then writes the index before the detail pages, and any exception ends the run as a
 * failed result. A single HtmlHelper is re-pointed with setDoc at whichever document is being
 * built, so it must be set before rows are created.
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

    @Override
    public boolean getDocEnabled() {
        return basicBldr_.getDocEnabled();
    }

    private Database db_;

    private File baseFolder_;

    private BasicDocBldr basicBldr_;

    private HtmlHelper hh_;

    /**
     * Relative to the procedures sub folder where every page is written, so it resolves to a css
     * folder beside that folder.
     */
    public static final String CSS_URL = "../css/doc.css";

    public ProcDocBldr(Database db, File baseFolder) {
        this.db_ = db;
        this.baseFolder_ = baseFolder;
        basicBldr_ = new BasicDocBldr(this.baseFolder_, "procedures", "doc.procs");
        hh_ = new HtmlHelper();
    }

    /**
     * clearSubFolder runs before the enabled check, so the folder is cleared even when
     * documentation is off and a success result is returned. Because the index is written first,
     * an exception during detail pages leaves the index in place. The exception is logged and its
     * message is carried in the failed result.
     */
    public ITestResult writePages() {
        ITestResult result = new DataEntryResult(true);
        basicBldr_.clearSubFolder();
        if (basicBldr_.getDocEnabled() == false) {
            return result;
        }

        try {
            this.basicBldr_.setMileStone("Writing foreign key HTML files...");

            writeIndexPage();
            this.writePagesDisp();

        } catch (Exception ex) {
            LogUtil.logMsg("ProDocBldr.err: " + ex.getMessage());
            result = new DataEntryResult(false, "Document Generation Error", ex.getMessage());
        }

        return result;
    }

    public void setDocCtrl(IDocCtrl docCtrl) {
        this.basicBldr_.setDocCtrl(docCtrl);
    }

    /**
     * Header labels for a summary grid: three columns when showSchema is true, two otherwise.
     * Callers use this count as the banner's column span.
     */
    private List getHeaderItems(boolean showSchema) {
        List items = new ArrayList();
        items.add("Name");
        items.add("Comment");
        if (showSchema) items.add("Schema");
        return items;
    }

    /**
     * Appends one row per procedure: a link to its detail page, its comment, and its schema name
     * when showSchema is true. The link is built from the dot note through getDotNoteAsUnderScore
     * and getFileSafeStr, the same steps writePagesDisp uses for file names, so links and files
     * match.
     */
    private void addSummaryRows(Element elmGrid, List procs,
            boolean showSchema) {
        List items = new ArrayList();
        Iterator it = procs.iterator();
        while (it.hasNext()) {
            Proc proc = (Proc) it.next();
            Schema schema = proc.getSchema();
            String procName = proc.getName();
            String fileNm = StrHelper.getFileSafeStr(StrHelper.getDotNoteAsUnderScore(proc.getDotNote()));
            // Summary grids without schema are embedded in other folders' pages
            if (showSchema == false) {
                // For example a file name X becomes ../procedures/X, so from a page in the schemas
                // folder the link reaches procedures/X.html.
                fileNm = "../procedures/" + fileNm;
            }
            String procFileName = fileNm;
            String url = procFileName + ".html";
            Element anchor = hh_.getAnchor(procName, url, null);
            items.clear();
            items.add(anchor);
            items.add(proc.getComment());
            if (showSchema) items.add(schema.getName());
            Element elmRow = this.hh_.getRowElement(items, null);
            elmGrid.appendChild(elmRow);
        }
    }

    /**
     * The index takes a Schema column because procedures from every schema share this one page.
     */
    private void writeIndexPage() throws Exception {
        File subFolder = this.basicBldr_.getSubFolder();
        File file = FileHelper.getFile(subFolder, "index.html");
        setMileStone(file);

        Document doc = this.basicBldr_.getHtmlDoc(CSS_URL, this.db_, Proc.getClassName());
        this.hh_.setDoc(doc);
        Element elmBody = HtmlHelper.getBodyElement(doc);
        MiscDocBldr.addPageHeader(doc, 1, this.db_.getName());

        Element elmGrid = doc.createElement("table");
        elmBody.appendChild(elmGrid);
        elmGrid.setAttribute("class", "flat");

        List items = getHeaderItems(true);
        elmGrid.appendChild(hh_.getBannerRow("Procedures", items.size()));
        Element elmHeader = hh_.getRowElement(items, "Header");
        elmGrid.appendChild(elmHeader);

        List idfs = this.db_.getAllProcs();
        BasicCollector.sortByNames(idfs);
        // The row count is handed over before any row exists, so this call has to precede
        // addSummaryRows.
        hh_.setRowAltProps(true, idfs.size());
        addSummaryRows(elmGrid, idfs, true);

        XmlHelper.writeElement(doc.getDocumentElement(), file);
    }

    /**
     * Writes one page per procedure and reports progress as i of totalItems; with 10 procedures
     * the third page reports 3 of 10.
     */
    private void writePagesDisp() throws Exception {
        List items = db_.getAllProcs();
        int totalItems = items.size();
        int i = 0;
        Iterator it = items.iterator();
        while(it.hasNext()) {
            Proc proc = (Proc) it.next();
            proc.getSchema();
            String procName = proc.getName();
            String fileNmRaw = StrHelper.getDotNoteAsUnderScore(proc.getDotNote());
            String fileNm = StrHelper.getFileSafeStr(fileNmRaw);
            File file = FileHelper.getFile(this.basicBldr_.getSubFolder(), fileNm + ".html");
            i++;
            setStatus(file, i, totalItems);

            Document doc = this.basicBldr_.getHtmlDoc(CSS_URL, db_, proc);
            hh_.setDoc(doc);
            Element elmBody = HtmlHelper.getBodyElement(doc);
            Element elmGrid = doc.createElement("table");
            MiscDocBldr.addPageHeader(doc, 1, db_.getName());
            elmBody.appendChild(elmGrid);
            elmGrid.setAttribute("class", "flat");

            elmGrid.appendChild(hh_.getBannerRow(procName, "Procedure"));

            elmGrid.appendChild(hh_.getKeyValueRowElm("Name", procName));
            elmGrid.appendChild(hh_.getKeyValueRowElm("Comment", proc.getComment()));
            String src = proc.getSrc();
            // CR LF pairs become single LF characters before the source goes into the pre element,
            // so only LF line breaks appear in it.
            src = src.replaceAll("\r\n", "\n");
            elmGrid.appendChild(hh_.getKeyValueRowElm("Src",
                    hh_.getPreElm(src)));

            XmlHelper.writeElement(doc.getDocumentElement(), file);
        }
    }

    /**
     * Other builders call this with their own document; an empty list yields the helper's none
     * grid instead of an empty table. The helper is pointed at doc before rows are built. Links
     * get the ../procedures/ prefix because showSchema is false.
     */
    public Element getSummaryGrid(Document doc, List idfs) {
        if (idfs.isEmpty()) return this.hh_.getNoneGrid(doc, "Procedures");

        Element elmGrid = doc.createElement("table");
        elmGrid.setAttribute("class", "flat");
        hh_.setDoc(doc);

        List headerItems = getHeaderItems(false);
        elmGrid.appendChild(this.hh_.getBannerRow("Procedures", headerItems.size()));
        Element elmHeader = this.hh_.getRowElement(headerItems, "header");
        elmGrid.appendChild(elmHeader);
        this.hh_.setRowAltProps(true, idfs.size());
        addSummaryRows(elmGrid, idfs, false);
        return elmGrid;
    }

    private void setMileStone(File file) {
        this.basicBldr_.setMileStone(file);
    }

    private void setStatus(File file, int currentItem, int totalItems) {
        this.basicBldr_.setStatus(file, "Procedure", currentItem, totalItems);
    }
}
