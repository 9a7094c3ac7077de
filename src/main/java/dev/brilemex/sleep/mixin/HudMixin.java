package dev.brilemex.sleep.mixin;

import dev.brilemex.sleep.SleepRadar;

import net.minecraft.client.gui.Hud;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Pasa al radar cada mensaje que se muestra en la barra de acción. */
@Mixin(Hud.class)
abstract class HudMixin {
    /**
     * At HEAD, and not cancellable, so the radar sees every message, including ones the demo sets,
     * and vanilla still displays it.
     */
    @Inject(method = "setOverlayMessage", at = @At("HEAD"))
    private void brilemex_sleep$bed(Component message, boolean animate, CallbackInfo ci) {
        SleepRadar.onOverlayMessage(message);
    }
}
