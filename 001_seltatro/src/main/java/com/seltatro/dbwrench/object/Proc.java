/*
 * Holds a stored routine's source text, name and comment, and works out the name and comment from
 * the source when it is built. The constructor starts from defaultName, then parseName tries
 * patterns in a fixed order: "function", "create proc(edure)", "procedure" with argument and
 * schema stripping, and then "procedure" or "function" once more. The first non-null result
 * replaces the name. A MySQL-style "comment '...'" clause in the source can replace the supplied
 * comment. Schema storage and dotted naming are handled by a BaseSchemaObj, and setSchema logs a
 * warning when the schema prefix in the name does not match.
 */
package com.seltatro.dbwrench.object;

import com.seltatro.coreclasses.element.IUniqueNm;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ICommentReadable;
import com.seltatro.coreclasses.interfaces.IConfirmRemove;
import com.seltatro.coreclasses.interfaces.IDotNotable;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.text.escape.IStrEscapeCtrl;
import com.seltatro.dbwrench.element.BaseSchemaObj;
import com.seltatro.dbwrench.element.ISchemaObj;
import com.seltatro.util.LogUtil;
import com.seltatro.util.Validator;

public final class Proc implements Identifiable, ICommentReadable,
        ISchemaObj, IDotNotable, IUniqueNm, IConfirmRemove {
    private String name_;
    private String src_;
    private String comment_;
    /**
     * This object keeps the schema and builds the schema-qualified names used by getDotNote and
     * getForEngNm.
     */
    private BaseSchemaObj baseSchemeObj_ = new BaseSchemaObj();
    public static final String HD_NAME = "Name";
    public static final String HD_SRC = "Src";
    public Proc(String src, String comment, String defaultName) {
        this.src_ = src;
        this.name_ = defaultName;
        // A null comment becomes "", so getComment and equals do not have to handle a null comment
        // from this constructor.
        if (comment != null) {
            this.comment_ = comment;
        }
        else {
            this.comment_ = "";
        }
        // Parsing must come after src_ is set, because both parse steps read getSrc().
        this.parseName();
        String parsedCmm = this.parseMySqlCmm();
        // The parsed comment replaces the supplied one only when Validator.isStringValid accepts
        // it.
        if (Validator.isStringValid(parsedCmm)) {
            this.comment_ = parsedCmm;
        }
    }
    public String getSrc() {
        return this.src_;
    }
    /**
     * The comparison covers name, comment and source text; the schema is not compared.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof Proc)) {
            return false;
        }
        Proc other = (Proc)o;
        if (!other.getName().equals(this.getName())) {
            return false;
        }
        if (!other.getComment().equals(this.getComment())) {
            return false;
        }
        if (!other.getSrc().equals(this.getSrc())) {
            return false;
        }
        return true;
    }
	/**
	 * A mismatch is only logged. The comparison ignores case, and it is reached from setSchema, so
	 * getSchema() returns the schema that was just set.
	 */
	private void checkSchemaMatches() {
        String extractedSchNm = this.extractSchemaNm();
        if (extractedSchNm != null) {
			String schNm = getSchema().getName();
            if (!extractedSchNm.equalsIgnoreCase(schNm)) {
                String errProcNm = "(" + schNm + ") '" + getName() + "'";
                String err = "Warning: The schema specified in the procedure source does \n"
                        + "\tnot match the schema to which the procedure was added.\n\t"
                        + errProcNm;
                LogUtil.logErr(err);
			}
		}
	}
    /**
     * Takes the part before the first dot and strips double quotes and square brackets.
     * "[dbo].[p]" gives "dbo", "\"sales\".\"p\"" gives "sales", and a name without a dot gives
     * null.
     */
    private String extractSchemaNm() {
        String schNm = null;
        String[] strs = name_.split("\\.");
        if (strs.length > 1) {
			String schNmRaw = strs[0];
			schNm = schNmRaw.replaceAll("\"", "");
			schNm = schNm.replaceAll("\\[", "");
			schNm = schNm.replaceAll("\\]", "");
		}
		return schNm;
	}
    /**
     * Order matters: the first parser that returns non-null wins, and if none matches the
     * defaultName from the constructor stays.
     */
    private void parseName() {
        String parsedName = null;
        parsedName = this.parseForPsql();
        if (parsedName == null) {
            parsedName = this.parseForSqlSvrMySql();
        }
        if (parsedName == null) {
            parsedName = this.parseForOracle();
        }
        if (parsedName == null) {
            parsedName = this.parseForMySql();
        }
        if (parsedName != null) {
            this.name_ = parsedName;
        }
    }
    /**
     * Matching uses a lowercased copy of the comment-free source, but the name is cut from the
     * comment-free source itself, so its case is kept.
     */
    private String parseByItemNm(String itemNm) {
        String parsedName = null;
        String noCmmSrc = StrHelper.removeComments(this.getSrc());
        String lcText = noCmmSrc.toLowerCase();
        String createText = itemNm;
        int createStart = this.getIndexOf(lcText, createText);
        if (createStart < 0) {
            createText = "create " + itemNm;
            createStart = this.getIndexOf(lcText, createText);
        }
        if (createStart < 0) {
            createText = "replace " + itemNm;
            createStart = this.getIndexOf(lcText, createText);
        }
        // start points at the space or newline that follows the matched keyword. It is -1 when
        // nothing matched, which the start > 0 test rejects.
        int start = (createStart >= 0) ? createStart + createText.length() : -1;
        
        int end = StrHelper.getClosingBracketPos(lcText, start);
        if ((start > 0) && (end > start)) {
        	// start + 1 skips that separator; the name then loses surrounding whitespace,
        	// formatting and double quotes.
        	parsedName = noCmmSrc.substring(start + 1, end + 1);
        	parsedName = parsedName.trim();
			parsedName = StrHelper.removeFormatting(parsedName);
            parsedName = parsedName.replaceAll("\"", "");
		}
        return parsedName;
    }
    private String parseForPsql() {
        return this.parseByItemNm("Function".toLowerCase());
    }
    private String parseForMySql() {
        String parsedNm = null;
        parsedNm = this.parseByItemNm("Procedure".toLowerCase());
        if (parsedNm == null) {
            parsedNm = this.parseByItemNm("Function".toLowerCase());
        }
        return parsedNm;
    }
    private String parseForSqlSvrMySql() {
        String parsedName = null;
        String noCmmSrc = StrHelper.removeComments(this.getSrc());
        // Turning "(" into a space lets a name end right before its argument list. For "create
        // procedure dbo.p(@a int)", start is 16, the next space is at 22, and the name is "dbo.p".
        noCmmSrc = noCmmSrc.replaceAll("\\(", " ");
        String lcText = noCmmSrc.toLowerCase();
        String createText = "create procedure";
        int createStart = this.getIndexOf(lcText, createText);
        // "create proc" is tried second; because getIndexOf requires a trailing space or newline,
        // "create proc" does not match text that reads "create procedure".
        if (createStart < 0) {
            createText = "create proc";
            createStart = this.getIndexOf(lcText, createText);
        }
        int start = (createStart >= 0) ? createStart + createText.length() : -1;
        // If no space or newline follows, the name runs to the end of the text.
        int spaceIdx = lcText.indexOf(" ", start + 1);
        if (spaceIdx < 0) {
            spaceIdx = lcText.length();
        }
        int returnIdx = lcText.indexOf("\n", start + 1);
        if (returnIdx < 0) {
            returnIdx = lcText.length();
        }
        int end = Math.min(spaceIdx, returnIdx);
        if ((start > 0) && (end > start)) {
            parsedName = noCmmSrc.substring(start + 1, end);
        }
        return parsedName;
    }
    private String parseForOracle() {
        String nm = null;
        nm = this.parseByItemNm("Procedure".toLowerCase());
        if (nm != null) {
            // For example, "hr.raise_sal(p_id number)" becomes "hr.raise_sal" and then
            // "raise_sal".
            nm = this.removeArgs(nm);
            nm = this.removeSchemaNm(nm);
        }
        return nm;
    }
    /**
     * The search for "comment '" ignores case, but the text up to the next single quote is cut
     * from the original source to keep its case. If no clause is found, an empty string is
     * returned.
     */
    public String parseMySqlCmm() {
        String demarc = "comment '";
        String cmm = "";
        String srcLC = this.getSrc().toLowerCase();
        int demarcIdx = srcLC.indexOf(demarc);
        if (demarcIdx > 0) {
            int demarcLn = demarc.length();
            int cmmStart = demarcIdx + demarcLn;
            int cmmEnd = srcLC.indexOf("'", cmmStart);
            if (cmmEnd > cmmStart) {
                cmm = this.getSrc().substring(cmmStart, cmmEnd);
            }
        }
        return cmm;
    }

    /**
     * The keyword must be followed by a space or a newline; a match followed by a space is
     * preferred even if a newline match occurs earlier.
     */
    private int getIndexOf(String srcStr, String findStr) {
        int startIdx = srcStr.indexOf(findStr + " ");
        if (startIdx == -1) {
            startIdx = srcStr.indexOf(findStr + "\n");
        }
        return startIdx;
    }
    public boolean getConfirmRemove() {
        return false;
    }
    public String getMapName() {
        return this.getClassName();
    }
    public String getName() {
        return this.name_;
    }
    /**
     * The body is empty, so the name worked out during construction stays.
     */
    public void setName(String newName) {
    }
    public static String getClassName() {
        return "Proc";
    }
    public String getDisplayClzNm() {
        return this.getMapName();
    }
	public String getDisplayClzPlural() {
		return this.getDisplayClzNm() + "s";
	}
	public String getDotNote() {
		String dotNote = null;
		// A name that already contains a dot is treated as qualified and used as is; otherwise
		// BaseSchemaObj builds the dotted form.
		if (this.getName().indexOf(".") >= 0) {
			dotNote = this.getName();
		}
		else {
			dotNote = this.baseSchemeObj_.getDotNote(this);
		}
		return dotNote;
	}	
    public String toString() {
        return this.getClassName() + ": " + this.getName()
                + "\nCmm: " + this.getComment()
                + "\nSrc:\n" + this.getSrc();
    }
	public String getComment() {
		return this.comment_;
	}
	public Schema getSchema() {
		return this.baseSchemeObj_.getSchema();
	}
	public void setSchema(Schema schema) {
		this.baseSchemeObj_.setSchema(schema);
		this.checkSchemaMatches();
	}
	public String getForEngNm(String itemNm, boolean dbmsSupportsSchemas, boolean dblEnquoteOn, IStrEscapeCtrl strEscapeCtrl) {
		return this.baseSchemeObj_.getForEngNm(itemNm, dbmsSupportsSchemas, dblEnquoteOn, strEscapeCtrl);
	}
	public ISchemaObj getDupSchemaNull() {
		// The copy has no schema and an empty default name, so its name comes only from parsing
		// the source again.
		return new Proc(this.getSrc(), this.getComment(), "");
	}
	/**
	 * For example, a proc whose dot note is "dbo.p" gets "Proc.dbo.p".
	 */
	public String getUniqueNm() {
		return this.getClassName() + "." + this.getDotNote();
	}
    private String removeArgs(String nm) {
        String argLess = nm;
        int start = nm.indexOf("(");
        // A "(" at position 0 is ignored, and only the text before the first "(" is kept.
        if (start > 0) {
            argLess = nm.substring(0, start).trim();
        }
        return argLess;
    }
    private String removeSchemaNm(String fullNm) {
        String schLess = fullNm;
        int start = fullNm.indexOf(".");
        // Only the part before the first dot is dropped, so "a.b.c" becomes "b.c".
        if (start > 0) {
            schLess = fullNm.substring(start + 1).trim();
        }
        return schLess;
    }
}
