/*
 * Handles the /lc command for senders with the legendaryclasses.commands permission. "set <class>
 * <player>" assigns a registered class to an online player through the class helper, and "ui"
 * opens the class menu for the sending player.
 */
package api.legendaryclasses.commands;

import api.aimandev.interfaces.legendaryclasses.IPlayerClass;
import api.aimandev.utils.ADUtils;
import api.legendaryclasses.UI;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LCCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
		if (commandSender.hasPermission("legendaryclasses.commands")) {
			// Only argument counts 1 and 3 are handled. Any other count, including 0 or 2, gets
			// the usage hint, while an unknown subcommand with a valid count gets no reply.
			if (args.length == 3) {
				String subCmd = args[0];

				if (subCmd.equalsIgnoreCase("set")) {
					String className = args[1];
					String playerName = args[2];
					Player player = Bukkit.getPlayer(playerName);

					// If the named player is not online, no message is sent to either side.
					if (player != null && player.isOnline()) {
						IPlayerClass playerClass = ADUtils.getClassHelper().getClass(className);
						if (playerClass != null) {
							ADUtils.getClassHelper().setToPlayerClass(playerClass, player);
							commandSender.sendMessage(ChatColor.GREEN + "Class successfully changed!");
							player.sendMessage(ChatColor.GRAY + "[LegendaryClasses]" + ChatColor.GREEN + " You class changed to " + className
									+ ".");
						} else {
							commandSender.sendMessage(ChatColor.RED + "Couldn't find class. Maybe have mistakes?");
						}
					}
				}
			} else if (args.length == 1) {
				if (args[0].equalsIgnoreCase("ui")) {
					if (commandSender instanceof Player) {
						Player player = (Player) commandSender;

						UI.buildUI(player);
					}
				}
			} else {
				commandSender.sendMessage(ChatColor.RED + "Wrong command usage! Example of command: "
						+ "/lc set Farmer PlayerName");
			}
		} else {
			commandSender.sendMessage(ChatColor.RED + "You haven't permission for use commands!");
		}
		return true;
	}
}
