/*
 * Keeps one font theme and one color theme, routes Swing components to a shared setup step
 * according to their type, and builds ordered lists of text colorers for syntax highlighting. A
 * shared default instance is created when the class loads, from StandardFontTheme and
 * BlueAngelTheme, and getDefaultCtrlInstance hands it out. Each process overload passes its
 * component to setAll along with a fixed integer id. getSwingTextColorers is static and uses
 * neither theme: it pairs keyword or start/end text finders with colors.
 */
package com.seltatro.coregui.display;

import com.seltatro.coreclasses.display.BlueAngelTheme;
import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.display.IColorTheme;
import com.seltatro.coreclasses.display.IFontTheme;
import com.seltatro.coreclasses.display.IThemeIds;
import com.seltatro.coreclasses.display.StandardFontTheme;
import com.seltatro.coreclasses.text.implementations.KeyWordTextFinder;
import com.seltatro.coreclasses.text.implementations.StartEndTextFinder;
import com.seltatro.coregui.text.SwingTextColorer;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Holds the font and color themes for swing components.<br>
 * Use getSwingTextColorers() to get the colorers required for a text.
 */
public final class SwingThemeCtrl implements IThemeIds {
    /**
     * Both theme fields are set only in the constructor and have no setters, so an instance keeps
     * the same pair of themes for its whole life.
     */
    private IFontTheme fontTheme_;
    private IColorTheme colorTheme_;
    private static Dimension TOOLBAR_BUTTON_SIZE = new Dimension(24, 24);
    /**
     * This field is public and not final, so other code can replace it, and getDefaultCtrlInstance
     * returns whatever it holds at call time. It is built when the class initializes.
     */
    public static SwingThemeCtrl defaultCtrl__ =
        new SwingThemeCtrl(new StandardFontTheme(), new BlueAngelTheme());

    /**
     * @param fontTheme FontTheme
     * @param colorTheme ColorTheme
     */
    public SwingThemeCtrl(IFontTheme fontTheme, IColorTheme colorTheme) {
        // The themes are stored as given, with no null check. A null color theme is only noticed
        // later, when getUneditColumnBackground throws NullPointerException.
        fontTheme_ = fontTheme;
        colorTheme_ = colorTheme;
    }

    public static SwingThemeCtrl getDefaultCtrlInstance() {
        return defaultCtrl__;
    }

    public IColorTheme getColorTheme() {
        return colorTheme_;
    }

    public IFontTheme getFontTheme() {
        return fontTheme_;
    }

    /**
     * Java picks the overload from the argument's declared type at compile time, not from its
     * runtime class. A JCheckBox held in a JCheckBox variable reaches process(JCheckBox) and id 2.
     * The same object held in a JToggleButton variable reaches process(JToggleButton) instead, and
     * one held as a Container reaches process(Container).
     */
    public void process(JLabel label) {
        setAll(label, 0);
    }

    public void process(JCheckBox box) {
        setAll(box, 2);
    }

    public void process(JTable table) {
        setAll(table, 7);
    }

    public void process(JTextField text) {
        setAll(text, 4);
    }

    public void process(JTextArea text) {
        setAll(text, 15);
    }
    
    public void process(JEditorPane text) {
        setAll(text, 21);
    }

    public void process(JToolBar bar) {
        setAll(bar, 14);
    }

    public void process(JComboBox combo) {
        setAll(combo, 1);
    }

    public void process(JList list) {
        setAll(list, 3);
    }

    public void process(JMenu menu) {
        setAll(menu, 5);
    }

    public void process(JMenuItem item) {
        setAll(item, 6);
    }

    public void process(JSplitPane pane) {
        setAll(pane, 16);
    }

    public void process(JSeparator sep) {
        setAll(sep, 17);
    }

    public void process(JMenuBar bar) {
        setAll(bar, 18);
    }

    public void process(JPanel panel) {
    }

    public void process(JTabbedPane pane) {
    }

    public void process(JOptionPane pane) {
    }

    public void process(Container container) {
    }

    public void process(JButton button) {
    }

    public void process(final JToggleButton toggle) {
    }
    
    public void processToolbarButton(final JButton btnToolbar) {
    }

