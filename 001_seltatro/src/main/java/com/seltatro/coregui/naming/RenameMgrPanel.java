/*
 * Shows the rename history kept by a rename manager: a list of rename chains and, for the selected
 * chain, its current name, object and container details, plus a read-only table of its rename
 * events. The panel registers as an observer of the manager, and each manager update goes through
 * refresh, which clears the details and reloads the chains. Selecting a chain fills the details
 * through a list selection listener. The delete button removes the displayed chain from the
 * manager after a yes/no confirmation. Construction must run GUI setup, then listener creation,
 * then manager assignment, because loading detaches and reattaches the selection listener.
 */
package com.seltatro.coregui.naming;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.IStorable;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.rename.Rename;
import com.seltatro.coreclasses.rename.RenameChain;
import com.seltatro.coreclasses.rename.RenameMgr;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.panel.XpHeaderPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Renaming of a table or column is tracked.  This rename history is used to 
 * construct rename DDL statements forward engineer SQL scripts.
 *
 */
public class RenameMgrPanel extends JPanel implements IObserver, ITitled, ISized, IStorable {
	
	private RenameMgr mgr_;
	/**
	 * Chain whose details are on screen and the one the delete button acts on; it is set only when
	 * a selection is shown, and clearDetails resets it to null.
	 */
	private RenameChain displayedChain_ = null;
	private JTable renamesGrid_ = new JTable();
	private JList chainsList_ = new JList();
	private DefaultTableModel tableModel_ = new DefaultTableModel();
	private DefaultListModel listModel_ = new DefaultListModel();
	/**
	 * Created during layout inside getRenameGridPanel, so it stays null until layoutComponents has
	 * run.
	 */
	private JScrollPane gridScroll_;
	
	private JLabel lblCurrNm_ = new JLabel("Current Name");
	private JLabel lblObjType_ = new JLabel("Object Type");
	private JLabel lblContainerObjType_ = new JLabel("Container Type");
	private JLabel lblContainerNm_ = new JLabel("Container Name");
	private JLabel lblRenameEvents_ = new JLabel("Rename Events");
	
	private JTextField txtObjType_ = new JTextField();
	private JTextField txtCurrNm_ = new JTextField();
	private JTextField txtContainerObjType_ = new JTextField();
	private JTextField txtContainerNm_ = new JTextField();
	
	private JButton btnDeleteChain_ = new JButton("Delete Group");
	
	/**
	 * Kept in a field so that loadData can detach and reattach the same listener while it rebuilds
	 * the list.
	 */
	private ListSelectionListener lisList_;
	private SwingThemeCtrl themeCtrl_;
	
	/**
	 * Column headers; their count fixes the width of each row built in refreshChainDetails.
	 */
	private String[] headers_ = {"Old Name", "New Name", "Rename Id"};
	
	/**
	 * Get class name (RenameMgrPanel) for resource storage/retrieval.
	 */	
	public final static String CLAZZ = "RenameMgrPanel";
	public final static String TITLE = "Rename History";
	
	
	/**
	 * Create panel for rename manager.  Initialize GUI components and assign rename manager.
	 */
	public RenameMgrPanel(RenameMgr mgr) {
		themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
		setupGui();
		addListeners();
		// Must come last: loadData uses lisList_, which addListeners creates, and the selection it
		// makes needs the listener attached to fill the details.
		setRenameMgr(mgr);
	}
	
	/**
	 * Assign the rename manager data and load details.
	 */
	public void setRenameMgr(RenameMgr mgr) {
		mgr_ = mgr;
		// From here on, each change the manager reports arrives in update and reloads the panel.
		mgr_.addObserver(this);
		refresh();
	}

	/**
	 * Layout runs before cosmetics because setCosmetics themes gridScroll_, which only exists once
	 * the grid panel is built.
	 */
	private void setupGui() {
		layoutComponents();
		setCosmetics();
		setNames();
	}
	
	private void loadData() {
		// Detaching the listener stops the clear and refill below from firing a details refresh
		// for each model change.
		chainsList_.removeListSelectionListener(lisList_);
		// The selection is read before the model is emptied, because the list entries are about to
		// be removed.
		Object lastObj = (chainsList_.getSelectedValue() != null ? chainsList_.getSelectedValue() : null);
		listModel_.removeAllElements();
		Iterator it = mgr_.getRenameChains().iterator();
		while(it.hasNext()) {
			RenameChain chain = (RenameChain)it.next();
			listModel_.addElement(chain);
		}
		// Reattached before reselecting, so the selection below fills the details panel.
		chainsList_.addListSelectionListener(lisList_);
		if(lastObj != null) {
			// setSelectedValue looks the chain up by equality and scrolls it into view. With no
			// earlier selection the first chain is chosen, and an empty list leaves the details
			// cleared.
			chainsList_.setSelectedValue(lastObj, true);
		}
		else if(!listModel_.isEmpty()) {
			chainsList_.setSelectedIndex(0);
		}
	}
	
