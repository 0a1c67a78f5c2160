/*
 * Runs the plugin end to end through StandInServer against a MySQL-compatible database chosen by
 * environment variables. Each test types lines such as grants, ops, commands, inventory clicks and
 * chat, then checks what each StandInPlayer received, its open inventory, and row counts in the
 * plugin's tables. Every test drops all six tables first and calls start, which writes config.yml
 * and enables the plugin. The plugin writes through its own worker, so row checks poll with
 * awaitRows. After any test that enabled the plugin, one more account is awaited so that queued
 * statements finish before the next test drops the tables.
 */
package de.mivivio.theminenetwork;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Each job of the plugin, enabled by the stand-in server on MariaDB and driven by typed lines
 */
class TheMineNetworkTest {

    /**
     * Each value comes from its environment variable or else the fallback, and the same five feed
     * both config.yml and the test's own JDBC checks, so plugin and test see one database.
     */
    private static final String HOST = setting("TMN_DB_HOST", "localhost");
    private static final String PORT = setting("TMN_DB_PORT", "3306");
    private static final String DATABASE = setting("TMN_DB_NAME", "tmn");
    private static final String USER = setting("TMN_DB_USER", "tmn");
    private static final String PASSWORD = setting("TMN_DB_PASSWORD", "tmn");
    /**
     * Prefix the plugin puts before its chat messages, with § as the colour character; got() and
     * most equality checks include it, while titles, lore and sounds have none.
     */
    private static final String PREFIX = "§7[§eTheMineNetwork§7] ";

    /**
     * A fresh folder per test keeps config, messages and GUI-name files from carrying over; the
     * database is shared, which is why emptyTables exists.
     */
    @TempDir
    Path folder;

    private StandInServer server;
    /**
     * Set by start(); awaitStatements only waits when a plugin actually enabled, since a failed
     * start leaves no worker to wait for.
     */
    private boolean enabled;

    @BeforeEach
    void emptyTables() throws SQLException {
        // The six names here are the six tables counted later in information_schema, so the plugin
        // starts each test with none of them.
        sql("DROP TABLE IF EXISTS tmn_userlist, tmn_user_follower, tmn_user_abo, tmn_posts, tmp_tmn_new_posts, tmn_block_user");
    }

    @AfterEach
    void awaitStatements() throws Exception {
        if (enabled) {
            // the plugin runs its statements in order: once this row is there, all before it have run
            type("grant Zed tmn.user", "Zed /tmn create Zed");
            awaitRows(1, "tmn_userlist WHERE AccountName = 'Zed'");
        }
    }

    @Test
    void startNeedsMySQLThenMakesTablesAndLoadsAccounts() throws Throwable {
        server = new StandInServer(folder.toFile());
        // With no config.yml yet, the plugin writes its defaults (Host: host), cannot connect, and
        // start reports false.
        assertTrue(printed(() -> assertFalse(server.start())).contains("MySQL couldn't connect"));
        String config = new String(Files.readAllBytes(folder.resolve("plugins/TheMineNetwork/config.yml")), StandardCharsets.UTF_8);
        assertTrue(config.contains("Host: host") && config.contains("BlackNameCharList"));
        type("Alice /tmn");
        // While the plugin is not enabled, /tmn is not registered and the server answers Unknown
        // command.
        assertTrue(last(server.player("Alice")).startsWith("Unknown command"));

        sql("CREATE TABLE tmn_userlist (PlayerUUID TEXT, AccountName TEXT, PostAmount INT)");
        // Inserted before start so that enabling must load existing accounts: Alice opens her GUI
        // below without ever typing create.
        sql("INSERT INTO tmn_userlist VALUES ('" + server.player("Alice").getUniqueId() + "', 'Alice', 0)");
        String printed = printed(() -> assertTrue(start()));
        assertTrue(printed.contains("[TheMineNetwork] Plugin started") && printed.contains("[TheMineNetwork] Version: 1.0"));
        StandInPlayer alice = user("Alice");
        // Loading runs on the worker, so /tmn is retyped until it opens an inventory.
        await(() -> {
            type("Alice /tmn");
            return alice.getOpenInventory() != null;
        });
        assertEquals(6, rows("information_schema.TABLES WHERE TABLE_SCHEMA = DATABASE()"));
        assertTrue(Files.exists(folder.resolve("plugins/TheMineNetwork/messages.yml")) && Files.exists(folder.resolve("plugins/TheMineNetwork/guinames.yml")));
        // op grants the admin command; deleting a name with no account still yields the deleted
        // reply checked next.
        type("op Alice", "Alice /tmnadmin delete Nobody");
        assertEquals(PREFIX + "§4You deleted the acount", last(alice));
        replace(folder.resolve("plugins/TheMineNetwork/config.yml"), "Password: " + PASSWORD, "Password: not" + PASSWORD);
        // The wrong password makes enabling fail with a different message. This server is a local
        // one, so the field and enabled still refer to the working server that awaitStatements
        // uses.
        assertTrue(printed(() -> assertFalse(new StandInServer(folder.toFile()).start())).contains("Error occurred while enabling"));
    }

