/*
 * Asks for a user's password and checks it against that user, yielding a login object only when
 * authentication succeeds. The user name is taken from a text field filled with the user's name at
 * construction; only the password pair is laid out. Every getLogin call counts one attempt and
 * reruns validateData. That method builds a login from the fields through syncData and asks the
 * IUser to authenticate it, leaving null on failure. getAttemptCount lets a caller see how many
 * tries were made, and the other overrides feed a hosting dialog.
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
import javax.swing.JTextField;

/**
 * Control to prompt for a password and authenticate a user.<br/>
 * Generally used within a dialog to get user input.<br/>
 * Incorporates standard gui dialog orientation methods and cosmetic settings.<br/>
 *
 */
public final class LoginPanel extends JPanel implements DataEditor, ILoginPrompt, ITitled {

    private IUser user_;
    private ILogin login_;
    /**
     * Incremented on each getLogin call, including calls made through getDataObject.
     */
    private int attempts_;
    private JLabel lblUserName_;
    private JTextField txtUserName_;
    private JLabel lblPassword_;
    private JPasswordField pwfPassword_;
    private SwingThemeCtrl themeCtrl_;

    /**
     * Main Constructor.
     * The User Name is taken from the user; only the Password field is displayed.
     * The public access methods expose the Password configured into a <code>Login</code><br/>
     * object, authenticated against the user.
     *
     * @param user associated user
     */
    public LoginPanel(final IUser user) {
        super();
        this.user_ = user;
        this.login_ = new BasicLogin(this.user_.getUserName(), "".toCharArray());
        this.themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
        this.buildPanel();
    }

    private void buildPanel() {
        this.initControls();
        this.layoutControls();
        this.setCosmetics();
        this.addListeners();
        this.setName();
    }

    private void initControls() {
        this.lblUserName_ = new JLabel(FileHelper.getResource("login.prompt.userName"));
        // Filled from the placeholder login, so it holds the user's name from the constructor.
        this.txtUserName_ = new JTextField(this.login_.getUserName());
        this.lblPassword_ = new JLabel(FileHelper.getResource("login.prompt.password"));
        this.pwfPassword_ = new JPasswordField();
    }

    private void layoutControls() {
        GridBagLayout gbl = new GridBagLayout();
        this.setLayout(gbl);
        GridBagConstraints gbc = new GridBagConstraints();

        int row = 0;
        // Only the password row is added, so the user-name label and field never appear and the
        // user cannot edit the name.
        GuiHelper.addGridbagPair(this.lblPassword_, this.pwfPassword_, gbc, this, row++);
    }

    private void setCosmetics() {
        this.pwfPassword_.setEchoChar('\u25CF');
        this.themeCtrl_.process(this);
        this.themeCtrl_.process(this.lblPassword_);
        this.themeCtrl_.process(this.pwfPassword_);
    }

    private void addListeners() {
        this.pwfPassword_.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(final FocusEvent evt) {
                LoginPanel.this.pwfPassword_.selectAll();
            }
        });
    }

    private void setName() {
        this.lblUserName_.setName("lblUserName");
        this.txtUserName_.setName("txtUserName");
        this.lblPassword_.setName("lblPassword");
        this.pwfPassword_.setName("pwfPassword");
    }

    /**
     * Access method.
     *
     * @return the configured Login object which contains the User Name and Password,
     *         or null if authentication failed
     */
    @Override
    public ILogin getLogin() {
        // Counting comes before validation, so a failed attempt is still counted.
        this.attempts_++;
        this.validateData();
        return this.login_;
    }

    @Override
    public Identifiable getDataObject() {
        // Reading the data object counts as an attempt too.
        return this.getLogin();
    }

    @Override
    public Rectangle getPreferredBounds() {
        // Example: 540 by 220 pixels with the top-left corner at (400, 250).
        final int w = 540;
        final int h = 220;

        final int xOffset = 400;
        final int yOffset = 250;

        return new Rectangle(xOffset, yOffset, w, h);
    }

    /**
     * Any exception thrown while syncing, including one from authenticate itself, produces a
     * failure result titled "Authentication Failed" and sets login_ to null.
     */
    @Override
    public ITestResult validateData() {
        ITestResult result;

        try {
            this.syncData();
            result = new DataEntryResult(true);
        } catch (Exception e) {
            result = new DataEntryResult(false, "Authentication Failed"
                                    , e.getMessage());
            this.login_ = null;
        }

        return result;
    }

    private void syncData() throws Exception {
        // The name is read from txtUserName_ rather than from user_; the two match unless the
        // field is changed after construction.
        String userName = this.txtUserName_.getText();
        char[] password = this.pwfPassword_.getPassword();
        this.login_ = new BasicLogin(userName, password);

        // The IUser alone decides whether the login is valid; on rejection, focus returns to the
        // password field for another try.
        if(!this.user_.authenticate(this.login_)) {
            this.pwfPassword_.requestFocus();
            throw new Exception("Incorrect Password");
        }
    }

    @Override
    public Collector getCollector() {
        return null;
    }

    @Override
    public ImageIcon getIcon() {
        return Icons.SECURITY;
    }

    @Override
    public String getTitle() {
        return "Authentication Required";
    }

    @Override
    public String getToolTip() {
        return FileHelper.getRes("login.tooltip");
    }

    /**
     * Convenience access method.
     *
     * @return int number of calls to getLogin
     */
    public int getAttemptCount() {
        return this.attempts_;
    }

    @Override
    public void setSyncOnEdit(final boolean sync) {
        // does nothing
    }
}
