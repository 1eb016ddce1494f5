package com.seltatro.coregui.panel;

import com.seltatro.coreclasses.display.Colors;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Custom control for a panel to display multi-color block of text to be used
 * as a header.<br/>
 * Wraps <code>GradientPanel</code> to provide convenience methods.<br/>
 *
 */
public final class HeaderPanel extends JPanel {

    /**
     * Title to be displayed by this panel.
     */
    private String title_;

    /**
     * Gradient panel for displaying header title.
     */
    private GradientPanel gradientPanel_;

    /**
     * Gui form object.
     */
    private JLabel lblHeader = new JLabel();

    /**
     * Gui form object.
     */
    private final JSeparator sepBelow = new JSeparator();

    /**
     * Starting color for gradient.
     */
    private final Color startColor_ = Colors.getBlueMild();

    /**
     * Ending color for gradient.
     */
    private final Color endColor_  = Colors.getBlueBrown();

    /** Header level identifier.*/
    public static final int HD_MAJOR_ID = 10;

    /** Header level identifier.*/
    public static final int HD_MED_ID = 5;

    /** Header level identifier.*/
    public static final int HD_MINOR_ID = 2;

    /** Header level identifier.*/
    public static final int HD_MINOR_SUB_ID = 1;
    /** Header level identifier.*/
    public static final int XP_ID = 20;
    /**
     * Default level for every day header.
     */
    public static final int DEFAULT_HD_LEVEL = 1;

    /**
     * Main constructor.
     *
     * @param title String
     */
    public HeaderPanel(final String title) {
        // The level and separator arguments are accepted by the other constructor but never read.
        this(title, DEFAULT_HD_LEVEL, false);
    }

    /**
     * Main constructor.
     *
     * @param title String
     * @param level int header level, currently not used
     * @param showSeperator boolean separator flag, currently not used
     */
    public HeaderPanel(final String title, final int level, final boolean showSeperator) {
        // The level and showSeperator parameters are ignored; only the title affects what is
        // built.
        super();

        this.title_ = title;
        this.buildPanel();
    }

    /**
     * The order matters: the gradient panel must exist before layoutComponents adds it to the
     * panel.
     */
    private void buildPanel() {
        this.initComponents();
        this.defineComponents();
        this.layoutComponents();
    }

    /**
     * Sets the title of this panel.
     *
     * @param title String
     */
    public void setTitle(final String title) {
        // The title is applied to the gradient panel immediately, since this is only called after
        // the constructor has built it.
        this.title_ = title;

        this.gradientPanel_.setText(this.title_);
    }

    /**
     * Gets the current title for this HeaderPanel.
     *
     * @return String
     */
    public String getTitle() {
        return this.title_;
    }

    private void defineComponents() {
        this.initGradientPanel();

        // The background matches the gradient's start colour so that any uncovered edges blend in.
        this.setBackground(this.startColor_);
        this.setName("headerPanel");
    }

    private void layoutComponents() {
        this.setLayout(new BorderLayout());
        this.add(this.gradientPanel_, BorderLayout.CENTER);
    }

    /**
     * Initializes the gradient panel with the correct settings.
     */
    private void initGradientPanel() {
        // The shadow value is passed through to GradientPanel unchanged.
        int shadow = 11;

        this.gradientPanel_ = new GradientPanel(this.startColor_, this.endColor_, shadow, this.title_);
    }

    /**
     * Resets the layout before the components are defined.
     */
    private void initComponents() {
        this.setLayout(null);
    }

}
