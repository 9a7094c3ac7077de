package dev.brilemex.sleep;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.AABB;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Radar de monstruos: cuando la cama no deja dormir, un toast dice qué
 *  monstruos hay cerca, a cuántos metros y en qué dirección, y los hace
 *  brillar un rato; si aún es de día, dice cuánto falta para la noche. */
public final class SleepRadar {
    public static final String MOD_ID = "brilemex_sleep";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_ID);

    private static final int GLOW_TICKS = 300; // 15 s
    /** Hora del día a partir de la cual se puede dormir. */
    private static final long SLEEP_FROM = 12542;
    private static final long DAY = 24000;
    private static final String[] COMPASS = {"n", "ne", "e", "se", "s", "sw", "w", "nw"};

    private static final SystemToast.SystemToastId TOAST = new SystemToast.SystemToastId();
    /**
     * Entity UUID mapped to the last ticks value on which it still glows.
     */
    private static final Map<UUID, Long> glowUntil = new HashMap<>();
    private static long ticks;

    private SleepRadar() {}

    public static void tick(Minecraft client) {
        ticks++;
        // Leaving the world drops every mark. Otherwise entries are kept through their end tick
        // and removed on the next one.
        if (client.level == null) {
            glowUntil.clear();
        } else {
            glowUntil.values().removeIf(end -> end < ticks);
        }
    }

    /** El vanilla da el motivo por la barra de acción; aquí se reconoce por su
     *  clave de traducción y se muestra el toast correspondiente. */
    public static void onOverlayMessage(Component message) {
        // Only translatable messages are recognised. Plain text is ignored.
        if (message == null || !(message.getContents() instanceof TranslatableContents t)) return;
        Minecraft client = Minecraft.getInstance();
        if (client.level == null || client.player == null) return;
        switch (t.getKey()) {
            case "block.minecraft.bed.not_safe" -> showMonsters(client);
            case "block.minecraft.bed.no_sleep" -> showTimeToNight(client);
            default -> {}
        }
    }

    private static void showMonsters(Minecraft client) {
        // Extends 9 blocks horizontally and 6 vertically beyond the player's box.
        AABB box = client.player.getBoundingBox().inflate(9, 6, 9);
        List<Monster> near = new ArrayList<>(client.level.getEntitiesOfClass(
            Monster.class, box, Entity::isAlive));
        // Sorting makes the three listed the closest ones, but every monster found is marked to
        // glow.
        near.sort(Comparator.comparingDouble(m -> m.distanceTo(client.player)));
        for (Monster m : near) glowUntil.put(m.getUUID(), ticks + GLOW_TICKS);

        // Los tres más cercanos con nombre, metros y dirección; el resto, contado.
        MutableComponent body = Component.empty();
        // With none found, the body says hidden while the title still shows the count 0.
        if (near.isEmpty()) body.append(Component.translatable("toast.brilemex_sleep.hidden"));
        for (int i = 0; i < Math.min(3, near.size()); i++) {
            Monster m = near.get(i);
            if (i > 0) body.append(", ");
            body.append(Component.translatable("toast.brilemex_sleep.one",
                m.getType().getDescription(), Math.round(m.distanceTo(client.player)),
                Component.translatable("compass.brilemex_sleep." + compass(client, m))));
        }
        // For example, 5 monsters gives three named and "more" with 2.
        if (near.size() > 3) body.append(Component.translatable("toast.brilemex_sleep.more", near.size() - 3));
        // The single shared TOAST id makes a repeat update the toast instead of stacking another.
        SystemToast.addOrUpdate(client.gui.toastManager(), TOAST,
            Component.translatable("toast.brilemex_sleep.monsters", near.size()), body);
    }

    private static void showTimeToNight(Minecraft client) {
        // Tics hasta la hora de dormir, pasados a minutos y segundos.
        long time = Math.floorMod(client.level.getOverworldClockTime(), DAY);
        // floorMod keeps the result in 0..23999. At 13000 the wait wraps to 23542, which is the
        // next night.
        long wait = Math.floorMod(SLEEP_FROM - time, DAY);
        long seconds = wait / 20;
        SystemToast.addOrUpdate(client.gui.toastManager(), TOAST,
            Component.translatable("toast.brilemex_sleep.day"),
            Component.translatable("toast.brilemex_sleep.wait",
                seconds / 60, String.format(Locale.ROOT, "%02d", seconds % 60)));
    }

    /** La dirección de la entidad vista desde el jugador, en ocho puntos (el -Z
     *  del juego es el norte). */
    private static String compass(Minecraft client, Entity entity) {
        double dx = entity.getX() - client.player.getX(), dz = entity.getZ() - client.player.getZ();
        // 0° is -Z and angles grow toward +X. For dx=3, dz=7: atan2 ≈ 156.8°, /45 ≈ 3.48, which
        // rounds to 3, giving "se".
        return COMPASS[Math.floorMod(Math.round(Math.toDegrees(Math.atan2(dx, -dz)) / 45), COMPASS.length)];
    }

    public static boolean isGlowing(Entity entity) {
        // Checks presence only. Expiry depends on tick pruning the map.
        return glowUntil.containsKey(entity.getUUID());
    }
}
