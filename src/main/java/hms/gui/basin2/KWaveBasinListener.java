/*
 * Relays change notices about one observed subbasin to a BasinTableEditor. Some visit overloads
 * ask the state editor for its mode and selected model, and on a match they tell the view editor
 * to select the subbasin's row. The other visit overloads pass the changed subbasin to the view's
 * matching change handler. Every call is wrapped so that a NullPointerException is dropped instead
 * of reaching the notifier; it can come from a disposed view or from an unset selected model.
 */
package hms.gui.basin2;

import hms.ParamValue;
import hms.model.basin.BasinElementListener;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.BaseflowComponent;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.loss.LossMethod;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.sediment.SedimentMethod;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.transform.Transform;
import hms.model.basin.transform.TransformMethod;

/**
 * Passes changes of a subbasin and of its methods on to a 
 * <code>BasinTableEditor</code>.
 */
class KWaveBasinListener extends BasinElementListener {
   /**
    * Editor that receives row selections and change calls. dispose sets it to null, after which
    * every callback ends in a swallowed NullPointerException.
    */
   protected BasinTableEditor view;
   
   final BasinTableEditor state;
   /**
    * Creates a new <code>KWaveBasinListener</code> for the given subbasin.
    * @param state the editor whose mode and selected models are checked.
    * @param view the editor to update.
    * @param subbasin the observed subbasin.
    */
   public KWaveBasinListener(BasinTableEditor state, BasinTableEditor view, Subbasin2 subbasin) {
      super(subbasin);
      this.state = state;
      this.view = view;
   }
	
	/**
	 * detach stops further notices, and clearing view turns any notice still in flight into a
	 * no-op through the catch blocks.
	 */
	public void dispose() {
	   detach();
      view = null;
   }
	
   @Override
	public void visit(LossMethod loss) {
   	try {
         if (state.getMode() == 2 &&
			state.getLossModel().equals(loss.getMethod()))
            view.onRowSelected(loss.getBasin().getName());
   	} catch (NullPointerException x) {}
	}
   
   @Override
	public void visit(LossMethod2 loss) {
      try {
         view.onLossChanged((Subbasin2) element);
      }
      catch (NullPointerException x) {
      }
   }
   
   @Override
	public void onReadyChange(boolean ready) {
   	try {
         view.beforeRefresh();
   	} catch (NullPointerException x) {}
   }
   
   /**
    * Mode 3 matches the transform model selected in the state editor, while mode 2 reacts only to
    * kinematic-wave transforms, whatever model is selected.
    */
   @Override
	public void visit(Transform transform) {
   	try {
         if (state.getMode() == 3 &&
			state.getTransformModel().equals(transform.getMethod())) {
            view.onRowSelected(element.getName());
	} else if (state.getMode() == 2 &&
			TransformMethod.kinematicWave.equals(transform.getMethod())) {
            view.onRowSelected(element.getName());
   	}
      } catch (NullPointerException x) {}
   }
   
   @Override
	public void visit(TransformMethod transform) {
      try {
         view.onDischargeChanged((Subbasin2) element);
      }
      catch (NullPointerException x) {
      }
   }
   
   @Override
	public void visit(BaseflowComponent baseflow) {
   	try {
         if (state.getMode() == 4 &&
			state.getBaseflowModel().equals(baseflow.getMethod()))
            view.onRowSelected(element.getName());
   	} catch (NullPointerException x) {}
   }
   
   @Override
	public void visit(BaseflowMethod baseflow) {
      try {
         view.onBaseflowChanged((Subbasin2) element);
      } catch (NullPointerException x) {}
   }
   
   @Override
	public void visit(SedimentMethod sediment) {
   	try {
         if (state.getMode() == 5 &&
			state.getSedimentModel().equals(sediment.getErosionMethod()))
            view.onRowSelected(element.getName());
   	} catch (NullPointerException x) {}
   }
   
   @Override
	public void visit(SedimentMethod2 sediment) {
      try {
         view.onSedimentChanged((Subbasin2) element);
      }
      catch (NullPointerException x) {
      }
   }
   
   /**
    * In mode 6 any parameter value change selects the row, with no model check.
    */
   @Override
	public void visit(ParamValue pvalue) {
   	try {
         if (state.getMode() == 6)
            view.onRowSelected(element.getName());
   	} catch (NullPointerException x) {}
   }
}
