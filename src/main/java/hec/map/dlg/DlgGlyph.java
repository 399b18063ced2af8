/*
 * Draws digital line graph data from a DlgMap in three passes (filled areas, polylines and node
 * markers), each switched on by a flag in the glyph's data record. Every pass reads the map's
 * shared lists (areas, iLines, lines, points, attribs, nodes) and converts world points into
 * MapScale's static le/ln coordinate arrays before handing them to Graphics. Colors come from
 * attribColor, which reads the dataRecord field that draw sets first, so draw must run before
 * attribColor can apply saturation and brightness. Painting stops early whenever _paintOk turns
 * false.
 */
package hec.map.dlg;

import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;

import rma.util.ColorContour;
import rma.util.RGBColorContour;

/**
 * Creates a glyph instance for a glyph generated for drawing digital line graph (DLG) data.
 */
public class DlgGlyph extends MapGlyph implements Serializable {
  LocalPt localPt = new LocalPt();
  /**
   * Maps minor codes of major code 22 attributes to colors over the value range 450 to 1000 set by
   * both constructors.
   */
  ColorContour colorContour = null;
  /**
   * Set by draw on each call; while it is null, attribColor returns its base colors without the
   * saturation and brightness adjustment.
   */
  transient DlgGlyphDataRecord dataRecord;
  /**
   * Scratch buffer reused by every attribColor call, so one instance should not compute colors
   * from two threads at once.
   */
  int[] rgbValues = new int[3];
  
  /** 
   * Construct an empty instance.
   */
  public DlgGlyph(){
	colorContour = new RGBColorContour();
    colorContour.setMaxValue(1000.0);
    colorContour.setMinValue(450.0);
  }
  
  /** 
   * Constructs a new instance of a DlgGlyph with the specified parent.
   */
  public DlgGlyph(MapPanel panel,DlgMap map){
    super(panel,map);
    colorContour = new RGBColorContour();
    colorContour.setMaxValue(1000.0);
    colorContour.setMinValue(450.0);
    // A record is created only when none is attached yet, so settings already on the identifier
    // are kept.
    if (_mapIdentifier.getGlyphDataRecord() == null) {
        _mapIdentifier.setGlyphDataRecord(new DlgGlyphDataRecord());
    }
  }

  @Override
  protected void init(){
    // Without an identifier there is nowhere to attach a data record, so nothing is done.
    if(_mapIdentifier==null) return;
    if (_mapIdentifier.getGlyphDataRecord() == null) {
        _mapIdentifier.setGlyphDataRecord(new DlgGlyphDataRecord());
    }
  }

