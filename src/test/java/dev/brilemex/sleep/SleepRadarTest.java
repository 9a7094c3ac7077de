package dev.brilemex.sleep;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.Main;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Hud;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Through the stand-in game as its start loads the mod, with the agent's mixins. */
class SleepRadarTest {
    Minecraft client;

    @BeforeEach
    void start() throws Exception {
        client = Main.start();
    }

    void run(String... commands) {
        for (String command : commands) client.player.connection.sendCommand(command);
    }

    /**
     * Sends a bed refusal to the action bar as a translation key and returns the toast texts, the
     * latest per id.
     */
    List<String> refuse(String key) {
        run("title @s actionbar {\"translate\":\"block.minecraft.bed." + key + "\"}");
        return List.copyOf(client.gui.toastManager().values());
    }

    @Test
    void startMergesBothMixinsIntoTheGameClasses() {
        String methods = Arrays.toString(Minecraft.class.getDeclaredMethods()) + Arrays.toString(Hud.class.getDeclaredMethods());
        for (String handler : List.of("tick", "glow", "bed")) assertTrue(methods.contains("brilemex_sleep$" + handler), handler);
    }

    @Test
    void monstersToastCountsTheBoxAndNamesTheThreeClosest() {
        // Player at 0 64 0, north is -z: the spider at 7.07 m and the zombie at 8 m count, the
        // zombie at 10 m and the cow don't.
        run("summon spider ~5 ~ ~5", "summon zombie ~1 ~ ~", "summon creeper ~-3 ~ ~3", "summon skeleton ~ ~ ~-2",
            "summon zombie ~-8 ~ ~", "summon zombie ~10 ~ ~", "summon cow ~1 ~ ~1");
        assertEquals(List.of("5 monsters nearby | entity.minecraft.zombie 1 m E, entity.minecraft.skeleton 2 m N, "
            + "entity.minecraft.creeper 4 m SW and 2 more"), refuse("not_safe"));
        run("kill @e[type=!player]");
        assertEquals(List.of("0 monsters nearby | None in sight: they are hiding"), refuse("not_safe"));
    }

    @Test
    void dayToastWaitsForTheNextNight() {
        // 9000 plus 2:57 (about 3540 ticks) and 13000 plus 19:37 (about 23540) both reach near
        // 12540 of a 24000-tick day.
        run("time set 9000");
        assertEquals(List.of("It is still day | Night falls in 2:57"), refuse("no_sleep"));
        run("time set 13000");
        assertEquals(List.of("It is still day | Night falls in 19:37"), refuse("no_sleep"));
    }

    @Test
    void countedMonstersGlowFor300TicksUntilTheLevelIsLeft() {
        run("summon zombie ~2 ~ ~", "summon cow ~-2 ~ ~");
        Entity zombie = client.level.entities.get(0), cow = client.level.entities.get(1);
        refuse("not_safe");
        // The glow holds through 300 ticks and ends on the 301st.
        for (int i = 0; i < 300; i++) client.tick();
        assertTrue(client.shouldEntityAppearGlowing(zombie));
        assertFalse(client.shouldEntityAppearGlowing(cow));
        client.tick();
        assertFalse(client.shouldEntityAppearGlowing(zombie));

        refuse("not_safe");
        Minecraft.Level level = client.level;
        // One tick with no level ends the glow, even once the level is back.
        client.level = null;
        client.tick();
        client.level = level;
        assertFalse(client.shouldEntityAppearGlowing(zombie));
    }

    @Test
    void otherActionBarMessagesShowNoToast() {
        // Same words as plain text, not a translation, so no toast.
        run("summon zombie ~2 ~ ~", "title @s actionbar {\"text\":\"block.minecraft.bed.not_safe\"}");
        assertEquals(List.of(), refuse("occupied"));
    }

    @Test
    void demoRecordsItsScreenshotsShowsBothToastsAndStops() throws Exception {
        File folder = new File("run/screenshots");
        if (folder.exists()) for (File old : folder.listFiles()) old.delete();
        // Read during start, then cleared so later tests start without the demo.
        System.setProperty("brilemex_sleep.demo", "true");
        client = Main.start();
        System.clearProperty("brilemex_sleep.demo");
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 1000 && client.running; i++) {
            client.tick();
            shown.addAll(client.gui.toastManager().values());
        }
        assertFalse(client.running);
        assertEquals(25, folder.list().length);
        assertEquals(Set.of("3 monsters nearby | entity.minecraft.zombie 7 m SE, entity.minecraft.zombie 7 m SW, "
            + "entity.minecraft.skeleton 8 m SE", "It is still day | Night falls in 2:57"), shown);
    }
}
