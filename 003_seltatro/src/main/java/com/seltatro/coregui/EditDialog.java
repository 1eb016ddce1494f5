/*
 * Shows an editing panel in a dialog, with an optional header at the top, the panel in the centre
 * and OK/Cancel buttons at the bottom. All constructors chain to the seven-argument one, which
 * stores its arguments and then runs setupGui to build and place the window. OK validates the
 * panel when it is a DataEditor, records the outcome in okHit_ and closes only on success. Cancel,
 * Escape and window closing all go through disposeDisp, which restores the frame icon and saves
 * the size before disposing. Callers read getOkHit once a modal dialog returns.
 */
package com.seltatro.coregui;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.dataEntry.IMultipleAddCtrl;
import com.seltatro.coreclasses.interfaces.ICloseVerify;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.system.OsUtil;
import com.seltatro.coregui.dataEntry.IFocusable;
import com.seltatro.coregui.display.ISizeStorable;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.panel.OkCancelPanel;
import com.seltatro.coregui.panel.XpHeaderPanel;
import com.seltatro.util.LogUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

public class EditDialog extends JDialog implements ComponentListener {

    private Container contentPane;
    private XpHeaderPanel headerPanel_;
    /**
     * Created when the field is initialised, so it already exists when the constructor runs
     * setupGui.
     */
    private final OkCancelPanel okCancelPanel_ = new OkCancelPanel();
    private JPanel mainPanel_;
    private IMultipleAddCtrl multipleAddCtrl_ = null;
    private Rectangle bounds_;
    /**
     * Frame icon saved by setIcon; disposeDisp puts it back on the parent frame when it is
     * non-null.
     */
    private Image oldIcon_;
    /**
     * True only after OK was pressed and validation passed; CancelAction sets it back to false.
     */
    private boolean okHit_ = false;
    private SwingThemeCtrl themeCtrl_;

    /**
     * One instance serves both the Cancel button and the Escape key binding.
     */
    private final CancelAction cancelAction_ = new CancelAction();

    private String dlgTitle_;
    private String headerTitle_;
    private String headerDesc_;

    public EditDialog(
            Frame parent,
            boolean modal,
            DataEditor editor) {
        // The cast throws ClassCastException unless the DataEditor is also a JPanel.
        this(parent, modal, (JPanel) editor, editor.getPreferredBounds(), editor.getTitle());
    }

    public EditDialog(
            Frame parent,
            boolean modal,
            JPanel mainPanel,
            Rectangle bounds,
            String title) {
        // The title is used for both the window and the header, and the header gets no
        // description.
        this(parent, modal, mainPanel, bounds, title, title, null);
    }

    public EditDialog(Frame parent,
                      boolean modal,
                      JPanel mainPanel,
                      Rectangle theBounds,
                      String dlgTitle,
                      String headerTitle,
                      String headerDesc) {
        super(parent, modal);
        mainPanel_ = mainPanel;
        bounds_ = theBounds;
        dlgTitle_ = dlgTitle;
        headerTitle_ = headerTitle;
        headerDesc_ = headerDesc;
        // Must be assigned before setupGui, because addPanels passes the content pane to it.
        themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
        setupGui();
    }

