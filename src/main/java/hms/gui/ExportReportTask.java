/*
 * For each name in the set, opens a LabelEditDialog for the project and reads its label once
 * showDialog(true) returns. Only non-empty labels are kept, in a map keyed by that name. The
 * project name, file name, description and that map then go to a new OpenProjectTask, which is run
 * through AppShutdown.execute.
 */
package hms.gui;

import hms.util.AppShutdown;
import hms.tasks.OpenProjectTask;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JFrame;

final class ExportReportTask implements Runnable
{
   final OpenProjectDialog owner;

   private final HashSet names;
   private final JFrame frame;
   private final String projectName;
   private final String description;
   private final String fileName;

   ExportReportTask(OpenProjectDialog dlg, HashSet names, JFrame frame, String name, String description, String fileName)
   {
      owner = dlg;
      this.names = names;
      this.frame = frame;
      projectName = name;
      this.description = description;
      this.fileName = fileName;
   }

   public void run()
   {
      HashMap map = new HashMap();
      LabelEditDialog dialog;
      String dd;
      // HashSet order is unspecified, so the dialogs come up in no fixed order.
      for (Iterator i = names.iterator(); i.hasNext();)
      {
         dd = (String) i.next();
         dialog = new LabelEditDialog(frame, projectName, dd);
         dialog.showDialog(true);
         String title = dialog.getLabel();
         if (title.length() > 0)
         {
            map.put(dd, title);
         }
      }

      AppShutdown.execute(new OpenProjectTask(projectName, fileName, description, map));
   }
}
