package dev.brilemex.sleep;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.network.chat.Component;

/**
 * Guion de la demo: prepara una escena con comandos, dispara los avisos de la
 * cama y guarda capturas de pantalla. Solo se activa con
 * -Dbrilemex_sleep.demo=true; en el juego normal no entra. Cada paso se repite
 * tic a tic hasta que se cumple y entonces pasa al siguiente.
 */
public final class DemoRecorder {
    /**
     * Contract: tick runs once per client tick while the step is at the head of the queue, and it
     * must return true to move on.
     */
    private interface Step {
        /** @return true cuando el paso ha terminado. */
        boolean tick(Minecraft client);
    }

    private static final Deque<Step> steps = new ArrayDeque<>();
    /**
     * Ticks spent in the current step. All wait steps share it, and it is reset to 0 each time any
     * step finishes.
     */
    private static int waited;

    private DemoRecorder() {}

    public static boolean enabled() {
        return Boolean.getBoolean("brilemex_sleep.demo");
    }

    public static void install() {
        // 0. Esperar a que el mundo esté cargado y sin pantallas encima.
        steps.add(client -> client.player != null && client.gui.overlay() == null);
        steps.add(command("gamemode creative"));
        steps.add(wait(100));
        steps.add(run(client -> client.gui.setScreen(null)));

        // 1. El escenario: noche fija, cielo despejado, suelo llano y una cama.
        steps.add(command("difficulty easy"));
        steps.add(command("gamerule advance_time false"));
        steps.add(command("weather clear"));
        // With advance_time off, 18000 stays past SleepFrom's 12542, so the bed reports not_safe
        // rather than no_sleep.
        steps.add(command("time set 18000"));
        steps.add(command("kill @e[type=!player]"));
        steps.add(command("fill ~-10 ~-1 ~-10 ~10 ~-1 ~10 minecraft:grass_block"));
        steps.add(command("fill ~-10 ~ ~-10 ~10 ~5 ~10 minecraft:air"));
        steps.add(command("tp @s ~ ~ ~ 0 20"));
        steps.add(command("setblock ~1 ~ ~ minecraft:red_bed[facing=south]"));

        // 2. Monstruos quietos alrededor, y una vaca que el radar debe ignorar.
        steps.add(command("summon zombie ~-4 ~ ~6 {NoAI:1b,PersistenceRequired:1b}"));
        steps.add(command("summon skeleton ~3 ~ ~7 {NoAI:1b,PersistenceRequired:1b}"));
        steps.add(command("summon zombie ~6 ~ ~3 {NoAI:1b,PersistenceRequired:1b}"));
        steps.add(command("summon cow ~-6 ~ ~4 {NoAI:1b}"));

        // 3. Fuera los mensajes del chat antes de grabar.
        steps.add(wait(40));
        steps.add(run(client -> client.gui.hud.getChat().clearMessages(false)));

        // 4. Fotogramas del aviso de monstruos: uno antes y una serie después.
        steps.add(shot("gif-antes"));
        // Calling setOverlayMessage directly goes through HudMixin, so the radar toast appears
        // without anyone using the bed.
        steps.add(run(client -> client.gui.hud.setOverlayMessage(Component.translatable("block.minecraft.bed.not_safe"), false)));
        // Each frame costs two waiting ticks plus the shot's own tick, so 22 frames take about 66
        // ticks.
        for (int i = 0; i < 22; i++) {
            steps.add(wait(2));
            steps.add(shot("gif-" + String.format("%02d", i)));
        }

        // 5. Captura fija del aviso de monstruos.
        steps.add(shot("01-monstros"));

        // 6. De día y sin monstruos.
        steps.add(command("kill @e[type=!player]"));
        // At 9000 the toast should read 3542 ticks, which is 2:57.
        steps.add(command("time set 9000"));
        steps.add(wait(40));
        steps.add(run(client -> client.gui.hud.getChat().clearMessages(false)));

        // 7. Captura del aviso de que aún es de día.
        steps.add(run(client -> client.gui.hud.setOverlayMessage(Component.translatable("block.minecraft.bed.no_sleep"), false)));
        steps.add(wait(30));
        steps.add(shot("02-de-dia"));

        // 8. Fin: cerrar el juego.
        steps.add(wait(20));
        steps.add(run(Minecraft::stop));

        // Registered only after the queue is full. An empty queue makes tick do nothing.
        ClientTickEvents.END_CLIENT_TICK.register(DemoRecorder::tick);
    }

    private static void tick(Minecraft client) {
        Step step = steps.peek();
        // A step that is not finished stays at the head and runs again on the next tick.
        if (step != null && step.tick(client)) {
            steps.poll();
            waited = 0;
        }
    }

    private static Step wait(int ticks) {
        // wait(100) finishes on its 100th call, because waited starts at 0.
        return client -> ++waited >= ticks;
    }

    private static Step run(Consumer<Minecraft> action) {
        return client -> { action.accept(client); return true; };
    }

    private static Step command(String command) {
        return run(client -> client.player.connection.sendCommand(command));
    }

    private static Step shot(String name) {
        // Writes demo-<name>.png under the game directory. The result message is ignored.
        return run(client -> Screenshot.grab(client.gameDirectory, "demo-" + name + ".png", client.gameRenderer.mainRenderTarget(), 1, message -> { }));
    }
}
