// Stand-in for Bukkit's Material: the item types that the shipped vouchers use.
package org.bukkit;

public enum Material {
    PAPER,
    BOOK
}
