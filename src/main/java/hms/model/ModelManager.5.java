package hms.model;
import hec.io.FilePath;
import hec.io.HecFileImpl;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.aishape.AiShapeMap;
import hec.map.dlg.DlgMap;
import hec.map.dxf.DxfMap;
import hec.map.image.ImageMap;
import hec.map.mrsid.MrSidMap;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Hms;
import hms.map.MapFactory;
import hms.map.MapGeoMap;
import hms.model.optimization.DataStore;
import hms.model.optimization.ElementType;
import hms.model.optimization.ModelEntry;
import hms.model.optimization.ProjectSettings;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinMaps;
import hms.model.data.ModelSettings;
import hms.util.HmsUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * A model entry tied to a project directory. It holds the settings passed to basin loading, a data
 * store, an index, and optionally one basin model kept in memory.
 */
public class ModelManager extends BaseModel implements Comparable
{
    /**
     * This is the root directory that receives copied files. Map files go into its "maps"
     * subdirectory.
     */
    protected String projectDir;
    /**
     * Passed to BasinModel.loadBasin when basins are loaded from the project.
     */
    protected ProjectSettings context;
    protected DataStore dataStore;
    protected int index;
    /**
     * If set, this basin is processed in memory and skipped when the listed basins are loaded. If
     * null, all listed basins are loaded from disk.
     */
    protected BasinModel basin;

