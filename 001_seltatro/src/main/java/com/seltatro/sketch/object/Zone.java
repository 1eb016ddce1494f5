/*
 * A named, rectangular diagram region with text and a color. Text changes, renames and size
 * changes through setRect notify observers with an update chain carrying this zone; setOrigin, a
 * same-size setRect and setColor do not. Each color set is stored as the class-wide default, and a
 * new zone starts from that default.
 */
package com.seltatro.sketch.object;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.display.color.DefaultColorCtrl;
import com.seltatro.coreclasses.element.IQualifiedNm;
import com.seltatro.coreclasses.interfaces.IConfirmRemove;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.sketch.core.helper.RectangleHelper;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Objects;

public class Zone implements Identifiable, IObservable, IConfirmRemove,IQualifiedNm
	{
	private String nm_;				// name
	private String text_;			// text
	/**
	 * The caller's Rectangle object; setOrigin moves it in place and getBounds hands out the same
	 * object.
	 */
	private Rectangle rect_;			// bounding rectangle
	private BasicObservable observable_ = new BasicObservable( );
	private Color color_ = DEFAULT_COLOR;
	
	public final static String CLZ = "Zone";
	public final static String CLZ_DISPLAY_PL = "Zones";
	
	public final static Color DEFAULT_COLOR = Colors.getBeige( ); 
	public Zone( String nm, String text, Rectangle rect )
		{
		initNm( nm );
		text_ = text;
		// Construction sets fields directly, so no notification is sent.
		rect_ = rect;
		initColor( );
		}


	// setters

	public void setText( String text )
		{
		text_ = text;
		notifyObservers( null );
		}

	public void setOrigin( Point origin )
		{ 
		// Moves the shared rectangle in place; anyone holding it sees the move, and no notice is
		// sent.
		rect_.setLocation( origin );
		}
	
	
	/**
	 * Update Zone rectangle.  Note: this method will publish a data change notification
	 * only if the dimension width / height are changed and therefore require rendering
	 * updates.
	 */
	public void setRect( Rectangle rect )
		{ 
		// Sizes are compared before the swap, e.g. (0,0,50,40) to (30,10,50,40) is only a move and
		// stays silent, while (0,0,60,40) notifies.
		boolean isSameSize = RectangleHelper.isRectSameSize(rect_, rect);
	
		rect_ = rect;
		
		if( !isSameSize)
			{
			notifyObservers( null );
			}
		}
	
	public void setColor( Color color )
		{
		color_ = color;
		// No notification is sent for a color change.
		DefaultColorCtrl.getInstance( ).putDefaultColor( getClass( ), color_ );
		}

	/* ****************
	 ***  overrides ***
	 **************** */

	@Override
	public boolean equals( Object o )
		{	
		if ( o == null )				{ return false; }
		if ( o == this )				{ return true;  }
		if ( ! ( o instanceof Zone ) )	{ return false; }

		Zone other = (Zone) o;

		// Equality rests on name and text only; hashCode below uses the same two fields so equal
		// zones hash alike.
		if ( !other.getName( ).equals( getName( ) ) )	{ return false; }
		if ( !other.getText( ).equals( getText( ) ) )	{ return false; }

		return true;
		}

	@Override
	public int hashCode( )
		{
		return Objects.hash( getName( ), getText( ) );
		}

	/* **************
	 * getters
	 * ************* */

	public String getText( )				{ return text_; } 
	public Color getColor( )				{ return color_; }
	public Rectangle getBounds( )			{ return rect_; }

	/***************************
	 ***  Identifiable / aux ***
	 ***************************/
	
	public static String getClassName( )	{	return CLZ; 	}
			
	public String getMapName( )	{	return CLZ; 	}
	/****
	 * Display class name.
	 */
	public String getDisplayClzNm( )	{ return CLZ; 	}

	public String getDisplayClzPlural( )	{	return CLZ_DISPLAY_PL; 	}

	public String getName( )				{ return nm_;	}
	
	public boolean getConfirmRemove( )		{ return false;	}
	
	@Override
	public String getQN( )
		{
		return getClassName( ) + "." + getName( );
		}
	
	
	// name - for identifiable interface

	@Override
	public final void setName( String nm )
		{
		// The private initNm is shared with the constructor, so construction sets the name without
		// notifying.
		initNm( nm );
		// A rename always notifies, even when the name is unchanged.
		notifyObservers( new UpdateChain( this ) );
		}

	/* *******************
	 * private methods
	 * ******************* */
	

	/**
	 * Variable first initialization / setter
	 */
	private final void initNm( String nm )
		{
		nm_ = nm;
		}

	private void initColor( )
		{
		// DEFAULT_COLOR is passed as the fallback; setColor then stores the result as the class
		// default again.
		setColor( DefaultColorCtrl.getInstance( ).getDefaultColorSafe( getClass( ), DEFAULT_COLOR ) );
		}
	
	/* **********************
	 * IObservable methods
	 * *********************/

	@Override
	public int getObserverCount( )
		{
		return observable_.getObserverCount( );
		}

	@Override
	public void removeAllObservers( )
		{
		observable_.removeAllObservers( );		
		}

	@Override
	public void addObserver( IObserver observer )
		{
		observable_.addObserver( observer );
		}

	
	@Override
	public void notifyObservers( UpdateChain chain )
		{
		// A null chain starts a new one; this zone is appended at the end before observers are
		// told.
		if (chain == null)
			{
			chain = new UpdateChain( );
			}
		
		// add current observable at end of chain
		
		chain.add(this);
		observable_.notifyObservers( chain );
		}
	@Override
	public void removeObserver(IObserver observer) 
		{
		observable_.removeObserver( observer );
		}
	}
