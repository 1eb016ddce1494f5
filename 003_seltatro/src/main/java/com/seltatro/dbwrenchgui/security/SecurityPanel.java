package com.seltatro.dbwrenchgui.security;

import com.seltatro.coreclasses.security.BasicLogin;
import com.seltatro.coreclasses.security.ILogin;
import com.seltatro.coregui.EditDialog;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.panel.LoginChangePanel;
import com.seltatro.dbwrench.security.DbUser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Preferences page of the user's password: a user with a password is asked for it at start. Ticking
 * the box asks for a new password, clearing it removes the password.
 */
public final class SecurityPanel extends JPanel {

	private final DbUser user_;
	private final JCheckBox chkPasswordPrompt_ = new JCheckBox("Prompt for password at start");
	private final JButton btnChangePassword_ = new JButton("Change Password...");

	public SecurityPanel(DbUser user) {
		user_ = user;
		setupGui();
		loadData();
	}

	private void setupGui() {
		chkPasswordPrompt_.setName("chkPasswordPrompt");
		btnChangePassword_.setName("btnChangePassword");
		btnChangePassword_.setMnemonic(KeyEvent.VK_P);

		chkPasswordPrompt_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The listener runs after the box has changed, so selected means it was just
				// ticked.
				if (chkPasswordPrompt_.isSelected()) {
					// If no password is set here, loadData unticks the box again.
					promptNewPassword();
				} else {
					// Clearing sets an empty password for the same user name.
					user_.setPassword(new BasicLogin(user_.getUserName(), new char[0]));
				}
				// Reloads after either branch, so the box and the button show the user's actual
				// state.
				loadData();
			}
		});
		btnChangePassword_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				promptNewPassword();
				loadData();
			}
		});

		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		add(GuiHelper.getLeftAlignedPanel(chkPasswordPrompt_));
		add(GuiHelper.getLeftAlignedPanel(btnChangePassword_));
		add(Box.createVerticalGlue());
		GuiHelper.addEmptyBorder(this);
	}

	/**
	 * The box shows whether the user has a password; the password can only be changed once there
	 * is one.
	 */
	private void loadData() {
		// Having a password and being prompted at start are the same flag.
		boolean hasPassword = user_.getPromptForPassword();
		chkPasswordPrompt_.setSelected(hasPassword);
		btnChangePassword_.setEnabled(hasPassword);
	}

	/**
	 * A cancelled dialog, or a confirmation that does not match, leaves the password as it was.
	 */
	private void promptNewPassword() {
		LoginChangePanel panel = new LoginChangePanel(user_);
		EditDialog dlg = new EditDialog(ParentFrameSvr.instance().getParentFrame(), true, panel);
		dlg.setVisible(true);
		// The dialog's result is read as soon as setVisible returns.
		if (dlg.getOkHit()) {
			ILogin login = panel.getLogin();
			if (login != null) {
				user_.setPassword(login);
			}
		}
	}
}
