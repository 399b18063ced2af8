package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.MapWindow;
import com.ixnebex.editors.FilePropertiesEditor;
import com.ixnebex.event.MapWindowActivatedListener;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.util.I18n;

import hec.io.HecFile;
import hec.map.MapGlyph;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.help.CSH;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import rma.awt.RMAInsets;
import rma.awt.RMAObjectJMenuItem;
import rma.util.RMAIO;

/**
 * A tab for displaying the selected project's files as a file tree.  The
 * FilesTab extends JPanel and can be added to any container and is a 
 * MapWindowActivatedListener which keeps track of the files whose managers
 * and layers are loaded into the active map window, so that their nodes in
 * this component's JTree can be highlighted.
 *
 */
public class FilesTab extends JPanel implements MapWindowActivatedListener, ActionListener {
    /**
     * Package-visible so FilesTree and FilesTabPopupListener can hit-test mouse positions against
     * it.
     */
    JTree tree;
 
    private DefaultMutableTreeNode rootNode;
    private DefaultTreeModel treeModel;
    
    /** list of active paths (File paths) whose nodes will be highlighted */
    List activePaths = new ArrayList();

    /**
     * Constructor - creates the Files Tab
     */
    public FilesTab() {
        super(new GridBagLayout());
        buildControls();
        addListeners();
    }
    protected void buildControls() {
	    rootNode = new DefaultMutableTreeNode("root");
	 	treeModel = new DefaultTreeModel(rootNode);
	    tree = new FilesTree(this, treeModel);
	    // A non-null tooltip registers the tree with the ToolTipManager; without it
	    // FilesTree.getToolTipText is never asked.
	    tree.setToolTipText(" ");
	    // The root is only a holder; the project folder and any other folders show as top-level
	    // nodes.
	    tree.setRootVisible(false);
	    tree.setCellRenderer(new FilesTreeCellRenderer(this));
	    
	    GridBagConstraints gbc = new GridBagConstraints();
	    gbc.gridx = 0;
	    gbc.gridy = 0;
	    gbc.gridheight = 1;
	    gbc.gridwidth = 1;
	    gbc.anchor = GridBagConstraints.NORTHWEST;
	    gbc.fill = GridBagConstraints.BOTH;
	    gbc.weightx = 1.0;
	    gbc.weighty = 1.0;
	    gbc.insets = RMAInsets.insets(5,5,5,5);
	
	    add(new JScrollPane(tree), gbc);
    }

    protected void addListeners() {
        addComponentListener(new FilesTabShowListener(this));
        tree.addMouseListener( new FilesTabPopupListener(this));
        
        // The refresh binding is installed only when a key stroke is defined for it.
        KeyStroke  refreshKey = I18n.getI18n("RefreshKey").getKeyStroke();
        if (refreshKey != null)
        {
            RefreshKeyAction refreshAction = new RefreshKeyAction(this);
        
            // The ancestor input map fires while the panel or any child, such as the tree, has focus.
            getActionMap().put("refresh", refreshAction);
            getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(refreshKey, "refresh");
        }
        
        CSH.setHelpIDString(this, "file_tab_htm");

        //Listen to the Browser for map window activation
        Browser.getBrowserFrame().addMapWindowActivatedListener(this);
    }
    
    /**
     * Invoked by the default FilePropertiesAction to display properties for 
     * the specified file, typically from a node within this tab
     * @param rmaFile file to display file properties for
     */
    public void filePropertiesAction( RmaFile rmaFile )
    {
        new FilePropertiesEditor(Browser.getBrowserFrame(), rmaFile); 
    }

