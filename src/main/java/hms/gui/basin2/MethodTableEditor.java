package hms.gui.basin2;

import java.util.List;

import javax.swing.SwingUtilities;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.transform.TransformMethod;

/**
 * A table editor of one subbasin method: the subclass names its method, the other kinds are
 * unspecified. The title is the method's title followed by the basin name in brackets.
 */
public abstract class MethodTableEditor extends BasinTableEditor {

   MethodTableEditor(ModelManager manager, List elements, String titleKey) {
      super(manager, elements);
      setTitle(Messages.getMessage(titleKey).concat(" [" + basin.getName() + "] "));
   }

   @Override
   public LossMethod2 getLossModel() {
      return LossMethod2.UNSPECIFIED;
   }

   @Override
   public TransformMethod getTransformModel() {
      return TransformMethod.unspecified;
   }

   @Override
   public BaseflowMethod getBaseflowModel() {
      return BaseflowMethod.UNSPECIFIED;
   }

   @Override
   public SedimentMethod2 getSedimentModel() {
      return SedimentMethod2.UNSPECIFIED;
   }

   /** A changed subbasin's rows are reloaded, except while the table is being saved. */
   @Override
   protected void onRowSelected(String name) {
      if (suspended) return;
      SwingUtilities.invokeLater(new RowReloadTask(this, name));
   }
}