    @Test
    void helpNamesTheAdminCommandOnlyToAdmins() throws Exception {
        start();
        StandInPlayer alice = user("Alice");
        type("Alice /tmn help");
        // A player without admin rights gets 14 help lines, none naming delete; for an op the
        // delete line appears in both the English and the German block, at indexes 6 and 14.
        assertEquals(14, alice.received.size());
        assertFalse(alice.received.stream().anyMatch(line -> line.contains("delete")));
        StandInPlayer root = server.player("Root");
        type("op Root", "Root /tmn help");
        assertEquals(Arrays.asList("§e/tmnadmin delete <Account> - Delete a account", "§e/tmnadmin delete <Account> - Löscht einen Account"), Arrays.asList(root.received.get(6), root.received.get(14)));
    }

    @Test
    void createMakesOneAccountWithAValidName() throws Exception {
        start();
        StandInPlayer alice = account("Alice");
        assertEquals(PREFIX + "§2You created the account: Alice", last(alice));
        // The reply comes at once but the insert is queued, so the row is polled; a new account
        // starts at PostAmount 0.
        awaitRows(1, "tmn_userlist WHERE AccountName = 'Alice' AND PlayerUUID = '" + alice.getUniqueId() + "' AND PostAmount = 0");
        type("Alice /tmn create Other");
        assertEquals(PREFIX + "§4You have already a account", last(alice));
        StandInPlayer bob = user("Bob");
        // B.ob is refused, so Bob still has no account when he types /tmn.
        type("Bob /tmn create B.ob", "Bob /tmn");
        assertTrue(got(bob, "§4The name contains a invalid charachter") && got(bob, "§4You doesnt have a account"));
    }

    @Test
    void followNeedsBothAccounts() throws Exception {
        start();
        StandInPlayer alice = account("Alice");
        StandInPlayer bob = account("Bob");
        // Lowercase alice still finds the account, and the reply uses the stored spelling Alice.
        type("Bob /tmn follow alice");
        assertEquals(PREFIX + "§2You follow: Alice", last(bob));
        // One follow writes two rows: the follower table keyed by the followed player, and the abo
        // table keyed by the follower.
        awaitRows(1, "tmn_user_follower WHERE PlayerUUID = '" + alice.getUniqueId() + "' AND FollowerUUID = '" + bob.getUniqueId() + "'");
        awaitRows(1, "tmn_user_abo WHERE PlayerUUID = '" + bob.getUniqueId() + "' AND AboUUID = '" + alice.getUniqueId() + "'");
        type("Bob /tmn follow Nobody");
        assertEquals(PREFIX + "§4The User Nobody doesnt have a account", last(bob));
        StandInPlayer carol = user("Carol");
        type("Carol /tmn follow Alice");
        assertEquals(PREFIX + "§4You doesnt have a account", last(carol));
    }

    @Test
    void unfollowRemovesTheFollow() throws Exception {
        start();
        account("Alice");
        StandInPlayer bob = account("Bob");
        type("Bob /tmn follow Alice");
        awaitRows(1, "tmn_user_abo");
        type("Bob /tmn unfollow Alice");
        assertEquals(PREFIX + "§2You unfollow: Alice", last(bob));
        awaitRows(0, "tmn_user_abo");
        // Checked once without polling, after the abo rows have already reached zero on the
        // in-order worker.
        assertEquals(0, rows("tmn_user_follower"));
        type("Bob /tmn unfollow Alice");
        // A second unfollow gets the not-following reply, still in the §2 colour.
        assertEquals(PREFIX + "§2You dont follow him", last(bob));
    }

