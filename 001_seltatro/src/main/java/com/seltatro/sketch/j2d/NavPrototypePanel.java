/*
 * Shows a scaled image in a panel, with a zoom field and a refresh button beneath it. Pressing
 * refresh loads the image from a fixed file the first time it is needed. It then paints the image
 * straight onto the image panel's graphics, scaled by the number typed in the zoom field. Title,
 * tooltip and preferred bounds are reported through ITitled and ISized for the window that hosts
 * the panel.
 */
package com.seltatro.sketch.j2d;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coregui.button.ButtonUtil;
import com.seltatro.util.LogUtil;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class NavPrototypePanel extends JPanel implements ITitled, ISized 
	{
	private DiagramPanel diagramPanel_;
	private BufferedImage diagramImg_;

	private JPanel panImage_ = new JPanel();
	private JButton btnRefresh_ = ButtonUtil.getRefreshBtn();
	private JTextField txtZoom_ = new JTextField("0.9",5);
	private ActionListener lisRefresh_;

	public NavPrototypePanel(DiagramPanel diagramPanel)
		{
		this.diagramPanel_ = diagramPanel;
		setupGui();
		}

	/**
	 * Any read failure is logged and turned into null, which refresh treats as no image;
	 * ImageIO.read also returns null when no installed reader understands the file.
	 */
	private BufferedImage getImageFromFile()
		{
		try
			{
		   return ImageIO.read(new File("C:\\User\\Java\\com\\seltatro\\dbwrench\\userdata\\images\\ee.png"));
			}
		catch (Exception e)
			{
			LogUtil.printStackTrace(e);
			return null;
			}
		}

	/**
	 * Once loaded, the image is kept; while loading keeps failing, every refresh tries the file
	 * again.
	 */
	public void refresh()
		{
		if(diagramImg_ == null)
			diagramImg_ = getImageFromFile();
		if(diagramImg_ != null)
			{
			LogUtil.logMsg("NavPan.img NOT null");
			// Painting goes straight to the panel's current Graphics, so the picture lasts only
			// until Swing next repaints the panel.
			Graphics2D gfx = ((Graphics2D)panImage_.getGraphics());

			gfx.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			gfx.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
			gfx.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
			gfx.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			try
				{
				// The zoom text is parsed on every refresh. With the default 0.9, a 1000 by 800
				// image is drawn as 900 by 720 at the panel's top-left corner, with bilinear
				// smoothing. A non-numeric entry throws, the exception is logged, and nothing is
				// drawn.
				double zoom = Double.parseDouble(txtZoom_.getText());
				AffineTransform tx = new AffineTransform();
				tx.scale(zoom, zoom);
				AffineTransformOp txOp = new AffineTransformOp(tx, AffineTransformOp.TYPE_BILINEAR);
				gfx.drawImage(diagramImg_, txOp, 0, 0);
				}
			catch (Exception e)
				{
				LogUtil.printStackTrace(e);
				}
			}
		else
			LogUtil.logMsg("NavPan.img NULL");
		}

	/**
	 * Listeners are built before they are added, because addListeners registers the lisRefresh_
	 * instance that buildListeners creates.
	 */
	private void setupGui()
		{
		layoutComponents();
		buildListeners();
		addListeners();
		}

	private void layoutComponents()
		{
		setLayout(new BorderLayout());
		
		add(panImage_, BorderLayout.CENTER);
		add(getButtonPanel(), BorderLayout.SOUTH);
		}

	private JPanel getButtonPanel()
		{
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		// The leading glue pushes the zoom field and the button to the right end of the bar.
		buttonPanel.add(Box.createGlue());
		buttonPanel.add(txtZoom_);
		buttonPanel.add(Box.createHorizontalStrut(5));
		buttonPanel.add(btnRefresh_);
		return(buttonPanel);
		}

	private void buildListeners()
		{
		lisRefresh_ = new ActionListener()
			{
			@Override
			public void actionPerformed(ActionEvent evt)
				{
				refresh();
				}
			};
		}

	private void addListeners()
		 {
		 btnRefresh_.addActionListener(lisRefresh_);
		 }
	
	@Override
	public ImageIcon getIcon()
		{
		return (null);
		}

	@Override
	public String getTitle()
		{
		return("Navigator");
		}

	@Override
	public String getToolTip()
		{
		return("Navigator");
		}

	@Override
	public Rectangle getPreferredBounds()
		{
		return (new Rectangle(50, 50, 700, 550));
		}
	}
