package com.seltatro.dbwrench.db.comm;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a SQL text into its commands. Commands end at a semicolon or at a line holding only GO
 * (the batch end of SQL Server); a semicolon inside a quoted text or name, a comment or a
 * PostgreSQL dollar-quoted body ($$ ... $$) does not end a command.
 */
final class SqlParser {

    private SqlParser() {
    }

    /** The commands of the text, trimmed, without their ending semicolon; empty ones are left out. */
    public static List<String> parse(String sql) {
        List<String> cmds = new ArrayList<>();
        StringBuilder cmd = new StringBuilder();
        int len = sql.length();
        int i = 0;
        while (i < len) {
            char ch = sql.charAt(i);
            // '\0' stands for "no next character", so the two-character checks below fail at the
            // end of the text.
            char next = (i + 1 < len) ? sql.charAt(i + 1) : '\0';
            int end;
            // A quoted text, comment or dollar body is copied whole, so a semicolon or GO inside
            // it never ends a command. An unclosed one runs to the end of the text.
            if (ch == '\'' || ch == '"' || ch == '`') {
                end = endOfQuoted(sql, i, ch);
            } else if (ch == '-' && next == '-') {
                // The newline is not part of the comment; the next pass copies it as a plain
                // character.
                end = sql.indexOf('\n', i);
                end = (end < 0) ? len : end;
            } else if (ch == '/' && next == '*') {
                end = sql.indexOf("*/", i + 2);
                end = (end < 0) ? len : end + 2;
            } else if (ch == '$' && dollarTag(sql, i) != null) {
                // Example: for "$fn$ body $fn$" the tag is "$fn$", and the body ends after the
                // second "$fn$".
                String tag = dollarTag(sql, i);
                end = sql.indexOf(tag, i + tag.length());
                end = (end < 0) ? len : end + tag.length();
            } else if (ch == ';') {
                addCmd(cmds, cmd);
                i++;
                continue;
            } else if ((ch == 'G' || ch == 'g') && isGoLine(sql, i)) {
                addCmd(cmds, cmd);
                i += 2;
                continue;
            } else {
                end = i + 1;
            }
            cmd.append(sql, i, end);
            i = end;
        }
        addCmd(cmds, cmd);
        return cmds;
    }

    private static void addCmd(List<String> cmds, StringBuilder cmd) {
        // Trimming drops the blanks and newlines around a command, so a text of only semicolons
        // gives an empty list.
        String text = cmd.toString().trim();
        if (text.length() > 0) {
            cmds.add(text);
        }
        cmd.setLength(0);
    }

    /** The index after the closing quote; a doubled quote stands for one quote inside the text. */
    private static int endOfQuoted(String sql, int start, char quote) {
        int i = start + 1;
        while (i < sql.length()) {
            if (sql.charAt(i) == quote) {
                // Example: 'it''s' ends after its last quote, not at the doubled one.
                if (i + 1 < sql.length() && sql.charAt(i + 1) == quote) {
                    i += 2;
                    continue;
                }
                return i + 1;
            }
            i++;
        }
        return sql.length();
    }

    /** The dollar quote ($$ or $tag$) that starts at the index, or null. */
    private static String dollarTag(String sql, int start) {
        int i = start + 1;
        while (i < sql.length() && (Character.isLetterOrDigit(sql.charAt(i)) || sql.charAt(i) == '_')) {
            i++;
        }
        if (i < sql.length() && sql.charAt(i) == '$') {
            String tag = sql.substring(start, i + 1);
            // A tag does not start with a digit ($1 is a parameter).
            if (tag.length() == 2 || !Character.isDigit(tag.charAt(1))) {
                return tag;
            }
        }
        return null;
    }

    /** True when GO stands alone on its line at the index. */
    private static boolean isGoLine(String sql, int start) {
        if (start + 1 >= sql.length() || Character.toUpperCase(sql.charAt(start + 1)) != 'O') {
            return false;
        }
        // At the start of the text, lastIndexOf is given -1 and returns -1, so lineStart is 0.
        int lineStart = sql.lastIndexOf('\n', start - 1) + 1;
        int lineEnd = sql.indexOf('\n', start);
        lineEnd = (lineEnd < 0) ? sql.length() : lineEnd;
        return sql.substring(lineStart, lineEnd).trim().equalsIgnoreCase("GO");
    }
}
