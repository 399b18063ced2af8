/*
 * Reads a DXF text file into a list of world entities and tracks their extent. load calls
 * readSections, which finds each SECTION and hands the ENTITIES section to readEntities; that
 * method dispatches each code 0 group to the reader for LINE, ARC, POLYLINE, LWPOLYLINE or TEXT.
 * All readers share the groupCode field: each reads until the next code 0 group and returns with
 * that group still held, so readEntities dispatches on it without reading again. unload empties
 * the entities so load can run once more.
 */
package hec.map.dxf;

import hec.io.HecFile;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;
import hec.map.WorldArc;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldText;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import rma.util.RMAIO;

public class DxfMap extends MapObject implements MapObjectInterface {

    /**
     * The last group read; readers return leaving the next entity's code 0 group here.
     */
    DxfMap.GroupCode groupCode = new DxfMap.GroupCode();

    /**
     * Parsed WorldLine, WorldArc and WorldText objects in file order, the order DxfGlyph draws
     * them.
     */
    Vector entities = new Vector();

    /**
     * False until the first line or polyline point seeds _extent with initToPoint; later points
     * only grow it.
     */
    boolean extentInitialized = false;

    public DxfMap(String filename) {
        super(filename);
    }

    public DxfMap(MapIdentifier mapId) {
        super(mapId);
    }

    public DxfMap() {
    }

    public Vector getEntityVector(){
        return entities;
    }

    //
    // MapObjectInterface methods
    //
    @Override
    public void load() {

        // A loaded map is not read again until unload clears the flag.
        if (_loaded)
            return;

        new Date().getTime();

        // open dxf file
        HecFile file = _mapId.getFile();
        // On an IOException the method returns before setting _loaded, so a later load reads the
        // file again.
        try {
            
        	BufferedReader in = file.getBufferedReader();
            readSections(in);
			in.close();
        } catch (IOException e) {
			return;
        }

        _loaded = true;
    }

    @Override
    public void unload() {

        // Resets the shared group to its initial code -1 state for the next load.
        groupCode = new DxfMap.GroupCode();
        entities.clear();

        _loaded = false;
    }

    /**
     * Only ENTITIES is parsed; other sections are passed over by readSectionName's search for the
     * next SECTION. An empty name means input has ended.
     */
    void readSections(BufferedReader in) throws IOException {
        String sectionName = readSectionName(in);
        while (sectionName.length() > 0) {
            if (sectionName.equals("ENTITIES")) {
                readEntities(in);
            }
        	sectionName = readSectionName(in);
        }
    }

    /**
     * The section name is the value of the group right after 0/SECTION; an empty string is
     * returned if input ends first.
     */
    String readSectionName(BufferedReader in) throws IOException {

        // skip groups until a code 0 SECTION group starts a section
        while (true) {
            if ( !readGroup(in,groupCode) ) {
                return "";
            }
            if (groupCode.code == 0) {
                if (groupCode.value.equals("SECTION")) {
                    break;
                }
            }
        }

        // read the next group passing back the section name
        if (!readGroup(in,groupCode)) {
            return "";
        }

        return groupCode.value;
    }


    /**
     * A group is two lines, an integer code and then its value. At end of input it returns false
     * and leaves groupCode unchanged; otherwise both fields are overwritten.
     */
    boolean readGroup(BufferedReader in, DxfMap.GroupCode groupCode) throws IOException {

        String s1 = in.readLine();
            if ( s1 == null ) {
                return false;
            }
        int code = RMAIO.parseInt(s1);

        String value = in.readLine();
            if ( value == null ) {
                return false;
            }

        groupCode.code = code;
        groupCode.value = value;

        return true;
    }

