package com.seltatro.coregui.dialog;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.IChildComponent;
import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.ICloseVerify;
import com.seltatro.coreclasses.interfaces.IErgonomicPanel;
import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.dataEntry.IFocusable;
import com.seltatro.coregui.display.ISizeStorable;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.util.FileHelper;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

/**
 * CloseDialog is a JDialog with optional Close and Ok buttons
 * that contains the JPanel specified to be displayed on the JDialog.
 */
public final class CloseDialog extends JDialog implements IObserver, ComponentListener{
    private Container contentPane_;
    private JPanel mainEditPanel_;
    private String title_ = "Close Panel";
    private Rectangle bounds_ = new Rectangle(50, 50, 250, 250);
    /**
     * This is the inner CancelAction declared below, not the public class of the same name in this
     * package; it routes Close and Escape through closeDialog so ICloseVerify can veto the close.
     */
    private CancelAction cancelAction_ = new CancelAction();

    private Image oldIcon_;

    private JButton btnClose_;
    private JButton btnOk_;
    private boolean showCloseBtn_;
    private boolean showOkBtn_;
    private SwingThemeCtrl ctrl_ = SwingThemeCtrl.getDefaultCtrlInstance();


    /**
     * Creates a new instance.
     *
     * @param parent is the parent Frame form which the CloseDialog
     * will be shown.
     * @param modal is true if the dialog will be modal.
     * @param theMainEditPanel is the JPanel that will be displayed
     * inside the CloseDialog. If theMainEditPanel implements the
     * ITitled interface, its title and icon will be used. Also, if
     * the supplied JPanel implements DataEditor then its title will
     * be displayed.
     */
    public CloseDialog(Frame parent, boolean modal, JPanel theMainEditPanel){
        this(parent, modal, theMainEditPanel, true);
    }

    /**
     * Creates a new instance.
     *
     * @param parent is the parent Frame form which the CloseDialog
     * will be shown.
     * @param modal is true if the dialog will be modal.
     * @param theMainEditPanel is the JPanel that will be displayed
     * inside the CloseDialog. If theMainEditPanel implements the
     * ITitled interface, its title and icon will be used. Also, if
     * the supplied JPanel implements DataEditor then its title will
     * be displayed.
     * @param showCloseBtn is true if the Close button will be shown
     * on the dialog.
     */
    public CloseDialog(Frame parent, boolean modal, JPanel theMainEditPanel,
                       boolean showCloseBtn){
        this(parent, modal, theMainEditPanel, showCloseBtn, false);
    }

    /**
     * Creates a new instance.
     *
     * @param parent is the parent Frame form which the CloseDialog
     * will be shown.
     * @param modal is true if the dialog will be modal.
     * @param theMainEditPanel is the JPanel that will be displayed
     * inside the CloseDialog. If theMainEditPanel implements the
     * ITitled interface, its title and icon will be used. Also, if
     * the supplied JPanel implements DataEditor then its title will
     * be displayed.
     * @param showCloseBtn is true if the Close button will be shown
     * on the dialog.
     * @param showOkBtn is true if the Ok button will be shown
     * on the dialog.
     */
    public CloseDialog(Frame parent, boolean modal, JPanel theMainEditPanel,
                       boolean showCloseBtn, boolean showOkBtn){
        super(parent, modal);
        mainEditPanel_ = theMainEditPanel;
        showCloseBtn_ = showCloseBtn;
        showOkBtn_ = showOkBtn;

        // The observer is registered before setupGui, so an update arriving later calls
        // refreshTitle on the finished dialog.
        if ( mainEditPanel_ instanceof IObservable){
            IObservable observable = (IObservable)mainEditPanel_;
            observable.addObserver(this);
        }

        if (mainEditPanel_ instanceof IChildComponent){
            IChildComponent childComp = (IChildComponent)mainEditPanel_;
            // The panel gets its parent container before the GUI is built, so it can refer to this
            // dialog during later setup.
            childComp.setParentContainer(this);
        }
        setupGui();
    }

    private void setupGui(){
        // Order matters: addPanels creates btnOk_ and btnClose_, which setCosmetics, setNames and
        // addListeners all use.
        addPanels();
        refreshTitle();
        setCosmetics();
        setNames();
        addListeners();
    }

    private void addPanels(){
        final int EDGE = 4;
        btnClose_ = new JButton(FileHelper.getRes("close"));
        btnOk_ = new JButton("Ok");

        contentPane_ = this.getContentPane();
        contentPane_.setLayout(new BorderLayout());
        contentPane_.add("Center", mainEditPanel_);
        // The buttons are always created, but the south panel is only added when at least one of
        // them is shown.
        if (showCloseBtn_ || showOkBtn_){
            contentPane_.add("South", getSouthPanel());
        }
        pack();
    }

    private JPanel getSouthPanel(){
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        panel.add(new JSeparator());
        panel.add(getBtnPanel());
        return panel;
    }

