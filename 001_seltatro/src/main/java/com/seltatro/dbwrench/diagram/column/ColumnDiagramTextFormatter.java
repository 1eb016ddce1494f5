/*
 * Turns a column's properties into short display strings for a diagram: signedness, nullability,
 * default value, auto-number, comment, array marker and length/scale. Each getter reads the
 * wrapped column when it is called, so the text follows later changes to that column. Optional
 * parts return an empty string when absent, so callers can concatenate the results without null
 * checks.
 */
package com.seltatro.dbwrench.diagram.column;

import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.security.App;
import com.seltatro.util.Validator;

public class ColumnDiagramTextFormatter {
    private Column column;

    public static final String NULL_DESC = "NULL";
    public static final String NOT_NULL_DESC = "NOT NULL";
    public static final String DEFAULT_DESC = "DEFAULT";

    public ColumnDiagramTextFormatter(Column column) {
        this.column = column;
    }

    public String getSignedText() {
        return column.getSignedFlag() ? "SIGNED" : "UNSIGNED";
    }

    public String getIsNullText() {
        if (column.getIsNullable()) {
            return NULL_DESC;
        }
        return NOT_NULL_DESC;
    }

    /**
     * The label comes from the "default.abbr" resource. A default of 0 yields "[<abbr>: 0]", and a
     * default the Validator rejects yields "".
     */
    public String getDefaultText() {
        boolean hasText = Validator.isStringValid(column.getDefault());
        return hasText ? "[" + App.getRes("default.abbr") + ": " + column.getDefault() + "]" : "";
    }

    public String getAutoNumberText() {
        boolean hasText = column.getAutoNumber();
        return hasText ? "(" + column.getAutoNumberDesc() + ")" : "";
    }

    public String getCommentText() {
        boolean hasText = Validator.isStringValid(column.getComment());
        return hasText ? "(" + column.getComment() + ")" : "";
    }

    /**
     * The marker carries a trailing space.
     */
    public String getIsArrayText() {
        String isArrayStr = "";

        if (column.getIsArray()) {
            isArrayStr = "[] ";
        }

        return isArrayStr;
    }

    /**
     * Parentheses are always added, and the scale part appears only when getScale() is non-null. A
     * length string of 10 with scale string 2 gives "(10, 2)"; with no scale it gives "(10)".
     */
    public String getLengthScaleText() {
        StringBuilder sb = new StringBuilder();

        sb.append("(");
        sb.append(column.getLengthStr());

        if (column.getScale() != null) {
            sb.append(", ");
            sb.append(column.getScaleStr());
        }

        sb.append(")");

        return sb.toString();
    }
}
