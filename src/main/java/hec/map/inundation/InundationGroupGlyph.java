/*
 * Draws an InundationGroup map layer by handing each of its layers to a child MapGlyph. init walks
 * every parameter and exceedence-probability index of the group. For each layer it builds a child
 * glyph from the layer's map class name through MapGlyphFactory, caches it in layerGlyphs keyed by
 * layer, and asks the group data record for that layer's record so one is created from the child's
 * default. draw runs init until it completes, then, for each layer whose drawn flag is true, gives
 * the cached child glyph its map object and data record and lets it paint.
 */
package hec.map.inundation;

import hec.appInterface.AppDaddy;
import hec.map.GlyphDataRecord;
import hec.map.MapGlyph;
import hec.map.MapGlyphFactory;
import hec.map.MapPanel;
import hec.map.MapScale;

import java.awt.Graphics;
import java.util.HashMap;
import java.util.Map;

/** Controls rendering for an InundationGroup MapLayer.
  
  */
public class InundationGroupGlyph extends MapGlyph {
    /**
     * Cleared only at the end of a completed init; it stays true while _map is null, so a later
     * draw retries init.
     */
    boolean needsInit = true;
    /**
     * Built by init, so getLayerGlyph needs init to have run first, because before that this map
     * is null.
     */
    Map layerGlyphs;
  
    /** Empty constructor. */
    public InundationGroupGlyph() {
        super();
    }
  
    /** Associates the given map panel with the given map. */
    public InundationGroupGlyph(MapPanel mapPanel, InundationGroup map) {
        super(mapPanel, map);
    }

    /**
     * Each call builds a new record whose constructor adds a false drawn flag for every layer of
     * this glyph's group.
     */
    public GlyphDataRecord getDefaultDataRecord() {
        return new InundationGroupGlyphDataRecord(this);
    }

    /** @return The MapGlyph associated with the given InundationLayer.
      */
    public MapGlyph getLayerGlyph(InundationLayer layer) {
        // Returns null for a layer whose map class name was null or whose glyph could not be
        // created, since no entry was stored for it.
        return (MapGlyph) layerGlyphs.get(layer);        
    }

    protected void init() {
        // The map is created before the needsInit check, so it exists even when init returns
        // early.
        if (layerGlyphs == null) {
            layerGlyphs = new HashMap();
        }
        if (!needsInit)  {
            return;
        }
        if (_map == null) {
            return;
        }
        // Makes sure a group record exists before per-layer records are requested from it below.
        InundationGroupGlyphDataRecord dr = (InundationGroupGlyphDataRecord) getDataRecord();
        if (dr == null) {
            dr = (InundationGroupGlyphDataRecord) getDefaultDataRecord();
            setDataRecord(dr);
        }
      
        InundationGroup inundationGroup = (InundationGroup) _map;
        // Visits every parameter and probability pair, for example 2 parameters and 3
        // probabilities give 6 layers.
        for (int i=0; i < inundationGroup.getNumberOfParameters(); i++) {
            InundationParameter inundationParam = inundationGroup.getInundationParameter(i);
            for (int j=0; j < inundationGroup.getNumberOfExceedenceProbabilities(); j++) {
                InundationLayer layer = inundationParam.get(j);
                String mapClassName = layer.getMapClassName();
                MapGlyph mapGlyph = null;
	 	    
                // Layers with no map class name get neither a child glyph nor a data record.
                if (mapClassName != null) {
                    mapGlyph = (MapGlyph) layerGlyphs.get(layer);
                    if (mapGlyph == null) {
                        // A failure is logged for that layer only, and the loop moves on to the
                        // next one.
                        try {
                            mapGlyph = MapGlyphFactory.newMapGlyph(Class.forName(mapClassName));
                            mapGlyph.setMapPanel(_mapPanel);      
                            layerGlyphs.put(layer, mapGlyph);
                        }
                        catch(Exception e) {
                            System.out.println("InundationGroupGlyph: Could not instantiate a MapGlyph matching the map class: " + mapClassName);
                            System.out.println("InundationGroupGlyph: " + e.toString());
                            e.printStackTrace();
                            continue;
                        }
                    }
                   
                    // Called for its side effect: it stores a record made from the child glyph's
                    // default when the layer has none yet.
                    dr.getDataRecord(layer, mapGlyph);
                } 
            }
        }
        needsInit = false;   
    }
    
    /**
     * Any exception while drawing is printed and swallowed; it ends this pass over the layers
     * without reaching the caller.
     */
    public void draw(Graphics g, MapScale scale) {
        try {
            if (_map == null) {
                return;
            }
            
            if (needsInit) {
                init();
            }
            
            InundationGroup group = (InundationGroup) _map;
            InundationGroupGlyphDataRecord dr = 
            (InundationGroupGlyphDataRecord) getDataRecord();
            
            System.out.println("Draw: " + dr);
            
            for (int i=0; i < group.getNumberOfParameters(); i++) {
                InundationParameter param = group.getInundationParameter(i);
                /* Draw the layers in reverse order of their
                    exceedence probability index. */
                for (int j=group.getNumberOfExceedenceProbabilities()-1; j >= 0; j--) {
                    // With three probabilities, j runs 2, 1, 0, so index 0 is painted last and
                    // ends up on top.
                    InundationLayer layer = param.get(j);
                    // getDrawn stores and returns false for a layer it has not seen, so such
                    // layers are skipped.
                    boolean drawn = dr.getDrawn(layer).booleanValue();
                    if (drawn) {
                        drawLayer(g, scale, group, dr, layer);
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Rebinds the cached child glyph to the layer's map object in the current workspace on every
     * draw. It swaps in the group's stored record only when the glyph's current record is missing
     * or not equal, and marks that record modified.
     */
    private void drawLayer(Graphics g, MapScale scale, InundationGroup group, InundationGroupGlyphDataRecord dr, InundationLayer layer) {
        MapGlyph mapGlyph = (MapGlyph) layerGlyphs.get(layer);
        GlyphDataRecord dataRecord = dr.getDataRecord(layer, mapGlyph);
        mapGlyph.setMap(layer.getMapObject(AppDaddy.getWorkspace()));
        if (mapGlyph.getDataRecord() == null || 
            !mapGlyph.getDataRecord().equals(dataRecord)) {
            mapGlyph.setDataRecord(dataRecord);
            dataRecord.setModified(true);	  
				}
        // The child is forced visible, because visibility here is decided by the drawn flag rather
        // than the child's own shown state.
        mapGlyph.setShown(true);
        System.out.println ("Drawing Inundation Layer: " + layer + " with: " + dataRecord);
        mapGlyph.draw(g, scale);
    }
}
