package com.ixnebex.client;

import com.ixnebex.editors.ProjectEditor;
import com.ixnebex.event.MapContainerListener;
import com.ixnebex.factories.MapPanelFactory;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.map.DrawPropMapGlyph2;
import com.ixnebex.map.MapContainer;
import com.ixnebex.model.AnalysisGroup;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.ui.ProjectTree;
import com.ixnebex.ui.RmaMapPanel;
import com.ixnebex.util.I18n;
import com.ixnebex.util.XMLUtilities;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import hec.appInterface.ApplicationModule;
import hec.appInterface.ToolBarButtonManager;
import hec.event.MapGlyphListener;
import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapGlyph;
import hec.map.MapGlyphFactory;
import hec.map.MapMouseAdapter;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.model.UserInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.help.CSH;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.InternalFrameListener;

import org.jdom.Attribute;
import org.jdom.DataConversionException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

import rma.awt.RMAInsets;
import rma.awt.RmaImage;
import rma.util.RMAIO;

/**
 * 
 * A MapSchematic shows multiple maps in a schematic map view.
 *
 */
public class MapSchematic extends ProjectEditor implements MapWindow, MapContainerListener, MapGlyphListener, UserInterface, PropertyChangeListener, Observer, ApplicationModule {

    RmaMapPanel mapPanel;
    Runnable refreshRunnable;
    private String title; //the title without a suffix
    protected boolean _listenersAdded=false;
    private static EventListenerList staticListeners=new EventListenerList();
    protected boolean _addingMaps=false;
    protected AnalysisGroup _analysisGroup;
    private JButton detachButton;
    private MapDropHandler dropHandler;
    private MapWindowCompatibilityChecker compatibilityChecker; 
    /**
     * Map window to hold map to be displayed in an external frame.
     */
    private MapWindowImpl mapWindow;
    /** Map mouse handlers by the class of the map objects they handle. */
    private final Map mouseHandlers = new HashMap();
    /**
     * Set to true when a detach has been requested but the 
     * MapSchematic is not yet visible.  
     */
    private boolean pendingDetach;
    /**
     * Element containing state of detached map window position.
     */
    Element mapWindowElement;
    /**
     * Creates a new map container.
     */
    public MapSchematic(String title) {
        buildControls(title);
        
        Image icon=Browser.getBrowserFrame().getIconImage();
        setToolTipText(" ");
        if(icon!=null)
            setFrameIcon(new ImageIcon(icon));


        refreshRunnable=new MapPaintRunner(this);
        mapPanel.addMapGlyphListener(this);

        //set up drop target
        dropHandler=createDropListener();
        new DropTarget(this, dropHandler);

        //set up compatibility checker
        compatibilityChecker = createMapCompatibilityChecker(this);
        
        addInternalFrameListener(new MapSchematicClosingListener(this));
        addStaticInternalFrameListeners();
        addInternalFrameListener(new MapTabUpdater());
        ProjectTree projectTree=Browser.getBrowserFrame().getProjectTree();
        if(projectTree!=null)
            addInternalFrameListener(projectTree);
        CSH.setHelpIDString(this,"map_schematic_htm");
        //add analysis group
        _analysisGroup=createDefaultAnalysisGroup();
    }

    /**
     * Creates a map compatibility checker as part of the constructor.  Subclasses can override this to 
     * change the type of compatibility checker.
     * @param mapWindow the map windows associated with the eventual map window compatibility checker
     * @return a compatibility checker
     */
    protected MapWindowCompatibilityChecker createMapCompatibilityChecker(MapWindow mapWindow){
        return new MapWindowCompatibilityChecker(mapWindow);
    }
    
    /**
     * Creates a drop listener as part of the constructor.  Subclasses can override this to change
     * the type of drop listener.
     * @return a drop listener used by MapWindows
     */
    protected MapDropHandler createDropListener(){
        return new MapDropHandler(this);
    }
    /**
     * Add listeners necessary for MapSchematic to function.  Subclasses can call
     * this method as needed if they are inherently linked to working correctly.
     */
    protected void addListeners() {
        if(_listenersAdded){
            return;
        }
        addComponentListener(new MapResizeListener(this));
        addPropertyChangeListener("maximum",new MapPropertyChangeListener(this));
        addInternalFrameListener(new MapInternalFrameListener(this));
        KeyStroke refreshKey=I18n.getI18n("RefreshKey").getKeyStroke();
        if(refreshKey!=null){
            MapPaintAction action=new MapPaintAction(this);
            getActionMap().put("refresh",action);
            getInputMap().put(refreshKey,"refresh");
        }
        if(detachButton!=null)
            detachButton.addActionListener(new MapDetachListener(this));
        _listenersAdded=true;

    }

