/*
 * Keeps a map from model alternative name to TimeStepInfo, persisted as XML in
 * rss/timestepMapping.xml under the project directory. setProject must be called first, because it
 * sets the file, empties the map and loads any existing document. save writes the map back only
 * when a file is set and the object is marked modified.
 */
package hec2.wat.plugin;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.util.XMLUtilities;

import hec.lang.NamedType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;

import rma.util.RMAConst;

public class TimeStepMapper extends NamedType
{
  private RmaFile file;
  private Map timeStepMap = new HashMap();

  public TimeStepMapper()
  {

  }

  public void save()
  {
    if ((this.file == null) || (!(isModified()))) {
      return;
    }
    Iterator iter = this.timeStepMap.keySet().iterator();
    Element root = new Element("ResSimTimeStepMap");
    while (iter.hasNext()) {
      String ma = (String)iter.next();
      Element e = new Element("TimeStepInfo");
      e.setAttribute("ModelAlternative", ma);
      root.addContent(e);
      TimeStepInfo info = (TimeStepInfo)this.timeStepMap.get(ma);
      // The element is still added for a null entry, carrying only ModelAlternative. On load it is
      // dropped, because TimeStep is missing.
      if (info == null) {
        continue;
      }
      e.setAttribute("TimeStep", info.getTimeStep());
      e.setAttribute("Lookback", String.valueOf(info.getLookbackLength()));
    }
    boolean saved = XMLUtilities.saveDocument(new Document(root), this.file);
    // The modified flag is cleared only on a successful write, so a failed save is retried on the
    // next call.
    if (saved)
      setModified(false);
  }

  public void setProject(Project project)
  {
    String timeSinceEventFilePath = project.getProjectDirectory() + "/rss/timestepMapping.xml";
    this.file = FileManagerImpl.getFileManager().getFile(timeSinceEventFilePath);
    // Clearing happens before loading, so a project without the file ends up with an empty map.
    this.timeStepMap.clear();
    if (this.file.exists())
      loadDocument(XMLUtilities.loadDocument(this.file.getBufferedReader()));
  }

  protected void loadDocument(Document doc)
  {
    if (doc == null)
      return;
    Element root = doc.getRootElement();
    if (root == null)
      return;
    // A document with another root is ignored and leaves the modified flag untouched.
    if (!("ResSimTimeStepMap".equals(root.getName())))
    {
      return;
    }

    List children = root.getChildren();
    for (int i = 0; i < children.size(); i++) {
      Element element = (Element)children.get(i);
      if ("TimeStepInfo".equals(element.getName()))
      {
        String ma = element.getAttributeValue("ModelAlternative");
        if (ma != null)
        {
          String ts = element.getAttributeValue("TimeStep");
          if (ts != null)
          {
            // A missing Lookback yields -2147483648. The entry is kept only if
            // RMAConst.isValidValue accepts the resulting value.
            int lookback = XMLUtilities.getAttributeValueAsInt(element, "Lookback", -2147483648);
            if (RMAConst.isValidValue(lookback))
            {
              TimeStepInfo info = new TimeStepInfo(ts, lookback);
              this.timeStepMap.put(ma, info);
            }
          }
        }
      }
    }
    // Freshly loaded contents count as unmodified, so an immediate save writes nothing.
    setModified(false);
  }
}
