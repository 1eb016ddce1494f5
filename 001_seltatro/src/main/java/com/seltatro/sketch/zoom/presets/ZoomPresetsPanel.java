/*
 * Shows the zoom presets held by a ZoomPresetsCtrl as a list of percent strings, with add and
 * remove buttons beside it. The constructor builds the layout, fills the list and wires the
 * buttons. Adding asks for a whole number in a dialog, and removing parses the selected strings.
 * Each change is passed to the controller, and then the whole list is reloaded from the
 * controller's presets.
 */
package com.seltatro.sketch.zoom.presets;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.panel.AddRemovePanel;
import com.seltatro.coregui.panel.HeaderPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class ZoomPresetsPanel extends JPanel {
	
	/**
	 * May be null, in which case loadData leaves the list empty.
	 */
	private ZoomPresetsCtrl ctrl;
	
	private AddRemovePanel addRemovePanel = new AddRemovePanel();
	
	private JLabel listLbl = new JLabel("Specify zoom levels, in percents, for zooming in and out of diagrams.");
	
	/**
	 * Holds each preset as its decimal string, for example "125", which is why removePresets casts
	 * to String and parses back to int.
	 */
	private DefaultListModel listModel = new DefaultListModel();
	private JList list = new JList(listModel);
	private HeaderPanel header = new HeaderPanel("Diagram Zoom Presets", 
			5, true);
	
	private JScrollPane scrollPane;
	
	public static final String TITLE = "Zoom Presets";
	
	public ZoomPresetsPanel(ZoomPresetsCtrl ctrl) {
		
		this.ctrl = ctrl;
		init();
		refresh();
	}
	
	private void init() {
		setupGui();
		loadData();
		buildListeners();
	}

	private void refresh() { loadData(); }
	
	private void setupGui() {
		layoutComponents();
		setCosmetics();
	}
	
	private void layoutComponents() {
		scrollPane = new JScrollPane(list);
	
		setLayout(new BorderLayout(4, 4));
		add(header, BorderLayout.NORTH);
		add(getCenterPanel(), BorderLayout.CENTER);
		
	}
	
	private Component getCenterPanel() {
		scrollPane = new JScrollPane(list);
		
		JPanel panel = new JPanel(new BorderLayout(4, 4));
		panel.add(listLbl, BorderLayout.NORTH);
		panel.add(getMiddlePanel(), BorderLayout.CENTER);
		
		GuiHelper.addEmptyBorder(panel);
		
		return panel;
	}
	
	  /**
	   * Lays out the list and the button column side by side; the trailing glue keeps both against
	   * the left edge when the panel is wider.
	   */
	  private JPanel getMiddlePanel() {
		    JPanel panel = new JPanel();
		    
		    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		    panel.add(getScrollPanel());
		    panel.add(getAddRemPanel());
		    panel.add(Box.createHorizontalGlue());
		    
		    return panel;
		  }
	
	/**
	 * This runs last of the three methods that assign scrollPane, so the field ends up holding the
	 * pane that is actually added to the layout.
	 */
	private JPanel getScrollPanel() {
	    scrollPane = new JScrollPane(list);
	    
	    JPanel panel = new JPanel(new BorderLayout());
	    panel.add(scrollPane, BorderLayout.CENTER);

	    return panel;
	  }
	
	  /**
	   * The vertical glue below the buttons keeps them at the top of the column.
	   */
	  private JPanel getAddRemPanel() {
		    JPanel panel = new JPanel();
		    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		    panel.add(addRemovePanel);
		    panel.add(Box.createVerticalGlue());
		    return panel;
		  }

	private void setCosmetics() {
		GuiHelper.addEmptyBorder(this);
		setAddRemoveBorder();
		
		listLbl.setAlignmentX(Component.LEFT_ALIGNMENT);
        listLbl.setHorizontalTextPosition(SwingConstants.LEFT);
		
	}
	
  private void buildListeners() {
	  
	  addRemovePanel.btnAdd.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent evt) {
			  promptAddPreset();
		  }
		});
	  
	  addRemovePanel.btnRemove.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent evt) {
			  removePresets();
		  }
	  });
  }
	
  private void promptAddPreset() {
	// only whole number integers are accepted here.
	  
	  String intStr = JOptionPane.showInputDialog(null, 
		       "Add Zoom Preset", "Zoom Preset", JOptionPane.QUESTION_MESSAGE);
	  
	  // A null result means the dialog was cancelled or closed, which ends the prompt without any
	  // change.
	  if(intStr != null) {
		  // Keeps -1 when the text is not an integer, so inRange is false as well.
		  int intValue = -1;
		  boolean isInt = StrHelper.isInteger(intStr);
		  if(isInt)
			  intValue = Integer.parseInt(intStr);
		  
		  // Accepts 1 to 999; for example "250" passes, while "0" and "1000" are rejected.
		  boolean inRange = (intValue > 0) && (intValue < 1000);
		  
		  if(isInt && inRange) {
			  ctrl.addPreset(intValue);
			  refresh();
		  } else {
			  GuiMessageHelper.showInputErrMsg(null, "Invalid Entry", 
					  "Zoom levels must be whole numbers, between 1 and 1000.");
			  // Each invalid entry opens a new dialog through recursion, which ends only on a
			  // valid value or a cancel.
			  promptAddPreset();  // prompt again
		  }
	  }
	  
  }
  
  private void removePresets() {
	  Object[] selectedValues = list.getSelectedValues();
	  
	  if(selectedValues.length > 0) {

		  for(int i = 0; i < selectedValues.length; ++i) {
			  String presetStr = (String)selectedValues[i];
			  int preset = Integer.parseInt(presetStr);
			  // removePreset ignores 100, so that entry stays in the list after the refresh.
			  ctrl.removePreset(preset);
		  }
			  
		  refresh();
	  } else 
		  GuiMessageHelper.showInputErrMsg(null, "No Schema Selected", 
				  "Please select at least one schema name to remove.");

  }

	/**
	 * getPresets copies the controller's sorted set, so the list shows the presets in ascending
	 * order, such as the defaults 10 through 150.
	 */
	private void loadData() {
		listModel.clear();
		
		if(ctrl == null)
			return;
		
		for(Integer presetObj : ctrl.getPresets()) {
			listModel.addElement(presetObj.toString());
		}
	}

	private void setAddRemoveBorder() {
		int th = 5;
		addRemovePanel.setBorder(BorderFactory.createEmptyBorder(th, th, th, th));
	}
	
}
