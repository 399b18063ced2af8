/*
 * Reloads the stream alignment and then redraws every map panel in the browser frame when the
 * alignment's own file changes. FiaPluginServer builds one of these each time it attaches an
 * alignment and registers it with the file manager for that file.
 */
package hec2.wat.plugin;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.io.FileListener;
import com.ixnebex.model.StreamAlignmentContainer;

import hec.map.MapPanel;

import java.io.File;
import java.util.List;

public class FiaPluginServer$StreamAlignFileListener implements FileListener {
	private StreamAlignmentContainer _sa;
	final FiaPluginServer server;

	public FiaPluginServer$StreamAlignFileListener(FiaPluginServer server, StreamAlignmentContainer sa) {
		this.server = server;
		_sa = sa;
	}

	public StreamAlignmentContainer getAlignment() { return _sa; }

	public void fileChanged(File file) {
		// The comparison is by reference, so a different File object for the same path does not
		// trigger a reload.
		if (file == _sa.getFile()) {
			_sa.reload();
			BrowserFrame frame = Browser.getBrowserFrame();
			// Without a frame there are no maps to repaint, but the reload above has already
			// happened.
			if (frame == null) return;
			List mapList = frame.getMapSchematicList();
			for (int i = 0; mapList != null && i < mapList.size(); i++) {
				MapSchematic schematic = (MapSchematic) mapList.get(i);
				MapPanel mapPanel = schematic.getMapPanel();
				if (mapPanel != null) {
					mapPanel.paintMap();
				}
			}
		}
	}
}
