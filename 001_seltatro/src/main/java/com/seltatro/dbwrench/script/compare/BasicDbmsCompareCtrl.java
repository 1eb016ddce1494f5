/*
 * Compares one server/design pair per call. isEquivalent clears the shared difference list,
 * settles pairs that are one-sided or transferred, then picks a per-kind method by the design
 * object's class. Each per-kind method sends item values through the compare overloads, which
 * append a text line to a buffer and add a DiffItem to diffItems_, and then buildResult turns the
 * buffer and a copy of that list into the CompareResult. Because diffItems_ belongs to the
 * instance and is cleared at each call, calls on one instance must not interleave. Subclasses
 * override the per-kind methods and reuse compare and buildResult.
 */
package com.seltatro.dbwrench.script.compare;

import com.seltatro.coreclasses.dataEntry.CompareResult;
import com.seltatro.coreclasses.element.DiffItem;
import com.seltatro.coreclasses.element.ICollPair;
import com.seltatro.coreclasses.element.IIdfPair;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrench.object.table.constraint.UniqueConstraint;

import java.util.ArrayList;
import java.util.List;

/**
 * Compares a server object with its design object, item by item, and tells the differences. The
 * engines' controls extend it and replace the comparisons their server writes in its own way.
 * Names and texts compare ignoring case where the engine folds case.
 */
public class BasicDbmsCompareCtrl implements IDbmsCompareCtrl {

    /**
     * supportsMixedCase() on this config decides whether compare matches texts exactly or ignoring
     * case.
     */
    private final JdbcConfig config_;
    private final boolean forForwardEngineer_;
    /** The differences of the object being compared, as server and design values. */
    private final List diffItems_ = new ArrayList();

    /**
     * @param forForwardEngineer true where the engine keeps no comments that a forward engineering
     *        compares: comments are then not compared.
     */
    public BasicDbmsCompareCtrl(JdbcConfig config, boolean forForwardEngineer) {
        config_ = config;
        forForwardEngineer_ = forForwardEngineer;
    }

    public JdbcConfig getConfig() {
        return config_;
    }

    /**
     * Each per-kind method that compares comments checks this first.
     */
    protected boolean getForForwardEngineer() {
        return forForwardEngineer_;
    }

    /**
     * An object on one side only is "Not On Server" or "Not In Design"; a moved table is
     * "Transferred"; else the objects are compared by kind.
     */
    @Override
    public CompareResult isEquivalent(final IIdfPair idfPair, final ICollPair collPair) {
        // Cleared before any early return, so a result built in this call never carries the
        // differences of an earlier pair.
        diffItems_.clear();
        // The server side is checked first, so a pair empty on both sides is reported as Not On
        // Server.
        if (idfPair.getSvrIdf() == null) {
            return new CompareResult(idfPair, collPair, CompareResult.SUMMARY_NOT_ON_SVR,
                    CompareResult.DETAIL_NOT_ON_SVR, false, new ArrayList());
        }
        if (idfPair.getDesignIdf() == null) {
            return new CompareResult(idfPair, collPair, CompareResult.SUMMARY_NOT_IN_DESIGN,
                    CompareResult.DETAIL_NOT_IN_DESIGN, false, new ArrayList());
        }
        // A transferred pair compares no items at all.
        if (idfPair.getWasTransferred()) {
            return new CompareResult(idfPair, collPair, CompareResult.SUMMARY_TRANSFERRED,
                    CompareResult.DETAIL_TRANSFERRED, false, new ArrayList());
        }
        // The casts in the per-kind methods assume the server object is of the same kind as the
        // design object; the first instanceof test that matches wins.
        Identifiable idf = idfPair.getDesignIdf();
        if (idf instanceof Schema) {
            return isSchemaEquiv(idfPair, collPair);
        } else if (idf instanceof Table) {
            return isTableEquiv(idfPair, collPair);
        } else if (idf instanceof Column) {
            return isColumnEquiv(idfPair, collPair);
        } else if (idf instanceof PrimaryKey) {
            return isPkEquiv(idfPair, collPair);
        } else if (idf instanceof Index) {
            return isIndexEquiv(idfPair, collPair);
        } else if (idf instanceof UniqueConstraint) {
            return isUcEquiv(idfPair, collPair);
        } else if (idf instanceof ForeignKey) {
            return isFkEquiv(idfPair, collPair);
        } else if (idf instanceof Trigger) {
            return isTriggerEquiv(idfPair, collPair);
        } else if (idf instanceof Proc) {
            return isProcEquiv(idfPair, collPair);
        } else if (idf instanceof View) {
            return isViewEquiv(idfPair, collPair);
        } else if (idf instanceof Sequence) {
            return isSeqEquiv(idfPair, collPair);
        }
        // Kinds not listed above compare by name only.
        StringBuffer sb = new StringBuffer();
        compare(sb, NAME, idfPair.getSvrIdf().getName(), idf.getName());
        return buildResult(idfPair, collPair, sb);
    }

