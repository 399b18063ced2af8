/*
 * Adapts the image import action to the workspace's remote file access. getImageFiles shows a
 * remote file dialog rooted at the workspace maps folder, opens each chosen identifier through the
 * RMI file manager and turns it into a File. addMaps registers each File as a shown map in the
 * workspace and refreshes the client frame. The stream getters give HecFile instances their own
 * readers and writers and leave other files to the superclass.
 */
package hec.client;

import hec.appInterface.AppDaddy;
import hec.csinterface.RmiFileManager;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.io.RmiFileDialog;
import hec.map.MapIdentifier;
import hec.map.image.ImportImageAction;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import rma.util.RMAFilenameFilter;

final class MapImportAction extends ImportImageAction {
	final HecLayerSelectorTreePanel layerSelectorPanel;
	
	MapImportAction(HecLayerSelectorTreePanel layerSelectorPanel) {
		this.layerSelectorPanel = layerSelectorPanel;
	}
	
	protected void addMaps(List maps) {
		List mapList = new ArrayList();
		
		try {
			for (int i = 0; i < maps.size(); i++) {
				File file = (File) maps.get(i);
				
				MapIdentifier mapId = new MapIdentifier(file.getAbsolutePath());
				mapId.setMapShown(true);
				
				AppDaddy.getWorkspace().addMap(mapId);
			}
			
			// The frame is refreshed once, after all maps are added; if any addMap throws, the
			// rest of the list is skipped, no refresh happens and the exception message appears in
			// an error dialog.
			HecClientFrame clientFrame = (HecClientFrame) ClientApp.app().getFrame();
			clientFrame.updateWorkspace();
		} catch (RuntimeException e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	protected File[] getImageFiles() {
		File[] files = null;
		
		Dialog parent = null;
		
		// The dialog's parent is the window that holds the selector panel; any window that is not
		// a JFrame is cast to Dialog.
		Window w = SwingUtilities.windowForComponent(layerSelectorPanel);
		
		List filters = new ArrayList();
		filters.add(new RMAFilenameFilter("*.gif", "GIF (*.gif)"));
		filters.add(new RMAFilenameFilter("*.png", "PNG (*.png)"));
		filters.add(new RMAFilenameFilter(new String[] { "*.jpg", "*.jpeg" }, "JPEG (*.jpg,*.jpeg)"));
		filters.add(new RMAFilenameFilter(new String[] { "*.tif", "*.tiff" }, "TIFF (*.tif, *.tiff)"));
		filters.add(new RMAFilenameFilter("*.bmp", "Bitmap(*.bmp)"));
		filters.add(new RMAFilenameFilter("*.sid", "MrSid (*.sid)"));
		
		RmiFileDialog dlg;
		if (w instanceof JFrame)
			dlg = new RmiFileDialog((Frame) w, true, AppDaddy.getWorkspace().getWorkspacePath() + "/" + "maps", filters);
		else
			dlg = new RmiFileDialog((Dialog) w, true, AppDaddy.getWorkspace().getWorkspacePath() + "/" + "maps", filters);
		dlg.setMultipleSelectionAllowed(true);
		
		dlg.setOpenTitle();
		dlg.setVisible(true);
		if (dlg.isCanceled()) return null;
		
		Identifier[] identifier = dlg.getIdentifierList();
		
		// files is still null here, so an empty or missing selection returns null, the same as
		// cancelling.
		if (identifier == null || identifier.length <= 0) return files;
		
		files = new File[identifier.length];
		RemoteException exception = null;
		RmiFileManager manager = null;
		
		for (int i = 0; i < identifier.length; i++) {
			exception = null;
			
			Identifier id = identifier[i];
			
			// Each identifier is opened on the server for the current user; a remote failure or a
			// null result ends the whole batch with null, and files opened earlier in the loop are
			// not returned.
			try {
				manager = (RmiFileManager) ClientApp.app().getFileManager().getRemote();
				id = manager.openFile(ClientApp.app().getUser(), id);
			} catch (RemoteException e) // RMI exception
			{
				System.out.println("Caught remote exception opening map " + id.getPath() + " exception " + e);
				return null;
			}
			
			if (id == null) return null;
			
			MapIdentifier mapID = new MapIdentifier(id);
			
			// The MapIdentifier built from the opened identifier supplies the File stored at the
			// same index as the selection.
			files[i] = (File) mapID.getFile();
		}
		
		return files;
	}
	
	public BufferedReader getBufferedReader(File file) {
		if (file instanceof HecFile)
			return ((HecFile) file).getBufferedReader();
		else
			return super.getBufferedReader(file);
	}
	
	public InputStream getInputStream(File file) {
		if (file instanceof HecFile)
			return ((HecFile) file).getDataInputStream();
		else
			return super.getInputStream(file);
	}
	
	public BufferedWriter getBufferedWriter(File file) {
		if (file instanceof HecFile)
			return ((HecFile) file).getBufferedWriter();
		else
			return super.getBufferedWriter(file);
	}
}
