// Stand-in server for the Bukkit API stand-in (not served by any registry here): how it prints things.
package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.Vector;

public final class Text {
    private Text() {
    }

    /** 3 decimals, no trailing zeros: 64.0 -> 64, 1/3 -> 0.333. */
    public static String num(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        return BigDecimal.valueOf(value).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static String xyz(Location location) {
        return num(location.getX()) + " " + num(location.getY()) + " " + num(location.getZ());
    }

    public static String vector(Vector v) {
        return "(" + num(v.getX()) + ", " + num(v.getY()) + ", " + num(v.getZ()) + ")";
    }

    /** TYPE xAMOUNT [name="..."] [lore=["..", ".."]] [durability=D] [enchants=[LURE 1]] [tags={...}], or "empty". */
    public static String item(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) {
            return "empty";
        }
        StringBuilder text = new StringBuilder(item.getType() + " x" + item.getAmount());
        ItemMeta meta = item.getItemMeta();
        if (meta.hasDisplayName()) {
            text.append(" name=\"").append(meta.getDisplayName()).append('"');
        }
        if (meta.hasLore()) {
            List<String> lore = new ArrayList<>();
            meta.getLore().forEach(line -> lore.add('"' + line + '"'));
            text.append(" lore=").append(lore);
        }
        if (item.getDurability() != 0) {
            text.append(" durability=").append(item.getDurability());
        }
        if (!meta.getEnchants().isEmpty()) {
            List<String> enchants = new ArrayList<>();
            meta.getEnchants().forEach((enchantment, level) -> enchants.add(enchantment.getName() + " " + level));
            text.append(" enchants=").append(enchants);
        }
        // standInTags belongs only to this stub's ItemStack and has no counterpart in Bukkit's
        // ItemStack.
        if (!item.standInTags().isEmpty()) {
            text.append(" tags=").append(item.standInTags());
        }
        return text.toString();
    }

    public static String error(Throwable t) {
        StackTraceElement[] trace = t.getStackTrace();
        return t + (trace.length > 0 ? " at " + trace[0] : "");
    }
}