    /**
     * Fill the tree for a given project.  Builds the DefaultTreeModel and expands
     * all folders for the currently selected project. The model creates FileNodes
     * in the paths to each of the Manager files and the project file itself.
     * @param project the selected project to be displayed.
     */
    public void fillPanel( Project project ) {

        // The tree is always rebuilt from scratch; no nodes are kept from the previous fill.
        rootNode.removeAllChildren();
        
        // project must not be null. With no project file the tree is left empty, and
        // nodeStructureChanged still fires so the old nodes disappear.
        if (project.getProjectFile() == null)
        {
		    ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(rootNode);
            return;
        }
        
        
        String projdir = project.getProjectFile().getParent().replace('\\', '/');

        // The project folder node is the root's first child and holds the project file itself.
        RmaFile projectFile = FileManagerImpl.getFileManager().getFile(project.getProjectFile().getParent());
        DirectoryNode projectNode = new DirectoryNode(this, projectFile);
        projectNode.add(new FileNode(this, projectNode, project.getProjectFile()));
        rootNode.add(projectNode);

        // setup map file nodes
        List mapList = project.getMaps();
        for (int i=0; i<mapList.size(); i++) {
            MapIdentifier id = ((MapObjectInterface)mapList.get(i)).getMapIdentifier();
            String pathname = id.getPath();
            RmaFile mapFile = (RmaFile) id.getFile();
            
            // Map files are added without a duplicate check, unlike manager files below.
            DirectoryNode dnode = findFolderNode( mapFile );
            dnode.add(new FileNode(this, dnode, mapFile));
        }

        // setup manager nodes
        List proxyList = project.getManagerProxyList();
        for (int i=0; i<proxyList.size(); i++) {
            ManagerProxy proxy = (ManagerProxy) proxyList.get(i);
            RmaFile file = proxy.getFile();
            if (file != null)
            {
                String absFileName = file.getAbsolutePath().replace('\\','/'); 
                DirectoryNode relNode = findFolderNode(file );
                DefaultMutableTreeNode fileNode = findFileNode(relNode, file);
                // A file shared by several proxies gets only one node.
                if( fileNode == null )
                {
                    relNode.add(new FileNode(this, relNode, file));
                }
            }
            else {
                // A proxy without a file gets a plain text node, which has no file and so no
                // tooltip or popup menu.
                projectNode.add( 
                    new DefaultMutableTreeNode(proxy.getName() + " unknown file"));
            }        
            
        }

	    ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(rootNode);
        expandAllRows();

    }

    /**
     * Finds the manager's file node in the list of folders. Returns null if the
     * mgrFile is not a child of the specified directory node
     */
    protected DefaultMutableTreeNode findFileNode(DirectoryNode dir_node, RmaFile mgrFile) {
        String fname = mgrFile.getAbsolutePath();
        // Only direct children are searched, not subfolders.
        for (int i = 0; i < dir_node.getChildCount(); i++) {
            DefaultMutableTreeNode mnode = (DefaultMutableTreeNode) 
                (dir_node.getChildAt(i));
            if( mnode instanceof FileNode )
            {
                FileNode node = (FileNode) mnode;
                String nodeFilePath = node.getFilePath();
                // A path comparison error is logged and that child skipped, so one bad path does
                // not stop the search.
                try
                {
                    if( RMAIO.pathsEqual(nodeFilePath, fname))
                    {
                        return node;
                    }                        
                }
                catch( Exception e )
                {
                    System.out.println( "findFileNode:Exception " + e );
                    System.out.println( "findFileNode:mgrFile=" + mgrFile);
                }                    
            }
        }
        return null;
    }

    /**
     * Finds the Folder node corresponding to the given file. The node is created
     * if it is not found and inserted in the tree model.
     * @param mgrFile file who's directory will be returned
     * @return DirectoryNode  The node corresponding to the folder for the 
     * specified file
     */
     protected DirectoryNode findFolderNode( RmaFile mgrFile )
     {
        String fname = mgrFile.getAbsolutePath();
        System.out.println( "findFolderNode:looking for folder for " + mgrFile.getPath() );
 	    DirectoryNode node = findFolderNode(rootNode, fname);
 	    // A file outside every known folder gets a new top-level DirectoryNode built from its parent folder.
 	    if( node == null )
        {
 	        node = new DirectoryNode(this, FileManagerImpl.getFileManager().getFile(mgrFile.getParent()));
 	        rootNode.add(node);
 	    }
 	    else
 	    {
 	        System.out.println( "findFolderNode:found folder=" + node.getFilePath() );            
            String folderPath = node.getFilePath();
            String fileName = RMAIO.getFileFromPath( fname );
            String relPath = RMAIO.getRelativePath( folderPath, fname );
            System.out.println( "findFolderNode:folderPath=" + folderPath + " relPath=" + relPath);            
            // If the path relative to the found folder is more than the file name (e.g. maps/a.map
            // rather than a.map), a node for the file's parent folder is added directly under the
            // found folder, with no intermediate folders.
            if( !relPath.equals( fileName ))
            {
                RmaFile parentFile = FileManagerImpl.getFileManager().getFile(mgrFile.getParent());
                DirectoryNode newNode = new DirectoryNode(this, parentFile);
                node.add(newNode);
                return newNode;
            }
 	    }
 	    return node;
 	    
    }

    /**
     * Returns the node for the specified existing folder or null if the folder
     * doesn't exist
     */
    protected DirectoryNode findFolderNode(DefaultMutableTreeNode root, String fname)
    {
        for (int i = 0; i < root.getChildCount(); i++) {
            DefaultMutableTreeNode mnode = (DefaultMutableTreeNode) (root.getChildAt(i));

	        if( mnode instanceof DirectoryNode )
	        {            
                DirectoryNode node = (DirectoryNode) mnode;
                String folderPath = node.getFilePath();
                // Subfolders are searched before the folder itself, so the deepest containing
                // folder wins.
                DirectoryNode deep_node = findFolderNode(node, fname);
                if (deep_node != null)
                    return deep_node;
                try
                {
                    if( RMAIO.isRelativePathTo(folderPath, fname) )
                    {
                        return node;
                    }                        
                }
                catch( Exception e )
                {
                    System.out.println( "findFolderNode:Exception " + e );
                    System.out.println( "findFolderNode:folderPath=" + folderPath + " path=" + fname);
                }

	        }
        }
        return null;
    }

