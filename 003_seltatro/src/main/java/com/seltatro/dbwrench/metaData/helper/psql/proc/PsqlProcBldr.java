/*
 * Assembles the text of a PostgreSQL CREATE OR REPLACE FUNCTION statement from raw strings and
 * wraps it in a Proc. The constructor takes the source code and hands four argument strings to
 * PsqlProcArgumentMgr; the other fields are then filled through setters before buildProc is
 * called. buildProcText combines the qualified name, argument list, returns phrase, delimited
 * body, language, volatility, strictness, cost and rows, and buildProc then passes that text
 * through an XML character filter. retSetAbbr, volatileAbbr and strictFlag must be set before
 * building, because equalsIgnoreCase is called on each of them directly.
 */
package com.seltatro.dbwrench.metaData.helper.psql.proc;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.dbwrench.jdbc.Dbms;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.util.LogUtil;
import com.seltatro.util.Validator;
import com.seltatro.util.XmlHelper;

import java.util.List;

public class PsqlProcBldr {
    private PsqlProcArgumentMgr argMgr;
    /**
     * Looked up once per builder and used only to decide whether the qualified name needs double
     * quoting.
     */
    private Dbms dbms = Dbms.getDbms("PostgreSql");

    private final String srcCode;

    private String schNm;

    private String procNm;

    private boolean useSchNm;

    private String retSetAbbr;

    private String resultTypeRaw;

    private String cmm;

    private String language;

    private String volatileAbbr;

    private String strictFlag;

    /**
     * Written verbatim before and after the body, e.g. $BODY$.
     */
    private String delimit;

    /**
     * Both stay null unless their setters are called, and null suppresses the COST or ROWS line
     * entirely.
     */
    private String cost = null;
    private String rows = null;

    private String binInvoke;

    public static final String IMMUTABLE_ABBR = "i";
    public static final String IMMUTABLE_STR = "IMMUTABLE";
    public static final String STABLE_ABBR = "s";
    public static final String VOLATILE_ABBR = "v";
    public static final String STABLE_STR = "STABLE";
    public static final String STRICT_STR = "STRICT";
    public static final String VOLATILE_STR = "VOLATILE";
    public static final String RETURNS_STR = "RETURNS";

    /**
     * Builder for Proc - exports Proc object from String arguments
     */
    public PsqlProcBldr(String srcCode, String nmsStr, String typesStr, String modesStr, String argTypesStr) {
        argMgr = new PsqlProcArgumentMgr(nmsStr, typesStr, modesStr, argTypesStr);

        this.srcCode = srcCode;
    }

    /**
     * The qualified name is computed here as well as inside buildProcText so that the XML filter
     * receives it. Both calls read the same fields and give the same result. The Proc gets the
     * comment set through setComment and a fixed name string.
     */
    public Proc buildProc() {
        String fullNm = getFullNm();

        String textA = buildProcText();

        String textB = postProcessText(textA, fullNm);

        Proc proc = new Proc(textB, this.cmm, "defaultPsqlProcBldrName");

        return proc;
    }

    /**
     * Example: name public.fn_a, one argument formatted as x integer, no table-mode args,
     * retSetAbbr t, resultTypeRaw bigint, language plpgsql, volatileAbbr s, strictFlag f and cost
     * 100.0 give a header with (x integer), then RETURNS SETOF bigint AS, the delimited body,
     * LANGUAGE plpgsql STABLE, and COST 100 on its own line.
     */
    private String buildProcText() {
        String fullNm =  getFullNm();

        // args that would go inside parentheses
        String constructArgStr = getArgStr(argMgr.getConstructorArgs());

        String volatileStr = getVolatileStr();

        String strictStr = getStrictStr();

        String costStr =  getCostStr();

        String rowsStr =  getRowsStr();

        //create proc text
        //
        //  CREATE OR REPLACE FUNCTION fnTestProcedure()
        //  RETURNS SETOF character varying AS
        //	$BODY$
        //	BEGIN
        //		RETURN QUERY (
        //        	SELECT fn_test_procedure() );
        //	END;
        //	$BODY$
        //    LANGUAGE plpgsql VOLATILE
        //  COST 100
        //  ROWS 1000;

        String procText = "CREATE OR REPLACE FUNCTION " + fullNm + "(" + constructArgStr + ") \n"
                + getReturnsPhrase() + " AS \n"
                + delimit + getFullSrc() + delimit + "\n  "
                + "LANGUAGE "+ this.language + " "
                + volatileStr + " " + strictStr + costStr + rowsStr + ";";

        return procText;
    }

    /**
     * Get fully qualified proc name
     */
    private String getFullNm() {
        // With useSchNm false the schema is dropped. With it true, schema sch and name fn_proc
        // give sch.fn_proc, and quoting is then decided on that joined string.
        String usableSchNm = this.useSchNm ? this.schNm + "." : "";
        String fullNm = usableSchNm + this.procNm;

        // create double quoted name, where containing non-standard character(s)
        if (this.dbms.checkDblQuotePsqlNm(fullNm)) {
            fullNm = StrHelper.encloseDblQuotesDotNote(fullNm);
        }
        return fullNm;
    }

