package com.seltatro.coregui.display;

import com.seltatro.coregui.helper.GuiHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * Displays a given list of colors, such as the ones used in a ColorTheme,
 * as swatches to pick from.
 * 
 * @see com.seltatro.coreclasses.display.IColorTheme
 */
public class UsedColorsPanel extends AbstractColorChooserPanel {
    /**
     * Holds the colors in the order produced by getSortedColors, not the list passed to
     * setUsedColors.
     */
    private List colors_ = new ArrayList();
    private Color selectedColor_ = null;
    private String title_ = "title";
    private JLabel lblDesc_ = new JLabel("Some description here..");
    private MouseListener lisMouse_;

    /**
     * Replaces the current swatches. A null list throws a NullPointerException, and every element
     * must be a Color.
     */
    public void setUsedColors(List colors) {
        colors_ = getSortedColors(colors);
        buildChooser();
    }

    /**
     * Only changes what getDisplayName returns. Nothing is rebuilt.
     */
    public void setTitle(String title) {
        title_ = title;
    }

    public void setDescText(String text) {
        lblDesc_.setText(text);
    }

    /**
     * Example: white (getRGB -1) gets key 1 and black (getRGB -16777216) gets key 16777216, so
     * white comes first.
     */
    private List getSortedColors(List colors) {
        TreeMap treeMap = new TreeMap();
        Iterator it = colors.iterator();
        while (it.hasNext()) {
            Color color = (Color)it.next();
            // Keyed by the negated RGB value: sorts by descending RGB and drops duplicates
            int rgb = -color.getRGB();
            treeMap.put(new Integer(rgb), color);
        }
        return new ArrayList(treeMap.values());
    }

    private void setSelecteColor(Color color) {
        selectedColor_ = color;
    }

    private void buildListeners() {
        lisMouse_ = new MouseAdapter() {
                public void mousePressed(MouseEvent me) {
                    // The source is always a swatch label, since these are the only components
                    // given this listener. Its background is the swatch color.
                    JLabel lbl = (JLabel)me.getSource();
                    setSelecteColor(lbl.getBackground());
                    getColorSelectionModel().setSelectedColor(selectedColor_);
                }
            };
    }

    /**
     * Fewer than 32 colors are padded with blank labels, which have no listener, so the 4 by 8
     * grid keeps its shape. The loop has no cap at 32; with the row count fixed, GridLayout widens
     * instead, so 40 colors give 4 rows of 10.
     */
    private JPanel getSwatchPanel() {
        int spots = 32; // 8 in a row , 4 rows.
        int pos = 0;
        JPanel panel = new JPanel(new GridLayout(4, 8));
        Iterator it = colors_.iterator();
        while (it.hasNext()) {
            Color color = (Color)it.next();

            JLabel lbl = new JLabel();
            lbl.setOpaque(true);
            lbl.setBackground(color);
            lbl.setForeground(color);

            lbl.setMinimumSize(new Dimension(20, 20));
            lbl.setPreferredSize(new Dimension(20, 20));
            lbl.setMaximumSize(new Dimension(20, 20));

            lbl.setBorder(BorderFactory.createRaisedBevelBorder());
            lbl.addMouseListener(lisMouse_);
            panel.add(lbl);
            pos++;
        }
        // add the rest of the spots
        for (int i = pos; i < spots; i++)
            panel.add(new JLabel());
        return panel;
    }

    protected void buildChooser() {
        // This must run before getSwatchPanel, which attaches lisMouse_ to each swatch.
        buildListeners();
        // Clears earlier content so that repeated calls replace the swatches instead of adding
        // more.
        this.removeAll();
        this.setLayout(new BorderLayout(4, 4 * 7));
        this.add(lblDesc_, BorderLayout.NORTH);
        this.add(getSwatchPanel(), BorderLayout.CENTER);
        GuiHelper.addEmptyBorder(this);
    }


    public String getDisplayName() {
        return title_;
    }

    public Icon getLargeDisplayIcon() {
        return null;
    }

    public Icon getSmallDisplayIcon() {
        return null;
    }

    /**
     * Called on each change of the selection model; takes the model's color, so a choice made in
     * another panel is not overwritten with the last swatch picked here.
     */
    public void updateChooser() {
        setSelecteColor(getColorFromModel());
    }
}
