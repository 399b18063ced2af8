/*
 * Loads a DLG vector map into memory, either from a fixed-column ASCII file or from a compact
 * binary cache that the ASCII path writes as it reads. load picks the path by file extension,
 * creates or opens the sibling binary file through the workspace, and repoints the map identifier
 * at it so later loads read binary. Both readers fill the same state: node, area and line element
 * vectors plus shared pools of points, line indices and attributes that elements reference by
 * start index and count. After reading, each line's bounding box and the map extent are built from
 * its points, and boundsReady tells load whether loading finished.
 */
package hec.map.dlg;

import hec.appInterface.AppDaddy;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

import rma.util.RMAIO;

//=========================================================================
//
//   class DlgMap
//       Holds all DLG objects for a DLG map
//
//=========================================================================

public class DlgMap extends MapObject implements MapObjectInterface, Serializable {
    /**
     * Set true once every element has been read and bounding boxes are about to be built; load
     * copies it into _loaded to decide whether the map counts as loaded.
     */
    boolean boundsReady; // bounding boxes

    /**
     * The ASCII path keeps the whole title line here, while the binary cache stores at most 80
     * bytes of it.
     */
    String title; // DLG title description

    /**
     * Filled from the four header corner lines in pairs (A with B, C with D, E with F, G with H);
     * any coordinate read as zero is stored as negative infinity.
     */
    WorldPt cornerB, cornerH, cornerD, cornerF, cornerA, // map corners
            cornerG, cornerC, cornerE;

    /**
     * Elements filled so far; pointCount, attribCount and iLineCount double as the next free slot
     * in the shared pools, while after a complete load nodeCount, areaCount and lineCount equal
     * the header totals.
     */
    int nodeCount, areaCount, lineCount, pointCount, // object count up to now
            attribCount, iLineCount;

    /**
     * nodes, areas and lines hold one object per element; points, attribs and iLines are flat
     * pools shared by all elements, each element recording its start index and count in them.
     */
    Vector nodes, areas, lines, points, // our objects
            attribs, iLines;
    /**
     * Header transform applied to every raw coordinate: east = A*x + B*y + C and north = A*y - B*x
     * + D, a scale and rotation plus an offset.
     */
    private double transformA, transformB, transformC, transformD;

    /**
     * Union of all line bounding boxes, rebuilt at the end of each load.
     */
    private WorldRect extent;

    // header lines are written with at most 80 bytes
    private static final int MAX_TITLE_BYTES = 80;

    // counts come from six character fields of the ASCII file
    private static final int MAX_FIELD_COUNT = 999999;

    /**
     * Every constructor calls initFields, so the corners, vectors and extent exist before any load
     * writes into them.
     */
    public DlgMap(String nm) {
        super(nm);
        initFields();
    }

    public DlgMap(MapIdentifier id) {
        super(id);
        initFields();
    }

    public DlgMap() {
        initFields();
    }

    /**
     * The loaders write into these objects in place rather than replacing them, so they must exist
     * before load runs.
     */
    void initFields() {
        cornerB = new WorldPt();
        cornerH = new WorldPt();
        cornerD = new WorldPt();
        cornerF = new WorldPt();
        cornerA = new WorldPt();
        cornerG = new WorldPt();
        cornerC = new WorldPt();
        cornerE = new WorldPt();
        nodes = new Vector();
        areas = new Vector();
        lines = new Vector();
        points = new Vector();
        attribs = new Vector();
        iLines = new Vector();
        extent = new WorldRect();
    }

    /**
     * Returns a new vector whose only element is this map, so the whole DLG map is handled as one
     * element.
     */
    public Vector getElements() {
        Vector elements = new Vector();
        elements.addElement(this);
        return elements;
    }

    public String toString() {
        return "Dlg map " + getName();
    }

    /**
     * Builds a fresh rectangle from the extent's four edges, so callers cannot change the map's
     * own extent through it.
     */
    public WorldRect getExtent() {
        return new WorldRect(extent.w, extent.n, extent.e, extent.s);
    }

    /**
     * Parses a fixed-width real field. Fortran-style exponents are accepted by turning D or d into
     * E, so "0.5D+03" becomes "0.5E+03" and yields 500.0; an empty field gives 0.0, and a value
     * that does not parse is printed and also gives 0.0.
     */
    public double parseDouble(String s) {
        String aParseString = s;
        double result = 0.0;

        // Only a zero-length string is caught here; whitespace around the number is left to
        // Double.valueOf, which ignores it.
        if (aParseString.length() == 0)
            return result;

        if (aParseString.indexOf('D') >= 0) {
            aParseString = aParseString.replace('D', 'E');
        }
        if (aParseString.indexOf('d') >= 0) {
            aParseString = aParseString.replace('d', 'E');
        }

        try {
            result = Double.valueOf(aParseString).doubleValue();
        } catch (Exception ex) {
            result = 0.0;
            System.out.println(ex);
        }
        return result;
    }

    /**
     * Parses a fixed-width integer field after trimming, so "    42" gives 42; a blank field gives
     * 0, and a value that does not parse is printed and replaced by 0.
     */
    public int parseInt(String s) {
        String aParseString = s.trim();
        int result = 0;

        if (aParseString.length() == 0)
            return result;

        try {
            result = Integer.valueOf(aParseString).intValue();
        } catch (Exception ex) {
            result = 0;
            System.out.println(ex);
        }
        return result;
    }

    /**
     * Parses through int and then narrows, so values outside the short range wrap: 40000 becomes
     * 40000 - 65536 = -25536.
     */
    public short parseShort(String s) {
        String aParseString = s.trim();
        short result = 0;

        if (aParseString.length() == 0)
            return result;

        try {
            result = Integer.valueOf(aParseString).shortValue();
        } catch (Exception ex) {
            result = 0;
            System.out.println(ex);
        }
        return result;
    }

