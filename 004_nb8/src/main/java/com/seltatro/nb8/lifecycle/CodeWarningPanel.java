/*
 * Shows a read-only, centered reminder message below a header, with a CodeBtnPanel at the bottom.
 * The message is either passed in directly or built by putting a day count into a resource
 * string's wildcard. Pressing the button panel's update button sets a flag that the license panel
 * should follow and closes the parent container. Callers read that flag through
 * getShowLicensePanelAfter. setParentContainer should be called before the button is used, because
 * the close targets the stored container.
 */
package com.seltatro.nb8.lifecycle;

import com.seltatro.coreclasses.dataEntry.IChildComponent;
import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.panel.XpHeaderPanel;
import com.seltatro.coregui.security.CodeBtnPanel;
import com.seltatro.util.ResMgr;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.RootPaneContainer;
import javax.swing.border.Border;

public final class CodeWarningPanel extends JPanel
        implements ITitled, ISized, IChildComponent {

    private JTextField txtWarnMsg_ = new JTextField("");
    private String title_ = "Reminder";
    /**
     * Resource text whose wildcard setWarningMsg replaces with the day count.
     */
    private String wildCardMsg_ = ResMgr.getRes("license.trial.will.expire.msg");
    /**
     * Only the update-button listener sets this to true; closing the panel any other way leaves it
     * false.
     */
    private boolean showLicensePanelAfter_ = false;
    private CodeBtnPanel codeBtnPanel_;
    private RootPaneContainer parentContainer_;
    private SwingThemeCtrl themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();

    @Deprecated
    public CodeWarningPanel(int daysRemaining) {
        // The button panel must exist before setupGui, because layoutPanel adds it and
        // addListeners registers on it.
        initBtnPanel();
        setupGui();
        setWarningMsg(daysRemaining);
    }

    public CodeWarningPanel(String warningMsg) {
        initBtnPanel();
        setupGui();
        txtWarnMsg_.setText(warningMsg);
    }

    private void setWarningMsg(int daysRemaining) {
        // For example, 7 becomes the string "7", which replaces the wildcard in the resource text.
        String daysRemaingMsg = StrHelper.replaceWildCard(wildCardMsg_, Integer.toString(daysRemaining));
        txtWarnMsg_.setText(daysRemaingMsg);
    }

    /**
     * Also passes the container to the button panel. The cancel keystroke is added only for a
     * non-null container; null is still stored and passed on.
     */
    public void setParentContainer(RootPaneContainer parentContainer) {
        parentContainer_ = parentContainer;
        // also need to set here for the btnPanel
        codeBtnPanel_.setParentContainer(parentContainer);
        if (parentContainer_ != null) {
            GuiHelper.addCancelStroke(parentContainer_);
        }
    }

    public boolean getShowLicensePanelAfter() {
        return showLicensePanelAfter_;
    }

    private void setupGui() {
        layoutPanel();
        addListeners();
        setCosmetics();
    }

    private void addListeners() {
        ActionListener lisUpdate = new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                showLicensePanelAfter_ = true;
                GuiHelper.closeParent(parentContainer_);
            }
        };
        codeBtnPanel_.setUpdateBtnListener(lisUpdate);
    }

    public String getTitle() {
        return title_;
    }

    public String getToolTip() {
        return ResMgr.getRes("license.info.title");
    }

    public ImageIcon getIcon() {
        return Icons.SECURITY;
    }

    public Rectangle getPreferredBounds() {
        // Places the panel at 50,50 with a fixed 540 by 290 size.
        return new Rectangle(50, 50, 540, 290);
    }

    private void layoutPanel() {
        final String title = "Reminder";
        XpHeaderPanel header = new XpHeaderPanel(title, getToolTip());
        setLayout(new BorderLayout());
        add(header, BorderLayout.NORTH);
        add(getCenterPanel(), BorderLayout.CENTER);
        add(codeBtnPanel_, BorderLayout.SOUTH);
    }

    private JPanel getCenterPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(txtWarnMsg_, BorderLayout.CENTER);
        // Leaves 10 pixels above the message and 30 below it, with no side margins.
        Border border = BorderFactory.createEmptyBorder(10, 0, 30, 0);
        panel.setBorder(border);
        return panel;
    }

    private void initBtnPanel() {
        codeBtnPanel_ = new CodeBtnPanel(false);
    }

    private void setCosmetics() {
        // The message is display-only, shown with the theme's uneditable background and centered
        // text.
        txtWarnMsg_.setEditable(false);
        txtWarnMsg_.setBackground(themeCtrl_.getUneditColumnBackground());
        txtWarnMsg_.setHorizontalAlignment(JTextField.CENTER);
    }
}
