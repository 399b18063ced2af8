/*
 * Builds one StreamPolyLine out of the arc lines of the shapes held by the ShapeImport base, and
 * reports an error when there are no shapes or the lines cannot be joined. It also keeps a
 * Forward/Backward flag in step with the polyline: whenever the flag is backward, the polyline is
 * reversed.
 */
package hec.map.aishape.stream;

import hec.map.WorldLine;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.ShapeImport;
import hec.model.StreamPolyLine;

import java.util.List;
import java.util.Vector;

public class OrderedShapeStream extends ShapeImport {

	public static final String[] DIRECTIONS = new String[]{"Forward","Backward"};
	private String userName;
	/**
	 * True means the polyline keeps the order in which it was built; validate and setDirection
	 * reverse it whenever this is false.
	 */
	boolean forward = true;

	StreamPolyLine streamPolyLine = new StreamPolyLine();

	public OrderedShapeStream (String name) {
		super(name);
	}

	public StreamPolyLine getStreamPolyLine() {
		return streamPolyLine;
	}

	@Override
	public boolean validate() {
		clearErrors();
		if (getShapeCount() < 1) {
			addError("No Shape Objects for Stream " + getName() + ".");
			return false;
		}
		//get all components of this shape stream
		Vector lines = new Vector();
		List shapes = getShapes();
		// Shapes, and the lines in each shape, are read last to first, so lines are added in
		// reverse list order; e.g. shapes A(a1,a2) and B(b1) give b1, a2, a1.
		for (int i = shapes.size() - 1; i >= 0; --i) {
			AiShapeArc shape = (AiShapeArc) shapes.get(i);
			shape.getIndex();
			Vector ln = shape.getArcLines();
			for (int k = ln.size() - 1; k >= 0; --k) { lines.add((WorldLine) ln.get(k)); }
		}
		// A new polyline on each call stops a repeat validate from adding to the last result;
		// since it is rebuilt in built order, it is reversed again below when backward.
		streamPolyLine = new StreamPolyLine();
		if (!addLinesToStream(lines)) {
			addError("Shapes do not line up for stream, " + getName() + ".");
			return false;
		}
		if (!forward) {
			streamPolyLine.reverseDirection();
		}
		streamPolyLine.validate();
		return true;
	}

	@Override
	public void removeExistsError() {
		removeError("Stream already exists.");
	}

	@Override
	public void addExistsError() {
		addError("Stream already exists.");
	}

	@Override
	public int getShapeGraphicType() {
		// 1 for forward streams, 2 for backward ones.
		int graphicsType = 1;
		if(isBackwards()) {
			graphicsType = 2;
		}
		return graphicsType;
	}

	/**
	 * Each pass offers every line in order, and lines that add rejects are retried on the next
	 * pass, since a line may only attach once a neighbour is in place. This returns true once all
	 * lines are placed (also on empty input) and false when a pass places none; e.g. three lines
	 * placed as two then one take two passes.
	 */
	private boolean addLinesToStream(Vector lines) {
		Vector remainingLines = new Vector();
		for (int i = 0; i < lines.size(); ++i) {
			WorldLine currentLine = (WorldLine) lines.get(i);
			if (!streamPolyLine.add(currentLine)) { remainingLines.add(currentLine); }
		}

		if (remainingLines.size() == 0) { return true; }
		if (lines.size() == remainingLines.size()) { return false; }
		return addLinesToStream(remainingLines);
	}

	/**
	 * @return the direction.
	 */
	public String getDirection() {
		String dir = "Forward";
		if(!forward) {
			dir = "Backward";
		}
		return dir;
	}

	public boolean isForward() {
		return forward;
	}

	public boolean isBackwards() {
		return !forward;
	}

	/**
	 * @param direction the direction to set
	 */
	public void setDirection(String direction) {
		// The polyline is reversed only when the direction really changes, so repeat calls never
		// flip it twice; any other string leaves both unchanged.
		if (direction.equals("Forward")) {
		  if (!forward) {
			streamPolyLine.reverseDirection();
			forward = true;
		  }
		} else {
		  if (direction.equals("Backward")) {
			if (forward) {
				streamPolyLine.reverseDirection();
				forward = false;
			}
		  }
		}
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName () {
		return userName;
	}

	@Override
	public String toString() {
		if(userName != null) return userName;
		return getName();
	}
}
