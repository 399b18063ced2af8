/*
 * Maps data object classes to the glyph classes that draw them, and builds glyph instances by
 * reflection. A static table, filled once when the class loads, pairs fully qualified data class
 * names with glyph class names. newG2dGlyph starts from the object's runtime class, and
 * createGlyph walks up through its interfaces and superclasses until one of them has an entry. The
 * glyph class matched that way is loaded by name, and its public constructor taking a Viewport,
 * the matched data class and a Scale is called. Construction failures are printed to standard
 * output and give a null glyph rather than an exception.
 */
package hec.gfx2d;

import hec.geometry.Scale;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

public class G2dGlyphFactory {
	
	public static Map g2dGlyphMapping = null;
	/**
	 * Values start as glyph class name strings. createGlyph also puts loaded Class objects into
	 * this table, so lookups must accept either kind of value.
	 */
	private static Map classNameMapping = null;
	static{
		classNameMapping = new Hashtable(); //we should make sure that this map is synchronized.
		
		//gfx2d
		classNameMapping.put("hec.gfx2d.G2dObject", "hec.gfx2d.DefaultG2dGlyph");
		classNameMapping.put("hec.gfx2d.SimpleArray", "hec.gfx2d.SimpleArrayGlyph");
		classNameMapping.put("hec.gfx2d.SimpleSeasonalData", "hec.gfx2d.SimpleSeasonalDataGlyph");
		classNameMapping.put("hec.gfx2d.ComplexSeasonalData", "hec.gfx2d.ComplexSeasonalDataGlyph");
		classNameMapping.put("hec.gfx2d.SimplePairedValuesData", "hec.gfx2d.SimplePairedValuesDataGlyph");
		classNameMapping.put("hec.gfx2d.SimpleDSSTimeSeries", "hec.gfx2d.SimpleDSSTimeSeriesGlyph");
		// Several data classes can share one glyph class, as these two do, and as SimpleArray and
		// SimpleBarArray do with SimpleArrayGlyph.
		classNameMapping.put("hec.gfx2d.TimeSeriesDataSetBase", "hec.gfx2d.TimeSeriesGlyph");
		classNameMapping.put("hec.gfx2d.TimeSeriesDataSet", "hec.gfx2d.TimeSeriesGlyph");
		// Keys and values are only names, and a glyph class is loaded only when an object of that
		// type is first drawn. An entry whose classes are absent at run time therefore causes no
		// error until then.
		classNameMapping.put("hec.data.DataSet", "hec.gfx2d.DataSetGlyph");
		classNameMapping.put("hec.gfx2d.SimpleDSSPairedData", "hec.gfx2d.SimpleDSSPairedDataGlyph");	
		classNameMapping.put("hec.gfx2d.PairedDataSet", "hec.gfx2d.PairedDataGlyph");
		classNameMapping.put("hec.gfx2d.SimpleJTableData", "hec.gfx2d.SimpleJTableGlyph");
		classNameMapping.put("hec.gfx2d.SimpleJTableStepData", "hec.gfx2d.SimpleJTableStepGlyph");
		classNameMapping.put("hec.gfx2d.SimpleJTableSeasonalData", "hec.gfx2d.SimpleJTableSeasonalGlyph");
		classNameMapping.put("hec.gfx2d.SimpleJTableBarData", "hec.gfx2d.SimpleJTableSeasonalGlyph");		
		classNameMapping.put("hec.gfx2d.SimpleBarDSSTimeSeries", "hec.gfx2d.SimpleDSSTimeSeriesGlyph");
		classNameMapping.put("hec.gfx2d.SimpleBarArray", "hec.gfx2d.SimpleArrayGlyph");

		//fia
		classNameMapping.put("hec.fia.model.OutputIrDataPlotObject", "hec.fia.client.OutputIRDataGlyph");
		
		//fda
		classNameMapping.put("hec.fda.client.ErrorDistributionPlotData", "hec.fda.client.ErrorDistributionDataGlyph");
		
		//data tx
		classNameMapping.put("hec.data.tx.VerifyTimeSeriesDataSet", "hec.data.tx.awt.VerifyTimeSeriesGlyph");
		classNameMapping.put("hec.data.tx.TimeSeriesEditorDataSet", "hec.data.tx.awt.VerifyTimeSeriesGlyph");
		classNameMapping.put("hec.data.tx.awt.ScrollViewData", "hec.data.tx.awt.ScrollViewGlyph");
		classNameMapping.put("hec.data.tx.awt.DataSetTxData", "hec.data.tx.awt.DataSetTxGlyph");		
		classNameMapping.put("hec.data.tx.awt.InterpolationLineData", "hec.data.tx.awt.InterpolationLineGlyph");		
		classNameMapping.put("com.ixnebex.client.ProfileDataG2dObject", "com.ixnebex.client.ProfileDataG2dGlyph");		

		classNameMapping.put("hec.gfx2d.TimeWindowPlotData", "hec.gfx2d.TimeWindowPlotGlyph");
		classNameMapping.put("hec.gfx2d.SeasonalPairedValuesData", "hec.gfx2d.SeasonalPairedValuesGlyph");
		classNameMapping.put("hec.gfx2d.PairedValuesExtData", "hec.gfx2d.PairedValuesExtDataGlyph");		
		
		// This is a read-only view over the same table, not a copy. Callers cannot change the
		// table through it, but they do see any entries put into it later.
		g2dGlyphMapping = Collections.unmodifiableMap(classNameMapping);
	}

