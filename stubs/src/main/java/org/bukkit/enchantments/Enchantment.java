// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.enchantments;

public class Enchantment {
    public static final Enchantment LURE = new Enchantment("LURE");
    public static final Enchantment DURABILITY = new Enchantment("DURABILITY");

    private final String name;

    private Enchantment(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    @Override
    public String toString() { return name; }
}