  @Override
  public void draw(Graphics g,MapScale scale){
    if((_map==null) || (_mapPanel==null)) return;
    DlgMap map=(DlgMap)_map;
    DlgGlyphDataRecord dataRecord=(DlgGlyphDataRecord)getDataRecord();
    // Stored before any color lookup because attribColor reads this field rather than taking the
    // record as a parameter.
    this.dataRecord = dataRecord;
    Color color = dataRecord.getDefaultColor();
	WorldRect wr=scale.getWorldRect();
    //draw areas
    if(_paintOk && dataRecord.getDrawAreas()){
      int len=map.areas.size();
      int drawFlag;
      for(int x=0;_paintOk && (x<len);x++){
        DlgArea dgArea=(DlgArea)map.areas.elementAt(x);
        // An area is skipped when it has no attributes or when none of its attributes yields a
        // color, for example when every attribute has major code 0.
        if((dgArea==null) || (dgArea.numAttrib==0)) continue;
        Color dgColor=null;
        int dgCol;
        for(dgCol=0;_paintOk && (dgCol<dgArea.numAttrib);dgCol++){
          DlgAttrib dgAttrib=(DlgAttrib)map.attribs.elementAt(dgArea.attrib0+dgCol);
          dgColor=attribColor(dgAttrib,color);
          if(dgColor!=null) break;
        }
        if(dgColor==null) continue;
        g.setColor(dgColor);
        // pCt is the write offset into MapScale.le/ln; each boundary line is appended after the
        // previous one. A negative id reverses the line, and |id|-1 indexes lines, so id -3
        // appends lines[2] backwards. An id of 0 ends the first ring.
        int pCt=0;
        int lineCt=dgArea.numLines;
        int dgIndx;
        int drawReq=1;
        int dgDrawFlag=1;
        for(dgIndx=0;_paintOk && (dgIndx<lineCt);dgIndx++){
          DlgILine dgILine=(DlgILine)map.iLines.elementAt(dgArea.line0+dgIndx);
          int dgLN=dgILine.id;
          if(Math.abs(dgLN)<1) break;
          DlgLine dgLine=(DlgLine)map.lines.elementAt(Math.abs(dgLN)-1);
          int horPlus=dgLine.numPts;
          WorldPt pt0=(WorldPt)map.points.elementAt(dgLine.pt0);
          drawFlag=1;
          if(dgLN>0){
            scale.wenTolen(map.points,dgLine.pt0,dgLine.numPts,pCt,1);
            pCt+=dgLine.numPts;
          }else{
            scale.wenTolen(map.points,dgLine.pt0,dgLine.numPts,pCt,-1);
            pCt+=dgLine.numPts;
          }
          if(drawFlag==0) pCt-=horPlus;
          // Appending stops once 10000 points have been gathered, and whatever has been collected
          // so far is filled.
          if(pCt>=10000) break;
        }
        if(dgDrawFlag>0) g.fillPolygon(MapScale.le,MapScale.ln,pCt);
        // Lines left after a zero separator form further rings, each filled in white; the
        // increment at the top of the loop steps past the separator, and each ring runs until the
        // next zero id.
        if(_paintOk && (dgIndx<lineCt)){
          g.setColor(Color.white);
          while(_paintOk && (dgIndx<lineCt)){
            dgIndx++;
            pCt=0;
            dgDrawFlag=1;
          for(;_paintOk && (dgIndx<lineCt);dgIndx++){
            DlgILine dgILine=(DlgILine)map.iLines.elementAt(dgArea.line0+dgIndx);
            int dgLN=dgILine.id;
            if(Math.abs(dgLN)<1) break;
            DlgLine dgLine=(DlgLine)map.lines.elementAt(Math.abs(dgLN)-1);
            int horPlus=dgLine.numPts;
            WorldPt pt0=(WorldPt)map.points.elementAt(dgLine.pt0);
            drawFlag=1;
            if(dgLN>0){
              scale.wenTolen(map.points,dgLine.pt0,dgLine.numPts,pCt,1);
              pCt+=dgLine.numPts;
            }else{
              scale.wenTolen(map.points,dgLine.pt0,dgLine.numPts,pCt,-1);
              pCt+=dgLine.numPts;
            }
            if(drawFlag==0) pCt-=horPlus;
            if(pCt>=10000) break;
          }
          if(dgDrawFlag>0) g.fillPolygon(MapScale.le,MapScale.ln,pCt);
          }
        }
      }
    }
    //draw lines
    if(_paintOk && (dataRecord.getDrawLines())){
      int len=map.lines.size();
      for(int x=0;_paintOk && (x<len);x++){
        DlgLine dgLine=(DlgLine)map.lines.elementAt(x);
        if(dgLine==null) continue;
        // Lines whose bounding rectangle misses the visible world rectangle are not converted or
        // drawn.
        if(!wr.intersects(dgLine.rc)) continue;
        // Two extra slots hold the end nodes: the up node goes at index 0, the interior points at
        // 1 to numPts, and the down node at numPts+1.
        int numPts=dgLine.numPts+2;
        Color dgColor=null;
        int dgCol;
        for(dgCol=0;_paintOk && (dgCol<dgLine.numAttrib);dgCol++){
          DlgAttrib dgAttrib=(DlgAttrib)map.attribs.elementAt(dgLine.attrib0+dgCol);
          dgColor=attribColor(dgAttrib,color);
          if(dgColor!=null) break;
        }
        // Unlike areas, a line with no colored attribute is still drawn, in the record's default
        // color.
        if(dgColor==null) dgColor=color;
        g.setColor(dgColor);
        DlgNode dgNode=(DlgNode)map.nodes.elementAt(dgLine.upNode);
        scale.wenTolen(dgNode.pt,0);
        scale.wenTolen(map.points,dgLine.pt0,dgLine.numPts,1,1);
        dgNode=(DlgNode)map.nodes.elementAt(dgLine.dwnNode);
        scale.wenTolen(dgNode.pt,dgLine.numPts+1);
        g.drawPolyline(MapScale.le,MapScale.ln,numPts);
      }
    }
    //draw nodes
    if(_paintOk && (dataRecord.getDrawNodes())){
      g.setColor(Color.red);
      // Loops up to nodeCount rather than the list size, and marks each visible node with a 4x4
      // square centred on its screen point.
      for(int x=0;_paintOk && (x<map.nodeCount);x++){
        DlgNode dgNode=(DlgNode)map.nodes.elementAt(x);
        if(dgNode==null) continue;
        if(wr.contains(dgNode.pt)){
          scale.wp2lp(dgNode.pt,localPt);
          g.fillRect(localPt.x-2,localPt.y-2,4,4);
        }
      }
    }
  }
  
