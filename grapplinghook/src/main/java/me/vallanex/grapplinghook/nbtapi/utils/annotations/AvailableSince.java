package me.vallanex.grapplinghook.nbtapi.utils.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import me.vallanex.grapplinghook.nbtapi.utils.MinecraftVersion;

/**
 * This Annotation shows for wich version a Method is available
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AvailableSince {
	/**
	 * Read at runtime through reflection, since retention is RUNTIME; only methods may carry it.
	 */
	public MinecraftVersion version();
}