    /**
     * Runs until 0/ENDSEC. A known entity type goes to its reader, which returns with groupCode on
     * the next code 0 group; unknown entities and other groups are stepped over one group at a
     * time. Returns false if input ends before ENDSEC.
     */
    boolean readEntities(BufferedReader in) throws IOException {


        while (true) {
            if (groupCode.code == 0) {
                if (groupCode.value.equals("ENDSEC")) {
                    break;
                }
                else if (groupCode.value.equals("LINE")) {
                    readLine(in);
                }
                else if (groupCode.value.equals("ARC")) {
                    readArc(in);
                }
                else if (groupCode.value.equals("POLYLINE")) {
                    readPolyline(in);
                }
                else if (groupCode.value.equals("LWPOLYLINE")) {
                    readLwPolyline(in);
                }
                else if (groupCode.value.equals("TEXT")) {
                    readText(in);
                }
                else {
                    if (!readGroup(in,groupCode)) {
                        return false;
                    }
                }
            }
            else {
                if (!readGroup(in,groupCode)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Codes 10/20 give the start and 11/21 the end; the next code 0 group puts both points into
     * the extent and stores a two-point WorldLine. If input ends first, nothing is stored.
     */
    boolean readLine(BufferedReader in) throws IOException {

        WorldLine line = new WorldLine();
        DxfVertex firstPt = new DxfVertex();
        DxfVertex lastPt = new DxfVertex();

        while (true) {
            if ( !readGroup(in,groupCode) ) {
                return false;
            }
            else if (groupCode.code == 10) {
                firstPt.e = RMAIO.parseDouble(groupCode.value);
            }
            else if (groupCode.code == 20) {
                firstPt.n = RMAIO.parseDouble(groupCode.value);
            }
            else if (groupCode.code == 11) {
                lastPt.e = RMAIO.parseDouble(groupCode.value);
            }
            else if (groupCode.code == 21) {
                lastPt.n = RMAIO.parseDouble(groupCode.value);
            }
            else if (groupCode.code == 0) {
            	if (!extentInitialized) {
            		_extent.initToPoint(firstPt);
            		extentInitialized = true;
            	}
            	else {
            		_extent.growToPoint(firstPt);
            	}
            	_extent.growToPoint(lastPt);
            	line.pts.addElement(firstPt);
            	line.pts.addElement(lastPt);
            	entities.addElement(line);
                return true;
            }
        }
    }

    /**
     * Collects centre (10/20), radius (40) and start and end angles in degrees (50/51) until the
     * next code 0 group; the arc is stored only if its centre reports isValid.
     */
    boolean readArc(BufferedReader in) throws IOException {

        WorldArc arc = new WorldArc();
        WorldPt pt = new WorldPt();
        while (true) {
            if ( !readGroup(in,groupCode) ) {
                return false;
            }
            else if ( groupCode.code == 0 ) {
                if ( pt.isValid() ) {
                    arc.pt = pt;
                    entities.addElement(arc);
                }
                return true;
            }
            else if (groupCode.code == 10) {
                pt.e = RMAIO.parseDouble(groupCode.value);
            }
            else if (groupCode.code == 20) {
                pt.n = RMAIO.parseDouble(groupCode.value);
            }
            else if (groupCode.code == 40) {
                arc.radius = RMAIO.parseDouble(groupCode.value);
            }
            else if (groupCode.code == 50) {
                arc.startAngle = RMAIO.parseDouble(groupCode.value);
            }
            else if (groupCode.code == 51) {
                arc.endAngle = RMAIO.parseDouble(groupCode.value);
            }
        }

    }

    /**
     * Vertices arrive as separate 0/VERTEX entities; groups before the first VERTEX belong to the
     * POLYLINE header and are ignored while pt is null.
     */
    boolean readPolyline(BufferedReader in) throws IOException {

        WorldLine line = new WorldLine();
        DxfVertex pt = null;
        while (true) {
            if ( !readGroup(in,groupCode) ) {
                return false;
            }
            else if ( groupCode.code == 0 ) {
                // Any code 0 group ends the pending vertex, so it joins the line and the extent
                // before the new group is examined.
                if ( pt != null ) {
	            	if (!extentInitialized) {
	            		_extent.initToPoint(pt);
	            		extentInitialized = true;
	            	}
	            	else {
	            		_extent.growToPoint(pt);
	            	}
                    line.pts.addElement(pt);
                    pt = null;
                }
                if ( groupCode.value.equals("VERTEX") ) {
                    pt = new DxfVertex();
                }
                else if ( groupCode.value.equals("SEQEND") ) {
                    entities.addElement(line);
                    readGroup(in,groupCode); // consume the group following SEQEND
                    return true;
                }
            }
            else if ( pt != null && groupCode.code == 10 ) {
                pt.e = RMAIO.parseDouble(groupCode.value);
            }
            else if ( pt != null && groupCode.code == 20 ) {
                pt.n = RMAIO.parseDouble(groupCode.value);
            }
            else if ( pt != null && groupCode.code == 30 ) {
                pt.z = RMAIO.parseFloat(groupCode.value);
            }
            else if ( pt != null && groupCode.code == 42 ) {
                pt.bulge = RMAIO.parseFloat(groupCode.value);
            }
        }

    }

    /**
     * Each code 10 starts a new vertex, and codes 20/42 apply to the latest one. Elevation (38) is
     * applied only to vertices read after it. A flag with bit 1 set counts as closed.
     */
    boolean readLwPolyline(BufferedReader in) throws IOException {

        WorldLine line = new WorldLine();
        DxfVertex pt = null;
        int numPoints = 0;
        boolean readPoints = false;
        boolean closedPoly = false;
        int ptNum = 0;
        float elevation = 0f;
        while (true) {
            if ( !readGroup(in,groupCode) ) {
                return false;
            }
            else if ( groupCode.code == 0 ) {
                // The copied first point carries no bulge, while the last real vertex's bulge now
                // shapes the closing segment. Example: four corners with flag 1 give five points,
                // the fifth equal to the first. ptNum > 0 keeps get(0) off an empty line.
                if ( closedPoly && ptNum > 0 ) {
                    // Add first point to the end of the line
                	pt = new DxfVertex();
                    DxfVertex nextPt = (DxfVertex) line.pts.get(0);
                    pt.e = nextPt.e;
                    pt.n = nextPt.n;
                    pt.z = nextPt.z;
                    line.pts.add(pt);
                }
                // The extent is grown only once all points, the closing copy included, are known.
                int ptCount = line.pts.size();
                for (int i=0; i<ptCount; ++i) {
                    pt = (DxfVertex) line.pts.get(i);
	            	if (!extentInitialized) {
	            		_extent.initToPoint(pt);
	            		extentInitialized = true;
	            	}
	            	else {
	            		_extent.growToPoint(pt);
	            	}
                }
                entities.addElement(line);
                return true;
            }
            else if (groupCode.code == 90) {
                numPoints = RMAIO.parseInt(groupCode.value);
                readPoints = true;
            }
            else if (groupCode.code == 10) {
                pt = new DxfVertex();
                pt.e = RMAIO.parseDouble(groupCode.value);
                pt.z = elevation;
                line.pts.add(pt);
                ++ptNum;
            }
            else if ( pt != null && groupCode.code == 20 ) {
                pt.n = RMAIO.parseDouble(groupCode.value);
            }
            else if ( pt != null && groupCode.code == 42 ) {
                pt.bulge = RMAIO.parseFloat(groupCode.value);
            }
            else if ( groupCode.code == 38) {
                elevation = RMAIO.parseFloat(groupCode.value);
            }
            else if ( groupCode.code == 43) {
            }
            else if ( groupCode.code == 70) {
                int inputInt = RMAIO.parseInt(groupCode.value);
                closedPoly = (inputInt & 1) != 0;
            }
        }

    }

    /**
     * Collects position (10/20/30) and string (1) until the next code 0 group; the text is stored
     * only if it reports isValid.
     */
    boolean readText(BufferedReader in) throws IOException {

        WorldText text = new WorldText();
        while (true) {
            if ( !readGroup(in,groupCode) ) {
                return false;
            }
            else if ( groupCode.code == 0 ) {
                if ( text.isValid() ) {
                    entities.addElement(text);
                }
                return true;
            }
            else if ( groupCode.code == 10 ) {
            	text.e = RMAIO.parseDouble(groupCode.value);
            }
            else if ( groupCode.code == 20 ) {
            	text.n = RMAIO.parseDouble(groupCode.value);
            }
            else if ( groupCode.code == 30 ) {
            	text.z = RMAIO.parseFloat(groupCode.value);
            }
            else if ( groupCode.code == 1 ) {
            	text.text = groupCode.value;
            }
        }
    }

    //
    // inner classes
    //

    // used to store a group code and its associated value
    class GroupCode {
        /**
         * Starts at -1, a code no reader tests for, until the first group is read.
         */
        int code;
        String value;

        GroupCode() {
            code = -1;
            value = new String();
        }
    }
}