    protected void closeWindow (){
        removeObserverFromManagers();
        closeGlyphs();
    }
    protected void buildControls(String title){
        getContentPane().setLayout(new GridBagLayout());
        mapPanel=createMapPanel();
        if(ConfigurationManager.getBoolean("DetachableMapWindows")){
            ImageIcon icon = RmaImage.getImageIcon("Images/detachWindow.gif");
            detachButton = new JButton(icon);
            detachButton.setMargin(RMAInsets.INSETS0000);
        }
        reAddMapPanel();
        if(title==null) {
            setTitle(getDefaultTitle());
        }
        else
            setTitle(title);        
    }
    
    public void reAddMapPanel(){
        //add map panel to main panel
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx=0;
        gbc.gridy=3;
        gbc.gridheight=1;
        gbc.gridwidth=1;
        gbc.anchor=GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx=1.0;
        gbc.weighty=1.0;
        gbc.insets = RMAInsets.insets(0,0,0,0);
        getContentPane().add(mapPanel,gbc);
       
        if(detachButton!=null){
            //remove any existing button; only one is ever added so stop
            //searching after the first one
            Component comp[]=mapPanel.getComponents();
            for (int i = 0; i < comp.length; i++) {
                if(comp[i] instanceof JButton){
                    mapPanel.remove(i);
                    break;
                }
            }
            gbc.gridx=2;
            gbc.gridy=1;
            gbc.weightx=0.0;
            gbc.weighty=0.0;
            gbc.anchor=GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RMAInsets.insets(1,1,1,1);
            mapPanel.add(detachButton,gbc);
        }
    }
    protected RmaMapPanel createMapPanel(){
        RmaMapPanel mapPanel = MapPanelFactory.createMapPanel();
        mapPanel.setUserInterface(this);
        return mapPanel;
    }

    /**
     * Don't load MapSchematic as it does not have a backing file.  All loading
     * is handled by configuration saved as part of the project.
     * @return false
     */
    @Override
    public boolean load() {
        return false;
    }


    @Override
    public MapPanel getMapPanel(){
        return mapPanel;
    }
    /**
     * Adds a list of maps to this MapGroup.
     * @param maps maps to be added
     */
    public void addMaps(List maps){
        try {
            mapPanel.addMaps(maps);
        }
        catch (IOException ex) {

            System.out.println("addMaps:IOException adding maps " +ex);
        }
        //update active status of nodes
        Browser.getBrowserFrame().updateActiveNodes(this);

    }

    /**
     * Adds a map to this MapGroup.
     * @param moi  the map to add
     */
    @Override
    public boolean addMap(MapObjectInterface moi) {
        return addMapToPanel(moi,true);
    }

    private boolean addMapToPanel(MapObjectInterface moi, boolean showMap){
        if(getMapPanel().addMap(moi,showMap)){
            BrowserFrame frame=Browser.getBrowserFrame();
            Object args[]={moi.getName(),getTitle()};
            frame.addMessage(I18n.getI18n(
            "Browser.MapAddedToMessage").format(args));
            //update active status of nodes
            if(showMap){
                frame.updateActiveNodes(this);
            }
            return true;            
        }
        return false;
    }
    /**
     * Repaints the MapPanel and fills in any blank areas.
     */
    @Override
    public void paintMap() {
        mapPanel.paintMap();
    }

    /**
     * Gets the default name for a MapSchematic.  The name is based
     * on the localized text obtained from the internationalization class.
     * @return the default name for a MapSchematic
     */
    public static String getDefaultTitle(){
        return I18n.getI18n("BrowserFrame.MapSchematic").getText();
    }

    @Override
    public String toString(){
        return getTitle();
    }
    /**
     * Sets the MapSchematic title.  When the default title is used the
     * displayed title is built from the shown manager maps.
     * @param title the title of the frame
     */
    @Override
    public void setTitle(String title) {
        this.title=title;
        if(useDefaultTitle())
            updateTitle();
        else
            super.setTitle(title);
    }

    protected boolean useDefaultTitle(){
        return true;
    }

    /**
     * Called whenever MapGlyph names change.
     */
    @Override
    public void mapGlyphsChanged() {
        updateTitle();
    }

    protected void updateTitle(){
        StringBuffer title=new StringBuffer();
        List managers=mapPanel.managerGlyphList();
        if(this.title!=null && managers.size()==0){
            title.append(this.title);
            title.append(" ");
        }

                    int nameCount = getManagerTitleCount();
        for (int i=managers.size()-1;i>=0;i--) {
            MapGlyph glyph = (MapGlyph)managers.get(i);
            if(glyph!=null){
                title.append(glyph.getName());
                if(i>0)
                    title.append(", ");
                //only show the last getManagerTitleCount() names
                nameCount--;
                if(nameCount==0)
                    break;
            }
        }
        String titleText=title.toString();
        if(titleText.endsWith(", ")){
            titleText=titleText.substring(0,titleText.length()-2);
        }
        super.setTitle(titleText);
    }