    protected CompareResult isSchemaEquiv(IIdfPair idfPair, ICollPair collPair) {
        StringBuffer sb = new StringBuffer();
        Schema schSvr = (Schema) idfPair.getSvrIdf();
        Schema schDesign = (Schema) idfPair.getDesignIdf();
        compare(sb, NAME, schSvr.getName(), schDesign.getName());
        if (!getForForwardEngineer()) {
            compare(sb, COMM, schSvr.getComment(), schDesign.getComment());
        }
        return buildResult(idfPair, collPair, sb);
    }

    protected CompareResult isTableEquiv(IIdfPair idfPair, ICollPair collPair) {
        StringBuffer sb = new StringBuffer();
        Table tblSvr = (Table) idfPair.getSvrIdf();
        Table tblDesign = (Table) idfPair.getDesignIdf();
        compare(sb, NAME, tblSvr.getName(), tblDesign.getName());
        compare(sb, TBL_OPTS, tblSvr.getTableOptions(), tblDesign.getTableOptions());
        if (!getForForwardEngineer()) {
            compare(sb, COMM, tblSvr.getComment(), tblDesign.getComment());
        }
        return buildResult(idfPair, collPair, sb);
    }

    protected CompareResult isColumnEquiv(IIdfPair colPair, ICollPair collPair) {
        StringBuffer sb = new StringBuffer();
        Column colSrv = (Column) colPair.getSvrIdf();
        Column colDesign = (Column) colPair.getDesignIdf();
        compare(sb, NAME, colSrv.getName(), colDesign.getName());
        // Length and scale are compared only when the design column's type uses them; the server
        // column's type does not decide this.
        compare(sb, COL_DATA_TYPE, colSrv.getDataTypeDesc(), colDesign.getDataTypeDesc());
        if (colDesign.getDataType().isLengthUsed()) {
            compare(sb, COL_LENGTH, colSrv.getLengthStr(), colDesign.getLengthStr());
        }
        if (colDesign.getDataType().isScaleUsed()) {
            compare(sb, COL_SCALE, colSrv.getScaleStr(), colDesign.getScaleStr());
        }
        compare(sb, COL_NULLABLE, colSrv.getIsNullableDesc(), colDesign.getIsNullableDesc());
        // The boolean overload compares "true" and "false" texts, so case folding cannot change
        // its outcome.
        compare(sb, COL_AUTO_NUM, colSrv.getAutoNumber(), colDesign.getAutoNumber());
        // The default is skipped whenever the design column is auto-numbered, whatever the server
        // column says.
        if (!colDesign.getAutoNumber()) {
            // The server gives an auto-numbered column a default of its own.
            compareColDefault(sb, colSrv.getDefault(), colDesign.getDefault());
        }
        compare(sb, COL_SIGNED, colSrv.getSignedFlag(), colDesign.getSignedFlag());
        compare(sb, COL_IS_ARRAY, colSrv.getIsArray(), colDesign.getIsArray());
        compare(sb, COL_ENUM_VALUES, colSrv.getEnumCsv(), colDesign.getEnumCsv());
        if (!getForForwardEngineer()) {
            compare(sb, COMM, colSrv.getComment(), colDesign.getComment());
        }
        return buildResult(colPair, collPair, sb);
    }

    protected CompareResult isPkEquiv(IIdfPair idfPair, ICollPair collPair) {
        StringBuffer sb = new StringBuffer();
        PrimaryKey pkSrv = (PrimaryKey) idfPair.getSvrIdf();
        PrimaryKey pkDesign = (PrimaryKey) idfPair.getDesignIdf();
        compare(sb, NAME, pkSrv.getName(), pkDesign.getName());
        // The key columns compare as one comma-separated text, so the same columns in another
        // order count as a difference.
        compare(sb, PK_COLS, pkSrv.getKeyColumnNameCsv(), pkDesign.getKeyColumnNameCsv());
        return buildResult(idfPair, collPair, sb);
    }

