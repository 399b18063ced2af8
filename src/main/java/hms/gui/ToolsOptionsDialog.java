/*
 * Non-modal dialog for choosing project-wide defaults: the unit system and the loss, transform,
 * baseflow, routing, gain/loss, precipitation, evapotranspiration and snowmelt methods. A
 * ProjectSettings built from the model's context supplies the starting values and receives the
 * chosen ones. buildFields fills one combo box per setting and lays the boxes out in a two-column
 * grid, buildButtons adds OK and Cancel, and showLater defers display to ToolsOptionsShowTask on
 * the event thread. applyChanges parses each combo's string back into its method value, hands the
 * settings to an AssignmentTask run through AppShutdown.execute, and closes the dialog;
 * cancelChanges only closes it.
 */
package hms.gui;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.model.ModelManager;
import hms.model.basin.RouteType;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.channel.ChannelLossType;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.transform.TransformMethod;
import hms.model.optimization.ProjectSettings;
import hms.model.precip.ElementKind;
import hms.model.precip.SnowmeltMethod;
import hms.model.precip.StormType;
import hms.util.AppShutdown;
import hms.tasks.AssignmentTask;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class ToolsOptionsDialog extends JDialog {
    /**
     * The model whose context seeds the settings; the assignment task also receives it on apply.
     */
    protected ModelManager model;
    /**
     * Read to preselect the combos, and written only in applyChanges before being passed to the
     * assignment task.
     */
    protected ProjectSettings unitSettings;
    // views
    protected JTabbedPane tabs;
    /**
     * Holds the label and combo grid; it is not created here, so it must exist before buildFields
     * runs.
     */
    protected JPanel gridPanel;
    /**
     * One combo per setting; each holds the display strings of its method type, and applyChanges
     * parses the selected string back with that type's matching lookup.
     */
    protected ModifiableComboBox unitCombo;
    protected ModifiableComboBox lossCombo;
    protected ModifiableComboBox transformCombo;
    protected ModifiableComboBox baseflowCombo;
    protected ModifiableComboBox routingCombo;
    protected ModifiableComboBox gainLossCombo;
    protected ModifiableComboBox precipCombo;
    protected ModifiableComboBox etCombo;
    protected ModifiableComboBox snowCombo;
    /**
     * Holds OK and Cancel; like gridPanel, it must be created before buildButtons runs.
     */
    protected JPanel buttonPanel;
    protected JButton okButton;
    protected JButton cancelButton;

    /** Creates a new tools options dialog. */
    public ToolsOptionsDialog(Frame frame, ModelManager model) {
        // False makes the dialog non-modal, so the owner frame stays usable while the dialog is
        // open.
        super(frame, false);
        this.model = model;
        // The settings start from the model's context, and buildFields preselects every combo from
        // these values.
        this.unitSettings = new ProjectSettings(this.model.getContext());
    }

    /**
     * Queues ToolsOptionsShowTask on the Swing event thread, so it runs after events already
     * pending while the caller returns at once.
     */
    public void showLater() {
        SwingUtilities.invokeLater(new ToolsOptionsShowTask(this));
    }

    /**
     * Creates each label, tooltip and combo with the current setting preselected, then places them
     * in gridPanel; it must run before applyChanges, which reads every combo.
     */
    protected void buildFields() {
        JLabel unitLabel = new JLabel(Messages.getMessage("ToolsOpts_UnitSys_L"), SwingConstants.RIGHT);
        unitLabel.setToolTipText(Messages.getMessage("ToolsOpts_UnitSys_TT"));
        // Two entries, SI and English; the SI label is also the string applyChanges compares
        // against.
        Vector unitModel = new Vector(2);
        unitModel.addElement(Messages.getMessage("ToolsOpts_SI"));
        unitModel.addElement(Messages.getMessage("ToolsOpts_English"));
        this.unitCombo = new ModifiableComboBox(unitModel);

        // Unit system code 2 selects the SI entry and every other code selects English, matching
        // applyChanges, which writes 2 for SI and 1 otherwise.
        if (this.unitSettings.getUnitSystem() == 2) {
            String siLabel = Messages.getMessage("ToolsOpts_SI");
            this.unitCombo.setSelectedItem(siLabel);
            this.unitCombo.setText(siLabel);
            // setLabelFor ties the label to its combo, for mnemonics and accessibility; every row
            // below does the same.
            unitLabel.setLabelFor(this.unitCombo);
        } else {
            String engLabel = Messages.getMessage("ToolsOpts_English");
            this.unitCombo.setSelectedItem(engLabel);
            this.unitCombo.setText(engLabel);
            unitLabel.setLabelFor(this.unitCombo);
        }

        JLabel lossLabel = new JLabel(Messages.getMessage("ToolsOpts_Loss_L"));
        lossLabel.setToolTipText(Messages.getMessage("ToolsOpts_Loss_TT"));
        Vector itemVector = LossMethod2.getChoices();
        this.lossCombo = new ModifiableComboBox(itemVector);
        // The current loss method's localized name is applied both as the selected item and
        // through setText; applyChanges turns the selected string back into a method with
        // LossMethod2.fromResourceName.
        this.lossCombo.setSelectedItem(this.unitSettings.getLossMethod().getLocalizedName());
        this.lossCombo.setText(this.unitSettings.getLossMethod().getLocalizedName());
        lossLabel.setLabelFor(this.lossCombo);

        JLabel transformLabel = new JLabel(Messages.getMessage("ToolsOpts_Transform_L"));
        transformLabel.setToolTipText(Messages.getMessage("ToolsOpts_Transform_TT"));
        Vector itemVector1 = TransformMethod.listNames();
        this.transformCombo = new ModifiableComboBox(itemVector1);
        // The transform, baseflow, routing, gain/loss and evapotranspiration rows follow the same
        // pattern with each type's name list and getName; applyChanges reverses them with
        // fromName.
        this.transformCombo.setSelectedItem(this.unitSettings.getTransformMethod().getName());
        this.transformCombo.setText(this.unitSettings.getTransformMethod().getName());
        transformLabel.setLabelFor(this.transformCombo);

        JLabel baseflowLabel = new JLabel(Messages.getMessage("ToolsOpts_Baseflow_L"));
        baseflowLabel.setToolTipText(Messages.getMessage("ToolsOpts_Baseflow_TT"));
        Vector itemVector2 = BaseflowMethod.getNames();
        this.baseflowCombo = new ModifiableComboBox(itemVector2);
        this.baseflowCombo.setSelectedItem(this.unitSettings.getBaseflowMethod().getName());
        this.baseflowCombo.setText(this.unitSettings.getBaseflowMethod().getName());
        baseflowLabel.setLabelFor(this.baseflowCombo);

        JLabel routingLabel = new JLabel(Messages.getMessage("ToolsOpts_Routing_L"));
        routingLabel.setToolTipText(Messages.getMessage("ToolsOpts_Routing_TT"));
        Vector itemVector3 = RouteType.getNames();
        this.routingCombo = new ModifiableComboBox(itemVector3);
        this.routingCombo.setSelectedItem(this.unitSettings.getRouteMethod().getName());
        this.routingCombo.setText(this.unitSettings.getRouteMethod().getName());
        routingLabel.setLabelFor(this.routingCombo);

        JLabel gainLossLabel = new JLabel(Messages.getMessage("ToolsOpts_GainLoss_L"));
        gainLossLabel.setToolTipText(Messages.getMessage("ToolsOpts_GainLoss_TT"));
        Vector itemVector4 = ChannelLossType.getNames();
        this.gainLossCombo = new ModifiableComboBox(itemVector4);
        this.gainLossCombo.setSelectedItem(this.unitSettings.getGainLossMethod().getName());
        this.gainLossCombo.setText(this.unitSettings.getGainLossMethod().getName());
        gainLossLabel.setLabelFor(this.gainLossCombo);

        JLabel precipLabel = new JLabel(Messages.getMessage("ToolsOpts_Precip_L"));
        precipLabel.setToolTipText(Messages.getMessage("ToolsOpts_Precip_TT"));
        Vector itemVector5 = StormType.getLabels();
        this.precipCombo = new ModifiableComboBox(itemVector5);
        // Precipitation uses labels and snowmelt uses display names rather than plain names, and
        // applyChanges reverses both with fromDisplayName.
        this.precipCombo.setSelectedItem(this.unitSettings.getPrecipMethod().getLabel());
        this.precipCombo.setText(this.unitSettings.getPrecipMethod().getLabel());
        precipLabel.setLabelFor(this.precipCombo);

        JLabel etLabel = new JLabel(Messages.getMessage("ToolsOpts_ET_L"));
        etLabel.setToolTipText(Messages.getMessage("ToolsOpts_ET_TT"));
        Vector itemVector6 = ElementKind.getNames();
        this.etCombo = new ModifiableComboBox(itemVector6);
        this.etCombo.setSelectedItem(this.unitSettings.getEvapotransMethod().getName());
        this.etCombo.setText(this.unitSettings.getEvapotransMethod().getName());
        etLabel.setLabelFor(this.etCombo);

        JLabel snowLabel = new JLabel(Messages.getMessage("ToolsOpts_Snow_L"));
        snowLabel.setToolTipText(Messages.getMessage("ToolsOpts_Snow_TT"));
        Vector itemVector7 = SnowmeltMethod.getDisplayNames();
        this.snowCombo = new ModifiableComboBox(itemVector7);
        this.snowCombo.setSelectedItem(this.unitSettings.getSnowMethod().getDisplayName());
        this.snowCombo.setText(this.unitSettings.getSnowMethod().getDisplayName());
        snowLabel.setLabelFor(this.snowCombo);

        // Two-column grid: column 0 holds right-aligned labels and column 1 the combos, one
        // setting per row, from gridy 0 (unit system) to gridy 8 (snowmelt).
        GridBagLayout gridLayout = new GridBagLayout();
        this.gridPanel.setLayout(gridLayout);
        // One constraints object is reused for every add; GridBagLayout copies it when a component
        // is added, and each field is reset before every add so no value carries over from the
        // previous cell.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        // A top inset of 5 spaces the rows apart; labels get no left inset, and with no fill they
        // keep their natural size.
        constraints.insets = new Insets(5, 0, 0, 0);
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.NONE;
        this.gridPanel.add(unitLabel, constraints);
        constraints.gridx = 1;
        constraints.gridy = 0;
        // Combos add a left inset of 5 to separate them from their label, and HORIZONTAL fill
        // stretches each one to the column width, so all combos are as wide as the widest.
        constraints.insets = new Insets(5, 5, 0, 0);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        this.gridPanel.add(this.unitCombo, constraints);
        // Row 1 holds the loss method; each following pair of adds moves down one row, with the
        // same label and combo settings.
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.insets = new Insets(5, 0, 0, 0);
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.NONE;
        this.gridPanel.add(lossLabel, constraints);
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.insets = new Insets(5, 5, 0, 0);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        this.gridPanel.add(this.lossCombo, constraints);
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.insets = new Insets(5, 0, 0, 0);
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.NONE;
        this.gridPanel.add(transformLabel, constraints);
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.insets = new Insets(5, 5, 0, 0);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        this.gridPanel.add(this.transformCombo, constraints);
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.insets = new Insets(5, 0, 0, 0);
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.NONE;
        this.gridPanel.add(baseflowLabel, constraints);
        constraints.gridx = 1;
        constraints.gridy = 3;
        constraints.insets = new Insets(5, 5, 0, 0);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        this.gridPanel.add(this.baseflowCombo, constraints);
        constraints.gridx = 0;
        constraints.gridy = 4;
        constraints.insets = new Insets(5, 0, 0, 0);
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.NONE;
        this.gridPanel.add(routingLabel, constraints);
        constraints.gridx = 1;
        constraints.gridy = 4;
        constraints.insets = new Insets(5, 5, 0, 0);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        this.gridPanel.add(this.routingCombo, constraints);
        constraints.gridx = 0;
        constraints.gridy = 5;
        constraints.insets = new Insets(5, 0, 0, 0);
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.NONE;
        this.gridPanel.add(gainLossLabel, constraints);
        constraints.gridx = 1;
        constraints.gridy = 5;
        constraints.insets = new Insets(5, 5, 0, 0);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        this.gridPanel.add(this.gainLossCombo, constraints);
        constraints.gridx = 0;
        constraints.gridy = 6;
        constraints.insets = new Insets(5, 0, 0, 0);
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.NONE;
        this.gridPanel.add(precipLabel, constraints);
        constraints.gridx = 1;
        constraints.gridy = 6;
        constraints.insets = new Insets(5, 5, 0, 0);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        this.gridPanel.add(this.precipCombo, constraints);
        constraints.gridx = 0;
        constraints.gridy = 7;
        constraints.insets = new Insets(5, 0, 0, 0);
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.NONE;
        this.gridPanel.add(etLabel, constraints);
        constraints.gridx = 1;
        constraints.gridy = 7;
        constraints.insets = new Insets(5, 5, 0, 0);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        this.gridPanel.add(this.etCombo, constraints);
        constraints.gridx = 0;
        constraints.gridy = 8;
        constraints.insets = new Insets(5, 0, 0, 0);
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.NONE;
        // Row 8 is the last row; a new setting would go in row 9, using the same two-cell pattern.
        this.gridPanel.add(snowLabel, constraints);
        constraints.gridx = 1;
        constraints.gridy = 8;
        constraints.insets = new Insets(5, 5, 0, 0);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        this.gridPanel.add(this.snowCombo, constraints);
    }

    /**
     * Creates OK and Cancel with listeners that receive this dialog and lines them up in
     * buttonPanel, which must already exist.
     */
    protected void buildButtons() {
        this.okButton = new JButton(Messages.getMessage("ToolsOpts_OK"));
        this.okButton.setAlignmentY(0.5F);
        this.okButton.addActionListener(new ToolsOptionsOkListener(this));
        this.cancelButton = new JButton(Messages.getMessage("ToolsOpts_Cancel"));
        this.cancelButton.setAlignmentY(0.5F);
        this.cancelButton.addActionListener(new ToolsOptionsCancelListener(this));
        FlowLayout buttonLayout = new FlowLayout();
        // TRAILING puts the buttons at the end edge of the panel (the right side for left-to-right
        // text), with OK before Cancel.
        buttonLayout.setAlignment(FlowLayout.TRAILING);
        this.buttonPanel.setLayout(buttonLayout);
        this.buttonPanel.add(this.okButton);
        this.buttonPanel.add(this.cancelButton);
    }

    /**
     * Writes every combo's choice into unitSettings, then hands that same settings object to an
     * AssignmentTask, so all setters must run before the task is created; the dialog closes right
     * after the task is passed to AppShutdown.execute.
     */
    protected void applyChanges() {
        // compareTo returning 0 means the selection is exactly the SI label, giving code 2; the
        // English entry gives 1.
        if (((String)this.unitCombo.getSelectedItem()).compareTo(Messages.getMessage("ToolsOpts_SI")) == 0) {
            this.unitSettings.setUnitSystem(2);
        } else {
            this.unitSettings.setUnitSystem(1);
        }

        // Each selected item is cast to String and parsed by the lookup that matches how
        // buildFields filled its combo.
        this.unitSettings.setLossMethod(LossMethod2.fromResourceName((String)this.lossCombo.getSelectedItem()));
        this.unitSettings.setTransformMethod(TransformMethod.fromName((String)this.transformCombo.getSelectedItem()));
        this.unitSettings.setBaseflowMethod(BaseflowMethod.fromName((String)this.baseflowCombo.getSelectedItem()));
        this.unitSettings.setRouteMethod(RouteType.fromName((String)this.routingCombo.getSelectedItem()));
        this.unitSettings.setGainLossMethod(ChannelLossType.fromName((String)this.gainLossCombo.getSelectedItem()));
        this.unitSettings.setPrecipMethod(StormType.fromDisplayName((String)this.precipCombo.getSelectedItem()));
        this.unitSettings.setEvapotransMethod(ElementKind.fromName((String)this.etCombo.getSelectedItem()));
        this.unitSettings.setSnowMethod(SnowmeltMethod.fromDisplayName((String)this.snowCombo.getSelectedItem()));
        AssignmentTask assignmentTask = new AssignmentTask(this.model, this.unitSettings);
        AppShutdown.execute(assignmentTask);
        this.closeDialog();
    }

    /**
     * Closes without calling any setter, so unitSettings keeps the values it was built with.
     */
    protected void cancelChanges() {
        this.closeDialog();
    }

    /**
     * Hides the dialog and then disposes it to free its native window resources; applyChanges and
     * cancelChanges both end here.
     */
    public void closeDialog() {
        this.setVisible(false);
        this.dispose();
    }

}
