/*
 * Plugin entry point that wires everything together at server start. It stores a static
 * self-reference, writes default settings, opens the database and creates its tables, builds the
 * user and post managers, and loads user data and message texts. It then registers the two
 * commands and two listeners. Other classes reach the managers through getInstance() and the
 * database through the static getAsyncMySQL().
 */
package de.mivivio.theminenetwork;

import de.mivivio.theminenetwork.cmd.CommandTMNAdmin;
import de.mivivio.theminenetwork.cmd.CommandTheMineNetwork;
import de.mivivio.theminenetwork.listener.AsyncChatListener;
import de.mivivio.theminenetwork.listener.InventoryClickListener;
import de.mivivio.theminenetwork.sql.AsyncMySQL;
import de.mivivio.theminenetwork.user.UserManager;
import de.mivivio.theminenetwork.user.post.PostManager;
import de.mivivio.theminenetwork.util.MessageManager;

import java.util.Arrays;

import org.bukkit.plugin.java.JavaPlugin;

public class TheMineNetwork extends JavaPlugin{
	
	private static TheMineNetwork instance;

	private static AsyncMySQL asyncMySQL;
	
	private UserManager userManager;
	private PostManager postManager;
	
	@Override
	public void onEnable(){

		// Set first, since objects built below may call getInstance() while they construct or
		// load.
		instance = this;

		// The config must exist before loadAsyncMySQL reads the host from it.
		this.loadConfig();

		this.loadAsyncMySQL();

		this.userManager = new UserManager();
		this.postManager = new PostManager();

		this.userManager.loadAllDatasFromMySQL();
		
		MessageManager.loadMessages();
		MessageManager.loadGUITitles();

		getCommand("tmn").setExecutor(new CommandTheMineNetwork());
		getCommand("tmnadmin").setExecutor(new CommandTMNAdmin());

		getServer().getPluginManager().registerEvents(new AsyncChatListener(), this);
		getServer().getPluginManager().registerEvents(new InventoryClickListener(), this);
		
		System.out.println("[TheMineNetwork] Plugin started");
		System.out.println("[TheMineNetwork] Developer: SampleAuthor");
		System.out.println("[TheMineNetwork] Version: " + getDescription().getVersion());
		
	}
	
	/**
	 * With copyDefaults enabled, saveConfig writes every default key that is missing from the file
	 * and keeps values already set, so a first start produces a template to fill in.
	 */
	private void loadConfig(){
		
		this.getConfig().options().copyDefaults(true);
		this.getConfig().addDefault("MySQL.Host", "host");
		this.getConfig().addDefault("MySQL.Username", "username");
		this.getConfig().addDefault("MySQL.Database", "database");
		this.getConfig().addDefault("MySQL.Password", "password");
		this.getConfig().addDefault("MySQL.Port", 3306);

		this.getConfig().addDefault("BlackNameCharList", Arrays.asList('!', '"', '§', '$', '%', '&', '/', '(', ')', '=', '?', 'ß', '´', '`', '*', '+', '~', '<', '>', '|', '-', '_', ',', '.', ';', ':', '@', 'µ', '#', '\''));
		
		this.saveConfig();
		
	}
	

	
	private void loadAsyncMySQL(){
		
		// If the host is still the placeholder, in any letter case, the connection is skipped;
		// asyncMySQL then stays null and getAsyncMySQL() returns null.
		if(this.getConfig().getString("MySQL.Host").equalsIgnoreCase("host")){
			System.out.println("[TheMineNetwork] MySQL couldn't connect");
			return;
		}
		
		asyncMySQL = new AsyncMySQL();

		// IF NOT EXISTS lets these statements run on every start without touching existing tables
		// or rows.
		asyncMySQL.update("CREATE TABLE IF NOT EXISTS tmn_userlist (PlayerUUID TEXT, AccountName TEXT, PostAmount INT)");
		asyncMySQL.update("CREATE TABLE IF NOT EXISTS tmn_user_follower (PlayerUUID TEXT, FollowerUUID TEXT)");
		asyncMySQL.update("CREATE TABLE IF NOT EXISTS tmn_user_abo (PlayerUUID TEXT, AboUUID TEXT)");
		asyncMySQL.update("CREATE TABLE IF NOT EXISTS tmn_posts (PlayerAuthorUUID TEXT, Content TEXT)");
		asyncMySQL.update("CREATE TABLE IF NOT EXISTS tmp_tmn_new_posts (PlayerUUID TEXT, PlayerAuthorUUID TEXT, Content TEXT)");
        asyncMySQL.update("CREATE TABLE IF NOT EXISTS tmn_block_user (PlayerUUID TEXT, BlockUserUUID TEXT)");
	}
	
	public UserManager getUserManager(){
		return this.userManager;
	}

	public PostManager getPostManager(){
		return this.postManager;
	}
	
	public static TheMineNetwork getInstance(){
		return instance;
	}
	
	public static AsyncMySQL getAsyncMySQL(){
		return asyncMySQL;
	}
	
}
