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

public final class Proc implements Identifiable, ICommentReadable, ISchemaObj, 
IDotNotable, IUniqueNm, IConfirmRemove {

	/** The name of the procedure. */
	private String name_;

	private String src_;

	/** A comment associated with the procedure. */
	private String comment_;

	/** Holds the schemaObj functionality. */
	private BaseSchemaObj baseSchemeObj_ = new BaseSchemaObj();
	
	public static final String HD_NAME = "Name";
	public static final String HD_SRC = "Src";
	
	/**
	 * Creates a new procedure object. 
	 * @param src The complete text source code required to generate an exact copy of the procedure.
	 */
	public Proc(String src, String comment, String defaultName) { 		
		// Source, name and comment must all be set before parseName and parseMySqlCmm run, because
		// both read them.
		src_ = src;
		name_ = defaultName;
		
		if (comment != null) {
			comment_ = comment;
		} else {
			comment_ = "";			
		}
		
		// The following must be after the source, name and comment are set.
		parseName();
		
		// A non-empty "comment '...'" clause in the source replaces the comment that was passed
		// in.
		String parsedCmm = parseMySqlCmm(); // A comment can be specified in source, and we want to overwrite default
		if (Validator.isStringValid(parsedCmm)) {
			comment_ = parsedCmm;
		}
	}		
	
	/** Gets the the text source code required to generate an exact copy of the procedure. */
	public String getSrc() {
		return src_;
	}

	/**
	 * Compares this object to another to check for equivalency.
	 * @param o The other object.
	 * @return True if the two objects are equal. False otherwise.
	 */
	public boolean equals(Object o) {
		if (o == null) { return false; }
		if (o == this) { return true; }
		if (!(o instanceof Proc)) { return false; }
		Proc other = (Proc)o;
		
		if (!( other.getName().equals(getName()))) { return false; }
		if (!( other.getComment().equals(getComment()))) { return false; }
		if (!( other.getSrc().equals(getSrc()))) { return false; }		
		
		return true;
	}	
	
	private void checkSchemaMatches() {
		String extractedSchNm = extractSchemaNm();
		
		// If getSchema() returns null here, getName() on it would throw, so setSchema should not
		// be given null when the name has a schema prefix.
		if (extractedSchNm != null) {
			String schNm = getSchema().getName();
			
			if (!extractedSchNm.equalsIgnoreCase(schNm)) {				
				String errProcNm = "(" + schNm + ") '" + getName() + "'";
				
				LogUtil.logErr( "Warning: The schema specified in the procedure source does \n" +
					"\tnot match the schema to which the procedure was added.\n" +
					"\t" + errProcNm);
			}
		}
	}
	
	private String extractSchemaNm() {
		String schNm = null;
		// A name with no dot yields null, which means there is no schema to check.
		String[] strs = name_.split("\\.");
		if (strs.length > 1) {
			String schNmRaw = strs[ 0 ];
			
			schNm = schNmRaw.replaceAll("\"", ""); // psql
			schNm = schNm.replaceAll("\\[", ""); // sql svr has []
			schNm = schNm.replaceAll("\\]", "");
		}
		
		return schNm;
	}
	
	private void parseName() {
		// The first parser that returns non-null wins, and this order decides which dialect
		// pattern is tried. If none match, defaultName is kept.
		String parsedName = parseForPsql();
		
		if (parsedName == null) {
			parsedName = parseForSqlSvrMySql();
		}
		if (parsedName == null) {
			parsedName = parseForOracle();
		}
		if (parsedName == null) {
			parsedName = parseForMySql();
		}
		
		if (parsedName != null) {
			name_ = parsedName;
		}
	}
	
	private String parseByItemNm(String itemNm) {
		String parsedName = null;
		
		String noCmmSrc = StrHelper.removeComments(getSrc());
		String lcText = noCmmSrc.toLowerCase();
		String createText = itemNm;
		
		// The bare keyword is tried first, then "create" plus the keyword, then "replace" plus the
		// keyword. Each must be followed by a space or a newline.
		int createStart = getIndexOf(lcText, createText); 
		
		if (createStart < 0) {
			createText = "create " + itemNm;
			createStart = getIndexOf(lcText, createText);
		}
		
		if (createStart < 0) {
			createText = "replace " + itemNm;
			createStart = getIndexOf(lcText, createText);
		}
		
		// With no match, start is -1, and the start > 0 test below rejects it. A match at position
		// 0 is also rejected.
		int start = (createStart >= 0 ? createStart + createText.length() : -1);
		int end = StrHelper.getClosingBracketPos(lcText, start);
		
		if ((start > 0) && (end > start)) {
			// The name taken runs from one character past the keyword through the position
			// returned by getClosingBracketPos, and is then trimmed and stripped of quotes.
			parsedName = noCmmSrc.substring((start + 1), (end + 1) );
			parsedName = parsedName.trim();
			parsedName = StrHelper.removeFormatting(parsedName);
			parsedName = parsedName.replaceAll("\"", "");// psql can use ""		
		}		
		
		return parsedName;
	}
	
	private String parseForPsql() {
		String fullName = parseByItemNm("Function".toLowerCase());
		if (fullName != null) {
			String[] parts = fullName.split("\\.");
			// Only the last dotted part is kept, so "public.fn" gives "fn".
			String nameOnly = parts[ parts.length - 1 ];

			return nameOnly;
		} else {
			return null;
		}
	}
	
	private String parseForMySql() {
		String parsedNm = null;
		
		parsedNm = parseByItemNm("Procedure".toLowerCase());
		
		if (parsedNm == null) {
			// The function result is discarded, so this method returns only the procedure match or
			// null.
			parseByItemNm("Function".toLowerCase());
		}
		
		return parsedNm;
	}

	private String parseForSqlSvrMySql() {
		String parsedName = null;
		
		String noCmmSrc = StrHelper.removeComments(getSrc());
		// Turning '(' into a space makes "create procedure p(x int)" end the name at "p".
		noCmmSrc = noCmmSrc.replaceAll( "\\(", " " );
		
		String lcText = noCmmSrc.toLowerCase();
		String createText = "create procedure";
		
		int createStart = getIndexOf(lcText, createText);
		
		if (createStart < 0) {
			// "create proc" is tried only after "create procedure" fails.
			createText = "create proc";
			createStart = getIndexOf(lcText, createText);
		}		
		
		int start = (createStart >= 0 ? createStart + createText.length() : -1);
		
		// The name ends at the first space or newline after start+1. For example, "create proc  p"
		// would give an empty name.
		int spaceIdx = lcText.indexOf(" ", (start+1) );
		if (spaceIdx < 0) {
			spaceIdx = lcText.length();
		}
		
		int returnIdx = lcText.indexOf("\n", (start+1) );
		if (returnIdx < 0) {
			returnIdx = lcText.length();
		}
		
		int end = Math.min(spaceIdx, returnIdx);
		if ((start > 0) && (end > start)) {
			parsedName = noCmmSrc.substring( (start + 1), end );
		}
		
		return parsedName;		
	}
	
	private String parseForOracle() {
		String nm = parseByItemNm("Procedure".toLowerCase());
		if (nm != null) {
			nm = removeArgs(nm);
			nm = removeSchemaNm(nm);
		}
		return nm;
	}
	
	public String parseMySqlCmm() {
		String demarc = "comment '";
		String cmm = "";
		
		String srcLC = getSrc().toLowerCase();
		int demarcIdx = srcLC.indexOf(demarc);
 		
		// A match at index 0 is ignored. The text ends at the next single quote, so an escaped
		// quote inside the comment cuts it short.
		if (demarcIdx > 0) {
			int demarcLn = demarc.length();
			int cmmStart = demarcIdx + demarcLn;
			// Positions found in the lower-cased copy are used on the original source, which is
			// valid because lower-casing here keeps string length.
			int cmmEnd = srcLC.indexOf("'", cmmStart);
			
			if (cmmEnd > cmmStart) {
				cmm = getSrc().substring(cmmStart, cmmEnd);		
			}
		}

		return cmm;
	}
	
	/**
	 * Allows an index to be found in a string by both " " and "\n" for end patterns
	 */
	private int getIndexOf(String srcStr, String findStr) {
		// Requiring a trailing space or newline stops "proc" from matching inside "procedure" when
		// followed by other text.
		int startIdx = srcStr.indexOf(findStr + " ");
		if (startIdx == -1) {
			startIdx = srcStr.indexOf(findStr + "\n");
		}		
		
		return startIdx;
	}

	public boolean getConfirmRemove() {
		return false;
	}
	
	/**
	 * This name may also be used to uniquely identify the
	 * class within a iterative structure, whether this structure
	 * is a hashtable or otherwise. 
	 */
  	public String getMapName() {
    		return getClassName();
  	}		
	
  	/**
	 * Gets the unqualified name of the procedure.
         * Note: this should not be the fully qualified name, because 
         * there is another method for getting the full 'dot notation' name.
  	 */
  	public String getName() {
    		return name_;
  	}

  	public void setName(String newName) {
    	}
	
 	/**
   	 * This returns a name like "Proc". It does not contain spaces so
   	 * it is usable for things like hash keys.
   	 */
  	static public String getClassName() {
    		return "Proc";
  	}  	
  	
  	/**
  	 * Gets the name of the class to use in a GUI display. 
  	 */
  	public String getDisplayClzNm() {
  		return getMapName();	
  	}

  	/**
  	 * Gets the name of the class plural to use in a GUI display. 
  	 */
	public String getDisplayClzPlural() {
		return getDisplayClzNm() + "s"; 
	}	

	/**
	 * Gets the fully qualified name of the procedure.
	 * @see getName() for the non-qualified name. 
	 */
	public String getDotNote() {
		// A name containing a '.' is taken as already fully qualified
		return (getName().indexOf(".") >= 0 ? getName() : baseSchemeObj_.getDotNote(this) ); 
	}	
	
	/** Gets a string representation of this procedure. The returned string will contain
	 * the code required to regenerate the procedure. */
	public String toString() {
		return getClassName() + ": " + getName() + "\n" +
			"Cmm: " + getComment() + "\n" +
			"Src:\n" + getSrc();
	}	
	
	public String getComment() {
		return comment_;
	}	
	
	public Schema getSchema() {		
		return baseSchemeObj_.getSchema();
	}

	public void setSchema(Schema schema) {
 		baseSchemeObj_.setSchema(schema);
 		
 		// The schema must be set before this check, because the check compares against it. A
 		// mismatch is only logged.
 		checkSchemaMatches();
 	}	 	
 	
 	public String getForEngNm(
 		String itemNm, 
 		boolean dbmsSupportsSchemas, 
 		boolean dblEnquoteOn, 
 		IStrEscapeCtrl strEscapeCtrl) {
 		
 		return baseSchemeObj_.getForEngNm(itemNm, dbmsSupportsSchemas, dblEnquoteOn, strEscapeCtrl);
 	}
 	
	public ISchemaObj getDupSchemaNull() {
		// An empty default name means the duplicate's name comes only from parsing the source.
		return new Proc(getSrc(), getComment(), "");
	}
	
	/**
	 * Combines the class name with the fully qualified name so that
	 * checks for uniqueness cover the schema and object name portion. 
	 */
	public String getUniqueNm() {
		// For example, schema "s" and name "p" give "Proc.s.p", assuming the base object joins
		// them with a dot.
		return getClassName() + "." + getDotNote();
	}
	
	private String removeArgs(String nm) {
		String argLess = nm;
		
		int start = nm.indexOf("(");
		// A '(' at position 0 is left as is.
		if (start > 0) {
			nm.length();
			
			argLess = nm.substring(0, start).trim();
		}
		
		return argLess;
	}
	
	private String removeSchemaNm(String fullNm) {
		String schLess = fullNm;
		
		int start = fullNm.indexOf(".");
		// Only the text before the first dot is removed, so "a.b.c" gives "b.c".
		if (start > 0) {
			schLess = fullNm.substring((start + 1)).trim();
		}
		
		return schLess;
	}	
	
}
