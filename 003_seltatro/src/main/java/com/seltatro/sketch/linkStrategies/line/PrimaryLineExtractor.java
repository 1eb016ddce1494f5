/*
 * Picks the one line that drives a link from its positionable lines, choosing by how many lines
 * the link has.
 */
package com.seltatro.sketch.linkStrategies.line;

import com.seltatro.sketch.core.Link;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.LinkLineExtractor;
import com.seltatro.sketch.relation.line.PositionableLine;

import java.util.List;

/**
 * Gets the primary line to use for powering a Link.
 */
public final class PrimaryLineExtractor {

    private LinkLineExtractor linkLineExtractor = new LinkLineExtractor();

    /**
     * One or two lines give the first line and three give the middle one; zero or more than three
     * give null, so callers must handle null.
     */
    public PositionableLine getPrimaryLine(Link link) {
        List<PositionableLine> lines = linkLineExtractor.getPositionableLines(link);
        int lineCount = lines.size();
        if (lineCount == 1) {
            return lines.get(0);
        } else if (lineCount == 2) {
            return lines.get(0);
        } else if (lineCount == 3) {
            return lines.get(1);
        }
        return null;
    }
}
