/* Stand-in for a Minecraft server's console, which cannot be had here; see README. */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;

/**
 * Starts the server in a folder (the argument, or the current one) with the plugin enabled, then
 * carries out one act per line of standard input until "stop" or its end.
 */
public final class Console {
    private static final String USAGE = "Usage: join|quit|use|respawn|show NAME | NAME /command args | /command args"
            + " | tab NAME /command args | click|hold NAME SLOT | move NAME X Y Z [YAW PITCH] | kill NAME TYPE [COUNT]"
            + " | die NAME [KILLER] | break NAME MATERIAL [COUNT] | place NAME MATERIAL X Y Z | hit NAME TYPE"
            + " | tick [N] | papi NAME TEXT | stop";

    private Console() {
    }

    public static void main(String[] args) throws Exception {
        StandinServer server = new StandinServer(new File(args.length > 0 ? args[0] : "."), System.out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (line.isBlank()) {
                continue;
            }
            try {
                run(server, line);
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                server.print((e.getMessage() == null ? "" : e.getMessage() + ". ") + USAGE);
            } catch (RuntimeException e) {
                server.print("Error: " + e + (e.getCause() == null ? "" : " caused by " + e.getCause()));
            }
        }
        server.stop();
    }

    private static void run(StandinServer server, String line) {
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "join" -> server.join(w[1]);
            case "quit" -> server.quit(server.player(w[1]));
            case "tab" -> server.tab(server.player(w[1]), line.replaceFirst("^\\s*tab\\s+\\S+\\s+", ""));
            case "click" -> server.click(server.player(w[1]), Integer.parseInt(w[2]));
            case "hold" -> server.player(w[1]).getInventory().setHeldItemSlot(Integer.parseInt(w[2]));
            case "use" -> server.use(server.player(w[1]));
            case "move" -> {
                StandinPlayer player = server.player(w[1]);
                float yaw = w.length > 5 ? Float.parseFloat(w[5]) : player.getLocation().getYaw();
                float pitch = w.length > 6 ? Float.parseFloat(w[6]) : player.getLocation().getPitch();
                server.move(player, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), yaw, pitch);
            }
            case "kill" -> server.kill(server.player(w[1]), entityType(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1);
            case "die" -> server.die(server.player(w[1]), w.length > 2 ? server.player(w[2]) : null);
            case "respawn" -> server.respawn(server.player(w[1]));
            case "break" -> server.breakBlocks(server.player(w[1]), material(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1);
            case "place" -> server.place(server.player(w[1]), material(w[2]),
                    Integer.parseInt(w[3]), Integer.parseInt(w[4]), Integer.parseInt(w[5]));
            case "hit" -> server.hit(server.player(w[1]), entityType(w[2]));
            case "tick" -> server.tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "papi" -> server.papi(server.player(w[1]), line.replaceFirst("^\\s*papi\\s+\\S+\\s+", ""));
            case "show" -> server.show(server.player(w[1]));
            default -> {
                if (w[0].startsWith("/")) {
                    server.command(server, line.trim());
                } else if (w.length > 1 && w[1].startsWith("/")) {
                    server.command(server.player(w[0]), line.trim().substring(w[0].length()));
                } else {
                    throw new IllegalArgumentException("Unknown line");
                }
            }
        }
    }

    private static EntityType entityType(String name) {
        return EntityType.valueOf(name.toUpperCase(Locale.ROOT));
    }

    private static Material material(String name) {
        return Material.valueOf(name.toUpperCase(Locale.ROOT));
    }
}
