/*
 * Rewrites the text of every units-bearing label on an LsmPanel when run. Each label gets its
 * localized caption from Messages followed by the units of one parameter read from the panel's
 * lsm, in the form caption (units). When lsm is null or not yet initialized, the caption gets
 * empty parentheses instead. The labels are reached through the panel's package-private fields, so
 * the panel must have built them before run is called, or setText fails on a null label.
 */
package hms.gui.basin;

import hms.Messages;

/**
 * Holds no state besides the panel, so one instance can be run more than once, and each run
 * rereads lsm and its units.
 */
final class LsmLabelUpdater
    implements Runnable
{
    /**
     * Panel whose lsm field supplies the units and whose label fields receive the text; it is set
     * once and never replaced.
     */
    final LsmPanel panel;

    /**
     * No null check is made here, so a null panel fails only when run executes.
     */
    LsmLabelUpdater(LsmPanel lsmPanel)
    {
        panel = lsmPanel;
    }

    @Override
    public void run()
    {
        // The caption comes first and the units are appended below; for example, a units string of
        // mm turns the caption into caption (mm).
        String canopyString = Messages.getMessage("LSM_Canopy_L");
        // lsm is tested again before every label rather than once, so each label falls back to
        // empty parentheses on its own when lsm is null or uninitialized at that moment.
        if(panel.lsm != null && panel.lsm.isInitialized())
            canopyString = canopyString.concat((new StringBuilder(" (")).append(panel.lsm.getInfiltrationState().getUnits()).append(")").toString());
        else
            canopyString = canopyString.concat(" ()");
        // setText is called on both branches, so a label always shows its caption even when no
        // units are known.
        panel.canopyLabel.setText(canopyString);
        // The same caption, guard and suffix pattern repeats for each remaining label; only the
        // message key, the lsm getter and the target label change.
        String surfaceString = Messages.getMessage("LSM_Surface_L");
        if(panel.lsm != null && panel.lsm.isInitialized())
            surfaceString = surfaceString.concat((new StringBuilder(" (")).append(panel.lsm.getPercolationState().getUnits()).append(")").toString());
        else
            surfaceString = surfaceString.concat(" ()");
        panel.surfaceLabel.setText(surfaceString);
        String soilString = Messages.getMessage("LSM_Soil_L");
        if(panel.lsm != null && panel.lsm.isInitialized())
            soilString = soilString.concat((new StringBuilder(" (")).append(panel.lsm.getInitialSoilStorage().getUnits()).append(")").toString());
        else
            soilString = soilString.concat(" ()");
        panel.soilLabel.setText(soilString);
        // A null units string from a getter would be appended by StringBuilder as the text null
        // rather than throwing.
        String gw1String = Messages.getMessage("LSM_GW1_L");
        if(panel.lsm != null && panel.lsm.isInitialized())
            gw1String = gw1String.concat((new StringBuilder(" (")).append(panel.lsm.getInitialGw1Storage().getUnits()).append(")").toString());
        else
            gw1String = gw1String.concat(" ()");
        panel.gw1Label.setText(gw1String);
        String gw2String = Messages.getMessage("LSM_GW2_L");
        if(panel.lsm != null && panel.lsm.isInitialized())
            gw2String = gw2String.concat((new StringBuilder(" (")).append(panel.lsm.getInitialGw2Storage().getUnits()).append(")").toString());
        else
            gw2String = gw2String.concat(" ()");
        panel.gw2Label.setText(gw2String);
        // Each label takes the units of the getter called in its own block, so changing one
        // pairing means editing only that block.
        String maxCanopyString = Messages.getMessage("LSM_MaxCanopy_L");
        if(panel.lsm != null && panel.lsm.isInitialized())
            maxCanopyString = maxCanopyString.concat((new StringBuilder(" (")).append(panel.lsm.getInfiltrationCapacity().getUnits()).append(")").toString());
        else
            maxCanopyString = maxCanopyString.concat(" ()");
        panel.maxCanopyLabel.setText(maxCanopyString);
        String maxSurfaceString = Messages.getMessage("LSM_MaxSurface_L");
        if(panel.lsm != null && panel.lsm.isInitialized())
            maxSurfaceString = maxSurfaceString.concat((new StringBuilder(" (")).append(panel.lsm.getSurfaceMaxStorage().getUnits()).append(")").toString());
        else
            maxSurfaceString = maxSurfaceString.concat(" ()");
        panel.maxSurfaceLabel.setText(maxSurfaceString);
        String maxInfilString = Messages.getMessage("LSM_MaxInfil_L");
        if(panel.lsm != null && panel.lsm.isInitialized())
            maxInfilString = maxInfilString.concat((new StringBuilder(" (")).append(panel.lsm.getSoilMaxInfiltration().getUnits()).append(")").toString());
        else
            maxInfilString = maxInfilString.concat(" ()");
        panel.maxInfilLabel.setText(maxInfilString);
        String impervString = Messages.getMessage("LSM_Imperv_L");
        if(panel.lsm != null && panel.lsm.isInitialized())
            impervString = impervString.concat((new StringBuilder(" (")).append(panel.lsm.getState().getUnits()).append(")").toString());
        else
            impervString = impervString.concat(" ()");
        panel.impervLabel.setText(impervString);
        String maxSoilString = Messages.getMessage("LSM_MaxSoil_L");
        if(panel.lsm != null && panel.lsm.isInitialized())
            maxSoilString = maxSoilString.concat((new StringBuilder(" (")).append(panel.lsm.getSoilMaxStorage().getUnits()).append(")").toString());
        else
            maxSoilString = maxSoilString.concat(" ()");
        panel.maxSoilLabel.setText(maxSoilString);
        String tensionString = Messages.getMessage("LSM_Tension_L");
        if(panel.lsm != null && panel.lsm.isInitialized())
            tensionString = tensionString.concat((new StringBuilder(" (")).append(panel.lsm.getSoilTensionStorage().getUnits()).append(")").toString());
        else
            tensionString = tensionString.concat(" ()");
        panel.tensionLabel.setText(tensionString);
        String soilPercString = Messages.getMessage("LSM_SoilPerc_L");
        if(panel.lsm != null && panel.lsm.isInitialized())
            soilPercString = soilPercString.concat((new StringBuilder(" (")).append(panel.lsm.getSoilMaxPercolation().getUnits()).append(")").toString());
        else
            soilPercString = soilPercString.concat(" ()");
        panel.soilPercLabel.setText(soilPercString);
        // The six blocks from here pair the GW1 and GW2 labels with the Gw1 and Gw2 getters of
        // lsm, in the same order for both.
        String maxGW1String = Messages.getMessage("LSM_MaxGW1_L");
        if(panel.lsm != null && panel.lsm.isInitialized())
            maxGW1String = maxGW1String.concat((new StringBuilder(" (")).append(panel.lsm.getGw1MaxStorage().getUnits()).append(")").toString());
        else
            maxGW1String = maxGW1String.concat(" ()");
        panel.maxGw1Label.setText(maxGW1String);
        String percGW1String = Messages.getMessage("LSM_PercGW1_L");
        if(panel.lsm != null && panel.lsm.isInitialized())
            percGW1String = percGW1String.concat((new StringBuilder(" (")).append(panel.lsm.getGw1MaxPercolation().getUnits()).append(")").toString());
        else
            percGW1String = percGW1String.concat(" ()");
        panel.percGw1Label.setText(percGW1String);
        String resGW1String = Messages.getMessage("LSM_ResGW1_L");
        if(panel.lsm != null && panel.lsm.isInitialized())
            resGW1String = resGW1String.concat((new StringBuilder(" (")).append(panel.lsm.getGw1StorageCoefficient().getUnits()).append(")").toString());
        else
            resGW1String = resGW1String.concat(" ()");
        panel.resGw1Label.setText(resGW1String);
        String maxGW2String = Messages.getMessage("LSM_MaxGW2_L");
        if(panel.lsm != null && panel.lsm.isInitialized())
            maxGW2String = maxGW2String.concat((new StringBuilder(" (")).append(panel.lsm.getGw2MaxStorage().getUnits()).append(")").toString());
        else
            maxGW2String = maxGW2String.concat(" ()");
        panel.maxGw2Label.setText(maxGW2String);
        String percGW2String = Messages.getMessage("LSM_PercGW2_L");
        if(panel.lsm != null && panel.lsm.isInitialized())
            percGW2String = percGW2String.concat((new StringBuilder(" (")).append(panel.lsm.getGw2MaxPercolation().getUnits()).append(")").toString());
        else
            percGW2String = percGW2String.concat(" ()");
        panel.percGw2Label.setText(percGW2String);
        String resGW2String = Messages.getMessage("LSM_ResGW2_L");
        if(panel.lsm != null && panel.lsm.isInitialized())
            resGW2String = resGW2String.concat((new StringBuilder(" (")).append(panel.lsm.getGw2StorageCoefficient().getUnits()).append(")").toString());
        else
            resGW2String = resGW2String.concat(" ()");
        // The last label is set here; nothing else is repainted explicitly, since JLabel.setText
        // schedules its own repaint.
        panel.resGw2Label.setText(resGW2String);
    }
}
