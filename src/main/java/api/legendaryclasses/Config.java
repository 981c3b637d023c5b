/*
 * Holds settings as mutable statics. LegendaryClasses overwrites every field from the plugin's
 * config file on enable, so the values written here apply only before that.
 */
package api.legendaryclasses;

public class Config {

    public static boolean DISABLE_TEST_CLASS = false;
    public static boolean SHOW_MENU_ON_PLAYER_JOIN = true;
    public static boolean SHOW_MENU_AGAIN_IF_PLAYER_CLOSE = false;
    public static boolean USE_DB = false;
    public static String db_ip = "localhost";
    public static int db_port = 27017;
    public static String db_user = "admin";
    public static String db_password = "123456";
    public static String db_name = "mcserver";
    public static String db_collection = "players";

}
