/*
 * Builds one combined action finder from a list of module names. Each name becomes a generated
 * finder class name, which is loaded and created by reflection. The loaded finders are then asked
 * in list order until one returns a non-empty class name. Modules whose finder cannot be loaded
 * are skipped silently.
 */
package com.dradenor.annotation;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the class name of a web action through the generated finders. Each module has a finder
 * named ZYBActionFinder_IMPL + module name; the main module's finder has no suffix, so the
 * main library name maps to the plain ZYBActionFinder_IMPL.
 */
public final class WebActionContainer {

    public interface IActionFinder {
        String findAction(String actionName);
    }

    private static final String FINDER_PREFIX = "com.dradenor.annotation.ZYBActionFinder_IMPL";
    /** The module whose finder carries no suffix. */
    public static final String MAIN_MODULE = "WebCommonLib";

    private WebActionContainer() {
    }

    public static IActionFinder getActionFinder(String[] moduleNames) {
        final List<IActionFinder> finders = new ArrayList<>();
        if (moduleNames != null) {
            for (String module : moduleNames) {
                IActionFinder finder = loadFinder(module);
                if (finder != null) {
                    finders.add(finder);
                }
            }
        }
        return new IActionFinder() {
            @Override
            public String findAction(String actionName) {
                for (IActionFinder finder : finders) {
                    String name = finder.findAction(actionName);
                    // Null and empty answers both count as a miss; with no match, or with a null
                    // or empty module list, the lookup returns null.
                    if (name != null && name.length() > 0) {
                        return name;
                    }
                }
                return null;
            }
        };
    }

    static IActionFinder loadFinder(String module) {
        // A null name or the main module name gives an empty suffix; for example "Pay" loads
        // ZYBActionFinder_IMPLPay.
        String suffix = (module == null || MAIN_MODULE.equals(module)) ? "" : module;
        try {
            return (IActionFinder) Class.forName(FINDER_PREFIX + suffix).newInstance();
        } catch (Throwable e) {
            return null;
        }
    }
}
