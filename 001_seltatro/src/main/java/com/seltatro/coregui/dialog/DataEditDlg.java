/*
 * Wraps a JPanel that must also implement IDataEditPanel in a modal dialog, with an OkCancelPanel
 * beneath it. The constructor checks the type, builds the layout, applies the panel's title, icon
 * and bounds, then wires up Ok, Cancel and Escape. Ok calls save() and closes only when the result
 * passes. Cancel and Escape close with okHit_ false, which callers read through getOkHit once the
 * modal show returns.
 */
package com.seltatro.coregui.dialog;

import com.seltatro.coreclasses.dataEntry.IDataEditPanel;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.panel.OkCancelPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Dialog that shows an IDataEditPanel (like a JPanel) with
 * an okay and cancel btn.
 */
public final class DataEditDlg extends JDialog {
    private Frame dlgOwner_;

    private JPanel mainPanel_;
    private IDataEditPanel editPanel_;
    private OkCancelPanel okCancelPanel_ = new OkCancelPanel();
    /**
     * Stays false unless a save passes, and CancelAction sets it false again.
     */
    private boolean okHit_ = false;
    private CancelAction cancelAction_ = new CancelAction();

    /**
     * Creates a new instance.
     *
     * @param mainPanel is a JPanel that implements IDataEditPanel
     * @param dlgOwner is the Frame that owns the dialog.
     */
    public DataEditDlg(JPanel mainPanel, Frame dlgOwner){
        super(dlgOwner);
        // Runs before the cast below, so a panel that is not an IDataEditPanel is reported through
        // StrHelper.throwProgExcept before the cast is tried.
        checkDataEditPanel(mainPanel);
        mainPanel_ = mainPanel;
        editPanel_ = (IDataEditPanel)mainPanel;
        buildPanel();
        setCosmetics();
        addListeners();
    }

    private void buildPanel(){
        Container cp = this.getContentPane();
        cp.setLayout(new BorderLayout());
        cp.add("Center", mainPanel_);
        cp.add("South", okCancelPanel_);
        // Enter fires Ok through the root pane, so it goes through the same save check as a click.
        this.getRootPane().setDefaultButton(okCancelPanel_.btnOk);
    }

    private void addListeners(){
        addOkCancelListeners();
        setKeyStrokeMap();
    }

    /**
     * Gets the result of the check of the editPanel. Will
     * be true if the Ok was hit and the value of the editPanel
     * was saved.
     *
     * @return true if Ok was hit and the editPanel was saved.
     */
    public boolean getOkHit(){
        return okHit_;
    }

    private void setCosmetics(){
        Rectangle bounds = editPanel_.getPreferredBounds();
        this.setTitle(editPanel_.getTitle());
        // Being modal, setVisible(true) blocks the caller until dispose, so getOkHit can be read
        // right after it returns.
        this.setModal(true);
        ImageIcon icon = editPanel_.getIcon();
        if (icon != null){
            GuiHelper.setIcon(this, icon);
        }
        GuiHelper.locateDialog(this, bounds);
    }

     private void checkDataEditPanel(JPanel mainPanel){
        if ( !(mainPanel instanceof IDataEditPanel) ){
            StrHelper.throwProgExcept("mainPanel must be instance of IDataEditPanel");
        }
    }

    private final void setKeyStrokeMap(){
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, false );

        // WHEN_IN_FOCUSED_WINDOW lets Escape reach cancelAction_ whichever child component has
        // focus.
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke,
                "ESCAPE");

        this.getRootPane().getActionMap().put("ESCAPE", cancelAction_);

    }

    private final void addOkCancelListeners(){
        okCancelPanel_.btnOk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                processOkHit(evt);
            }
        });

        okCancelPanel_.btnCancel.addActionListener(cancelAction_);
    }

    private void processOkHit(ActionEvent evt){
        // The returned ITestResult decides the outcome: a failed result leaves the dialog open and
        // shows its summary and detail, while a passed one sets okHit_ and closes.
        ITestResult result = editPanel_.save();
        if ( !result.getPassed()){
            GuiMessageHelper.showInputErrMsg(null,result.getSummary(),
                    result.getDetail());
        }else{
            okHit_ = true;
            dispose();
        }
    }

    /**
     * The Cancel button and the Escape key share this one instance, so both close the dialog with
     * okHit_ false.
     */
    class CancelAction extends AbstractAction{
        public CancelAction(){
        }
        public void actionPerformed(ActionEvent e) {
            okHit_ = false;
            dispose();
        }
    }
}
