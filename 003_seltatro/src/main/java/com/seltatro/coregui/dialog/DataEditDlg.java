/*
 * Modal dialog that wraps a panel implementing IDataEditPanel with OK and Cancel buttons and
 * records whether the user confirmed. The panel supplies title, icon and bounds. OK asks it to
 * save. A passing ITestResult closes the dialog; a failing one shows its summary and detail as an
 * input error and leaves the dialog open. Cancel, Escape and a passed save all dispose the dialog,
 * and getOkHit then tells the caller which way it closed.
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
 * A dialog that contains an IDataEditPanel_ plus OK and Cancel buttons.
 * NOTE: The underlying IDataEditPanel_ must provide a default size for this
 * dialog.
 *
 */
public final class DataEditDlg extends JDialog {
//data members
	//mainPanel_ must also implement IDataEditPanel
	private Frame dlgOwner_;
	
	private JPanel mainPanel_;

	private IDataEditPanel editPanel_;
	//ok cancel panel
	private OkCancelPanel okCancelPanel_ = new OkCancelPanel();
	//private fields
	private boolean okHit_ = false;
	//actions
	private CancelAction cancelAction_ = new CancelAction();

//construct and init	
	public DataEditDlg(JPanel mainPanel, Frame dlgOwner) {
		super(dlgOwner);
		// The type check runs before the cast into editPanel_, so a wrong panel type goes through
		// StrHelper's error path first.
		checkDataEditPanel(mainPanel);
		mainPanel_ = mainPanel;
		editPanel_ = (IDataEditPanel) mainPanel;
		buildPanel();
		setCosmetics();
		addListeners();
	}

	private void buildPanel() {
		Container cp = getContentPane();
		cp.setLayout(new BorderLayout());
		cp.add(BorderLayout.CENTER, mainPanel_);
		cp.add(BorderLayout.SOUTH, okCancelPanel_);
		// Enter anywhere in the dialog fires OK and so goes through processOkHit.
		getRootPane().setDefaultButton(okCancelPanel_.btnOk);
	}
	
	private void addListeners() {
		addOkCancelListeners();
		setKeyStrokeMap();
	}
	
	/**
	 * True only after a save passed; Cancel and Escape set it to false. Read it after the modal
	 * setVisible call returns.
	 */
	public boolean getOkHit() {
		return okHit_;
	}
	
	private void setCosmetics() {
		Rectangle bounds = editPanel_.getPreferredBounds();
		setTitle(editPanel_.getTitle());
		// Being modal, setVisible(true) blocks the caller until dispose, which is why the caller
		// can read getOkHit right afterwards.
		setModal(true);
		//icon
		ImageIcon icon = editPanel_.getIcon();
		if(icon != null) {
			GuiHelper.setIcon(this, icon);
		}
		//position
		GuiHelper.locateDialog(this, bounds);
	}
	
	//private helper methods

	private void checkDataEditPanel(JPanel mainPanel) {
		if(!(mainPanel instanceof IDataEditPanel)) {
			StrHelper.throwProgExcept("mainPanel must be instance of IDataEditPanel");
		}
	}

	private final void setKeyStrokeMap() {
		//also link an escape keystroke to the cancel button
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
		
		getRootPane().getActionMap().put("ESCAPE", cancelAction_);
	}

	private final void addOkCancelListeners() {
		okCancelPanel_.btnOk.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				processOkHit(evt);
			}
		});

		okCancelPanel_.btnCancel.addActionListener(cancelAction_);
	}

	//logic
	private void processOkHit(ActionEvent evt) {
		// Only the save result decides whether the dialog closes; on failure okHit_ keeps its
		// value and the user can correct the input and press OK again.
		ITestResult result = editPanel_.save();
		if(!result.getPassed()) {
			GuiMessageHelper.showInputErrMsg(null, result.getSummary(), result.getDetail());
		}
		else {
			okHit_ = true;
			dispose();
		}
	}
	
	//Cancel ACTION	
	class CancelAction extends AbstractAction {
		public CancelAction() {
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Cleared before disposing, so a Cancel or Escape always reads as not confirmed, even
			// after an earlier passed save.
			okHit_ = false;
			dispose();
		}
	}

}
