/*
 * Builds the client-side DataList for a given object class name. A static table is filled once
 * when the class loads and maps object class names to DataList implementation class names.
 * getDataList looks the name up and falls back to DefaultDataList when it is unmapped. Otherwise
 * it creates the mapped class by reflection, passing the remote list, the container and the class
 * name as arguments. Any failure during that creation yields null rather than an exception.
 */
package hec.model;

import hec.csinterface.RmiDataList;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

public class DataListFactory
{
	/**
	 * Keys and values are fully qualified class names. Several keys share one implementation
	 * class, and each call still builds a separate instance that learns its object class through
	 * the third constructor argument.
	 */
	static Hashtable dataListClasses;
	
	public static DataList getDataList(String objectClass,RmiDataList rmiDataList,DataListContainer dlc)
	{
		// Hashtable rejects a null key, so a null objectClass throws NullPointerException here
		// instead of reaching the default branch.
		String dataListClassName = (String)dataListClasses.get(objectClass);
		if (dataListClassName == null)
		{
			System.out.println("Returning DefaultDataList for " +objectClass);
			return new DefaultDataList(rmiDataList,dlc,objectClass);
		}
		DataList dataList = null;
		try
        {
	        Class dataListClass = Class.forName(dataListClassName);
	        Constructor[] constructors = dataListClass.getDeclaredConstructors();
	        
	        Object[] args = new Object[3];
	        args[0] = rmiDataList;
	        args[1] = dlc;
	        args[2] = objectClass;
	        // Takes the first declared constructor with exactly three parameters, in the order
	        // reflection returns them. The arguments go in as remote list, container, class name,
	        // so a mismatched parameter type makes newInstance throw, and the method falls to the
	        // generic catch and returns null.
	        for (int i=0;i<constructors.length;i++)
	        {
	        	if (constructors[i].getParameterTypes().length == 3)
	        	{
	        		return (DataList)constructors[i].newInstance(args);
	        	}
	        }
	        // Reached only when no three-parameter constructor exists; execution then drops out of
	        // the try and returns null.
	        System.out.println("ERROR:Failed to find DataList Contructor for " + dataListClassName);	        
        }
		catch (ClassNotFoundException cne)
        {
			System.out.println("ERROR:Failed to find DataList class " + dataListClassName + " " + cne);
			return null;
        }
		catch (SecurityException se)
		{
			System.out.println("ERROR:Security Exception on 'getDeclaredConstructors()'. Please update your java.policy file. " + se);
			return null;
		}
		catch(Exception e)
        {
	        System.out.println("ERROR:Failed to create DataList " + dataListClassName + " " + e + " " + e.getMessage());
        }
		// DefaultDataListContainer.addDataLists skips a null result, so that list type is then
		// simply absent from the container.
		return null;
	}
	/**
	 * Runs once when the class is initialised, so the table is full before the first getDataList
	 * call can read it.
	 */
	static
	{
		dataListClasses = new Hashtable();
		// fda 
		dataListClasses.put("hec.fdajni.model.FdaRatingCurve","hec.fdajni.model.FdaRatingCurveDataList");
		dataListClasses.put("hec.fdajni.model.FdaWsp","hec.fdajni.model.FdaWspDataList");
		dataListClasses.put("hec.fdajni.model.FdaLevee","hec.fdajni.model.FdaLeveeDataList");
		dataListClasses.put("hec.fdajni.model.FdaFreqFunction","hec.fdajni.model.FdaFreqFunctionDataList");
		dataListClasses.put("hec.fdajni.model.FdaAggDmgFunction","hec.fdajni.model.FdaAggDmgFunctionDataList");
		dataListClasses.put("hec.fdajni.FdaPlan","hec.fdajni.model.FdaPlanDataList");
		dataListClasses.put("hec.fdajni.FdaStream","hec.fdajni.model.FdaStreamDataList");
		dataListClasses.put("hec.fdajni.FdaReach","hec.fdajni.model.FdaReachDataList");
		dataListClasses.put("hec.fdajni.FdaDamageCategory","hec.fdajni.model.FdaDamageCategoryDataList");
		dataListClasses.put("hec.fdajni.model.FdaDamageFunction","hec.fdajni.model.FdaDamageFunctionDataList");
		dataListClasses.put("hec.fdajni.model.FdaStructure","hec.fdajni.model.FdaStructureDataList");
		dataListClasses.put("hec.fdajni.FdaModule","hec.fdajni.model.FdaModuleDataList");
		// sid
		dataListClasses.put("hec.sid.model.SidDamageAreaData","hec.sid.model.SidDamageAreaManager");
		dataListClasses.put("hec.sid.model.SidLeveeData","hec.sid.model.SidLeveeManager");
		dataListClasses.put("hec.sid.model.SidCostFunction","hec.sid.model.SidCostFunctionDataList");
		dataListClasses.put("hec.sid.model.SidPlanData","hec.sid.model.SidPlanManager");
		dataListClasses.put("hec.model.StreamAlignmentDataList","hec.model.StreamAlignmentDataList");
		
		// res 
		dataListClasses.put("hec.rss.model.ReservoirOp","hec.rss.model.ResOpDataList");
		dataListClasses.put("hec.rss.model.ReservoirSysOp","hec.rss.model.ResSysOpDataList");

		// Watershed
		dataListClasses.put("hec.watershed.model.Study","hec.watershed.model.StudyDataList");
		dataListClasses.put("hec.watershed.model.Condition","hec.watershed.model.ConditionDataList");
		dataListClasses.put("hec.watershed.model.ComputationPoint","hec.watershed.model.ComputationPointDataList");
		// The seven watershed entries from here share WatershedDataList and differ only in the
		// object class passed to its constructor.
		dataListClasses.put("hec.watershed.model.ImpactArea","hec.watershed.model.WatershedDataList");
		dataListClasses.put("hec.watershed.model.Levee","hec.watershed.model.WatershedDataList");
		dataListClasses.put("hec.watershed.model.OtherProject","hec.watershed.model.WatershedDataList");
		dataListClasses.put("hec.watershed.model.Reservoir","hec.watershed.model.WatershedDataList");
		dataListClasses.put("hec.watershed.model.StoragePool","hec.watershed.model.WatershedDataList");
		dataListClasses.put("hec.watershed.model.ChannelMod","hec.watershed.model.WatershedDataList");
		dataListClasses.put("hec.watershed.model.Diversion","hec.watershed.model.WatershedDataList");
		
		// hecfda
		dataListClasses.put("hec.fda.model.FdaStudy","hec.fda.model.FdaStudyDataList");
		dataListClasses.put("hec.fda.model.Structure","hec.fda.model.StructureDataList");
		dataListClasses.put("hec.fda.model.OccupancyType","hec.fda.model.OccupancyTypeDataList");
		dataListClasses.put("hec.fda.model.StructureGroup","hec.fda.model.StructureGroupDataList");
		dataListClasses.put("hec.fda.model.Inventory","hec.fda.model.InventoryDataList");
		dataListClasses.put("hec.fda.model.structDamComp.StructDamage","hec.fda.model.structDamComp.StructDamageDataList");
		
		// hecfda
		dataListClasses.put("hec.fda.model.ConstructionType","hec.model.UnmodifiableDataList");
		dataListClasses.put("hec.fda.model.ExteriorWallType","hec.model.UnmodifiableDataList");
		dataListClasses.put("hec.fda.model.FoundationType","hec.model.UnmodifiableDataList");
		dataListClasses.put("hec.fda.model.HeatingCoolingType","hec.model.UnmodifiableDataList");
		dataListClasses.put("hec.fda.model.RoofType","hec.model.UnmodifiableDataList");
		dataListClasses.put("hec.fda.model.StyleType","hec.model.UnmodifiableDataList");
		dataListClasses.put("hec.fda.model.FloorType","hec.model.UnmodifiableDataList");
	}
}
