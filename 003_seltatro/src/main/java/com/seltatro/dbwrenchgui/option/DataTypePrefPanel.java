package com.seltatro.dbwrenchgui.option;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.list.DualListPanel;
import com.seltatro.coregui.option.UserOptionMgr;
import com.seltatro.coregui.panel.HeaderPanel;
import com.seltatro.dbwrench.jdbc.BasicTypesSvr;
import com.seltatro.dbwrench.jdbc.DataType;
import com.seltatro.dbwrench.jdbc.DataTypeSvr;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextPane;

/**
 * Preference panel that moves basic data types between an enabled list (left) and a disabled list
 * (right). The enabled flag is stored per type in the option manager.
 */
public class DataTypePrefPanel extends JPanel implements IObserver {
	private UserOptionMgr dtOptMgr_;
	private DataTypeSvr dataTypeSvr_;
	private Database db_ = null;
	private CentralLookup centralLookup_ = CentralLookup.getDefault();
	// gui
	private DualListPanel dualListPanel_;
	private HeaderPanel header_;
	private JTextPane txtDesc_ = new JTextPane();
	private int gap_ = 5;
	private JButton btnRefresh_;
	private ActionListener lisEnable_;
	private ActionListener lisDisable_;
	private MouseListener lisMouseEnable_;
	private MouseListener lisMouseDisable_;
	private SwingThemeCtrl ctrl_; 
	
	public DataTypePrefPanel(UserOptionMgr dtOptMgr) {
		this.dtOptMgr_ = dtOptMgr;
		dataTypeSvr_ = new DataTypeSvr(dtOptMgr_);
		ctrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
		btnRefresh_ = GuiHelper.getRefreshBtn();
		
		setupGui();
		
		// Registered so that switching the active database refreshes db_, which is used by the
		// in-use check before disabling a type.
		centralLookup_.addObserver(this);
		
		updateDb();
	}
	
	/*
	 * setup this gui
	 * 
	 */
	private void setupGui() {
		buildControls();
		layoutComponents();        
		setCosmetics();
		setNames();
		loadData();
		addListeners();
	}
	
	/*
	 * create controls
	 * 
	 */
	private void buildControls() {
		// Starts with empty lists. loadData() fills them during setupGui().
		dualListPanel_ = new DualListPanel(new ArrayList().toArray(),
				new ArrayList().toArray());
		
		header_ = new HeaderPanel("Data Types",HeaderPanel.HD_MED_ID,false);
		
		txtDesc_.setText("Enable or disable standard data types based on your " +
				"database system's level of support. Only enabled datatypes are " +
				"displayed in data type combo boxes.");
		
		// Seems like differently styled docs have a different background color --  
		// that is the document background color, not the component background color -
		// therefore copy the panel's color
		Color panColor = getBackground();
		// Copies the colour into a new Color instance instead of passing the panel's background
		// object straight to the text pane.
		Color panColorDup = new Color(panColor.getRed(), panColor.getGreen(), panColor.getBlue());
		txtDesc_.setBackground(panColorDup);
		txtDesc_.setEditable(false);
	}

	/*
	 * layout components on the gui
	 * 
	 */
	private void layoutComponents() {
		// The horizontal gap is five times the vertical gap: 25 and 5 with gap_ = 5.
		setLayout(new BorderLayout(5*gap_,gap_));
		
		add(header_, BorderLayout.NORTH);
		add(getMainPanel(), BorderLayout.CENTER);
		add(getBtnPanel(), BorderLayout.SOUTH);
	}
	