    protected int getManagerTitleCount(){
        return -1;
    }

    @Override
    public boolean isManagerCompatible(Manager manager, List maps){
        return compatibilityChecker.isManagerCompatible(manager,maps);
    }

    /**
     * Checks the compatibility of a map with managers and on top of base maps already displayed
     * in this SchematicMap.  Subclasses should override this method
     * and to check for parent/child relationships
     * @param moi the map object to test.
     * @return true if the manager is compatible.
     */
    @Override
    public boolean isManagerCompatible(MapObjectInterface moi){
        return compatibilityChecker.isManagerCompatible(moi);
    }

    /**
     * Remove superceded versions of the specified manager.  
     * @param manager
     */
    public void cleanGlyphs(Manager manager) {
        Class clas=MapGlyphFactory.getGlyphClassFor((MapObjectInterface)manager);
        if(clas==null)
            return;
        MapPanel panel=getMapPanel();
        List managerMaps=panel.managerGlyphList();
        for (int i=0;i<managerMaps.size();i++) {
            MapGlyph glyph = (MapGlyph)managerMaps.get(i);
            if (glyph != null) {
                if (glyph.getClass().equals(clas)) {
                    if (glyph.getMap() != manager) {
                        panel.removeManagerMap(glyph.getMap());
                        return;
                    }
                }
                                                                                                   
            }
        }

    }

    /**
     * Test if a map object is currently shown in the model panel.
     * @param moi map object to be searched
     * @return true if the map object is currently shown.
     */
    public boolean containsMapObject(MapObjectInterface moi) {
        MapPanel panel=getMapPanel();
        List glyphs=panel.cloneCombinedGlyphList();
        for (int i=0;i<glyphs.size();i++) {
            MapGlyph glyph=(MapGlyph)glyphs.get(i);
            if(glyph.getMap()==moi)
                return true;
        }
        return false;
    }
    /** 
     * Adds a manager map to the mapschematic, displaying it and
     * handling mouse and property change listeners.
     * @param moi model object to be added
     */
    @Override
    public boolean addManagerMap(MapObjectInterface moi) {
        _addingMaps=true;
        try {
            return addManagerMap(moi,true);
        }
        finally {
            _addingMaps=false;
            BrowserFrame frame = Browser.getBrowserFrame();
            frame.updateActiveNodes(this);
        }



    }
    /** 
     * Adds a manager map to the mapschematic, handling mouse and property change listeners and displaying 
     * it if the showMap parameter is true.  
     * @param moi model object to be added
     * @param showMap flag indicating whether or not the map object should be shown if it exists.
     */
    public boolean addManagerMap(MapObjectInterface moi, boolean showMap) {
        //if managerMap is really a map container, then add
        //all of the container's maps to the schematic
        if (moi != null) {
            if(moi instanceof MapContainer){
                MapContainer container = (MapContainer)moi;
                List mapsList = container.getMapsList();
                if(mapsList != null && (
                        mapsList.size()>0 && !container.hasMapsSet()) ) 
                    getMapPanel().removeMaps();
                addMaps(mapsList);
                Point location = container.getMapWindowLocation() ;
                if(location != null) {
                    setLocation(location);
                }
                Dimension dim = container.getMapWindowSize();
                if(dim != null){
                    this.setSize(dim);
                }
                paintMap();
                getMapPanel().waitforPaintComplete();
                
                final WorldRect viewRect = container.getViewRect();
                container.addMapContainerListener(this);
                if (viewRect != null && viewRect.isValid()) {
                    //zoom in during next swing task
                    SwingUtilities.invokeLater(new MapZoomInTask(this, viewRect));
              }
            }
            if (moi instanceof Manager) {
                Manager manager=(Manager)moi;
                List dependentManagers=manager.getDependentManagers();
                if(!isManagerCompatible(manager,dependentManagers))
                    return false;
                Project project=manager.getProject();
                //if dependent managers then add the dependent managers first
                if(dependentManagers!=null){
                    for (int i=0;i<dependentManagers.size();i++) {
                        Object child=dependentManagers.get(i);
                        if(!(child instanceof MapObjectInterface))
                            continue;
                        MapObjectInterface temp=(MapObjectInterface)child;
                        MapObjectInterface childMap=(MapObjectInterface)project.getManager(temp.getName(),temp.getClass());
                        if(childMap!=null){
                            if(!containsMapObject(childMap))
                                addManagerMap(childMap,false);
                        }
                    }
                }
            }
            Object args[] = {moi.getName(),getTitle()};
            MapPanel mapPanel = getMapPanel();
            mapPanel.addManagerMap(moi,showMap);
            Browser.getBrowserFrame().addMessage(I18n.getI18n("MapSchematic.ManagerAddedMsg").format(args));
            if(moi instanceof Manager){
                Manager manager= (Manager)moi;
                manager.addMapMouseHandlers(this);
                manager.addObserver(this);

            }
            return true;
        }
        return false;
    }
    /**
     * Returns true when a manager map  is being added to the MapSchematic.
     * @return true when a manager map is being added to the MapSchematic
     */
    @Override
    public boolean isAddingMaps(){
        return _addingMaps;
    }