    public void setMultipleAddCtrl(IMultipleAddCtrl multipleAddCtrl) {
        multipleAddCtrl_ = multipleAddCtrl;
        if (multipleAddCtrl != null) {
            // Add Another runs the same validation as OK and calls addAndAddAnother only on a
            // pass; it neither disposes the dialog nor sets okHit_.
            okCancelPanel_.btnAddAnother.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    ITestResult result = processOkHit();
                    if (result.getPassed()) {
                        multipleAddCtrl_.addAndAddAnother();
                    }
                }
            });
        } else {
            LogUtil.logErr("EditDialog.warn: Attempting to set null IMultipleAddCtrl");
        }
        // The button is shown after either branch, and the panel is then laid out again and
        // repainted so the change shows on a dialog that is already visible.
        okCancelPanel_.setShowAddAnotherBtn(true);
        okCancelPanel_.invalidate();
        okCancelPanel_.revalidate();
        okCancelPanel_.repaint();
    }

    public void setIsAddPanel(boolean isAddPanel) {
        okCancelPanel_.setIsAddPanel(isAddPanel);
    }

    /**
     * Order matters: setTitle builds headerPanel_ before addPanels places it, and listeners are
     * attached after the panels exist. Setting the default button lets Enter trigger OK.
     */
    private void setupGui() {
        initComponents();
        setTitle();
        setIcon();
        locateDialog();
        addPanels();
        addListeners();
        getRootPane().setDefaultButton(okCancelPanel_.btnOk);
    }

    private void setTitle() {
        headerPanel_ = new XpHeaderPanel(headerTitle_, headerDesc_);
        setTitle(dlgTitle_);
    }

    private void setIcon() {
        // The owning frame's icon changes only for ITitled panels whose getIcon is non-null.
        if (mainPanel_ instanceof ITitled) {
            ITitled titled = (ITitled) mainPanel_;
            Frame f = JOptionPane.getFrameForComponent(this);
            oldIcon_ = f.getIconImage();
            if (f != null) {
                if (titled.getIcon() != null) {
                    ImageIcon icon = titled.getIcon();
                    f.setIconImage(icon.getImage());
                }
            }
        }
    }

    private void locateDialog() {
        GuiHelper.locateDialog(this, bounds_);
    }

    private final void addPanels() {
        contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout(4, 4));
        themeCtrl_.process(contentPane);
        // Empty margin of 10 pixels top and bottom and 20 pixels left and right around the edit
        // panel.
        Border marginBorder = BorderFactory.createEmptyBorder(10, 20, 10, 20);
        mainPanel_.setBorder(marginBorder);
        // On Windows the header is left out; its name is still set below.
        if (!OsUtil.isWindowsOs()) {
            contentPane.add(BorderLayout.NORTH, headerPanel_);
        }
        contentPane.add(BorderLayout.CENTER, mainPanel_);
        contentPane.add(BorderLayout.SOUTH, okCancelPanel_);
        okCancelPanel_.setName("okCancelPanel");
        headerPanel_.setName("headerPanel");
    }

    private final void addListeners() {
        addOkCancelListeners();
        setKeyStrokeMap();
        addComponentListener(this);
    }

    private final void setKeyStrokeMap() {
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // WHEN_IN_FOCUSED_WINDOW makes Escape fire whichever child component has focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", cancelAction_);
    }

    private final void addOkCancelListeners() {
        okCancelPanel_.btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ITestResult result = processOkHit();
                // A failed validation leaves okHit_ false and keeps the dialog open so the user
                // can correct the input.
                okHit_ = result.getPassed();
                if (result.getPassed()) {
                    disposeDisp();
                }
            }
        });
        okCancelPanel_.btnCancel.addActionListener(cancelAction_);
    }

    /**
     * Starts from a passing result, so panels that are not DataEditors always pass. A failed
     * result shows its summary and detail in an input error message before being returned.
     */
    private ITestResult processOkHit() {
        ITestResult result = new DataEntryResult(true);
        if (mainPanel_ instanceof DataEditor) {
            DataEditor editor = (DataEditor) mainPanel_;
            result = editor.validateData();
            if (!result.getPassed()) {
                GuiMessageHelper.showInputErrMsg(
                        null,
                        result.getSummary(),
                        result.getDetail());
            }
        }
        return result;
    }

    /**
     * Runs before every close. A panel that implements ISizeStorable receives the current dialog
     * size, so it can reuse it for a later dialog.
     */
    private void disposeDisp() {
        if (oldIcon_ != null) {
            Container parent = getParent();
            if (parent instanceof Frame) {
                ((Frame) parent).setIconImage(oldIcon_);
            }
        }
        if (mainPanel_ instanceof ISizeStorable) {
            ((ISizeStorable) mainPanel_).setSize(getSize());
        }
        dispose();
    }

    public void componentHidden(ComponentEvent componentEvent) {}
    public void componentMoved(ComponentEvent componentEvent) {}
    public void componentResized(ComponentEvent componentEvent) {}

    /**
     * Each time the dialog is shown, an IFocusable panel gets the chance to move focus to its
     * first field.
     */
    public void componentShown(ComponentEvent componentEvent) {
        if (mainPanel_ instanceof IFocusable) {
            IFocusable focusable = (IFocusable) mainPanel_;
            focusable.transferFocus();
        }
    }

    public JPanel getMainEditPanel() {
        return mainPanel_;
    }

    public boolean getOkHit() {
        return okHit_;
    }

    private void initComponents() {
        // This null layout is temporary; addPanels replaces it with a BorderLayout.
        getContentPane().setLayout(null);
        // closeDialog below hides and disposes only when ICloseVerify allows it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });
        pack();
    }

    private void closeDialog(WindowEvent evt) {
        // Closing is allowed by default; only an ICloseVerify panel can veto it.
        boolean allowClose = true;
        if (mainPanel_ instanceof ICloseVerify) {
            allowClose = ((ICloseVerify) mainPanel_).allowClose();
        }
        if (allowClose) {
            // When the close is refused, nothing happens and the dialog stays open.
            setVisible(false);
            disposeDisp();
        }
    }

    /**
     * Inner class, so it can reset okHit_ and call disposeDisp on the enclosing dialog.
     */
    class CancelAction extends AbstractAction {
        public CancelAction() {

        }

        public void actionPerformed(ActionEvent e) {
            // Cancel and Escape do not consult ICloseVerify; they always close and report no OK.
            okHit_ = false;
            disposeDisp();
        }

    }

    public static void main(String args[]) {
        System.out.println("Shouldn't really run this on it's own!!!!");
    }

}
