package hec2.fia.model;

import com.ixnebex.model.AsciiSerializedManager;

/**
 * Stand-in for the impact (FIA) program's alternative, kept in a *.falt file.
 */
public class FiaAlternative extends AsciiSerializedManager
{
}
