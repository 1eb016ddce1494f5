/*
 * Swing toolbar with zoom-in and zoom-out buttons and a percent field that drive a list of
 * zoomables through ZoomCommand on a shared command chain. Each zoom reads the next or typed level
 * and runs the command over all zoomables. It then refreshes the field and button states from the
 * first zoomable, which is taken to represent all of them. As an observer it refreshes when a
 * diagram reports a change. When an internal frame is selected, it hands itself to that frame's
 * main panel if the panel implements IZoomablePanel.
 */
package com.seltatro.sketch.zoom;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.zoom.IZoomable;
import com.seltatro.coreclasses.zoom.Zoomer;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.IntFrame;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.listener.BasicInternalFrameListener;
import com.seltatro.coregui.text.IntegerTextField;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.util.FileHelper;
import com.seltatro.util.LogUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameListener;

public final class ZoomToolbar extends JToolBar implements IObserver{
    private List zoomables_;
    private CommandChain commandChain_;
    private BasicInternalFrameListener frameListener_;

    private JButton btnZoomIn_ = new JButton();
    private JButton btnZoomOut_ = new JButton();
    private JTextField txtZoom_ = new IntegerTextField(0, 4);
    private JLabel lblPercent_ = new JLabel("%");

    private ActionListener lisZoomIn_;
    private ActionListener lisZoomOut_;
    private FocusListener lisTextFocus_;

    private SwingThemeCtrl themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();

    /**
     * Listeners must be built before addListeners, which attaches lisZoomIn_ and lisZoomOut_ to
     * the buttons and keystrokes. The final refresh disables the field and both buttons because no
     * zoomables are set yet.
     */
    public ZoomToolbar(CommandChain commandChain) {
        commandChain_ = commandChain;
        initComponents();
        addComponents();
        enableButtons();
        setCosmetics();
        buildListeners();
        addListeners();
        setNames();
        refresh();
    }

    /**
     * Only zoomables that are observable get this toolbar as an observer. A null list clears the
     * toolbar, leaving the field and both buttons disabled.
     */
    public void setZoomables(List zoomables) {
        zoomables_ = zoomables;
        if (zoomables_ != null) {
            Iterator it = zoomables_.iterator();
            while (it.hasNext()) {
                IZoomable zoomable = (IZoomable) it.next();
                if (zoomable instanceof IObservable) {
                    ((IObservable) zoomable).addObserver(this);
                }
            }
        }
        refresh();
    }

    public void setInternalFrameListener(BasicInternalFrameListener listener) {
        frameListener_ = listener;
        // update reads frameListener_ when a frame-selection notice arrives, so this must be
        // called before such notices can reach the toolbar.
        frameListener_.addObserver(this);
    }

