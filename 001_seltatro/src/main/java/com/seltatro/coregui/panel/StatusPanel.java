package com.seltatro.coregui.panel;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.label.StatusLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Status bar that lays out StatusLabels side by side by proportion and paints shading, dividers
 * and an optional resize grip itself.
 */
public final class StatusPanel extends JPanel{
    // COMPONENTS
    private List statusLabels_; // contains StatusLabels
    private JLabel cornerLbl_;
    private boolean useCornerIcon_;

    // CONSTRUCTORS
    public StatusPanel(List statusLabels) {
        this(statusLabels, false);
    }

    /**
     * Constructs a status panel
     */
    public StatusPanel(List statusLabels, boolean useCornerIcon) {
        // assign and get setup parameters
        useCornerIcon_ = useCornerIcon;
        // Two extra pixels make room for the third bottom shading line drawn when the corner icon
        // is on.
        int height = (useCornerIcon_) ? 22 : 20;
        // Only the height matters here; getWidth() is still 0 before layout, so the width is left
        // to the layout.
        setPreferredSize(new Dimension(getWidth(), height));

        // validation
        checkInput(statusLabels);

        // initial assignments
        statusLabels_ = new ArrayList(statusLabels);

        buildPanel();
        setCosmetics();
    }

    /**
     * checks whether the list contains ony StatusLabel-type objects
     */
    private void checkInput(List statusLabels) {
        // Rejects the whole list if any entry is not a StatusLabel, reporting its zero-based
        // position; an empty list passes.
        Iterator itLabels = statusLabels.iterator();
        int i = 0;
        Object obj;
        while (itLabels.hasNext()) {
            obj = itLabels.next();
            if (!(obj instanceof StatusLabel))
                StrHelper.throwProgrammingException("The list must contain only StatusLabels."
                        + "\nItem: " + i + " is not instance of StatusLabel!");
            i++;
        } // WHILE
    }

    /**
     * paint drawing layer for this panel (used only for drawings)
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        drawXpExpShading(g);
        drawDividerLinesDisp(g);
        if (useCornerIcon_)
            drawCorner(g);
    }

    /**
     * draws XP-style shading at the top and bottom edges
     */
    private void drawXpExpShading(Graphics g) {
        int y = 0;

        // top side
        drawBorderLine(g, 160, 160, 148, y++);
        drawBorderLine(g, 196, 194, 183, y++);
        drawBorderLine(g, 218, 215, 201, y++);
        drawBorderLine(g, 233, 231, 217, y++);

        // bottom side
        y = getHeight() - 3;
        drawBorderLine(g, 233, 232, 218, y++);
        drawBorderLine(g, 221, 221, 220, y++);
        if (useCornerIcon_) { // more for corner
            drawBorderLine(g, 196, 194, 183, y++);
        }
    }

    /**
     * draw divider lines
     */
    private void drawDividerLinesDisp(Graphics g) {
        JLabel statusLbl;
        // Starts at 1: each divider sits left of its label, so the first label needs none.
        for (int i = 1; i < statusLabels_.size(); i++) {
            statusLbl = (JLabel) statusLabels_.get(i);
            drawDividerLine(g, statusLbl); // draw divider line at the left edge of the label
        } // FOR
        if (useCornerIcon_)
            drawDividerLine(g, cornerLbl_);
    }

    /**
     * draw corner
     */
    private void drawCorner(Graphics g) {
        // deepgray
        int h = getHeight();
        int w = getWidth();

        g.setColor(Color.GRAY);
        // Three pairs of diagonals, gray then white one pixel inward, 9, 6 and 3 pixels from the
        // corner, draw the grip.
        g.drawLine(w - 1, h - 9, w - 9, h - 1);
        g.drawLine(w - 1, h - 6, w - 6, h - 1);
        g.drawLine(w - 1, h - 3, w - 3, h - 1);

        // white
        g.setColor(Color.WHITE);
        g.drawLine(w - 1, h - 8, w - 8, h - 1);
        g.drawLine(w - 1, h - 5, w - 5, h - 1);
        g.drawLine(w - 1, h - 2, w - 2, h - 1);
    }

    /**
     * draw a single border line
     */
    private void drawBorderLine(Graphics g, int r, int gr, int b, int y) {
        g.setColor(new Color(r, gr, b));
        g.drawLine(0, y, getWidth(), y);
    }

    /**
     * draw a divider line just left of the given label
     */
    private void drawDividerLine(Graphics g, JLabel statusLbl) {
        // offset the line slightly left of the label and away from the top and bottom edges
        int x = statusLbl.getX() - 4;
        int y = 4;

        // draw deepgray shading
        g.setColor(Color.GRAY);
        g.drawLine(x, y, x, getHeight() - 4);

        // draw white shading
        x++;
        g.setColor(Color.WHITE);
        g.drawLine(x, y, x, getHeight() - 4);
    }

    /**
     * constructs the layout
     */
    private void buildPanel() {
        // construct GridbagLayout that contains the status labels
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(gbl);

        for (int i = 0; i < statusLabels_.size(); i++) {
            StatusLabel label = (StatusLabel) statusLabels_.get(i);
            // Each label gets column i and its proportion as horizontal weight, so spare width is
            // shared in that ratio.
            GuiHelper.buildGridBagConstraints(gbc, i, 0, 1, 1, label.getProportion(), 0.0);
            gbc.fill = GridBagConstraints.HORIZONTAL;
            add(label, gbc);
        } // FOR

        // corner
        cornerLbl_ = new JLabel(Icons.NULL_ICON, SwingConstants.RIGHT);
        if (useCornerIcon_) {
            // Placed after the last label with weight 0 so it keeps its natural width at the right
            // edge.
            GuiHelper.buildGridBagConstraints(gbc, statusLabels_.size(), 0, 1, 1, 0.0, 0.0);
            gbc.fill = GridBagConstraints.NONE;
            add(cornerLbl_, gbc);
        } // IF
    } // buildPanel

    /**
     * apply cosmetics for this panel
     */
    private void setCosmetics() {
    }

    /**
     * @return status label based on the index
     */
    public StatusLabel getStatusLabel(int index) {
        // Throws IndexOutOfBoundsException for an index outside the list given to the constructor.
        return (StatusLabel) statusLabels_.get(index);
    }

} // STATUS PANEL CLASS
