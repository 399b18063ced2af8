/*
 * Implements the map's selection tool: mouse gestures select, box-select, drag and relink basin
 * elements drawn by the first BasinMapGlyph in the panel. A press records an anchor point and the
 * element under it, and either selects what was hit or starts a rubber-band box. Drags then either
 * redraw the XOR box or move the selection by world-space deltas. Each move is sent as a
 * SetBoundsTask, and the anchor advances after each drag event. A release finishes the box or
 * commits the last part of a drag, possibly linking a reach end to another element. Then
 * anchorPoint, anchorReach, moved and the glyph's dragging flag are reset for the next gesture.
 */
package hms.map;

import hec.map.ButtonGifStrings;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapLabelItem;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;

import hms.Icons;
import hms.gui.DialogWindow;
import hms.gui.ViewerOpener;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.CanvasElement;
import hms.model.basin.Connection;
import hms.model.basin.SedimentReach;
import hms.model.data.DataCache;
import hms.model.optimization.ElementType;
import hms.util.AppShutdown;
import hms.tasks.BasinLinkTask;
import hms.tasks.SetBoundsTask;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class SelectionMouseAdapter extends MapMouseAdapter implements
		MouseListener, MouseMotionListener {
	
	/**
	 * Custom pointer image built once in the constructor and returned by getCursor().
	 */
	protected Cursor cursor;

	/**
	 * Set by mouseDragged after a non-box drag has moved something; mouseReleased only commits a
	 * final position when this is true.
	 */
	protected boolean moved = false;
	/**
	 * True between a left press on empty space and the matching release; it switches drag and
	 * release handling to rubber-band selection.
	 */
	protected boolean boxSelecting = false;
	/**
	 * Screen point of the gesture's start, replaced by each drag point so that drag deltas are
	 * incremental; null when no gesture is in progress.
	 */
	protected LocalPt anchorPoint = null;
	/**
	 * Element hit at press time, kept so that a drag keeps moving the same element even after the
	 * cursor leaves it; null for box selection or empty space.
	 */
	protected BasinElement2 anchorReach = null;
	/**
	 * Current rubber-band rectangle in screen pixels.
	 */
	protected LocalRect selectionRect = new LocalRect();
	/**
	 * Rectangle last drawn in XOR mode; drawing it again erases it, so it must always match what
	 * is on screen.
	 */
	protected LocalRect previousRect = new LocalRect();
	
	/**
	 * Counts blocked single-reach drag events so that only one in eleven beeps.
	 */
	private int beepCounter = 0;

	public SelectionMouseAdapter(MapPanel map_panel, MapCanvas map_canvas) {

		super(map_panel, map_canvas);
		ImageIcon icon = Icons.getIcon("MAP_Cursor_Pointer");
		// The hotspot (11,5) is the pixel of the icon that reports the click location.
		cursor = Toolkit.getDefaultToolkit().createCustomCursor(icon.getImage(), new Point(11,5), "Pointer Cursor");

	}

	/**
	 * Returns the first BasinMapGlyph in the panel's manager glyph list, or null when there is
	 * none; every handler tolerates the null.
	 */
	private BasinMapGlyph findBasinGlyph() {

		List glyphList = _mapPanel.managerGlyphList();
		BasinMapGlyph workerGlyph = null;
		for (int g = 0; g < glyphList.size(); g++) {
			MapGlyph tempGlyph = (MapGlyph) glyphList.get(g);
			if (tempGlyph instanceof BasinMapGlyph) {
				workerGlyph = (BasinMapGlyph) tempGlyph;
				break;
			}
		}
		return workerGlyph;
	}

	public void abort() {
		// Only clears the glyph's dragging flag; the anchor and box state are left for the next
		// press or release to reset.
		BasinMapGlyph glyph = findBasinGlyph();
		if (glyph != null) {
			glyph.setDragging(false);
		}
	}

	public void mousePressed(MouseEvent e) {

		BasinMapGlyph glyph = findBasinGlyph();
		// The anchor is taken only when none is pending, so a press arriving before a release does
		// not replace the gesture's start point.
		if (anchorPoint == null) {
			anchorPoint = new LocalPt(e.getX(), e.getY());
			anchorReach = (glyph == null) ? null : glyph.elementAt(_mapPanel.scale()
					.lp2wp(anchorPoint));
		}

		LocalPt click_point = new LocalPt(e.getX(), e.getY());
		// A right-button press or a platform popup trigger shows the glyph's context menu; if it
		// is also a left press, the selection logic below still runs.
		if (pressedButton3(e) || e.isPopupTrigger()) {
			if (glyph != null) {
				glyph.handlePopup(click_point, e.getModifiers(), e.getComponent());
			}
		}
		if (pressedButton1(e)) {

			// First check for selection:
			int modifiers = e.getModifiersEx();
			BasinElement2 selReach = null;
			boolean nameSelected = false;
			if (glyph != null) {
				// Element shapes are tested before labels, so a label drawn over an element is
				// only found when no element is hit.
				selReach = glyph.elementAt(getWorldPt(e.getPoint()));
				if (selReach == null) {
					MapLabelItem MLI = glyph.labelAt(getWorldPt(e.getPoint()));
					if (MLI != null) {
						// A label maps back to its element by the label's text, which is used as
						// the element name.
						selReach = glyph.getBasin().getElement(MLI.getText());
						nameSelected = true;
					}
				}
				if (selReach != null) {
					// Clicking a name label always replaces the whole selection with that one
					// element, ignoring Shift and Ctrl.
					if (nameSelected) {
						glyph.clearSelection(false);
						glyph.clearLabelSelection(false);
						glyph.select(selReach, modifiers, nameSelected);
					} else if (!glyph.isNameSelected(selReach.getName())) {
						// The reach is not selected
						if ((modifiers & InputEvent.SHIFT_DOWN_MASK) != InputEvent.SHIFT_DOWN_MASK
								&& (modifiers & InputEvent.CTRL_DOWN_MASK) != InputEvent.CTRL_DOWN_MASK) {
							glyph.clearSelection(false);
							glyph.clearLabelSelection(false);
						}
						glyph.select(selReach, modifiers, nameSelected);
					} else {
						// The reach is selected.
						// A CTRL-click is passed on to select():
						if ((modifiers & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK) {
							glyph.select(selReach, modifiers, nameSelected);
						}
						if (glyph.isNameSelected(selReach.getName())
								&& selReach.getElementType().equals(ElementType.REACH)) {
							glyph.repaintElement(selReach);
						}
					}

				} else {
					// A press on empty space passes null to select() with the modifiers, then
					// starts a rubber band. Clearing anchorReach makes later drags use box logic,
					// and previousRect is collapsed to a point so there is nothing to erase yet.
					glyph.select(null, modifiers, false);
					boxSelecting = true; 
					anchorReach = null;
					previousRect.initToPoint(anchorPoint);
				}
				// Every left press resets the drag state; dragging is only switched on again by
				// mouseDragged.
				moved = false;
				glyph.setDragging(false);
			}
		}
		
	} // end mousePressed()

	public void mouseReleased(MouseEvent e) {
		if (pressedButton1(e)) {
			LocalPt point = new LocalPt(e.getX(), e.getY());
			if (boxSelecting) {
				
		        BasinMapGlyph glyph = findBasinGlyph();
				if (glyph != null) {
					// Elements are chosen from the rectangle spanned by the press and release
					// points in screen coordinates.
					glyph.selectInRect(new LocalRect(anchorPoint, point));
					selectionRect.init(anchorPoint, point);
					if (_mapCanvas != null) {
						Graphics g = _mapCanvas.getGraphics();
						g.setXORMode(new Color(255,255,255));
						// Erases the last XOR rectangle from the screen; zero-width or zero-height
						// rectangles were never drawn, so they are skipped here too.
						if (previousRect.l != previousRect.r
								&& previousRect.t != previousRect.b) {
							g.drawRect(previousRect.l, previousRect.t,
									previousRect.width(), previousRect.height());
						}
						g.setPaintMode();
						g.dispose();
					}
					anchorPoint = null;
					anchorReach = null;
					boxSelecting = false;
					moved = false;
					glyph.setDragging(false);					
				}
				// Returning here skips the common reset below, which the block above has already
				// done.
				return;
				
			} else if (moved) {

				BasinMapGlyph glyph = findBasinGlyph();
				BasinModel basin = glyph.getBasin();
				// Element moves are only committed when the schematic does not fix element
				// locations; otherwise the release just beeps if beeping is enabled.
				if (basin != null && basin.getSchematic().isFixElementLocations() == false) {
					boolean hasChanged = false;
					if (glyph != null) {
						// The element under the release point decides the outcome. If it is empty
						// space, the gesture is dropped without a final move.
						BasinElement2 selReach = glyph.elementAt(getWorldPt(e.getPoint()));
						if (selReach == null) {
							anchorPoint = null;
							anchorReach = null;
							moved = false;
							glyph.setDragging(false);
							return;
						} else {
							CanvasElement original = selReach.getCanvas();
							MapScale dragScale = _mapPanel.scale();
							// When a reach endpoint is selected, releasing over that same reach
							// sets only that endpoint to the cursor. Releasing over another
							// element links the reach to it and snaps the endpoint onto that
							// element's canvas point.
							if (glyph.isFirstEndSelected()) {
								SedimentReach firstVector = glyph.getSelectedReach();
								if (firstVector.equals(selReach) ) {
									// first endpoint is to be moved
									double pt1_E = dragScale.x2e(e.getX());
									double pt1_N = dragScale.y2n(e.getY());
									SetBoundsTask dragTask = new SetBoundsTask(firstVector.getName());
									dragTask.setBasins(glyph.getBasin());
									dragTask.setPoint1(pt1_E, pt1_N);
									dispatchTask(dragTask);
									hasChanged = true;
								} else {
									// the endpoint is to be linked to the element under the cursor
									// 1. link the reach's source to that element
									BasinLinkTask linkTask = new BasinLinkTask(firstVector.getName());
									linkTask.setBasin(glyph.getBasin());
									linkTask.setSourceName(selReach.getName());
									// The link task runs through AppShutdown.execute directly
									// instead of dispatchTask.
									AppShutdown.execute(linkTask);
									// 2. move the first endpoint to the element's position
									SetBoundsTask pointTask = new SetBoundsTask(firstVector.getName());
									pointTask.setBasins(glyph.getBasin());
									// original is the canvas of the element under the cursor, so
									// the endpoint lands on that element's own canvas coordinates.
									pointTask.setPoint1(original.getCanvasX(), original.getCanvasY());
									dispatchTask(pointTask);
									hasChanged = true;
								}
							} else if (glyph.isSecondEndSelected()) {
								SedimentReach firstVector = glyph.getSelectedReach();
								if (firstVector.equals(selReach) ) {
									// second endpoint is to be moved
									double pt2_E = dragScale.x2e(e.getX());
									double pt2_N = dragScale.y2n(e.getY());
									SetBoundsTask dragTask = new SetBoundsTask(firstVector.getName());
									dragTask.setBasins(glyph.getBasin());
									dragTask.setPoint2(pt2_E, pt2_N);
									dispatchTask(dragTask);
									hasChanged = true;
								} else {
									// the endpoint is to be linked to the element under the cursor
									// 1. link the reach's target to that element
									BasinLinkTask linkTask = new BasinLinkTask(firstVector.getName());
									linkTask.setBasin(glyph.getBasin());
									linkTask.setTargetName(selReach.getName());
									AppShutdown.execute(linkTask);
									// 2. move the second endpoint to the element's position
									SetBoundsTask pointTask = new SetBoundsTask(firstVector.getName());
									pointTask.setBasins(glyph.getBasin());
									pointTask.setPoint2(original.getCanvasX(), original.getCanvasY());
									dispatchTask(pointTask);
									hasChanged = true;
								}
							} else if (selReach.getElementType().equals(ElementType.REACH)) {
								// Because mouseDragged moves anchorPoint to each drag point, this
								// delta covers only the motion since the last drag event. Both
								// ends of the reach shift by it.
								WorldPt endPt = dragScale.lp2wp(point);
								WorldPt startPt = dragScale.lp2wp(anchorPoint);
								double dE = endPt.e - startPt.e;
								double dN = endPt.n - startPt.n;
								
								double pt1_E = original.getCanvasX() + dE;
								double pt1_N = original.getCanvasY() + dN;
								double pt2_E = original.getFromCanvasX() + dE;
								double pt2_N = original.getFromCanvasY() + dN;
								
								SetBoundsTask dragTask = new SetBoundsTask(selReach.getName());
								dragTask.setBasins(glyph.getBasin());
								dragTask.setPoint1(pt1_E, pt1_N);
								dragTask.setPoint2(pt2_E, pt2_N);
								dispatchTask(dragTask);
								hasChanged = true;
								
							} else {
								// A single-point element is placed directly at the release
								// position instead of being offset by a delta.
								double pt1_E = dragScale.x2e( e.getX() );
								double pt1_N = dragScale.y2n( e.getY() );
								SetBoundsTask dragTask = new SetBoundsTask(selReach.getName());
								dragTask.setBasins(glyph.getBasin());
								dragTask.setPoint1(pt1_E, pt1_N);
								dispatchTask(dragTask);
								hasChanged = true;
							}
						}

					}
					if (hasChanged) {
						// Invalidating and validating before paintMap lays out the panel again so
						// the moved geometry is drawn.
						_mapPanel.invalidate();
						_mapPanel.validate();
						_mapPanel.paintMap();
					}
				} else {
					if (DataCache.getProject().isBeepEnabled()) {
						Toolkit.getDefaultToolkit().beep();
					}
				}
			}
		}

		// This shared reset runs for every release except a finished box selection, including
		// non-left buttons and drags that were not allowed.
		moved = false;
		BasinMapGlyph glyph = findBasinGlyph();
		if (glyph != null) {
			glyph.setDragging(false);
		}

		anchorPoint = null;
		anchorReach = null;

	} // end mouseReleased()

	public void mouseDragged(MouseEvent e) {

		if (pressedButton1(e)) {

			MapScale dragScale;
			LocalPt dragPt = new LocalPt();
			dragPt.init(e.getX(), e.getY());

			// XOR-drawing the previous rectangle erases it, then the new one is drawn. Storing it
			// in previousRect keeps the two in step for the next drag event or the release.
			if (boxSelecting) {
				if (_mapCanvas != null) {
					
					Graphics g = _mapCanvas.getGraphics();
					g.setXORMode(new Color(255,255,255));
					selectionRect.init(anchorPoint, dragPt);
					if (previousRect.t != previousRect.b && previousRect.l != previousRect.r) {
						g.drawRect(previousRect.l, previousRect.t, previousRect.width(), previousRect.height());						
					}
					if (selectionRect.t != selectionRect.b && selectionRect.l != selectionRect.r) {
						g.drawRect(selectionRect.l, selectionRect.t, selectionRect.width(), selectionRect.height());						
					}
					
					g.setPaintMode();
					g.dispose();
					
					previousRect.init(selectionRect);
				}	
				
			} else {
				
				BasinMapGlyph glyph = findBasinGlyph();
				if (glyph != null) {
					BasinModel basin = glyph.getBasin();
					if (basin != null && basin.getSchematic().isFixElementLocations() == false) {
												
						// Drag, second point, or first point?
						dragScale = _mapPanel.scale();
						// Both points are turned into world coordinates so that the offset is in
						// map units. Example: anchor (100,200) and cursor (103,198) give dE=3 and
						// dN=-2, so an element at (50,60) moves to (53,58).
						WorldPt currPt = dragScale.lp2wp(dragPt);
						WorldPt anchorPt = dragScale.lp2wp(anchorPoint);
						
						double dE = currPt.e - anchorPt.e;
						double dN = currPt.n - anchorPt.n;

						BasinElement2 selReach = null;
						MapLabelItem intLabelObj = null;
						// The press-time element wins. Otherwise the element and label under the
						// current anchor are looked up; the anchor moves with each drag, so this
						// follows the cursor.
						if (anchorReach != null) {
							selReach = anchorReach;
						} else {
							selReach = glyph.elementAt(anchorPt);
							intLabelObj = glyph.labelAt(anchorPt);
						}

						// With more than one element selected, every selected element is moved by
						// the same delta. Any endpoint selection is ignored on this path.
						if (glyph.getSelectionVector().size() > 1) {
							Vector<MapGlyph.Selection> vectorSelection = glyph.getSelectionVector();	
							for (MapGlyph.Selection sel : vectorSelection) {
								double pt1_E, pt1_N, pt2_E, pt2_N;
								boolean moveSource, moveTerminus;
								BasinElement2 vector = (BasinElement2)sel.object;
								// Point 1 is built from the canvas coordinates and point 2 from
								// the from-canvas coordinates, each shifted by the delta.
								if (vector.getElementType().equals(ElementType.REACH)) {
									CanvasElement original = vector.getCanvas();
									pt1_E = original.getCanvasX() + dE;
									pt1_N = original.getCanvasY() + dN;
									pt2_E = original.getFromCanvasX() + dE;
									pt2_N = original.getFromCanvasY() + dN;
									
									// If this vector has any upstream
									// reaches: cannot move source.
									moveSource = true;
									@SuppressWarnings("rawtypes")
									List sourceList = vector.getInflows();
									// Any inflow that starts at an UPSTREAM_REACH, UPSTREAM_LINK
									// or UPSTREAM_NODE element blocks the source side.
									for (int ui = 0; ui < sourceList.size(); ui++) {
										Connection con = (Connection)sourceList.get(ui);
										BasinElement2 ie = con.getStartElement();
										if (ie.getElementType().equals(ElementType.UPSTREAM_REACH) || ie.getElementType().equals(ElementType.UPSTREAM_LINK) || ie.getElementType().equals(ElementType.UPSTREAM_NODE)) {
											moveSource = false;
											break;
										}
									}
									
									// If this vector has an mouth
									// reach: cannot move terminus.
									moveTerminus = true;
									if (vector.getDownstreamElement() != null) {
										moveTerminus = false;
									}
									
									// When both sides are blocked, this reach is silently left in
									// place while the other selected elements still move.
									if (moveSource && moveTerminus) {
										// Move both points:
										SetBoundsTask dragTask = new SetBoundsTask(vector.getName());
										dragTask.setBasins(glyph.getBasin());
										dragTask.setPoint1(pt1_E, pt1_N);
										dragTask.setPoint2(pt2_E, pt2_N);
										dispatchTask(dragTask);									
									} else if (moveSource) {
										// Move only the second point:
										SetBoundsTask dragTask = new SetBoundsTask(vector.getName());
										dragTask.setBasins(glyph.getBasin());
										dragTask.setPoint2(pt2_E, pt2_N);
										dispatchTask(dragTask);									
									} else if (moveTerminus) {
										// Move only the first point:
										SetBoundsTask dragTask = new SetBoundsTask(vector.getName());
										dragTask.setBasins(glyph.getBasin());
										dragTask.setPoint1(pt1_E, pt1_N);
										dispatchTask(dragTask);									
									}
									
									
								} else {
									// Single-point element.
									CanvasElement original = vector.getCanvas();
									pt1_E = original.getCanvasX() + dE;
									pt1_N = original.getCanvasY() + dN;
									SetBoundsTask dragTask = new SetBoundsTask(vector.getName());
									dragTask.setBasins(glyph.getBasin());
									dragTask.setPoint1(pt1_E, pt1_N);
									dispatchTask(dragTask);
								}
							}
							
						} else if (intLabelObj != null) {

							BasinElement2 original = basin.getElement(intLabelObj.getText());
							CanvasElement originalCanvas = original.getCanvas();
							// Label moves use raw pixel differences rather than world deltas.
							// Screen y grows downward, so dy is negated; dragging 4 pixels up
							// gives dy=+4.
							int dx = dragPt.x - anchorPoint.x;
							int dy = - (dragPt.y - anchorPoint.y);
							
							if (originalCanvas.hasLabel()) {
								double labX = originalCanvas.getLabelX();
								double labY = originalCanvas.getLabelY();
								SetBoundsTask dragTask = new SetBoundsTask(original.getName());
								dragTask.setBasins(basin);
								dragTask.setPoint3(labX + dx, labY + dy);
								dispatchTask(dragTask);
							} else {
								SetBoundsTask dragTask = new SetBoundsTask(original.getName());
								dragTask.setBasins(basin);
								dragTask.setPoint3(dx, dy);
								dispatchTask(dragTask);
							}
							
						} else if (selReach != null) {
							
							CanvasElement original = selReach.getCanvas();

							if (selReach.getElementType().equals(ElementType.REACH)) {
								
								double pt1_E, pt1_N, pt2_E, pt2_N;
								boolean moveSource, moveTerminus;
								pt1_E = original.getCanvasX() + dE;
								pt1_N = original.getCanvasY() + dN;
								pt2_E = original.getFromCanvasX() + dE;
								pt2_N = original.getFromCanvasY() + dN;
								
								// If this vector has any upstream
								// reaches: cannot move source.
								moveSource = true;
								@SuppressWarnings("rawtypes")
								List sourceList = selReach.getInflows();
								for (int ui = 0; ui < sourceList.size(); ui++) {
									Connection con = (Connection)sourceList.get(ui);
									BasinElement2 ie = con.getStartElement();
									if (ie.getElementType().equals(ElementType.UPSTREAM_REACH) || ie.getElementType().equals(ElementType.UPSTREAM_LINK) || ie.getElementType().equals(ElementType.UPSTREAM_NODE)) {
										moveSource = false;
										break;
									}
								}
								
								// If this vector has an mouth
								// reach: cannot move terminus.
								moveTerminus = true;
								if (selReach.getDownstreamElement() != null) {
									moveTerminus = false;
								}
								
								
								// A selected endpoint moves alone and bypasses the inflow and
								// downstream checks below.
								if (glyph.isSecondEndSelected()) {
									SetBoundsTask dragTask = new SetBoundsTask(selReach.getName());
									dragTask.setBasins(glyph.getBasin());
									dragTask.setPoint2(pt2_E, pt2_N);
									dispatchTask(dragTask);										
								} else if (glyph.isFirstEndSelected()) {
									SetBoundsTask dragTask = new SetBoundsTask(selReach.getName());
									dragTask.setBasins(glyph.getBasin());
									dragTask.setPoint1(pt1_E, pt1_N);
									dispatchTask(dragTask);										
								} else {
									
									if (moveSource && moveTerminus) {
										// Move both points:
										SetBoundsTask dragTask = new SetBoundsTask(selReach.getName());
										dragTask.setBasins(glyph.getBasin());
										dragTask.setPoint1(pt1_E, pt1_N);
										dragTask.setPoint2(pt2_E, pt2_N);
										dispatchTask(dragTask);									
									} else if (moveSource) {
										// Move only the second point:
										SetBoundsTask dragTask = new SetBoundsTask(selReach.getName());
										dragTask.setBasins(glyph.getBasin());
										dragTask.setPoint2(pt2_E, pt2_N);
										dispatchTask(dragTask);									
									} else if (moveTerminus) {
										// Move only the first point:
										SetBoundsTask dragTask = new SetBoundsTask(selReach.getName());
										dragTask.setBasins(glyph.getBasin());
										dragTask.setPoint1(pt1_E, pt1_N);
										dispatchTask(dragTask);									
									} else {
										// Beep for failed movement
										// Beeps are counted to avoid a flood:
										if (beepCounter == 10) {
											if (DataCache.getProject().isBeepEnabled()) {
												Toolkit.getDefaultToolkit().beep();
											}
											beepCounter = 0;
										} else {
											beepCounter++;
										}
									}
								}
							} else {
								double pt1_E = original.getCanvasX() + dE;
								double pt1_N = original.getCanvasY() + dN;
								SetBoundsTask dragTask = new SetBoundsTask(selReach.getName());
								dragTask.setBasins(glyph.getBasin());
								dragTask.setPoint1(pt1_E, pt1_N);
								dispatchTask(dragTask);	
							}
							
						}
						
					}
					
					// The map is repainted on every left drag outside box mode, even when the
					// schematic is locked and nothing moved.
					_mapPanel.invalidate();
					_mapPanel.validate();
					_mapPanel.paintMap();
					
					if (glyph != null) {
						// The anchor advances so the next delta is measured from this point.
						// Without this, each event would add the full offset from the press again.
						anchorPoint = dragPt; // Move anchor point to subsequent drag points.						
						moved = true;
						glyph.setDragging(true);
					}
				}
				
			}
			
			// The base adapter still receives every left-button drag, including box-select drags.
			super.mouseDragged(e);
			
		}

	} // end mouseDragged()

	/**
	 * The task must implement both Runnable and Callable, or one of the casts fails at runtime. On
	 * a single processor it runs later on the Swing event thread; otherwise it goes to
	 * AppShutdown.execute.
	 */
	private void dispatchTask(Object runnableTask) {
		
		int numProc = Runtime.getRuntime().availableProcessors();
		if (numProc < 2) {
			SwingUtilities.invokeLater((Runnable)runnableTask);
		} else {
			AppShutdown.execute((Callable)runnableTask);
		}
		
	}
	
	
	public void mouseClicked(MouseEvent e) {
		// A double-click on an element opens its viewer next to the cursor on screen.
		// SelectionFocusTask is queued after the open call on the event thread.
		if (e.getClickCount() == 2) {
			BasinMapGlyph glyph = findBasinGlyph();
			if(glyph != null) {
				BasinElement2 reach = glyph.elementAt(getWorldPt(e.getPoint()));
				if (reach != null) {
					DialogWindow w = ViewerOpener.openViewer(glyph.getBasin().getName(),
							reach.getName(), new Point(e.getXOnScreen(), e.getYOnScreen()));
					SwingUtilities.invokeLater(new SelectionFocusTask(this, w));
				}
			}
		}
	}

	public Cursor getCursor() {
		return cursor;
	}

    /**
     * All four button states use the same image, and the adapter is named by class so the map
     * toolbar can bind the tool by that name.
     */
    public static ButtonGifStrings buildDefaultButtonGifStrings() {
        ButtonGifStrings bgs = new ButtonGifStrings();
        bgs.up = "Images/Point.gif";
        bgs.down = "Images/Point.gif";
        bgs.over = "Images/Point.gif";
        bgs.on = "Images/Point.gif";
        bgs.borderPainted = true;
        bgs.adapter = SelectionMouseAdapter.class.getName();
        bgs.toolTipText = "Selection Tool";
        return bgs;
    }	
    
	
	
}  // end of class
