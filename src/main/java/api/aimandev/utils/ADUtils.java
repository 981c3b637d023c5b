/*
 * Plugin entry that shares one IClassHelper between plugins through static accessors.
 * getClassHelper returns null until a caller sets a helper, which LegendaryClasses does in a
 * delayed task after enabling.
 */
package api.aimandev.utils;

import api.aimandev.interfaces.legendaryclasses.IClassHelper;

import org.bukkit.plugin.java.JavaPlugin;

public class ADUtils extends JavaPlugin {

    private static IClassHelper classHelper;
    private static ADUtils instance;

    @Override
    public void onEnable() {
        instance = this;
    }

    public static void setClassHelper(IClassHelper classHelper) {
        ADUtils.classHelper = classHelper;
    }

    public static IClassHelper getClassHelper() {
        return classHelper;
    }

    public static ADUtils getInstance() {
        return instance;
    }
}
