package hec.map.aishape;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.map.WorldLine;
import hec.map.WorldPt;

import java.io.IOException;
import java.util.Vector;

public class AiShapeArc extends AiShapeObject {

	int numPoints;		//total points of all parts
	int numParts;		//number of lines
	WorldPt referencePt;
		
	Vector arcLines = new Vector();

	public AiShapeArc(int index, Vector arcs){
		super(3, index);
		arcLines = arcs;
		numParts = 0;
		numPoints = 0;
		for(int i=0;i<arcLines.size();i++){
			WorldLine wl= (WorldLine)arcLines.get(i);
			numParts++;
			numPoints += wl.pts.size();
			extent.grow(wl.getBounds());
		}
	}
	protected AiShapeArc(int typeId) {
		super(typeId);
	}
	public AiShapeArc() {
		super(3);
	}
	@Override
	public int contentByteLength() {
		int sz = 44; //shape type + bbox + numparts + numpnts
		for(int i=0;i<arcLines.size();i++){
			WorldLine wl= (WorldLine)arcLines.get(i);
			sz +=4;
			sz += (wl.pts.size() * 16);
		}
		return sz; 
	}

	/* 
		Writes the shape record:
		record header
		Double  xmin, ymin, xmax, ymax
		Integer  numParts	
		Integer  numPoints	;; number of points of all components
		Integer  start point index for each component
		Double  x,y points  ;; sequence of points of all components
	 */
	@Override
	public void writeRecord(EndianOutputStream stream) throws IOException {
		try {
		writeRecordHeader(stream); 
		writeBoundingBox(stream);
		
		stream.writeInt(200, numParts);
		stream.writeInt(200, numPoints);
		
		int lastPt = 0;
		for(int i=0;i<arcLines.size();i++){
			stream.writeInt(200, lastPt); 
			lastPt += ((WorldLine)arcLines.get(i)).pts.size();
		} 
		
		WorldLine wl;
		for(int i=0;i<arcLines.size();i++){
			wl = (WorldLine)arcLines.get(i);
			for(int j=0;j<wl.pts.size();j++){
				WorldPt pt = (WorldPt)wl.pts.get(j);
				stream.writeDouble(200, pt.e);
				stream.writeDouble(200, pt.n);
			}
		}

		} catch(Exception e) {
			System.out.println(e.toString());
			throw new IOException(e);
		}	
	}
	/**
	 * reads an arc shape record: header, bounding box, part and point counts,
	 * part start indices and the points, which are split into one line per part
	 */
	@Override
	public int readRecord(EndianInputStream stream){
		try {
			
			//read header and check for errors
			int shapeType = readRecordHeader(stream);
			if(shapeType > 64000) return -1;
			if(shapeType < 0) return shapeType;
			
			readBoundingBox(stream);
			
			numParts = stream.readInt(200); 			
			_contentRead +=2;
			numPoints= stream.readInt(200);			
			_contentRead +=2;
			if(numParts > 3200 || numParts < -1 ) return -1; //questionable input
			if(numPoints < 0) return -1; //questionable input
			int startPoints[] = new int[numParts+1];//dummy in last slot for calcs

			for(int i=0;i<numParts;i++){
				startPoints[i] = stream.readInt(200); 
				_contentRead +=2;
				if(startPoints[i] < 0 || startPoints[i] > numPoints) return -1; //questionable input
			}
			startPoints[numParts] = numPoints;	

			Vector pts = new Vector();	
			for(int i=0;i<numPoints;i++){
				double x = stream.readDouble(200); 
				_contentRead +=4;
				double y = stream.readDouble(200); 
				_contentRead +=4;
				pts.add(new WorldPt(x, y));
			}

			arcLines.setSize(numParts);
			WorldLine line;
			for(int j=0;j < numParts;j++){
				line = new WorldLine();
				for(int i=startPoints[j];i<startPoints[j+1];i++){
					line.pts.addElement(pts.get(i));
				}
				arcLines.setElementAt(line,j);
		} //create line parts and add to the arcs vector
	
		} catch(Exception e) {
			System.out.println("AiShapeArc.readRecord:Exception "+ e.toString());
			return -1;
		}
		return _index;
	}
	/** 
	 * test if the argument point is within maxDist of an arc line of this shape
	 */
	@Override
	public boolean contains(double maxDist, WorldPt pt) {
		if(super.contains(maxDist, pt)){
			WorldPt ept = new WorldPt();
			for(int i=0;i<arcLines.size();i++){
				WorldLine line = (WorldLine) arcLines.get(i);
				double d = line.getNearestLocation(pt, ept);
				if(d <= maxDist ) return true;
			}
			return false;
		}else 
			return false;
	}

	public WorldPt getReferencePt(){
		if(referencePt == null){
			double ex = (extent.e + extent.w)/2.;
			double ny = (extent.n + extent.s)/2.;
			referencePt = new WorldPt(ex, ny);
		}
		return referencePt;
	}

	public Vector getArcLines(){
		return arcLines;
	}
	
	public int getNumberOfLines(){  return arcLines.size();}

}
