/*
 * Handles the admin command that deletes an account by its account name. Only players with the
 * admin permission who give exactly two arguments, the first being "delete", reach the deletion.
 */
package de.mivivio.theminenetwork.cmd;

import de.mivivio.theminenetwork.TheMineNetwork;
import de.mivivio.theminenetwork.user.UserManager;
import de.mivivio.theminenetwork.util.MessageManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandTMNAdmin implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender cs, Command c, String s, String[] args) {

		if(!(cs instanceof Player)){
			System.out.println("You are not a player");
			return true;
		}
		
		Player player = (Player)cs;
				
		if(player.hasPermission("tmn.admin")){

			if(args.length == 2){
				
				if(args[0].equalsIgnoreCase("delete")){
					
					String account = args[1];
					
					UserManager userManager = TheMineNetwork.getInstance().getUserManager();
					
					// The name is resolved to the stored user object that delete needs; the
					// confirmation below is sent whether or not a match was found.
					if(userManager.existUserAccountName(account)){
						userManager.delete(userManager.getUserAccountName(account));
					}
					
					
					player.sendMessage(MessageManager.getMessage("msgDeleteAdmin"));
					
				}
				
				
				
			}
			
		}
				
		
		
		// Returning true in every path keeps Bukkit from printing the command's usage text.
		return true;
	}

	
	
}
