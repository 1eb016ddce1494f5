/*
 * Collects a new password twice for an existing user and turns it into a login object only when
 * both entries match. The user name always comes from the IUser passed in; no field for it is
 * shown. Each call to getLogin or getDataObject reruns validateData. That method either rebuilds
 * the login from the current field contents through syncData or sets it to null on a mismatch, so
 * the returned value reflects the fields at call time. The panel also gives a hosting dialog its
 * icon, title, tooltip and bounds, and supplies no collector.
 */
package com.seltatro.coregui.panel;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.security.BasicLogin;
import com.seltatro.coreclasses.security.ILogin;
import com.seltatro.coreclasses.security.ILoginPrompt;
import com.seltatro.coreclasses.security.IUser;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.util.FileHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Control to enter and confirm a new password for a user.<br/>
 * Generally used within a dialog to get user input.<br/>
 * Incorporates standard gui dialog orientation methods and cosmetic settings.<br/>
 *
 */
public final class LoginChangePanel extends JPanel implements DataEditor, ILoginPrompt, ITitled {

    private IUser user_;
    private ILogin login_;
    private JLabel lblPassword_;
    private JPasswordField pwfPassword_;
    private JLabel lblConfirm_;
    private JPasswordField pwfConfirm_;
    private SwingThemeCtrl themeCtrl_;

    /**
     * Main Constructor.
     * This class wraps Password and Confirm fields.
     * The User Name is taken from the user and not modified by this panel.
     * The public access methods expose the Password configured into a <code>Login</code><br/>
     * object.
     *
     * @param user associated user
     */
    public LoginChangePanel(final IUser user) {
        super();
        this.user_ = user;
        // Until validation runs, login_ holds the user's name with an empty password; getLogin
        // always revalidates before returning it.
        this.login_ = new BasicLogin(this.user_.getUserName(), "".toCharArray());
        this.themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
        this.buildPanel();
    }

    /**
     * Controls must exist before layout, theming, listeners and naming touch them, which is why
     * the steps run in this order.
     */
    private void buildPanel() {
        this.initControls();
        this.layoutControls();
        this.setCosmetics();
        this.addListeners();
        this.setName();
    }

    private void initControls() {
        this.lblPassword_ = new JLabel(FileHelper.getResource("login.prompt.password"));
        this.pwfPassword_ = new JPasswordField();
        this.lblConfirm_ = new JLabel(FileHelper.getResource("label.new.password.confirm"));
        this.pwfConfirm_ = new JPasswordField();
    }

    private void layoutControls() {
        GridBagLayout gbl = new GridBagLayout();
        this.setLayout(gbl);
        GridBagConstraints gbc = new GridBagConstraints();

        int row = 0;
        // row++ puts the password pair on row 0 and the confirmation pair on row 1.
        GuiHelper.addGridbagPair(this.lblPassword_, this.pwfPassword_, gbc, this, row++);
        GuiHelper.addGridbagPair(this.lblConfirm_, this.pwfConfirm_, gbc, this, row++);
    }

    private void setCosmetics() {
        this.pwfPassword_.setEchoChar('\u25CF');
        this.pwfConfirm_.setEchoChar('\u25CF');
        this.themeCtrl_.process(this);
        this.themeCtrl_.process(this.lblPassword_);
        this.themeCtrl_.process(this.lblConfirm_);
        this.themeCtrl_.process(this.pwfPassword_);
        this.themeCtrl_.process(this.pwfConfirm_);
    }

    private void addListeners() {
        this.pwfPassword_.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(final FocusEvent evt) {
                // Selecting all on focus lets a retyped password replace the old entry rather than
                // be added to it.
                LoginChangePanel.this.pwfPassword_.selectAll();
            }
        });

        this.pwfConfirm_.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(final FocusEvent evt) {
                LoginChangePanel.this.pwfConfirm_.selectAll();
            }
        });
    }

    private void setName() {
        this.lblPassword_.setName("lblPassword");
        this.pwfPassword_.setName("pwfPassword");
        this.lblConfirm_.setName("lblConfirm");
        this.pwfConfirm_.setName("pwfConfirm");
    }

    /**
     * Access method.
     *
     * @return the configured Login object which contains the User Name and Password,
     *         or null if the confirmation does not match
     */
    @Override
    public ILogin getLogin() {
        // The validation result is discarded here; callers learn of a mismatch only through the
        // null return.
        this.validateData();
        return this.login_;
    }

    @Override
    public Identifiable getDataObject() {
        // Delegates to getLogin, so reading the data object also revalidates.
        return this.getLogin();
    }

    @Override
    public Rectangle getPreferredBounds() {
        // Example: 304 by 182 pixels with the top-left corner at (400, 250).
        final int w = 304;
        final int h = 182;

        final int xOffset = 400;
        final int yOffset = 250;

        return new Rectangle(xOffset, yOffset, w, h);
    }

    /**
     * Any exception from syncData becomes a failure result carrying the localized title and the
     * exception's message, and login_ is cleared. Because syncData rebuilds login_ on the next
     * call, a null from one failed call does not persist once the fields match.
     */
    @Override
    public ITestResult validateData() {
        ITestResult result;

        try {
            this.syncData();
            result = new DataEntryResult(true);
        } catch (Exception e) {
            result = new DataEntryResult(false
                    , FileHelper.getResource("err.login.password.confirm.fail.title")
                    , e.getMessage());
            this.login_ = null;
        }

        return result;
    }

    private void syncData() throws Exception {
        char[] password = this.pwfPassword_.getPassword();
        char[] confirm = this.pwfConfirm_.getPassword();

        String strPwd = new String(password);
        String strConfirm = new String(confirm);

        // The login is built before the comparison, so on a mismatch it briefly holds the
        // unconfirmed password until validateData clears it.
        this.login_ = new BasicLogin(this.user_.getUserName(), password);

        // The comparison is exact and case-sensitive. "abc" against "abC" fails, and two empty
        // fields match, giving a login with an empty password.
        if(!strPwd.equals(strConfirm)) {
            strPwd = null;
            strConfirm = null;
            // Moves focus to the confirmation field so the user can retype it.
            this.pwfConfirm_.requestFocus();
            throw new Exception(FileHelper.getResource("err.login.password.confirm.fail.msg"));
        }
    }

    @Override
    public ImageIcon getIcon() {
        return Icons.SECURITY;
    }

    @Override
    public String getTitle() {
        return FileHelper.getRes("label.change.password");
    }

    @Override
    public String getToolTip() {
        return FileHelper.getRes("password.change.tooltip");
    }

    @Override
    public void setSyncOnEdit(final boolean sync) {
        // does nothing
    }

    @Override
    public Collector getCollector() {
        return null;
    }
}
