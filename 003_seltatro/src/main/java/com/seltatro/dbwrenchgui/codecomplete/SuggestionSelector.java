/*
 * Moves a single highlight through an AutoSuggestor's suggestion labels, wrapping at both ends;
 * each move clears all highlights, then highlights one label and records its index.
 */
package com.seltatro.dbwrenchgui.codecomplete;

import java.util.ArrayList;

public class SuggestionSelector
{
   private final AutoSuggestor autoSuggestor;
   /**
    * -1 means no label has been selected yet.
    */
   private int lastSelectedIndex = -1;

   public SuggestionSelector( AutoSuggestor autoSuggestorIn )
   {
      autoSuggestor = autoSuggestorIn;
   }

   public void selectUp()
   {
      unselectAll();
      int selectIndex = lastSelectedIndex - 1;
      int max = getSuggestionCount() - 1;
      if ( selectIndex < 0 )
      {
          // Wraps to the last label; with no labels max is -1, which selectSuggestionLabel
          // ignores.
          selectIndex = max;
      }
      selectSuggestionLabel( selectIndex );
   }

   public int getSuggestionCount()
   {
       return autoSuggestor.getSuggestionLabels().size();
   }

   private void unselectAll()
   {
       ArrayList<SuggestionLabel> sls = autoSuggestor.getSuggestionLabels();
       
       for ( int i = 0; i < getSuggestionCount(); i++ )
       {
           SuggestionLabel sl = sls.get( i );
           if ( sl.isHighlighted() )
           {
               sl.setHighLighted( false );
           }
       }
   }


    public void selectSuggestionLabel( int i )
    {
       if ( i >= 0 )
       {
          SuggestionLabel sl = autoSuggestor.getSuggestionLabels().get( i );
          sl.setHighLighted( true );
          lastSelectedIndex = i;
       }
    }

    public int getLastSelectedIndex()
    {
        return lastSelectedIndex;
    }

   public void resetSelectionIndex()
   {
        // Uses 0, not -1, so the next selectDown highlights index 1.
        lastSelectedIndex = 0;
   }

   public void selectDown()
   {
      unselectAll();
      int selectIndex = lastSelectedIndex + 1;
      int max = getSuggestionCount() - 1;
      if ( selectIndex > max )
      {
          // With 3 labels at index 2, the next index 3 exceeds max 2 and wraps to 0.
          selectIndex = 0;
      }
      selectSuggestionLabel( selectIndex );
   }

}
