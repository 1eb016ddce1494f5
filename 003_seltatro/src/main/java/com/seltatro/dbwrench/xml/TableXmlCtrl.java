/*
 * Converts a Table to and from a "Tbl" DOM element, handing each kind of child object to its own
 * per-kind controller held in a field. Writing emits the primary key first, then columns, foreign
 * keys, indexes, triggers, a "UniqueConstraints" group and the transfer history. Reading creates
 * the table, adds columns, then the primary key, indexes, triggers and unique constraints, so that
 * index and constraint controllers receive a table that already holds its columns. After reading,
 * columns flagged unique are turned into single-column UniqueConstraint objects unless an equal
 * constraint was already read.
 */
package com.seltatro.dbwrench.xml;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.xml.IXmlCtrl;
import com.seltatro.dbwrench.naming.DbwNameBldrSvr;
import com.seltatro.dbwrench.naming.UniqueConstraintNameBldr;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrench.object.table.constraint.ColumnsRequiredException;
import com.seltatro.dbwrench.object.table.constraint.UniqueConstraint;
import com.seltatro.dbwrench.object.transfer.SchemaTransferHistory;
import com.seltatro.dbwrench.xml.table.UniqueConstraintXmlCtrl;
import com.seltatro.dbwrench.xml.transfer.SchemaTransferHistoryXmlCtrl;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.openide.util.Exceptions;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TableXmlCtrl implements IXmlCtrl {

    /**
     * These controllers are created once per TableXmlCtrl and reused for every table written or
     * read through this instance.
     */
    private final ColumnXmlCtrl colCtrl_ = new ColumnXmlCtrl();
    private final PkXmlCtrl pkCtrl_ = new PkXmlCtrl();
    private final FkXmlCtrl fkCtrl_ = new FkXmlCtrl();
    private final IndexXmlCtrl idxCtrl_ = new IndexXmlCtrl();
    private final TriggerXmlCtrl trgCtrl_ = new TriggerXmlCtrl();
    private final UniqueConstraintXmlCtrl ucCtrl = new UniqueConstraintXmlCtrl();

    /**
     * Tag and attribute names written here; fromXml looks up the same names, so changing one
     * breaks reading of files already written.
     */
    public static final String TBL = "Tbl";
    public static final String USER_SORT = "UsSo";
    public static final String TBL_OPTS = "TblOpts";
    public static final String UNIQUE_CONSTRAINTS_NM = "UniqueConstraints";

    public Element asXmlElement(Document doc, Table table) {
        Element elmTbl = doc.createElement(TBL);
        elmTbl.setAttribute("nm", table.getName());
        // The manual-sort flag is stored as an integer attribute and read back with
        // getAttrBoolFromInt in fromXml.
        XmlHelper.setAttrBoolAsInt(elmTbl, USER_SORT, table.getUseManualSort());
        XmlHelper.addConditionCommentElm(doc, elmTbl, table.getComment());
        String tblOptsStr = table.getTableOptions();
        // The options element is written only when options are non-null, and fromXml turns a
        // missing element into "", so null options come back as an empty string.
        if (tblOptsStr != null) {
            XmlHelper.addElementSimple(doc, elmTbl, TBL_OPTS, tblOptsStr);
        }
        PrimaryKey pk = table.getPrimaryKey();
        if (pk != null) {
            elmTbl.appendChild(pkCtrl_.asXmlElement(doc, pk));
        }

        // table.values is keyed by a class-name string and returns untyped objects, which is why
        // every loop casts each element.
        Iterator it = table.values(Column.getClassName()).iterator();
        while (it.hasNext()) {
            Column c = (Column) it.next();
            elmTbl.appendChild(colCtrl_.asXmlElement(doc, c));
        }

        it = table.values("ForeignKey").iterator();
        while (it.hasNext()) {
            ForeignKey fk = (ForeignKey) it.next();
            elmTbl.appendChild(fkCtrl_.asXmlElement(doc, fk));
        }

        it = table.values(Index.getClassName()).iterator();
        while (it.hasNext()) {
            Index idx = (Index) it.next();
            elmTbl.appendChild(idxCtrl_.asXmlElement(doc, table, idx));
        }

        it = table.values(Trigger.getClassName()).iterator();
        while (it.hasNext()) {
            Trigger trg = (Trigger) it.next();
            elmTbl.appendChild(trgCtrl_.asXmlElement(doc, trg));
        }

        // The group element is created even when the table has no unique constraints, and each
        // constraint element is nested inside it rather than directly under Tbl.
        Element elmUCs = XmlHelper.createElementSimple(doc, UNIQUE_CONSTRAINTS_NM, "");
        it = table.values(UniqueConstraint.getClassName()).iterator();
        while (it.hasNext()) {
            UniqueConstraint uc = (UniqueConstraint) it.next();
            elmUCs.appendChild(ucCtrl.asXmlElement(doc, uc));
        }
        elmTbl.appendChild(elmUCs);

        SchemaTransferHistoryXmlCtrl SchTrHis = new SchemaTransferHistoryXmlCtrl();
        SchemaTransferHistory history = table.getSchemaTransferHistory();
        Element elmTransHistory = SchTrHis.asXmlElement(doc, history);
        XmlHelper.appendChildSafe(elmTbl, elmTransHistory);

        return elmTbl;
    }

    public Table fromXml(Element element) {

        // By the DOM contract getAttribute returns an empty string, not null, when "nm" is absent.
        String name = element.getAttribute("nm");
        Table newTbl = null;
        // Any exception below is logged and swallowed, so callers get null if the Table
        // constructor failed, or a partly filled table if a later step failed.
        try {
            newTbl = new Table(name);
            boolean userSort = XmlHelper.getAttrBoolFromInt(element, USER_SORT);
            newTbl.setUseManualSort(userSort);

            String comment = XmlHelper.getConditionComment(element);
            newTbl.setComment(comment);

            Element elmTableOpts = XmlHelper.getFirstElementByTagName(element, TBL_OPTS);
            String tableOpts = elmTableOpts != null ? XmlHelper.getElementValue(elmTableOpts) : "";
            newTbl.setTableOptions(tableOpts);

            // getElementsByTagName matches descendants at any depth, not only direct children, so
            // every "Cl" element under this Tbl is read.
            NodeList list = element.getElementsByTagName("Cl");
            for (int i = 0; i < list.getLength(); i++) {
                newTbl.add(colCtrl_.fromXml((Element) list.item(i)));
            }

            // Only the first "Pk" element is used; any further ones are ignored.
            list = element.getElementsByTagName("Pk");
            if (list.getLength() > 0) {
                newTbl.setPrimaryKey(pkCtrl_.fromXml((Element) list.item(0)));
            }

            // Indexes are read after columns because the index controller is given newTbl.
            list = element.getElementsByTagName("Idx");
            for (int i = 0; i < list.getLength(); i++) {
                newTbl.add(idxCtrl_.fromXml(newTbl, (Element) list.item(i)));
            }

            list = element.getElementsByTagName(TriggerXmlCtrl.TRG);
            for (int i = 0; i < list.getLength(); i++) {
                newTbl.add(trgCtrl_.fromXml((Element) list.item(i)));
            }
            Element groupElm = XmlHelper.getFirstElementByTagName(element, UNIQUE_CONSTRAINTS_NM);
            if (groupElm != null) {
                // Constraint elements are looked up only inside the group element, so "UnCon"
                // elements outside it are not read.
                list = groupElm.getElementsByTagName("UnCon");
                for (int i = 0; i < list.getLength(); i++) {
                    Element itemElm = (Element) list.item(i);
                    newTbl.add(ucCtrl.fromXml(itemElm, newTbl));
                }
            }

            // Runs after the stored constraints are added, so a unique column already covered by a
            // stored constraint is not given a second one.
            this.convertColumnUCs(newTbl);

            Element elmHistory = XmlHelper.getFirstElementByTagName(element, "SchTrHis");
            if (elmHistory != null) {
                SchemaTransferHistoryXmlCtrl SchTrCtrl = new SchemaTransferHistoryXmlCtrl();
                SchemaTransferHistory history = SchTrCtrl.fromXml(elmHistory, newTbl);
                newTbl.setSchemaTransferHistory(history);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logErr("TableXmlCtr.fromXml.err: " + e.getMessage());
        }

        return newTbl;
    }

    //---- PRIVATE -------------------------------------------------------
    private void convertColumnUCs(Table tbl) {
        // The builder is fetched by string key and cast; its getFormedName result becomes the new
        // constraint's name.
        UniqueConstraintNameBldr nmBldr = (UniqueConstraintNameBldr) DbwNameBldrSvr.instance().getNameBldr("UniqueConstraintNameBldr");
        for (Column col : tbl.getColumns()) {
            if (col.getUnique()) {
                try {
                    List<Column> cols = new ArrayList<>();
                    cols.add(col);
                    UniqueConstraint attemptUC = new UniqueConstraint(tbl, cols, "tempNm");
                    String builtNm = nmBldr.getFormedName(attemptUC);
                    attemptUC.setName(builtNm);

                    boolean alreadyExists = false;
                    // Columns are compared as case-insensitive comma-separated name lists, so a
                    // unique column "Email" matches a stored constraint on "EMAIL", while a
                    // constraint on "Email, Id" does not match.
                    for (UniqueConstraint ucAlready : tbl.getUniqueConstraints()) {
                        String attemptColStr = StrHelper.getCsvNamed(cols);
                        String alreadyColStr = StrHelper.getCsvNamed(ucAlready.getColumns());
                        boolean sameCols = attemptColStr.equalsIgnoreCase(alreadyColStr);
                        if (sameCols) {
                            alreadyExists = true;
                        }
                    }

                    // The unique flag is cleared only when a constraint was added, so a column
                    // whose uniqueness is already covered keeps its flag set.
                    if (!alreadyExists) {
                        tbl.add(attemptUC);
                        col.setUnique(false);
                    }
                } catch (ColumnsRequiredException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
        }
    }
}
