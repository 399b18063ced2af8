/*
 * Writes every element of a stream alignment to a shapefile as one polyline arc. Each arc carries
 * a single 32-character text field, "Stream_ID", holding the element's name. Record numbers start
 * at 1, so element i gets arc id and attribute id i+1. For example, the third element gets id 3.
 * The return value is whatever writeData reports.
 */
package hec.map.aishape.stream;

import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.Attribute;
import hec.map.aishape.Field;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;

import java.util.Vector;

/**
 * A class for exporting a StreamAlignment to a shape file.
 * simply writes a polyline 
 */
public class StreamAlignmentToShapefile
{




	//TODO write out z values
	public static boolean exportToShapefile(StreamAlignmentIfc sa, Identifier shpid)
	{
		AiShapeMap asm = new AiShapeMap(new MapIdentifier(shpid));
		
		Vector elements = sa.getElementVector();
		
		Vector arcVector = new Vector(elements.size());
		Vector attributesVector = new Vector(elements.size());
		Vector fieldDescriptors = new Vector();
		AiShapeFieldDescriptor descriptor = new AiShapeFieldDescriptor("Stream_ID",'C',32,0);
		fieldDescriptors.add(descriptor);
		
		for (int i = 0 ; i < elements.size(); i++)
		{
			StreamElement e = (StreamElement)elements.get(i);
			Field[] fields = new Field[1];
			// The field takes the same 1-based record number as its attribute and arc.
			fields[0] = new Field(e.getName(),descriptor, i+1);

			Attribute attributes = new Attribute(i+1, fields);
			attributesVector.add(attributes);
			Vector lineVector = new Vector();
			lineVector.add(e.getLine());
			AiShapeArc arc = new AiShapeArc(i+1, lineVector);
			arc.setAttribute(attributes);
			arcVector.add(arc);
		}
		// 3 is the shapefile shape-type code for PolyLine.
		return asm.writeData(3, fieldDescriptors, arcVector, attributesVector);
	}
}
