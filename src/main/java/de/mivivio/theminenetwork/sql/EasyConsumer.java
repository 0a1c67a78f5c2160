/*
 * Adapts a Bukkit Consumer of a JDBC ResultSet so subclasses can throw SQLException from action;
 * accept catches it and prints the stack trace.
 */
package de.mivivio.theminenetwork.sql;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.util.Consumer;

public abstract class EasyConsumer implements Consumer<ResultSet> {

    @Override
    public void accept(ResultSet resultSet) {
        try {
            action(resultSet);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public abstract void action(ResultSet resultSet) throws SQLException;
}