    /**
     * Resets corners, empties every element vector and drops the extent so the next load starts
     * from empty state. The element counters are left as they are; both loaders set all six back
     * to zero before refilling.
     */
    public void unload() {
        cornerB = new WorldPt();
        cornerH = new WorldPt();
        cornerD = new WorldPt();
        cornerF = new WorldPt();
        cornerA = new WorldPt();
        cornerG = new WorldPt();
        cornerC = new WorldPt();
        cornerE = new WorldPt();
        nodes.removeAllElements();
        areas.removeAllElements();
        lines.removeAllElements();
        points.removeAllElements();
        attribs.removeAllElements();
        iLines.removeAllElements();
        extent = new WorldRect();
        // Clearing the flag makes the next load call read the file again.
        _loaded = false;
    }

    /**
     * Does nothing once loaded. A file whose extension contains "bin" is read directly as the
     * binary cache; any other file is treated as ASCII and paired with a cache named by appending
     * "bin" to its path, so "roads.dlg" pairs with "roads.dlgbin".
     */
    public void load() {
        if (!_loaded) {
            HecFile mapFile = _mapId.getFile();
            boolean isBinary = false;

            String fileName = mapFile.getName();
            int lastDot = fileName.lastIndexOf(".");

            if (lastDot > -1) {
                String extension = fileName.substring(lastDot + 1);
                // The match may fall anywhere in the extension, so both "dlgbin" and "bin" select
                // the binary reader.
                int idxBin = extension.lastIndexOf("bin");
                if (idxBin > -1)
                    isBinary = true;
            }

            if (isBinary) {
                loadBin(mapFile);
            } else {
                // now we need to load the file
                String destName = _mapId.getPath() + "bin";
                Identifier destId = new Identifier(destName);
                destId.setName(RMAIO.getFileFromPath(destName));
                // When the workspace creates the cache file, the ASCII source is parsed and the
                // binary is written as it goes; when creation returns null, the existing cache is
                // opened and read instead, and nothing is read if that also returns null.
                Identifier localBinary = AppDaddy.getWorkspace().createFile(destId);
                if (localBinary == null) {
                    // try to open it
                    localBinary = AppDaddy.getWorkspace().openFile(destId, true);
                    if (localBinary != null) {
                        loadBin(localBinary.getFile());
                    }
                } else {
                    loadAsciiWriteBin(mapFile, localBinary.getFile());
                }

                // Repointing the identifier at the cache means a load after unload takes the
                // binary branch and skips ASCII parsing.
                if (localBinary != null) {
                    getMapIdentifier().setIdentifier(destId);
                    getMapIdentifier().setFile(localBinary.getFile());
                }
            }

            // boundsReady is set only after every element has been read, so it decides whether
            // this call counts as a successful load.
            _loaded = boundsReady; // false when the file could not be read through
        }
    }

    /**
     * Reads one big-endian int and rejects values above max with an IOException, which ends
     * loadBin through its catch block. This caps header counts at 999999 and row counts at the 12,
     * 6 or 3 slots of the row buffers.
     */
    private static int readBoundedInt(DataInputStream dis, int max) throws IOException {
        int value = dis.readInt();
        if (value > max)
            throw new IOException("Value " + value + " exceeds " + max + " in DLG binary file");
        return value;
    }