    /**
     * Removes the specified manager map and updates the active nodes.
     * @param moi the map object to remove
     */
    public void removeManagerMap(MapObjectInterface moi) {
        removeManagerMap(moi,true);
    }

    protected void removeManagerMap(MapObjectInterface moi,boolean wait) {
        if (moi != null) {
            if(moi instanceof Manager){
                Manager manager=(Manager)moi;
                manager.removeMapMouseHandlers(this);
                manager.deleteObserver(this);
            }
            if(moi instanceof MapContainer){
                ((MapContainer)moi).removeMapContainerListener(this);
            }
            getMapPanel().removeManagerMap(moi);
            if(wait)
                Browser.getBrowserFrame().updateActiveNodes(this);
        }
    }
    /**
     * Removes all maps from the MapGroup.
     */
    public void removeAllMaps() {
        removeObserverFromManagers();
        getMapPanel().removeAllMaps();
        Browser.getBrowserFrame().updateActiveNodes(this);
    }

    @Override
    public void setVisible(boolean visible) {
        //if mapwindow is shown then don't show the mapschematic
        if(mapWindow!=null && mapWindow.isVisible() && visible){
            return;
        }
        
        super.setVisible(visible);
        System.out.println("setVisible:"+getTitle()+"visible:"+visible);
        if(visible){
            addListeners();
            if(pendingDetach){
                detachMapAction();
                EventQueue.invokeLater(new MapWindowStateSaver(this));
               
                pendingDetach=false;
            }
        }
    }

    @Override
    public void saveState(Element element) {
        super.saveState(element);
        List managers=getMapPanel().managerGlyphList();
        element.setAttribute("title",getTitle());
        int manCount=0;
        saveManagerGlyphs(element);
        //save maps
        List glyphs = getMapPanel().glyphList();
        int index=0;

        Project currentProject=Browser.getBrowserFrame().getCurrentProject();

        for (int i=0;i<glyphs.size();i++) {
            MapGlyph glyph = (MapGlyph)glyphs.get(i);
            MapObjectInterface map = glyph.getMap();
            //don't save all of the mapobjects in the managers or map containers, only the maps
            //not contained in map containers
            if ( !isContainedInMapContainer(map,managers)) {
                Element mapElement = new Element("Map"+(index++));
                mapElement.setAttribute("MapPath",currentProject.getRelativePath(map.getMapIdentifier().getPath()));
                mapElement.setAttribute("Visible",Boolean.toString(glyph.isShown()));
                element.addContent(mapElement);
            }
        }

        MapMouseAdapter adapter = getMapPanel().getMapMouseAdapter();
        if (adapter != null) {
            element.setAttribute("MapMouseAdapter",adapter.getClass().getName());
        }
        element.setAttribute("MapCount",String.valueOf(index));

        MapScale scale=getMapPanel().scale();
        WorldPt origin=scale.getOrigin();
        WorldRect worldRect=scale.getWorldRect();
        Element viewRectElement=new Element("ViewRect");
        XMLUtilities.saveWorldPt(viewRectElement,origin);
        element.addContent(viewRectElement);
        viewRectElement.setAttribute("zoom",String.valueOf(scale.getZoom()));

        element.setAttribute("DrawGrids",String.valueOf(getMapPanel().viewport().getDrawGrids()));
        element.setAttribute("Background",RMAIO.color2String(getMapPanel().viewport().getBackgroundColor()));
        if(_analysisGroup!=null)
            element.setAttribute("AnalysisGroup",_analysisGroup.getName());
        if(mapWindow!=null && mapWindow.isVisible()){
            Element mapWindowNode=new Element("MapWindow");
            element.addContent(mapWindowNode);
            XMLUtilities.saveWindowSizeAndLocation(mapWindowNode,mapWindow);
        }

        

    }
    /**
     * Save all of the managers in the mapschematic.  The
     * dependent managers are not saved seperately because, if
     * they are needed, they will be reloaded when saving the parent.
     * @param element
     */
    protected void saveManagerGlyphs(Element element) {
        List managers=getMapPanel().managerGlyphList();
        int manCount=0;
        //save all managers
        for (int i=0;i<managers.size();i++) {
            MapGlyph glyph=(MapGlyph)managers.get(i);
            MapObjectInterface map=glyph.getMap();
            //don't save dependent managers seperately because they will be restored
            if(!isDependentManagerOf(map,managers)){
                Element manager=new Element("Manager"+manCount++);
                manager.setAttribute("ManagerName",map.getName());
                manager.setAttribute("ManagerClass",map.getClass().getName());
                element.addContent(manager);
                if(glyph instanceof DrawPropMapGlyph2)
                    saveLayoutProperties(manager,(DrawPropMapGlyph2)glyph);
            }
        }
        element.setAttribute("ManagerCount",String.valueOf(manCount));
        
    }