    @Test
    void mainGuiShowsTheAccountInfo() throws Exception {
        start();
        StandInPlayer alice = user("Alice");
        type("Alice /tmn");
        assertEquals(PREFIX + "§4You doesnt have a account", last(alice));
        account("Alice");
        account("Bob");
        type("Bob /tmn follow Alice", "Alice /tmn");
        assertEquals("§2Account from: §eAlice", title(alice));
        type("Alice click 0");
        // StandInPlayer records a played sound as the line sound NAME, so last() can check it.
        assertEquals("sound BLOCK_ANVIL_LAND", last(alice));
        type("Alice click 10");
        // Slot 10 sends the info lines; the follower count of 1 comes from Bob's follow above.
        assertTrue(got(alice, "§2Account Name: §eAlice") && got(alice, "§2Post Count: §e0") && got(alice, "§2Follower Count: §e1") && got(alice, "§2You follow: §e0"));
    }

    @Test
    void postIsSavedCountedAndNewForFollowers() throws Throwable {
        start();
        StandInPlayer alice = account("Alice");
        StandInPlayer bob = account("Bob");
        type("Bob /tmn follow Alice", "Alice /tmn", "Alice click 16");
        assertTrue(got(alice, "§2Write now your post. Use #finish to finish it"));
        // While a post is being written, chat lines are not broadcast, so no <Alice> chat line
        // reaches the console.
        assertFalse(printed(() -> type("Alice chat Hello", "Alice chat World", "Alice chat #finish")).contains("<Alice>"));
        assertEquals(PREFIX + "§2You finished your post", last(alice));
        type("Alice /tmn", "Alice click 10");
        assertTrue(got(alice, "§2Post Count: §e1"));
        // The typed lines are joined with ; as in Hello;World, and each follower gets its own
        // new-post row.
        awaitRows(1, "tmp_tmn_new_posts WHERE PlayerUUID = '" + bob.getUniqueId() + "' AND PlayerAuthorUUID = '" + alice.getUniqueId() + "' AND Content = 'Hello;World'");
        assertEquals(1, rows("tmn_posts WHERE PlayerAuthorUUID = '" + alice.getUniqueId() + "' AND Content = 'Hello;World'"));
        assertEquals(1, rows("tmn_userlist WHERE AccountName = 'Alice' AND PostAmount = 1"));
    }

    @Test
    void newPostsListsAndDismissesPosts() throws Exception {
        start();
        account("Alice");
        StandInPlayer bob = account("Bob");
        type("Bob /tmn follow Alice");
        post("Alice", "One");
        post("Alice", "Two");
        awaitRows(2, "tmp_tmn_new_posts");
        type("Bob /tmn", "Bob click 11");
        assertEquals("§2New Posts for: §eBob", title(bob));
        // Lore of a new post: the content, a §0 spacer line, then the author line.
        assertEquals(Arrays.asList("§fOne", "§0", "§eAuthor §cAlice"), lore(bob, 0));
        type("Bob click 0");
        assertEquals("sound ENTITY_PLAYER_LEVELUP", last(bob));
        // Clicking the first post removes its row, leaving only Two, as the next assertion
        // confirms.
        awaitRows(1, "tmp_tmn_new_posts");
        assertEquals(1, rows("tmp_tmn_new_posts WHERE Content = 'Two'"));
        type("Bob click 45");
        assertEquals("§2Account from: §eBob", title(bob));
        type("Bob click 11");
        assertEquals("§fTwo", lore(bob, 0).get(0));
        // With one post left, slot 1 holds a glass pane instead of a paper.
        assertEquals(Material.STAINED_GLASS_PANE, item(bob, 1).getType());
    }

    @Test
    void followFromTheGuiTakesTheNameFromChat() throws Exception {
        start();
        StandInPlayer alice = account("Alice");
        StandInPlayer bob = account("Bob");
        type("Bob /tmn", "Bob click 15");
        // Slot 15 asks for the account name in chat instead of as a command argument.
        assertEquals(PREFIX + "§2Write the account name that would you add", last(bob));
        type("Bob chat Alice");
        assertEquals(PREFIX + "§2You follow: Alice", last(bob));
        awaitRows(1, "tmn_user_follower WHERE PlayerUUID = '" + alice.getUniqueId() + "' AND FollowerUUID = '" + bob.getUniqueId() + "'");
        type("Bob /tmn", "Bob click 15", "Bob chat Nobody");
        assertEquals(PREFIX + "§4The User Nobody doesnt have a account", last(bob));
    }

