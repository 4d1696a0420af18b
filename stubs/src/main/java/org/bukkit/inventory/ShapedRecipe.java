// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe implements Recipe {
    private final NamespacedKey key;
    private final ItemStack result;
    private String[] rows = new String[0];
    private final Map<Character, ItemStack> ingredients = new LinkedHashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        // This stub accepts any result, while Bukkit's recipe constructor rejects an AIR result
        // with an IllegalArgumentException.
        this.result = result.clone();
    }

    public NamespacedKey getKey() { return key; }

    /** 1 to 3 rows of one length, 1 to 3. */
    public ShapedRecipe shape(String... shape) {
        if (shape == null || shape.length < 1 || shape.length > 3) {
            throw new IllegalArgumentException("A shape has 1 to 3 rows");
        }
        for (String row : shape) {
            if (row == null || row.length() < 1 || row.length() > 3 || row.length() != shape[0].length()) {
                throw new IllegalArgumentException("Shape rows must all have the same length, 1 to 3");
            }
        }
        rows = shape.clone();
        ingredients.keySet().removeIf(symbol -> !inShape(symbol));
        return this;
    }

    public String[] getShape() { return rows.clone(); }

    public ShapedRecipe setIngredient(char symbol, Material material) {
        if (!inShape(symbol)) {
            throw new IllegalArgumentException("Symbol '" + symbol + "' does not appear in the shape");
        }
        ingredients.put(symbol, new ItemStack(material));
        return this;
    }

    /** A copy; only symbols that have an ingredient. */
    public Map<Character, ItemStack> getIngredientMap() {
        // Bukkit's map also lists every shape symbol that has no ingredient, mapped to null.
        Map<Character, ItemStack> copy = new LinkedHashMap<>();
        ingredients.forEach((symbol, item) -> copy.put(symbol, item.clone()));
        return copy;
    }

    @Override
    public ItemStack getResult() { return result.clone(); }

    private boolean inShape(char symbol) {
        for (String row : rows) {
            if (row.indexOf(symbol) >= 0) {
                return true;
            }
        }
        return false;
    }
}
