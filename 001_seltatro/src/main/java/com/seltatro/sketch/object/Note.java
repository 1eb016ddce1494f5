/*
 * A text note with an origin point and a color, identified by a number taken from a class-wide
 * counter when constructed. Changing the text or color notifies observers with an update chain
 * that ends in this note; setting the origin does not. Every color set is also stored as the
 * class-wide default through DefaultColorCtrl, and a new note starts from that default.
 */
package com.seltatro.sketch.object;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.display.color.DefaultColorCtrl;
import com.seltatro.coreclasses.element.IQualifiedNm;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.IConfirmRemove;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;

import java.awt.Color;
import java.awt.Point;

public class Note implements Identifiable, IObservable, IConfirmRemove,IQualifiedNm
	{
	private String text_;
	private Color color_ = DEFAULT_COLOR;	
	private BasicObservable observable_ = new BasicObservable( );	
	private Point origin_;

	private int id_;
	/**
	 * Shared by all instances; ids start at 0 and rise by one per construction, dup included.
	 */
	private static int nextId__ = 0;

	public static final String CLZ = "Note";
	public final static String CLZ_DISPLAY_PL = "Notes";

	public final static Color DEFAULT_COLOR = Colors.getYellowSoft( );
	public Note( String text, Point origin )
		{
		// id
		id_ = nextId__++;

		// setText notifies here, but no observer can be registered yet, so the notice reaches no
		// one.
		setText( text );
		setOrigin( origin );
		// Color is set last, from the stored class default.
		initColor( );
		}
	/***************************
	 ***  Identifiable / aux ***
	 ***************************/
	
			
	public String getMapName( )
		{
		return CLZ;
		}
	

	public static String getClassName( )
		{
		return CLZ;
		}

	public String getDisplayClzNm( )
		{
		return CLZ;
		}
	
	public String getDisplayClzPlural( )
		{
		return CLZ_DISPLAY_PL;
		}
	/**
	 * Numeric identifier for each instance.
	 */
	public String getName( )
		{
		// The name is derived from the id, which is why setName has nothing to change.
		return Integer.toString( id_ );
		}
	
	@Override
	public String getQN( )
		{
		return getClassName( ) + "." + getName( );
		}
	
	
	public boolean getConfirmRemove( )
		{
		return false;
		}


	
	@Override
	/***
	 * Note naming is irrelevant.  Overridden to comply with @Identifiable interface.
	 */
	public void setName( String newName )
		{
		// Identifiable implementation
		}
	/***************************
	 ***  setters / getters  ***
	 ***************************/
	
	public void setText( String text )
		{
		text_ = text;
		notifyObservers( null );
		}

	public void setOrigin( Point origin )
		{ 
		origin_ = origin;
		}

	public void setColor( Color color )
		{
		color_ = color;
		// Every color change also becomes the default for later notes.
		DefaultColorCtrl.getInstance( ).putDefaultColor( getClass( ), color_ );
		notifyObservers( null );
		}

	/******************
	 ***  overrides ***
	 ******************/
	
	
	public boolean equals( Object o )
		{
		if ( o == null )				{ return false; }
		if ( o == this )				{ return true;  }
		if ( ! ( o instanceof Note ) )	{ return false; }
	
		// Color and origin play no part in equality.
		Note other = (Note) o;
	
		// refuse differing name 
		if ( ! other.getName( ).equals( getName( ) ) ) 	{ return false; }
		if ( other.getText( ) != this.getText( ) ) 		{ return false; }
		
		return true;
		}
	
	public Note dup( String newText )
		{
		// The copy gets a new id but shares the same Point object as this note's origin; copying
		// the color also rewrites the class default.
		Note newNote = new Note( newText,  getOrigin( ) );
		newNote.setColor( getColor( ) );
		
		return newNote;
		}

	/** 
	 * Include QN + truncated text for description 
	 */
	public String toString( )
		{
		return getQN( ) + " - " + getShortText( );
		}

	/* ****************
	 * getters / aux
	 * ***************/

	public int getNextId( ) 	{ return nextId__; }
	public int getId( ) 		{ return id_; }

	public String getText( )		{ return text_; 	} 
	public Point getOrigin( )		{ return origin_;  } 
	public Color getColor( )		{	return color_; 	}

	/**
	 * Truncate Note text for UI
	 */
	public String getShortText( )
		{
		return StrHelper.truncateString( getText( ), 15 );
		}

	/* ******************
	 * private methods
	 * *****************/

	private void initColor( )
		{
		// DEFAULT_COLOR is passed as the fallback; since setColor writes back, the chosen color is
		// stored as the default again.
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
	public void notifyObservers(UpdateChain chain)
		{
		// A null chain starts a new one; this note is appended at the end so observers see where
		// the change came from.
		if (chain == null)
			{
			chain = new UpdateChain( );
			}
		
		// add current observable at end of chain
		
		chain.add(this);
		observable_.notifyObservers(chain);
		}

	@Override
	public void removeObserver(IObserver observer) 
		{
		observable_.removeObserver(observer);
		}
	}