    private String getFullSrc() {
        /*
         * Binary invocation, e.g.  AS 'MODULE_PATHNAME', 'c_functionname'
         */
        if (Validator.isStringValid(this.binInvoke)) {
            // Example: binInvoke MODULE_PATHNAME and srcCode c_fn give 'MODULE_PATHNAME', 'c_fn',
            // which the delimiter then wraps. Without a valid binInvoke, the source is returned
            // unquoted.
            return "\'" + this.binInvoke + "', \'" + this.srcCode + "\'";
        }

        return srcCode;
    }

    /**
     * Each argument's formatted text is followed by a comma and a space. trim drops the final
     * space, so the last comma is what removeTrailingChar receives. An empty list yields an empty
     * string.
     */
    private String getArgStr(List<PSqlProcArgument> args) {
        StringBuilder sb = new StringBuilder();

        for (PSqlProcArgument arg: args) {
            sb.append(arg.getFormattedText()).append(", ");
        }

        //remove trailing comma+space
        String trimmed = sb.toString().trim();
        return StrHelper.removeTrailingChar(trimmed, ",");
    }

    /**
     * Get returns phrase, as table form where table mode args exist
     */
    private String getReturnsPhrase() {
        // When table-mode arguments exist, retSetAbbr and resultTypeRaw are not consulted.
        if (this.argMgr.hasTableModeArgs()) {
            return getReturnsTablePhrase();
        } else {
            return getReturnsBasic();
        }
    }

    /**
     * e.g.  RETURNS SETOF bigint
     */
    private String getReturnsBasic() {
        String setOfStr = getSetOfStr();

        String resultType = getResultType();

        return "  "+ RETURNS_STR + " " + setOfStr + resultType;
    }

    /**
     * e.g.  RETURNS TABLE(id bigint, column2 varchar)
     */
    private String getReturnsTablePhrase() {

        String argsText = getArgStr(this.argMgr.getTableArgs());

        return "  "+RETURNS_STR + " TABLE(" + argsText + ")";
    }

    private String getSetOfStr() {
        // Only t, in either case, adds SETOF; the prefix carries its own trailing space.
        return this.retSetAbbr.equalsIgnoreCase("t") ? "SETOF " : "";
    }

    private String getResultType() {
        return this.resultTypeRaw;
    }

    private String getVolatileStr() {
        // Any abbreviation other than i or s, compared case-insensitively, falls back to VOLATILE,
        // including v and unrecognised letters.
        String str = VOLATILE_STR;
        if (this.volatileAbbr.equalsIgnoreCase(IMMUTABLE_ABBR)) {
            str = IMMUTABLE_STR;

        } else if (this.volatileAbbr.equalsIgnoreCase(STABLE_ABBR)) {
            str = STABLE_STR;
        }

        return str;
    }

    private String getStrictStr() {
        return this.strictFlag.equalsIgnoreCase("t") ? STRICT_STR : "";
    }

    private String getRowsStr() {
        if (this.rows != null) {
            // ROWS is written only for a positive numeric value: 1000.0 gives ROWS 1000, while 0
            // or a non-number gives no line.
            if (isRowsGreaterThanZero()) {
                return "\n  ROWS " + trimDecimalZero(this.rows);
            }
        }
        return "";
    }

    private boolean isRowsGreaterThanZero () {
        boolean isValid = false;
        try {
            double dbl = Double.parseDouble(this.rows);

            if (dbl > 0.0) {
                isValid = true;
            }
        } catch (NumberFormatException ex) {
            LogUtil.logErr("PsqlProcBldr could not parse rows: " + this.rows);
        }
        return isValid;
    }

    private String getCostStr() {
        // Unlike rows, cost is neither parsed nor range-checked, so any non-null value is written.
        if (this.cost != null) {
            return "\n  COST " + trimDecimalZero(this.cost);
        }
        return "";
    }

    private String trimDecimalZero(String str) {
        // Only a trailing .0 is removed. 100.0 becomes 100, while 1.05 contains .0 but keeps its
        // text because the anchored pattern does not match.
        if (str.indexOf(".0") > 0) {
            return str.replaceFirst("\\.0$","");
        }
        return str;
    }

    /**
     * Strip characters that are not valid in XML from the proc text
     */
    private String postProcessText(String str, String fullNm) {
        return XmlHelper.stripNonValidXMLCharacters(str, "Procedure", fullNm);
    }

    public void setComment(String cmm) {
        this.cmm = cmm;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     *
     * @param procNm e.g. "fn_proc_nm" (not fully qualified with schema)
     */
    public void setProcNm(String procNm) {
        this.procNm = procNm;
    }

    public void setResultTypeRaw(String resultTypeRaw) {
        this.resultTypeRaw = resultTypeRaw;
    }

    public void setRetSetAbbr(String retSetAbbr) {
        this.retSetAbbr = retSetAbbr;
    }

    public void setSchNm(String schNm) {
        this.schNm = schNm;
    }

    public void setUseSchNm(boolean useSchNm) {
        this.useSchNm = useSchNm;
    }

    public void setStrictFlag(String strictFlag) {
        this.strictFlag = strictFlag;
    }

    public void setVolatileAbbr(String volatileAbbr) {
        this.volatileAbbr = volatileAbbr;
    }

    public void setDelimit(String dedim) {
        this.delimit = dedim;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public void setBinInvoke(String binInvoke) {
        this.binInvoke = binInvoke;
    }

}
