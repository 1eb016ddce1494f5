/*
 * Cuts one index key expression out of a PostgreSQL CREATE INDEX definition. The text from "USING"
 * to the end is taken, the option text (for example "USING btree") is removed, and the first
 * bracket group is kept. Its outer brackets are then stripped, and the remainder is split on
 * commas that are not inside brackets. For "USING btree (b, lower(a))" the list becomes ["b",
 * "lower(a)"], and the entry at the requested key position is wrapped in a ColumnFunction.
 */
package com.seltatro.dbwrench.metaData.postgresql;

import com.seltatro.dbwrench.object.index.ColumnFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PsqlColumnFunctionParser {
	public static final String REGEX_PATTERN = "USING.*?\\(.*$";

	public PsqlColumnFunctionParser() {
		//Nothing needed
	}

    /**
     * Parses the index definition and extracts the column function at the given position. <br><br>
     * Index defintions look like this:
	 * CREATE INDEX colIndex ON public.texts USING btree ((float8email(text)))
     *
     * @param indexDefText The full CREATE INDEX statement from the database.
     */
    public ColumnFunction parseColumnFunction(String indexDefText, String optionText, int colPosInIndex) {
        String columnFunctionText = "(ERROR extracting column function)";
        String columnsText = getColumnsText(indexDefText, optionText);
        String bracketsRemovedText = getStartEndBracketsRemoved(columnsText);

        List<String> columnTexts = getColumnsTexts(bracketsRemovedText);

        // colPosInIndex counts every key of the index, plain columns included, so it lines up with
        // the comma-separated list; a position past the list's end throws
        // IndexOutOfBoundsException.
        columnFunctionText = columnTexts.get(colPosInIndex);

        return new ColumnFunction(columnFunctionText);
    }

    private List<String> getColumnsTexts(String columnsText) {
        List<String> columnTexts = new ArrayList<String>();
        int bracketDepth = 0;
        StringBuilder sbColumnText = new StringBuilder();

        for(char ch : columnsText.toCharArray()) {
            boolean isComma = ch == ',';
            boolean isStartBracket = ch == '(';
            boolean isEndBracket = ch == ')';
            // Depth counts downward, so a negative value means inside brackets. It is read before
            // the current character adjusts it, which makes no difference for commas since they
            // never change the depth.
            boolean isInBrackets = bracketDepth < 0 ;

            if(isStartBracket) {
                bracketDepth--;
            }

            if(isEndBracket) {
                bracketDepth++;
            }


            if(isComma && !isInBrackets) {
                columnTexts.add(sbColumnText.toString().trim());
                sbColumnText = new StringBuilder();
            } else {
                sbColumnText.append(ch);
            }

        }

        // Text after the last top-level comma becomes the final entry; empty input gives an empty
        // list.
        if(sbColumnText.length() > 0) {
            columnTexts.add(sbColumnText.toString().trim());
        }

        return columnTexts;
    }

    private String getColumnsText(String indexDefText, String optionText) {
        Pattern pattern = Pattern.compile(REGEX_PATTERN);

        //match the regex to the indexDefText
        Matcher matcher = pattern.matcher(indexDefText);

        // Without a "USING" match this marker text is returned and flows into the bracket
        // stripping unchanged.
        String columnsText = "(Error) Could not extract columns text";

        if(matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String optionToEndText = indexDefText.substring(start, end).trim();
            // Strips the option text, e.g. "USING btree", leaving the bracketed column list from
            // the first bracket to its matching closing bracket.
            columnsText = optionToEndText.replace(optionText, "");
            columnsText = getOuterBracketsText(columnsText);
        }

        return columnsText;
    }

    /**
     * Returns the prefix up to the bracket that closes the first opened one, e.g. " ((f(x))) WHERE
     * y" gives " ((f(x)))". If the brackets never balance, the whole text is returned.
     */
    private String getOuterBracketsText(String text) {
        int depth = 0;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '(') {
                depth++;
            } else if (ch == ')') {
                depth--;
                if (depth == 0) {
                    return text.substring(0, i + 1);
                }
            }
        }
        return text;
    }

    private String getStartEndBracketsRemoved(String columnsText) {
        // The end index uses the untrimmed length. With the single leading space left after
        // removing the option text, this drops exactly the first and last character of the trimmed
        // text: " ((f(x)))" becomes "(f(x))".
        return columnsText.trim().substring(1, columnsText.length() - 2);
    }

}