    @Test
    void followersShowsAHeadPerFollower() throws Exception {
        start();
        StandInPlayer alice = account("Alice");
        account("Bob");
        type("Bob /tmn follow Alice", "Alice /tmn", "Alice click 13");
        assertEquals("§2Follower from: §eAlice", title(alice));
        assertEquals(Material.SKULL_ITEM, item(alice, 0).getType());
        assertEquals("§eBob", item(alice, 0).getItemMeta().getDisplayName());
        type("Alice click 45");
        assertEquals("§2Account from: §eAlice", title(alice));
        type("Alice click 13", "Alice click 0");
        assertEquals("§2More Infos for: §eBob", title(alice));
        // Adds 46 followers for 47 in total. Heads follow the order of following, so Bob is at
        // slot 0 and F0 to F43 are at slots 1 to 44. Back sits at slot 45 and slot 46 is empty, so
        // F44 and F45 are not shown.
        for (int i = 0; i < 46; i++) {
            account("F" + i);
            type("F" + i + " /tmn follow Alice");
        }
        type("Alice /tmn", "Alice click 13");
        assertEquals("§eF43", item(alice, 44).getItemMeta().getDisplayName());
        assertEquals("§eBack", item(alice, 45).getItemMeta().getDisplayName());
        assertNull(item(alice, 46));
    }

    @Test
    void moreInfoFollowsBlocksAndShowsPosts() throws Throwable {
        start();
        StandInPlayer alice = account("Alice");
        StandInPlayer bob = account("Bob");
        type("Bob /tmn follow Alice");
        post("Bob", "Hi");
        type("Alice /tmn", "Alice click 13", "Alice click 0");
        assertEquals(Arrays.asList("§2Account Name: §eBob", "§2Post Count: §e1", "§2Follower Count: §e0", "§2You follow: §e1"), lore(alice, 10));
        // Slot -999 is a click outside the window on no item, and the printed output must hold no
        // Could not pass line.
        assertFalse(printed(() -> type("Alice click -999")).contains("Could not pass"));
        type("Alice click 15");
        assertEquals("§2Posts from: §eBob 1", title(alice));
        assertEquals("§fHi", lore(alice, 0).get(0));
        // The event is built and called directly because type() does not expose isCancelled; the
        // click is cancelled and leads back to Bob's info view.
        InventoryClickEvent click = new InventoryClickEvent(alice, alice.getOpenInventory(), 0);
        server.getPluginManager().callEvent(click);
        assertTrue(click.isCancelled());
        assertEquals("§2More Infos for: §eBob", title(alice));
        type("Alice click 11");
        assertEquals(PREFIX + "§2You follow: Bob", last(alice));
        awaitRows(1, "tmn_user_abo WHERE PlayerUUID = '" + alice.getUniqueId() + "'");

        // Slot 18 leads from Bob's info view back to Alice's follower list.
        type("Alice /tmn", "Alice click 13", "Alice click 0", "Alice click 18");
        assertEquals("§2Follower from: §eAlice", title(alice));
        type("Alice click 0", "Alice click 14");
        awaitRows(1, "tmn_block_user WHERE PlayerUUID = '" + alice.getUniqueId() + "' AND BlockUserUUID = '" + bob.getUniqueId() + "'");
        type("Alice /tmn", "Alice click 13", "Alice click 0", "Alice click 14");
        assertEquals(PREFIX + "§2The User are already blocked", last(alice));
        // After the block, Bob's renewed follow is refused, his follower row is gone, and Alice's
        // follower list shows a pane instead of a head.
        type("Bob /tmn unfollow Alice", "Bob /tmn follow Alice");
        assertTrue(got(bob, "§2The user blocked you"));
        awaitRows(0, "tmn_user_follower");
        type("Alice /tmn", "Alice click 13");
        assertEquals(Material.STAINED_GLASS_PANE, item(alice, 0).getType());
    }

