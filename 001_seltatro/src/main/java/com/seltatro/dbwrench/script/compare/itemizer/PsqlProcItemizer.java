/*
 * Splits a PostgreSQL function's name and source into fields for comparison: a comparable
 * signature, the body, the body without backslashes, the language and the return type. The
 * constructor runs each parse step once, and parseRemoveEscapes must follow parseBody because it
 * reads body_. The source parsers lower-case the source, swap a keyword for a delimiter marker and
 * take the text between the markers. When a marker is missing, they fall back to the lower-cased
 * source or to "unknown".
 */
package com.seltatro.dbwrench.script.compare.itemizer;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.dbwrench.metaData.dbmsTypeSvr.PsqlTypeSvr;
import com.seltatro.dbwrench.object.Proc;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PsqlProcItemizer {
	
	private Proc proc_;
	private String comparableNm_;
	private String body_;
	private String bodyRemoveEscapes_;
	private String language_;
	private String returnType_;
	/**
	 * The markers are upper-case and are searched only in lower-cased text, so the source text
	 * itself cannot supply them.
	 */
	private static final String START_DELIM = "_S_";
	private static final String END_DELIM = "_E_";
	
	public PsqlProcItemizer(Proc proc) {
		proc_ = proc;
		itemize();
	}
	
	public String getComparableNm() { return comparableNm_; }
	public String getBody() { return body_; }
	public String getLanguage() { return language_; }
	public String getReturnType() { return returnType_; }
	public String getBodyRemoveEscapes() { return bodyRemoveEscapes_; }
	
	private void itemize() {
		parseComparableNm();
		parseBody();
		parseRemoveEscapes();
		parseLanguage();
		parseReturnType();
	}
	
	private void parseComparableNm() {
		String fullNm = proc_.getName().toLowerCase();
		int argStart = fullNm.indexOf("(");
		int argEnd = StrHelper.getClosingBracketPos(fullNm, 0);
		if((argStart < 0) || (argEnd < 0)) {
			comparableNm_ = fullNm;
		}
		else {
			String simpleNm = fullNm.substring(0, argStart).trim();
			String argStr = fullNm.substring(argStart+1, argEnd);
			argStr = argStr.replaceAll("\\("," ");
			argStr = argStr.replaceAll("\\)"," ");
			PsqlTypeSvr typesSvr = new PsqlTypeSvr();
			List typeNms = typesSvr.getTypeNms();
			List aliasesList = typesSvr.getAliasesList();
			Map aliasesMap = typesSvr.getAliasesMap();
			StringBuffer sbNewArgs = new StringBuffer();
			String[] argPhrases = argStr.split(",");
			// Each argument is reduced to its type. The first entry of typeNms found as a
			// space-bounded word wins, then the first matching alias mapped to its type name;
			// otherwise the trimmed phrase is kept. If integer is in the list, 'in p_id integer'
			// yields 'integer'.
			for(int i=0; i<argPhrases.length; i++) {
				String argPhraseRaw = argPhrases[i].trim();
				String argPhrase = " " + argPhraseRaw + " ";
				argPhrase = StrHelper.removeFormatting(argPhrase);
				boolean matched = false;
				Iterator itTypes = typeNms.iterator();
				while(itTypes.hasNext() && !matched) {
					String typeNm = (String) itTypes.next();
					String typeNmPadded = " " + typeNm + " ";
					if(argPhrase.indexOf(typeNmPadded) >= 0) {
						matched = true;
						if(sbNewArgs.length() > 0) {
							sbNewArgs.append(", ");
						}
						sbNewArgs.append(typeNm);
					}
				}
				Iterator itAliases = aliasesList.iterator();
				while(itAliases.hasNext() && !matched) {
					String aliasNm = (String)itAliases.next();
					String aliasNmPadded = " " + aliasNm + " ";
					if(argPhrase.indexOf(aliasNmPadded) >= 0) {
						matched = true;
						if(sbNewArgs.length() > 0) {
							sbNewArgs.append(", ");
						}
						String typeNm = (String)aliasesMap.get(aliasNm);
						sbNewArgs.append(typeNm);
					}					
				}
				if(!matched) {
					if(sbNewArgs.length() > 0) {
						sbNewArgs.append(", ");
					}
					sbNewArgs.append(argPhraseRaw);
				}
			}
			// An empty list such as 'f()' gives one empty phrase with no match, so the result
			// stays 'f()'.
			comparableNm_ = simpleNm + "(" + sbNewArgs.toString() + ")";
		}
	}
	
	private void parseBody() {
		String srcLc = proc_.getSrc().toLowerCase();
		String srcLcB = srcLc.replaceFirst("\\sas\\s", START_DELIM);
		String srcLcC = srcLcB.replaceFirst("\\slanguage\\s", END_DELIM);
		int startDelimPos = srcLcC.indexOf(START_DELIM);
		int start = (startDelimPos < 0) ? -1 : startDelimPos + START_DELIM.length();
		int end = srcLcC.indexOf(END_DELIM);
		if((start < 0) || (end < 0)) {
			body_ = srcLc;
		}
		else {
			// Replacing ' as ' (four characters) with the three-character marker shifts later
			// positions left by one. For 'f() returns int as $$x$$ language sql', start lands on
			// the space after as in the original text and end+1 on the space before language,
			// which gives ' $$x$$' before trimming.
			body_ = proc_.getSrc().substring(start, end+1);
			body_ = body_.trim();
			// Each delimiter is stripped only when the body is long enough to hold it at both
			// ends.
			if((body_.length() >= 4) && body_.startsWith("$$")) {
				// Two characters are cut from each end, so '$$x$$' becomes 'x'.
				body_ = body_.substring(2, body_.length() - 2);
				body_ = body_.trim();
			}
			if((body_.length() >= 12) && body_.regionMatches(true, 0, "$BODY$", 0, 6)) {
				body_ = body_.substring(6, body_.length() - 6);
				body_ = body_.trim();
			}
			else if((body_.length() >= 2) && body_.startsWith("'")) {
				body_ = body_.substring(1, body_.length() - 1);
				body_ = body_.trim();
				// A quoted body writes each inner quote as '', so every '' is turned back into one
				// quote.
				body_ = body_.replaceAll("''", "'");
			}
			body_ = body_;
		}
	}
	
	private void parseRemoveEscapes() {
		bodyRemoveEscapes_ = body_.replaceAll("\\\\","");
	}
	
	private void parseLanguage() {
		String srcLc = proc_.getSrc().toLowerCase();
		srcLc = srcLc.replaceFirst("\\slanguage\\s", START_DELIM);
		srcLc = srcLc.replaceAll(";", END_DELIM);
		int startDelimPos = srcLc.indexOf(START_DELIM);
		int start = (startDelimPos < 0) ? -1 : startDelimPos + START_DELIM.length();
		// The language ends at the first semicolon after the keyword, and quotes are dropped, so
		// language 'plpgsql'; gives plpgsql.
		int end = srcLc.indexOf(END_DELIM, start);
		if((start < 0) || (end < 0)) {
			language_ = "unknown";
		}
		else {
			language_ = srcLc.substring(start, end);
			language_ = language_.replaceAll("'","");
			language_ = language_.trim();
		}
	}
	
	private void parseReturnType() {
		String srcLc = proc_.getSrc().toLowerCase();
		srcLc = srcLc.replaceFirst("\\sreturns\\s", START_DELIM);
		// Every ' as ' becomes an end marker, and the first one after returns ends the type, so
		// 'returns setof int as' gives 'setof int'.
		srcLc = srcLc.replaceAll("\\sas\\s", END_DELIM);
		int startDelimPos = srcLc.indexOf(START_DELIM);
		int start = (startDelimPos < 0) ? -1 : startDelimPos + START_DELIM.length();
		int end = srcLc.indexOf(END_DELIM, start);
		if((start < 0) || (end < 0)) {
			returnType_ = "unknown";
		}
		else {
			returnType_ = srcLc.substring(start, end);
			returnType_ = returnType_.trim();
		}
	}
}
