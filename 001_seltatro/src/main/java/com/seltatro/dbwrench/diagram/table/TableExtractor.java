package com.seltatro.dbwrench.diagram.table;

import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * Iterate through List of Glyphs and return a list of the Table in each glyph.
 */
final public class TableExtractor {

    /**
     * One table per glyph, in glyph order; duplicates are kept and nothing is filtered.
     */
    public List<Table> extractTables(List<DbTableGlyph> glyphs) {
        List<Table> tables = new ArrayList<>();

        for (DbTableGlyph glyph : glyphs) {
            Table table = glyph.getTable();
            tables.add(table);
        }
        return tables;
    }

}
