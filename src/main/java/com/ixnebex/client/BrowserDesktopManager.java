package com.ixnebex.client;

import com.ixnebex.model.Computable;

import hec.map.MapGlyph;

import java.util.List;

import javax.swing.JInternalFrame;

import rma.awt.DesktopManagerAdpater;
import rma.awt.event.DesktopManagerEvent;

final class BrowserDesktopManager extends DesktopManagerAdpater {
   BrowserDesktopManager(BrowserFrame frame) {
	super();
	this.frame = frame;
}
@Override
public void frameActivated(DesktopManagerEvent event) {

      // get the frame that will be activated
      JInternalFrame frame = event.getInternalFrame();

      // if it is a schematic, we have to look for computables...
      if ( !(frame instanceof MapSchematic) ) {
         // Only map schematics can enable compute. Every other frame disables it.
         this.frame.computeAction.setEnabled(false);
         return;
      }

      // find mappings in the map
      MapSchematic   sch = (MapSchematic)frame;
      Computable     comp = null;
     
      List           glyphs = sch.getMapPanel().managerGlyphList();
      // A null glyph list counts as empty.
      for ( int j = 0; glyphs != null && j < glyphs.size(); ++j ) {
         MapGlyph    glyph = (MapGlyph)glyphs.get( j );
            
         // if the map is computable, get the computable
         if ( !(glyph.getMap() instanceof Computable ) ) {
            continue;
         }
          
         // save the computable and exit
         comp = (Computable)glyph.getMap();
         // Only the first Computable map decides, and later ones are not looked at.
         break;
      }
        
      // did we find a computable?
      if ( comp == null ) {
         // A schematic with no Computable map disables compute.
         this.frame.computeAction.setEnabled(false);
         return;
      }

      this.frame.computeAction.setEnabled( comp.isComputable() );
   }
   
   final BrowserFrame frame;
  }
