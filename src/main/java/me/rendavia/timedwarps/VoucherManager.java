/*
 * Builds TimeWarpVoucher objects from the "voucher" section of the vouchers file and answers
 * lookups against that in-memory list. Each child key of the section becomes a voucher id, and its
 * name, material, lore, time and warp values are read from under that key. load only appends, so
 * the plugin's reload clears the list before calling it again.
 */
package me.rendavia.timedwarps;

import java.util.ArrayList;
import java.util.List;

import me.rendavia.timedwarps.Files.Config;
import me.rendavia.timedwarps.Utils.utils;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class VoucherManager {

    private final Config voucherdata;
    private final List<TimeWarpVoucher> loadedVouchers;

    public VoucherManager(TimedWarpsPlugin plugin) {
        voucherdata = plugin.getTimeWarpVoucherYml();
        loadedVouchers = new ArrayList<>();
    }

    public void load() {
        // A missing section leaves the list as it was and only logs a debug line.
        if (voucherdata.asBukkitConfig().getConfigurationSection("voucher") == null) {
            utils.debug(utils.prefix() + "No Vouchers Found!");
            return;
        }
        for (String voucherId : voucherdata.asBukkitConfig().getConfigurationSection("voucher").getKeys(false)) {
            String name = voucherdata.getString("voucher." + voucherId + ".name");
            // Material.valueOf needs the exact enum constant name and throws for an unknown or
            // missing value, which aborts the rest of the loop.
            Material material = Material.valueOf(voucherdata.getString("voucher." + voucherId + ".material"));
            List<String> lore = voucherdata.getStringList("voucher." + voucherId + ".lore");
            int time = voucherdata.getInt("voucher." + voucherId + ".time");
            String warp = voucherdata.getString("voucher." + voucherId + ".warp");

            TimeWarpVoucher timeVoucher = new TimeWarpVoucher(voucherId, name, material, lore, time, warp);
            loadedVouchers.add(timeVoucher);
        }
        utils.debug(utils.colora(utils.prefix() + "&eLoaded $1 Vouchers").replace("$1", String.valueOf(loadedVouchers.size())));

    }

    public boolean isValidVoucher(TimeWarpVoucher voucher) {
        return loadedVouchers.contains(voucher);
    }

    /**
     * Ids are compared with case-sensitive equals; returns the first match or null when none
     * matches.
     */
    public TimeWarpVoucher getVoucherFromId(String id) {
        for (TimeWarpVoucher voucher : loadedVouchers) {
            if (voucher.getId().equals(id)) {
                return voucher;
            }
        }
        return null;
    }

    /**
     * Rebuilds every voucher and compares with isSimilar, which ignores stack size, so a stack of
     * five vouchers still matches its single-item build.
     */
    public boolean isValidVoucherItemStack(ItemStack item) {
        for (TimeWarpVoucher voucher : loadedVouchers) {
            if (voucher.build().isSimilar(item)) {
                return true;
            }
        }
        return false;
    }

    public boolean isValidVoucherId(String id) {
        for (TimeWarpVoucher voucher : loadedVouchers) {
            if (voucher.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    public List<TimeWarpVoucher> getLoadedVouchers() {
        return loadedVouchers;
    }
}
