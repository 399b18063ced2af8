package hec.gfx2d;

import hec.io.Identifier;

import java.io.Serializable;

/**
 * Identifier for a glyph, holding its glyph data record and class name.
 */


public class G2dIdentifier extends Identifier 
	implements Serializable
{

	protected boolean _isShown = false;
	protected G2dGlyphDataRecord _glyphDataRec = null;
	protected String _stringClass = null;
    
	public G2dIdentifier(){
		super();
	}

	/**
	 * The class name is kept in _stringClass. getClassName returns null until this is called.
	 */
	@Override
	public void setClassName(String className1){
		_stringClass = className1;
	}

	@Override
	public String getClassName(){
		return _stringClass;
	}
}