	/*
	 * get main panel
	 * 
	 */
	private JPanel getMainPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(gap_,gap_));
		
		panel.add(txtDesc_, BorderLayout.NORTH);
		panel.add(dualListPanel_,BorderLayout.CENTER);
		
		ctrl_.process(panel);
		
		return panel;
	}
	
	/*
	 * get button panel
	 * 
	 */
	private JPanel getBtnPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.LINE_AXIS));
		panel.add(btnRefresh_);
		panel.add(Box.createHorizontalGlue());
		
		ctrl_.process(panel);
		
		return panel;
	}

	/*
	 * set cosmetic attributes
	 * 
	 */
	private void setCosmetics() {
		ctrl_.process(txtDesc_);
		ctrl_.process(this);
		dualListPanel_.setLeftLabel("Enabled Data Types");
		dualListPanel_.setRightLabel("Disabled Data Types");
		// Set after the theme processing, so the text stays black whatever colour the theme
		// applies.
		txtDesc_.setForeground(Color.BLACK);
	}
	
	/*
	 * set names
	 * 
	 */
	private void setNames() {
		dualListPanel_.setName("dualListPanel");
	}
	
	/*
	 * load the basic data types into the dual list, split by their
	 * enabled option
	 * 
	 */
	private void loadData() {
		// Rebuilds both lists from scratch on each call. Every toggle and the refresh button
		// reload the full state from the option manager.
		List enabledTypes = new ArrayList();
		List disabledTypes = new ArrayList();
		
		Iterator it = BasicTypesSvr.instance().getList().iterator();
		while (it.hasNext()) {
			DataType dt = (DataType)it.next();
			// Each type's enabled flag is read from the option manager using its id string as the
			// key.
			boolean enabled = dtOptMgr_.getBoolValue(dt.getIdStr());
			if (enabled) {
				enabledTypes.add(dt);
			}
			else {
				disabledTypes.add(dt);
			}
		}
		
		dualListPanel_.setData(enabledTypes.toArray(),
				disabledTypes.toArray());
	}
	
	/*
	 * add listeners to this gui's components
	 * 
	 */
	private void addListeners() {
		btnRefresh_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				loadData();
			}
		});
		
		lisEnable_ = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				enableSelected();
			}
		};
		
		lisDisable_ = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				disableSelected();
			}
		};
		
		lisMouseEnable_ = new MyMouseListener(true);
		lisMouseDisable_ = new MyMouseListener(false);
		
		dualListPanel_.addToLeftListener(lisEnable_);
		dualListPanel_.addToRightListener(lisDisable_);
		dualListPanel_.addToLeftMouseListener(lisMouseEnable_);
		dualListPanel_.addToRightMouseListener(lisMouseDisable_);
	}
	
	/*
	 * enable the selected data types
	 * 
	 */
	private void enableSelected() {
		// selection of the disabled (right) list
		List selItems = dualListPanel_.getSelectedItems(1);
		Iterator it = selItems.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			DataType dt = (DataType)obj;
			String idStr = Integer.toString(dt.getId());			
			dtOptMgr_.setBoolValue(idStr,true);
		}
		
		// Reloads after writing, so enabled types move to the left list.
		loadData();
	}
	
	/*
	 * disable the selected data types
	 * 
	 */
	private void disableSelected() {
		// selection of the enabled (left) list
		List selItems = dualListPanel_.getSelectedItems(0);
		Iterator it = selItems.iterator();
		while (it.hasNext()) {
			DataType dt = (DataType) it.next();
			// A type still used by the current database is skipped and keeps its enabled flag. The
			// other selected types are still disabled.
			boolean ok = okToDisable(dt);
			if (ok) {
				String idStr = Integer.toString(dt.getId());
				dtOptMgr_.setBoolValue(idStr, false);
			}
		}
		loadData();
	}
	
	/*
	 * is it ok to disable this data type - used by column in db
	 * 
	 */
	private boolean okToDisable(DataType dt) {
		// When no database is open, every type may be disabled.
		boolean ok = true;
		
		if (db_ != null) {
			ITestResult result = dataTypeSvr_.getIsDataTypeUsed(db_,dt,true);
			// A passing test means the type is in use, so disabling is refused and a message is
			// shown.
			if (result.getPassed()) {
				GuiMessageHelper.showInputErrMsg(null,result.getSummary(),
						result.getDetail() + "\nIt can not be disabled.");
				ok = false;
			}
		}

		return ok;
	}
	
	/*
	 * if the central lookup object has the database property object, 
	 * grab that database.
	 * 
	 */
	public void update(UpdateChain chain) {
		// Reacts to either lookup or database changes, because both can change which database is
		// current.
		if (chain.hasClassName(CentralLookup.class.getName()) ||
				chain.hasClassName(Database.class.getName())) {
			updateDb();
		}
	}
	
	private void updateDb() {
		// May return null, in which case okToDisable skips the in-use check.
		db_ = LookupUtil.findDb();
		
		loadData();
	}

	/**
	 * Mouse listener for the left or right list.  If an item is double-clicked
	 * on in the lists the 'enabled' or 'disabled' routine is called.
	 */
	private class MyMouseListener extends MouseAdapter {
		
		private boolean isEnabler_ = false;
		
		/** 
		 * Constructor
		 * 
		 * @param isEnabler true if the left list, false if the right.
		 */
		public MyMouseListener(boolean isEnabler) {
			isEnabler_ = isEnabler;
		} // end constructor
				
		public void mouseClicked(MouseEvent evt) {
			// Only a double click with the left button acts.
			if ((evt.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
				if (evt.getClickCount() == 2) {
					JList list = (JList) evt.getSource();
					
					// Selects the row under the pointer before acting, so the double-clicked item
					// is the one moved.
					int idx = list.locationToIndex(evt.getPoint());					
					list.setSelectedIndex(idx);
					
					if (isEnabler_) {
						enableSelected();	
					}
					else {						
						disableSelected();
					}
				} // end evt Count
			}
		} // end mouseClicked
	}	
}
