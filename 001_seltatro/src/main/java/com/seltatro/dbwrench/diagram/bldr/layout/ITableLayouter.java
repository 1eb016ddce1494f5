/*
 * Declares one operation that arranges the given tables on a diagram, anchored at a top-left
 * point.
 */
package com.seltatro.dbwrench.diagram.bldr.layout;

import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.core.Diagram;

import java.awt.Point;
import java.util.List;

public interface ITableLayouter {
    void layoutTables(Diagram diagram, List<Table> tblsToLayout, Point topLeft);
}