    private void buildListeners() {
        // direction 1 zooms in, 0 zooms out
        lisZoomIn_ = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                double nextLevel = getNextZoomLevel(1);
                doZoomCommand(nextLevel);
            }
        };

        lisZoomOut_ = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                double nextLevel = getNextZoomLevel(0);
                doZoomCommand(nextLevel);
            }
        };
    }

    /**
     * The command is given the chain before actionPerformed, with a null event, runs it. refresh
     * follows so the field and buttons show the new level, and the cursor stays busy for the whole
     * zoom.
     */
    private void doZoomCommand(double newLevel) {
        GuiHelper.setBusyCursor(this);
        ZoomCommand cmd = new ZoomCommand(zoomables_, newLevel);
        cmd.setCommandChain(commandChain_);
        cmd.actionPerformed(null);
        refresh();
        GuiHelper.setDefaultCursor(this);
    }


    private double getNextZoomLevel(int direction) {
        // With no zoomable the level defaults to 1, i.e. 100%.
        double level = 1;
        IZoomable zoomable = getFirstZoomable();
        if (zoomable != null) {
            level = zoomable.getZoom().getNextZoom(direction).getLevel();
        }
        return level;
    }

    private void addComponents() {
        add(btnZoomIn_);
        add(btnZoomOut_);
        add(txtZoom_);
        add(lblPercent_);
    }

    private IZoomable getFirstZoomable() {
        IZoomable zoomable = null;
        if ( zoomables_ != null && zoomables_.isEmpty() == false) {
            zoomable = (IZoomable) zoomables_.get(0);
        }
        return zoomable;
    }

    private void enableButtons() {
        IZoomable zoomable = getFirstZoomable();
        if( zoomable != null) {
            double currentLevel = zoomable.getZoom().getLevel();
            // At the maximum level zoom in is disabled, and at the minimum zoom out is disabled;
            // at any level strictly between, both stay enabled.
            btnZoomIn_.setEnabled(currentLevel < Zoomer.getMaxZoomLevel() );
            btnZoomOut_.setEnabled(currentLevel > Zoomer.getMinZoomLevel());
        } else {
            btnZoomIn_.setEnabled(false);
            btnZoomOut_.setEnabled(false);
        }
    }

    private void addListeners() {

        //respond When focus is lost
        lisTextFocus_ = new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                if (txtZoom_.isEnabled()) {
                    validateField(txtZoom_);
                }
            }
            // select all text (upon focus) so it is easier to overwrite
            public void focusGained(FocusEvent evt) {
                txtZoom_.selectAll();
            }
        };

        txtZoom_.addFocusListener(lisTextFocus_);

        // respond to Enter key
        txtZoom_.addKeyListener(new KeyListener () {
            // Enter applies the typed value without waiting for focus to leave.
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    validateField(txtZoom_);
                }
            }

            // ignore
            public void keyReleased(KeyEvent e) {}
            public void keyTyped(KeyEvent e) {}
        });

        addButtonListeners();
    }

    private void addButtonListeners() {
        // Button Listeners for Zoom Buttons
        btnZoomIn_.addActionListener(lisZoomIn_);
        btnZoomOut_.addActionListener(lisZoomOut_);
        // keyboard action
        this.registerKeyboardAction(lisZoomIn_,
                KeyStroke.getKeyStroke(KeyEvent.VK_ADD, InputEvent.CTRL_MASK, false),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Both keystrokes, Ctrl with keypad add and Ctrl with keypad subtract, are registered on
        // the toolbar with WHEN_IN_FOCUSED_WINDOW, so they zoom wherever focus is in the window,
        // not only on the toolbar.
        this.registerKeyboardAction(lisZoomOut_,
                KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, InputEvent.CTRL_MASK, false),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    private void setCosmetics() {
        putClientProperty("JToolBar.isRollover", Boolean.TRUE);
        btnZoomIn_.setText("");
        btnZoomOut_.setText("");
        btnZoomIn_.setIcon(Icons.ZOOM_IN);
        btnZoomOut_.setIcon(Icons.ZOOM_OUT);
        btnZoomIn_.setToolTipText(FileHelper.getRes("zoom.in.label"));
        btnZoomOut_.setToolTipText(FileHelper.getRes("zoom.out.label"));
        txtZoom_.setHorizontalAlignment(JTextField.RIGHT);

        themeCtrl_.process(this);
        themeCtrl_.process(txtZoom_);
        themeCtrl_.process(lblPercent_);

        // Capping the maximum size at the preferred size keeps the toolbar layout from stretching
        // the field and label across spare width.
        txtZoom_.setMaximumSize(txtZoom_.getPreferredSize());
        lblPercent_.setMaximumSize(lblPercent_.getPreferredSize());

    }

    private void setNames() {
        btnZoomIn_.setName("btnZoomIn");
        btnZoomOut_.setName("btnZoomOut");
        txtZoom_.setName("txtZoom");
    }

    private void refresh() {
        // do all refresh calcs here
        refreshText();
        refreshButtons();
    }

    private void refreshText() {
        IZoomable zoomable = getFirstZoomable();
        String text;
        // assume zoom not null, and same zoom for every zoomable
        if (zoomable != null) {
            txtZoom_.setEnabled(true);
            double level = zoomable.getZoom().getLevel();
            // The level becomes a truncated whole percent, e.g. 1.5 shows as 150.
            text = Integer.toString( (int) (100 * level));
        } else {
            text = "";
            txtZoom_.setEnabled(false);
        }
        txtZoom_.setText(text);
    }
    
    private void refreshButtons() {
        enableButtons(); // for now, this is the only method called
    }

    /**
     * Validate the given input field
     * @param field JTextField to be validated
     */
    public void validateField(JTextField field) {
        ITestResult result = validateText(field.getText());
        if (result.getPassed()) {
            try {
                // The text is parsed again after validation. A value of 150 becomes level 1.5 and
                // is applied through the same path as the buttons.
                int percent = Integer.parseInt(field.getText());
                doZoomCommand((double) percent / 100);
            } catch (Exception ex) {
                LogUtil.printStackTrace(ex);
            }
        } else {
            // show validation result
            // Note we need un-add and re-add the focus listener otherwise we get an unending loop
            txtZoom_.removeFocusListener(lisTextFocus_);
            GuiMessageHelper.showInputErrMsg(field, result.getSummary(), result.getDetail());
            txtZoom_.addFocusListener(lisTextFocus_);
        }
    }

    /**
     * Passes only for a non-empty integer whose level, the percent divided by 100, Zoomer accepts
     * as in range; e.g. 50 is checked as 0.5. A parse failure uses the exception's message as the
     * detail, and empty text uses a resource message.
     */
    private ITestResult validateText(String text) {
        boolean passed = false;
        String detail;
        if (text.length() > 0) {
            try {
                int percent = Integer.parseInt(text);
                if (Zoomer.isWithinRange((double) percent / 100)) {
                    passed = true;
                    detail = FileHelper.getRes("data.entry.valid.msg");
                } else {
                    detail = Zoomer.getOutOfRangeMsg(percent);
                }
            } catch (Exception ex) {
                detail = ex.getMessage();
            }
        } else {
            detail = FileHelper.getRes("err.zoom.text.empty");
        }
        return new DataEntryResult(passed, detail);
    }

    private void initComponents() {
    }

    /////////////////////////// observer

    public void update(UpdateChain chain) {
        System.currentTimeMillis();
        //update dueTo InternalFrameSelected
        if (chain.hasInteface( InternalFrameListener.class.getName())) {
            // A frame-selection notice hands this toolbar to the active frame's main panel when
            // that panel implements IZoomablePanel. If there is no active frame, or the panel is
            // of another type, nothing changes.
            IntFrame activeFrame = (IntFrame) frameListener_.getActiveFrame();
            if (activeFrame != null) {
                if (activeFrame.getMainPanel() instanceof IZoomablePanel) {
                    IZoomablePanel zoomablePanel = (IZoomablePanel) activeFrame.getMainPanel();
                    zoomablePanel.setZoomToolbar(this);
                }
            }
        }
        //update dueTo diagram change
        if (chain.hasClassName(Diagram.getClassName())) {
            refresh();
        }
    }

}