    private JPanel getBtnPanel(){
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.add(Box.createHorizontalGlue());
        if (showOkBtn_){
            panel.add(btnOk_);
        }
        if (showCloseBtn_){
            panel.add(Box.createHorizontalStrut(5));
            panel.add(btnClose_);
        }
        // This empty border is replaced by the 10/0/10/10 border set below.
        final int EDGE = 4;
        panel.setBorder(BorderFactory.createEmptyBorder(EDGE, EDGE, EDGE, EDGE));
        ctrl_.process(panel);
        ctrl_.process(btnClose_);
        ctrl_.process(btnOk_);

        Border border = BorderFactory.createEmptyBorder(10, 0, 10, 10);
        panel.setBorder(border);

        return panel;
    }

    private void setCosmetics(){
        if ( mainEditPanel_ instanceof ISized){
            ISized sized = (ISized)mainEditPanel_;
            bounds_ = sized.getPreferredBounds();
        }
        //--- are we showing an ergonomic panel? ---
        if ( mainEditPanel_ instanceof IErgonomicPanel){
            IErgonomicPanel ergoPanel = (IErgonomicPanel)mainEditPanel_;
            // The panel's default button is set here; a shown Ok button below takes its place.
            if ( ergoPanel.getDefaultButton() != null){
                this.getRootPane().setDefaultButton(ergoPanel.getDefaultButton());
            }
        }
        btnOk_.setMnemonic('O');
        btnClose_.setMnemonic('C');
        if (showOkBtn_){
            this.getRootPane().setDefaultButton(btnOk_);
        }
        // Ok takes Close's preferred size so both buttons match in width.
        btnOk_.setPreferredSize(btnClose_.getPreferredSize());

        // bounds_ keeps its initial 50,50,250,250 unless the panel is ISized.
        GuiHelper.locateDialog(this, bounds_);
    }

    private void refreshTitle(){
        Frame f = JOptionPane.getFrameForComponent(this);
        // f is dereferenced here before the null test below, so a null owner frame fails at this
        // line.
        oldIcon_ = f.getIconImage();
        if ( mainEditPanel_ instanceof  ITitled){
            ITitled titled = (ITitled)mainEditPanel_;
            title_ = titled.getTitle();
            if ((f != null) && (titled.getIcon() != null)){
                ImageIcon icon = titled.getIcon();
                f.setIconImage(icon.getImage());
            }
        }
        // A DataEditor title overrides an ITitled title when the panel implements both.
        if ( mainEditPanel_ instanceof DataEditor){
            title_ = ((DataEditor)mainEditPanel_).getTitle();
        }

        this.setTitle(title_);
    }

    private void setNames(){
        btnClose_.setName("btnClose");
        btnOk_.setName("btnOk");
    }

    private void addListeners(){
        this.addComponentListener(this);
        // closeDialog below hides and disposes only when ICloseVerify allows it.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });
        this.addComponentListener(new ComponentAdapter() {
            // This is a second resize listener; the dialog itself is also registered above and
            // refreshes IRefreshable panels on resize.
            public void componentResized(ComponentEvent evt) {
                if ( mainEditPanel_ instanceof ISizeStorable){
                    ((ISizeStorable)mainEditPanel_).setSize(getSize());
                }
            }
        });

        btnClose_.addActionListener(cancelAction_);
        // --- set the Escape key ----
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);

        // WHEN_IN_FOCUSED_WINDOW lets Escape work whichever child has the focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke,
                "ESCAPE");

        getRootPane().getActionMap().put("ESCAPE", cancelAction_);
    }

    /**
     * Adds an ActionListener that will be invoked when the
     * Ok button is pressed.
     *
     * @param lisOk is the instance of the ActionListener.
     */
    public void addOkListener(ActionListener lisOk){
        btnOk_.addActionListener(lisOk);
    }

    private void closeDialog(WindowEvent evt) {
        // Returning early leaves the dialog open, and the icon is not restored.
        if ( mainEditPanel_ instanceof ICloseVerify){
            ICloseVerify closeVerify = (ICloseVerify) mainEditPanel_;
            if ( !closeVerify.allowClose() ){
                return;
            }
        }
        resetIcon();
        setVisible(false);
        dispose();
    }

    /**
     * The owner's icon is restored only when the parent is a Frame and an icon was saved.
     */
    public void resetIcon(){
        if ( oldIcon_ != null){
            Container parent = this.getParent();
            if ( parent instanceof Frame){
                ((Frame)parent).setIconImage(oldIcon_);
            }
        }
    }

    @Override
    public void update(UpdateChain chain){
        if ( chain.hasInteface(ITitled.class.getName()) ){
            refreshTitle();
        }
    }

    class CancelAction extends AbstractAction{
        public CancelAction(){
        }
        public void actionPerformed(ActionEvent e) {
            // A null event is passed; closeDialog does not read its argument.
            closeDialog(null);
        }
    }


    @Override
    public void componentHidden(ComponentEvent componentEvent){
    }

    @Override
    public void componentMoved(ComponentEvent componentEvent){
    }

    @Override
    public void componentResized(ComponentEvent componentEvent){
        if ( mainEditPanel_ instanceof IRefreshable){
            ((IRefreshable)mainEditPanel_).refresh();
        }
    }

    @Override
    public void componentShown(ComponentEvent componentEvent){
        if ( mainEditPanel_ instanceof IFocusable){
            ((IFocusable)mainEditPanel_).transferFocus();
        }
    }


}
