/*
 * Shows either a purchase button, when the current license type offers a PurchaseOption, or a
 * thank-you label when it does not, plus an optional close button. refresh() empties the panel and
 * rebuilds it from the License singleton, so the choice follows the license each time it is
 * called. Pressing the purchase button reads the option's URL and hands it to SysUtil on the event
 * thread, and any exception there ends in a warning dialog. The host supplies its root-pane
 * container, which gets the default button and lets the close button close that window.
 */
package com.seltatro.dbwrenchgui.panel.lic;

import com.seltatro.coreclasses.auth.lic.License;
import com.seltatro.coreclasses.auth.lic.PurchaseOption;
import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.util.SysUtil;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

public class PurchaseLinksPanel extends JPanel {
    
    private JButton btnPurchaseLink;
    private JButton btnClose;
    
    private boolean showCloseBtn;
    
    private JLabel lblOpening_ = new JLabel("");
    private JLabel lblThanks = new JLabel("Thank you for supporting DbWrench!");
    
    private RootPaneContainer parentContainer_;
    
    /**
     * The close button starts hidden; setShowCloseBtn turns it on and refreshes the panel.
     */
    PurchaseLinksPanel(){
        btnPurchaseLink = new JButton("");
        btnClose = GuiHelper.getCloseBtn();
        showCloseBtn = false;
        
        init();
        refresh();
    }
    
    void setParentContainer(RootPaneContainer parentContainer){
        parentContainer_ = parentContainer;
        
        // Makes the purchase button the root pane's default button, so Enter activates it;
        // parentContainer must not be null.
        parentContainer_.getRootPane().setDefaultButton(btnPurchaseLink);
    }
    
    final void refresh(){
        removeAll();
        layoutComponents();
        refreshBtns();
    }
    
    void setShowCloseBtn(boolean showCloseBtn){
        this.showCloseBtn = showCloseBtn;
        refresh();
    }
    
    private void init(){
        setupGui();
        buildListeners();
    }
    
    /**
     * The text is set only when an option exists; without one, the button keeps its empty text but
     * is not laid out either.
     */
    private void refreshBtns(){
        if (hasPurchaseOption()){
            btnPurchaseLink.setText(getPurchaseOption().getButtonText());
        }
    }
    
    private boolean hasPurchaseOption(){
        return (getPurchaseOption()!=null);
    }
    
    private PurchaseOption getPurchaseOption(){
        return License.getInstance().getLicenseType().getPurchaseOption();
    }
    
    /**
     * Precondition: a purchase option exists, because the button that triggers this is laid out
     * only in that case.
     */
    private void openURL(){
        String urlStr = getPurchaseOption().getURL();
        lblOpening_.setText("Opening Web Page: " + urlStr + " ...");
        
        openWebPage();
    }
    
    private void openWebPage(){
        try{
            // The launch is queued on the event thread. The URL is read again when the task runs,
            // and the label is cleared whether or not the launch succeeds.
            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run(){
                    try{
                        SysUtil.openPurchasePage(getPurchaseOption().getURL());
                        lblOpening_.setText("");
                    } catch (Exception e){
                        showBrowserFailedMsg();
                        lblOpening_.setText("");
                    }
                }
            });
        } catch (Exception e){
            showBrowserFailedMsg();
        }
    }
    
    private void showBrowserFailedMsg() {
        GuiMessageHelper.showWarningMsg(null, "Web Browser Launch",
            "Could not open the web browser on this system." + System.getProperty("line.separator") +
            "Please visit: www.vendor.example for purchase information."
        );
    }
    
    private void setupGui(){
        layoutComponents();
        setCosmetics();
    }
    
    /**
     * With an option, glue before the button pushes it to the right edge; without one, the thanks
     * label is placed in the center.
     */
    private void layoutComponents(){
        if (hasPurchaseOption()){
            this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            this.add(Box.createGlue());
            this.add(btnPurchaseLink);
            GuiHelper.addMedBorder(this);
        } else {
            this.setLayout(new BorderLayout());
            this.add(lblThanks, BorderLayout.CENTER);
            GuiHelper.addMedBorder(this);
        }
        
        // Appended after the branch, with a 5-pixel strut before it, in either layout.
        if (showCloseBtn){
            this.add(Box.createHorizontalStrut(5));
            this.add(btnClose);
        }
    }
    
    private void setCosmetics(){
        // Keeps the label's font name and style but sets the size to 14 points, colours it green
        // and centres its text.
        Font oldFont = lblThanks.getFont();
        lblThanks.setForeground(Colors.getGreenComment());
        lblThanks.setHorizontalAlignment(JLabel.CENTER);
        lblThanks.setFont(new Font(oldFont.getName(), oldFont.getStyle(), 14));
    }
    
    private void buildListeners(){
        btnPurchaseLink.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt){
                openURL();
            }
        });

        btnClose.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt){
                // Until setParentContainer has been called, the close button does nothing.
                if (parentContainer_!=null){
                    GuiHelper.closeParent(parentContainer_);
                }
            }
        });
    }
}