    /**
     * Prints rather than throws any IOException from close, so a close in a finally block cannot
     * replace an exception already being handled; null is ignored so it can run when opening the
     * stream failed.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException ex) {
            System.out.println(ex);
        }
    }

    /**
     * Reads the cache written by loadAsciiWriteBin, field for field in the same order, into the
     * same vectors and pools. Coordinates are cached raw, so the header transform is applied again
     * here. Any exception, including a count rejected by readBoundedInt, is printed and stops the
     * read, and the stream is closed in finally.
     */
    public void loadBin(HecFile mapFile) {
        DataInputStream dis = null;
        int titleLen;
        byte titleB[];

        // Row buffers sized to the widest row of each kind: 3 points, 12 line indices, 6 attribute
        // pairs.
        double[] x = new double[3];
        double[] y = new double[3];
        int iLineArray[] = new int[12];
        int iAttribArray[] = new int[6];
        int iValueArray[] = new int[6];

        try {

            long tIn, tOut;

            tIn = new Date().getTime();
            // The stream is opened inside try so the finally block closes it on every exit path.
            dis = mapFile.getDataInputStream();

            // first header line (skipped), then the title line
            titleLen = readBoundedInt(dis, MAX_TITLE_BYTES);
            titleB = new byte[titleLen];

            // The first cached header line is read only to move past it; its bytes are replaced by
            // the title on the next read.
            dis.read(titleB, 0, titleLen);

            titleLen = readBoundedInt(dis, MAX_TITLE_BYTES);
            titleB = new byte[titleLen];

            dis.read(titleB, 0, titleLen);

            title = new String(titleB);

            // The four transform coefficients follow the two header strings.
            transformA = dis.readDouble();
            transformB = dis.readDouble();
            transformC = dis.readDouble();
            transformD = dis.readDouble();

            // Corners were cached before the ASCII pass replaced zeros, so the zero replacement is
            // repeated here.
            cornerA.n = dis.readDouble();
            cornerA.e = dis.readDouble();
            cornerB.e = dis.readDouble();
            cornerB.n = dis.readDouble();

            if (cornerA.n == 0.)
                cornerA.n = Double.NEGATIVE_INFINITY;
            if (cornerA.e == 0.)
                cornerA.e = Double.NEGATIVE_INFINITY;
            if (cornerB.e == 0.)
                cornerB.e = Double.NEGATIVE_INFINITY;
            if (cornerB.n == 0.)
                cornerB.n = Double.NEGATIVE_INFINITY;

            cornerC.n = dis.readDouble();
            cornerC.e = dis.readDouble();
            cornerD.e = dis.readDouble();
            cornerD.n = dis.readDouble();

            if (cornerC.n == 0.)
                cornerC.n = Double.NEGATIVE_INFINITY;
            if (cornerC.e == 0.)
                cornerC.e = Double.NEGATIVE_INFINITY;
            if (cornerD.e == 0.)
                cornerD.e = Double.NEGATIVE_INFINITY;
            if (cornerD.n == 0.)
                cornerD.n = Double.NEGATIVE_INFINITY;

            cornerE.n = dis.readDouble();
            cornerE.e = dis.readDouble();
            cornerF.e = dis.readDouble();
            cornerF.n = dis.readDouble();

            if (cornerE.n == 0.)
                cornerE.n = Double.NEGATIVE_INFINITY;
            if (cornerE.e == 0.)
                cornerE.e = Double.NEGATIVE_INFINITY;
            if (cornerF.e == 0.)
                cornerF.e = Double.NEGATIVE_INFINITY;
            if (cornerF.n == 0.)
                cornerF.n = Double.NEGATIVE_INFINITY;

            cornerG.n = dis.readDouble();
            cornerG.e = dis.readDouble();
            cornerH.e = dis.readDouble();
            cornerH.n = dis.readDouble();

            if (cornerG.n == 0.)
                cornerG.n = Double.NEGATIVE_INFINITY;
            if (cornerG.e == 0.)
                cornerG.e = Double.NEGATIVE_INFINITY;
            if (cornerH.e == 0.)
                cornerH.e = Double.NEGATIVE_INFINITY;
            if (cornerH.n == 0.)
                cornerH.n = Double.NEGATIVE_INFINITY;

            // counts of nodes, areas and lines
            int nodeTotal = readBoundedInt(dis, MAX_FIELD_COUNT);
            int areaTotal = readBoundedInt(dis, MAX_FIELD_COUNT);
            int lineTotal = readBoundedInt(dis, MAX_FIELD_COUNT);

            // Element vectors are sized to the header totals so each loop below can fill slot i
            // directly.
            nodes.setSize(nodeTotal);
            areas.setSize(areaTotal);
            lines.setSize(lineTotal);
            // Pools are presized from rough guesses of 50 points per line, 2 attributes per
            // element and 10 line indices per node or area; 100 lines give 5000 point slots. The
            // loops grow a pool with 50 spare slots when an element would overrun it.
            points.setSize(lineTotal * 50);
            attribs.setSize((nodeTotal + areaTotal + lineTotal) * 2);
            iLines.setSize((nodeTotal + areaTotal) * 10);

            // Pool cursors start at zero; each element records the cursor as its start index
            // before adding its entries.
            pointCount = 0;
            attribCount = 0;
            iLineCount = 0;
            tOut = new Date().getTime();
            // Every timing is measured from tIn, so each debug message shows time since the start,
            // cut to whole seconds by integer division.
            if (_debug)
                System.out.println("*Dlg BINARY Load - read header took : " + ((tOut - tIn) / 1000) + " seconds.");

            nodeCount = 0;
            byte[] eNumb = new byte[1];

            // Each node record is one type byte, raw x and y as doubles, the line and attribute
            // counts, then its line-index rows and attribute rows, each row led by an int giving
            // how many values follow.
            for (int i = 0; i < nodes.size(); i++) {
                DlgNode aNode = new DlgNode();
                nodes.setElementAt(aNode, i);

                dis.read(eNumb, 0, 1);
                String eNum = new String(eNumb);

                double rX = dis.readDouble();
                double rY = dis.readDouble();
                aNode.numLines = readBoundedInt(dis, MAX_FIELD_COUNT);
                aNode.numAttrib = readBoundedInt(dis, MAX_FIELD_COUNT);

                // Maps raw coordinates into world coordinates; with A = 1, B = 0, C = 500 and D =
                // 1000, raw (10, 20) becomes east 510 and north 1020.
                aNode.pt.e = transformA * rX + transformB * rY + transformC;
                aNode.pt.n = transformA * rY - transformB * rX + transformD;

                // line0 marks where this node's entries begin in iLines, and numLines says how
                // many follow.
                aNode.line0 = iLineCount;
                // Ceiling division gives the number of rows of up to 12 indices: 25 lines need (25
                // + 11) / 12 = 3 rows holding 12, 12 and 1.
                int nToggle = (aNode.numLines + 11) / 12;
                int nRead = 0;

                for (int j = 0; j < nToggle; j++) {
                    int toggle = readBoundedInt(dis, iLineArray.length);
                    for (int k = 0; k < toggle; k++) {
                        iLineArray[k] = dis.readInt();
                    }

                    // Grows the pool to hold all of this element's entries plus 50 spare before
                    // any are stored.
                    if (iLines.size() <= iLineCount + aNode.numLines)
                        iLines.setSize(iLineCount + aNode.numLines + 50);
                    // nRead carries across rows, so the last row stops at numLines even when fewer
                    // than 12 entries remain.
                    for (int k = 0; nRead < aNode.numLines && k < 12; nRead++, k++) {
                        DlgILine iLine = new DlgILine(iLineArray[k]);
                        iLines.setElementAt(iLine, iLineCount);
                        iLineCount++;
                    }
                }

                aNode.attrib0 = attribCount;
                // Attributes come in rows of up to 6 code and value pairs: 7 attributes need (7 +
                // 5) / 6 = 2 rows.
                nToggle = (aNode.numAttrib + 5) / 6;
                nRead = 0;

                for (int j = 0; j < nToggle; j++) {
                    int toggle = readBoundedInt(dis, iAttribArray.length);

                    for (int k = 0; k < toggle; k++) {
                        iAttribArray[k] = dis.readInt();
                        iValueArray[k] = dis.readInt();
                    }
                    if (attribs.size() <= attribCount + aNode.numAttrib)
                        attribs.setSize(attribCount + aNode.numAttrib + 50);
                    for (int k = 0; nRead < aNode.numAttrib && k < 6; nRead++, k++) {
                        DlgAttrib attrib = new DlgAttrib(iAttribArray[k], iValueArray[k]);
                        attribs.setElementAt(attrib, attribCount);
                        attribCount++;
                    }
                }
                nodeCount++;

            }
            tOut = new Date().getTime();
            if (_debug)
                System.out.println("*Dlg Binary Load - read nodes took : " + ((tOut - tIn) / 1000) + " seconds.");

            areaCount = 0;

            // Area records share the node layout and are decoded the same way, continuing the
            // iLines and attribs cursors where the nodes left off.
            for (int i = 0; i < areas.size(); i++) {
                DlgArea thisArea = new DlgArea();
                areas.setElementAt(thisArea, i);
                dis.read(eNumb, 0, 1);
                String eNum = new String(eNumb);

                double xCord = dis.readDouble();
                double yCord = dis.readDouble();
                thisArea.numLines = readBoundedInt(dis, MAX_FIELD_COUNT);
                thisArea.numAttrib = readBoundedInt(dis, MAX_FIELD_COUNT);
                thisArea.pt.e = transformA * xCord + transformB * yCord + transformC;
                thisArea.pt.n = transformA * yCord - transformB * xCord + transformD;

                thisArea.line0 = iLineCount;
                int nToggle = (thisArea.numLines + 11) / 12;
                int nRead = 0;

                for (int j = 0; j < nToggle; j++) {
                    int toggle = readBoundedInt(dis, iLineArray.length);
                    for (int k = 0; k < toggle; k++) {
                        iLineArray[k] = dis.readInt();
                    }

                    if (iLines.size() <= iLineCount + thisArea.numLines)
                        iLines.setSize(iLineCount + thisArea.numLines + 50);
                    for (int k = 0; nRead < thisArea.numLines && k < 12; nRead++, k++) {
                        DlgILine iLine = new DlgILine(iLineArray[k]);
                        iLines.setElementAt(iLine, iLineCount);
                        iLineCount++;
                    }
                }
                thisArea.attrib0 = attribCount;
                nToggle = (thisArea.numAttrib + 5) / 6;
                nRead = 0;

                for (int j = 0; j < nToggle; j++) {
                    int toggle = readBoundedInt(dis, iAttribArray.length);

                    for (int k = 0; k < toggle; k++) {
                        iAttribArray[k] = dis.readInt();
                        iValueArray[k] = dis.readInt();
                    }
                    if (attribs.size() <= attribCount + thisArea.numAttrib)
                        attribs.setSize(attribCount + thisArea.numAttrib + 50);
                    for (int k = 0; nRead < thisArea.numAttrib && k < 6; nRead++, k++) {
                        DlgAttrib attrib = new DlgAttrib(iAttribArray[k], iValueArray[k]);
                        attribs.setElementAt(attrib, attribCount);
                        attribCount++;
                    }
                }

                areaCount++;
            }
            tOut = new Date().getTime();
            if (_debug)
                System.out.println("*Dlg Binary Load - read areas took : " + ((tOut - tIn) / 1000) + " seconds.");

            lineCount = 0;

            // Line records hold up node, down node, left area, right area, point count and
            // attribute count; the four references were shifted to zero-based indices before
            // caching, so they are used as read.
            for (int i = 0; i < lines.size(); i++) {
                DlgLine aLine = new DlgLine();
                lines.setElementAt(aLine, i);
                dis.read(eNumb, 0, 1);
                String eNum = new String(eNumb);

                aLine.upNode = dis.readInt();
                aLine.dwnNode = dis.readInt();
                aLine.leftArea = dis.readInt();
                aLine.rightArea = dis.readInt();

                aLine.numPts = readBoundedInt(dis, MAX_FIELD_COUNT);
                aLine.numAttrib = readBoundedInt(dis, MAX_FIELD_COUNT);

                // pt0 marks this line's first point in the shared points pool.
                aLine.pt0 = pointCount;
                // Points come three per row: 7 points need (7 + 2) / 3 = 3 rows.
                int nToggle = (aLine.numPts + 2) / 3;
                int nRead = 0;

                for (int j = 0; j < nToggle; j++) {
                    int toggle = readBoundedInt(dis, x.length);
                    for (int k = 0; k < toggle; k++) {
                        x[k] = dis.readDouble();
                        y[k] = dis.readDouble();
                    }
                    if (points.size() <= pointCount + aLine.numPts)
                        points.setSize(pointCount + aLine.numPts + 50);
                    for (int k = 0; nRead < aLine.numPts && k < 3; nRead++, k++) {
                        WorldPt pt = new WorldPt();
                        // Coordinates are transformed once while loading, so the points pool holds
                        // world coordinates.
                        pt.e = transformA * x[k] + transformB * y[k] + transformC;
                        pt.n = transformA * y[k] - transformB * x[k] + transformD;
                        points.setElementAt(pt, pointCount);
                        pointCount++;
                    }
                }

                aLine.attrib0 = attribCount;
                nToggle = (aLine.numAttrib + 5) / 6;
                nRead = 0;

                for (int j = 0; j < nToggle; j++) {
                    int toggle = readBoundedInt(dis, iAttribArray.length);

                    for (int k = 0; k < toggle; k++) {
                        iAttribArray[k] = dis.readInt();
                        iValueArray[k] = dis.readInt();
                    }
                    if (attribs.size() <= attribCount + aLine.numAttrib)
                        attribs.setSize(attribCount + aLine.numAttrib + 50);
                    for (int k = 0; nRead < aLine.numAttrib && k < 6; nRead++, k++) {
                        DlgAttrib attrib = new DlgAttrib(iAttribArray[k], iValueArray[k]);
                        attribs.setElementAt(attrib, attribCount);
                        attribCount++;
                    }
                }

                lineCount++;
            }
            tOut = new Date().getTime();
            if (_debug)
                System.out.println("*Dlg Binary Load - read lines took : " + ((tOut - tIn) / 1000) + " seconds.");

            // trimToSize only drops spare capacity; vector size is unchanged, so slots past
            // pointCount, iLineCount and attribCount may stay null, and the counters mark the used
            // part.
            points.trimToSize();
            iLines.trimToSize();
            attribs.trimToSize();
            tOut = new Date().getTime();
            if (_debug)
                System.out.println("*Dlg Binary Load - trimed vectors took : " + ((tOut - tIn) / 1000) + " seconds.");

            // let's make the extends for the area
            boundsReady = true;

            int nPoints, p0;

            // Each line's box starts at its first point and grows over all its points; the map
            // extent copies the first line's box and then grows to cover every later one.
            for (int i = 0; i < lineCount; i++) {
                nPoints = ((DlgLine) lines.elementAt(i)).numPts;
                p0 = ((DlgLine) lines.elementAt(i)).pt0;

                ((DlgLine) lines.elementAt(i)).rc.initToPoint((WorldPt) points.elementAt(p0));

                for (int k = p0; k < nPoints + p0; k++) {
                    ((DlgLine) lines.elementAt(i)).rc.growToPoint((WorldPt) points.elementAt(k));
                }

                if (i == 0)
                    extent.copy(((DlgLine) lines.elementAt(i)).rc);
                else
                    extent.growToRect(((DlgLine) lines.elementAt(i)).rc);
            }
            tOut = new Date().getTime();
            if (_debug)
                System.out.println("*Dlg Binary Load - build bounding boxes took : " + ((tOut - tIn) / 1000) + " seconds.");

            // The base class is given a new rectangle built from the extent's edges rather than
            // the field itself.
            setExtent(new WorldRect(extent.w, extent.n, extent.e, extent.s));

            dis.close();

        } catch (Exception ex) {
            System.out.println(ex);
        } finally {
            closeQuietly(dis);
        }
    } // end loadBin

