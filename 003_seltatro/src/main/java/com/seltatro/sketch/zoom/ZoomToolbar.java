/*
 * Toolbar with zoom-in and zoom-out buttons, a percent text field and a "%" label, all driven by
 * the first object in a list of zoomables. The buttons and Ctrl with the keypad plus or minus key
 * ask that zoomable for its next level up or down and pass it to doZoomCommand. The text field is
 * validated on Enter or when it loses focus, and its percent, divided by 100, takes the same
 * route. The toolbar observes each observable zoomable and an internal frame listener, and refresh
 * re-reads the current level into the field and the buttons.
 */
package com.seltatro.sketch.zoom;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.zoom.IZoomable;
import com.seltatro.coreclasses.zoom.Zoomer;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.IntFrame;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.listener.BasicInternalFrameListener;
import com.seltatro.coregui.text.IntegerTextField;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.util.FileHelper;
import com.seltatro.util.LogUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameListener;

/**
 * ZoomToolbar - Allows user to zoom into and out of diagrams.
 */
@Deprecated()
public final class ZoomToolbar 
	extends JToolBar
	implements IObserver
{

	/**
	 * Set from outside and may be null or empty; only element 0 is read, both for the level shown
	 * and for the next level.
	 */
	private List zoomables_;
	@SuppressWarnings("unused")
	private CommandChain commandChain_;
	private BasicInternalFrameListener frameListener_;
	
	/**
	 * Built in buildListeners and shared by the buttons and the Ctrl key strokes, so both routes
	 * run the same code.
	 */
	private ActionListener lisZoomIn_, lisZoomOut_;
	/**
	 * Kept in a field so validateField can detach and reattach it around the error dialog.
	 */
	private FocusListener lisTextFocus_;
	private JButton btnZoomIn_ = new JButton();
	private JButton btnZoomOut_ = new JButton();
	private JTextField txtZoom_ = new IntegerTextField(0, 4);
	private JLabel lblPercent_ = new JLabel("%");
	private SwingThemeCtrl themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
	
	/**
	 * buildListeners must run before addListeners, which registers the zoom listeners it creates.
	 * refresh comes last and shows the starting state: an empty field and disabled buttons, since
	 * no zoomables are set yet.
	 */
	public ZoomToolbar(CommandChain commandChain)
	{
		commandChain_ = commandChain;
		initComponents();
		addComponents();
		enableButtons();
		setCosmetics();
		buildListeners();
		addListeners();
		setNames();
		refresh();
	}
	
	/**
	 * Every element is cast to IZoomable. Each one that is also IObservable gets this toolbar as
	 * an observer, so its changes reach update. A null list leaves the field blank and both
	 * buttons off.
	 */
	public void setZoomables(List zoomables)
	{
		zoomables_ = zoomables;
		
		if (zoomables_ != null)
		{
			IZoomable zoomable;
			for (Iterator it = zoomables_.iterator(); it.hasNext();)
			{
				zoomable = (IZoomable) it.next();
				if (zoomable instanceof IObservable)
				{
					((IObservable) zoomable).addObserver(this);
				}
			}
		}
		
		refresh();
	}

	public void setInternalFrameListener(BasicInternalFrameListener listener)
	{
		frameListener_ = listener;
		frameListener_.addObserver(this);
	}
	
	private void buildListeners()
	{
		lisZoomIn_ = new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					// Direction 1 asks the first zoomable's zoom for the level above its current
					// one.
					double nextLevel = getNextZoomLevel(1);
					doZoomCommand(nextLevel);
				}
			};

		lisZoomOut_ = new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					// Direction 0 asks for the level below the current one.
					double nextLevel = getNextZoomLevel(0);
					doZoomCommand(nextLevel);
				}
			};
	}

	private void doZoomCommand(double newLevel)
	{
		//zooming is not carried out here
	}
	/**
	 * Get the next zoom level, given the current one.
	 * @param direction (1 to zoom in, 0 to zoom out)
	 * @return level as double (example 1.2 would equal 120%).
	 */
	private double getNextZoomLevel(int direction)
	{
		// Falls back to 1.0 (100%) when there is no zoomable.
		double level = 1.0;
		IZoomable zoomable = getFirstZoomable();
		if (zoomable != null)
		{
			level = zoomable.getZoom().getNextZoom(direction).getLevel();
		}
		return level;
	}
	private void addComponents()
	{
		add(btnZoomIn_);
		add(btnZoomOut_);
		add(txtZoom_);
		add(lblPercent_);
	}

	private IZoomable getFirstZoomable()
	{
		IZoomable zoomable = null;
		if (zoomables_ != null && !zoomables_.isEmpty())
		{
			zoomable = (IZoomable) zoomables_.get(0);
		}
		return zoomable;
	}
	
	/**
	 * A button stays enabled only while its direction stays inside Zoomer's limits. At the maximum
	 * the in button is off, at the minimum the out button is off, and with no zoomable both are
	 * off.
	 */
	private void enableButtons()
	{
		IZoomable zoomable = getFirstZoomable();
		if (zoomable != null)
		{			
			double currentLevel = zoomable.getZoom().getLevel();
			btnZoomIn_.setEnabled(currentLevel < Zoomer.getMaxZoomLevel());
			btnZoomOut_.setEnabled(currentLevel > Zoomer.getMinZoomLevel());
		}
		else
		{
			btnZoomIn_.setEnabled(false);
			btnZoomOut_.setEnabled(false);
		}
	}
	private void addListeners()
	{
		// Selecting all on focus lets a typed value replace the shown percent. Validation on focus
		// loss is skipped while the field is disabled, which is the case with no zoomable.
		lisTextFocus_ = new FocusAdapter()
		{
			public void focusLost(FocusEvent evt)
			{
				if (txtZoom_.isEnabled())
				{
					validateField(txtZoom_);
				}
			}
			public void focusGained(FocusEvent evt)
			{
				txtZoom_.selectAll();
			}
		};
		
		txtZoom_.addFocusListener(lisTextFocus_);
		txtZoom_.addKeyListener(new KeyListener()
			{
				public void keyPressed(KeyEvent e)
				{
					if (e.getKeyCode() == KeyEvent.VK_ENTER)
					{
						validateField(txtZoom_);
					}
				}
				public void keyReleased(KeyEvent e){}
				public void keyTyped(KeyEvent e){}
			});
		
		addButtonListeners();
	}

	private void addButtonListeners()
	{
		btnZoomIn_.addActionListener(lisZoomIn_);
		btnZoomOut_.addActionListener(lisZoomOut_);
		// WHEN_IN_FOCUSED_WINDOW makes the Ctrl key strokes work from anywhere in the toolbar's
		// window, not only when the toolbar has focus.
		registerKeyboardAction(lisZoomIn_, KeyStroke.getKeyStroke(KeyEvent.VK_ADD, KeyEvent.CTRL_MASK, false), WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(lisZoomOut_, KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, KeyEvent.CTRL_MASK, false), WHEN_IN_FOCUSED_WINDOW);
	}
	
	private void setCosmetics()
	{
		putClientProperty("JToolBar.isRollover", Boolean.TRUE);

		btnZoomIn_.setText("");
		btnZoomOut_.setText("");
		
		btnZoomIn_.setIcon(Icons.ZOOM_IN);
		btnZoomOut_.setIcon(Icons.ZOOM_OUT);
		
		btnZoomIn_.setToolTipText(FileHelper.getRes("zoom.in.label"));
		btnZoomOut_.setToolTipText(FileHelper.getRes("zoom.out.label"));
		txtZoom_.setHorizontalAlignment(JTextField.RIGHT);
		
		themeCtrl_.process(this);
		themeCtrl_.process(txtZoom_);
		themeCtrl_.process(lblPercent_);
		
		//reduce size
		txtZoom_.setMaximumSize(txtZoom_.getPreferredSize());
		lblPercent_.setMaximumSize(lblPercent_.getPreferredSize());
	}
	
	private void setNames()
	{
		btnZoomIn_.setName("btnZoomIn");	//NOI18N
		btnZoomOut_.setName("btnZoomOut");	//NOI18N
		txtZoom_.setName("txtZoom");		//NOI18N
	}

	private void refresh()
	{
		refreshText();
		refreshButtons();
	}

	private void refreshText()
	{
		String text;
		IZoomable zoomable = getFirstZoomable();
		if (zoomable != null)
		{
			txtZoom_.setEnabled(true);
			double level = zoomable.getZoom().getLevel();
			// The ratio becomes a whole percent by truncation: 1.25 gives "125", and 0.333 gives
			// "33".
			text = Integer.toString((int) (100 * level));
		}
		else
		{
			text = "";
			txtZoom_.setEnabled(false);
		}
		txtZoom_.setText(text);
	}
	
	private void refreshButtons()
	{
		enableButtons();
	}
	
	/**
	 * Validate string on input field. If valid, update
	 * zoom level. If invalid, show an error message.
	 * @param field
	 */
	public void validateField(JTextField field)
	{
		ITestResult result = validateText(field.getText());
		
		if (result.getPassed())
		{
			try
			{
				int percent = Integer.parseInt(field.getText());
				// The percent becomes a ratio, e.g. 150 gives 1.5, the same form zoomables report.
				doZoomCommand((double) percent / 100);
			}
			catch (Exception e)
			{
				LogUtil.printStackTrace(e);
			}	
		}
		else
		{
			// The focus listener is removed while the error dialog is open, so focus moving to the
			// dialog does not fire focusLost and validate the same bad text again. It is
			// reattached afterwards.
			txtZoom_.removeFocusListener(lisTextFocus_);
			
			GuiMessageHelper.showInputErrMsg(
				field, result.getSummary(), result.getDetail());
			
			txtZoom_.addFocusListener(lisTextFocus_);
		}
	}

	/**
	 * Empty text fails with the empty-field message, and text that Integer.parseInt rejects fails
	 * with the exception's message. A number fails unless Zoomer.isWithinRange accepts
	 * percent/100; e.g. "150" is tested as 1.5.
	 */
	private ITestResult validateText(String text)
	{
		boolean passed = false;
		String detail;
		
		if (text.length() > 0)
		{
			try
			{
				int percent = Integer.parseInt(text);
				if (Zoomer.isWithinRange((double) percent / 100))
				{
					passed = true;
					detail = FileHelper.getRes("data.entry.valid.msg");
				}
				else
				{
					detail = Zoomer.getOutOfRangeMsg(percent);
				}
			}
			catch (Exception e)
			{
				detail = e.getMessage();
			}
		}
		else
		{
			detail = FileHelper.getRes("err.zoom.text.empty");
		}
		return new DataEntryResult(passed, detail);
	}
	
	private void initComponents()
	{
	}


	//IObserver
	public void update(UpdateChain chain)
	{
		long now = System.currentTimeMillis();
		
		// An internal frame event means the active frame may have changed; if its main panel is an
		// IZoomablePanel, it is given this toolbar.
		if (chain.hasInteface(InternalFrameListener.class.getName()))
		{
			IntFrame activeFrame = (IntFrame) frameListener_.getActiveFrame();
			if (activeFrame != null && activeFrame.getMainPanel() instanceof IZoomablePanel)
			{
				IZoomablePanel zoomablePanel = (IZoomablePanel) activeFrame.getMainPanel();
				//this way the panel will inform us of the zoomables ...
				zoomablePanel.setZoomToolbar(this);
			}
		}
		
		if (chain.hasClassName(Diagram.getClassName()))
		{
			//something has happened on a diagram, so refresh zoom buttons.
			refresh();
		}
	}
}
