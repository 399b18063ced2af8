/*
 * Builds a wizard with one DefineWorldCoordinatesWizardPanel per image file, chains the panels by
 * using the neighbouring files' absolute paths as back/next names, and later collects each panel's
 * coordinates into a map from File to WorldRect. The canceled flag records whether the wizard last
 * ended through cancel or finish.
 */
package hec.map.image;

import hec.gui.WizardDialog;
import hec.map.WorldRect;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

public class DefineWorldCoordinatesWizardDialog extends WizardDialog
{
  List files;
  List panels = new ArrayList();
  boolean canceled = false;

  public DefineWorldCoordinatesWizardDialog(JFrame parent, boolean modal, List files)
  {
    super(parent, modal);

    this.files = files;

    for(int i=0; i<this.files.size(); i++)
    {
      File f = (File) this.files.get(i);
      DefineWorldCoordinatesWizardPanel dwc = new DefineWorldCoordinatesWizardPanel(f);
      // The first panel gets no back name and the last gets no next name, so the chain ends at
      // both sides; a single file gives a panel with neither.
      if( i-1>=0) dwc.setBackPanelName( ((File) this.files.get(i-1)).getAbsolutePath());
      if( i+1<this.files.size()) dwc.setNextPanelName( ((File) this.files.get(i+1)).getAbsolutePath());
      this.addWizardPanel( dwc);
      panels.add(dwc);
    }
    setTitle("Define Image Extents");
  }

  public Map getImageBounds()
  {
    Map bounds = new HashMap();

    for(int i=0; i<panels.size(); i++)
    {
      DefineWorldCoordinatesWizardPanel dwc =
          (DefineWorldCoordinatesWizardPanel) panels.get(i);

      WorldRect wr = new WorldRect();
      wr.n = dwc.getNorthingCoordinate();
      wr.w = dwc.getWestingCoordinate();
      wr.s = dwc.getSouthCoordinate();
      wr.e = dwc.getEastingCoordinate();

      // Panels and files share indexes because the constructor fills panels in the same order as
      // files. The result pairs correctly only while the files list keeps that order and length. A
      // duplicate File key keeps only the later panel's rectangle.
      bounds.put((File) files.get(i), wr);
    }

    return bounds;
  }

  protected void dialogCanceled()
  {
    canceled = true;
  }

  protected void dialogFinished()
  {
    // Finishing clears any earlier cancel and hides the dialog; dialogCanceled only sets the flag
    // and leaves visibility alone.
    canceled = false;
    setVisible(false);
  }

  boolean isCanceled()
  {
    return canceled;
  }
}
