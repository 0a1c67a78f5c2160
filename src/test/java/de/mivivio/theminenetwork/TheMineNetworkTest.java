package de.mivivio.theminenetwork;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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

    private static final String HOST = setting("TMN_DB_HOST", "localhost");
    private static final String PORT = setting("TMN_DB_PORT", "3306");
    private static final String DATABASE = setting("TMN_DB_NAME", "tmn");
    private static final String USER = setting("TMN_DB_USER", "tmn");
    private static final String PASSWORD = setting("TMN_DB_PASSWORD", "tmn");
    private static final String PREFIX = "§7[§eTheMineNetwork§7] ";

    @TempDir
    Path folder;

    private StandInServer server;
    private boolean enabled;

    @BeforeEach
    void emptyTables() throws SQLException {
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
        assertTrue(printed(() -> assertFalse(server.start())).contains("MySQL couldn't connect"));
        String config = new String(Files.readAllBytes(folder.resolve("plugins/TheMineNetwork/config.yml")), StandardCharsets.UTF_8);
        assertTrue(config.contains("Host: host") && config.contains("BlackNameCharList"));
        type("Alice /tmn");
        assertTrue(last(server.player("Alice")).startsWith("Unknown command"));

        sql("CREATE TABLE tmn_userlist (PlayerUUID TEXT, AccountName TEXT, PostAmount INT)");
        sql("INSERT INTO tmn_userlist VALUES ('" + server.player("Alice").getUniqueId() + "', 'Alice', 0)");
        String printed = printed(() -> assertTrue(start()));
        assertTrue(printed.contains("[TheMineNetwork] Plugin started") && printed.contains("[TheMineNetwork] Version: 1.0"));
        StandInPlayer alice = user("Alice");
        await(() -> {
            type("Alice /tmn");
            return alice.getOpenInventory() != null;
        });
        assertEquals(6, rows("information_schema.TABLES WHERE TABLE_SCHEMA = DATABASE()"));
        assertTrue(Files.exists(folder.resolve("plugins/TheMineNetwork/messages.yml")) && Files.exists(folder.resolve("plugins/TheMineNetwork/guinames.yml")));
        type("op Alice", "Alice /tmnadmin delete Nobody");
        assertEquals(PREFIX + "§4You deleted the acount", last(alice));
    }

    /**
     * Starts the stand-in server with config.yml pointing at MariaDB; true when the plugin is enabled
     */
    private boolean start() throws Exception {
        Path config = folder.resolve("plugins/TheMineNetwork/config.yml");
        Files.createDirectories(config.getParent());
        Files.write(config, Arrays.asList("MySQL:", "  Host: " + HOST, "  Port: " + PORT, "  Database: " + DATABASE, "  Username: " + USER, "  Password: " + PASSWORD));
        server = new StandInServer(folder.toFile());
        enabled = server.start();
        return enabled;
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
        type("grant " + name + " tmn.user", name + " /tmn create " + name);
        return server.player(name);
    }

    private void post(String name, String... lines) {
        type(name + " /tmn", name + " click 16");
        for (String line : lines) {
            type(name + " chat " + line);
        }
        type(name + " chat #finish");
    }

    private static String last(StandInPlayer player) {
        return player.received.get(player.received.size() - 1);
    }

    private static boolean got(StandInPlayer player, String message) {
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
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        try {
            run.execute();
        } finally {
            System.setOut(out);
        }
        return bytes.toString("UTF-8");
    }

    /**
     * Polls for at most ten seconds: the plugin runs its SQL on a worker of its own
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("not reached within ten seconds");
            }
            Thread.sleep(20);
        }
    }

    private static void awaitRows(int count, String from) throws Exception {
        await(() -> rows(from) == count);
    }

    private static int rows(String from) throws SQLException {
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
        return DriverManager.getConnection("jdbc:mysql://" + HOST + ":" + PORT + "/" + DATABASE, USER, PASSWORD);
    }

    private static String setting(String name, String fallback) {
        String value = System.getenv(name);
        return value != null ? value : fallback;
    }
}