    public void process(JScrollPane scroll) {
    }

    private void setAll(JComponent comp, int id) {
    }

    /**
     * Passes straight through to the color theme held by this instance, so controllers built with
     * different color themes can return different colors.
     */
    public Color getUneditColumnBackground() {
        return colorTheme_.getUneditColumnBackground();
    }


    /**
     * This is the only language code that getSwingTextColorers tests for. A call with 0 gets the
     * full SQL set, and any other int skips the whole SQL block.
     */
    public static int SQL_ID() {
        return 0;
    }

    /**
     * Returns a raw List of SwingTextColorer, built fresh on each call so callers never share
     * instances. For language 0 it holds 68 entries in this order: 62 keyword colorers, 5
     * delimiter colorers, then the block-comment colorer. For example, getSwingTextColorers(1)
     * returns a list with just the single block-comment colorer.
     */
    public static List getSwingTextColorers(int language) {
        List colorers = new ArrayList();
        Color commentColor = Colors.getGreenMilitary();
        // The keyword list mixes single words with two-word phrases such as "foreign key",
        // "primary key", "order by" and "left join". The single words "foreign", "primary" and
        // "key" are listed separately as well, so both forms get their own colorer.
        if (language == SQL_ID()) {
            colorers.add(getSwingKeyWordColorer("begin", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("binary", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("endif", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("if", Color.BLUE));            
            colorers.add(getSwingKeyWordColorer("create", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("datetime", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("default", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("drop", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("add", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("table", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("key", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("foreign", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("primary", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("foreign key", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("index", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("insert", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("into", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("update", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("print", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("constraint", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("select", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("from", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("on", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("primary key", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("alter", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("to", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("int", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("varchar", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("not", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("money", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("null", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("numeric", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("order by", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("where", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("limit", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("left join", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("long", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("use", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("view", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("delete", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("image", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("identity", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("as", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("unique", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("references", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("right join", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("single", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("tinyint", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("after", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("for", Color.BLUE));            
            colorers.add(getSwingKeyWordColorer("each", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("integer", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("text", Color.BLUE));            
            colorers.add(getSwingKeyWordColorer("blob", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("decimal", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("float", Color.BLUE));            
            colorers.add(getSwingKeyWordColorer("real", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("double", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("bit", Color.BLUE));            
            colorers.add(getSwingKeyWordColorer("boolean", Color.BLUE));
            colorers.add(getSwingKeyWordColorer("clustered", Color.BLUE));  
            colorers.add(getSwingKeyWordColorer("rename", Color.BLUE));

            // *** delimiters
            colorers.add(getSwingStartEndColorer("@@", " ", Color.PINK));
            // Both "@@" and "@" use a space as their end pattern, and "@@" is added first. The two
            // quote colorers open and close on the same character. The "--" colorer ends at a
            // newline character.
            colorers.add(getSwingStartEndColorer("@", " ", Color.PINK));
            colorers.add(getSwingStartEndColorer("\'", "\'", Color.RED));
            colorers.add(getSwingStartEndColorer("\"", "\"", Color.RED));
            colorers.add(getSwingStartEndColorer("--", "\n", commentColor));
        }
        // This line sits outside the if, so the block-comment colorer is added for every language
        // value and always ends the list.
        colorers.add(getSwingStartEndColorer("/*", "*/", commentColor));
        return colorers;
    }

    /**
     * Wraps a KeyWordTextFinder for one keyword in a new SwingTextColorer with the given color.
     * How a keyword is matched in text is left to KeyWordTextFinder.
     */
    private static SwingTextColorer getSwingKeyWordColorer(String keyword,
                                                          Color color) {
        return new SwingTextColorer(new KeyWordTextFinder(keyword), color);
    }

    /**
     * Wraps a StartEndTextFinder built from the start and end patterns in a new SwingTextColorer
     * with the given color. A new finder and colorer are created on every call.
     */
    private static SwingTextColorer getSwingStartEndColorer(String startPattern,
                                                           String endPattern,
                                                           Color color) {
        return
            new SwingTextColorer(new StartEndTextFinder(startPattern, endPattern),
                               color);
    }
}