    /**
     * Copies the files referenced by the basin models from the given directory
     * into the project directory and updates the references to them.
     * Names that are already taken get a "-2", "-3", ... suffix.
     */
    protected void copyFilesTo(String dir, boolean flag)
    {
        // Key is the source path and value is the destination path. containsKey detects a source
        // that was already copied. containsValue detects a destination name already taken by a
        // different source, which would otherwise be overwritten.
        Hashtable hashtable = new Hashtable();
        int n;
        String string;
        // With a basin in memory, that basin is handled first, and the other listed basins are
        // loaded afterwards.
        if (basin != null)
        {
            // Copy the basin's referenced file
            if (basin.getReferencedFile() != null
                    && basin.getReferencedFile().length() > 0)
            {
                string = HmsUtil.joinPath(dir, basin.getReferencedFile());
                // This source was already copied earlier in this call, so only the reference is
                // updated, to the file name of the existing copy.
                if (hashtable.containsKey(string))
                {
                    String filePath = (String)hashtable.get(string);
                    basin.setReferencedFile(HmsUtil.getFileName(filePath), !flag);
                }
                else
                {
                    String filePath = HmsUtil.joinPath(projectDir, HmsUtil.getFileName(string));
                    // Another source with the same file name already occupies this destination, so
                    // a numbered name is tried instead. For example, "precip.dss" becomes
                    // "precip-2.dss", then "precip-3.dss", and so on. Candidates run from -2 to
                    // -98, and the first one not yet in the table's values is kept.
                    if (hashtable.containsValue(filePath))
                    {
                        for (int i = 2; i < 99; i++)
                        {
                            String fileName = HmsUtil.getFileName(string);
                            String flt = HmsUtil.getBaseName(fileName);
                            String lt = HmsUtil.getExtension(fileName);
                            String s = flt + "-" + Integer.toString(i);
                            filePath = HmsUtil.joinPath(
                                    projectDir, HmsUtil.addExtension(s, lt));
                            if (!hashtable.containsValue(filePath))
                                break;
                        }
                    }
                    // The table entry and the new reference are set only after the copy succeeds.
                    // On IOException the reference keeps its old value, and because nothing is
                    // recorded, a later reference to the same source tries the copy again.
                    try
                    {
                        HmsUtil.copyPath(string, filePath);
                        hashtable.put(string, filePath);
                        basin.setReferencedFile(HmsUtil.getFileName(filePath), !flag);
                    } catch (IOException ie)
                    {
                        // Error 10163 is reported with the source path first and the destination
                        // path second, at NOTE level on the display list, so a failed copy does
                        // not stop the rest of the run.
                        Object[] o = new Object[2];
                        o[0] = string;
                        o[1] = filePath;
                        ErrorProcessor.notifyError(
                                10163, o,
                                ErrorLevel.NOTE,
                                ErrorDestination.DISPLAYLIST);
                    }
                }
            }

            // Copy the element files
            List v = basin.getElements(ElementType.FILE_BASED);
            // Only elements of the file-based type carry a referenced file to copy.
            n = v.size();
            BasinElement2 basinElement;

            for (int i = 0; i < n; i++)
            {
                basinElement = (BasinElement2)v.get(i);
                // Elements with a null or empty reference have nothing to copy and are skipped.
                if (basinElement.getReferencedFile() != null
                        && basinElement.getReferencedFile().length() > 0)
                {
                    string = HmsUtil.joinPath(dir, basinElement.getReferencedFile());
                    // The element's file was already copied for an earlier reference, so the
                    // element is pointed at that copy without copying again.
                    if (hashtable.containsKey(string))
                    {
                        basinElement.setReferencedFile(HmsUtil.getFileName((String)hashtable.get(string)),
                                !flag);
                    }
                    else
                    {
                        String filePath = HmsUtil.joinPath(projectDir, HmsUtil.getFileName(string));
                        if (hashtable.containsValue(filePath))
                        {
                            for (int j = 2; j < 99; j++)
                            {
                                String fileName = HmsUtil.getFileName(string);
                                String flt = HmsUtil.getBaseName(fileName);
                                String lt = HmsUtil.getExtension(fileName);
                                String s = flt + "-" + Integer.toString(j);
                                filePath = HmsUtil.joinPath(
                                        projectDir, HmsUtil.addExtension(s, lt));
                                if (!hashtable.containsValue(filePath))
                                    break;
                            }
                        }
                        try
                        {
                            HmsUtil.copyPath(string, filePath);
                            hashtable.put(string, filePath);
                            basinElement.setReferencedFile(filePath, !flag);
                        } catch (IOException ie)
                        {
                            Object[] o = new Object[2];
                            o[0] = string;
                            o[1] = filePath;
                            ErrorProcessor.notifyError(
                                    10163, o,
                                    ErrorLevel.NOTE,
                                    ErrorDestination.DISPLAYLIST);
                        }
                    }
                }
            }
            // Copy maps

            BasinMaps basinMaps = basin.getBasinMaps();
            // Map copies go into a "maps" subdirectory of the project. mkdirs is harmless when the
            // directory already exists, and its result is not checked.
            String objDirectory = HmsUtil.joinPath(projectDir, "maps");
            File objDir = new File(objDirectory);
            objDir.mkdirs();

            MapIdentifier mapIdentifier = null;

            List v2 = basinMaps.getMapList();
            if (v2 != null && v2.size() > 0)
            {
                // new BasinMap Vector
                Vector newVec = new Vector();
                int numMaps = v2.size();
                for (int i = 0; i < numMaps; i++)
                {
                    // Map types other than those tested below fall through every branch and are
                    // not added to the rebuilt list.
                    MapObject mObj = (MapObject)v2.get(i);
                    // These map types are single files, so one copy and a new identifier are
                    // enough.
                    if (mObj instanceof MapGeoMap
                            || mObj instanceof DxfMap
                            || mObj instanceof DlgMap)
                    {
                        // make new mapIdentifier, set the filename inside and make new MapObject
                        string = HmsUtil.joinPath(
                                dir,
                                mObj.getMapIdentifier().getFile().getPath());
                        // The same map file used earlier in this call is reused, and a fresh
                        // MapObject is built around the existing copy.
                        if (hashtable.containsKey(string))
                        {
                            mapIdentifier = new MapIdentifier(
                                    (String)hashtable.get(string));
                            HecFileImpl hecFile = new HecFileImpl(
                                    new FilePath(
                                            (String)hashtable.get(string)));
                            mapIdentifier.setFile(hecFile);
                            MapObject newMObj = MapFactory.createMapObject(
                                    Hms.getHmsWorkspace(),
                                    mapIdentifier);
                            newVec.add(newMObj);
                        }
                        else
                        {
                            // The default destination for a map is the maps subdirectory under the
                            // source file name. A name clash is resolved with the same numbered
                            // suffix scheme as the other files.
                            String outPath = HmsUtil.joinPath(objDirectory, HmsUtil.getFileName(string));
                            if (hashtable.containsValue(outPath))
                            {
                                for (int i2 = 2; i2 < 99; i2++)
                                {
                                    String fileName = HmsUtil.getFileName(string);
                                    String flt = HmsUtil.getBaseName(fileName);
                                    String lt = HmsUtil.getExtension(fileName);
                                    String s = flt + "-" + Integer.toString(i2);
                                    outPath = HmsUtil.joinPath(
                                            projectDir, HmsUtil.addExtension(s, lt));
                                    if (!hashtable.containsValue(outPath))
                                        break;
                                }
                            }
                            try
                            {
                                HmsUtil.copyPath(string, outPath);
                                hashtable.put(string, outPath);
                                // The identifier is built around the destination path, so the new
                                // MapObject reads the copy and not the source.
                                mapIdentifier = new MapIdentifier(outPath);
                                HecFileImpl hecFile = new HecFileImpl(new FilePath(outPath));
                                mapIdentifier.setFile(hecFile);
                                MapObject newMObj = MapFactory.createMapObject(
                                        Hms.getHmsWorkspace(),
                                        mapIdentifier);
                                newVec.add(newMObj);
                            }
                            catch (IOException ie)
                            {
                                Object[] o = new Object[2];
                                o[0] = string;
                                o[1] = outPath;
                                ErrorProcessor.notifyError(
                                        10163, o,
                                        ErrorLevel.NOTE,
                                        ErrorDestination.DISPLAYLIST);
                            }
                        }
                    }
                    else if (mObj instanceof AiShapeMap)
                    {
                        // make new mapIdentifier, set the filename inside and make new MapObject
                        string = HmsUtil.joinPath(
                                dir,
                                mObj.getMapIdentifier().getFile().getPath());
                        // A shapefile already copied earlier is reused, along with the companions
                        // copied with it.
                        if (hashtable.containsKey(string))
                        {
                            mapIdentifier = new MapIdentifier(
                                    (String)hashtable.get(string));
                            HecFileImpl hecFile = new HecFileImpl(
                                    new FilePath(
                                            (String)hashtable.get(string)));
                            mapIdentifier.setFile(hecFile);
                            MapObject newMObj = MapFactory.createMapObject(
                                    Hms.getHmsWorkspace(),
                                    mapIdentifier);
                            newVec.add(newMObj);
                        }
                        else
                        {
                            String outPath = HmsUtil.joinPath(objDirectory, HmsUtil.getFileName(string));
                            if (hashtable.containsValue(outPath))
                            {
                                for (int i2 = 2; i2 < 99; i2++)
                                {
                                    String fileName = HmsUtil.getFileName(string);
                                    String flt = HmsUtil.getBaseName(fileName);
                                    String lt = HmsUtil.getExtension(fileName);
                                    String s = flt + "-" + Integer.toString(i2);
                                    outPath = HmsUtil.joinPath(
                                            projectDir, HmsUtil.addExtension(s, lt));
                                    if (!hashtable.containsValue(outPath))
                                        break;
                                }
                            }
                            // The shapefile's main file is copied with copyFile, outside any try
                            // block, so errors from this copy are not routed through
                            // ErrorProcessor like the other copies.
                            HmsUtil.copyFile(new File(string), new File(outPath));
                            hashtable.put(string, outPath);
                            mapIdentifier = new MapIdentifier(outPath);
                            HecFileImpl hecFile = new HecFileImpl(new FilePath(outPath));
                            mapIdentifier.setFile(hecFile);
                            MapObject newMObj = MapFactory.createMapObject(
                                    Hms.getHmsWorkspace(),
                                    mapIdentifier);
                            newVec.add(newMObj);
                            // copy the shapefile's companion files
                            String outPathBase;
                            String inPathBase;
                            String inPath = HmsUtil.getDirectory(string);
                            inPathBase = HmsUtil.getBaseName(HmsUtil.getFileName(string));
                            outPathBase = HmsUtil.getBaseName(HmsUtil.getFileName(outPath));
                            String newPath;
                            // dbf
                            newPath = HmsUtil.joinPath(inPath, inPathBase + ".dbf");
                            // The .dbf is optional here, and its existence is checked before
                            // copying.
                            if (new File(newPath).exists())
                            {
                                HmsUtil.copyFile(
                                        new File(
                                                newPath),
                                        new File(
                                                HmsUtil.joinPath(
                                                        objDirectory,
                                                        outPathBase
                                                                + ".dbf")));
                            }
                            // shx
                            newPath = HmsUtil.joinPath(inPath, inPathBase + ".shx");
                            // The .shx is copied only if present.
                            if (new File(newPath).exists())
                            {
                                HmsUtil.copyFile(
                                        new File(
                                                newPath),
                                        new File(
                                                HmsUtil.joinPath(
                                                        objDirectory,
                                                        outPathBase
                                                                + ".shx")));
                            }
                            // sbn
                            newPath = HmsUtil.joinPath(inPath, inPathBase + ".sbn");
                            // The .sbn is copied only if present.
                            if (new File(newPath).exists())
                            {
                                HmsUtil.copyFile(
                                        new File(
                                                newPath),
                                        new File(
                                                HmsUtil.joinPath(
                                                        objDirectory,
                                                        outPathBase
                                                                + ".sbn")));
                            }
                            // sbx
                            newPath = HmsUtil.joinPath(inPath, inPathBase + ".sbx");
                            // The .sbx is copied only if present.
                            if (new File(newPath).exists())
                            {
                                HmsUtil.copyFile(
                                        new File(
                                                newPath),
                                        new File(
                                                HmsUtil.joinPath(
                                                        objDirectory,
                                                        outPathBase
                                                                + ".sbx")));
                            }
                        }
                    }
                    else if (mObj instanceof ImageMap)
                    {
                        // The image map branch copies the world file first and then the image it
                        // names, rewriting the reference so that it points at the copy.
                        string = HmsUtil.joinPath(
                                dir,
                                mObj.getMapIdentifier().getFile().getPath());
                        // The same world file referenced again reuses the earlier copy, whose
                        // image was already handled.
                        if (hashtable.containsKey(string))
                        {
                            mapIdentifier = new MapIdentifier(
                                    (String)hashtable.get(string));
                            HecFileImpl hecFile = new HecFileImpl(
                                    new FilePath(
                                            (String)hashtable.get(string)));
                            mapIdentifier.setFile(hecFile);
                            MapObject newMObj = MapFactory.createMapObject(
                                    Hms.getHmsWorkspace(),
                                    mapIdentifier);
                            newVec.add(newMObj);
                        }
                        else
                        {
                            String outPath = HmsUtil.joinPath(objDirectory, HmsUtil.getFileName(string));
                            if (hashtable.containsValue(outPath))
                            {
                                for (int i2 = 2; i2 < 99; i2++)
                                {
                                    String fileName = HmsUtil.getFileName(string);
                                    String flt = HmsUtil.getBaseName(fileName);
                                    String lt = HmsUtil.getExtension(fileName);
                                    String s = flt + "-" + Integer.toString(i2);
                                    outPath = HmsUtil.joinPath(
                                            projectDir, HmsUtil.addExtension(s, lt));
                                    if (!hashtable.containsValue(outPath))
                                        break;
                                }
                            }
                            try
                            {
                                // The world file is copied first, so the rewrite below edits the
                                // copy and leaves the source untouched.
                                HmsUtil.copyPath(string, outPath);
                                hashtable.put(string, outPath);
                                mapIdentifier = new MapIdentifier(outPath);
                                HecFileImpl hecFile = new HecFileImpl(
                                        new FilePath(outPath));
                                mapIdentifier.setFile(hecFile);
                                MapObject newMObj = MapFactory.createMapObject(
                                        Hms.getHmsWorkspace(),
                                        mapIdentifier);
                                newVec.add(newMObj);
                                // read the copied worldfile and change its image reference
                                File newFile = new File(outPath);
                                FileReader doc = new FileReader(newFile);
                                BufferedReader docIn = new BufferedReader(doc);
                                String worldInfo = docIn.readLine();
                                String line1 = docIn.readLine();
                                String line2 = docIn.readLine();
                                String line3 = docIn.readLine();
                                String imagePath = docIn.readLine();
                                // need to do a substring and get the path
                                imagePath = imagePath.substring(
                                        imagePath.indexOf("=") + 1,
                                        imagePath.length());
                                // All five lines are already held in memory, so the reader is
                                // closed here before the same file is reopened for writing below.
                                // Opening a FileWriter truncates the file, so the contents must be
                                // read and the reader released first.
                                docIn.close();
                                // if absolute, copy it
                                if (new File(imagePath).isAbsolute())
                                {
                                    String newWF = HmsUtil.getFileName(imagePath);
                                    String newImagePath = HmsUtil.joinPath(
                                            HmsUtil.getDirectory(outPath), newWF);
                                    // change worldfile reference
                                    File file = new File(outPath);
                                    // If the copied world file is not writable, its image
                                    // reference keeps the old value, but the image itself is still
                                    // copied below.
                                    if (file.canWrite())
                                    {
                                        FileWriter writer = new FileWriter(file);
                                        PrintWriter docOut = new PrintWriter(
                                                writer);
                                        // The rewrite emits exactly five lines: the four kept
                                        // lines and a new "Image URL=" line. Anything that
                                        // followed the fifth line in the source is not carried
                                        // over.
                                        docOut.println(worldInfo);
                                        docOut.println(line1);
                                        docOut.println(line2);
                                        docOut.println(line3);
                                        docOut.println("Image URL=" + newWF);
                                        docOut.close();
                                    }

                                    // copy over the image
                                    HmsUtil.copyFile(
                                            new File(
                                                    imagePath),
                                            new File(
                                                    newImagePath));
                                }
                                else
                                {
                                    // A relative image path is resolved against the source world
                                    // file's directory, and the image is written beside the copied
                                    // world file under its bare file name. For example,
                                    // "images/photo.tif" next to the source is copied to
                                    // maps/photo.tif, and the rewritten reference becomes
                                    // "photo.tif", so any subdirectory is flattened.
                                    String oldWF = HmsUtil.getFileName(imagePath);
                                    String inPath = HmsUtil.joinPath(
                                            HmsUtil.getDirectory(string), imagePath);
                                    String outPath2 = HmsUtil.joinPath(
                                            HmsUtil.getDirectory(outPath),
                                            HmsUtil.getFileName(imagePath));
                                    // change worldfile reference
                                    File file = new File(outPath);
                                    if (file.canWrite())
                                    {
                                        FileWriter writer = new FileWriter(file);
                                        PrintWriter docOut = new PrintWriter(
                                                writer);
                                        docOut.println(worldInfo);
                                        docOut.println(line1);
                                        docOut.println(line2);
                                        docOut.println(line3);
                                        docOut.println("Image URL=" + oldWF);
                                        docOut.close();
                                    }

                                    // copy over the image
                                    HmsUtil.copyFile(
                                            new File(
                                                    inPath),
                                            new File(
                                                    outPath2));
                                }
                            }
                            catch (IOException ie)
                            {
                                // A failure anywhere in this block reports the world file's source
                                // and destination paths, including failures that happen while
                                // reading or rewriting it or while copying the image. Because the
                                // MapObject was added before those steps, the map stays in the new
                                // list.
                                Object[] o = new Object[2];
                                o[0] = string;
                                o[1] = outPath;
                                ErrorProcessor.notifyError(
                                        10163, o,
                                        ErrorLevel.NOTE,
                                        ErrorDestination.DISPLAYLIST);
                            }
                        }
                    }
                }
                // Replaces the basin's maps with the rebuilt list. This only happens when the
                // original list was non-empty. A null or empty list is left untouched.
                basin.getBasinMaps().setMapList(newVec);
            }

            // This works on a copy of the list so that removing the in-memory basin does not
            // change the project's own list. The match uses ModelSettings' name comparison, and
            // only the first matching entry is removed.
            List list = new ArrayList(getBasinModels());
            for (int i = 0, l = list.size(); i < l; i++)
            {
                ModelEntry modelEntry = (ModelEntry)list.get(i);
                if (ModelSettings.getInstance().equals(
                        basin.getName(), modelEntry.getName()))
                {
                    // Removing during the loop is allowed only because the loop breaks right after
                    // it. Continuing would skip an element and run past the list's new size.
                    list.remove(modelEntry);
                    break;
                }
            }

            // The count is re-read because one entry may have been removed above.
            n = list.size();

            for (int i = 0; i < n; i++)
            {
                ModelEntry modelEntry = (ModelEntry)list.get(i);
                // Each remaining basin is loaded from its path under projectDir. A null result
                // skips that basin without any message.
                BasinModel bas = BasinModel.loadBasin(
                        HmsUtil.joinPath(projectDir, modelEntry.getPath()), dir,
                        context, true);

                // The rest of this loop repeats, for each loaded basin, the same steps used for
                // the in-memory basin: the basin's own referenced file, then file-based elements,
                // then maps. All of them share the one table, so a file already copied for another
                // basin is reused.
                if (bas != null)
                {
                    if (bas.getReferencedFile() != null
                            && bas.getReferencedFile().length() > 0)
                    {
                        string = HmsUtil.joinPath(dir, bas.getReferencedFile());
                        // A file already copied for another basin in this call is reused, and only
                        // the reference changes.
                        if (hashtable.containsKey(string))
                        {
                            String filePath = (String)hashtable.get(string);
                            bas.setReferencedFile(HmsUtil.getFileName(filePath), !flag);
                        }
                        else
                        {
                            String filePath = HmsUtil.joinPath(projectDir, HmsUtil.getFileName(string));
                            if (hashtable.containsValue(filePath))
                            {
                                for (int i2 = 2; i2 < 99; i2++)
                                {
                                    String fileName = HmsUtil.getFileName(string);
                                    String flt = HmsUtil.getBaseName(fileName);
                                    String lt = HmsUtil.getExtension(fileName);
                                    String s = flt + "-" + Integer.toString(i2);
                                    filePath = HmsUtil.joinPath(
                                            projectDir, HmsUtil.addExtension(s, lt));
                                    if (!hashtable.containsValue(filePath))
                                        break;
                                }
                            }
                            try
                            {
                                HmsUtil.copyPath(string, filePath);
                                hashtable.put(string, filePath);
                                bas.setReferencedFile(HmsUtil.getFileName(filePath), !flag);
                            } catch (IOException ie)
                            {
                                Object[] o = new Object[2];
                                o[0] = string;
                                o[1] = filePath;
                                ErrorProcessor.notifyError(
                                        10163, o,
                                        ErrorLevel.NOTE,
                                        ErrorDestination.DISPLAYLIST);
                            }
                        }
                    }
                    // Copy the element files
                    v = bas.getElements(ElementType.FILE_BASED);
                    // Element references go through the same table as basin references, so an
                    // element file shared with another basin is copied only once.
                    int nEl = v.size();
                    for (int k = 0; k < nEl; k++)
                    {
                        basinElement = (BasinElement2)v.get(k);
                        if (basinElement.getReferencedFile() != null
                                && basinElement.getReferencedFile().length() > 0)
                        {
                            string = HmsUtil.joinPath(dir, basinElement.getReferencedFile());
                            if (hashtable.containsKey(string))
                            {
                                basinElement.setReferencedFile(
                                        HmsUtil.getFileName((String)hashtable.get(string)),
                                        !flag);
                            }
                            else
                            {
                                String filePath = HmsUtil.joinPath(projectDir, HmsUtil.getFileName(string));
                                if (hashtable.containsValue(filePath))
                                {
                                    for (int i3 = 2; i3 < 99; i3++)
                                    {
                                        String fileName = HmsUtil.getFileName(string);
                                        String flt = HmsUtil.getBaseName(fileName);
                                        String lt = HmsUtil.getExtension(fileName);
                                        String s = flt + "-"
                                                + Integer.toString(i3);
                                        filePath = HmsUtil.joinPath(
                                                projectDir, HmsUtil.addExtension(s, lt));
                                        if (!hashtable.containsValue(filePath))
                                            break;
                                    }
                                }
                                try
                                {
                                    HmsUtil.copyPath(string, filePath);
                                    hashtable.put(string, filePath);
                                    basinElement.setReferencedFile(
                                            HmsUtil.getFileName(filePath), !flag);
                                } catch (IOException ie)
                                {
                                    Object[] o = new Object[2];
                                    o[0] = string;
                                    o[1] = filePath;
                                    ErrorProcessor.notifyError(
                                            10163, o,
                                            ErrorLevel.NOTE,
                                            ErrorDestination.DISPLAYLIST);
                                }
                            }
                        }
                    }
                    // Copy maps

                    v2 = bas.getBasinMaps().getMapList();
                    // A null or empty map list leaves this basin's maps unchanged.
                    if (v2 != null && v2.size() > 0)
                    {
                        // new BasinMap Vector
                        Vector newVec = new Vector();
                        int numMaps = v2.size();
                        for (int j = 0; j < numMaps; j++)
                        {
                            MapObject mObj = (MapObject)v2.get(j);
                            if (mObj instanceof MapGeoMap
                                    || mObj instanceof DxfMap
                                    || mObj instanceof DlgMap)
                            {
                                // make new mapIdentifier, set the filename inside and make new MapObject
                                string = HmsUtil.joinPath(
                                        dir,
                                        mObj.getMapIdentifier().getFile().getPath());
                                // A map file already copied for another basin is reused by
                                // wrapping the existing copy in a new MapObject.
                                if (hashtable.containsKey(string))
                                {
                                    mapIdentifier = new MapIdentifier(
                                            (String)hashtable.get(string));
                                    HecFileImpl hecFile = new HecFileImpl(
                                            new FilePath(
                                                    (String)hashtable.get(
                                                            string)));
                                    mapIdentifier.setFile(hecFile);
                                    MapObject newMObj = MapFactory.createMapObject(
                                            Hms.getHmsWorkspace(),
                                            mapIdentifier);
                                    newVec.add(newMObj);
                                }
                                else
                                {
                                    String outPath = HmsUtil.joinPath(objDirectory, HmsUtil.getFileName(string));
                                    if (hashtable.containsValue(outPath))
                                    {
                                        for (int i2 = 2; i2 < 99; i2++)
                                        {
                                            String fileName = HmsUtil.getFileName(string);
                                            String flt = HmsUtil.getBaseName(fileName);
                                            String lt = HmsUtil.getExtension(fileName);
                                            String s = flt + "-"
                                                    + Integer.toString(i2);
                                            outPath = HmsUtil.joinPath(
                                                    projectDir,
                                                    HmsUtil.addExtension(s, lt));
                                            if (!hashtable.containsValue(
                                                    outPath))
                                                break;
                                        }
                                    }
                                    try
                                    {
                                        HmsUtil.copyPath(string, outPath);
                                        hashtable.put(string, outPath);
                                        mapIdentifier = new MapIdentifier(outPath);
                                        HecFileImpl hecFile = new HecFileImpl(
                                                new FilePath(outPath));
                                        mapIdentifier.setFile(hecFile);
                                        MapObject newMObj = MapFactory.createMapObject(
                                                Hms.getHmsWorkspace(),
                                                mapIdentifier);
                                        newVec.add(newMObj);
                                    }
                                    catch (IOException ie)
                                    {
                                        // Failures in this branch are printed to standard output
                                        // and are not sent to the display list. The map is left
                                        // out of the rebuilt list.
                                        System.out.println("File IO Exception: " + outPath);
                                        System.out.println(ie.getMessage());
                                        ie.printStackTrace();
                                    }
                                }
                            }
                            else if (mObj instanceof AiShapeMap)
                            {
                                // make new mapIdentifier, set the filename inside and make new MapObject
                                string = HmsUtil.joinPath(
                                        dir,
                                        mObj.getMapIdentifier().getFile().getPath());
                                if (hashtable.containsKey(string))
                                {
                                    mapIdentifier = new MapIdentifier(
                                            (String)hashtable.get(string));
                                    HecFileImpl hecFile = new HecFileImpl(
                                            new FilePath(
                                                    (String)hashtable.get(
                                                            string)));
                                    mapIdentifier.setFile(hecFile);
                                    MapObject newMObj = MapFactory.createMapObject(
                                            Hms.getHmsWorkspace(),
                                            mapIdentifier);
                                    newVec.add(newMObj);
                                }
                                else
                                {
                                    String outPath = HmsUtil.joinPath(objDirectory, HmsUtil.getFileName(string));
                                    if (hashtable.containsValue(outPath))
                                    {
                                        for (int i2 = 2; i2 < 99; i2++)
                                        {
                                            String fileName = HmsUtil.getFileName(string);
                                            String flt = HmsUtil.getBaseName(fileName);
                                            String lt = HmsUtil.getExtension(fileName);
                                            String s = flt + "-"
                                                    + Integer.toString(i2);
                                            outPath = HmsUtil.joinPath(
                                                    projectDir,
                                                    HmsUtil.addExtension(s, lt));
                                            if (!hashtable.containsValue(
                                                    outPath))
                                                break;
                                        }
                                    }
                                    // As above, the shapefile's main file is copied with copyFile
                                    // outside a try block.
                                    HmsUtil.copyFile(
                                            new File(
                                                    string),
                                            new File(
                                                    outPath));
                                    hashtable.put(string, outPath);
                                    mapIdentifier = new MapIdentifier(outPath);
                                    HecFileImpl hecFile = new HecFileImpl(
                                            new FilePath(outPath));
                                    mapIdentifier.setFile(hecFile);
                                    MapObject newMObj = MapFactory.createMapObject(
                                            Hms.getHmsWorkspace(),
                                            mapIdentifier);
                                    newVec.add(newMObj);
                                    // copy the shapefile's companion files
                                    String outPathBase;
                                    String inPathBase;
                                    String inPath = HmsUtil.getDirectory(string);
                                    inPathBase = HmsUtil.getBaseName(HmsUtil.getFileName(string));
                                    outPathBase = HmsUtil.getBaseName(HmsUtil.getFileName(outPath));
                                    String newPath;
                                    // dbf
                                    newPath = HmsUtil.joinPath(inPath, inPathBase + ".dbf");
                                    if (new File(newPath).exists())
                                    {
                                        HmsUtil.copyFile(
                                                new File(
                                                        newPath),
                                                new File(
                                                        HmsUtil.joinPath(
                                                                objDirectory,
                                                                outPathBase
                                                                        + ".dbf")));
                                    }
                                    // shx
                                    newPath = HmsUtil.joinPath(inPath, inPathBase + ".shx");
                                    if (new File(newPath).exists())
                                    {
                                        HmsUtil.copyFile(
                                                new File(
                                                        newPath),
                                                new File(
                                                        HmsUtil.joinPath(
                                                                objDirectory,
                                                                outPathBase
                                                                        + ".shx")));
                                    }
                                    // sbn
                                    newPath = HmsUtil.joinPath(inPath, inPathBase + ".sbn");
                                    if (new File(newPath).exists())
                                    {
                                        HmsUtil.copyFile(
                                                new File(
                                                        newPath),
                                                new File(
                                                        HmsUtil.joinPath(
                                                                objDirectory,
                                                                outPathBase
                                                                        + ".sbn")));
                                    }
                                    // sbx
                                    newPath = HmsUtil.joinPath(inPath, inPathBase + ".sbx");
                                    if (new File(newPath).exists())
                                    {
                                        HmsUtil.copyFile(
                                                new File(
                                                        newPath),
                                                new File(
                                                        HmsUtil.joinPath(
                                                                objDirectory,
                                                                outPathBase
                                                                        + ".sbx")));
                                    }
                                }
                            }
                            else if (mObj instanceof ImageMap)
                            {
                                string = HmsUtil.joinPath(
                                        dir,
                                        mObj.getMapIdentifier().getFile().getPath());
                                if (hashtable.containsKey(string))
                                {
                                    mapIdentifier = new MapIdentifier(
                                            (String)hashtable.get(string));
                                    HecFileImpl hecFile = new HecFileImpl(
                                            new FilePath(
                                                    (String)hashtable.get(
                                                            string)));
                                    mapIdentifier.setFile(hecFile);
                                    MapObject newMObj = MapFactory.createMapObject(
                                            Hms.getHmsWorkspace(),
                                            mapIdentifier);
                                    newVec.add(newMObj);
                                }
                                else
                                {
                                    String outPath = HmsUtil.joinPath(objDirectory, HmsUtil.getFileName(string));
                                    if (hashtable.containsValue(outPath))
                                    {
                                        for (int i2 = 2; i2 < 99; i2++)
                                        {
                                            String fileName = HmsUtil.getFileName(string);
                                            String flt = HmsUtil.getBaseName(fileName);
                                            String lt = HmsUtil.getExtension(fileName);
                                            String s = flt + "-"
                                                    + Integer.toString(i2);
                                            outPath = HmsUtil.joinPath(
                                                    projectDir,
                                                    HmsUtil.addExtension(s, lt));
                                            if (!hashtable.containsValue(
                                                    outPath))
                                                break;
                                        }
                                    }
                                    try
                                    {
                                        HmsUtil.copyPath(string, outPath);
                                        hashtable.put(string, outPath);
                                        mapIdentifier = new MapIdentifier(
                                                outPath);
                                        HecFileImpl hecFile = new HecFileImpl(
                                                new FilePath(outPath));
                                        mapIdentifier.setFile(hecFile);
                                        MapObject newMObj = MapFactory.createMapObject(
                                                Hms.getHmsWorkspace(),
                                                mapIdentifier);
                                        newVec.add(newMObj);
                                        // read the copied worldfile and change its image reference
                                        File newFile = new File(outPath);
                                        FileReader doc = new FileReader(
                                                newFile);
                                        BufferedReader docIn = new BufferedReader(
                                                doc);
                                        // Same five-line world file handling as for the in-memory
                                        // basin. The fifth line holds the image reference after
                                        // its first '='.
                                        String worldInfo = docIn.readLine();
                                        String line1 = docIn.readLine();
                                        String line2 = docIn.readLine();
                                        String line3 = docIn.readLine();
                                        String imagePath = docIn.readLine();
                                        // need to do a substring and get the path
                                        imagePath = imagePath.substring(
                                                imagePath.indexOf("=") + 1,
                                                imagePath.length());
                                        // The reader is closed before the same file is truncated
                                        // by the FileWriter below.
                                        docIn.close();
                                        // if absolute, copy it
                                        if (new File(imagePath)
                                                .isAbsolute())
                                        {
                                            String newWF = HmsUtil.getFileName(
                                                    imagePath);
                                            String newImagePath = HmsUtil.joinPath(
                                                    HmsUtil.getDirectory(
                                                            outPath),
                                                    newWF);
                                            // change worldfile reference
                                            File file = new File(
                                                    outPath);
                                            if (file.canWrite())
                                            {
                                                FileWriter writer = new FileWriter(
                                                        file);
                                                PrintWriter docOut = new PrintWriter(
                                                        writer);
                                                docOut.println(worldInfo);
                                                docOut.println(line1);
                                                docOut.println(line2);
                                                docOut.println(line3);
                                                docOut.println(
                                                        "Image URL=" + newWF);
                                                docOut.close();
                                            }

                                            // copy over the image
                                            HmsUtil.copyFile(
                                                    new File(
                                                            imagePath),
                                                    new File(
                                                            newImagePath));
                                        }
                                        else
                                        {
                                            // A relative image path is resolved from the source
                                            // world file's directory, and the image is copied
                                            // beside the copy under its bare file name.
                                            String oldWF = HmsUtil.getFileName(
                                                    imagePath);
                                            String inPath = HmsUtil.joinPath(
                                                    HmsUtil.getDirectory(string),
                                                    imagePath);
                                            String outPath2 = HmsUtil.joinPath(
                                                    HmsUtil.getDirectory(
                                                            outPath),
                                                    HmsUtil.getFileName(
                                                            imagePath));
                                            // change worldfile reference
                                            File file = new File(
                                                    outPath);
                                            if (file.canWrite())
                                            {
                                                FileWriter writer = new FileWriter(
                                                        file);
                                                PrintWriter docOut = new PrintWriter(
                                                        writer);
                                                docOut.println(worldInfo);
                                                docOut.println(line1);
                                                docOut.println(line2);
                                                docOut.println(line3);
                                                docOut.println(
                                                        "Image URL=" + oldWF);
                                                docOut.close();
                                            }

                                            // copy over the image
                                            HmsUtil.copyFile(
                                                    new File(
                                                            inPath),
                                                    new File(
                                                            outPath2));
                                        }
                                    }
                                    catch (IOException ie)
                                    {
                                        Object[] o = new Object[2];
                                        o[0] = string;
                                        o[1] = outPath;
                                        ErrorProcessor.notifyError(
                                                10163, o,
                                                ErrorLevel.NOTE,
                                                ErrorDestination.DISPLAYLIST);
                                    }
                                }
                            }
                        }
                        // Replaces this basin's maps with the objects that point at the copies.
                        // Maps whose copy failed are dropped.
                        bas.getBasinMaps().setMapList(newVec);
                    }
                    // need to tell the basin in which directory it is
                    bas.setModelPath(
                            HmsUtil.joinPath(
                                    projectDir, modelEntry.getPath()));
                }
            }
        }
        else
        {
            // If no basin model specified, copy each one into folder
            List list = getBasinModels();
            n = list.size();
            BasinModel bas = null;
            ModelEntry modelEntry;
            for (int i = 0; i < n; i++)
            {
                modelEntry = (ModelEntry)list.get(i);
                // A basin that fails to load (null) is skipped.
                bas = BasinModel.loadBasin(HmsUtil.joinPath(projectDir, modelEntry.getPath()), dir, context, true);

                if (bas != null)
                {
                    if (bas.getReferencedFile() != null
                            && bas.getReferencedFile().length() > 0)
                    {
                        string = HmsUtil.joinPath(dir, bas.getReferencedFile());
                        // A source already copied for an earlier basin is reused.
                        if (hashtable.containsKey(string))
                        {
                            bas.setReferencedFile(
                                    HmsUtil.getFileName((String)hashtable.get(string)),
                                    !flag);
                        }
                        else
                        {
                            String filePath = HmsUtil.joinPath(projectDir, HmsUtil.getFileName(string));
                            // A name clash with a different source gets a numbered suffix from -2
                            // to -98.
                            if (hashtable.containsValue(filePath))
                            {
                                for (int i2 = 2; i2 < 99; i2++)
                                {
                                    String fileName = HmsUtil.getFileName(string);
                                    String flt = HmsUtil.getBaseName(fileName);
                                    String lt = HmsUtil.getExtension(fileName);
                                    String s = flt + "-" + Integer.toString(i2);
                                    filePath = HmsUtil.joinPath(
                                            projectDir, HmsUtil.addExtension(s, lt));
                                    if (!hashtable.containsValue(filePath))
                                        break;
                                }
                            }
                            // On failure the basin's reference is left unchanged and error 10163
                            // is reported.
                            try
                            {
                                HmsUtil.copyPath(string, filePath);
                                hashtable.put(string, filePath);
                                bas.setReferencedFile(HmsUtil.getFileName(filePath), !flag);
                            } catch (IOException ie)
                            {
                                Object[] o = new Object[2];
                                o[0] = string;
                                o[1] = filePath;
                                ErrorProcessor.notifyError(
                                        10163, o,
                                        ErrorLevel.NOTE,
                                        ErrorDestination.DISPLAYLIST);
                            }
                        }
                    }

                    // Copy the element files
                    List v = bas.getElements(ElementType.FILE_BASED);
                    int nEl = v.size();
                    for (int k = 0; k < nEl; k++)
                    {
                        BasinElement2 basinElement = (BasinElement2)v.get(k);
                        if (basinElement.getReferencedFile() != null
                                && basinElement.getReferencedFile().length() > 0)
                        {
                            string = HmsUtil.joinPath(dir, basinElement.getReferencedFile());
                            // An element file already copied earlier in this call is reused.
                            if (hashtable.containsKey(string))
                            {
                                basinElement.setReferencedFile(
                                        HmsUtil.getFileName((String)hashtable.get(string)),
                                        !flag);
                            }
                            else
                            {
                                String filePath = HmsUtil.joinPath(projectDir, HmsUtil.getFileName(string));
                                if (hashtable.containsValue(filePath))
                                {
                                    for (int i2 = 2; i2 < 99; i2++)
                                    {
                                        String fileName = HmsUtil.getFileName(string);
                                        String flt = HmsUtil.getBaseName(fileName);
                                        String lt = HmsUtil.getExtension(fileName);
                                        String s = flt + "-"
                                                + Integer.toString(i2);
                                        filePath = HmsUtil.joinPath(
                                                projectDir, HmsUtil.addExtension(s, lt));
                                        if (!hashtable.containsValue(filePath))
                                            break;
                                    }
                                }
                                // The table entry is written only after a successful copy, so a
                                // failed source is retried if it is referenced again.
                                try
                                {
                                    HmsUtil.copyPath(string, filePath);
                                    hashtable.put(string, filePath);
                                    basinElement.setReferencedFile(
                                            HmsUtil.getFileName(filePath), !flag);
                                } catch (IOException ie)
                                {
                                    Object[] o = new Object[2];
                                    o[0] = string;
                                    o[1] = filePath;
                                    ErrorProcessor.notifyError(
                                            10163, o,
                                            ErrorLevel.NOTE,
                                            ErrorDestination.DISPLAYLIST);
                                }
                            }
                        }
                    }

                    // Copy maps

                    BasinMaps basinMaps = bas.getBasinMaps();
                    // The maps directory is recreated for each basin. mkdirs does nothing when it
                    // already exists.
                    String objDirectory = HmsUtil.joinPath(projectDir, "maps");
                    File objDir = new File(objDirectory);
                    objDir.mkdirs();

                    MapIdentifier mapIdentifier = null;

                    List v2 = basinMaps.getMapList();
                    // A null or empty map list leaves this basin's maps as they are.
                    if (v2 != null && v2.size() > 0)
                    {
                        // new BasinMap Vector
                        Vector newVec = new Vector();
                        int numMaps = v2.size();
                        for (int j = 0; j < numMaps; j++)
                        {
                            MapObject mObj = (MapObject)v2.get(j);
                            if (mObj instanceof MapGeoMap
                                    || mObj instanceof DxfMap
                                    || mObj instanceof DlgMap)
                            {
                                // make new mapIdentifier, set the filename inside and make new MapObject
                                string = HmsUtil.joinPath(
                                        dir,
                                        mObj.getMapIdentifier().getFile().getPath());
                                // A map file copied for an earlier basin is reused, and a new
                                // MapObject is built around the existing copy.
                                if (hashtable.containsKey(string))
                                {
                                    mapIdentifier = new MapIdentifier(
                                            (String)hashtable.get(string));
                                    HecFileImpl hecFile = new HecFileImpl(
                                            new FilePath(
                                                    (String)hashtable.get(
                                                            string)));
                                    mapIdentifier.setFile(hecFile);
                                    MapObject newMObj = MapFactory.createMapObject(
                                            Hms.getHmsWorkspace(),
                                            mapIdentifier);
                                    // set visibility
                                    newMObj.getMapIdentifier().setMapShown(
                                            mObj.getMapIdentifier().getMapShown());
                                    newVec.add(newMObj);
                                }
                                else
                                {
                                    String outPath = HmsUtil.joinPath(objDirectory, HmsUtil.getFileName(string));
                                    if (hashtable.containsValue(outPath))
                                    {
                                        for (int i2 = 2; i2 < 99; i2++)
                                        {
                                            String fileName = HmsUtil.getFileName(string);
                                            String flt = HmsUtil.getBaseName(fileName);
                                            String lt = HmsUtil.getExtension(fileName);
                                            String s = flt + "-"
                                                    + Integer.toString(i2);
                                            outPath = HmsUtil.joinPath(
                                                    projectDir,
                                                    HmsUtil.addExtension(s, lt));
                                            if (!hashtable.containsValue(
                                                    outPath))
                                                break;
                                        }
                                    }
                                    try
                                    {
                                        HmsUtil.copyPath(string, outPath);
                                        hashtable.put(string, outPath);
                                        mapIdentifier = new MapIdentifier(
                                                outPath);
                                        HecFileImpl hecFile = new HecFileImpl(
                                                new FilePath(outPath));
                                        mapIdentifier.setFile(hecFile);
                                        MapObject newMObj = MapFactory.createMapObject(
                                                Hms.getHmsWorkspace(),
                                                mapIdentifier);
                                        // set visibility
                                        newMObj.getMapIdentifier().setMapShown(
                                                mObj.getMapIdentifier().getMapShown());
                                        newVec.add(newMObj);
                                    }
                                    catch (IOException ie)
                                    {
                                        Object[] o = new Object[2];
                                        o[0] = string;
                                        o[1] = outPath;
                                        ErrorProcessor.notifyError(
                                                10163, o,
                                                ErrorLevel.NOTE,
                                                ErrorDestination.DISPLAYLIST);
                                    }
                                }
                            }
                            // This test starts a new if-chain instead of continuing the one above,
                            // so every map object is also checked against it after the first
                            // branch has been handled.
                            if (mObj instanceof MrSidMap)
                            {
                                // make new mapIdentifier, set the filename inside and make new MapObject
                                string = HmsUtil.joinPath(
                                        dir,
                                        mObj.getMapIdentifier().getFile().getPath());
                                // A MrSID file already copied earlier is reused.
                                if (hashtable.containsKey(string))
                                {
                                    mapIdentifier = new MapIdentifier(
                                            (String)hashtable.get(string));
                                    HecFileImpl hecFile = new HecFileImpl(
                                            new FilePath(
                                                    (String)hashtable.get(
                                                            string)));
                                    mapIdentifier.setFile(hecFile);
                                    MapObject newMObj = MapFactory.createMapObject(
                                            Hms.getHmsWorkspace(),
                                            mapIdentifier);
                                    // set visibility
                                    newMObj.getMapIdentifier().setMapShown(
                                            mObj.getMapIdentifier().getMapShown());
                                    newVec.add(newMObj);
                                }
                                else
                                {
                                    String outPath = HmsUtil.joinPath(objDirectory, HmsUtil.getFileName(string));
                                    if (hashtable.containsValue(outPath))
                                    {
                                        for (int i2 = 2; i2 < 99; i2++)
                                        {
                                            String fileName = HmsUtil.getFileName(string);
                                            String flt = HmsUtil.getBaseName(fileName);
                                            String lt = HmsUtil.getExtension(fileName);
                                            String s = flt + "-"
                                                    + Integer.toString(i2);
                                            outPath = HmsUtil.joinPath(
                                                    projectDir,
                                                    HmsUtil.addExtension(s, lt));
                                            if (!hashtable.containsValue(
                                                    outPath))
                                                break;
                                        }
                                    }
                                    // A MrSID map is copied as a single file with copyFile outside
                                    // a try block, and no companion files are looked for.
                                    HmsUtil.copyFile(
                                            new File(string),
                                            new File(
                                                    outPath));
                                    hashtable.put(string, outPath);
                                    mapIdentifier = new MapIdentifier(
                                            outPath);
                                    HecFileImpl hecFile = new HecFileImpl(
                                            new FilePath(outPath));
                                    mapIdentifier.setFile(hecFile);
                                    MapObject newMObj = MapFactory.createMapObject(
                                            Hms.getHmsWorkspace(),
                                            mapIdentifier);
                                    // set visibility
                                    newMObj.getMapIdentifier().setMapShown(
                                            mObj.getMapIdentifier().getMapShown());
                                    newVec.add(newMObj);
                                }
                            }
                            else if (mObj instanceof AiShapeMap)
                            {
                                // make new mapIdentifier, set the filename inside and make new MapObject
                                string = HmsUtil.joinPath(
                                        dir,
                                        mObj.getMapIdentifier().getFile().getPath());
                                // A shapefile already copied earlier is reused, together with
                                // whatever companions were copied with it.
                                if (hashtable.containsKey(string))
                                {
                                    mapIdentifier = new MapIdentifier(
                                            (String)hashtable.get(string));
                                    HecFileImpl hecFile = new HecFileImpl(
                                            new FilePath(
                                                    (String)hashtable.get(
                                                            string)));
                                    mapIdentifier.setFile(hecFile);
                                    MapObject newMObj = MapFactory.createMapObject(
                                            Hms.getHmsWorkspace(),
                                            mapIdentifier);
                                    // set visibility
                                    newMObj.getMapIdentifier().setMapShown(
                                            mObj.getMapIdentifier().getMapShown());
                                    newVec.add(newMObj);
                                }
                                else
                                {
                                    String outPath = HmsUtil.joinPath(objDirectory, HmsUtil.getFileName(string));
                                    if (hashtable.containsValue(outPath))
                                    {
                                        for (int i2 = 2; i2 < 99; i2++)
                                        {
                                            String fileName = HmsUtil.getFileName(string);
                                            String flt = HmsUtil.getBaseName(fileName);
                                            String lt = HmsUtil.getExtension(fileName);
                                            String s = flt + "-"
                                                    + Integer.toString(i2);
                                            outPath = HmsUtil.joinPath(
                                                    projectDir,
                                                    HmsUtil.addExtension(s, lt));
                                            if (!hashtable.containsValue(
                                                    outPath))
                                                break;
                                        }
                                    }
                                    HmsUtil.copyFile(
                                            new File(string),
                                            new File(
                                                    outPath));
                                    hashtable.put(string, outPath);
                                    mapIdentifier = new MapIdentifier(
                                            outPath);
                                    HecFileImpl hecFile = new HecFileImpl(
                                            new FilePath(outPath));
                                    mapIdentifier.setFile(hecFile);
                                    MapObject newMObj = MapFactory.createMapObject(
                                            Hms.getHmsWorkspace(),
                                            mapIdentifier);
                                    // Visibility can be set after add because the vector holds
                                    // this same object, so the change is visible through the list.
                                    newVec.add(newMObj);
                                    // set visibility
                                    newMObj.getMapIdentifier().setMapShown(
                                            mObj.getMapIdentifier().getMapShown());
                                    // copy the shapefile's companion files
                                    String outPathBase;
                                    String inPathBase;
                                    String inPath = HmsUtil.getDirectory(string);
                                    inPathBase = HmsUtil.getBaseName(HmsUtil.getFileName(string));
                                    outPathBase = HmsUtil.getBaseName(HmsUtil.getFileName(outPath));
                                    String newPath;
                                    // dbf
                                    newPath = HmsUtil.joinPath(inPath, inPathBase + ".dbf");
                                    if (new File(newPath).exists())
                                    {
                                        HmsUtil.copyFile(
                                                new File(
                                                        newPath),
                                                new File(
                                                        HmsUtil.joinPath(
                                                                objDirectory,
                                                                outPathBase
                                                                        + ".dbf")));
                                    }
                                    // shx
                                    newPath = HmsUtil.joinPath(inPath, inPathBase + ".shx");
                                    if (new File(newPath).exists())
                                    {
                                        HmsUtil.copyFile(
                                                new File(
                                                        newPath),
                                                new File(
                                                        HmsUtil.joinPath(
                                                                objDirectory,
                                                                outPathBase
                                                                        + ".shx")));
                                    }
                                    // sbn
                                    newPath = HmsUtil.joinPath(inPath, inPathBase + ".sbn");
                                    if (new File(newPath).exists())
                                    {
                                        HmsUtil.copyFile(
                                                new File(
                                                        newPath),
                                                new File(
                                                        HmsUtil.joinPath(
                                                                objDirectory,
                                                                outPathBase
                                                                        + ".sbn")));
                                    }
                                    // sbx
                                    newPath = HmsUtil.joinPath(inPath, inPathBase + ".sbx");
                                    if (new File(newPath).exists())
                                    {
                                        HmsUtil.copyFile(
                                                new File(
                                                        newPath),
                                                new File(
                                                        HmsUtil.joinPath(
                                                                objDirectory,
                                                                outPathBase
                                                                        + ".sbx")));
                                    }
                                }
                            }
                            else if (mObj instanceof ImageMap)
                            {
                                string = HmsUtil.joinPath(
                                        dir,
                                        mObj.getMapIdentifier().getFile().getPath());
                                // A world file already copied earlier is reused, and its image was
                                // already handled at that time.
                                if (hashtable.containsKey(string))
                                {
                                    mapIdentifier = new MapIdentifier(
                                            (String)hashtable.get(string));
                                    HecFileImpl hecFile = new HecFileImpl(
                                            new FilePath(
                                                    (String)hashtable.get(
                                                            string)));
                                    mapIdentifier.setFile(hecFile);
                                    MapObject newMObj = MapFactory.createMapObject(
                                            Hms.getHmsWorkspace(),
                                            mapIdentifier);
                                    // set visibility
                                    newMObj.getMapIdentifier().setMapShown(
                                            mObj.getMapIdentifier().getMapShown());
                                    newVec.add(newMObj);
                                }
                                else
                                {
                                    String outPath = HmsUtil.joinPath(objDirectory, HmsUtil.getFileName(string));
                                    if (hashtable.containsValue(outPath))
                                    {
                                        for (int i2 = 2; i2 < 99; i2++)
                                        {
                                            String fileName = HmsUtil.getFileName(string);
                                            String flt = HmsUtil.getBaseName(fileName);
                                            String lt = HmsUtil.getExtension(fileName);
                                            String s = flt + "-"
                                                    + Integer.toString(i2);
                                            outPath = HmsUtil.joinPath(
                                                    projectDir,
                                                    HmsUtil.addExtension(s, lt));
                                            if (!hashtable.containsValue(
                                                    outPath))
                                                break;
                                        }
                                    }
                                    try
                                    {
                                        HmsUtil.copyPath(string, outPath);
                                        hashtable.put(string, outPath);
                                        mapIdentifier = new MapIdentifier(
                                                outPath);
                                        HecFileImpl hecFile = new HecFileImpl(
                                                new FilePath(outPath));
                                        mapIdentifier.setFile(hecFile);
                                        MapObject newMObj = MapFactory.createMapObject(
                                                Hms.getHmsWorkspace(),
                                                mapIdentifier);
                                        // set visibility
                                        newMObj.getMapIdentifier().setMapShown(
                                                mObj.getMapIdentifier().getMapShown());
                                        newVec.add(newMObj);
                                        // read the copied worldfile and change its image reference
                                        File newFile = new File(outPath);
                                        FileReader doc = new FileReader(
                                                newFile);
                                        BufferedReader docIn = new BufferedReader(
                                                doc);
                                        // The world file must have at least five lines, because
                                        // the fifth one carries the image reference after its
                                        // first '='.
                                        String worldInfo = docIn.readLine();
                                        String line1 = docIn.readLine();
                                        String line2 = docIn.readLine();
                                        String line3 = docIn.readLine();
                                        String imagePath = docIn.readLine();
                                        // need to do a substring and get the path
                                        imagePath = imagePath.substring(
                                                imagePath.indexOf("=") + 1,
                                                imagePath.length());
                                        // The reader is released before the FileWriter below
                                        // truncates the same file.
                                        docIn.close();
                                        // if absolute, copy it
                                        if (new File(imagePath).isAbsolute())
                                        {
                                            String newWF = HmsUtil.getFileName(
                                                    imagePath);
                                            String newImagePath = HmsUtil.joinPath(
                                                    HmsUtil.getDirectory(
                                                            outPath),
                                                    newWF);
                                            // change worldfile reference
                                            File file = new File(
                                                    outPath);
                                            if (file.canWrite())
                                            {
                                                FileWriter writer = new FileWriter(
                                                        file);
                                                PrintWriter docOut = new PrintWriter(
                                                        writer);
                                                docOut.println(worldInfo);
                                                docOut.println(line1);
                                                docOut.println(line2);
                                                docOut.println(line3);
                                                docOut.println(
                                                        "Image URL=" + newWF);
                                                docOut.close();
                                            }

                                            // copy over the image
                                            HmsUtil.copyFile(
                                                    new File(
                                                            imagePath),
                                                    new File(
                                                            newImagePath));
                                        }
                                        else
                                        {
                                            // A relative image path is read from the source world
                                            // file's directory and written beside the copy, and
                                            // the reference becomes the bare file name.
                                            String oldWF = HmsUtil.getFileName(
                                                    imagePath);
                                            String inPath = HmsUtil.joinPath(
                                                    HmsUtil.getDirectory(string),
                                                    imagePath);
                                            String outPath2 = HmsUtil.joinPath(
                                                    HmsUtil.getDirectory(
                                                            outPath),
                                                    HmsUtil.getFileName(
                                                            imagePath));
                                            // change worldfile reference
                                            File file = new File(
                                                    outPath);
                                            if (file.canWrite())
                                            {
                                                FileWriter writer = new FileWriter(
                                                        file);
                                                PrintWriter docOut = new PrintWriter(
                                                        writer);
                                                docOut.println(worldInfo);
                                                docOut.println(line1);
                                                docOut.println(line2);
                                                docOut.println(line3);
                                                docOut.println(
                                                        "Image URL=" + oldWF);
                                                docOut.close();
                                            }

                                            // copy over the image
                                            HmsUtil.copyFile(
                                                    new File(
                                                            inPath),
                                                    new File(
                                                            outPath2));
                                        }
                                    }
                                    catch (IOException ie)
                                    {
                                        // The world file's paths are reported even when the
                                        // failure came from reading, rewriting or copying the
                                        // image.
                                        Object[] o = new Object[2];
                                        o[0] = string;
                                        o[1] = outPath;
                                        ErrorProcessor.notifyError(
                                                10163, o,
                                                ErrorLevel.NOTE,
                                                ErrorDestination.DISPLAYLIST);
                                    }
                                }
                            }
                        }
                        // Replaces the basin's maps with the rebuilt list that points at the
                        // copies.
                        bas.getBasinMaps().setMapList(newVec);
                    }
                    // need to tell the basin in which directory it is
                    bas.setModelPath(
                            HmsUtil.joinPath(
                                    projectDir, modelEntry.getPath()));
                }
            }
        }
    }

}
