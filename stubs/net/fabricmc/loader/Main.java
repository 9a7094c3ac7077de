package net.fabricmc.loader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.entity.Entity;

/** Stand-in for the Fabric loader's start and the game's loop: the game in run/, a player at 0 64 0, typed commands. */
public final class Main {
    static <T> T read(String resource, Class<T> type) throws IOException {
        try (Reader in = new InputStreamReader(ClassLoader.getSystemResourceAsStream(resource))) {
            return new Gson().fromJson(in, type);
        }
    }

    public static Minecraft start() throws Exception {
        JsonObject mod = read("fabric.mod.json", JsonObject.class);
        // Only the mod's language file loads, so game keys like entity.minecraft.zombie stay
        // untranslated.
        TranslatableContents.LANGUAGE.putAll(read("assets/" + mod.get("id").getAsString() + "/lang/en_us.json", Map.class));
        Minecraft client = new Minecraft(new File("run"));
        client.level = new Minecraft.Level();
        client.player = client.new Player(0, 64, 0);
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
        return client;
    }

    public static void main(String[] args) throws Exception {
        Minecraft client = start();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        Set<Entity> glowing = new HashSet<>();
        while (client.running) {
            for (String line; console.ready() && (line = console.readLine()) != null; ) {
                try {
                    client.player.connection.sendCommand(line);
                } catch (RuntimeException e) {
                    System.out.println("Bad command: " + line);
                }
            }
            client.tick();
            for (Entity entity : client.level.entities) { // the render step
                boolean glows = client.shouldEntityAppearGlowing(entity);
                if (glows ? glowing.add(entity) : glowing.remove(entity)) {
                    System.out.printf("[glow] %s at %.0f %.0f: %s%n", entity.getType().id(), entity.getX(), entity.getZ(), glows ? "on" : "off");
                }
            }
            Thread.sleep(50);
        }
    }
}