    private boolean saveLayoutProperties(Element managerElement, DrawPropMapGlyph2 drawPropMapGlyph2) {
        Map drawingProperties=drawPropMapGlyph2.getLayoutDrawingProperties();
        if(drawingProperties!=null&& drawingProperties.size()>0){
            XStream xstream=new XStream();
            String xml=xstream.toXML(drawingProperties);
            SAXBuilder builder=new SAXBuilder();
            try {
                Document doc=builder.build(new StringReader(xml));
                Element doccolored=doc.getRootElement();
                Element newDoccolored=(Element)doccolored.clone();
                Element drawingPropertiesElement=new Element("DrawingProperties");
                drawingPropertiesElement.addContent(newDoccolored);
                managerElement.addContent(drawingPropertiesElement);
                return true;
            }
            catch (JDOMException ex) {
                System.out.println("saveGlyphDrawingProperties:JDOMException "+ex);
                return false;
            }
            catch (IOException ex) {
                System.out.println("saveGlyphDrawingProperties:IOException "+ex);
                return false;
            }

        }
        return true;
    }

    private boolean isDependentManagerOf(MapObjectInterface map, List glyphs) {
        int childCount=0;
        for (int i=0;i<glyphs.size();i++) {
            MapObjectInterface temp=((MapGlyph)glyphs.get(i)).getMap();
            if(temp instanceof Manager){
                List children=((Manager)temp).getDependentManagers();
                if(children!=null){
                    if(children.contains(map))
                        return true;
                }
            }
        }
        return false;
    }

    private boolean isContainedInMapContainer(MapObjectInterface mapObject, List glyphs) {
        for (int i=0;i<glyphs.size();i++) {
            MapGlyph glyph=(MapGlyph)glyphs.get(i);
            MapObjectInterface map=glyph.getMap();
            if(map instanceof MapContainer){
                List segMaps=((MapContainer)map).getMapsList();
                if(segMaps!=null && segMaps.contains(mapObject))
                    return true;
            }
        }
        return false;
    }

