/*
 * Holds one voucher loaded from the voucher file (its id, display name, material, lore lines, time
 * and warp name) and turns it into an ItemStack on demand. VoucherManager compares items against
 * freshly built stacks, so the output of build is what decides whether an item counts as a
 * voucher.
 */
package me.rendavia.timedwarps;

import java.util.ArrayList;
import java.util.List;

import me.rendavia.timedwarps.Utils.utils;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TimeWarpVoucher {

    private final String id;
    private final String name;
    private final Material material;
    private final List<String> lore;
    private final int time;
    private final String warpname;

    public TimeWarpVoucher(String id, String name, Material material, List<String> lore, int time, String warpname) {
        this.id = id;
        this.name = name;
        this.material = material;
        this.lore = lore;
        this.time = time;
        this.warpname = warpname;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Material getMaterial() {
        return material;
    }

    public List<String> getLore() {
        return lore;
    }

    public int getTime() {
        return time;
    }

    public String getWarpname() {
        return warpname;
    }

    /**
     * Returns a new stack of one item on each call, with the name and each lore line
     * colour-translated into a new list, so the stored name and lore keep their raw codes.
     */
    public ItemStack build() {
        ItemStack item = new ItemStack(material);
        List<String> ready = new ArrayList<>();
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(utils.colora(name));
        for (String s : lore) {
            ready.add(utils.colora(s));
        }
        meta.setLore(ready);
        item.setItemMeta(meta);
        return item;
    }

}