    protected CompareResult isIndexEquiv(IIdfPair idfPair, ICollPair collPair) {
        StringBuffer sb = new StringBuffer();
        Index idxSrv = (Index) idfPair.getSvrIdf();
        Index idxDesign = (Index) idfPair.getDesignIdf();
        // Index names are not compared, only the column texts and the three flags.
        compare(sb, IDX_COLS, idxSrv.getIndexColumnDdlTextsCSV(), idxDesign.getIndexColumnDdlTextsCSV());
        compare(sb, IDX_UNIQUE, idxSrv.getUnique(), idxDesign.getUnique());
        compare(sb, IDX_FULL_TEXT, idxSrv.getFullText(), idxDesign.getFullText());
        compare(sb, IDX_SPATIAL, idxSrv.getSpatial(), idxDesign.getSpatial());
        return buildResult(idfPair, collPair, sb);
    }

    protected CompareResult isUcEquiv(IIdfPair idfPair, ICollPair collPair) {
        StringBuffer sb = new StringBuffer();
        UniqueConstraint ucSrv = (UniqueConstraint) idfPair.getSvrIdf();
        UniqueConstraint ucDesign = (UniqueConstraint) idfPair.getDesignIdf();
        compare(sb, UC_COLS, ucSrv.getColumnsCsv(), ucDesign.getColumnsCsv());
        return buildResult(idfPair, collPair, sb);
    }

    protected CompareResult isFkEquiv(IIdfPair idfPair, ICollPair collPair) {
        StringBuffer sb = new StringBuffer();
        ForeignKey fkSrv = (ForeignKey) idfPair.getSvrIdf();
        ForeignKey fkDesign = (ForeignKey) idfPair.getDesignIdf();
        // Both keys must have a parent and a child table, since their names are read without a
        // null check.
        compare(sb, FK_PAR_TBL, fkSrv.getParTbl().getName(), fkDesign.getParTbl().getName());
        compare(sb, FK_CHD_TBL, fkSrv.getChdTbl().getName(), fkDesign.getChdTbl().getName());
        compare(sb, FK_PAR_COL, fkSrv.getParentColumnsCsv(), fkDesign.getParentColumnsCsv());
        compare(sb, FK_CHD_COL, fkSrv.getChildColumnsCsv(), fkDesign.getChildColumnsCsv());
        compare(sb, FK_DEL_ACT, fkSrv.getDeleteActionStr(), fkDesign.getDeleteActionStr());
        compare(sb, FK_UPD_ACT, fkSrv.getUpdateActionStr(), fkDesign.getUpdateActionStr());
        if (!getForForwardEngineer()) {
            compare(sb, COMM, fkSrv.getComment(), fkDesign.getComment());
        }
        return buildResult(idfPair, collPair, sb);
    }

    protected CompareResult isTriggerEquiv(IIdfPair idfPair, ICollPair collPair) {
        StringBuffer sb = new StringBuffer();
        Trigger trgSrv = (Trigger) idfPair.getSvrIdf();
        Trigger trgDesign = (Trigger) idfPair.getDesignIdf();
        compare(sb, TRG_ON_DEL, trgSrv.getFireOnDeleteFlag(), trgDesign.getFireOnDeleteFlag());
        compare(sb, TRG_ON_INS, trgSrv.getFireOnInsertFlag(), trgDesign.getFireOnInsertFlag());
        compare(sb, TRG_ON_UPD, trgSrv.getFireOnUpdateFlag(), trgDesign.getFireOnUpdateFlag());
        // The before/after choice is compared as the getExecBefore flag.
        compare(sb, TRG_EXEC_WHEN, trgSrv.getExecBefore(), trgDesign.getExecBefore());
        compare(sb, TRG_FOR_EACH, trgSrv.getForEachRow(), trgDesign.getForEachRow());
        // Trigger SQL compares as one trimmed text, so a difference only in inner spacing or line
        // breaks still counts.
        compare(sb, TRG_SQL, trgSrv.getSql(), trgDesign.getSql());
        return buildResult(idfPair, collPair, sb);
    }

    protected CompareResult isProcEquiv(IIdfPair idfPair, ICollPair collPair) {
        StringBuffer sb = new StringBuffer();
        Proc procSrv = (Proc) idfPair.getSvrIdf();
        Proc procDesign = (Proc) idfPair.getDesignIdf();
        compare(sb, PROC_SRC, procSrv.getSrc(), procDesign.getSrc());
        if (!getForForwardEngineer()) {
            compare(sb, COMM, procSrv.getComment(), procDesign.getComment());
        }
        return buildResult(idfPair, collPair, sb);
    }

