/*
 * Routes the player command by argument count: no arguments open the main menu for players with an
 * account, one argument shows help for "help", and two handle create, follow and unfollow against
 * the shared user manager. Every reply except the help lines comes from MessageManager keys, with
 * placeholders filled by replace. Console senders and players without the user permission are
 * turned away before any lookup.
 */
package de.mivivio.theminenetwork.cmd;

import de.mivivio.theminenetwork.TheMineNetwork;
import de.mivivio.theminenetwork.gui.MainGUI;
import de.mivivio.theminenetwork.user.UserData;
import de.mivivio.theminenetwork.util.MessageManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandTheMineNetwork implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender cs, Command c, String s, String[] args) {

		if(!(cs instanceof Player)){
			System.out.println("You are not a player");
			return true;
		}
		
		Player player = (Player)cs;

		if (
				player.hasPermission("tmn.user")
				) {
			
			if(args.length == 0){
				// Opening the menu requires an account, because MainGUI reads the account name for
				// its title.
				if(TheMineNetwork.getInstance().getUserManager().existUser(player)){
					MainGUI.open(player);
				}else{
					player.sendMessage(MessageManager.getMessage("msgNotCreatedAccount"));
				}
			}else if(args.length == 1){
				
				// Any other single argument falls through without a reply. Both the English and
				// German blocks show the admin-command line only to holders of the admin
				// permission.
				if(args[0].equalsIgnoreCase("help")){

					player.sendMessage("§2=-=[]=-= §7[§eTheMineNetwork §7(§4ENG§7) ] §2=-=[]=-=");
					player.sendMessage("§e/tmn - Open the gui");
					player.sendMessage("§e/tmn help - Show the commands");
					player.sendMessage("§e/tmn create <AccountName> - Create your account");
					player.sendMessage("§e/tmn follow <Account> - Follow the account");
					player.sendMessage("§e/tmn unfollow <Account> - Unfollow the account");
					if (player.hasPermission("tmn.admin")) {
						player.sendMessage("§e/tmnadmin delete <Account> - Delete a account");
					}
					player.sendMessage("§2=-=[]=-= §7[§eTheMineNetwork§7] §2=-=[]=-=");
					player.sendMessage("§2=-=[]=-= §7[§eTheMineNetwork §7(§4DE§7) ] §2=-=[]=-=");
					player.sendMessage("§e/tmn - Öffnet das Gui");
					player.sendMessage("§e/tmn help - Ueigt die Commands an");
					player.sendMessage("§e/tmn create <AccountName> - Erstellt einen Account");
					player.sendMessage("§e/tmn follow <Account> - Folgt einem Account");
					player.sendMessage("§e/tmn unfollow <Account> - Entfolgt einem Account");
					if (player.hasPermission("tmn.admin")) {
						player.sendMessage("§e/tmnadmin delete <Account> - Löscht einen Account");
					}
					player.sendMessage("§2=-=[]=-= §7[§eTheMineNetwork§7] §2=-=[]=-=");
				}

			} else if(args.length == 2){

				if(args[0].equalsIgnoreCase("create")) {

					if (!TheMineNetwork.getInstance().getUserManager().existUser(player)) {
						// Only a result of exactly 1 accepts the name; any other value sends the
						// invalid-character message and no account is created.
						int result = TheMineNetwork.getInstance().getUserManager().checkCharachter(args[1]);
						if (result == 1) {
							// The account is keyed by the player's UUID string, and %AccountName%
							// in the reply is filled with the name as typed.
							TheMineNetwork.getInstance().getUserManager().addUser(player.getUniqueId().toString(), args[1]);
							player.sendMessage(MessageManager.getMessage("msgAccountCreate").replace("%AccountName%", args[1]));
						} else {
							player.sendMessage(MessageManager.getMessage("msgInvalidCharachter"));
						}
					} else {
						player.sendMessage(MessageManager.getMessage("msgAlreadyCreated"));
					}

				} else if(args[0].equalsIgnoreCase("follow")){

					if(TheMineNetwork.getInstance().getUserManager().existUser(player)){

						String targetUserName = args[1];

						// The target is looked up by account name, not by player name, while the
						// follower is looked up by UUID.
						if(TheMineNetwork.getInstance().getUserManager().existUserAccountName(targetUserName)) {

							TheMineNetwork.getInstance().getUserManager().followPlayer(TheMineNetwork.getInstance().getUserManager().getUser(player.getUniqueId().toString()), TheMineNetwork.getInstance().getUserManager().getUserAccountName(targetUserName));
							// %Target% is filled from the stored account object of the target, not
							// from the typed argument.
							player.sendMessage(MessageManager.getMessage("msgFollowUser").replace("%Target%", TheMineNetwork.getInstance().getUserManager().getUserAccountName(targetUserName).getAccountName()));
						} else{
							player.sendMessage(MessageManager.getMessage("msgTargetNotCreatedAccount").replace("%Target%", targetUserName));
						}

					} else player.sendMessage(MessageManager.getMessage("msgNotCreatedAccount"));


				} else if(args[0].equalsIgnoreCase("unfollow")){

					if(TheMineNetwork.getInstance().getUserManager().existUser(player)){

						String targetUserName = args[1];

						if(TheMineNetwork.getInstance().getUserManager().existUserAccountName(targetUserName)){

							UserData user = TheMineNetwork.getInstance().getUserManager().getUser(player.getUniqueId().toString());
							UserData targetUser = TheMineNetwork.getInstance().getUserManager().getUserAccountName(targetUserName);

							// Both directions must hold: the sender must be in the target's
							// follower list and the target in the sender's follow list. If either
							// is missing, the unfollow is refused with msgDontFollow.
							if(targetUser.getFollower().contains(user) && user.getFollow().contains(targetUser)){
								TheMineNetwork.getInstance().getUserManager().unFollowPlayer(user, targetUser);
								player.sendMessage(MessageManager.getMessage("msgUnFollowUser").replace("%Target%", targetUserName));
							}else{
								player.sendMessage(MessageManager.getMessage("msgDontFollow"));
							}

						}else{
							player.sendMessage(MessageManager.getMessage("msgTargetNotCreatedAccount").replace("%Target%", targetUserName));
						}

					}else player.sendMessage(MessageManager.getMessage("msgNotCreatedAccount"));

				}

			}


		}else{
			// Players lacking the user permission get only this message, whatever arguments they
			// gave.
			player.sendMessage(MessageManager.getMessage("msgNoPerm"));
		}
		
		return true;
	}

	
	
}
