// Stand-in for the Bukkit 1.12 API: a shaped crafting recipe, readable back.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe {

    private final ItemStack result;
    private String[] rows;
    private final Map<Character, ItemStack> ingredients = new HashMap<>();

    /**
     * Ignores the key, which Bukkit keeps.
     */
    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.result = new ItemStack(result);
    }

    public ShapedRecipe shape(String... shape) {
        rows = shape.clone();
        return this;
    }

    public String[] getShape() {
        return rows.clone();
    }

    /**
     * Skips Bukkit's check that the key is in the shape.
     */
    public ShapedRecipe setIngredient(char key, Material ingredient) {
        ingredients.put(key, new ItemStack(ingredient));
        return this;
    }

    public Map<Character, ItemStack> getIngredientMap() {
        return new HashMap<>(ingredients);
    }

    public ItemStack getResult() {
        return new ItemStack(result);
    }
}
