/*
 * Hosts a caller's panel in a JDialog with an optional row of Ok and Close buttons, and fits the
 * dialog to the optional interfaces that panel implements. The constructor registers the dialog as
 * observer and parent container of the panel when it is IObservable or IChildComponent. It then
 * builds layout, title, default button, size and listeners in that order. Title and frame icon
 * come from ITitled or DataEditor and are rebuilt on updates naming ITitled. Closing is checked
 * through ICloseVerify, resizes go to IRefreshable and ISizeStorable, and showing the dialog asks
 * an IFocusable panel to transfer focus.
 */
package com.seltatro.coregui.dialog;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.IChildComponent;
import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.ICloseVerify;
import com.seltatro.coreclasses.interfaces.IErgonomicPanel;
import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.dataEntry.IFocusable;
import com.seltatro.coregui.display.ISizeStorable;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.util.FileHelper;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

/**
 * A dialog that shows a main edit panel with optional close and ok buttons.
 */
public final class CloseDialog extends JDialog implements IObserver, ComponentListener {
	private Container contentPane_;
	
	private JPanel mainEditPanel_;
	private String title_ = "Close Panel";
	/**
	 * Default location and size, replaced by the panel's own bounds when it is ISized;
	 * setCosmetics passes it to GuiHelper.locateDialog.
	 */
	private Rectangle bounds_ = new Rectangle(50, 50, 250, 250);
	
	/**
	 * Inside this class the name resolves to the inner CancelAction below, not the package's
	 * CancelAction class, because a member class shadows a same-named type in the package; it
	 * sends Close and Escape through closeDialog and its ICloseVerify check.
	 */
	private final CancelAction cancelAction_ = new CancelAction();
	/**
	 * Frame icon saved by refreshTitle before an ITitled icon replaces it; resetIcon restores it
	 * when the dialog closes.
	 */
	private Image oldIcon_;
	
	private JButton btnClose_;
	private JButton btnOk_;
	private boolean showCloseBtn_;
	private boolean showOkBtn_;

	private SwingThemeCtrl ctrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
    
	public CloseDialog(Frame parent, boolean modal, JPanel theMainEditPanel) {
		this(parent, modal, theMainEditPanel, true);
	}

	public CloseDialog(Frame parent, boolean modal, JPanel theMainEditPanel, boolean showCloseBtn) {
		this(parent, modal, theMainEditPanel, showCloseBtn, false);
	}

	public CloseDialog(Frame parent, boolean modal, JPanel theMainEditPanel, boolean showCloseBtn, boolean showOkBtn) {
		super(parent, modal);
		mainEditPanel_ = theMainEditPanel;
		showCloseBtn_ = showCloseBtn;
		showOkBtn_ = showOkBtn;
		// These links are made before setupGui, so the panel is already connected to the dialog
		// when its title, bounds and default button are read.
		if((mainEditPanel_ instanceof IObservable)) {
			IObservable observable = (IObservable) mainEditPanel_;
			observable.addObserver(this);
		}
		if((mainEditPanel_ instanceof IChildComponent)) {
			IChildComponent childComp = (IChildComponent) mainEditPanel_;
			childComp.setParentContainer(this);
		}
		setupGui();
	}

	private void setupGui() {
		addPanels();
		refreshTitle();
		setCosmetics();
		setNames();
		addListeners();
	}

	private void addPanels() {
		int EDGE = 4;
		
		//Buttons------------------------------------------------
		btnClose_ = new JButton(FileHelper.getRes("close"));
		btnOk_ = new JButton("Ok");

		//panels--------------------------------
		contentPane_ = getContentPane();
		contentPane_.setLayout(new BorderLayout());
		contentPane_.add(BorderLayout.CENTER, mainEditPanel_);
		// The south row is added only if at least one button is shown; with neither, the main
		// panel fills the whole content pane.
		if(showCloseBtn_ || showOkBtn_) {
			contentPane_.add(BorderLayout.SOUTH, getSouthPanel());
		}
		pack();
	}
	
