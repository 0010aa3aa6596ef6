// Stand-in for Bukkit's PlayerInventory: a list of stacks, slot 0 first.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class PlayerInventory {

    private final List<ItemStack> items = new ArrayList<>();

    /** A stack similar to one held adds to its amount; any other takes the next slot. */
    public void addItem(ItemStack... stacks) {
        for (ItemStack stack : stacks) {
            ItemStack same = getContents().stream().filter(stack::isSimilar).findFirst().orElse(null);
            if (same != null) {
                same.setAmount(same.getAmount() + stack.getAmount());
            } else {
                items.add(stack);
            }
        }
    }

    /** Stacks used up to an amount of 0 are gone. */
    public List<ItemStack> getContents() {
        items.removeIf(item -> item.getAmount() <= 0);
        return items;
    }
}