  /**
   * Major code 22 takes its color from the contour using the minor code, major 0 gives null (no
   * color), major 50 uses the minor-code table below, and any other major code gets defaultColor.
   */
  Color attribColor(DlgAttrib da, Color defaultColor) {
	   Color color = null;
	   int attrib=da.minor;
	   switch(da.major){
	     case 22:
	       color=colorContour.getColor(attrib);
	       break;
	     case 0:
	       //no color for this major code
	       break;
	     case 50:
	       switch(attrib){
	          case 200: case 201:
	          case 203: case 204: case 205: case 207:
	            color=new Color(64,128,255);
	            break;
	          case 403: case 404: case 405: case 406: case 407: case 408: case 409: case 416: case 417: case 418:
	            color=new Color(255,0,0);
	            break;
	          case 100: color=new Color(128,128,0); break;
	          case 101: color=new Color(196,255,255); break;
	          case 102: color=new Color(0,128,128); break;
	          case 103: color=new Color(255,255,255); break;
	          case 104: case 118: color=new Color(255,128,0); break;
	          case 106: color=new Color(255,255,0); break;
	          case 107: color=new Color(128,255,196); break;
	          case 109: color=new Color(196,255,128); break;
	          case 119: color=new Color(128,255,128); break;
	          case 110: color=new Color(128,255,0); break;
	          case 111: case 112: case 114: color=new Color(0,255,0); break;
	          case 113: color=new Color(0,128,0); break;
	          case 115: case 117: color=new Color(128,128,64); break;
	          case 116: color=new Color(128,255,255); break;
	          case 419: color=new Color(128,255,255); break;
	          case 412: color=Color.cyan; break;
	          case 415: color=new Color(255,255,128); break;
	          case 610: color=Color.cyan; break;
	          case 421: color=new Color(32,255,255); break;
	          case 423: color=new Color(255,196,128); break;
	          case 413: color=new Color(128,192,255); break;
	          case 414: color=new Color(128,255,255); break;
	          case 424: case 425: color=new Color(128,0,0); break;
	          default: color=defaultColor; break;
	        }
	       break;
	     default:
	       color=defaultColor;
	       break;
	    } // end of switch
	   // Each channel is moved toward 255 by (1-sat) of its distance from white, then scaled by
	   // bright and clamped to 0..255. For example, red 200 with sat 0.5 and bright 1.2 gives
	   // 200+27.5=227.5, then 273, which is clamped to 255.
	   if((color!=null) && (dataRecord!=null)){
		   double sat=dataRecord.getSaturation();
		   double bright=dataRecord.getBrightness();
		   rgbValues[0]=color.getRed();
		   rgbValues[1]=color.getGreen();
		   rgbValues[2]=color.getBlue();
		   double rOff = (255.0-rgbValues[0]) * (1.0 - sat);
		   double gOff = (255.0-rgbValues[1]) * (1.0 - sat);
		   double bOff = (255.0-rgbValues[2]) * (1.0 - sat);
		   int r = (int)((rgbValues[0]+rOff)*bright);
		   if(r<0) r = 0;
		   else if(r>255) r = 255;
		   int g = (int)((rgbValues[1]+gOff)*bright);
		   if(g<0) g = 0;
		   else if(g>255) g = 255;
		   int b = (int)((rgbValues[2]+bOff)*bright);
		   if(b<0) b = 0;
		   else if(b>255) b = 255;
		   return new Color(r,g,b);
	   }
	   else {
		   return color;
	   }  
   }
  
  /**
   * Transforms a specified string to a Color instance.
   */
  public static Color colorFromString(String color){
    // Gray is returned for null and for any name not listed; matching is exact and case-sensitive,
    // so "Red" gives gray.
    Color lColor=Color.gray;
    if(color==null) return lColor;
    if(color.compareTo("lightGray")==0){
      lColor=Color.lightGray;
    }else if(color.compareTo("gray")==0){
      lColor=Color.gray;
    }else if(color.compareTo("darkGray")==0){
      lColor=Color.darkGray;
    }else if(color.compareTo("blue")==0){
      lColor=Color.blue;
    }else if(color.compareTo("green")==0){
      lColor=Color.green;
    }else if(color.compareTo("red")==0){
      lColor=Color.red;
    }else if(color.compareTo("magenta")==0){
      lColor=Color.magenta;
    }else if(color.compareTo("cyan")==0){
      lColor=Color.cyan;
    }else if(color.compareTo("yellow")==0){
      lColor=Color.yellow;
    }else if(color.compareTo("black")==0){
      lColor=Color.black;
    }else if(color.compareTo("orange")==0){
      lColor=Color.orange;
    }else if(color.compareTo("pink")==0){
      lColor=Color.pink;
    }
    return lColor;
  }
}
