package hec2.wat.plugin;

/**
 * A plugin whose program has a place in the host's program order (its ProgramOrderItem).
 */
public interface DisplayableWatPlugin extends WatPlugin
{
}