    /**
     * Loads the state of this element.  The manager maps are loaded
     * before the other maps.
     * @param element the element describing the state of this map schematic
     */
    @Override
    public void loadState(Element element) {
        super.loadState(element);
        getMapPanel().updateExtents();
        int manCount=0;
        int mapCount=0;
        try {
            manCount=element.getAttribute("ManagerCount").getIntValue();
        }
        catch (DataConversionException ex) {
            System.out.println("loadState:DataConversionException occurred getting ManagerCount "+ex);
        }
        try {
            mapCount=element.getAttribute("MapCount").getIntValue();
        }
        catch (DataConversionException ex) {
            System.out.println("loadState:DataConversionException occurred getting MapCount "+ex);
        }

        Project currentProject=Browser.getBrowserFrame().getCurrentProject();
        if(currentProject!=null){
            for (int i=0;i<manCount;i++) {
                Element manager=element.getChild("Manager"+i);
                if(manager!=null){
                    String managerName=manager.getAttributeValue("ManagerName");
                    String managerClass=manager.getAttributeValue("ManagerClass");
                    Manager model=currentProject.getManager(managerName,managerClass);
                    if(model instanceof MapObjectInterface){
                        addManagerMap((MapObjectInterface)model,false);
                        List glyphs=getMapPanel().managerGlyphList();
                        for (int j=0;j<glyphs.size();j++) {
                            MapGlyph glyph = (MapGlyph)glyphs.get(j);
                            if(glyph.getMap()==model && glyph instanceof DrawPropMapGlyph2){
                                List children = manager.getChildren();
                                for (int k=0;k<children.size();k++) {
                                    Element drawingPropertiesElement=(Element)children.get(k);
                                    if("DrawingProperties".equalsIgnoreCase(drawingPropertiesElement.getName())){
                                        loadLayoutProperties((DrawPropMapGlyph2)glyph, drawingPropertiesElement);
                               }
                          }

                            break;
                        }
                           
                        }
                    }
                }
            }
            //load maps
            Map visibleMaps=new HashMap();
            for (int i=0;i<mapCount;i++) {
                Element map=element.getChild("Map"+i);
                if(map!=null){
                    MapObjectInterface mapObject=currentProject.getMap(map.getAttributeValue("MapPath"));
                    if(mapObject!=null)  {  
                        addMapToPanel(mapObject, false);
                        visibleMaps.put(mapObject,new Boolean(map.getAttributeValue("Visible")));
                    }
                }
            }
            List glyphs = getMapPanel().glyphList();
            for (int i=0;glyphs!=null && i<glyphs.size();i++) {
                MapGlyph glyph=(MapGlyph)glyphs.get(i);
                Boolean value=(Boolean)visibleMaps.get(glyph.getMap());
                if(value!=null){
                    glyph.setShown(value);
                }
            }

        }
        LocalRect viewRect=new LocalRect();

        try {
            boolean value=element.getAttribute("DrawGrids").getBooleanValue();
            getMapPanel().viewport().setDrawGrids(value);
        }
        catch (DataConversionException ex) {
            System.out.println("loadState:DataConversionException occurred getting DrawGrids "+ex);
        }
        Attribute backgroundAttribute=element.getAttribute("Background");
        if(backgroundAttribute!=null){
            String colorStr=backgroundAttribute.getValue();
            if(colorStr!=null)
                getMapPanel().viewport().setBackgroundColor(RMAIO.parseColorString(colorStr));
        }
        Attribute attribute=element.getAttribute("title");
        if(attribute!=null)
            setTitle(attribute.getValue());
        //set view rect
        Element viewRectElement=element.getChild("ViewRect");
        if(viewRectElement!=null){
            try {
                WorldPt worldPt=XMLUtilities.loadWorldPt(viewRectElement);
                if(worldPt.isValid()){
                    getMapPanel().scale().setOrigin(worldPt);
                    double zoom=XMLUtilities.getAttributeValueAsDouble(viewRectElement,"zoom",0.0);
                    getMapPanel().scale().setZoom(zoom);
                }
            }
            catch (Exception ex) {
                System.out.println("loadState:DataConversionException occurred getting ViewRect "+ex);
            }
            
        }

        getMapPanel().buildGlyphList();

        Attribute analysisGroupAttr=element.getAttribute("AnalysisGroup");

        if(analysisGroupAttr!=null){
            String agName=analysisGroupAttr.getValue();
            if(agName!=null){
                Class agClass=Browser.getBrowserFrame().getAnalysisGroupClass();
                if(agClass!=null){
                    Manager manager=currentProject.getManager(agName,agClass);
                    if(manager instanceof AnalysisGroup){
                        _analysisGroup=(AnalysisGroup)manager;
                    }
                }
            }
        }

        String mapMouseAdapter=element.getAttributeValue("MapMouseAdapter");
        if(mapMouseAdapter!=null)
            getMapPanel().setMouseAdapter(mapMouseAdapter);
        //save map window in element
        Element mapWindowNode=element.getChild("MapWindow");
        if(mapWindowNode!=null){
            pendingDetach=true;
            mapWindowElement=mapWindowNode;
        }
        //update isActive method of nodes
        Browser.getBrowserFrame().updateActiveNodes(this);
    }

    private void loadLayoutProperties(DrawPropMapGlyph2 glyph,
            Element drawingPropertiesElement) {

        if (glyph == null || drawingPropertiesElement == null || drawingPropertiesElement.getChildren().size() == 0) {
            return;
        }
        Element doccolored = (Element) drawingPropertiesElement.getChildren().get(0);
        XMLOutputter streamer = new XMLOutputter();

        XStream xstream = new XStream();
        // read only the types the drawing properties are written with
        xstream.addPermission(NoTypePermission.NONE);
        xstream.addPermission(NullPermission.NULL);
        xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xstream.allowTypesByWildcard(new String[] {"java.util.*"});
        xstream.allowTypes(new Class[] {String.class, Color.class});
        String xml2 = streamer.outputString(doccolored);
        Object xmlObject = xstream.fromXML(xml2);
        if (xmlObject instanceof Map) {
            Map drawingProperties = (Map) xmlObject;
            glyph.setLayoutDrawingProperties(drawingProperties);
        }

    }

    /**
     * Gets the size of the MapSchematic viewport.  This excludes the size
     * of the scrollbars.
     * @return the viewport size for this MapSchematic
     */
    protected Dimension getViewportSize(){
        Dimension dim=getContentPane().getSize();
        dim.width-=mapPanel.getVerticalScrollBarWidth()+mapPanel.getMapToolPanel().getWidth()+12;
        dim.height-=mapPanel.getHorizontalScrollBarHeight()+10;
        return dim;
    }

