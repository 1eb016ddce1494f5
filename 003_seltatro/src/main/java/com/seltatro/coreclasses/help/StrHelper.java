package com.seltatro.coreclasses.help;

import com.seltatro.coreclasses.element.Range;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.IDotNotable;
import com.seltatro.coreclasses.interfaces.INamed;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers shared by all parts: common status texts, CSV and dot-notation building, SQL text
 * cleaning, word and line scanning for the text editors, and the programming-error exception.
 */
public final class StrHelper
{
	// status and display texts
	public static final String NULL_STR = "null";
	public static final String NULL_STR_UC = "NULL";
	public static final String YES_STR = "Yes";
	public static final String NO_STR = "No";
	public static final String UNSPECIFIED_STR = "Unspecified";
	public static final String READY_STR = "Ready";
	public static final String PROCESSING_STR = "Processing...";
	public static final String SYNCING_STR = "Synchronizing...";
	public static final String REFRESHING_DATA_STR = "Refreshing data...";
	public static final String DELETING_DATA_STR = "Deleting data...";
	public static final String INSERTING_DATA_STR = "Inserting data...";
	public static final String UPDATING_DATA_STR = "Updating data...";
	public static final String INVALID_SEL_STR = "Invalid Selection";
	public static final String EXEC_STR = "EXEC";

	/** The token in resource texts that replaceWildCard fills in. */
	public static final String WILD_CARD = "*";

	/** Separator of the parts of a node path in the explorer tree. */
	public static final String NODE_PATH_SEP = "/";

	/**
	 * SimpleDateFormat is not thread safe; this shared instance must not be used by two threads at
	 * once.
	 */
	public static final SimpleDateFormat defaultDateTimeFormatter_ = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private static final String DATE_FORMAT = "yyyy-MM-dd";
	private static final String[] DATE_TIME_FORMATS = {"yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"};
	/**
	 * Accepts "5", "5.", ".5" and "-1.25e3"; rejects ".", "1,000" and hex.
	 */
	private static final Pattern NUMERIC_PATTERN = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");
	/**
	 * Hex needs the 0x or 0X prefix; "ff" alone does not match.
	 */
	private static final Pattern HEX_PATTERN = Pattern.compile("0[xX][0-9a-fA-F]+");
	/**
	 * Group 1 is the length and group 3 the scale: "numeric( 10 , 2 )" gives 10 and 2.
	 */
	private static final Pattern BRACKET_NUMS_PATTERN = Pattern.compile("\\(\\s*(\\d+)\\s*(,\\s*(\\d+)\\s*)?\\)");
	/**
	 * Section headers are padded with dashes to this many characters before the line break.
	 */
	private static final int SECTION_WIDTH = 60;

	private StrHelper()
	{
	}

	// ---- programming errors

	/**
	 * Reports a programming error: always throws, so the code after the call only runs in tests
	 * that catch it.
	 */
	public static void throwProgExcept(String msg)
	{
		// IllegalStateException is unchecked, so callers need no throws clause.
		throw new IllegalStateException("Programming error: " + msg);
	}

	public static void throwProgrammingException(String msg)
	{
		throwProgExcept(msg);
	}

