package hec.gfx2d;

import hec.geometry.Axis;

import java.awt.Color;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JScrollBar;

public class AxisScrollbar extends JScrollBar implements Observer{
//-------------------------------------------------------------------------
// DATA MEMBERS
//-------------------------------------------------------------------------

	G2dPanel panel = null;
	/**
	 * Two slots only. The constructor copies at most two axes, and addAxis fails once both are
	 * filled.
	 */
	Axis axes[] = new Axis[2];						//Gfx axes to be rendered.
	/**
	 * Applied only by setAxisScrollColor; the constructor does not set the colors.
	 */
	Color scrollColor = new Color(174,174,174);		//default color of this component.

//-------------------------------------------------------------------------
// CONSTRUCTORS
//-------------------------------------------------------------------------
	public AxisScrollbar( G2dPanel panel, Axis axes[], int orientation ) {
		super( orientation );
		this.panel = panel;
		for ( int k=0; k<axes.length && k < this.axes.length; k++ ) {
			this.axes[k] = axes[k];
			if ( this.axes[k]!=null ) {
				// Each axis both receives scroll adjustments and is observed for NEW_ZOOM.
				addAdjustmentListener( this.axes[k] );
				this.axes[k].addObserver( this );
			}
		}
		// Scaling is computed after registration so the initial thumb reflects the axes' zoom.
		computeScaling();
	}

	/**
	 * Catches the adjustment event and lets the second listening axis update its rated function scroll
	 * from the first axis; other listeners are notified directly.
	 */
	protected void fireAdjustmentValueChanged( int id, int type, int value ) {
		// The listener array holds (class, listener) pairs. At i==2, the second registered
		// listener is updated from the first. Both must be Axis instances for the casts to hold.
		Object listeners[] = listenerList.getListenerList();
		AdjustmentEvent e = null;
		for (int i = 0; i < listeners.length; i+=2) {
			if (listeners[i] == AdjustmentListener.class) {
				if (e == null ) {
					e = new AdjustmentEvent(this, id, type, value);
				}
				if ( i==2 ) {
					((Axis)listeners[i+1]).updateRatedFunctionScroll( (Axis)listeners[1], e );
				} else
					((AdjustmentListener)listeners[i+1]).adjustmentValueChanged(e);
			}
		}
	}


//-------------------------------------------------------------------------
// IMPLEMENTATION METHODS
//-------------------------------------------------------------------------
	/**
	 * Adds this new axis to the list.
	 *
	 *	@param axis	The new axis to be rendered by this component.
	 */
	public void addAxis( Axis axis ) {
		// Returns right after filling the first empty slot and recomputing scaling. The full-array
		// path also recomputes scaling, and it adds nothing.
		for ( int k=0; k<axes.length; k++ ) {
			if ( axes[k]==null ) {
				axes[k] = axis;
				addAdjustmentListener( axes[k] );
				axes[k].addObserver( this );
				computeScaling();
				return;
			}
		}
		computeScaling();
		System.out.println("There are no slots left in the Axis array to add a new Axis.  Remove an Axis first");
	}

	/**
	 * Remove an axis from the scrollbar.
	 *
	 *	@param axis	The axes to be removed.
	 */
	public void removeAxis( Axis axis ) {
		// Every slot holding this axis is cleared, and scaling is recomputed for the rest.
		removeAdjustmentListener( axis );
		if ( axis!=null ) axis.deleteObserver( this );
		for ( int k=0; k<axes.length; k++ ) {
			if ( axes[k]==axis ) {
				axes[k] = null;
			}
		}
		computeScaling();
	}

	/**
	 * Update this component based on a change in the observed variable.
	 *
	 *	@param o The observable triggering this change.
	 *	@param arg The variable causing this change.
	 */
	public void update( Observable o, Object arg ) {
		if ( o instanceof Axis && arg==Axis.NEW_ZOOM ) {
			 updateScrollbar( (Axis) o );
		}
	}
	
	public void computeScaling( ) {
		for ( int k=0; k<axes.length; k++ ) {
			// Each non-null axis rewrites the settings in turn, so the last one decides the final
			// thumb and position.
			updateScrollbar( axes[k] );
		}
		updateUI();
	}

	/**
	 * Updates the scroll bar based on an observable axis.
	 * The scroll bar is hidden when the axis is fully zoomed out.
	 */
	private void updateScrollbar( Axis gfxAxis ) {
		if ( gfxAxis == null ) return;
		// Zoom is mapped onto a 0..10000 track and capped at 10000. For example, zoom 0.25 gives a
		// 2500 thumb.
		int cw = (int)(gfxAxis.getZoom() * 10000.0 + 0.5);		//Thumb size
		if ( cw> 10000 ) cw = 10000;
		// The unit increment is 1/100 of the thumb, at least 1, and the block increment is ten
		// units. For example, 2500 gives 25 and 250.
		int blockIncrement = cw/100;
		if (blockIncrement < 1) blockIncrement = 1;
		int pos = 0;										//Scrollbar position
		if (cw != 10000) pos = gfxAxis.computeScrollPosition();
		// Listeners are detached during setValues so the programmatic change is not fed back into
		// the axes as a scroll.
		for ( int k=0; k<axes.length; k++ ) {
			if ( axes[k]!=null ) removeAdjustmentListener( axes[k] );
		}
		setValues( pos, cw, 0, 10000 );
		setBlockIncrement( blockIncrement*10 );
		setUnitIncrement( blockIncrement );
		// A block increment of 1000 occurs only when the thumb is 10000, meaning fully zoomed out.
		// The scrollbar is hidden then.
		if ( getBlockIncrement()!= 1000 ) {
			setVisible(true);
		} else setVisible(false);
		for ( int k=0; k<axes.length; k++ ) {
			if ( axes[k]!=null ) addAdjustmentListener( axes[k] );
		}
	}
	
	public void setAxisScrollColor( Color c ) {
		scrollColor = c;
		this.setBackground( scrollColor );
		this.setForeground( scrollColor );
	}

}
