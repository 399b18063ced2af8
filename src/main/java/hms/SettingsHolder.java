package hms;

import hms.model.optimization.ModelEntry;

public class SettingsHolder
{

	protected ElementType context;
	protected ModelEntry settings;

	//--------------------------------------------------------------
	/**
	 Constructs a new SettingsHolder class with default settings
	*/
	public SettingsHolder()
	{
		// The no-argument form starts with the AtiColdrateFunctions context and an empty entry.
		context = ElementType.AtiColdrateFunctions;
		settings = new ModelEntry();
	}

	//--------------------------------------------------------------
	/**
	 Constructs a new SettingsHolder class.

	 @param context  Context associated with model entries.
	 @param settings  Model entries.
	*/
	public SettingsHolder( ElementType context, ModelEntry settings )
	{
		this.context = context;
		this.settings = settings;
	}

	//--------------------------------------------------------------
	/**
	 Copy constructor for a SettingsHolder object.

	 @param holder  Item to copy into this.
	*/
	public SettingsHolder( SettingsHolder holder )
	{
		context = holder.getContext();
		ModelEntry old = holder.getSettings();
		// The copy gets a new ModelEntry built from key, label and path, so the two holders do not
		// share an entry. The context value itself is shared.
		settings = new ModelEntry( old.getKey(), old.getLabel(), old.getPath() );
	}

	//--------------------------------------------------------------
	/**
	 Returns the name of this setting holder.

	 @return  Name of this item.
	*/
	@Override
	public String toString()
	{
		// The key is used as the display name, so any list of holders shows their keys.
		return settings.getKey();
	}

	//--------------------------------------------------------------
	/**
	 Returns the context for the settings.

	 @return  Context associated with the entries.
	*/
	public ElementType getContext()
	{
		return context;
	}

	//--------------------------------------------------------------
	/**
	 Returns the settings for this item.

	 @return  Model settings.
	*/
	public ModelEntry getSettings()
	{
		return settings;
	}
}
