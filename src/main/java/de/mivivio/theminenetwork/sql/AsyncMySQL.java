/*
 * Opens one JDBC connection to MySQL when constructed, using the MySQL.Host, Port, Database,
 * Username and Password keys of the plugin's config. Every statement then runs on a single worker
 * thread, in the order it was submitted. A failed connect aborts construction with an
 * IllegalStateException, while an SQL error during a statement is only printed.
 */
package de.mivivio.theminenetwork.sql;

import de.mivivio.theminenetwork.TheMineNetwork;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.util.Consumer;

public class AsyncMySQL {

    /**
     * One worker runs the statements in the order given; it ends when idle, so it doesn't keep the server from stopping
     */
    private final ThreadPoolExecutor worker = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    private Connection connection;

    public AsyncMySQL() {
        worker.allowCoreThreadTimeOut(true);
        FileConfiguration config = TheMineNetwork.getInstance().getConfig();
        try {
            connection = DriverManager.getConnection("jdbc:mysql://" + config.getString("MySQL.Host") + ":" + config.getString("MySQL.Port") + "/" + config.getString("MySQL.Database"), config.getString("MySQL.Username"), config.getString("MySQL.Password"));
        } catch (SQLException e) {
            throw new IllegalStateException("MySQL couldn't connect", e);
        }
    }

    public void update(String statement) {
        query(statement, null);
    }

    /**
     * Runs the query off the caller's thread and hands its ResultSet to the consumer
     */
    public void query(String query, Consumer<ResultSet> consumer) {
        worker.execute(() -> {
            try (Statement statement = connection.createStatement()) {
                // execute is true only when the first result is a ResultSet, so updates never
                // reach the consumer; the set closes with its statement, so the consumer must read
                // it inside accept.
                if (statement.execute(query) && consumer != null) {
                    consumer.accept(statement.getResultSet());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        });
    }
}