	public static String getStackTraceAsStr(String title)
	{
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// The Throwable is only created and printed, never thrown, so the trace starts in this
		// method.
		new Throwable(title).printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	// ---- null safe texts

	public static String getNullSafeString(Object obj)
	{
		return obj != null ? obj.toString() : NULL_STR;
	}

	public static String getNullSafeName(INamed named)
	{
		return named != null ? getNullSafeString(named.getName()) : NULL_STR;
	}

	public static String getNullSafeDotNote(IDotNotable item)
	{
		return item != null ? getNullSafeString(item.getDotNote()) : NULL_STR;
	}

	/**
	 * Null parts become "null": {"sch", null} gives "sch.null". A null array throws.
	 */
	public static String getNullSafeDotNote(String[] parts)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.length; i++)
		{
			if (i > 0)
				sb.append(".");
			sb.append(getNullSafeString(parts[i]));
		}
		return sb.toString();
	}

	// ---- number tests

	public static boolean isInteger(String str)
	{
		if (str == null)
			return false;
		try
		{
			// Blanks around the number are allowed; values outside the int range give false.
			Integer.parseInt(str.trim());
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	/** True for plain decimal numbers such as "5", "-1.25" or "2e3"; never for "NaN" or "1d". */
	public static boolean isNumeric(String str)
	{
		// Hex and grouped numbers such as "1,000" are not numeric.
		return str != null && NUMERIC_PATTERN.matcher(str.trim()).matches();
	}

	/** True for a numeric zero ("0", "0.00") or a zero date such as "0000-00-00 00:00:00". */
	public static boolean isZeroValue(String str)
	{
		if (str == null)
			return false;
		// Enclosing single quotes are removed first, so "'0000-00-00'" counts as zero.
		String trimmed = removeEnclosingChars(str.trim(), "'", "'");
		// At least one '0' is needed, so "" and text of only separators are not zero.
		if (trimmed.indexOf('0') < 0)
			return false;
		for (int i = 0; i < trimmed.length(); i++)
		{
			// Only 0 and the separators . - : and space may appear: "0.01" is not zero, "-0" is.
			if ("0.-: ".indexOf(trimmed.charAt(i)) < 0)
				return false;
		}
		return true;
	}

	public static boolean isHexStr(String str)
	{
		return str != null && HEX_PATTERN.matcher(str.trim()).matches();
	}

	/** Reads PostgreSQL boolean texts: t, true, y, yes, on and 1 are true. */
	public static boolean getPsqlBoolean(String str)
	{
		if (str == null)
			return false;
		// Anything else, "f", "false" and "" included, gives false.
		String lc = str.trim().toLowerCase();
		return lc.equals("t") || lc.equals("true") || lc.equals("y") || lc.equals("yes") || lc.equals("on")
				|| lc.equals("1");
	}

	/** The length in a type text such as "character varying(50)" or "numeric(10,2)", else null. */
	public static Integer extractLength(String formatType)
	{
		// find takes the first bracket pair only; a type without brackets gives null.
		Matcher m = formatType != null ? BRACKET_NUMS_PATTERN.matcher(formatType) : null;
		return (m != null && m.find()) ? Integer.valueOf(m.group(1)) : null;
	}

	/** The scale in a type text such as "numeric(10,2)", else null. */
	public static Integer extractScale(String formatType)
	{
		Matcher m = formatType != null ? BRACKET_NUMS_PATTERN.matcher(formatType) : null;
		// "numeric(10)" has a length but no scale, so it gives null.
		return (m != null && m.find() && m.group(3) != null) ? Integer.valueOf(m.group(3)) : null;
	}

	public static String getMegaBytesFormatted(long bytes)
	{
		// 1048576 bytes gives "1.0"; grouping and decimal signs follow the default locale.
		return new DecimalFormat("#,##0.0").format(bytes / (1024.0 * 1024.0));
	}

	// ---- dates

	/** Parses "yyyy-MM-dd"; null when the text is not such a date. */
	public static Date parseDate(String str)
	{
		return parseStrict(str, DATE_FORMAT);
	}

	/** Parses "yyyy-MM-dd HH:mm[:ss[.SSS]]"; null when the text is not such a date-time. */
	public static Date parseDateTime(String str)
	{
		Date date = null;
		// The formats are tried in turn and the first that reads the whole text wins: "2009-03-05
		// 10:20" only matches the last.
		for (int i = 0; date == null && i < DATE_TIME_FORMATS.length; i++)
			date = parseStrict(str, DATE_TIME_FORMATS[i]);
		return date;
	}

	private static Date parseStrict(String str, String format)
	{
		if (str == null)
			return null;
		String trimmed = str.trim();
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// Strict mode rejects dates such as "2009-02-30"; the index check below rejects trailing
		// text such as "2009-03-05x".
		sdf.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		Date date = sdf.parse(trimmed, pos);
		// parse with a ParsePosition returns null on failure instead of throwing.
		return (date != null && pos.getIndex() == trimmed.length()) ? date : null;
	}

	/** Formats as "MMM dd yyyy", e.g. "Mar 05 2009"; NULL_STR for null. */
	public static String getCalendarAsMMMDDYYYY(Calendar cal)
	{
		if (cal == null)
			return NULL_STR;
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy");
		// Formatting in the calendar's own zone keeps the day the calendar holds.
		sdf.setTimeZone(cal.getTimeZone());
		return sdf.format(cal.getTime());
	}

	/** Elapsed milliseconds as "h:mm:ss.SSS"; a negative time (none yet) gives dashes. */
	public static String getElapseTimeText(long millis)
	{
		if (millis < 0)
			return "-:--:--.---";
		long secs = millis / 1000;
		// 3723004 ms gives "1:02:03.004"; hours do not wrap at 24.
		return String.format("%d:%02d:%02d.%03d", secs / 3600, (secs / 60) % 60, secs % 60, millis % 1000);
	}

	// ---- lists and CSV

	public static String getCsvList(Collection items)
	{
		StringBuilder sb = new StringBuilder();
		for (Iterator it = items.iterator(); it.hasNext();)
		{
			// The separator is ", ": [a, b] gives "a, b". A null collection throws.
			sb.append(checkComma(sb.toString())).append(it.next());
		}
		return sb.toString();
	}

	public static String getCsvSet(Set<String> items)
	{
		return getCsvList(items);
	}

	/** The names of INamed items joined as "a, b, c". */
	public static String getCsvNamed(List items)
	{
		return getCsvList(getNamedNms(items));
	}

	public static List<String> getNamedNms(List items)
	{
		List<String> names = new ArrayList<String>();
		for (Iterator it = items.iterator(); it.hasNext();)
		{
			// Every item must be INamed, or this throws ClassCastException.
			names.add(((INamed)it.next()).getName());
		}
		return names;
	}

	/** ", " when text is already there, else "". */
	public static String checkComma(String str)
	{
		return (str != null && str.length() > 0) ? ", " : "";
	}

	public static String getDisplayWithCount(String displayNm, List items)
	{
		return displayNm + " (" + items.size() + ")";
	}

	public static ArrayList cloneStringList(List strs)
	{
		// A shallow copy: the same strings in a new list.
		return new ArrayList(strs);
	}

	public static List getLowerCase(List strs)
	{
		List lcStrs = new ArrayList(strs.size());
		for (Iterator it = strs.iterator(); it.hasNext();)
		{
			lcStrs.add(((String)it.next()).toLowerCase());
		}
		return lcStrs;
	}

	/** A new list of the names, lower-cased unless the names are case sensitive. */
	public static List checkLowerCase(boolean caseSens, List strs)
	{
		// Both branches return a new list, so the caller may change it freely.
		return caseSens ? new ArrayList(strs) : getLowerCase(strs);
	}

	public static List checkLowerCaseSet(boolean caseSens, Set strs)
	{
		return checkLowerCase(caseSens, new ArrayList(strs));
	}

	public static boolean isSame(String strA, String strB, boolean caseSens)
	{
		// Null matches only null.
		if (strA == null || strB == null)
			return strA == strB;
		return caseSens ? strA.equals(strB) : strA.equalsIgnoreCase(strB);
	}

	/**
	 * True when both collectors hold the same names in the map, and each item equals the item of
	 * the same name on the other side.
	 */
	public static boolean identifiablesEqual(Collector collA, Collector collB, String mapName)
	{
		// Differing sizes end the check early, before any item is compared.
		if (collA.size(mapName) != collB.size(mapName))
			return false;
		for (Iterator it = collA.values(mapName).iterator(); it.hasNext();)
		{
			INamed itemA = (INamed)it.next();
			if (!collB.contains(mapName, itemA.getName()))
				return false;
			// The item's own equals decides, not just its name.
			if (!itemA.equals(collB.get(mapName, itemA.getName())))
				return false;
		}
		return true;
	}

	// ---- dot notation, quoting and names

	public static String getDotNote(String partA, String partB)
	{
		return partA + "." + partB;
	}

	/** Splits at the first dot: always two parts, the second "" when there is no dot. */
	public static String[] splitDotNote(String dotNote)
	{
		// Splits at the first dot only: "a.b.c" gives {"a", "b.c"}.
		int dot = dotNote.indexOf('.');
		if (dot < 0)
			return new String[] {dotNote, ""};
		return new String[] {dotNote.substring(0, dot), dotNote.substring(dot + 1)};
	}

	public static String getDotNoteAsUnderScore(String dotNote)
	{
		return dotNote.replace('.', '_');
	}

	/** Replaces the characters that file systems refuse in a name with underscores. */
	public static String getFileSafeStr(String str)
	{
		// "a/b:c" gives "a_b_c".
		return str.replaceAll("[\\\\/:*?\"<>|]", "_");
	}

	public static String encloseDblQuotes(String str)
	{
		return "\"" + str + "\"";
	}

	public static String encloseSingleQuotes(String str)
	{
		return "'" + str + "'";
	}

	/** "sch.tbl" becomes "\"sch\".\"tbl\"". */
	public static String encloseDblQuotesDotNote(String dotNote)
	{
		// Limit -1 keeps empty parts: "a." gives "\"a\".\"\"".
		String[] parts = dotNote.split("\\.", -1);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.length; i++)
		{
			if (i > 0)
				sb.append(".");
			sb.append(encloseDblQuotes(parts[i]));
		}
		return sb.toString();
	}

	/** Quotes the name before its argument brackets: "sch.fn(int)" becomes "\"sch\".\"fn\"(int)". */
	public static String getDblEnquotedBracketNm(String nm)
	{
		int bracket = nm.indexOf('(');
		if (bracket < 0)
			return encloseDblQuotesDotNote(nm);
		// Only the text before the first "(" is quoted; the brackets and dots inside them stay as
		// they are.
		return encloseDblQuotesDotNote(nm.substring(0, bracket)) + nm.substring(bracket);
	}

	public static String removeDblQuotes(String str)
	{
		return str != null ? str.replace("\"", "") : null;
	}

	public static String removeDblQuoteDup(String str)
	{
		return str != null ? str.replace("\"\"", "\"") : null;
	}

	public static String removeEnclosingChars(String str, String start, String end)
	{
		if (str == null)
			return null;
		String result = str;
		// Each end is removed on its own: "'abc" and "abc'" both give "abc", and "'" gives "".
		if (result.startsWith(start))
			result = result.substring(start.length());
		if (result.endsWith(end) && result.length() >= end.length())
			result = result.substring(0, result.length() - end.length());
		return result;
	}

	public static String removeTrailingChar(String str, String ch)
	{
		// Only one occurrence is removed: "a**" gives "a*".
		if (str != null && str.endsWith(ch))
			return str.substring(0, str.length() - ch.length());
		return str;
	}

	public static boolean containsUpperCase(String str)
	{
		for (int i = 0; i < str.length(); i++)
		{
			if (Character.isUpperCase(str.charAt(i)))
				return true;
		}
		return false;
	}

	/** "Add " when no item is held yet, "Edit " for an existing one. */
	public static String getAddOrEditText(Object item)
	{
		return item == null ? "Add " : "Edit ";
	}

	/** Replaces the last part of a node path with the new name. */
	public static String replaceNodeNmPart(String nodePath, String nm)
	{
		int sep = nodePath.lastIndexOf(NODE_PATH_SEP);
		// "a/b/c" with "d" gives "a/b/d"; a path without a separator becomes the name alone.
		return sep < 0 ? nm : nodePath.substring(0, sep + NODE_PATH_SEP.length()) + nm;
	}

	/** Window titles may carry a trailing '*' for unsaved changes; it is ignored on both sides. */
	public static boolean getMatchesAsteriskable(String text, String pattern)
	{
		if (text == null || pattern == null)
			return false;
		// "Model *" matches "Model": blanks are trimmed before and after the star is removed.
		return removeTrailingChar(text.trim(), "*").trim().equals(removeTrailingChar(pattern.trim(), "*").trim());
	}

	public static String replaceWildCard(String text, String value)
	{
		// Every "*" in the text is replaced, not only the first.
		return text.replace(WILD_CARD, value);
	}

	public static String getGradientIdString(Color colorA, Color colorB)
	{
		return "grad_" + getHex(colorA) + "_" + getHex(colorB);
	}

	private static String getHex(Color color)
	{
		// getRGB includes alpha, so opaque red gives "FFFF0000" and colours that differ only in
		// alpha get different ids.
		return String.format("%08X", color.getRGB());
	}

	/** "(r,g,b)", ready to follow "rgb" in an SVG style. */
	public static String getRgbCsv(Color color)
	{
		return "(" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + ")";
	}

	public static String getRect2DAsStr(Rectangle2D rect)
	{
		return "x=" + rect.getX() + ", y=" + rect.getY() + ", w=" + rect.getWidth() + ", h=" + rect.getHeight();
	}

	public static String getLineToStr(Line2D line)
	{
		return "(" + line.getX1() + ", " + line.getY1() + ") - (" + line.getX2() + ", " + line.getY2() + ")";
	}

	public static String getGenericCfgMsg(String action)
	{
		return "A generic connection can not be used to " + action + ".\n"
				+ "Choose a connection made for a specific database type.";
	}

	// ---- SQL and script texts

	/** Trims, drops trailing semicolons and folds all whitespace runs into single spaces. */
	public static String cleanParameterizedInput(String input)
	{
		String str = input.trim();
		// Trims again after each semicolon, so "select 1 ; ;" gives "select 1". Whitespace inside
		// literals is folded too.
		while (str.endsWith(";"))
			str = str.substring(0, str.length() - 1).trim();
		return str.replaceAll("\\s+", " ");
	}

	/** A one-line SQL comment that heads a script section, padded with dashes. */
	public static String getSectionStringShort(String title)
	{
		StringBuilder sb = new StringBuilder("-- ").append(title).append(" ");
		// A title of 56 characters or more gets no dashes after its trailing space.
		while (sb.length() < SECTION_WIDTH)
			sb.append("-");
		return sb.append("\n").toString();
	}

	public static String getEnclosedInDoubleDash(String str)
	{
		return "-- " + str + " --";
	}

	/** Removes "--" line comments and block comments, leaving quoted literals alone. */
	public static String removeComments(String sql)
	{
		StringBuilder sb = new StringBuilder(sql.length());
		int len = sql.length();
		int i = 0;
		while (i < len)
		{
			char ch = sql.charAt(i);
			if (ch == '\'' || ch == '"')
			{
				int end = sql.indexOf(ch, i + 1);
				end = end < 0 ? len : end + 1;
				sb.append(sql, i, end);
				i = end;
			}
			else if (sql.startsWith("--", i))
			{
				int end = sql.indexOf('\n', i);
				// The line break is kept, so the lines after the comment keep their numbers.
				i = end < 0 ? len : end;
			}
			else if (sql.startsWith("/*", i))
			{
				int end = sql.indexOf("*/", i + 2);
				i = end < 0 ? len : end + 2;
				sb.append(' ');
			}
			else
			{
				sb.append(ch);
				i++;
			}
		}
		return sb.toString();
	}

	/** Drops tabs and line breaks. */
	public static String removeFormatting(String str)
	{
		return str.replaceAll("[\\t\\r\\n]", "");
	}

	public static String replaceFormattingWithSpaces(String str)
	{
		return str.replaceAll("[\\t\\r\\n]", " ");
	}

	public static String removeExtraSpaces(String str)
	{
		return str.replaceAll(" {2,}", " ").trim();
	}

	/**
	 * Turns every character that can not be part of a word or a dotted name into a space, so
	 * the text keeps its length and positions.
	 */
	public static String removePunctuation(String text)
	{
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			// Dots are kept so "sch.tbl" stays one name; the length is unchanged so positions map
			// back to the original.
			sb.append(isWordChar(ch) || ch == '.' ? ch : ' ');
		}
		return sb.toString();
	}

	/** The position of the bracket that closes the first "(" at or after start; -1 if none. */
	public static int getClosingBracketPos(String text, int start)
	{
		if (start < 0)
			return -1;
		int open = text.indexOf('(', start);
		if (open < 0)
			return -1;
		int depth = 0;
		for (int i = open; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			if (ch == '(')
				depth++;
			else if (ch == ')' && --depth == 0)
				return i;
		}
		return -1;
	}

	// ---- text editing

	/** Escapes the text for HTML and turns line breaks into br tags. */
	public static String processHtml(String text)
	{
		// & is escaped first, so the entities added after it are not escaped again.
		String html = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		// CRLF and LF both become "<br>" plus a line break; a lone CR is left as it is.
		return html.replaceAll("\r?\n", "<br>\n");
	}

	public static void addLineFeedIfNeeded(StringBuilder sb)
	{
		if (sb.length() > 0)
			sb.append("\n");
	}

	public static List splitIntoTextLines(String text)
	{
		List lines = new ArrayList();
		// split drops trailing empty strings: "a\n\n" gives one line, while "" gives one empty
		// line.
		String[] parts = text.split("\r\n|\r|\n");
		for (int i = 0; i < parts.length; i++)
			lines.add(parts[i]);
		return lines;
	}

	/** Cuts the text to at most maxLength characters. */
	public static String getTruncated(String str, int maxLength)
	{
		// A negative maxLength throws StringIndexOutOfBoundsException.
		return str.length() > maxLength ? str.substring(0, maxLength) : str;
	}

	/** Cuts the text to at most maxLength characters and marks a cut with "...". */
	public static String truncateString(String str, int maxLength)
	{
		if (str == null)
			return "";
		// The "..." comes on top of the kept characters, so the result can be maxLength + 3 long.
		return str.length() > maxLength ? str.substring(0, maxLength) + "..." : str;
	}

	/** Clamps both indexes to the text; out-of-range or crossed indexes give "". */
	public static String getSubstringSafe(String str, int start, int end)
	{
		int s = Math.max(0, start);
		int e = Math.min(str.length(), end);
		return s < e ? str.substring(s, e) : "";
	}

	/**
	 * The range of whole lines around the range: from the line break before its start (or 0) to
	 * the line break at or after its end (or the end of the text).
	 */
	public static Range getEolRange(String text, Range range)
	{
		int start = Math.min(range.getStart(), text.length());
		// end is clamped to at least start, so a reversed range becomes empty.
		int end = Math.min(Math.max(range.getEnd(), start), text.length());
		// The range starts at the line break itself, not after it: "ab\ncd\nef" with range (4, 4)
		// gives (2, 5).
		int eolStart = text.lastIndexOf('\n', start - 1);
		int eolEnd = text.indexOf('\n', end);
		return new Range(eolStart < 0 ? 0 : eolStart, eolEnd < 0 ? text.length() : eolEnd);
	}

	/** The start of the last occurrence of pattern that ends at or before pos; -1 if none. */
	public static int getClosestPreviousOccurence(String text, String pattern, int pos)
	{
		// Text "a--b", pattern "--" and pos 3 gives 1, since that match ends at 3.
		int from = Math.min(pos, text.length()) - pattern.length();
		return from < 0 ? -1 : text.lastIndexOf(pattern, from);
	}

	/** The word that holds pos or ends right before it; "" when there is none. */
	public static String getWordAtPos(String text, int pos)
	{
		int p = Math.max(0, Math.min(pos, text.length()));
		int end = p;
		while (end < text.length() && isWordChar(text.charAt(end)))
			end++;
		// In "select foo", pos 8 and pos 10 both give "foo".
		return text.substring(getCursorWordStart(text, p), end);
	}

	public static int getCursorWordStart(String text, int pos)
	{
		int start = Math.max(0, Math.min(pos, text.length()));
		while (start > 0 && isWordChar(text.charAt(start - 1)))
			start--;
		return start;
	}

	/** True when the match at position has no word character right before or after it. */
	public static boolean isWholeWord(int position, int length, String text)
	{
		// The start and the end of the text count as word boundaries.
		boolean startOk = position <= 0 || !isWordChar(text.charAt(position - 1));
		int after = position + length;
		boolean endOk = after >= text.length() || !isWordChar(text.charAt(after));
		return startOk && endOk;
	}

	private static boolean isWordChar(char ch)
	{
		// _, $, # and @ count as word characters, so "@var" and "#tmp" are whole words.
		return Character.isLetterOrDigit(ch) || ch == '_' || ch == '$' || ch == '#' || ch == '@';
	}
}
