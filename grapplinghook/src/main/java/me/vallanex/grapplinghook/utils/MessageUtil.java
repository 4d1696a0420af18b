package me.vallanex.grapplinghook.utils;

import org.bukkit.ChatColor;

/**
 * Misc. helper class for message actions including colorization and placeholder substitution.
 */
public final class MessageUtil {
	
	/**
	 * Mutable: replace and colorize change this instance and return it for chaining.
	 */
	private String msg;

    /**
     * @param msg base message
     */
	public MessageUtil(String msg) {
		this.msg = msg;
	}

    /**
     * Creates a new MessageUtil with a given base message
     *
     * @param msg base message
     * @return resulting MessageUtil
     */
	public static MessageUtil create(String msg) {
		return new MessageUtil(msg);
	}

    /**
     * Replaces a placeholder in the base string surrounded by curly braces with a
     * given string. Such as "Hello, {name}!"
     *
     * @param find String to look for independent of curly braces
     * @param replace String to replace with
     * @return resulting MessageUtil
     */
	public MessageUtil replace(String find, String replace) {
		// Every occurrence of the braced form is replaced, e.g. find "count" with replace "3"
		// turns "Got {count}" into "Got 3".
		msg = msg.replace(String.format("{%s}", find), replace);
		return this;
	}

    /**
     * Translates '&' color codes in the message into ChatColor codes.
     *
     * @return resulting MessageUtil
     */
	public MessageUtil colorize() {
		// Call after replace if '&' codes in the substituted text should be translated too.
		msg = ChatColor.translateAlternateColorCodes('&', msg);
		return this;
	}

    /**
     * Translates '&' color codes in a string into ChatColor codes.
     *
     * @param s String to translate
     * @return resulting color translated string
     */
	public static String colorize(String s) {
		// Builds a throwaway instance so the static form shares the same translation.
		return new MessageUtil(s).colorize().getMessage();
	}

    /**
     * Gets the message from the MessageUtil.
     *
     * @return the message from the MessageUtil
     */
	public String getMessage() {
		return msg;
	}

}