    /**
     * The search starts from the runtime class. A null g2dObject throws NullPointerException.
     */
    public static G2dGlyph newG2dGlyph(Viewport viewport, G2dObject g2dObject, Scale scale){
    		return createGlyph(viewport, g2dObject, g2dObject.getClass(), scale);
    }
    
    /**
     * The recursion ends here, after passing Object, or after following an interface's superclass,
     * which is null.
     */
    private static G2dGlyph createGlyph(Viewport viewport, G2dObject g2dObject, Class clazz, Scale scale){
        if (clazz == null){
    		return null;
    	}
    	G2dGlyph g2dGlyph = null;
		Class g2dGlyphClass = null;
	
		// Keeps the class matched at this level, because the constructor signature is looked up
		// with this class and not with the runtime class.
		Class original = clazz;
		String className = clazz.getName();
		Object val = classNameMapping.get(className);
		// A String value means the glyph class has not been loaded yet and a Class value means it
		// has. A missing entry gives null, which matches neither branch.
		if (val instanceof String) {
			try{
				// A load failure, whether a checked exception or NoClassDefFoundError, is treated
				// like a missing entry, so the hierarchy search below still runs.
				g2dGlyphClass = Class.forName((String)val);
				classNameMapping.put(val, g2dGlyphClass);		
			} catch (Exception e){
				System.out.println("Unable to instantiate class for G2dObject: " + className + "  " + e);
			} catch (NoClassDefFoundError e2){
				System.out.println("No Glyph Class found for " + val +" for G2dObject " + className + "  " +  e2);
			}
		}else if (val instanceof Class){
			g2dGlyphClass = (Class)val;
		}	
				
		if (g2dGlyphClass == null){
			g2dGlyph = null;
			// no glyph registered for this class: try its interfaces, then its superclass
			Class[] interfaces = clazz.getInterfaces();
			G2dGlyph glyph = null;
			for (int i = 0; i < interfaces.length; i++){
				glyph = createGlyph(viewport, g2dObject, interfaces[i], scale);
				if (glyph != null){
					return glyph;
				}	
			}
			// For example, a subclass of SimpleArray with no entry of its own and no mapped
			// interface reaches SimpleArray here and gets a SimpleArrayGlyph.
			Class parent = clazz.getSuperclass();
			return createGlyph(viewport, g2dObject, parent, scale);
       
		} else {
			try{
				// getConstructor finds only public constructors with exactly these parameter
				// types. In the SimpleArray example the second parameter must be SimpleArray, and
				// the subclass instance is then passed into it.
				Constructor constructor = g2dGlyphClass.getConstructor(new Class[]{Viewport.class, original, Scale.class});
				if (constructor == null){
					return null;
				}
				// Once a glyph class has been found, a failure from here on returns null without
				// trying further up the hierarchy.
				g2dGlyph = (G2dGlyph)constructor.newInstance(new Object[]{viewport, g2dObject, scale});
			} catch (InvocationTargetException ite){
				// The target exception is the error thrown inside the glyph constructor itself,
				// not the reflection wrapper.
				System.out.println("G2dGlyphFactory: Error Creating glyph " + g2dGlyphClass.getName() + " Error:"+ ite.getTargetException());
				ite.getTargetException().printStackTrace(System.out);
			} catch (Exception e){
				System.out.println("G2dGlyphFactory: Could not find a G2dGlyph matching the g2d class: " + original.getName());				
				System.out.println("G2dGlyphFactory: " + e.toString());
				e.printStackTrace();
			}
		}
		return g2dGlyph;
   }
}
