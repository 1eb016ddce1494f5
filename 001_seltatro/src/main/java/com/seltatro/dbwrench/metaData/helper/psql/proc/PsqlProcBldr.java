/*
 * Assembles a PostgreSQL CREATE OR REPLACE FUNCTION statement and wraps it in a Proc. The
 * constructor hands the argument strings to a PsqlProcArgumentMgr, and the setters supply
 * everything else. buildProcText reads the setters' fields directly, so volatileAbbr and
 * strictFlag must be set before buildProc. retSetAbbr must also be set when there are no
 * table-mode arguments. buildProc builds the text, runs it through XmlHelper with the full name,
 * and returns a Proc holding the result and the comment.
 */
package com.seltatro.dbwrench.metaData.helper.psql.proc;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.dbwrench.jdbc.Dbms;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.util.LogUtil;
import com.seltatro.util.Validator;
import com.seltatro.util.XmlHelper;

import java.util.List;

/*
 * Factory to build procedures for PostgreSql
 *
 */
public class PsqlProcBldr {
    private PsqlProcArgumentMgr argMgr;
    /**
     * Used only to ask whether the schema-qualified name needs double quotes.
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
    private String delimit;
    /**
     * Null cost or rows leaves the matching COST or ROWS clause out.
     */
    private String cost = null;
    private String rows = null;
    /**
     * When valid, the body is written as two quoted strings rather than raw source.
     */
    private String binInvoke;


    public final static String IMMUTABLE_ABBR = "i";
    public final static String IMMUTABLE_STR = "IMMUTABLE";
    public final static String STABLE_ABBR = "s";
    public final static String VOLATILE_ABBR = "v";
    public final static String STABLE_STR = "STABLE";
    public final static String STRICT_STR = "STRICT";
    public final static String VOLATILE_STR = "VOLATILE";
    public final static String RETURNS_STR = "RETURNS";


    public PsqlProcBldr(String srcCode, 
                        String nmsStr, 
                        String typesStr, 
                        String modesStr, 
                        String argTypesStr) {
        argMgr = new PsqlProcArgumentMgr(nmsStr, typesStr, modesStr, argTypesStr);
        this.srcCode = srcCode;
    }

    /**
     * The Proc gets the fixed name "defaultPsqlProcBldrName" rather than procNm.
     */
    public Proc buildProc() {
        String fullNm = getFullNm();
        String textA = buildProcText();
        String textB = postProcessText(textA, fullNm);
        return new Proc(textB, cmm, "defaultPsqlProcBldrName");
    }

    private String buildProcText() {
    	String fullNm = getFullNm();
        String constructArgStr = getArgStr(argMgr.getConstructorArgs());
        String volatileStr = getVolatileStr();
        String strictStr = getStrictStr();
        String costStr = getCostStr();
        String rowsStr = getRowsStr();

        // Take schema "s", function "f", result type "int4", delimiter "$$", language "sql",
        // volatileAbbr "v", strictFlag "f", and no cost or rows. Assuming no quoting is needed,
        // this yields "CREATE OR REPLACE FUNCTION s.f(...) \n  RETURNS int4 AS \n$$body$$\n
        // LANGUAGE sql VOLATILE ;".
        return "CREATE OR REPLACE FUNCTION "
                            + fullNm
                            + "(" + constructArgStr + ") \n"
                            + getReturnsPhrase()
                            + " AS \n"
                            + delimit 
                            + getFullSrc() 
                            + delimit + "\n" 
                            + "  LANGUAGE " + language + " " 
                            + volatileStr + " " 
                            + strictStr
                            + costStr 
                            + rowsStr
                            + ';';
    }

    private String getFullNm() {
        // The schema prefix is added only when useSchNm is set, which defaults to false.
        String usableSchNm = useSchNm ? schNm + "." : "";
    	String fullNm = usableSchNm + procNm;
        // The quoting check runs on the whole schema-qualified name, not on procNm alone.
        if (dbms.checkDblQuotePsqlNm(fullNm)) {
            fullNm = StrHelper.encloseDblQuotesDotNote(fullNm);
        }
        
        return fullNm;
    }