    /**
     * Parses the fixed-column ASCII file and, in the same pass, writes every parsed value to
     * binMap in the order loadBin reads them back. On any exception the partial cache is closed
     * and deleted and boundsReady is cleared, so load does not mark the map loaded and the next
     * load converts again.
     */
    public void loadAsciiWriteBin(HecFile mapFile, HecFile binMap) {

        BufferedReader r = null;
        DataOutputStream dos = null;
        String eNum;

        int toggle;
        double[] x = new double[3];
        double[] y = new double[3];
        int iLineArray[] = new int[12];
        int iAttribArray[] = new int[6];
        int iValueArray[] = new int[6];

        try {

            long tIn, tOut;

            tIn = new Date().getTime();

            dos = binMap.getDataOutputStream();

            // First read the flat file by line for dlg header info
            r = mapFile.getBufferedReader();
            String s;

            byte[] byteValue;

            // The first header line is cached capped at 80 bytes, the same limit loadBin enforces
            // when reading it back.
            byteValue = r.readLine().getBytes();
            int intValue = byteValue.length;

            if (intValue > 80)
                intValue = 80;
            dos.writeInt(intValue);
            dos.write(byteValue, 0, intValue);

            // title line, at most 80 bytes are written
            s = r.readLine();
            // title keeps the full line, while only its first 80 bytes go to the cache.
            title = s;
            byteValue = s.getBytes();
            intValue = byteValue.length;
            if (intValue > 80)
                intValue = 80;
            dos.writeInt(intValue);
            dos.write(byteValue, 0, intValue);

            // skip seven header lines
            r.readLine();
            r.readLine();
            r.readLine();
            r.readLine();
            r.readLine();
            r.readLine();
            r.readLine();

            // The seven skipped lines are not cached, so loadBin finds the transform right after
            // the title. Four 18-column fields hold A, B, C and D.
            s = r.readLine();
            transformA = parseDouble(s.substring(0, 18));
            transformB = parseDouble(s.substring(18, 36));
            transformC = parseDouble(s.substring(36, 54));
            transformD = parseDouble(s.substring(54, 72));

            dos.writeDouble(transformA);
            dos.writeDouble(transformB);
            dos.writeDouble(transformC);
            dos.writeDouble(transformD);

            // Each corner line holds two corners: northing and easting of the first in columns 6
            // to 18 and 18 to 30, easting and northing of the second in 36 to 48 and 48 to 60.
            s = r.readLine();
            cornerA.n = parseDouble(s.substring(6, 18));
            cornerA.e = parseDouble(s.substring(18, 30));
            cornerB.e = parseDouble(s.substring(36, 48));
            cornerB.n = parseDouble(s.substring(48, 60));

            // Written before the zero replacement below, so the cache keeps zeros and loadBin
            // repeats the replacement.
            dos.writeDouble(cornerA.n);
            dos.writeDouble(cornerA.e);
            dos.writeDouble(cornerB.e);
            dos.writeDouble(cornerB.n);

            if (cornerA.n == 0.)
                cornerA.n = Double.NEGATIVE_INFINITY;
            if (cornerA.e == 0.)
                cornerA.e = Double.NEGATIVE_INFINITY;
            if (cornerB.e == 0.)
                cornerB.e = Double.NEGATIVE_INFINITY;
            if (cornerB.n == 0.)
                cornerB.n = Double.NEGATIVE_INFINITY;

            s = r.readLine();
            cornerC.n = parseDouble(s.substring(6, 18));
            cornerC.e = parseDouble(s.substring(18, 30));
            cornerD.e = parseDouble(s.substring(36, 48));
            cornerD.n = parseDouble(s.substring(48, 60));

            dos.writeDouble(cornerC.n);
            dos.writeDouble(cornerC.e);
            dos.writeDouble(cornerD.e);
            dos.writeDouble(cornerD.n);

            if (cornerC.n == 0.)
                cornerC.n = Double.NEGATIVE_INFINITY;
            if (cornerC.e == 0.)
                cornerC.e = Double.NEGATIVE_INFINITY;
            if (cornerD.e == 0.)
                cornerD.e = Double.NEGATIVE_INFINITY;
            if (cornerD.n == 0.)
                cornerD.n = Double.NEGATIVE_INFINITY;

            s = r.readLine();
            cornerE.n = parseDouble(s.substring(6, 18));
            cornerE.e = parseDouble(s.substring(18, 30));
            cornerF.e = parseDouble(s.substring(36, 48));
            cornerF.n = parseDouble(s.substring(48, 60));

            dos.writeDouble(cornerE.n);
            dos.writeDouble(cornerE.e);
            dos.writeDouble(cornerF.e);
            dos.writeDouble(cornerF.n);

            if (cornerE.n == 0.)
                cornerE.n = Double.NEGATIVE_INFINITY;
            if (cornerE.e == 0.)
                cornerE.e = Double.NEGATIVE_INFINITY;
            if (cornerF.e == 0.)
                cornerF.e = Double.NEGATIVE_INFINITY;
            if (cornerF.n == 0.)
                cornerF.n = Double.NEGATIVE_INFINITY;

            s = r.readLine();
            cornerG.n = parseDouble(s.substring(6, 18));
            cornerG.e = parseDouble(s.substring(18, 30));
            cornerH.e = parseDouble(s.substring(36, 48));
            cornerH.n = parseDouble(s.substring(48, 60));

            dos.writeDouble(cornerG.n);
            dos.writeDouble(cornerG.e);
            dos.writeDouble(cornerH.e);
            dos.writeDouble(cornerH.n);

            if (cornerG.n == 0.)
                cornerG.n = Double.NEGATIVE_INFINITY;
            if (cornerG.e == 0.)
                cornerG.e = Double.NEGATIVE_INFINITY;
            if (cornerH.e == 0.)
                cornerH.e = Double.NEGATIVE_INFINITY;
            if (cornerH.n == 0.)
                cornerH.n = Double.NEGATIVE_INFINITY;

            // counts of nodes, areas and lines
            s = r.readLine();
            // Node, area and line totals sit in six-column fields starting at columns 30, 46 and
            // 62.
            int nodeTotal = parseInt(s.substring(30, 36));
            int areaTotal = parseInt(s.substring(46, 52));
            int lineTotal = parseInt(s.substring(62, 68));

            dos.writeInt(nodeTotal);
            dos.writeInt(areaTotal);
            dos.writeInt(lineTotal);

            nodes.setSize(nodeTotal);
            areas.setSize(areaTotal);
            lines.setSize(lineTotal);
            points.setSize(lineTotal * 50);
            attribs.setSize((nodeTotal + areaTotal + lineTotal) * 2);
            iLines.setSize((nodeTotal + areaTotal) * 10);

            pointCount = 0;
            attribCount = 0;
            iLineCount = 0;
            tOut = new Date().getTime();
            if (_debug)
                System.out.println("*Dlg ASCII Load - read header took : " + ((tOut - tIn) / 1000) + " seconds.");

            // header done, lets start on data elements
            nodeCount = 0;

            for (int i = 0; i < nodes.size(); i++) {
                DlgNode aNode = new DlgNode();
                nodes.setElementAt(aNode, i);

                // A node line has its type character in column 0, raw x in 6 to 18, raw y in 18 to
                // 30, line count in 36 to 42 and attribute count in 48 to 54.
                s = r.readLine();
                eNum = s.substring(0, 1);
                double rX = parseDouble(s.substring(6, 18));
                double rY = parseDouble(s.substring(18, 30));
                aNode.numLines = parseInt(s.substring(36, 42));
                aNode.numAttrib = parseInt(s.substring(48, 54));

                // Only the first byte of the type character's encoding is written, matching the
                // single byte loadBin reads.
                dos.write(eNum.getBytes(), 0, 1);
                dos.writeDouble(rX);
                dos.writeDouble(rY);
                dos.writeInt(aNode.numLines);
                dos.writeInt(aNode.numAttrib);

                aNode.pt.e = transformA * rX + transformB * rY + transformC;
                aNode.pt.n = transformA * rY - transformB * rX + transformD;

                aNode.line0 = iLineCount;
                int nToggle = (aNode.numLines + 11) / 12;
                int nRead = 0;

                for (int j = 0; j < nToggle; j++) {
                    s = r.readLine();
                    // A row's entry count comes from its length at six columns per index, so a
                    // 40-character row holds 40 / 6 = 6 indices, capped at 12.
                    if (s.length() / 6 < 12)
                        toggle = s.length() / 6;
                    else
                        toggle = 12;

                    // The count is cached ahead of the row so loadBin knows how many ints to read.
                    dos.writeInt(toggle);

                    for (int k = 0; k < toggle; k++) {
                        iLineArray[k] = parseInt(s.substring(k * 6, (k + 1) * 6));

                        dos.writeInt(iLineArray[k]);
                    }

                    if (iLineCount + aNode.numLines > iLines.size()) {
                        iLines.setSize(iLineCount + aNode.numLines + 50);
                    }

                    for (int k = 0; nRead < aNode.numLines && k < 12; nRead++, k++) {
                        DlgILine iLine = new DlgILine(iLineArray[k]);

                        iLines.setElementAt(iLine, iLineCount);
                        iLineCount++;
                    }
                }
                // end node lines
                aNode.attrib0 = attribCount;
                nToggle = (aNode.numAttrib + 5) / 6;
                nRead = 0;

                for (int j = 0; j < nToggle; j++) {
                    s = r.readLine();
                    // Attribute rows use twelve columns per pair, six for the code and six for the
                    // value, with at most six pairs per row.
                    if (s.length() / 12 < 6)
                        toggle = s.length() / 12;
                    else
                        toggle = 6;

                    dos.writeInt(toggle);

                    for (int k = 0; k < toggle; k++) {
                        iAttribArray[k] = parseInt(s.substring(k * 12, k * 12 + 6));
                        iValueArray[k] = parseInt(s.substring(k * 12 + 6, k * 12 + 12));

                        dos.writeInt(iAttribArray[k]);
                        dos.writeInt(iValueArray[k]);
                    }

                    if (attribCount + aNode.numAttrib > attribs.size()) {
                        attribs.setSize(attribCount + aNode.numAttrib + 50);
                    }

                    for (int k = 0; nRead < aNode.numAttrib && k < 6; nRead++, k++) {
                        DlgAttrib attrib = new DlgAttrib(iAttribArray[k], iValueArray[k]);

                        attribs.setElementAt(attrib, attribCount);
                        attribCount++;
                    }
                }
                // end attribs
                nodeCount++;
                // end node
            }
            tOut = new Date().getTime();
            if (_debug)
                System.out.println("*Dlg ASCII Load - read nodes took : " + ((tOut - tIn) / 1000) + " seconds.");

            areaCount = 0;

            // Area lines use the node column layout, and their entries continue in the shared
            // pools after the nodes'.
            for (int i = 0; i < areas.size(); i++) {
                DlgArea thisArea = new DlgArea();
                areas.setElementAt(thisArea, i);
                s = r.readLine();

                eNum = s.substring(0, 1);
                double xCord = parseDouble(s.substring(6, 18));
                double yCord = parseDouble(s.substring(18, 30));
                thisArea.numLines = parseInt(s.substring(36, 42));
                thisArea.numAttrib = parseInt(s.substring(48, 54));

                dos.write(eNum.getBytes(), 0, 1);
                dos.writeDouble(xCord);
                dos.writeDouble(yCord);
                dos.writeInt(thisArea.numLines);
                dos.writeInt(thisArea.numAttrib);

                thisArea.pt.e = transformA * xCord + transformB * yCord + transformC;
                thisArea.pt.n = transformA * yCord - transformB * xCord + transformD;

                thisArea.line0 = iLineCount;
                int nToggle = (thisArea.numLines + 11) / 12;
                int nRead = 0;

                for (int j = 0; j < nToggle; j++) {
                    s = r.readLine();
                    if (s.length() / 6 < 12)
                        toggle = s.length() / 6;
                    else
                        toggle = 12;

                    dos.writeInt(toggle);

                    for (int k = 0; k < toggle; k++) {
                        iLineArray[k] = parseInt(s.substring(k * 6, (k + 1) * 6));
                        dos.writeInt(iLineArray[k]);
                    }

                    if (iLineCount + thisArea.numLines > iLines.size())
                        iLines.setSize(iLineCount + thisArea.numLines + 50);

                    for (int k = 0; nRead < thisArea.numLines && k < 12; nRead++, k++) {
                        DlgILine iLine = new DlgILine(iLineArray[k]);

                        iLines.setElementAt(iLine, iLineCount);
                        iLineCount++;
                    }
                }
                // end area lines
                thisArea.attrib0 = attribCount;
                nToggle = (thisArea.numAttrib + 5) / 6;
                nRead = 0;

                for (int j = 0; j < nToggle; j++) {
                    s = r.readLine();
                    if (s.length() / 12 < 6)
                        toggle = s.length() / 12;
                    else
                        toggle = 6;

                    dos.writeInt(toggle);

                    for (int k = 0; k < toggle; k++) {

                        iAttribArray[k] = parseInt(s.substring(k * 12, k * 12 + 6));
                        iValueArray[k] = parseInt(s.substring(k * 12 + 6, k * 12 + 12));

                        dos.writeInt(iAttribArray[k]);
                        dos.writeInt(iValueArray[k]);
                    }

                    if (attribCount + thisArea.numAttrib > attribs.size())
                        attribs.setSize(attribCount + thisArea.numAttrib + 50);
                    for (int k = 0; nRead < thisArea.numAttrib && k < 6; nRead++, k++) {
                        DlgAttrib attrib = new DlgAttrib(iAttribArray[k], iValueArray[k]);
                        attribs.setElementAt(attrib, attribCount);
                        attribCount++;
                    }
                }
                // end attribs
                areaCount++;
            }
            tOut = new Date().getTime();
            if (_debug)
                System.out.println("*Dlg ASCII Load - read areas took : " + ((tOut - tIn) / 1000) + " seconds.");

            lineCount = 0;

            for (int i = 0; i < lines.size(); i++) {

                DlgLine aLine = new DlgLine();
                lines.setElementAt(aLine, i);
                s = r.readLine();

                eNum = s.substring(0, 1);
                // Node and area references are one-based in the file and are shifted to zero-based
                // vector indices before being stored and cached; a blank field parses to 0 and
                // becomes -1.
                aLine.upNode = parseInt(s.substring(6, 12)) - 1;
                aLine.dwnNode = parseInt(s.substring(12, 18)) - 1;
                aLine.leftArea = parseInt(s.substring(18, 24)) - 1;
                aLine.rightArea = parseInt(s.substring(24, 30)) - 1;
                // Point count is in columns 42 to 48 and attribute count in 48 to 54.
                aLine.numPts = parseInt(s.substring(42, 48));
                aLine.numAttrib = parseInt(s.substring(48, 54));

                dos.write(eNum.getBytes(), 0, 1);
                dos.writeInt(aLine.upNode);
                dos.writeInt(aLine.dwnNode);
                dos.writeInt(aLine.leftArea);
                dos.writeInt(aLine.rightArea);
                dos.writeInt(aLine.numPts);
                dos.writeInt(aLine.numAttrib);

                aLine.pt0 = pointCount;
                int nToggle = (aLine.numPts + 2) / 3;
                int nRead = 0;

                for (int j = 0; j < nToggle; j++) {
                    s = r.readLine();
                    // Point rows hold up to three coordinate pairs of 24 columns, x in the first
                    // 12 and y in the next 12.
                    if (s.length() / 24 < 3)
                        toggle = s.length() / 24;
                    else
                        toggle = 3;

                    dos.writeInt(toggle);

                    for (int k = 0; k < toggle; k++) {
                        x[k] = parseDouble(s.substring(k * 24, k * 24 + 12));
                        y[k] = parseDouble(s.substring(k * 24 + 12, k * 24 + 24));

                        // Raw values are cached rather than transformed ones, so loadBin must
                        // apply the same transform.
                        dos.writeDouble(x[k]);
                        dos.writeDouble(y[k]);
                    }

                    if (pointCount + aLine.numPts > points.size())
                        points.setSize(pointCount + aLine.numPts + 50);

                    for (int k = 0; nRead < aLine.numPts && k < 3; nRead++, k++) {
                        WorldPt pt = new WorldPt();
                        pt.e = transformA * x[k] + transformB * y[k] + transformC;
                        pt.n = transformA * y[k] - transformB * x[k] + transformD;

                        points.setElementAt(pt, pointCount);
                        pointCount++;
                    }
                }
                // end points
                aLine.attrib0 = attribCount;
                nToggle = (aLine.numAttrib + 5) / 6;
                nRead = 0;

                for (int j = 0; j < nToggle; j++) {
                    s = r.readLine();
                    if (s.length() / 12 < 6)
                        toggle = s.length() / 12;
                    else
                        toggle = 6;

                    dos.writeInt(toggle);

                    for (int k = 0; k < toggle; k++) {
                        iAttribArray[k] = parseInt(s.substring(k * 12, k * 12 + 6));
                        iValueArray[k] = parseInt(s.substring(k * 12 + 6, k * 12 + 12));

                        dos.writeInt(iAttribArray[k]);
                        dos.writeInt(iValueArray[k]);
                    }
                    if (attribCount + aLine.numAttrib > attribs.size())
                        attribs.setSize(attribCount + aLine.numAttrib + 50);
                    for (int k = 0; nRead < aLine.numAttrib && k < 6; nRead++, k++) {
                        DlgAttrib attrib = new DlgAttrib(iAttribArray[k], iValueArray[k]);
                        attribs.setElementAt(attrib, attribCount);
                        attribCount++;
                    }
                }
                lineCount++;
            }
            tOut = new Date().getTime();
            if (_debug)
                System.out.println("*Dlg ASCII Load - read lines took : " + ((tOut - tIn) / 1000) + " seconds.");

            points.trimToSize();
            iLines.trimToSize();
            attribs.trimToSize();
            tOut = new Date().getTime();
            if (_debug)
                System.out.println("*Dlg ASCII Load - trimed vectors took : " + ((tOut - tIn) / 1000) + " seconds.");

            // let's make the extends for the area
            boundsReady = true;

            int nPoints, p0;

            // Same box and extent building as in loadBin, over the lines just parsed.
            for (int i = 0; i < lineCount; i++) {
                nPoints = ((DlgLine) lines.elementAt(i)).numPts;
                p0 = ((DlgLine) lines.elementAt(i)).pt0;

                ((DlgLine) lines.elementAt(i)).rc.initToPoint((WorldPt) points.elementAt(p0));

                for (int k = p0; k < nPoints + p0; k++) {
                    ((DlgLine) lines.elementAt(i)).rc.growToPoint((WorldPt) points.elementAt(k));
                }

                if (i == 0)
                    extent.copy(((DlgLine) lines.elementAt(i)).rc);
                else
                    extent.growToRect(((DlgLine) lines.elementAt(i)).rc);

            }
            tOut = new Date().getTime();
            if (_debug)
                System.out.println("*Dlg ASCII Load - build bounding boxes took : " + ((tOut - tIn) / 1000) + " seconds.");

            setExtent(new WorldRect(extent.w, extent.n, extent.e, extent.s));

            // The cache stream is flushed and closed before binMap.save, so every value has been
            // written out first.
            r.close();
            dos.flush();
            dos.close();

            binMap.save();
        } catch (Exception ex) {
            System.out.println(ex);
            // the partial binary file is removed, so a later load converts the map again
            closeQuietly(dos);
            ((File) binMap).delete();
            // Clearing boundsReady makes load leave the map unloaded even when the failure came
            // after the bounding boxes were built.
            boundsReady = false;
        } finally {
            closeQuietly(r);
            closeQuietly(dos);
        }
    } // end loadAsciiWriteBin

    /**
     * Matches either the same identifier or, when this map was repointed to its cache, the ASCII
     * source the cache was made from.
     */
    public boolean mapIdentifierEquals(MapIdentifier other) {
        if (getMapIdentifier().equals(other))
            return true;

        if (other == null)
            return false;

        // Only an identifier with the ".dlg" extension can match through the cache name.
        if (!".dlg".equals(RMAIO.getFileExtension(other.getPath())))
            return false;

        String thisPath = getMapIdentifier().getPath();

        if (thisPath.endsWith(".dlgbin")) {
            // Dropping the last three characters turns "roads.dlgbin" back into "roads.dlg" before
            // the paths are compared.
            String truncated = thisPath.substring(0, thisPath.length() - 3);
            return RMAIO.pathsEqual(other.getPath(), truncated);
        }
        
        return false;
    }
}
