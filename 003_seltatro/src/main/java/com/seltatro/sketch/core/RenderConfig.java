/*
 * Holds the settings that control diagram rendering: zoom, link strategy, verbosity flags, fonts
 * and click handling. It tells observers, and an optional dirty tracker, when these change.
 * Setting the font also derives a bold header font, the joint scale and the line height, and
 * passes the font to a font-dependent link strategy, so all of these stay consistent. Observer
 * notification appends this object to the update chain before forwarding it, and update
 * re-broadcasts incoming chains the same way. Equality compares the zoom level, font, verbosity,
 * click flag and the link strategy's name.
 */
package com.seltatro.sketch.core;

import com.seltatro.coreclasses.display.IFontDependent;
import com.seltatro.coreclasses.display.StandardFontTheme;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.notification.dirty.IDirtyTrackable;
import com.seltatro.coreclasses.notification.dirty.IDirtyTracker;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.sketch.linkStrategies.LinkStrategy;
import com.seltatro.sketch.linkStrategies.OffsetDirect;
import com.seltatro.sketch.linkStrategies.right_angle.RightAngleStrategy;
import com.seltatro.sketch.relation.joint.JointDimensionCalc;

import java.awt.Dimension;
import java.awt.Font;

/** Represents a collection of objects that affect how the diagram renders. */
public final class RenderConfig 
implements
IObservable,
com.seltatro.coreclasses.notification.IObserver,
Identifiable,
IDirtyTrackable
{
	/**
	 * Replaced as a whole by set when it receives a Zoom; getZoomLevel and equals read its level.
	 */
	private Zoom zoom_;
  private LinkStrategy linkStrategy_;
  private VerbosityConfig verbosity_;

  
  

    private Font font_ = null;
    private Font headerFont_ = null;

  /**
   * Starts with a font scale of 1.0 and is retuned by updateScaleFactor each time setFont runs.
   */
  private final JointDimensionCalc jntDimCalc =
    new JointDimensionCalc( 1.0 );
  private double scaleFactor_ = 1.0;
  
  /**
   * Recomputed from the body font by setFont.
   */
  private int lineHeight;

  /**
   * Compared in equals; setClickActionsOn changes it and notifies observers, but does not notify
   * the dirty tracker.
   */
  private boolean clickActionsOn = true;
  private BasicObservable observable_ = new BasicObservable();
  /**
   * Optional; notifyDirty does nothing while it is null.
   */
  private IDirtyTracker dirtyTracker_;


  /**
   * Fills in OffsetDirect as the link strategy and a new, empty VerbosityConfig.
   */
  public RenderConfig(double zoom) {
    this( zoom, getDefaultLinkStrategy(), getDefaultVerbosity() );
  }


  public RenderConfig(double zoom, LinkStrategy linkStrategy, VerbosityConfig verbosity) {
		this( new Zoom(zoom), linkStrategy, verbosity );
	}
	
  /**
   * set(verbosity) dereferences the verbosity, so it must not be null. setFont must run here so
   * that font_, headerFont_ and lineHeight are set before any getter or equals uses them. No
   * observer or tracker can be registered yet, so the notifications fired from set reach no one.
   */
  public RenderConfig( Zoom zoom, LinkStrategy linkStrategy, VerbosityConfig verbosity ) {

		zoom_ = zoom;
    linkStrategy_ = linkStrategy;
    set( verbosity );
    setFont( StandardFontTheme.getStandardFont() );
	}

  public static RenderConfig getDefaultConfig() {
    return new RenderConfig( getDefaultZoom(),
      getDefaultLinkStrategy(),
      getDefaultVerbosity() );
  }

  public boolean getClickActionsOn() {
    return clickActionsOn;
  }


  @Override
  public boolean equals(Object o) {

    if ( o == null ) { return false; }
    if ( o == this ) { return true; }
    if ( ! (o instanceof RenderConfig) ) {
      return false;
    }
    RenderConfig other = (RenderConfig)o;


    // Zoom levels must be exactly equal as doubles.
    if ( other.getZoomLevel() != getZoomLevel() ) {
      return false;
    }
    if ( isFontDifferent( other ) ) {
      return false;
    }
    if ( isVerbosityDifferent( other ) ) {
      return false;
    }
    if ( this.getClickActionsOn() != other.getClickActionsOn() ) {
      return false;
    }
    // Strategies are matched by getName only, not by instance.
    if ( ! this.linkStrategy_.getName().equals(
      other.getLinkStrategy().getName() ) ) {
      return false;
    }

    return true;
  }


  private boolean isFontDifferent( RenderConfig otherRc ) {
    return ! this.getFont().equals( otherRc.getFont() );
  }

  /** Return if the verbosity setting of this object differs
   from that of another object's. */
  private boolean isVerbosityDifferent( RenderConfig otherRc ) {
    VerbosityConfig thisVb = this.getVerbosityConfig();
    VerbosityConfig otherVb = otherRc.getVerbosityConfig();
    return ! thisVb.equals( otherVb );
  }



  //assigns the given element according to its map name,
  //so each assignable element needs a different map name


  public void set( Identifiable idf ) {
    // Dispatches on the map name: a VerbosityConfig or a Zoom replaces the matching field. Any
    // other Identifiable changes no field but still marks this config dirty and notifies
    // observers.
    String className = idf.getMapName();

    if ( className.equals( VerbosityConfig.getClassName()) ) {
      verbosity_ = (VerbosityConfig)idf;
    }
    if ( className.equals( Zoom.getClassName()) ) {
      zoom_ = (Zoom)idf;
    }


    
    // The dirty tracker is told first; observers then get a chain that starts with the assigned
    // object and ends with this config.
    notifyDirty();
    notifyObservers( new UpdateChain( idf ) );
  }

  /**
   * The new strategy gets the current font straight away if it is font-dependent; unlike set, this
   * does not mark the config dirty.
   */
  public void setLinkStrategy( LinkStrategy linkStrategy ) {
    linkStrategy_ = linkStrategy;
    updateStrategyFont();
    notifyObservers( new UpdateChain( linkStrategy ) );  }
  
  

  public void setClickActionsOn( boolean clickActionsOn ) {
    this.clickActionsOn = clickActionsOn;
    notifyObservers( new UpdateChain( this ) );
  }
  
  @Override
  public void setName( String newName ) {
    StrHelper.throwProgExcept
    ( "RenderConfig.setName() not implemented.");
    
  }

  public int getLineHeight() {
    return lineHeight;
  }



    private void updateScaleFactor() {
      jntDimCalc.setFontScaleFactor(
        calcScaleFactor( font_) );
    }


    /** Set font and headerFont.
        headerFont is derived from the given font.
     */
    public void setFont( Font font ) {

        // The font must not be null, since its size is read next. font_ is assigned first because
        // the scale factor, the strategy font and the line height are all derived from it.
        font_ = font;

        int fontSize = font_.getSize();
        // Example: a 12-point italic font gives a 12-point bold header in the same family; the
        // header keeps only the family and the size.
        headerFont_ = new Font( font_.getFamily(), Font.BOLD, fontSize );

        updateScaleFactor();

      updateStrategyFont();

    lineHeight = GuiHelper.getFontLineHeight( font_ );
    }

  public static double calcScaleFactor( Font font ) {
    return StandardFontTheme.getScaleFactor( font );
	}
	
  /** Calculate how big joints are at the current scale factor */
  public Dimension getJointSize() {
    // The calculator's length and height are truncated to int.
    return new Dimension( (int)jntDimCalc.getLength(), (int)jntDimCalc.getHeight() );
  }

  /** Updates the font used by the current link
      strategy to that of this font (if that
      strategy requires it)
   */


  private void updateStrategyFont() {
    // Strategies that do not implement IFontDependent keep whatever font they already have.
    if ( linkStrategy_ instanceof IFontDependent ) {
      ( (IFontDependent)linkStrategy_ ).setFont( font_ );
    }
  }
	
  /** Compare on class to see if RightAngleStrategy is in use */
  public boolean isRightAngleLinkStrategy() {
    // Matches on the simple class name, so a subclass with a different name is not recognised,
    // while any class with that simple name is.
    String linkStrategyClassName = getLinkStrategy().getClass().getSimpleName();

    String rightAngletrategyClassName = RightAngleStrategy.class.getSimpleName();

    if ( linkStrategyClassName.equals( rightAngletrategyClassName ) ) {
      return true;
    } else {
      return false;
    }

  }
	
	
	@Override
	public String getName() {
    	return getClassName();
	}

	public static String getClassName() {
    return "RenderConfig";
	}

	@Override
	public String getMapName() {
    return getClassName();
	}

  public Zoom getZoom() {
    return zoom_;
  }

  public LinkStrategy getLinkStrategy() {
    return linkStrategy_;
  }
  public VerbosityConfig getVerbosityConfig() {
    return verbosity_;
  }



	
	private static Zoom getDefaultZoom(){
		return new Zoom( 1.0 );
	}

  private static LinkStrategy getDefaultLinkStrategy() {
    return new OffsetDirect();
  }
  
  private static VerbosityConfig getDefaultVerbosity() {
    return new VerbosityConfig();
  }

  public Font getFont() {
    return font_;
  }

    public Font getHeaderFont() {
        return headerFont_;
    }


	
	public double getScaleFactor() {
    return scaleFactor_;
	}

  public double getZoomLevel() {
    return zoom_.getLevel();
  }





	@Override
	public String getDisplayClzNm() {
    return this.getMapName();
	}
	
	@Override
 public String getDisplayClzPlural() {
    // Appends "s" to the map name, giving "RenderConfigs".
    return getDisplayClzNm() + "s";
  }



    public JointDimensionCalc getJointDimensionCalc()
      { return jntDimCalc; }



  @Override
  public int getObserverCount() {
    return observable_.getObserverCount();
  }

  @Override
  public void removeAllObservers() {
    observable_.removeAllObservers();
  }

  @Override
  public void addObserver(IObserver observer) {
    observable_.addObserver( observer );
  }

  @Override
  public void notifyObservers(UpdateChain chain) {
    // A null chain is replaced by a new one, so callers may pass null.
    if ( chain == null ) {
      chain = new UpdateChain();
    }
    //notify the observers that we have changed
    //prevent circular updates
    chain.add( this );
    observable_.notifyObservers( chain );
  }

  @Override
  public void removeObserver(IObserver observer) {
    observable_.removeObserver( observer );
  }

  @Override
  public void update(UpdateChain chain) {
    // Forwards an incoming change to this config's own observers, with this config added to the
    // same chain.
    notifyObservers( chain );
  }


	@Override
	public void setDirtyTracker(IDirtyTracker tracker) {
		dirtyTracker_ = tracker;
	}
	
	private void notifyDirty(){
		if(dirtyTracker_ != null){
			dirtyTracker_.notifyDirty( this );
		}
	}
}