    @Test
    void deleteRemovesTheAccountAndItsRows() throws Exception {
        start();
        StandInPlayer alice = account("Alice");
        StandInPlayer bob = account("Bob");
        // Alice follows Bob, Bob blocks Alice from his follower list, and Bob follows Alice, so
        // every table holds a row tied to Alice before she deletes.
        type("Alice /tmn follow Bob", "Bob /tmn", "Bob click 13", "Bob click 0", "Bob click 14", "Bob /tmn follow Alice");
        post("Alice", "Hi");
        awaitRows(1, "tmp_tmn_new_posts");
        type("Alice /tmn", "Alice click 26");
        assertEquals(PREFIX + "§4You deleted your account", last(alice));
        awaitRows(0, "tmn_user_abo");
        // Counts cannot be negative, so a sum of zero means each of the five counts is zero.
        assertEquals(0, rows("tmn_posts") + rows("tmn_userlist WHERE AccountName = 'Alice'") + rows("tmn_user_follower") + rows("tmn_block_user") + rows("tmp_tmn_new_posts"));
        type("Alice /tmn");
        assertEquals(PREFIX + "§4You doesnt have a account", last(alice));
        type("Bob /tmn", "Bob click 10", "Bob /tmn", "Bob click 13");
        assertTrue(got(bob, "§2Follower Count: §e0") && got(bob, "§2You follow: §e0"));
        assertEquals(Material.STAINED_GLASS_PANE, item(bob, 0).getType());
        type("Bob click 45", "Bob click 11");
        assertEquals(Material.STAINED_GLASS_PANE, item(bob, 0).getType());
    }

    @Test
    void adminDeleteNeedsTmnAdmin() throws Exception {
        start();
        StandInPlayer bob = account("Bob");
        StandInPlayer carol = user("Carol");
        // Waits for Bob's row so that both delete attempts act on a stored account.
        awaitRows(1, "tmn_userlist");
        type("Carol /tmnadmin delete Bob", "Bob /tmn");
        // Without admin rights, Carol is sent nothing at all.
        assertTrue(carol.received.isEmpty());
        assertEquals("§2Account from: §eBob", title(bob));
        StandInPlayer root = server.player("Root");
        type("op Root", "Root /tmnadmin delete Bob");
        assertEquals(PREFIX + "§4You deleted the acount", last(root));
        awaitRows(0, "tmn_userlist");
    }

    @Test
    void restartLoadsEverythingBack() throws Exception {
        start();
        account("Alice");
        account("Bob");
        type("Bob /tmn follow Alice", "Alice /tmn follow Bob");
        post("Bob", "Hi");
        type("Alice /tmn", "Alice click 13", "Alice click 0", "Alice click 14");
        awaitRows(1, "tmn_block_user");

        // A new server on the same folder and database starts with no state in memory, so
        // everything checked below must come back from the tables.
        start();
        StandInPlayer alice = user("Alice");
        StandInPlayer bob = user("Bob");
        // unread new posts are the last the plugin loads
        await(() -> {
            type("Alice /tmn", "Alice click 11");
            return alice.getOpenInventory() != null && item(alice, 0).getType() == Material.PAPER;
        });
        assertEquals(Arrays.asList("§fHi", "§0", "§eAuthor §cBob"), lore(alice, 0));
        type("Alice click 45", "Alice click 10");
        assertTrue(got(alice, "§2Follower Count: §e1") && got(alice, "§2You follow: §e0"));
        type("Alice /tmn", "Alice click 13", "Alice click 0");
        assertEquals("§2Post Count: §e1", lore(alice, 10).get(1));
        type("Alice click 15");
        assertEquals("§fHi", lore(alice, 0).get(0));
        type("Bob /tmn follow Alice", "Bob /tmn", "Bob click 10");
        // The block reloaded from the table still refuses Bob, while his follow of Alice survived
        // the restart.
        assertTrue(got(bob, "§2The user blocked you") && got(bob, "§2You follow: §e1"));
    }

    @Test
    void editedTextsShowAfterARestart() throws Exception {
        start();
        Path data = folder.resolve("plugins/TheMineNetwork");
        // Edited files are read at the next start, and the & codes are turned into §, as the
        // expected texts show.
        replace(data.resolve("messages.yml"), "&eTheMineNetwork", "&eTMN");
        replace(data.resolve("guinames.yml"), "Account from", "Konto von");
        start();
        StandInPlayer alice = account("Alice");
        assertEquals("§7[§eTMN§7] §2You created the account: Alice", last(alice));
        type("Alice /tmn");
        assertEquals("§2Konto von: §eAlice", title(alice));
    }

    @Test
    void onlyPlayersWithTmnUserMayUseTheCommands() throws Throwable {
        start();
        String printed = printed(() -> type("/tmn", "/tmnadmin delete Alice"));
        // Lines without a player name come from the console. Splitting with limit -1 keeps
        // trailing parts, so two occurrences give three parts and a count of 2.
        assertEquals(2, printed.split("You are not a player", -1).length - 1);
        StandInPlayer dave = server.player("Dave");
        type("Dave /tmn help");
        // Dave was never granted tmn.user, so even help is refused.
        assertEquals(PREFIX + "§4You dont have permissions to use this command", last(dave));
    }

