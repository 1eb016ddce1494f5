/*
 * Titled panel with one checkbox for whether foreign key names are displayed, set from the
 * constructor flag. loadOptMgrSettings can later overwrite that state with the boolean stored
 * under "diagram.show.fk.nms" in the current user's diagram option manager. The panel never writes
 * the value back; callers read it with getShowFkNmsFlag.
 */
package com.seltatro.dbwrenchgui.diagram.props;

import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ShowFkNmsEditPanel extends JPanel {

   private JCheckBox chkShowNms = new JCheckBox("Display Foreign Key Names");

   public ShowFkNmsEditPanel(boolean showFkNmsFlag) {
      chkShowNms.setSelected(showFkNmsFlag);
      this.init();
   }

   public boolean getShowFkNmsFlag() {
      return chkShowNms.isSelected();
   }

   private void init() {
      this.setupGui();
   }

   private void setupGui() {
      layoutComponents();
      setCosmetics();
   }

   private void layoutComponents() {
      this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
      add(GuiHelper.getLeftAlignedPanel(chkShowNms));
      add(Box.createVerticalGlue());
   }

   private void setCosmetics() {
      GuiHelper.setTitledBorderBuffered(this, "Foreign Key Names");
      chkShowNms.setHorizontalAlignment(SwingConstants.LEFT);
   }

   /**
    * The constructor does not call this, so the stored option applies only when a caller invokes
    * it after construction.
    */
   public void loadOptMgrSettings() {
      DbUser user = App.getUser();
      IOptionMgr optMgr = user.getOptionMgr("diagram.option.mgr");
      chkShowNms.setSelected(optMgr.getBoolValue("diagram.show.fk.nms"));
   }
}