    private String getFullSrc() {
        // With binInvoke "lib" and source "fn", this returns 'lib', 'fn'. Otherwise the source
        // goes between the delimiters unchanged.
        if (Validator.isStringValid(binInvoke)) {
            return "'" + binInvoke + "'" + ", '" + srcCode + "'";
        }
        return srcCode;
    }

    private String getArgStr(List<PSqlProcArgument> args) {
		StringBuilder sb = new StringBuilder();
        for (PSqlProcArgument arg : args) {
            // Every argument is followed by ", ". The trim removes the final space and
            // removeTrailingChar removes the final comma, so texts X and Y give "X, Y". An empty
            // list gives "".
            sb.append(arg.getFormattedText()).append(", ");
        }
        String trimmed = sb.toString().trim();
        return StrHelper.removeTrailingChar(trimmed, ",");
	}

	private String getReturnsPhrase() {
		// Any table-mode argument switches to RETURNS TABLE(...), and then retSetAbbr and
		// resultTypeRaw are not read.
		if (argMgr.hasTableModeArgs()) {
            return getReturnsTablePhrase();
        }
        return getReturnsBasic();
	}

	private String getReturnsBasic() {
		String setOfStr = getSetOfStr();
        String resultType = getResultType();
        return "  " + RETURNS_STR + " " + setOfStr + resultType;
	}

    private String getReturnsTablePhrase() {
        String argsText = getArgStr(argMgr.getTableArgs());
        return "  " + RETURNS_STR + " " + "TABLE(" + argsText + ")";
    }

	private String getSetOfStr() {
        // Only "t", in either case, adds SETOF, giving "  RETURNS SETOF " followed by the type.
        return retSetAbbr.equalsIgnoreCase("t") ? "SETOF " : "";
    }

    private String getResultType() {
        return resultTypeRaw;
    }



    private String getVolatileStr() {
        String str = VOLATILE_STR;
        // Any value other than "i" or "s", compared case-insensitively, keeps VOLATILE.
        if (volatileAbbr.equalsIgnoreCase(IMMUTABLE_ABBR)) {
            str = IMMUTABLE_STR;
        }
        else if (volatileAbbr.equalsIgnoreCase(STABLE_ABBR)){
            str = STABLE_STR;
        }
        return str;
    }

    private String getStrictStr() {
        return strictFlag.equalsIgnoreCase("t") ? STRICT_STR : "";
    }

    private String getRowsStr() {
    	// ROWS is written only when the value parses to a number above zero, so "1000.0" gives "\n
    	// ROWS 1000". A value of "0" is left out, and an unparsable value is left out and logged.
    	if (rows != null && isRowsGreaterThanZero()) {
            return "\n  ROWS " + trimDecimalZero(rows);
        }
        return "";
    }

    private boolean isRowsGreaterThanZero() {
    	boolean isValid = false;
    	try {
    		double dbl = Double.parseDouble(rows);
    		if (dbl > 0.0) {
    			isValid = true;
    		}
    	}
    	catch (NumberFormatException ex) {
    		LogUtil.logErr("PsqlProcBldr could not parse rows: " + rows);
    	}

    	return isValid;
    }

    private String getCostStr() {
        // Unlike rows, cost gets no numeric check, so any non-null value is written.
        if (this.cost != null) {
            return "\n  COST " + trimDecimalZero(cost);
        }
        return "";
    }

    // Drops a trailing ".0" so whole numbers print without a fraction
    private String trimDecimalZero(String str) {
        // The length test leaves ".0" itself unchanged. "100.0" becomes "100", while "0.5" stays
        // as it is.
        if (str.endsWith(".0") && str.length() > 2) {
            return str.substring(0, str.length() - 2);
        }
        return str;
    }

    private String postProcessText(String str, String fullNm) {
    	return XmlHelper.stripNonValidXMLCharacters(str, "Procedure", fullNm);
	}


    public void setComment(String cmm) {
        this.cmm = cmm;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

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

    public void setDelimit(String delimit) {
        this.delimit = delimit;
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
