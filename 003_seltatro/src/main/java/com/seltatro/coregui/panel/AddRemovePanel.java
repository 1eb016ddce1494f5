/*
 * Builds a vertical stack of an add button, a remove button and, when a label for it is given, a
 * third button, for screens that edit lists. Every constructor leads into the two-argument one. It
 * creates the optional button first, then sets the button captions, and finally calls buildPanel
 * to lay out, theme and name the components. Callers reach the buttons through the public fields
 * to attach their own listeners; only the optional button has a helper that replaces its listener.
 */
package com.seltatro.coregui.panel;

import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.util.FileHelper;

import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Panel containing the main buttons for adding and removing elements to lists,
 * with an optional additional button.<br/>
 * This panel is to be used when using a gui to manage data held in lists.<br/>
 *
 */
public final class AddRemovePanel extends JPanel {

    /**
     * Caption texts last built by setButtonAppendedText, kept alongside the labels shown on the
     * buttons.
     */
    private String addText;
    private String removeText;

    /** Gui button is used to refer to add button. */
    public JButton btnAdd = new JButton();

    /** Gui button is used to refer to remove button. */
    public JButton btnRemove = new JButton();

    /** Gui button for additional function. */
    public JButton btnAdditional;

    private SwingThemeCtrl themeCtrl_;

    /**
     * Localized caption prefixes, resolved once when the class loads and shared by every instance.
     */
    public static final String PREFIX_ADD = FileHelper.getResource("add.label");
    public static final String PREFIX_REMOVE = FileHelper.getResource("remove.label");

    /**
     * Creates new form and sets names and cosmetics.
     *
     */
    public AddRemovePanel() {
        // An empty suffix still yields a caption made of the prefix plus a trailing space.
        this("", null);
    }

    public AddRemovePanel(final String buttonAppendText) {
        this(buttonAppendText, null);
    }

    public AddRemovePanel(final String buttonAppendText, final String additionalButtonText) {
        super();
        // The optional button must exist before buildPanel runs, because addPanels and
        // setCosmetics only add and style it when this field is non-null.
        if(additionalButtonText != null)
            this.btnAdditional = new JButton(additionalButtonText);
        this.themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
        this.setButtonAppendedText(buttonAppendText);
        this.buildPanel();
    }


    /**
     * Tooltips use fixed English words rather than the localized prefixes, so "row" gives "Add
     * row" and "Remove row".
     */
    public void setToolTipName(final String itemNm){
        this.btnAdd.setToolTipText("Add " + itemNm);
        this.btnRemove.setToolTipText("Remove " + itemNm);
    }

    private void buildPanel(){
        this.initComponents();
        this.addPanels();
        this.setCosmetics();
        this.setNames();
        this.addKeyListener(new MyKeyAdapter());
    }

    private void addPanels(){
        this.btnAdd.setAlignmentX(CENTER_ALIGNMENT);
        this.btnRemove.setAlignmentX(CENTER_ALIGNMENT);
        // BoxLayout stacks the buttons top to bottom; the CENTER_ALIGNMENT set just above centers
        // each button horizontally in the column.
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(this.btnAdd);
        // Fixed gaps of 5 pixels between add and remove, and 10 before the optional button,
        // setting it apart from the pair.
        this.add(Box.createVerticalStrut(5));
        this.add(this.btnRemove);
        if(this.btnAdditional != null){
            this.btnAdditional.setAlignmentX(CENTER_ALIGNMENT);
            this.add(Box.createVerticalStrut(10));
            this.add(this.btnAdditional);
        }
        // Trailing glue takes up spare height, so the buttons stay packed at the top instead of
        // spreading out.
        this.add(Box.createGlue());
    }

    private void setCosmetics(){
        this.themeCtrl_.process(this);
        this.themeCtrl_.process(this.btnAdd);
        this.themeCtrl_.process(this.btnRemove);
        // Alt+A triggers add and Alt+M triggers remove.
        this.btnAdd.setMnemonic('A');
        this.btnRemove.setMnemonic('M');

        this.setButtonSizes();

        // Capping the maximum size at the remove button's minimum keeps BoxLayout from stretching
        // the other buttons wider than the remove button.
        this.btnAdd.setMaximumSize(this.btnRemove.getMinimumSize());
        if(this.btnAdditional != null){
            this.themeCtrl_.process(this.btnAdditional);
            this.btnAdditional.setMaximumSize(this.btnRemove.getMinimumSize());
        }
    }

    private void setButtonSizes() {
        this.btnAdd.setMaximumSize(this.btnRemove.getMinimumSize());
        if(this.btnAdditional != null) {
            this.btnAdditional.setMaximumSize(this.btnRemove.getMinimumSize());
        }
    }

    private void setNames(){
        this.setName("addRemovePanel");
        this.btnAdd.setName("btnAdd");
        this.btnRemove.setName("btnRemove");
    }

    /**
     * Rebuilds both captions from the shared prefixes; for example, suffix "Item" gives PREFIX_ADD
     * + " Item". It then reapplies the size caps, because the remove button's minimum size follows
     * its new caption.
     */
    public void setButtonAppendedText(final String text) {
        this.addText = PREFIX_ADD + " " + text;
        this.removeText = PREFIX_REMOVE + " " + text;
        this.btnAdd.setText(this.addText);
        this.btnRemove.setText(this.removeText);
        this.setButtonSizes();
    }

    /**
     * Requires that the panel was built with an additional button text, since btnAdditional is
     * null otherwise. Every existing listener is removed first, leaving only the given listener
     * attached afterwards.
     */
    public void setAdditionalButtonListener(final ActionListener listener){
        for(ActionListener oldListener : this.btnAdditional.getActionListeners())
            this.btnAdditional.removeActionListener(oldListener);
        this.btnAdditional.addActionListener(listener);
    }

    public class MyKeyAdapter extends KeyAdapter {
        @Override
        public void keyTyped(KeyEvent evt){
        }

        @Override
        public void keyPressed(KeyEvent evt){
            if (evt.getKeyChar() == KeyEvent.VK_DELETE){
            }
            if (evt.getKeyCode() == KeyEvent.VK_INSERT){
            }
        }
    }

    /**
     * Resets the layout before the panels are added.
     *
     */
    private void initComponents() {

        setLayout(null);

    }
}