    protected CompareResult isViewEquiv(IIdfPair idfPair, ICollPair collPair) {
        StringBuffer sb = new StringBuffer();
        View vwSrv = (View) idfPair.getSvrIdf();
        View vwDesign = (View) idfPair.getDesignIdf();
        // View SQL is compared the same way as trigger SQL.
        compare(sb, VIEW_SQL, vwSrv.getSql(), vwDesign.getSql());
        return buildResult(idfPair, collPair, sb);
    }

    protected CompareResult isSeqEquiv(IIdfPair idfPair, ICollPair collPair) {
        StringBuffer sb = new StringBuffer();
        Sequence seqSrv = (Sequence) idfPair.getSvrIdf();
        Sequence seqDesign = (Sequence) idfPair.getDesignIdf();
        compare(sb, SEQ_INCREMENT, seqSrv.getIncrement(), seqDesign.getIncrement());
        if (!getForForwardEngineer()) {
            compare(sb, COMM, seqSrv.getComment(), seqDesign.getComment());
        }
        return buildResult(idfPair, collPair, sb);
    }

    // ***************  Helpers  ***********************/

    /**
     * Adds a line "item: 'server' / 'design'" and a difference item when the texts differ; texts
     * compare trimmed, null as empty, and ignoring case where the engine folds case.
     */
    protected void compare(StringBuffer sb, String itemNm, String svrValue, String designValue) {
        // Null and blank count as the same empty text. Example: server " ABC" and design "abc"
        // match when the engine folds case; otherwise the line "item: 'ABC' / 'abc'" is appended,
        // showing the trimmed values.
        String svr = svrValue != null ? svrValue.trim() : "";
        String design = designValue != null ? designValue.trim() : "";
        boolean same = config_.supportsMixedCase() ? svr.equals(design) : svr.equalsIgnoreCase(design);
        if (!same) {
            sb.append(itemNm).append(": '").append(svr).append("' / '").append(design).append("'\n");
            // The buffer and diffItems_ always grow together; buildResult decides on the buffer
            // alone.
            diffItems_.add(new DiffItem(itemNm, svr, design));
        }
    }

    protected void compare(StringBuffer sb, String itemNm, boolean svrValue, boolean designValue) {
        // Turns both flags into text and uses the text comparison.
        compare(sb, itemNm, String.valueOf(svrValue), String.valueOf(designValue));
    }

    protected void compare(StringBuffer sb, String itemNm, int svrValue, int designValue) {
        // Turns both numbers into text and uses the text comparison.
        compare(sb, itemNm, String.valueOf(svrValue), String.valueOf(designValue));
    }

    /** Defaults compare without the brackets and quotes that servers put around them. */
    protected void compareColDefault(StringBuffer sb, String svrDefault, String designDefault) {
        // The stripped texts are matched ignoring case on every engine; only when they differ do
        // the raw values go to compare, which reports them trimmed but unstripped. Example:
        // "((0))" against "0" matches, while "(0)" against "1" adds the line "'(0)' / '1'".
        String svr = stripDefault(svrDefault);
        String design = stripDefault(designDefault);
        if (!svr.equalsIgnoreCase(design)) {
            compare(sb, COL_DEFAULT, svrDefault, designDefault);
        }
    }

    private static String stripDefault(String def) {
        String text = def != null ? def.trim() : "";
        // Peels outer brackets one pair at a time: "((0))" gives "(0)" and then "0". The length
        // check stops at a single character.
        while (text.length() > 1 && text.startsWith("(") && text.endsWith(")")) {
            text = text.substring(1, text.length() - 1).trim();
        }
        // When the text starts with a quote and has a second one, only what lies between the first
        // two quotes is kept, so "'abc'::text" becomes "abc".
        if (text.length() > 1 && text.startsWith("'") && text.indexOf("'", 1) > 0) {
            text = text.substring(1, text.indexOf("'", 1));
        }
        return text;
    }

    /** Equivalent when no difference was found, else "Changed" with the differences as detail and items. */
    protected CompareResult buildResult(IIdfPair idfPair, ICollPair collPair, StringBuffer sb) {
        // An empty buffer means no item differed, and the two-argument constructor makes the
        // equivalent result.
        if (sb.length() == 0) {
            return new CompareResult(idfPair, collPair);
        }
        // Trimming drops the newline after the last line.
        String detail = sb.toString().trim();
        // The result gets a copy because diffItems_ is cleared by the next isEquivalent call.
        List diffItems = new ArrayList(diffItems_);
        return new CompareResult(idfPair, collPair, CompareResult.SUMMARY_CHANGED, detail, false, diffItems);
    }
}
