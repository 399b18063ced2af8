/*
 * Holds the rendering state of an inundation group: a drawn flag for each InundationLayer and a
 * GlyphDataRecord for the child glyph that paints each layer. InundationGroupGlyph reads the flags
 * in draw and fetches or creates the per-layer records through getDataRecord. setGlyph seeds a
 * false flag for every layer of the group. read0 and write0 persist both maps as text: an
 * InundationDataRecordBegin line followed by the nested record up to GlyphDataRecordEnd, and an
 * InundationLayer line for each drawn layer. Both maps are HashMaps keyed by InundationLayer, so
 * lookups rely on that class's equals and hashCode.
 */
package hec.map.inundation;

import hec.appInterface.AppDaddy;
import hec.appInterface.Workspace;
import hec.map.ElevationGlyphDataRecord;
import hec.map.GlyphDataRecord;
import hec.map.MapGlyph;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import rma.util.RMAIO;

public class InundationGroupGlyphDataRecord extends GlyphDataRecord
    implements Cloneable 
{
    /**
     * Maps a layer to a Boolean; a missing entry counts as false in getDrawn and getDrawnLayers.
     */
    HashMap drawnFlags = new HashMap();
    /**
     * Maps a layer to its child GlyphDataRecord; a replaced record has its observers removed.
     */
    HashMap dataRecords = new HashMap();
  
    public InundationGroupGlyphDataRecord() {
    }
  
    /**
     * Seeds a false drawn flag for every layer of the glyph's group.
     */
    public InundationGroupGlyphDataRecord(InundationGroupGlyph glyph) {
        this();        
        setGlyph(glyph);
    }
  
    /**
     * Gives every stored child record the collection of map objects for all layers that have a
     * record, resolved in the current workspace. With three records, each of them receives the
     * same three map objects. Each stored record is cast to ElevationGlyphDataRecord.
     */
    private void hasModifiedChild() {
        Iterator it = dataRecords.values().iterator();
        Workspace workspace = AppDaddy.getWorkspace();
        while (it.hasNext()) {
            ElevationGlyphDataRecord edr = (ElevationGlyphDataRecord) it.next();
            Set keys = dataRecords.keySet();
            Iterator iterator = keys.iterator();
            Collection objects = new ArrayList(keys.size());
            while (iterator.hasNext()) {
                objects.add(((InundationLayer) iterator.next()).getMapObject (workspace));
            }
            edr.setMap(objects);
        }
    }
    
    /**
     * Returns the stored record for the layer. If there is none and a glyph is given, it stores
     * the glyph's default record and refreshes every child's map list. With a null glyph and no
     * stored record it returns null.
     */
    public GlyphDataRecord getDataRecord(InundationLayer layer, MapGlyph mapGlyph) {
        // Create one from the glyph's default if it doesn't exist.
        GlyphDataRecord dr =  (GlyphDataRecord) dataRecords.get(layer);
        if (dr == null && mapGlyph != null) {
            dr = mapGlyph.getDefaultDataRecord();
            GlyphDataRecord old = (GlyphDataRecord) dataRecords.put(layer, dr);
            hasModifiedChild();
            if (old != null) {
                old.deleteObservers();
            }
        }
	 	
        return dr;
    }
    
    /**
     * A null layer or record is ignored. Otherwise the entry is replaced, the map lists are
     * refreshed and the replaced record's observers are removed.
     */
    public void setDataRecord(InundationLayer layer, GlyphDataRecord dr) {
        if (layer == null || dr == null) {
            return;
        }
        
        GlyphDataRecord old = (GlyphDataRecord) dataRecords.put(layer, dr);
        hasModifiedChild();
        if (old != null) {
            old.deleteObservers();
        }
    }
  
    /**
     * The drawn flags get a shallow copy that shares the layer keys. The data records are rebuilt
     * with both the layer key and the record cloned, so changing a child record in the clone does
     * not reach this object.
     */
    public Object clone() {
        InundationGroupGlyphDataRecord clone = (InundationGroupGlyphDataRecord )
            super.clone();
        clone.drawnFlags = (HashMap) this.drawnFlags.clone();
        clone.dataRecords = new HashMap(this.dataRecords.size());

        Iterator it = dataRecords.keySet().iterator();
        while (it.hasNext()) {
            InundationLayer layer = (InundationLayer) it.next();
            GlyphDataRecord dr = (GlyphDataRecord) dataRecords.get(layer);
            clone.dataRecords.put(layer.clone(), dr.clone());
        }

        return clone;
    }
  
    /**
     * Returns null for a null layer. An unknown layer gets a stored false, so calling this method
     * can grow drawnFlags.
     */
    public Boolean getDrawn(InundationLayer layer) {
        if (layer == null) 
            return null;
      
        Boolean b = (Boolean) drawnFlags.get(layer);
        if (b == null) {
            // Default is false;
            b = new Boolean(false);
            drawnFlags.put(layer, b);  
        }
      
        return b;
    }
  
    /**
     * Order follows HashMap iteration, not group order; null and false flags are left out.
     */
    public List getDrawnLayers() {
        List ret = new ArrayList(drawnFlags.size());
        Iterator it = drawnFlags.keySet().iterator();
        while (it.hasNext()) {
            Object layer = it.next();
            boolean drawn = Boolean.TRUE.equals(drawnFlags.get(layer));
            if (drawn) {
                ret.add(layer);
            }
        }
      
        return ret;
    }
  
    /**
     * A null value is stored as it is; getDrawn then treats it as missing and replaces it with
     * false.
     */
    public void setDrawn(InundationLayer layer, Boolean drawn) {
        if (layer == null) 
            return;

        drawnFlags.put(layer, drawn);
    }
  
    /** Adds a drawn flag for each layer of the given glyph's group that has none.
      */
    public void setGlyph (InundationGroupGlyph glyph) {
        // A glyph without a map leaves the flags untouched.
        InundationGroup group = (InundationGroup) glyph.getMap();
        if (group == null) {
            return;
        }
      
        for (int i=0; i < group.getNumberOfParameters(); i++) {
            InundationParameter param = group.getInundationParameter(i);
            for (int j=0; j < group.getNumberOfExceedenceProbabilities(); j++) {
                InundationLayer layer = (InundationLayer) param.get(j);
                // Existing flags, such as those loaded by read0, are kept.
                if (!drawnFlags.containsKey(layer)) {
                    drawnFlags.put(layer, new Boolean(false));
                }
            }
        }
    }
  
    /** Read the attributes contained in the subclass for this particular GlyphDataRecord.
      */
    protected void read0(String parameter, String value, BufferedReader fis) throws IOException {
      
        // The value format is exceedence[,mapUrl[,anything]]. For example, "0.01,m,true" gives a
        // drawn layer and "0.01,m" an undrawn one, because any third token sets the flag to true
        // whatever its text.
        if (parameter.equals("InundationLayer")) {
            StringTokenizer tk = new StringTokenizer(value, ",");
            double exceedence = RMAIO.parseDouble(tk.nextToken());

            Boolean drawn = new Boolean(false);
            String mapUrl = null;
            if (tk.hasMoreTokens()) {
                mapUrl = tk.nextToken();
                if (tk.hasMoreTokens()) {
                    drawn = new Boolean(true);
                }
            }
            // A new layer object built from the probability and URL; it matches a group layer only
            // through equals.
            InundationLayer layer = new InundationLayer(exceedence);
            if (mapUrl != null) {
                layer.mapUrl = mapUrl;
            }
          
            drawnFlags.put(layer, drawn);
        }
        else if (parameter.equals("InundationDataRecordBegin")) {
            StringTokenizer tk = new StringTokenizer(value, ",");
            double exceedence = RMAIO.parseDouble(tk.nextToken());

            Boolean drawn = new Boolean(false);
            String mapUrl = null;
            if (tk.hasMoreTokens()) {
                mapUrl = tk.nextToken();
                if (tk.hasMoreTokens()) {
                    drawn = new Boolean(true);
                }
            }
          
            InundationLayer layer = new InundationLayer(exceedence);
            if (mapUrl != null) {
                layer.mapUrl = mapUrl;
            }
          
            // The next line names the nested record's class after "=". The record is created
            // through its no-argument constructor and reads its own lines from the same reader. If
            // this fails, the error is printed and the layer gets no record.
            String className = RMAIO.getParam(fis.readLine(), "=");
            try {
                GlyphDataRecord gdr = (GlyphDataRecord) Class.forName(className).newInstance();
                gdr.read(fis);
                dataRecords.put(layer, gdr);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
  
    /** Write the attributes contained in the subclass for this particular GlyphDataRecord. */
    protected void write0(BufferedWriter out) throws IOException {
        // Writes one block per stored record. The map URL is added only when it is not blank,
        // which matches the optional second token that read0 accepts.
        Iterator it = dataRecords.keySet().iterator();
      
        while(it.hasNext()) {
            InundationLayer layer = (InundationLayer) it.next();
            out.write("InundationDataRecordBegin=");
            out.write(RMAIO.toString(layer.getExceedenceProbability()));
            if (layer.getMapUrl().trim().length() > 0) {
                out.write(",");
                out.write(layer.getMapUrl());
            }
            out.newLine();
            GlyphDataRecord dr = (GlyphDataRecord) dataRecords.get(layer);
            dr.write(out);
            out.write("GlyphDataRecordEnd");
            out.newLine();
        }
      
        // Only drawn layers with a non-blank map URL are written, so every other layer reads back
        // as undrawn.
        Iterator ils = drawnFlags.keySet().iterator();
        while (ils.hasNext()) {
            InundationLayer layer = (InundationLayer) ils.next();
            if (layer.getMapUrl().trim().length() > 0) {
                Boolean drawn = (Boolean) drawnFlags.get(layer);
                if (drawn != null && drawn.booleanValue()) {
                    out.write("InundationLayer=");
                    out.write(RMAIO.toString(layer.getExceedenceProbability()));
                    out.write(",");
                    out.write(layer.getMapUrl());
                    out.write(",");
                    out.write(drawn.toString());
                    out.newLine();
                }
                    
            }
        }
    }
}
