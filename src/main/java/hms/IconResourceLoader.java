/*
 * Fills the shared icon state held in Icons when run. It looks up the resource bundle, creates a
 * fresh map, then calls Icons.loadIcon for each named icon in a fixed group order: explorer tree,
 * dialog choosers, basin map, toolbar and progress. It finishes by counting down Icons.latch, so
 * code waiting on that latch is released only after every loadIcon call has returned. As a
 * Runnable it can be handed to a separate thread instead of blocking the caller.
 */
package hms;

import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Loads the icons from the resource bundle used by HEC-HMS and places them in
 * {@link Icons#iconMap}.
 *
 */
final class IconResourceLoader implements Runnable
{
    /**
     * Runs the steps strictly in order: bundle first, then map, then icons, then the latch signal.
     */
    public void run()
    {
        try
        {
            // If the bundle is missing, only a message is printed and loading still goes on, so
            // Icons.bundle keeps whatever value it had before this call.
            Icons.bundle = ResourceBundle.getBundle("hms.IconResources");
        }
        catch (MissingResourceException mre)
        {
            System.out.println("Failed to load icon resource bundle");
        }

        // Replaces any earlier map before the loads begin, since the class comment says loaded
        // icons are placed into it. The capacity of 125 exceeds the 112 loadIcon calls made below.
        Icons.iconMap = new HashMap<>(125);

        // 1. Explorer Tree Icons
        Icons.loadIcon("EX_Basin");
        // Names in this group share the EX_ prefix, followed by the kind of tree node.
        Icons.loadIcon("EX_Component");
        Icons.loadIcon("EX_ControlSpecifications");
        Icons.loadIcon("EX_Diversion");
        Icons.loadIcon("EX_Evapotranspiration");
        Icons.loadIcon("EX_Gage");
        Icons.loadIcon("EX_GlobalSummaryTable");
        Icons.loadIcon("EX_Graph");
        Icons.loadIcon("EX_GridData");
        Icons.loadIcon("EX_Junction");
        Icons.loadIcon("EX_Meteorology");
        Icons.loadIcon("EX_Optimize");
        Icons.loadIcon("EX_PairedData");
        Icons.loadIcon("EX_Precipitation");
        Icons.loadIcon("EX_Reach");
        Icons.loadIcon("EX_Reservoir");
        Icons.loadIcon("EX_Run");
        Icons.loadIcon("EX_Sink");
        Icons.loadIcon("EX_Snowmelt");
        Icons.loadIcon("EX_Source");
        Icons.loadIcon("EX_Subbasin");
        Icons.loadIcon("EX_SubComponent");
        Icons.loadIcon("EX_SummaryTable");
        Icons.loadIcon("EX_TimeSeriesTable");

        // 2. Dialog Chooser icons
        Icons.loadIcon("DIALOG_OpenFile");
        // Names in this group use the DIALOG_ prefix, one for each kind of chooser or opener.
        Icons.loadIcon("DIALOG_OpenEditor");
        Icons.loadIcon("DIALOG_ElementChooser");
        Icons.loadIcon("DIALOG_BasinChooser");
        Icons.loadIcon("DIALOG_MetChooser");
        Icons.loadIcon("DIALOG_ControlChooser");
        Icons.loadIcon("DIALOG_GageChooser");
        Icons.loadIcon("DIALOG_PairedDataChooser");
        Icons.loadIcon("DIALOG_GridChooser");

        // 3. Basin Map Icons
        Icons.loadIcon("MAP_Elem_Diversion");
        // Element names use the MAP_Elem_ prefix and cursor names use MAP_Cursor_, so both can
        // share one group.
        Icons.loadIcon("MAP_Elem_Junction");
        Icons.loadIcon("MAP_Elem_Reach");
        Icons.loadIcon("MAP_Elem_Reservoir");
        Icons.loadIcon("MAP_Elem_Sink");
        Icons.loadIcon("MAP_Elem_Source");
        Icons.loadIcon("MAP_Elem_Subbasin");
        Icons.loadIcon("MAP_Cursor_Pointer");
        Icons.loadIcon("MAP_Cursor_Zoom");

        // 4. Toolbar Icons

        // 4a. Toolbar control icons
        Icons.loadIcon("TOOLBAR_Global_Default");
        // Each control here is loaded as a Default, Mouse and Pressed triple, giving three names
        // per control.
        Icons.loadIcon("TOOLBAR_Global_Mouse");
        Icons.loadIcon("TOOLBAR_Global_Pressed");
        Icons.loadIcon("TOOLBAR_Graph_Default");
        Icons.loadIcon("TOOLBAR_Graph_Mouse");
        Icons.loadIcon("TOOLBAR_Graph_Pressed");
        Icons.loadIcon("TOOLBAR_TimeSeries_Default");
        Icons.loadIcon("TOOLBAR_TimeSeries_Mouse");
        Icons.loadIcon("TOOLBAR_TimeSeries_Pressed");
        Icons.loadIcon("TOOLBAR_Summary_Default");
        Icons.loadIcon("TOOLBAR_Summary_Mouse");
        Icons.loadIcon("TOOLBAR_Summary_Pressed");

        // 4b. Map tool icons
        Icons.loadIcon("TOOLBAR_Pointer_Default");
        // Map tools use Default, MouseOver and Selected suffixes, unlike the Mouse and Pressed
        // suffixes of the control icons above.
        Icons.loadIcon("TOOLBAR_Pointer_MouseOver");
        Icons.loadIcon("TOOLBAR_Pointer_Selected");
        Icons.loadIcon("TOOLBAR_Zoom_Default");
        Icons.loadIcon("TOOLBAR_Zoom_MouseOver");
        Icons.loadIcon("TOOLBAR_Zoom_Selected");
        Icons.loadIcon("TOOLBAR_Pan_Default");
        Icons.loadIcon("TOOLBAR_Pan_MouseOver");
        Icons.loadIcon("TOOLBAR_Pan_Selected");
        Icons.loadIcon("TOOLBAR_Labels_Default");
        Icons.loadIcon("TOOLBAR_Labels_MouseOver");
        Icons.loadIcon("TOOLBAR_Labels_Selected");
        Icons.loadIcon("TOOLBAR_Icons_Default");
        Icons.loadIcon("TOOLBAR_Icons_MouseOver");
        Icons.loadIcon("TOOLBAR_Icons_Selected");
        Icons.loadIcon("TOOLBAR_Grids_Default");
        Icons.loadIcon("TOOLBAR_Grids_MouseOver");
        Icons.loadIcon("TOOLBAR_Grids_Selected");

        // 4c. Map element tool icons
        Icons.loadIcon("TOOLBAR_Flow_Default");
        // One Default, MouseOver and Selected triple is loaded for each basin element kind that
        // has a tool: eight kinds, 24 names.
        Icons.loadIcon("TOOLBAR_Flow_MouseOver");
        Icons.loadIcon("TOOLBAR_Flow_Selected");
        Icons.loadIcon("TOOLBAR_Reservoir_Default");
        Icons.loadIcon("TOOLBAR_Reservoir_MouseOver");
        Icons.loadIcon("TOOLBAR_Reservoir_Selected");
        Icons.loadIcon("TOOLBAR_Source_Default");
        Icons.loadIcon("TOOLBAR_Source_MouseOver");
        Icons.loadIcon("TOOLBAR_Source_Selected");
        Icons.loadIcon("TOOLBAR_Subbasin_Default");
        Icons.loadIcon("TOOLBAR_Subbasin_MouseOver");
        Icons.loadIcon("TOOLBAR_Subbasin_Selected");
        Icons.loadIcon("TOOLBAR_Junction_Default");
        Icons.loadIcon("TOOLBAR_Junction_MouseOver");
        Icons.loadIcon("TOOLBAR_Junction_Selected");
        Icons.loadIcon("TOOLBAR_Sink_Default");
        Icons.loadIcon("TOOLBAR_Sink_MouseOver");
        Icons.loadIcon("TOOLBAR_Sink_Selected");
        Icons.loadIcon("TOOLBAR_Reach_Default");
        Icons.loadIcon("TOOLBAR_Reach_MouseOver");
        Icons.loadIcon("TOOLBAR_Reach_Selected");
        Icons.loadIcon("TOOLBAR_Diversion_Default");
        Icons.loadIcon("TOOLBAR_Diversion_MouseOver");
        Icons.loadIcon("TOOLBAR_Diversion_Selected");

        // 4d. Basic tool icons
        Icons.loadIcon("TOOLBAR_NewProject_Default");
        // These tools go back to the Default, Mouse and Pressed suffixes used by the control
        // icons.
        Icons.loadIcon("TOOLBAR_NewProject_Mouse");
        Icons.loadIcon("TOOLBAR_NewProject_Pressed");
        Icons.loadIcon("TOOLBAR_Open_Default");
        Icons.loadIcon("TOOLBAR_Open_Mouse");
        Icons.loadIcon("TOOLBAR_Open_Pressed");
        Icons.loadIcon("TOOLBAR_Save_Default");
        Icons.loadIcon("TOOLBAR_Save_Mouse");
        Icons.loadIcon("TOOLBAR_Save_Pressed");
        Icons.loadIcon("TOOLBAR_Print_Default");
        Icons.loadIcon("TOOLBAR_Print_Mouse");
        Icons.loadIcon("TOOLBAR_Print_Pressed");

        // 5. Progress Icons
        Icons.loadIcon("PROG_16");
        // The progress names differ only in their numeric suffix: 16, 24, 32 and 48.
        Icons.loadIcon("PROG_24");
        Icons.loadIcon("PROG_32");
        Icons.loadIcon("PROG_48");


        // Signal that all icons have been loaded
        Icons.latch.countDown();
    }
}