	private void refresh() {
		// Clearing first means that if loading ends with nothing selected, no stale details stay
		// on screen.
		clearDetails();
		loadData();
	}
	
	private void layoutComponents() {
		setLayout(new BorderLayout());
		add(getHeaderPanel(), BorderLayout.NORTH);
		add(getCenterPanel(), BorderLayout.CENTER);
	}
	
	private XpHeaderPanel getHeaderPanel() {
        String msg1 = "Renaming of a table or column is tracked";
        String msg2 = "This rename history is used to construct rename DDL statements in forward engineer scripts.";
        return new XpHeaderPanel(msg1, msg2);
	}
	
	private JPanel getCenterPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(getChainListPanel(), BorderLayout.WEST);
		panel.add(getChainDetailsPanel(), BorderLayout.CENTER);
		GuiHelper.addBodyPanelBorder(panel);
		return panel;
	}
	
	private JPanel getChainListPanel() {
		JPanel panel = new JPanel();
		chainsList_.setModel(listModel_);
		panel.setLayout(new BorderLayout(4, 4));
		panel.add(new JScrollPane(chainsList_), BorderLayout.CENTER);
		panel.add(getDeleteBtnPanel(), BorderLayout.SOUTH);
		GuiHelper.setTitledBorderBuffered(panel, "Rename Groups");
		return panel;
	}
	
	private JPanel getChainDetailsPanel() {
		JPanel panel = new JPanel();
		renamesGrid_.setModel(tableModel_);
		panel.setLayout(new BorderLayout(4, 4));
		panel.add(getChainLabelsPanels(), BorderLayout.NORTH);
		panel.add(getRenameGridPanel(), BorderLayout.CENTER);
		GuiHelper.setTitledBorderBuffered(panel, "Rename Group Details");
		return panel;
	}
	
	private JPanel getRenameGridPanel() {
		JPanel panel = new JPanel();
		renamesGrid_.setModel(tableModel_);
		gridScroll_ = new JScrollPane(renamesGrid_);
		panel.setLayout(new BorderLayout(4, 4));
		panel.add(lblRenameEvents_, BorderLayout.NORTH);
		panel.add(gridScroll_, BorderLayout.CENTER);
		return panel;
	}
	
	private JPanel getChainLabelsPanels() {
		JPanel panel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		panel.setLayout(gbl);
		int row = 0;
		GuiHelper.addGridbagPairPadded(lblCurrNm_, txtCurrNm_, gbc, panel, row++);
		GuiHelper.addGridbagPairPadded(lblObjType_, txtObjType_, gbc, panel, row++);
		GuiHelper.addGridbagPairPadded(lblContainerObjType_, txtContainerObjType_, gbc, panel, row++);
		GuiHelper.addGridbagPairPadded(lblContainerNm_, txtContainerNm_, gbc, panel, row++);
		return panel;
	}
	
	private JPanel getDeleteBtnPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(Box.createGlue());
		panel.add(btnDeleteChain_);
		return panel;
	}
	
	
	private void addListeners() {
		lisList_ = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				refreshChainDetails();
			}
		};
		chainsList_.addListSelectionListener(lisList_);
		
		btnDeleteChain_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				deleteChain();
			}
		});
	}
	
	/**
	 * Clears first, so a null selection leaves empty fields and an empty table. For a chain with
	 * two renames, a 2 by 3 array is filled row by row with old name, new name and boxed rename
	 * id, then replaces the table model's data along with the headers.
	 */
	private void refreshChainDetails() {
		clearDetails();
		Object selectedObj = chainsList_.getSelectedValue();
		if(selectedObj != null) {
			RenameChain chain = (RenameChain)selectedObj;
			displayedChain_ = chain;
			txtCurrNm_.setText(chain.getLatestName());
			txtObjType_.setText(chain.getObjClassNm());
			txtContainerObjType_.setText(chain.getParentClassNm());
			txtContainerNm_.setText(chain.getParentNm());
			
			List renames = chain.getRenames();
			Object[][] dataVector = new Object[renames.size()][headers_.length];
			
			int row = 0;
			Iterator it = renames.iterator();
			while(it.hasNext()) {
				int col = 0;
				Rename rnm = (Rename)it.next();
				
				dataVector[row][col++] = rnm.getOldName();
				dataVector[row][col++] = rnm.getNewName();
				dataVector[row][col++] = new Integer(rnm.getId());
				
				row++;
			}
			tableModel_.setDataVector(dataVector, headers_);
			// Column widths are recomputed after every reload, since the table does not
			// auto-resize.
			GuiHelper.optimizeTableColumnWidths(renamesGrid_, 600);
		}
	}
	
	private void clearDetails() {
		// Resetting the displayed chain here is what makes deleteChain refuse to act when nothing
		// is shown.
		displayedChain_ = null;
		// An empty data vector keeps the header row while removing every rename row.
		Object[][] dataVector = new Object[0][0];
		tableModel_.setDataVector(dataVector, headers_);
		txtCurrNm_.setText("");
		txtObjType_.setText("");
		txtContainerObjType_.setText("");
		txtContainerNm_.setText("");
	}
	
	/**
	 * Acts on displayedChain_ rather than on the list selection; with no chain displayed it shows
	 * an error and changes nothing.
	 */
	private void deleteChain() {
		if(displayedChain_ != null) {
			boolean yesHit = GuiMessageHelper.showYesNoMsg(null, "Confirm Delete", "Are you sure you want to delete the rename group: \n       " + displayedChain_.toString());
			if(yesHit) {
				// The panel clears and reloads directly after removal.
				mgr_.removeChain(displayedChain_);
				clearDetails();
				loadData();
			}
		}
		else {
			GuiMessageHelper.showInputErrMsg(null, "Invalid Selection", "A rename group must be selected.");
		}
	}
	
	private void setNames() {
		setName("Rename History");
		txtCurrNm_.setName("txtCurrNm");
		txtObjType_.setName("txtObjType");
		txtContainerObjType_.setName("txtContainerObjType");
		txtContainerNm_.setName("txtContainerNm");
		renamesGrid_.setName("renamesGrid");
		chainsList_.setName("chainsList");
		btnDeleteChain_.setName("btnDeleteChain");
	}
	
	private void setCosmetics() {
		// Zero is JTable's auto-resize-off mode, so columns keep their computed widths and the
		// scroll pane scrolls horizontally when they are wider than the view.
		renamesGrid_.setAutoResizeMode(0);
		// Disabling the grid and making the fields uneditable keeps the panel read-only; the
		// fields also take the theme's uneditable background.
		renamesGrid_.setEnabled(false);
		txtCurrNm_.setEditable(false);
		txtObjType_.setEditable(false);
		txtContainerObjType_.setEditable(false);
		txtContainerNm_.setEditable(false);
		chainsList_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		Font oldFont = lblRenameEvents_.getFont();
		// Derives a bold version of the label's current font, keeping its family and size.
		lblRenameEvents_.setFont(new Font(oldFont.getFamily(), Font.BOLD, oldFont.getSize()));
		
		Color disableColor = themeCtrl_.getUneditColumnBackground();
		txtCurrNm_.setBackground(disableColor);
		txtObjType_.setBackground(disableColor);
		txtContainerObjType_.setBackground(disableColor);
		txtContainerNm_.setBackground(disableColor);
		
		btnDeleteChain_.setMnemonic('D');
		
		//Theme changes to palette.
		themeCtrl_.process(this);
		themeCtrl_.process(txtCurrNm_);
		themeCtrl_.process(txtObjType_);
		themeCtrl_.process(txtContainerObjType_);
		themeCtrl_.process(txtContainerNm_);
		themeCtrl_.process(renamesGrid_);
		themeCtrl_.process(gridScroll_);
	}

	/**
	 * Refresh the details when a change is made to the rename manager.
	 */
	public void update(UpdateChain chain) {
		// The passed chain is ignored and everything is reloaded.
		refresh();
	}

	/**
	 * @see com.seltatro.coreclasses.interfaces.ITitled#getIcon()
	 */
	public ImageIcon getIcon() {
		return null;
	}


	/**
	 * @see com.seltatro.coreclasses.dataEntry.ISized#getPreferredBounds()
	 */
	public Rectangle getPreferredBounds() {
		// Fixed preferred size of 560 by 395 at the origin.
		return new Rectangle(0, 0, 560, 395);
	}


	/**
	 * @see com.seltatro.coreclasses.interfaces.ITitled#getTitle()
	 */
	public String getTitle() {
		return TITLE;
	}


	/**
	 * @see com.seltatro.coreclasses.interfaces.ITitled#getToolTip()
	 */
	public String getToolTip() {
		return getTitle();
	}


	/**
	 * @see com.seltatro.coreclasses.interfaces.IStorable#getStorageName()
	 */
	public String getStorageName() {
		return CLAZZ;
	}
}
