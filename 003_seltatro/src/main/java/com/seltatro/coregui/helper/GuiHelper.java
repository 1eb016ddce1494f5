package com.seltatro.coregui.helper;

import com.seltatro.coregui.dialog.CancelAction;
import com.seltatro.coregui.table.TableModelBasic;
import com.seltatro.util.FileHelper;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.BasicStroke;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Collection;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import org.openide.windows.WindowManager;

/**
 * Static helpers shared by the panels, dialogs and glyphs: layout, borders, cursors, standard
 * buttons, string measuring, drawing and table utilities.
 */
public final class GuiHelper {
    /**
     * The eight resize cursors, named by the edge or corner being dragged, made once and shared.
     */
    public static final Cursor CURSOR_NW_RESIZE = Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
    public static final Cursor CURSOR_N_RESIZE = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
    public static final Cursor CURSOR_NE_RESIZE = Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
    public static final Cursor CURSOR_E_RESIZE = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
    public static final Cursor CURSOR_SE_RESIZE = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
    public static final Cursor CURSOR_S_RESIZE = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
    public static final Cursor CURSOR_SW_RESIZE = Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
    public static final Cursor CURSOR_W_RESIZE = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);

    /** Shown in grid cells whose value is null, unless nulls are shown blank. */
    private static final String NULL_STR = "NULL";
    /** The key the cancel action is stored under in a root pane's action map. */
    private static final String ESCAPE_KEY = "ESCAPE";

    /**
     * Pixels between items of the box and border layouts; twice this is added to each fitted table
     * column.
     */
    private static final int GAP = 4;
    /** Measures strings without a Graphics, the way Swing components measure their text. */
    private static final JLabel MEASURER = new JLabel();

    /**
     * Only static helpers; no instances.
     */
    private GuiHelper() {
    }

    // ---------------------------- layout ----------------------------

    public static void buildGridBagConstraints(GridBagConstraints gbc, int gridx, int gridy,
            int gridwidth, int gridheight, double weightx, double weighty) {
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.gridwidth = gridwidth;
        gbc.gridheight = gridheight;
        gbc.weightx = weightx;
        gbc.weighty = weighty;
    }

    /**
     * Adds a label (column 0, right aligned) and its field (column 1, stretched across) as one row
     * of a GridBagLayout panel.
     */
    public static void addGridbagPair(Component label, Component field, GridBagConstraints gbc,
            Container panel, int row) {
        // 2 px around each cell.
        addPair(label, field, gbc, panel, row, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2));
    }

    /** As addGridbagPair, but the field keeps its preferred width. */
    public static void addGridbagPairFixed(Component label, Component field, GridBagConstraints gbc,
            Container panel, int row) {
        addPair(label, field, gbc, panel, row, GridBagConstraints.NONE, new Insets(2, 2, 2, 2));
    }

    /** As addGridbagPair, with more room around each cell. */
    public static void addGridbagPairPadded(Component label, Component field, GridBagConstraints gbc,
            Container panel, int row) {
        addPair(label, field, gbc, panel, row, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5));
    }

    private static void addPair(Component label, Component field, GridBagConstraints gbc,
            Container panel, int row, int fieldFill, Insets insets) {
        // Weights 10 and 90 split spare width between the label and field columns: of 100 extra
        // pixels, 10 go to labels and 90 to fields.
        buildGridBagConstraints(gbc, 0, row, 1, 1, 10, 0);
        // panel.add copies the constraints, so the same gbc can be changed for the field right
        // after.
        gbc.insets = insets;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        // The panel must use a GridBagLayout or these constraints are not applied.
        panel.add(label, gbc);

        // gbc is left holding the field's settings, including the insets, so callers must reset
        // whatever they rely on.
        buildGridBagConstraints(gbc, 1, row, 1, 1, 90, 0);
        gbc.fill = fieldFill;
        gbc.anchor = GridBagConstraints.WEST;
        panel.add(field, gbc);
    }

    public static JPanel getLeftAlignedPanel(Component comp) {
        // No gaps, so the component sits flush against the left edge.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel.add(comp);
        return panel;
    }

    /** The component at its preferred size on the left, glue filling the rest. */
    public static JPanel getRightGluedPanel(Component comp) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(comp);
        // The glue takes the spare width, which keeps comp at the left.
        panel.add(Box.createHorizontalGlue());
        return panel;
    }

    /** Three components side by side, a small gap between them. */
    public static JPanel getTriItemPanel(Component first, Component second, Component third) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(first);
        panel.add(Box.createHorizontalStrut(GAP));
        panel.add(second);
        panel.add(Box.createHorizontalStrut(GAP));
        panel.add(third);
        return panel;
    }

    public static JPanel getBorderLayoutPanel() {
        return new JPanel(new BorderLayout(GAP, GAP));
    }

    /** A panel for the left side of a message: the icon at its top. */
    public static JPanel getIconSidePanel(Icon icon) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JLabel(icon), BorderLayout.NORTH);
        // 8 px between the icon and the message to its right.
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2 * GAP));
        return panel;
    }

    public static JLabel getTitleLabel(String title) {
        JLabel label = new JLabel(title);
        setBoldFont(label);
        return label;
    }

    // ---------------------------- borders ----------------------------

    public static Border getEmptyBorder() {
        return BorderFactory.createEmptyBorder(5, 5, 5, 5);
    }

    public static void addEmptyBorder(JComponent comp) {
        comp.setBorder(getEmptyBorder());
    }

    public static void addSmallBorder(JComponent comp) {
        comp.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    }

    public static void addMedBorder(JComponent comp) {
        comp.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    }

    /** The margin around the body of an edit panel. */
    public static void addBodyPanelBorder(JComponent comp) {
        comp.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    public static void addReducedBodyPanelBorder(JComponent comp) {
        comp.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
    }

    public static void addTopBottomBorder(JComponent comp) {
        comp.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
    }

    /** A title with no line around the component. */
    public static void addTitledEmptyBorder(JComponent comp, String title) {
        comp.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), title));
    }

    /** A titled line border with a buffer of empty space inside it. */
    public static void setTitledBorderBuffered(JComponent comp, String title) {
        comp.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(title), getEmptyBorder()));
    }

    // ---------------------------- fonts and strings ----------------------------

    public static Font getBoldFont(Font font) {
        return font.deriveFont(Font.BOLD);
    }

    public static void setBoldFont(JComponent comp) {
        comp.setFont(getBoldFont(comp.getFont()));
    }

    /** Bold and two points larger, as used for glyph headers. */
    public static Font getEnlargedBoldFont(Font font) {
        // e.g. a 12 pt font becomes 14 pt bold.
        return font.deriveFont(Font.BOLD, font.getSize2D() + 2f);
    }

    private static FontMetrics getFontMetrics(Font font) {
        return MEASURER.getFontMetrics(font);
    }

    public static int getSwingStringLength(String str, Font font) {
        return SwingUtilities.computeStringWidth(getFontMetrics(font), str);
    }

    /** The height of a line of text: ascent plus descent. */
    public static int getSwingStringHeight(Font font) {
        FontMetrics fm = getFontMetrics(font);
        // Leaves out the leading, so this is smaller than getFontLineHeight by that leading.
        return fm.getAscent() + fm.getDescent();
    }

    /** The distance between the baselines of two lines in this font. */
    public static int getFontLineHeight(Font font) {
        return getFontMetrics(font).getHeight();
    }

    /** The room below the baseline in a line of the given height (about a fifth of it). */
    public static int getVertTextMargin(int lineHeight) {
        // e.g. 16 gives 3.2, rounded to 3; 18 gives 3.6, rounded to 4.
        return Math.round(lineHeight / 5f);
    }

    public static int getG2dStringWidth(Graphics2D g2, Font font, String str) {
        // Measures with g2's hints and transform, so the result can differ from
        // getSwingStringLength.
        return g2.getFontMetrics(font).stringWidth(str);
    }

    public static int getMaxStringWidth(Font font, Collection<String> strs) {
        // Stays 0 for an empty collection.
        int max = 0;
        for (String str : strs) {
            max = Math.max(max, getSwingStringLength(str, font));
        }
        return max;
    }

    // ---------------------------- drawing ----------------------------

    public static BufferedImage getBufferedImage(int width, int height, boolean transparent) {
        // Pixels of a new ARGB image start fully transparent; those of an RGB image start black.
        int type = transparent ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
        return new BufferedImage(width, height, type);
    }

    public static void setAntiAliasOn(Graphics2D g2) {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    /** Fills the area from 0,0 of the given size with the color. */
    public static void setBackColor(Graphics2D g2, Color color, int width, int height) {
        Paint oldPaint = g2.getPaint();
        g2.setPaint(color);
        g2.fillRect(0, 0, width, height);
        // The caller's paint is restored so its later drawing is unchanged.
        g2.setPaint(oldPaint);
    }

    /** Draws the text centered in the area from 0,0 of the given size, in the current font. */
    public static void drawCenteredText(String text, int width, int height, Graphics2D g2) {
        FontMetrics fm = g2.getFontMetrics();
        // e.g. width 100 and text 40 wide give x = 30; text wider than the area gets a negative x
        // and overhangs both sides equally.
        int x = (width - fm.stringWidth(text)) / 2;
        // y is the baseline: the top of a centered line plus the ascent, e.g. height 30, line
        // height 14 and ascent 11 give 8 + 11 = 19.
        int y = (height - fm.getHeight()) / 2 + fm.getAscent();
        g2.drawString(text, x, y);
    }

    public static AlphaComposite getTransparentComposite(float alpha) {
        // alpha must lie in 0..1; AlphaComposite throws IllegalArgumentException otherwise.
        return AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
    }

    public static Stroke getThickStroke(int thickness) {
        // Round caps and joins keep thick lines free of square ends and sharp spikes at corners.
        return new BasicStroke(thickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    }

    /** A top to bottom gradient from a lighter shade of the color to the color itself. */
    public static Paint getGradientPaint(Rectangle bounds, Color color) {
        return getGradientPaintVert(bounds, color.brighter(), color);
    }

    public static Paint getGradientPaintVert(Shape shape, Color top, Color bottom) {
        Rectangle2D bounds = shape.getBounds2D();
        // Both points share x, so the gradient is vertical; above the top and below the bottom the
        // end colors carry on.
        return new GradientPaint((float) bounds.getX(), (float) bounds.getY(), top,
                (float) bounds.getX(), (float) bounds.getMaxY(), bottom);
    }

    // ---------------------------- cursors ----------------------------

    public static void setBusyCursor(Component comp) {
        comp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public static void setDefaultCursor(Component comp) {
        comp.setCursor(Cursor.getDefaultCursor());
    }

    public static void setHandCursor(Component comp) {
        comp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    // ---------------------------- buttons and menus ----------------------------

    private static JButton getButton(String text, String name) {
        JButton btn = new JButton(text);
        btn.setName(name);
        return btn;
    }

    public static JButton getCloseBtn() {
        return getButton("Close", "btnClose");
    }

    public static JButton getSaveBtn() {
        return getButton("Save", "btnSave");
    }

    public static JButton getSaveAndCloseBtn() {
        return getButton("Save and Close", "btnSaveAndClose");
    }

    public static JButton getUpdateBtn() {
        return getButton("Update", "btnUpdate");
    }

    public static JButton getRefreshBtn() {
        return getButton("Refresh", "btnRefresh");
    }

    /** Clicks the button as the user would, running its listeners. */
    public static void pushButton(AbstractButton btn) {
        // The listeners run before this returns.
        btn.doClick();
    }

    /** A menu item that runs the command; text, icon and mnemonic come from the command. */
    public static JMenuItem getMenuItemFromCmd(Action cmd) {
        return new JMenuItem(cmd);
    }

    /** Refills the combo; the item picked before stays picked while it is still listed. */
    public static void loadComboBox(JComboBox combo, Object[] items) {
        // Read before the model is replaced, since the new model selects its own first item.
        Object picked = combo.getSelectedItem();
        combo.setModel(new DefaultComboBoxModel(items));
        if (picked != null) {
            // A non-editable combo ignores an item missing from the new list and keeps the first
            // item; an editable one shows the old item anyway.
            combo.setSelectedItem(picked);
        }
    }

    // ---------------------------- windows ----------------------------

    /** Closes a dialog, frame or internal frame. */
    public static void closeParent(RootPaneContainer parent) {
        // An internal frame only needs dispose; a window is hidden, then disposed. Any other
        // container is left open.
        if (parent instanceof JInternalFrame) {
            ((JInternalFrame) parent).dispose();
        } else if (parent instanceof Window) {
            ((Window) parent).setVisible(false);
            ((Window) parent).dispose();
        }
    }

    /** Lets the escape key close the container. */
    public static void addCancelStroke(RootPaneContainer parent) {
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // WHEN_IN_FOCUSED_WINDOW makes escape work whichever child has the focus.
        parent.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, ESCAPE_KEY);
        // Calling again for the same root pane replaces the earlier cancel action.
        parent.getRootPane().getActionMap().put(ESCAPE_KEY, new CancelAction(parent));
    }

    public static void addContainerCancelAction(RootPaneContainer parent) {
        addCancelStroke(parent);
    }

    /**
     * A dialog owned by the main window holding the panel. Callers make one for each use, so
     * closing it disposes it.
     */
    public static JDialog createDialog(String title, boolean modal, Component panel) {
        // The dialog stays above the main window and is placed relative to it.
        Frame owner = WindowManager.getDefault().getMainWindow();
        JDialog dlg = new JDialog(owner, title, modal);
        // Closing disposes the dialog, so it must not be shown again after that.
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dlg.getContentPane().setLayout(new BorderLayout());
        dlg.getContentPane().add(panel, BorderLayout.CENTER);
        return dlg;
    }

    /** Gives the dialog the size of the bounds and places it over its owner. */
    public static void locateDialog(Dialog dlg, Rectangle bounds) {
        dlg.setSize(bounds.width, bounds.height);
        // With no owner, setLocationRelativeTo centers the dialog on the screen.
        dlg.setLocationRelativeTo(dlg.getOwner());
    }

    public static void setIcon(Window window, ImageIcon icon) {
        window.setIconImage(icon.getImage());
    }

    /** Gives the window the size and puts it in the middle of the screen. */
    public static void centerWindow(Window window, Dimension size) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        window.setSize(size);
        // e.g. an 800 px wide window on a 1920 px screen gets x = 560; a window larger than the
        // screen gets a negative position.
        window.setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
    }

    /** The internal frame of the desktop with this title, or null. */
    public static JInternalFrame getFrame(JDesktopPane desktopPane, String title) {
        for (JInternalFrame frame : desktopPane.getAllFrames()) {
            // title must not be null; frames without a title never match.
            if (title.equals(frame.getTitle())) {
                return frame;
            }
        }
        return null;
    }

    public static void scrollUpInvokeLater(final JScrollPane scroll) {
        // Deferred so the scroll runs after events already queued, such as the layout of new
        // content, which could move it again.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                scroll.getVerticalScrollBar().setValue(0);
            }
        });
    }

    // ---------------------------- text ----------------------------

    public static String getTextDocumentText(Document doc) {
        try {
            return doc.getText(0, doc.getLength());
        } catch (BadLocationException e) {
            // 0 to getLength is always inside the document.
            throw new IllegalStateException(e);
        }
    }

    /** The editor's text as the document holds it, with \n line ends. */
    public static String getEditorPaneText(JEditorPane editorPane) {
        return getTextDocumentText(editorPane.getDocument());
    }

    /** The name of the style of the character at pos; the default style when it has none. */
    public static String getStyleNameAtPos(StyledDocument doc, int pos) {
        AttributeSet attrs = doc.getCharacterElement(pos).getAttributes();
        Object name = attrs.getAttribute(StyleConstants.NameAttribute);
        return (name == null) ? StyleContext.DEFAULT_STYLE : name.toString();
    }

    /** The text on the system clipboard, or an empty string when it holds none. */
    public static String getClipboardContents() {
        // A null requestor is accepted by the clipboard API.
        Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
        try {
            if (contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                // Any failure while reading is swallowed below and gives an empty string.
                return (String) contents.getTransferData(DataFlavor.stringFlavor);
            }
        } catch (Exception e) {
            // The clipboard changed or its owner failed: nothing to paste.
        }
        return "";
    }

    // ---------------------------- tables ----------------------------

    /**
     * A model of a result matrix: row 0 holds the column names, rows 1..n the data. Null cells
     * show as blank or as NULL.
     */
    public static TableModelBasic getTableModel(Object[][] headersAndData, boolean nullAsBlank) {
        Object[] headers = headersAndData[0];
        // Row 0 must exist; a matrix holding only headers gives a model with no rows.
        Object[][] data = new Object[headersAndData.length - 1][];
        for (int row = 1; row < headersAndData.length; row++) {
            // Cloned so replacing nulls leaves the caller's matrix untouched.
            Object[] values = headersAndData[row].clone();
            for (int col = 0; col < values.length; col++) {
                if (values[col] == null) {
                    values[col] = nullAsBlank ? "" : NULL_STR;
                }
            }
            data[row - 1] = values;
        }
        return new TableModelBasic(data, headers);
    }

    /** An empty model with no rows and no columns. */
    public static DefaultTableModel getBlankTableModel() {
        return new TableModelBasic();
    }

    /** The row count of the table as shown under a grid; 0 rows when there is no table. */
    public static String getRowCountText(JTable table) {
        int rows = (table == null) ? 0 : table.getRowCount();
        return FileHelper.getResource("row.label.plural") + ": " + rows;
    }

    /** Sets each column's preferred width to fit its header and cells, up to maxWidth. */
    public static void optimizeTableColumnWidths(JTable table, int maxWidth) {
        for (int col = 0; col < table.getColumnCount(); col++) {
            TableColumn column = table.getColumnModel().getColumn(col);
            TableCellRenderer headerRenderer = column.getHeaderRenderer();
            // A column without its own header renderer uses the header's default; with no header
            // at all, the header is not measured.
            if (headerRenderer == null && table.getTableHeader() != null) {
                headerRenderer = table.getTableHeader().getDefaultRenderer();
            }
            int width = 0;
            if (headerRenderer != null) {
                // Row -1 is how a header renderer is asked for the header cell.
                width = headerRenderer.getTableCellRendererComponent(table, column.getHeaderValue(),
                        false, false, -1, col).getPreferredSize().width;
            }
            for (int row = 0; row < table.getRowCount(); row++) {
                // prepareRenderer gives the component as set up for this value, so its width fits
                // the shown text; every cell is visited.
                Component cell = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
                width = Math.max(width, cell.getPreferredSize().width);
            }
            // e.g. widest cell 80, spacing 1 and GAP 4 give 80 + 1 + 8 = 89, then capped at
            // maxWidth.
            column.setPreferredWidth(Math.min(width + table.getIntercellSpacing().width + 2 * GAP, maxWidth));
        }
    }

    /** The view index of the column with this name, or -1. */
    public static int getColumnIndex(JTable table, String name) {
        for (int col = 0; col < table.getColumnCount(); col++) {
            // Exact, case-sensitive match in view order, which follows columns the user has moved.
            if (table.getColumnName(col).equals(name)) {
                return col;
            }
        }
        return -1;
    }

    public static int getColumnIndexInsensitive(JTable table, String name) {
        for (int col = 0; col < table.getColumnCount(); col++) {
            if (table.getColumnName(col).equalsIgnoreCase(name)) {
                return col;
            }
        }
        return -1;
    }

    /** The model index of the column with this name, or -1. */
    public static int getTableModelColIdx(TableModel model, String name) {
        for (int col = 0; col < model.getColumnCount(); col++) {
            // A model index, which differs from the view index once columns are moved.
            if (model.getColumnName(col).equals(name)) {
                return col;
            }
        }
        return -1;
    }

    /** Selects the first row whose cell in the named column shows the value. */
    public static void selectTableRow(JTable table, String columnName, String value) {
        int col = getColumnIndex(table, columnName);
        // A column that isn't found gives -1, which skips the loop and selects nothing.
        for (int row = 0; col >= 0 && row < table.getRowCount(); row++) {
            Object cell = table.getValueAt(row, col);
            // Compares the value's toString(), not the text a renderer draws; row is a view index,
            // as the selection model expects.
            if (cell != null && cell.toString().equals(value)) {
                table.getSelectionModel().setSelectionInterval(row, row);
                // Has an effect only when the table sits in a scroll pane.
                table.scrollRectToVisible(table.getCellRect(row, col, true));
                return;
            }
        }
    }
}