    /**
     * Called when a manager has been updated.  The only update that
     * matters is the name of the manager.
     * @param observable the observable that changed
     * @param arg the property that changed
     */
    @Override
    public void update(Observable observable, Object arg) {
        if(observable==null || arg ==null)
            return;
        if ("NAME_CHANGED".equals(arg)) {
            List managers=getMapPanel().managerGlyphList();
            for (int i=0;i<managers.size();i++) {
               if(((MapGlyph)managers.get(i)).getMap()==observable) {
                   updateTitle();
                   return;
               }
            }
            //no longer shown here
            observable.deleteObserver(this);
        }
    }
    /**
    * Removes this observer from all model objects.
    */
   protected void removeObserverFromManagers() {
       List glyphs = getMapPanel().managerGlyphList();
       for(int i=0;i< glyphs.size();i++){
          MapGlyph glyph=(MapGlyph)glyphs.get(i);
           MapObjectInterface mapObject=glyph.getMap();
           if (mapObject instanceof Manager)
             ((Manager)mapObject).deleteObserver(this);
       }
   }

    /**
     * Closes the Maps contained in this MapSchematic.  The
     * corresponding internal data models also are closed.
     */
    protected void closeGlyphs(){
        //do non-manager maps first
        List maps = getMapPanel().glyphList();
        BrowserFrame frame=Browser.getBrowserFrame();
        for (int i=0;i<maps.size();i++) {
            MapObjectInterface mapObject=((MapGlyph)maps.get(i)).getMap();
            if(!frame.isMapDisplayed(mapObject))
                mapObject.unload();
       }
       List managers=getMapPanel().managerGlyphList();

        WorldPt origin = getMapPanel().scale().getOrigin();
        WorldRect viewRect = getMapPanel().scale().getWorldRect();
        double zoom = getMapPanel().scale().getZoom();

       for (int i=0;i<managers.size();i++) {
            MapGlyph glyph=((MapGlyph)managers.get(i));
            if(glyph.getMap() instanceof MapContainer){
                MapContainer mapContainer = (MapContainer)glyph.getMap();
                mapContainer.setMapsList(getMapPanel().getVisibleMaps());
                mapContainer.setViewRect(viewRect);
                mapContainer.setOrigin(origin);
                mapContainer.setZoom(zoom);
                mapContainer.setMapWindowSize(getSize());
                mapContainer.setMapWindowLocation(getLocation());
            }
         glyph.close();
      }

   }
    /**
     * Adds a frame listener to all mapschematic instances, current and future.
     * @param listener the listener to add
     */
    public static void addStaticInternalFrameListener(InternalFrameListener listener){
        if(listener==null)
            return;
        staticListeners.add(InternalFrameListener.class,listener);
        List mapSchematics=Browser.getBrowserFrame().getMapSchematicList();
        for (int i=0;i<mapSchematics.size();i++) {
            MapSchematic schematic=(MapSchematic)mapSchematics.get(i);
            schematic.addInternalFrameListener(listener);
        }
    }

    /**
     * Removes the listener from all map schematics.
     * @param listener the listener to remove
     */
    public static void removeStaticInternalFrameListener(InternalFrameListener listener){
        staticListeners.remove(InternalFrameListener.class,listener);
        List mapSchematics=Browser.getBrowserFrame().getMapSchematicList();
        for (int i=0;i<mapSchematics.size();i++) {
            MapSchematic schematic=(MapSchematic)mapSchematics.get(i);
            schematic.removeInternalFrameListener(listener);
        }
    }

    protected void addStaticInternalFrameListeners(){
        Object listeners[]=staticListeners.getListeners(InternalFrameListener.class);
        for (int i=listeners.length-1;i>=0;i--) {
            addInternalFrameListener((InternalFrameListener)listeners[i]);
        }
    }
    /* (non-Javadoc)
     * @see hec.model.UserInterface#printMessage(java.lang.String)
     */
    @Override
    public void printMessage(String message) {
        Browser.getBrowserFrame().addMessage(message);
    }
    /* (non-Javadoc)
     * @see hec.model.UserInterface#printStatus(java.lang.String)
     */
    @Override
    public void printStatus(String message) {
        Browser.getBrowserFrame().getStatusLabel().setText(message);
    }

@Override
public String getToolTipText(MouseEvent event) {
	if(event.isAltDown()&&event.isControlDown() &&event.isShiftDown())
	{
		WorldPt origin = getMapPanel().scale().getOrigin();
	    WorldRect worldRect=getMapPanel().scale().getWorldRect();
	    double zoom=getMapPanel().scale().getZoom();
	    StringBuffer buffer=new StringBuffer();
	    buffer.append("<html>");
	    buffer.append("Origin:").append(origin).append("<br>");
	    buffer.append("View Rect:").append(worldRect).append("<br>");
	    buffer.append("Zoom:").append(zoom).append("</html>");
	    return buffer.toString();
	}
	else
	{
		return	null;
	}
}

    /* (non-Javadoc)
     * @see hec.model.UserInterface#getAnalysisGroup()
     */
    @Override
    public AnalysisGroup getAnalysisGroup() {
        if(_analysisGroup==null){
            setAnalysisGroup(createDefaultAnalysisGroup());
        }
        return _analysisGroup;
    }

