/*
 * Swing panel that lets the user pick how diagram links are drawn, from a combo box of three
 * display strings, with a text area describing the current pick. The initial selection comes from
 * the given strategy's name or, when that is null, from the user's stored default id. getStrategy
 * turns the selected string back into a new strategy object. The display strings are the only link
 * between these mappings, so loadData, loadOptMgrSettings, getStrategy and updateStrategyDesc must
 * all use exactly the same text.
 */
package com.seltatro.dbwrenchgui.diagram.props;

import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrench.diagram.KeyToKeyStrategy;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.sketch.linkStrategies.LinkStrategy;
import com.seltatro.sketch.linkStrategies.OffsetDirect;
import com.seltatro.sketch.linkStrategies.right_angle.RightAngleStrategy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class LinkStrategyPanel extends JPanel {
	/**
	 * Holds only the three display strings; selection is read back with a String cast and compared
	 * with equals.
	 */
	private JComboBox cboStrategy;

	private JTextArea txtStrategyDesc = new JTextArea();
	private final Database db;
	/**
	 * Null means no strategy was supplied, which makes loadData fall back to the option manager
	 * setting.
	 */
	private LinkStrategy strategy;
	
	public LinkStrategyPanel(Database db, LinkStrategy strategy){
		this.db = db;
		this.strategy = strategy;

		setupGui();
	}
	
	/**
	 * Passing null here reselects the user's stored default instead of a specific strategy.
	 */
	public void setSelectedLinkStrategy(LinkStrategy linkStrategy){
		strategy = linkStrategy;
		loadData();
	}
	
	/**
	 * buildComponents must run before loadData, since loadData selects items in the combo box it
	 * creates.
	 */
	private void setupGui(){
		buildComponents();
		loadData();
		layoutComponents();
		setCosmetics();
		addListeners();
	}
	
	/**
	 * Maps the stored id to a display string: 2 gives key-to-key, 3 gives right angle, and any
	 * other value (0, 1, 7, ...) leaves "Table Direct".
	 */
	private void loadOptMgrSettings() {
		DbUser user = App.getUser();
		IOptionMgr optMgr = user.getOptionMgr("diagram.option.mgr");
		int strategyId = optMgr.getIntValue("diagram.default.strategy");
		String strategyStr = "Table Direct";
		if (strategyId == 2) {
			strategyStr = "Primary Key to Foreign Key Column";
		}
		if (strategyId == 3) {
			strategyStr = "Right Angle Connecting Lines";
		}
		if (strategyId == 0) {
			strategyStr = "Table Direct";
		}
		
		cboStrategy.setSelectedItem(strategyStr);
		
	}
	private void buildComponents(){
		Object[] objs = new Object[] {
			"Right Angle Connecting Lines",
			"Table Direct",
			"Primary Key to Foreign Key Column"
		};
		cboStrategy = new JComboBox(objs);
	}
	
	/**
	 * Matches on the strategy's name: "RightAngleStrategy" and "KeyToKeyStrategy" get their own
	 * entries, and any other name, such as an offset direct strategy, shows as "Table Direct".
	 */
	private void loadData(){
		if (strategy != null){
			String strategyDisplay = "Table Direct";
			String strategyName = strategy.getName();
			if (strategyName.equals("RightAngleStrategy")){
				strategyDisplay = "Right Angle Connecting Lines";
			}
			if (strategyName.equals("KeyToKeyStrategy")){
				strategyDisplay = "Primary Key to Foreign Key Column";
			}
			cboStrategy.setSelectedItem(strategyDisplay);
		} else {
			loadOptMgrSettings();
		}
		// Called directly because during setupGui the combo listener is not yet attached.
		updateStrategyDesc();
	}

	
	private void layoutComponents(){
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

		add(GuiHelper.getLeftAlignedPanel(cboStrategy));
		add(Box.createVerticalStrut(4));
		add(txtStrategyDesc);
	}
	
	private void addListeners(){
		cboStrategy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateStrategyDesc();
			}
		});
	}
	
	private void setCosmetics(){
		// Sizes the combo box to its longest entry so its width does not change with the
		// selection.
		cboStrategy.setPrototypeDisplayValue("Primary Key to Foreign Key Column");
		
		// Matching the panel background makes the text area read as a label rather than an input.
		txtStrategyDesc.setBackground(this.getBackground());
		txtStrategyDesc.setRows(3);
		txtStrategyDesc.setLineWrap(true);
		txtStrategyDesc.setWrapStyleWord(true);
		
		GuiHelper.setTitledBorderBuffered(this, "Link Strategy");
	}

	/**
	 * Builds a new instance on each call; "Table Direct" and anything unmatched yield
	 * OffsetDirect, and only the key-to-key strategy needs the database.
	 */
	public LinkStrategy getStrategy(){
		String strategyDisplay = (String)cboStrategy.getSelectedItem();
		LinkStrategy strategySelected = null;
		if (strategyDisplay.equals("Primary Key to Foreign Key Column")){
			strategySelected = new KeyToKeyStrategy(db);
		} else if (strategyDisplay.equals("Right Angle Connecting Lines")){
			strategySelected = new RightAngleStrategy();
		} else {
			strategySelected = new OffsetDirect();
		}
		return strategySelected;
	}
	
	/**
	 * Only the key-to-key entry has its own text; both other entries share the direct-line
	 * description.
	 */
	private void updateStrategyDesc(){
		String desc = "";
		String display = (String)cboStrategy.getSelectedItem();
		if (display.equals("Primary Key to Foreign Key Column")){
			desc = "Uses right angle lines to connect from the primary key of one table to the foreign key of the other.";
		} else {
			desc = "Uses a single straight or angled line to connect directly from one table to another table.";
		}
		txtStrategyDesc.setText(desc);
	}
	
}