	private JPanel getSouthPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.add(new JSeparator());
		panel.add(getBtnPanel());
		return panel;
	}
	
	private JPanel getBtnPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
		// Leading glue pushes the buttons to the right edge; the 5-pixel strut goes before Close,
		// so with both shown they sit 5 pixels apart.
		panel.add(Box.createHorizontalGlue());
		if(showOkBtn_) {
			panel.add(btnOk_);
		}
		if(showCloseBtn_) {
			panel.add(Box.createHorizontalStrut(5));
			panel.add(btnClose_);
		}
		int EDGE = 4;
		panel.setBorder(BorderFactory.createEmptyBorder(EDGE,EDGE,EDGE,EDGE));
		//set cosmetics-----------------------------------
		ctrl_.process(panel);
		ctrl_.process(btnClose_);
		ctrl_.process(btnOk_);
		// The border in effect at the end leaves 10 pixels at top, bottom and right and none on
		// the left.
		Border border = BorderFactory.createEmptyBorder(10, 0, 10, 10);
		panel.setBorder(border);
		return panel;
	}
	
	private void setCosmetics() {
		if(mainEditPanel_ instanceof ISized) {
			ISized sized = (ISized) mainEditPanel_;
			bounds_ = sized.getPreferredBounds();
		}
		if(mainEditPanel_ instanceof IErgonomicPanel) {
			IErgonomicPanel ergoPanel = (IErgonomicPanel) mainEditPanel_;
			// A panel-supplied default button is set first; the Ok branch below runs afterwards,
			// so a shown Ok replaces it.
			if(ergoPanel.getDefaultButton() != null) {
				getRootPane().setDefaultButton(ergoPanel.getDefaultButton());
			}
		}
		btnOk_.setMnemonic('O'); // NOI18N
		btnClose_.setMnemonic('C'); // NOI18N
		// Set after the panel's own default, so a shown Ok overrides it.
		if(showOkBtn_) {
			getRootPane().setDefaultButton(btnOk_);
		}
		// Ok takes Close's preferred size, so the two buttons match even though their texts differ
		// in length.
		btnOk_.setPreferredSize(btnClose_.getPreferredSize());
		//set location and size
		GuiHelper.locateDialog(this, bounds_);
	}
	
	private void refreshTitle() {
		// The owning frame's current icon is saved before an ITitled icon may replace it. The
		// DataEditor check comes last, so its title wins when a panel is both ITitled and
		// DataEditor.
		Frame f = JOptionPane.getFrameForComponent(this);
		oldIcon_ = f.getIconImage();
		if(mainEditPanel_ instanceof ITitled) {
			ITitled titled = (ITitled) mainEditPanel_;
			title_ = titled.getTitle();
			if((f != null) && (titled.getIcon() != null)) {
				ImageIcon icon = titled.getIcon();
	            f.setIconImage(icon.getImage());
			}
		}
		if(mainEditPanel_ instanceof DataEditor) {
			title_ = ((DataEditor) mainEditPanel_).getTitle();
		}
		setTitle(title_);
	}
	
	private void setNames() {
		btnClose_.setName("btnClose"); 
		btnOk_.setName("btnOk"); 
	}

	private void addListeners() {
		// Two component listeners run on each resize: this dialog's componentResized refreshes an
		// IRefreshable panel, and the adapter below stores the new size in an ISizeStorable panel.
		addComponentListener(this);
		// closeDialog below hides and disposes only when ICloseVerify allows it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				closeDialog(evt);
			}
		});
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent evt) {

				if(mainEditPanel_ instanceof ISizeStorable) {
					ISizeStorable sizeStorable = (ISizeStorable) mainEditPanel_;
					sizeStorable.setSize(getSize());
				}
			}
		});
		//cancel
		btnClose_.addActionListener(cancelAction_);
		// The shared "ESCAPE" key links the window-wide input map entry to cancelAction_, so
		// Escape behaves like Close and also respects ICloseVerify.
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", cancelAction_);
	}

	/**
	 * The dialog attaches no action of its own to Ok; callers add theirs here, and since Ok can be
	 * the default button, Enter fires them too.
	 */
	public void addOkListener(ActionListener lisOk) {
		btnOk_.addActionListener(lisOk);
	}
	
	/**
	 * Close the dialog
	 */
	private void closeDialog(WindowEvent evt) {
		// A veto from the panel simply returns with the dialog still open; otherwise the saved
		// frame icon is restored before the dialog is hidden and disposed.
		if(mainEditPanel_ instanceof ICloseVerify) {
			ICloseVerify closeVerify = (ICloseVerify) mainEditPanel_;
			if(!closeVerify.allowClose()) {
				return;
			}
		}
		resetIcon();
		setVisible(false);
		dispose();
	}

	public void resetIcon() {
		// Does nothing when no icon was saved; a window's parent is its owner, and only a Frame
		// owner gets the saved icon back.
		if(oldIcon_ != null) {
			Container parent = getParent();
			if(parent instanceof Frame) {
				((Frame) parent).setIconImage(oldIcon_);
			}
		}
	}

	//IObserver -------------------------------------------------------
	@Override
	public void update(UpdateChain chain) {
		// hasInteface gets the interface's fully qualified name; updates whose chain does not name
		// ITitled leave the title as it is.
		if(chain.hasInteface(ITitled.class.getName())) {
			refreshTitle();
		}
	}

	//class used to cancel the Dialog_
	class CancelAction extends AbstractAction {
		public CancelAction() {
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Passes null because closeDialog does not read the event.
			closeDialog(null);
		}
	}

	@Override
	public void componentHidden(ComponentEvent componentEvent) {
		//do nothing
	}

	@Override
	public void componentMoved(ComponentEvent componentEvent) {
		//do nothing
	}

	@Override
	public void componentResized(ComponentEvent componentEvent) {
		if(mainEditPanel_ instanceof IRefreshable) {
			IRefreshable refresh = (IRefreshable) mainEditPanel_;
			refresh.refresh();
		}
	}

	@Override
	public void componentShown(ComponentEvent componentEvent) {
		// Runs each time the dialog is shown, not only the first time.
		if(mainEditPanel_ instanceof IFocusable) {
			IFocusable focusable = (IFocusable) mainEditPanel_;
			focusable.transferFocus();
		}
	}
}