    /**
     * Sets the AnalysisGroup to be used as part of analysis using this
     * MapSchematic.  Registers and unregisters for property changes of the
     * AnalysisGroup.
     * @param group the AnalysisGroup to be used as part of analysis using this
     * MapSchematic.
     */
    public void setAnalysisGroup(AnalysisGroup group){
        if(_analysisGroup!=null){
            _analysisGroup.removePropertyChangeListener(this);
        }
        _analysisGroup=group;
        if(_analysisGroup!=null){
            _analysisGroup.addPropertyChangeListener(this);
        }

    }
    /**
     * Creates a default AnalysisGroup to be associated with the MapSchematic.
     * An existing "Default" AnalysisGroup of the project is loaded; otherwise
     * a new one is created, saved and added to the project.
     * @return an analysis group to be used in this context
     */
    protected AnalysisGroup createDefaultAnalysisGroup() {
        Class analysisGroupClass = Browser.getBrowserFrame().getAnalysisGroupClass();
        if(analysisGroupClass == null) {
                   return null;                       
               }

        Project project=Browser.getBrowserFrame().getCurrentProject();
        ManagerProxy managerProxy = project.getManagerProxy("Default",analysisGroupClass);
        if(managerProxy==null){
            //create new analysisgroup
            Object manager=null;
            try {
                manager=analysisGroupClass.newInstance();
            }
            catch (InstantiationException ex) {
                System.out.println("createDefaultAnalysisGroup:InstantiationException "+ex);
                ex.printStackTrace();
                return null;
            }
            catch (IllegalAccessException ex) {
                System.out.println("createDefaultAnalysisGroup:IllegalAccessException "+ex);
                ex.printStackTrace();
                return null;
            }
                  if (manager instanceof AnalysisGroup) {
                    AnalysisGroup group = (AnalysisGroup)manager;
                    group.setName("Default");
                    group.setDescription("Default AnalysisGroup");
                      //add to project
                      String projDir=project.getProjectDirectory();
                      String nameFile=RMAIO.userNameToFileName(group.getName());
                      String path = projDir+RmaFile.separator+nameFile+".ag";
                      RmaFile file = FileManagerImpl.getFileManager().getFile(path);
                      group.setFile(file);
                group.saveData();
                      project.addManager(group);
                
                      return group;
                  }
                return null;
        }
        else{
            return (AnalysisGroup)managerProxy.loadManager();            

        }
    }
    
    /**
     * Receives property changes of the AnalysisGroup; currently they are ignored.
     * @param event
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
    }
    public void detachMapAction() {
        if (mapWindow==null) {
            mapWindow = new MapWindowImpl(this);
        }
        else {
            mapWindow.buildControls();
            mapWindow.fillGlyphs();
            mapWindow.init();
        }
        
    }
    public MapWindowImpl getMapWindow(){
        return mapWindow;
    }

    /**
     * Objects of the class (and its subclasses) get the handler's popup menu and double click.
     */
    @Override
    public void addMapMouseHandler(Class clazz, MapMouseHandler handler) {
        mouseHandlers.put(clazz, handler);
    }

    /**
     * The handler of the class or of its nearest superclass; null when there is none.
     */
    public MapMouseHandler getMapMouseHandler(Class clazz) {
        for (Class c = clazz; c != null; c = c.getSuperclass()) {
            Object handler = mouseHandlers.get(c);
            if (handler instanceof MapMouseHandler)
                return (MapMouseHandler)handler;
        }
        return null;
    }

    @Override
    public boolean objectPopupMenu(NamedType obj, LocalPt point) {
        MapMouseHandler handler = obj == null || point == null ? null : getMapMouseHandler(obj.getClass());
        return handler != null && handler.objectPopupMenu(obj, point);
    }

    @Override
    public boolean objectDoubleClick(NamedType obj, LocalPt point) {
        MapMouseHandler handler = obj == null || point == null ? null : getMapMouseHandler(obj.getClass());
        return handler != null && handler.objectDoubleClick(obj, point);
    }

    /** Glyphs can be changed while the user may change the project. */
    @Override
    public boolean hasWriteLock(MapGlyph glyph) {
        return Browser.getBrowserFrame().canLockProject();
    }

    @Override
    public ToolBarButtonManager getToolBarButtonManager() {
        return null;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Brings the schematic (or its detached window) forward and selects it, later on the event
     * thread.
     */
    @Override
    public void activate() {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                if (mapWindow != null && mapWindow.isVisible()) {
                    mapWindow.toFront();
                    return;
                }
                toFront();
                try {
                    setSelected(true);
                }
                catch (java.beans.PropertyVetoException ex) {
                }
            }
        });
    }
}
