// Stand-in for a Minecraft server's console (stubs/): starts the plugin and reads typed lines (see README).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Console {

    // Ends at the end of input; the plugin's queued database statements still run before the process ends
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.trim().isEmpty()) {
                server.type(line);
            }
        }
    }
}
