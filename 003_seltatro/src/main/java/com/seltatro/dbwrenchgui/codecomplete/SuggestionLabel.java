/*
 * One row of the suggestion popup: a fixed-size, opaque label that shows one suggestion, blue on
 * white normally and white on blue when highlighted. Clicking it inserts its text through the
 * owning AutoSuggestor.
 */
package com.seltatro.dbwrenchgui.codecomplete;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

public class SuggestionLabel extends JLabel {

    private boolean highLighted = false;
    private final AutoSuggestor autoSuggestor;
    private final Color HIGHLIGH_COLOR = Color.BLUE;
    public static final int LABEL_HEIGHT = 18;

    public SuggestionLabel(String string, AutoSuggestor autoSuggestor) {
        super(string);
        this.autoSuggestor = autoSuggestor;
        setCosmetics();
        initComponent();
    }

    private void initComponent() {
        setFocusable(true);
        setForeground(HIGHLIGH_COLOR);
        // Minimum, preferred and maximum sizes are all WIDTH by LABEL_HEIGHT, so AutoSuggestor's
        // height sum gives the popup 18 pixels per row.
        setMinimumSize(new Dimension(AutoSuggestor.WIDTH, LABEL_HEIGHT));
        setPreferredSize(new Dimension(AutoSuggestor.WIDTH, LABEL_HEIGHT));
        setMaximumSize(new Dimension(AutoSuggestor.WIDTH, LABEL_HEIGHT));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                super.mouseClicked(me);
                insertCurrent();
            }
        });
    }

    public void setHighLighted(boolean highLighted) {
        if (highLighted) {
            setForeground(Color.WHITE);
            setBackground(HIGHLIGH_COLOR);
        } else {
            setForeground(HIGHLIGH_COLOR);
            setBackground(Color.white);
        }
        repaint();
        this.highLighted = highLighted;
    }

    private void setCosmetics() {
        // A JLabel paints its background only when opaque, so without this the highlight's blue
        // background would not show.
        setOpaque(true);
    }

    public boolean isHighlighted() {
        return highLighted;
    }

    /**
     * AutoSuggestor inserts the part of this text after the typed word, so the shown text must
     * begin with that word.
     */
    public void insertCurrent() {
        autoSuggestor.insertSuggestedWord(this.getText());
    }
}
