package com.seltatro.coregui.text;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.dataEntry.validate.IInputTextValidator;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.text.abstractions.ITextDisplay;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.util.Validator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
* Description : Provides a layout panel component for user editting
* of string values for a particular object.
*
* A simple layout embedded within a panel.
* A label indicates the prompt for the user,
* while a text box allows the user to type the value.
*/
public class TextEditPanel extends JPanel
	implements DataEditor, ITextDisplay
{
	// Class name of object data being edited.
	private final String className_;
	
	/**
	 * The prompt and text field are created here so setText in the constructor can run before the
	 * layout is built.
	 */
	private final JLabel promptLabel_ = new JLabel("");
	
	private final JTextField mainText_ = 
			new JTextField("", 15);
	
	private IInputTextValidator inputValidator;
	
	private Identifiable idf_;
	
	private final SwingThemeCtrl themeCtrl_;
	
	private String title_;
	
	
	/**
	 * The class name doubles as the initial title until setTitle is called.
	 */
	public TextEditPanel(String className, String prompt, String currentText)
	{
		className_ = className;
		promptLabel_.setText(prompt);
		setTitle(className_);
		
		themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
		
		setText(currentText);

             // initComponents sets a null layout, which buildPanel then replaces with a
             // GridBagLayout, so this order must be kept.
             initComponents();
             buildPanel();
             setNames();
	}
	
	public void setInputValidator(IInputTextValidator inputValidator)
	{
		this.inputValidator = inputValidator;
	}
	
	private void buildPanel()
	{
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		setLayout(gbl);

		int row = 0;

		GuiHelper.addGridbagPair(promptLabel_,
				mainText_, gbc, this, row++);
               
		GuiHelper.addEmptyBorder(this);

		setCosmetics();
	}

	/**
		Sets cosmetic tasks
	*/
	private void setCosmetics()
	{
		themeCtrl_.process(this);
		themeCtrl_.process(promptLabel_);
		themeCtrl_.process(mainText_);
	
		// Selecting existing text lets typing replace it at once; an empty or invalid string
		// leaves the field as it is.
		if(Validator.isStringValid(mainText_.getText()))
		{
			mainText_.selectAll();
		}
	}
	
	private void setNames()
	{
		promptLabel_.setName("promptLabel");
		mainText_.setName("mainText");
	}

	// Interface methods
	@Override
	public String getText()
	{
		return mainText_.getText();
	}
	
	@Override
	public ITestResult validateData()
	{
		// With no validator set, any text passes through the default result.
		if(inputValidator != null)
		{
			String text = getText();
			return inputValidator.isInputValid(text);
		}
		
		// return a default test result
		return new DataEntryResult();
	}
	
	@Override
	public Collector getCollector()
	{
		return null;
	}
	
	@Override
	public Identifiable getDataObject()
	{
		// The validation result is discarded, and idf_ is never assigned in this class, so this
		// returns null.
		validateData();
		return idf_;
	}
	
	@Override
	public Rectangle getPreferredBounds()
	{
		return new Rectangle(500, 50, 325, 170);
	}
	

private void initComponents() {

    setLayout(null);

}      

	/* Non-GUI related code */
	
	public final void setTitle(String title)
	{
		title_ = title;
	}
	

	@Override
	public final void setText(String text)
	{
		mainText_.setText(text);
	}


	@Override
	public String getTitle()
	{
		return title_;
	}

	@Override
	public void setSyncOnEdit(boolean sync)
	{
		// Nothing here
	}
}