    /**
     * Starts the stand-in server with config.yml pointing at MariaDB; true when the plugin is enabled
     */
    private boolean start() throws Exception {
        Path config = folder.resolve("plugins/TheMineNetwork/config.yml");
        Files.createDirectories(config.getParent());
        // Rewritten before every start so that each start uses the environment settings, as nested
        // YAML with two-space indents.
        Files.write(config, Arrays.asList("MySQL:", "  Host: " + HOST, "  Port: " + PORT, "  Database: " + DATABASE, "  Username: " + USER, "  Password: " + PASSWORD));
        server = new StandInServer(folder.toFile());
        enabled = server.start();
        return enabled;
    }

    private static void replace(Path file, String text, String replacement) throws Exception {
        // Replaces every occurrence; if the text is absent, the file is rewritten unchanged
        // without error.
        Files.write(file, new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace(text, replacement).getBytes(StandardCharsets.UTF_8));
    }

    private void type(String... lines) {
        for (String line : lines) {
            server.type(line);
        }
    }

    private StandInPlayer user(String name) {
        type("grant " + name + " tmn.user");
        return server.player(name);
    }

    private StandInPlayer account(String name) {
        // The create reply arrives at once while the account row is written later, so callers poll
        // before checking tables.
        type("grant " + name + " tmn.user", name + " /tmn create " + name);
        return server.player(name);
    }

    private void post(String name, String... lines) {
        // Opens the main GUI and clicks slot 16, the way a player starts a post, then ends it with
        // #finish.
        type(name + " /tmn", name + " click 16");
        for (String line : lines) {
            type(name + " chat " + line);
        }
        type(name + " chat #finish");
    }

    private static String last(StandInPlayer player) {
        // Reads only the newest line; with nothing received, get(-1) throws.
        return player.received.get(player.received.size() - 1);
    }

    private static boolean got(StandInPlayer player, String message) {
        // Exact match on the whole line with the prefix, so unprefixed lines such as titles or
        // sounds never match.
        return player.received.contains(PREFIX + message);
    }

    private static String title(StandInPlayer player) {
        return player.getOpenInventory().getName();
    }

    private static ItemStack item(StandInPlayer player, int slot) {
        return player.getOpenInventory().getItem(slot);
    }

    private static List<String> lore(StandInPlayer player, int slot) {
        return item(player, slot).getItemMeta().getLore();
    }

    /**
     * What System.out got while it ran
     */
    private static String printed(Executable run) throws Throwable {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush and UTF-8 keep § intact in the captured text, and finally restores System.out
        // even when an assertion throws.
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        try {
            run.execute();
        } finally {
            System.setOut(out);
        }
        return bytes.toString("UTF-8");
    }

    /**
     * Polls for at most ten seconds: the plugin runs its SQL on a worker of its own, tables' creation included
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked before the deadline, so it runs at least once; fail throws,
        // which ends the loop.
        while (!reached(condition)) {
            if (System.currentTimeMillis() > end) {
                fail("not reached within ten seconds");
            }
            Thread.sleep(20);
        }
    }

    private static boolean reached(Callable<Boolean> condition) throws Exception {
        try {
            return condition.call();
        } catch (SQLException e) {
            return false;
        }
    }

    private static void awaitRows(int count, String from) throws Exception {
        await(() -> rows(from) == count);
    }

    private static int rows(String from) throws SQLException {
        // from is the raw tail of the query, for example tmn_user_abo WHERE ... gives SELECT
        // COUNT(*) FROM tmn_user_abo WHERE ..., over a new connection on each call.
        try (Connection connection = connect(); Statement statement = connection.createStatement(); ResultSet result = statement.executeQuery("SELECT COUNT(*) FROM " + from)) {
            result.next();
            return result.getInt(1);
        }
    }

    private static void sql(String statement) throws SQLException {
        try (Connection connection = connect(); Statement st = connection.createStatement()) {
            st.execute(statement);
        }
    }

    private static Connection connect() throws SQLException {
        // Same URL shape the plugin builds from config.yml, so the plugin and these checks reach
        // the same database.
        return DriverManager.getConnection("jdbc:mysql://" + HOST + ":" + PORT + "/" + DATABASE, USER, PASSWORD);
    }

    private static String setting(String name, String fallback) {
        String value = System.getenv(name);
        return value != null ? value : fallback;
    }
}
