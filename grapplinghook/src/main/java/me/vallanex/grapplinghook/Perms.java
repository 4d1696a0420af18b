/*
 * Permission node strings for the give, debug and reload commands and for using and crafting a
 * hook; GrapplingHookPlugin.canUse checks USE.
 */
package me.vallanex.grapplinghook;

public final class Perms {
    public static final String COMMAND_GIVE = "grapplinghook.give";
    public static final String COMMAND_DEBUG = "grapplinghook.debug";
    public static final String COMMAND_RELOAD = "grapplinghook.reload";

    public static final String USE = "grapplinghook.use";
    public static final String CRAFT = "grapplinghook.craft";
}
