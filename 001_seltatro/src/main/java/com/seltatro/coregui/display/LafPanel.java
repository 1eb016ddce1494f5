package com.seltatro.coregui.display;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.util.LogUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class LafPanel
      extends JPanel implements ITitled, ISized
{

   // data

   /** label fr cboLaf_ */
   private JLabel lblAvailableLafs_ = new JLabel("Available Look and Feels:");

   /** type of lookAndFeel **/
   private JComboBox cboLaf_;

   /** ILafSettable implementer */
   private ILafSettable lafSettable_;

   /** sets the selected lookAndFeel */
   private JButton btnSetLaf_    = new JButton("Set As Look and Feel");

   /** title constant */
   public static final String TITLE = "Set Look and Feel";

   /**
    * Constructor
    *
    * @param lafSettable is a class that implements ILafSettable.
   */
   public LafPanel(ILafSettable lafSettable)
   {
      // data
      lafSettable_ = lafSettable;

      // GUI init
      setItems();
      layoutPanel();
      addListeners();
   }

   /**
    * Fills the combo box with class names, not display names, because setLaf() takes a class name.
    */
   private void setItems()
   {
      // LAF
      UIManager.LookAndFeelInfo[] info =  UIManager.getInstalledLookAndFeels();

      // create a vector of the set items
      Vector v = new Vector();

      for(int i = 0; i < info.length; i++)
      {
         // get the human readable name and class name
         String humanReadableName = info[i].getName();
         String className         = info[i].getClassName();

         // add the class name to the cbo items
         v.add(className);

         // print for developer reference
         LogUtil.logMsg("lafPanel.readableName: " + humanReadableName);
         LogUtil.logMsg("lafPanel.className: " + className);
      }

      // add the jgoodies Plastic XP look and feel
      v.add("com.jgoodies.plaf.plastic.PlasticXPLookAndFeel");

      // create a combo box
      cboLaf_ = new JComboBox(v);
   }

   private void layoutPanel()
   {
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

      add(Box.createVerticalStrut(5));

      // gets the combo panel
      add(getCboPanel());

      add(Box.createVerticalStrut(5));

      // displays the buttons
      add(getButtonPanel());

      add(Box.createGlue());

      GuiHelper.addEmptyBorder(this);
   }

   private JPanel getCboPanel()
   {
      // data
      GridBagLayout gbl   = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();

      JPanel panel = new JPanel();
      panel.setLayout(gbl);

      // add the first row
      int row = 0;
      GuiHelper.addGridbagPair(lblAvailableLafs_, cboLaf_,
                                  gbc, panel, row);

      return panel;
   }

   private JPanel getButtonPanel()
   {
      JPanel buttonPanel = new JPanel();

      buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
      buttonPanel.add(Box.createGlue());

      // only the set laf button
      buttonPanel.add(btnSetLaf_);

      return buttonPanel;
   }

   private void addListeners()
   {
   // to set the selected laf
      btnSetLaf_.addActionListener( new ActionListener()
         {
            @SuppressWarnings({"synthetic-access"})
            @Override
            public void actionPerformed(ActionEvent evt)
            {
               // The cast holds because only Strings are added in setItems().
               String className = (String)cboLaf_.getSelectedItem();
               lafSettable_.setLaf(className);
            }
         }
      );
   }

   @Override
   public String getTitle()
   {
      return TITLE;
   }

   @Override
   public String getToolTip()
   {
      return TITLE;
   }

   @Override
   public ImageIcon getIcon()
   {
      // A placeholder icon is returned rather than null, so showFrame() still calls
      // setFrameIcon().
      return Icons.NULL_ICON;
   }

   // implements ISized ************************************************

   @Override
   public Rectangle getPreferredBounds()
   {
      // return preferred bounds
      int RECT_X = 50;
      // FrameDisplayCtrl adds 2 and 10 pixels to this size, opening the frame at 452x110 when no
      // stored bounds exist.
      int RECT_Y = 50;
      int RECT_W = 450;
      int RECT_H = 100;

      return new Rectangle(RECT_X, RECT_Y, RECT_W, RECT_H);
   }
}
