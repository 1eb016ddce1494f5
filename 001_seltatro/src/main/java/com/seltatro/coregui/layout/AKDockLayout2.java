/*
 * Keeps one list of components per edge and a single center component; addLayoutComponent files
 * each component by its constraint, and removeLayoutComponent takes it out of every list.
 * layoutContainer works from the outside in: north rows, then south rows across the full inner
 * width, then west and east columns across the height left between them, and the center gets the
 * rectangle that remains. The two size queries read the same lists but measure each edge as one
 * unwrapped row or column. Sizing and placing hold the container's tree lock.
 */
package com.seltatro.coregui.layout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

/**
 * A BorderLayout whose edges hold any number of components (tool bars) instead of one: those
 * added at NORTH or SOUTH are put side by side in rows, wrapping to a new row when the width runs
 * out; those at WEST or EAST are stacked in columns. The CENTER component fills what is left.
 */
@SuppressWarnings("serial")
public class AKDockLayout2 extends BorderLayout {
    /**
     * The order of each list is the order of placement: north and south run left to right within a
     * row, west runs from the left edge inwards and east from the right edge inwards.
     */
    private final List<Component> north_ = new ArrayList<Component>();
    private final List<Component> south_ = new ArrayList<Component>();
    private final List<Component> west_ = new ArrayList<Component>();
    private final List<Component> east_ = new ArrayList<Component>();
    /**
     * Only one center is kept; a later center add replaces this reference.
     */
    private Component center_;

    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
        synchronized (comp.getTreeLock()) {
            // Removing first means re-adding a component with a new constraint moves it to the new
            // edge instead of listing it twice, and re-adding at the same edge moves it to the end
            // of that edge's list.
            removeLayoutComponent(comp);
            if (BorderLayout.NORTH.equals(constraints)) {
                north_.add(comp);
            } else if (BorderLayout.SOUTH.equals(constraints)) {
                south_.add(comp);
            } else if (BorderLayout.WEST.equals(constraints)) {
                west_.add(comp);
            } else if (BorderLayout.EAST.equals(constraints)) {
                east_.add(comp);
            } else {
                // Any constraint other than the four edge strings, including null and
                // BorderLayout.CENTER, makes the component the center.
                center_ = comp;
            }
        }
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        north_.remove(comp);
        south_.remove(comp);
        west_.remove(comp);
        east_.remove(comp);
        if (comp == center_) {
            center_ = null;
        }
    }

    @Override
    public Dimension preferredLayoutSize(Container target) {
        return layoutSize(target, true);
    }

    @Override
    public Dimension minimumLayoutSize(Container target) {
        return layoutSize(target, false);
    }

    private static Dimension size(Component comp, boolean preferred) {
        return preferred ? comp.getPreferredSize() : comp.getMinimumSize();
    }

    private Dimension layoutSize(Container target, boolean preferred) {
        synchronized (target.getTreeLock()) {
            // A missing or hidden center counts as 0x0.
            Dimension center = (center_ != null && center_.isVisible()) ? size(center_, preferred) : new Dimension();
            // Example: a 200x100 center, one west bar 50 wide and north bars 120 and 150 wide,
            // both 30 high, give width max(250, 270) = 270 and height 100 + 30 = 130, plus the
            // insets. North and south add only their tallest component, so the size assumes one
            // unwrapped row per edge.
            int width = center.width + sum(west_, preferred, false) + sum(east_, preferred, false);
            int height = Math.max(center.height, Math.max(sum(west_, preferred, true), sum(east_, preferred, true)));
            width = Math.max(width, Math.max(sum(north_, preferred, false), sum(south_, preferred, false)));
            height += max(north_, preferred, true) + max(south_, preferred, true);
            Insets insets = target.getInsets();
            return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
        }
    }

    /** The summed widths (or heights) of the visible components of an edge. */
    private static int sum(List<Component> comps, boolean preferred, boolean heights) {
        int total = 0;
        for (Component comp : comps) {
            if (comp.isVisible()) {
                Dimension d = size(comp, preferred);
                total += heights ? d.height : d.width;
            }
        }
        return total;
    }

    /**
     * Gives 0 for an empty edge or one whose components are all hidden.
     */
    private static int max(List<Component> comps, boolean preferred, boolean heights) {
        int max = 0;
        for (Component comp : comps) {
            if (comp.isVisible()) {
                Dimension d = size(comp, preferred);
                max = Math.max(max, heights ? d.height : d.width);
            }
        }
        return max;
    }

    @Override
    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            Insets insets = target.getInsets();
            int top = insets.top;
            int bottom = target.getHeight() - insets.bottom;
            int left = insets.left;
            int right = target.getWidth() - insets.right;

            // Each call returns the space its edge used, and the free rectangle shrinks by it.
            // Example: in a 400x300 container without insets, north rows 30 high, south 20 and a
            // west column 50 wide leave the center at (50, 30) with size 350x250.
            top += placeRows(north_, left, right, top, true);
            bottom -= placeRows(south_, left, right, bottom, false);
            left += placeColumns(west_, top, bottom, left, true);
            right -= placeColumns(east_, top, bottom, right, false);

            if (center_ != null) {
                // The center is placed even when hidden; the max(0, ...) calls keep its size
                // non-negative when the edges take more room than the container has.
                center_.setBounds(left, top, Math.max(0, right - left), Math.max(0, bottom - top));
            }
        }
    }

    /**
     * Puts the components in rows between left and right, from the edge at y downwards (or
     * upwards); gives the height the rows take.
     */
    private static int placeRows(List<Component> comps, int left, int right, int y, boolean down) {
        // A row wraps when the next component would pass right, but every row takes at least one
        // component, even one wider than the row. Example: with 300 free, widths 120, 150 and 100
        // give a first row of 270; adding 100 would reach 370, so the 100 starts a second row.
        int used = 0;
        int x = left;
        int rowHeight = 0;
        List<Component> row = new ArrayList<Component>();
        for (Component comp : comps) {
            if (!comp.isVisible()) {
                continue;
            }
            Dimension d = comp.getPreferredSize();
            if (!row.isEmpty() && x + d.width > right) {
                // The row is placed at offset used from the edge, and every component in it gets
                // the row's tallest preferred height.
                used += placeRow(row, left, right, y, used, rowHeight, down);
                row.clear();
                x = left;
                rowHeight = 0;
            }
            row.add(comp);
            x += d.width;
            rowHeight = Math.max(rowHeight, d.height);
        }
        if (!row.isEmpty()) {
            used += placeRow(row, left, right, y, used, rowHeight, down);
        }
        return used;
    }

    /** The last component of a row takes the rest of the row's width. */
    private static int placeRow(List<Component> row, int left, int right, int y, int used, int height, boolean down) {
        // Going up, the first row sits against the bottom edge and each later row is placed above
        // the ones before it.
        int rowY = down ? y + used : y - used - height;
        int x = left;
        for (int i = 0; i < row.size(); i++) {
            Component comp = row.get(i);
            // Only the last component stretches or shrinks, so a single component wider than the
            // row is cut to the row's width.
            int width = (i == row.size() - 1) ? Math.max(0, right - x) : comp.getPreferredSize().width;
            comp.setBounds(x, rowY, width, height);
            x += width;
        }
        return height;
    }

    /** Puts the components in one column each, from the edge at x inwards; gives the width used. */
    private static int placeColumns(List<Component> comps, int top, int bottom, int x, boolean rightwards) {
        // Each visible component gets its own column at its preferred width and the whole free
        // height; hidden ones take no space.
        int used = 0;
        for (Component comp : comps) {
            if (comp.isVisible()) {
                int width = comp.getPreferredSize().width;
                int colX = rightwards ? x + used : x - used - width;
                comp.setBounds(colX, top, width, Math.max(0, bottom - top));
                used += width;
            }
        }
        return used;
    }
}
