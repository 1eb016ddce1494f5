package com.seltatro.coregui.option;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.IErgonomicPanel;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.option.BooleanOption;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.option.IntegerOption;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.panel.HeaderPanel;
import com.seltatro.coregui.text.WholeNumberField;
import com.seltatro.util.FileHelper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 *  A GUI <code>OptionEditPanel</code> is a
 *  Graphical User Interface display for editing an IOptionMgr.
 *
 *  Contains the generic implementations for integer and boolean types.
 */
public final class OptionEditPanel extends JPanel
										   implements IErgonomicPanel, ISized, IObserver {
	/**
	 * Builds the panel without the restart-required notice.
	 */
	public OptionEditPanel(final IOptionMgr optionMgr) {
		super();
		init(optionMgr, false);
	}
	
	public OptionEditPanel(final IOptionMgr optionMgr, boolean showRestartReq) {
		super();
		init(optionMgr, showRestartReq);
	}
	
	/**
	 * Rejects a null manager before any field is set, so every later method can use optionMgr_
	 * directly. Registers this panel as an observer only when the manager is observable.
	 */
	private void init(final IOptionMgr optionMgr, boolean showRestartReq) {
		if(optionMgr == null) {
			StrHelper.throwProgExcept(
				"OptionEditPanel's optionMgr can not be null.");
			}
		optionMgr_ = optionMgr;
		showRestartReq_ = showRestartReq;
		themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
		// Only registers when the manager is observable; other managers still work, but the panel
		// is never told of outside changes.
		if(optionMgr_ instanceof IObservable) {
			(( IObservable ) optionMgr_).addObserver(this);
			}
		buildPanel();
		}
	
	private void buildPanel() {
		// Listeners must exist before layoutControls runs, because each control is wired to them
		// as it is created; otherwise null listeners would be added.
		createListeners();
		layoutControls();
		setCosmetics();
		}
		
	private void layoutControls() {
		final GridBagLayout gbl = new GridBagLayout();
		final GridBagConstraints gbc = new GridBagConstraints();
		
		northPanel_ = new JPanel(gbl);
		
		// Check boxes take the first rows and number fields follow, so both share one running row
		// counter in the same grid.
		layoutRow_ = 0;
		addCheckBoxes(gbc);
		addTextFields(gbc);
			
		setLayout(new java.awt.BorderLayout());
		final HeaderPanel header = new HeaderPanel(optionMgr_.getTitle(), HeaderPanel.HD_MED_ID, false);
		final JPanel fillerPanel = new JPanel();
		
		themeCtrl_.process(fillerPanel);
		
		final JPanel gridPanel =  new JPanel(new BorderLayout(4, 4));
		gridPanel.add(header,    BorderLayout.NORTH);
		gridPanel.add(northPanel_, BorderLayout.CENTER);
		
		// The options grid sits at the top and the empty filler takes the spare height, so rows
		// keep their natural size instead of stretching.
		add(gridPanel,             BorderLayout.NORTH);
		add(fillerPanel,           BorderLayout.CENTER);
		
		if(showRestartReq_) {
			add(new RestartReqPanel(), BorderLayout.SOUTH);
			}
		}
	
	private void addCheckBoxes(final GridBagConstraints gbc) {
		final Iterator itr =
			optionMgr_.getOptions(BooleanOption.clazz()).iterator();
		while(itr.hasNext()) {
			final BooleanOption option = (BooleanOption) itr.next();
			final JCheckBox checkBox =
				new JCheckBox(option.getLabel());
			checkBox.setSelected(option.getValue());
			checkBox.setName(option.getName());
			checkBox.setHorizontalAlignment(SwingConstants.LEFT);
			checkBox.setAlignmentX(0f);
			
			themeCtrl_.process(checkBox);
			addListeners(checkBox);
			checkBoxes_.put(option.getName(), checkBox);
			// The empty label fills the second grid column so check boxes line up with the label
			// and field pairs below them.
			GuiHelper.addGridbagPair(
				checkBox, new JLabel(), gbc, northPanel_, layoutRow_++);
			}
		}
		
	private void addTextFields(final GridBagConstraints gbc) {
		final Iterator itr =
			optionMgr_.getOptions(IntegerOption.clazz()).iterator();
		while(itr.hasNext()) {
			final IntegerOption option = (IntegerOption) itr.next();
			final JLabel         label        =
				new JLabel(option.getLabel() + ": ");
			label.setHorizontalAlignment(SwingConstants.LEFT);
			final JTextField textBox    =
				new WholeNumberField(option.getValue(), 6);
			// The component name carries the option key; updateIntValue reads it back to know
			// which option to set.
			textBox.setName(option.getName());
			themeCtrl_.process(label);
			themeCtrl_.process(textBox);
			addListeners(textBox);
			textFields_.put(option.getName(), textBox);
			
			GuiHelper.addGridbagPair(
				label, textBox, gbc, northPanel_, layoutRow_++);
			}
		}					
			
	private void setCosmetics() {
		themeCtrl_.process(northPanel_);
		themeCtrl_.process(this);
		}
			
	/**
	 *  Define and instantiate the listeners.
	 */
	private void createListeners() {
		
		lisFieldAction_ =
			new ActionListener() {
					public void actionPerformed(final ActionEvent evt) {
						updateIntValue(( JTextField ) evt.getSource());
						}
				};
			
		// Selecting all on focus lets a typed number replace the old one. Losing focus commits the
		// value, just as Enter does, so edits are not lost when the user tabs away.
		lisFieldFocus_ =
			new FocusAdapter() {
					public void focusGained(final FocusEvent evt) {
						(( JTextField ) evt.getSource()).selectAll();
						}
					public void focusLost(final FocusEvent evt) {
						updateIntValue(( JTextField ) evt.getSource());
						}
				};
			
		lisCheckBoxAction_ =
			new ActionListener() {
					public void actionPerformed(final ActionEvent evt) {
						updateBoolValue(
							( JCheckBox ) evt.getSource());
						}
				};
			
		}
			
	/**
	 *  Add listeners to a text field.
	 */
	private void addListeners(final JTextField textField) {
		
		textField.addActionListener(lisFieldAction_);
		textField.addFocusListener( lisFieldFocus_);
			
		}
			
	/**
	 *  Add listeners to a checkbox.
	 */
	private void addListeners(final JCheckBox checkBox) {
		
		checkBox.addActionListener(lisCheckBoxAction_);
			
		}
			
		/**
		 *  Parse the integer value in a text field and store
	 *  in option manager.
		 */
	private void updateIntValue(final JTextField textField) {
				
		// Busy cursor is set on the panel first and on the field second, and restored in reverse
		// order.
		GuiHelper.setBusyCursor(this);
		GuiHelper.setBusyCursor(textField);
				
		final String strValue = textField.getText();
		if(StrHelper.isInteger(strValue)) {
			final int intValue    = Integer.parseInt(strValue);
			// Zero is accepted; only negative numbers and non-integer text are rejected. On
			// rejection the option keeps its old value and the field keeps the bad text.
			if(intValue >= 0) {
				optionMgr_.setIntValue(
						textField.getName(),
						intValue);
				}
			else {
				showIntegerParseError(textField);
				}
			}
		else {
			showIntegerParseError(textField);
			}
			
		GuiHelper.setDefaultCursor(textField);
		GuiHelper.setDefaultCursor(this);
			
		}
			
	/**
	 *  Update the option manager's boolean value.
	 */
	private void updateBoolValue(final JCheckBox checkBox) {
				
		GuiHelper.setBusyCursor(this);
		GuiHelper.setBusyCursor(checkBox);
				
		// The check box name is the option key, set in addCheckBoxes.
		optionMgr_.setBoolValue(checkBox.getName(), checkBox.isSelected());
				
		GuiHelper.setDefaultCursor(checkBox);
		GuiHelper.setDefaultCursor(this);
			
		}
			
	/**
	 *  Inform user with error dialog that integer parsing was required.
	 */
	private void showIntegerParseError(final JTextField textField) {
				
		GuiMessageHelper.showInputErrMsg(
				textField,
				FileHelper.getRes("err.data.entry.invalid.title"),
				FileHelper.getRes("err.integer.positive.required.msg"));
			
		}
			
	/**
	 *  Does nothing (OptionEditPanels don't have OK/Cancel buttons).
	 *  @return  null
	 */
	public JButton getDefaultButton() {
		// Always null, so no default button is set for this panel.
		return null;
		}
			
	/**
	 *  @return  The icon associated with the edit pane.
	 */
	public ImageIcon getIcon() {
		return optionMgr_.getIcon();
		}
			
	/**
	 *  @return  The title that should be used on the tab in the options dialog.
	 */
	public String getTitle() {
		return optionMgr_.getTitle();
		}
			
	/**
	 *  @return  The tool tip text to associate the edit pane.
	 */
	public String getToolTip() {
		return optionMgr_.getToolTip();
		}
			
	/**
	 *  Return the preferred bounds for the panel.
	 */
	public Rectangle getPreferredBounds() {
		// Fixed bounds: origin 50,50 with a 400 by 175 size.
		return new Rectangle(50, 50, 400, 175);
		}
			
	public void update(final UpdateChain updates) {
		if(updates.hasClassName(BasicOptionMgr.class.getName())) {
			}
		}
	
	/**
	 *  Instance of the IOptionMgr.
	 */
	private IOptionMgr optionMgr_;
	/**
	 *  Theme controller for consistent look and feel.
	 */
	private SwingThemeCtrl themeCtrl_;
	/**
	 *  Check boxes used by this object, keyed by option name.
	 */
	private Map checkBoxes_ = new TreeMap();
	/**
	 *  Text fields used by this object, keyed by option name.
	 */
	private Map textFields_ = new TreeMap();
	/**
	 *  The north panel.
	 */
	private JPanel northPanel_;
	/**
	 *  When adding components to northPanel_, keep track of the row.
	 */
	private int layoutRow_ = 0;
	/**
	 *  Listener for action performed on a text field.
	 */
	private ActionListener lisFieldAction_;
	/**
	 *  Listener for action performed on a check box.
	 */
	private ActionListener lisCheckBoxAction_;
	/**
	 *  Listener for focus changes for a text field.
	 */
	private FocusAdapter lisFieldFocus_;
	/**
	 * When true, a RestartReqPanel is added along the bottom edge.
	 */
	private boolean showRestartReq_ = false;
	}