    /**
     * Expand all the rows in the tree.
     */
    private void expandAllRows() {
        int i;
        // getRowCount is reread on every pass, so rows revealed by expanding earlier rows are
        // expanded too, opening every level.
        for (i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
    }

    /*
     * Rebuilds the list of active file paths from the manager glyphs and the
     * layer glyphs of the specified window and repaints the tree.
     */
    public void updateActiveNodes(MapWindow window) {
        // Cleared first so highlights from the previous window never remain; a null window clears
        // every highlight.
        activePaths.clear();
        if (  window == null )
        {
            repaint();
            return;
        }
        //update list for the selected window
        List windowGlyphs = window.getMapPanel().managerGlyphList();
        if( windowGlyphs != null && windowGlyphs.size() > 0 ) {
        	for (int i = 0; i < windowGlyphs.size(); i++) {
        		MapGlyph glyph = (MapGlyph)windowGlyphs.get(i);
                // Only glyphs whose map is a Manager count; null glyphs are skipped.
                if (glyph != null && glyph.getMap() instanceof Manager){
                	Manager mgr = (Manager)glyph.getMap();
                	FileNode node = getNodeForFile(mgr.getFile());
                	if (node != null){
                		activePaths.add(node.getFilePath());
                		// Tells the model the node changed so its row is repainted with the
                		// highlight.
                		nodeChanged( node );
                	}
                }
        	}
        }
        // show the files of layers as well
        List layerGlyphs = window.getMapPanel().glyphList();
        if( layerGlyphs == null || layerGlyphs.size() == 0 ) {
        	repaint();
        } else {
        	for (int i = 0; i < layerGlyphs.size(); i++) {
        		MapGlyph glyph = (MapGlyph)layerGlyphs.get(i);
        		// Each layer glyph and its map must be non-null here.
        		MapIdentifier mapId = glyph.getMap().getMapIdentifier();
        		HecFile file = mapId.getFile();
        		FileNode node = getNodeForFile(file);
        		if (node != null){
        			activePaths.add(node.getFilePath());
        			nodeChanged( node );
        		}
        	}
        }

        repaint();
    }
    
    public FileNode getNodeForFile(HecFile file){
    	// A null file matches nothing.
    	if (file == null) return null;
    	return findFileNodeIn((DefaultMutableTreeNode)treeModel.getRoot(), file);
    }
    
    private FileNode findFileNodeIn(MutableTreeNode parent, HecFile file){
    	int count = parent.getChildCount();
    	DefaultMutableTreeNode node;
    	FileNode foundNode = null;
    	FileNode compareNode;
    	for (int i = 0; i < count; i++){
    		node = (DefaultMutableTreeNode)parent.getChildAt(i);            		
    		if (node instanceof FileNode){
    			compareNode = (FileNode)node;
    			// Searched depth first through every folder level; the first node whose path
    			// matches wins.
    			if (RMAIO.pathsEqual(compareNode.getFilePath(), file.getPath())){
    				return compareNode;
    			}
    		} else if (node instanceof DirectoryNode){
    			foundNode = findFileNodeIn((MutableTreeNode)node, file);
    			if (foundNode != null){
    				return foundNode;
    			}
    		}
    	}
    	return null;
    }
    /**
     * Invoked to notify the treeModel that the specified <b>node</b> has changed
     * @param node MutableTreeNode that has changed.
     */
    public void nodeChanged(MutableTreeNode node){
    	// Null nodes are ignored.
    	if (node == null)return;
    	treeModel.nodeChanged( node );
    }

	/*
	 *  Called from the properties popup menu item when a menu object is selected
	 */
	public void actionPerformed(ActionEvent e) {

		Object source = e.getSource();
		// Only the properties items built by FilesTabPopupListener are handled; their object must
		// be an RmaFile.
		if( source instanceof RMAObjectJMenuItem )
		{
			RMAObjectJMenuItem menuItem = (RMAObjectJMenuItem) source;

			filePropertiesAction( (RmaFile) menuItem.getObject());
				
		}
	}

	/**
	 * Listens for changes in the active MapWindow and updates their paths in the file tree
	 */
	public void mapWindowActivated(MapWindow mapWindow) {
	    updateActiveNodes( mapWindow );
	}
}
