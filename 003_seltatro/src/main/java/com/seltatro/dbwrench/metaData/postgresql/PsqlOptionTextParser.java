/*
 * Extracts the access-method clause from a CREATE INDEX definition: the shortest text from "USING"
 * to the next "(", without that bracket and trimmed. For example, "... USING btree ((f(x)))" gives
 * "USING btree". An error marker is returned when "USING" is absent.
 */
package com.seltatro.dbwrench.metaData.postgresql;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PsqlOptionTextParser {
    public static final String REGEX_PATTERN = "USING.*?\\(";

    public PsqlOptionTextParser() {

    }


    public String getOptionText(String indexDefText) {
        Pattern pattern = Pattern.compile(REGEX_PATTERN);

        //match the regex to the indexDefText
        Matcher matcher = pattern.matcher(indexDefText);

        if (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            return indexDefText.substring(start, end - 1).trim();
        }

        return "(ERROR extracting option text)";
    }
}
