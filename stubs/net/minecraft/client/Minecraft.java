package net.minecraft.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.AABB;

/** Stand-in for Minecraft's game client: a level, a player and a small server; nothing is drawn. */
public class Minecraft {
    private static final Set<String> MONSTERS = Set.of("zombie", "skeleton", "creeper", "spider");
    private static Minecraft instance;

    public final File gameDirectory;
    public final Gui gui = new Gui();
    public final RenderTarget gameRenderer = new RenderTarget(854, 480);
    public Level level;
    public Player player;
    public boolean running = true;

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }
    public void tick() { ClientTickEvents.END_CLIENT_TICK.forEach(listener -> listener.accept(this)); }
    /**
     * Always false in this stub, unlike Minecraft, which is true for entities that are currently
     * glowing.
     */
    public boolean shouldEntityAppearGlowing(Entity entity) { return false; }
    public void stop() { running = false; }

    public static class Gui {
        public final Hud hud = new Hud();
        private final SystemToast.Toasts toasts = new SystemToast.Toasts();

        public Object overlay() { return null; }
        public void setScreen(Object screen) {}
        public SystemToast.Toasts toastManager() { return toasts; }
    }

    /** The game renderer, which is its own main render target. */
    public record RenderTarget(int width, int height) {
        public RenderTarget mainRenderTarget() { return this; }
    }

    public static class Level {
        public final List<Entity> entities = new ArrayList<>();
        private long clockTime;

        public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
            return entities.stream().filter(type::isInstance).map(type::cast).filter(e -> e.getBoundingBox().intersects(box) && filter.test(e)).toList();
        }

        public long getOverworldClockTime() { return clockTime; }
    }

    public class Player extends Entity {
        public final Connection connection = new Connection();

        public Player(double x, double y, double z) { super("player", x, y, z); }
    }

    /** The server, for commands with or without a leading slash. */
    public class Connection {
        /**
         * Runs the command in place, unlike Minecraft, which sends it to the server.
         */
        public void sendCommand(String command) {
            String[] words = command.replaceFirst("^/", "").split(" ");
            switch (words[0]) {
                case "summon" -> {
                    double x = at(words[2], player.getX()), y = at(words[3], player.getY()), z = at(words[4], player.getZ());
                    level.entities.add(MONSTERS.contains(words[1]) ? new Monster(words[1], x, y, z) : new Entity(words[1], x, y, z));
                }
                case "kill" -> level.entities.removeIf(entity -> { entity.kill(); return true; });
                case "time" -> level.clockTime = Long.parseLong(words[2]);
                case "title" -> {
                    JsonObject text = new Gson().fromJson(command.substring(command.indexOf('{')), JsonObject.class);
                    gui.hud.setOverlayMessage(text.has("translate") ? Component.translatable(text.get("translate").getAsString())
                        : Component.literal(text.get("text").getAsString()), false);
                }
                default -> {}
            }
        }

        /** "~" is relative to the player. */
        private static double at(String coordinate, double player) {
            String offset = coordinate.replace("~", "");
            return (coordinate.startsWith("~") ? player : 0) + (offset.isEmpty() ? 0 : Double.parseDouble(offset));
        }
    }
}
