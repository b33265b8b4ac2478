/*
 * Builds a fixed list of one ModuleEntry in the constructor; getList and getModules both return
 * that same mutable list, so a change made through either shows in the other.
 */
package com.syronix.generated;

import com.syronix.module.ModuleEntry;

import java.util.ArrayList;

public final class RouterModule {
    private final ArrayList<ModuleEntry> modules;

    public RouterModule() {
        ArrayList<ModuleEntry> list = new ArrayList<>();
        this.modules = list;
        list.add(new ModuleEntry("bfsports_oaid_cert", "cert", "0.0.1", 1));
    }

    public final ArrayList<ModuleEntry> getList() {
        return this.modules;
    }

    public final ArrayList<ModuleEntry> getModules() {
        return this.modules;
    }
}
