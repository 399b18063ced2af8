package hms.gui.basin;

import java.awt.Font;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.model.data.FieldTypes;
import hms.model.data.ModelSettings;
import hms.model.precip.BasinModel;
import hms.model.precip.ScsStormMethod;
import hms.model.precip.SnowModelType;

/**
 * A GUI component that permits entry of SCS storm properties.
 *
 */
public class ScsMethodPanel extends BaseDataPanel
    implements Savable
{

    // The model from which all other models, canvas objects, etc. are derived.
    protected BasinModel basinModel;

    // A handle to the storm method that we're editing.
    protected ScsStormMethod stormMethod;

    // The name label.
    protected JLabel nameLabel;

    // Fields for data entry.
    protected ModifiableComboBox methodCombo;
    protected ModifiableTextField depthField;

    // Observers of the basin model and the storm method.
    private ModelObserver modelObserver;
    private MethodListener methodListener;

    /**
     * Creates a panel from an existing basin model.
     *
     * @param model the basin model.
     */
    public ScsMethodPanel(BasinModel model)
    {
        // ---- VERIFY AND SAVE PARAMETERS
        // No parameter verification at this point.
        basinModel = model;
        // The cast requires the basin model's precipitation method to be an ScsStormMethod; any
        // other method throws ClassCastException.
        stormMethod = (ScsStormMethod)basinModel.getPrecipMethod();

        // Set up listeners.
        methodListener = new MethodListener(this, this, stormMethod);
        modelObserver = new ModelObserver(this, basinModel);

        // Build it.
        buildLayout();
    }

    /**
     * Disconnects listeners and releases references to permit
     * garbage collection.
     */
    @Override
    public void dispose()
    {
        if (modelObserver != null)
        {
            modelObserver.detach();
            modelObserver = null;
        }
        if (methodListener != null)
        {
            methodListener.detach();
            methodListener = null;
        }
        basinModel = null;
        stormMethod = null;

        // Set only after both listeners are detached and the references are released.
        disposed = true;
    }

    /**
     * Returns the tab name (the basin model name).
     *
     * @return tab name.
     */
    public String getElementName()
    {
        return basinModel.getName();
    }

    /**
     * Builds the panel (all graphical components).
     */
    public void buildLayout()
    {
        // Reusable labels
        Font f = this.getFont();
        Font labelFont = new Font(f.getName(), Font.BOLD, f.getSize());

        // Name label.
        JLabel l = new JLabel(Messages.getMessage("Met_Name_L"));
        l.setHorizontalTextPosition(SwingConstants.RIGHT);
        l.setToolTipText(Messages.getMessage("Met_Name_TT"));
        l.setFont(labelFont);
        nameLabel = new JLabel(basinModel.getName());
        nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        nameLabel.setFont(labelFont);

        // Storm method
        JLabel methodLabel = new JLabel(Messages.getMessage("SCS_Method_L"));
        methodLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        methodLabel.setToolTipText(Messages.getMessage("SCS_Method_TT"));
        Vector methodTypes = new Vector();
        methodTypes.add(Messages.getMessage("SCS_Method_1"));
        methodTypes.add(Messages.getMessage("SCS_Method_1A"));
        methodTypes.add(Messages.getMessage("SCS_Method_2"));
        methodTypes.add(Messages.getMessage("SCS_Method_3"));
        // Sorting uses the settings' string comparator, so the displayed order follows the
        // localized text, not the storm type order.
        Collections.sort(methodTypes, ModelSettings.getStringComparator());
        methodCombo = new ModifiableComboBox(FieldTypes.CHOICE.getId());
        methodCombo.setModel(new DefaultComboBoxModel(methodTypes));
        // Both the selection and the text are set. If the storm type matches none of the four, the
        // model's initial selection, the first sorted entry, remains.
        if (stormMethod.getStormType().equals(SnowModelType.TYPE_I))
        {
            methodCombo.setSelectedItem(Messages.getMessage("SCS_Method_1"));
            methodCombo.setText(Messages.getMessage("SCS_Method_1"));
        }
        else if (stormMethod.getStormType().equals(SnowModelType.TYPE_IA))
        {
            methodCombo.setSelectedItem(Messages.getMessage("SCS_Method_1A"));
            methodCombo.setText(Messages.getMessage("SCS_Method_1A"));
        }
        else if (stormMethod.getStormType().equals(SnowModelType.TYPE_II))
        {
            methodCombo.setSelectedItem(Messages.getMessage("SCS_Method_2"));
            methodCombo.setText(Messages.getMessage("SCS_Method_2"));
        }
        else if (stormMethod.getStormType().equals(SnowModelType.TYPE_III))
        {
            methodCombo.setSelectedItem(Messages.getMessage("SCS_Method_3"));
            methodCombo.setText(Messages.getMessage("SCS_Method_3"));
        }

        // Storm depth
        String units = " (" + stormMethod.getStormDepth().getUnits() + ")";
        String sDepth = Messages.getMessage("SCS_Depth_L");
        JLabel depthLabel = new JLabel(sDepth.concat(units));
        depthLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        depthLabel.setToolTipText(Messages.getMessage("SCS_Depth_TT"));
        // A depth with no value shows an empty field.
        if (stormMethod.getStormDepth().hasValue())
        {
            depthField = new ModifiableTextField(stormMethod.getStormDepth().toString(),
                                                 FieldTypes.NUMBER.getId());
        }
        else
        {
            depthField = new ModifiableTextField("",
                                                 FieldTypes.NUMBER.getId());
        }

        // Create a unique layout manager for this panel.
        TableLayout methodLayout = new TableLayout(3, 2,
                                                   TableLayout.FILL,
                                                   TableLayout.PREFERRED, 3, 0);
        // Column 0 stays at its minimum width with weight 0. Column 1 fills and takes all extra
        // width.
        methodLayout.setColumnWeight(0, .75);
        methodLayout.setColumnWeight(1, .5);
        methodLayout.setColumnAlignment(0, TableLayout.PREFERRED);
        methodLayout.setColumnAlignment(1, TableLayout.FILL);
        methodLayout.setRowAlignment(0, TableLayout.PREFERRED);
        methodLayout.setRowAlignment(1, TableLayout.PREFERRED);
        methodLayout.setRowAlignment(2, TableLayout.PREFERRED);
        methodLayout.setInsets(12, 4, 4, 14);
        methodLayout.setVerticalGap(1);
        methodLayout.setHorizontalGap(4);
        methodLayout.setCellAlignment(0, 0, TableLayout.PREFERRED);
        methodLayout.setCellAlignment(1, 0, TableLayout.PREFERRED);
        methodLayout.setCellAlignment(2, 0, TableLayout.PREFERRED);
        methodLayout.setCellVerticalAlignment(0, 0, TableLayout.PREFERRED);
        methodLayout.setCellAlignment(0, 0, TableLayout.PREFERRED);
        methodLayout.setColumnWeight(0, 0.0);
        methodLayout.setColumnWeight(1, 1.0);

        // Specify the managers.
        this.setLayout(methodLayout);

        // Put the pieces together
        this.add(l);
        this.add(nameLabel);
        this.add(methodLabel);
        this.add(methodCombo);
        this.add(depthLabel);
        this.add(depthField);
    }

    /**
     * Updates the storm method object from the values in the fields. The
     * method listener is disconnected during the update and reinstalled
     * afterwards.
     *
     * @return a value of <code>true</code> if the save operation was successful.
     */
    @Override
    public boolean save()
    {
        // Save all entries in the panel.

        // Disconnect listeners.
        if (methodListener != null)
        {
            // Detached so the model updates below do not call back into refresh() during the save.
            methodListener.detach();
            methodListener = null;
        }

        // And update the model.
        String method = (String)methodCombo.getSelectedItem();
        if (method.compareTo(Messages.getMessage("SCS_Method_1")) == 0)
        {
            stormMethod.setStormType(SnowModelType.TYPE_I);
        }
        else if (method.compareTo(Messages.getMessage("SCS_Method_1A")) == 0)
        {
            stormMethod.setStormType(SnowModelType.TYPE_IA);
        }
        else if (method.compareTo(Messages.getMessage("SCS_Method_2")) == 0)
        {
            stormMethod.setStormType(SnowModelType.TYPE_II);
        }
        else if (method.compareTo(Messages.getMessage("SCS_Method_3")) == 0)
        {
            stormMethod.setStormType(SnowModelType.TYPE_III);
        }
        // A result of 0 means the depth text was accepted. Any other value makes save() return
        // false, but the storm type is already applied.
        int result = stormMethod.setStormDepthFromText(depthField.getText());

        // Reinstall the listeners.
        methodListener = new MethodListener(this, this, stormMethod);

        if (result == 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Schedules a ScsMessage with the given message on the event dispatch
     * thread.
     */
    @Override
    public void setMessage(String msg)
    {
        SwingUtilities.invokeLater(new ScsMessage(this, msg));
    }

    /**
     * Refreshes the storm type selection and the storm depth.
     */
    @Override
    public void refresh()
    {
        // Both calls only queue work on the event dispatch thread.
        refreshMethod();
        refreshDepth();
    }

    /**
     * Refreshes the storm type selection on the event dispatch thread.
     */
    final void refreshMethod()
    {
        SwingUtilities.invokeLater(new ScsRefresh(this));
    }

    /**
     * Refreshes the storm depth field on the event dispatch thread.
     */
    final void refreshDepth()
    {
        // The depth is read on the calling thread. Only the field update is deferred, and an empty
        // text means the depth has no value.
        String text = "";
        if (stormMethod.getStormDepth().hasValue())
        {
            text = stormMethod.getStormDepth().toString();
        }

        // Use invokeLater, which is safe when operating in a non-dispatching
        // thread.
        SwingUtilities.invokeLater(new ScsDepthRefresh(this, text));
    }
}
