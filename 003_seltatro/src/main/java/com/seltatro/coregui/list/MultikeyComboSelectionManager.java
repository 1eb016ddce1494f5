/*
 * Provides type-ahead for a JComboBox. Each typed key extends a lowercase search string when it
 * comes within 500 ms of the previous key, and otherwise starts a new one. selectionForKey returns
 * the first item whose lowercased text starts with that string. The search begins just after the
 * currently selected item and wraps to the top once, so pressing the same key again after a pause
 * steps to the next match.
 */
package com.seltatro.coregui.list;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public final class MultikeyComboSelectionManager implements javax.swing.JComboBox.KeySelectionManager
{
    private String searchStr_ = new String();
    /**
     * Starts at 0, so the first key always begins a new search string.
     */
    private long lastTime_;
    private ComboBoxModel model_;

    public String getSearchString() {
    	return searchStr_;
    }

    public int selectionForKey( char aKey, ComboBoxModel aModel )
    {
        model_ = aModel;
        updateSearchString( aKey );

        // Example: items apple, banana, blue with banana selected. Typing b after a pause gives
        // start 2 and returns 2 (blue). With blue selected, start wraps to 0 and the result is 1
        // (banana).
        int start = findIndex( this.getSelectedString() );

        int selection = search( start );

        if( selection == -1 && start != 0 )
            selection = search( 0 );

        // With no match anywhere -1 is returned, so the selection stays on the current item.
        if ( selection == -1 )
            return( -1 );

        return( selection );
    }

    private int search( int start )
    {
        int searchLength = searchStr_.length();

        for( int i = start; i < model_.getSize(); i++)
        {
            String s = getString( i );

            if ( s.regionMatches( 0, searchStr_, 0, searchLength ) )
                return( i );
        }
        return( -1 );
    }

    private int findIndex( String find )
    {
        int size = model_.getSize();

        if( find != null ){
            for( int i = 0; i< size ; i++ ){
                String s = getString( i );

                if ( s.compareToIgnoreCase( find ) == 0 ){
                    // A match on the last item wraps the start to 0. No match, or no selected
                    // item, also gives 0.
                    return ( i == size-1 ) ? 0 : i+1;
                }
            }
        }
        return( 0 );
    }

    private String getString( int index ){
        Object obj = model_.getElementAt( index );
        return obj.toString().toLowerCase();
    }

    private String getSelectedString(){
        Object obj = model_.getSelectedItem();
        return  obj == null ? null : obj.toString();
    }

    private void updateSearchString( char key )  {
        long time = System.currentTimeMillis();

        // keys typed within 500 ms of each other extend the search string
        if( (time - lastTime_) < 500 ){
            searchStr_ = searchStr_ + key;

        }else{
            searchStr_ = "" + key;
        }

        searchStr_ = searchStr_.toLowerCase();
        lastTime_ = time;
    }
}
