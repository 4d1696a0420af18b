/*
 * Builds one shaped crafting recipe for each configured recipe name and adds it to the server. For
 * each name, register reads a map from Config that links grid slots 1 to 9, in row-major order, to
 * materials. setShape turns that map into three rows of three characters, and setIngredients binds
 * each character to its material. A recipe whose map sets no ingredient is not added.
 */
package me.vallanex.grapplinghook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ShapedRecipe;

public final class GrapplingHookRecipe {

    /**
     * One key per recipe name, for example grappling_hook_basic, so each configured recipe
     * registers its own recipe.
     */
    private static final String KEY_FORMAT = "grappling_hook_%s";

    private static NamespacedKey key(String name) {
        return new NamespacedKey(GrapplingHookPlugin.getInstance(), String.format(KEY_FORMAT, name));
    }

    private static void setShape(ShapedRecipe recipe, HashMap<Integer, Material> materials) {
        List<String> shape = new ArrayList<>();
        for (int row = 1; row <= 3; ++row) {
            StringBuilder line = new StringBuilder();
            for (int col = 1; col <= 3; ++col) {
                // Row-major slot number, for example row 2, column 3 gives (1 * 3) + 3 = 6.
                var slot = ((row - 1) * 3) + col;
                Material material = materials.get(slot);
                // Adding 48 turns slots 1 to 9 into the characters '1' to '9', so slot 6 becomes
                // '6'; an empty slot becomes a space, which takes no ingredient.
                var symbol = material == null ? ' ' : (char)(slot + 48);
                line.append(symbol);
            }
            shape.add(line.toString());
        }
        recipe.shape(shape.toArray(new String[0]));
    }

    private static void setIngredients(ShapedRecipe recipe, HashMap<Integer, Material> materials) {
        for (int slot = 1; slot <= 9; ++slot) {
            Material material = materials.get(slot);
            if (material != null) {
                char symbol = (char)(slot + 48);
                recipe.setIngredient(symbol, material);
            }
        }
    }

    public static void register() {
        for (String name : Config.recipeNames()) {
            HashMap<Integer, Material> materials = Config.recipeMaterials(name);
            // The result is the hook described by recipes.<name>.hook.
            ShapedRecipe recipe = new ShapedRecipe(key(name), Config.recipeHook(name));
            // The shape must be set first, because Bukkit's setIngredient rejects a character that
            // does not appear in the shape.
            setShape(recipe, materials);
            setIngredients(recipe, materials);
            // If every slot is empty, the shape is all spaces and the ingredient map stays empty,
            // so the recipe is skipped.
            if (!recipe.getIngredientMap().isEmpty()) {
                Log.debug(String.format("Loaded recipe %s", name));
                GrapplingHookPlugin.getInstance().getServer().addRecipe(recipe);
            }
        }
    }
}
