/*
 * Feeds the client loop into the radar: each finished client tick advances its counter and expires
 * glow marks, and marked entities are forced to render glowing.
 */
package dev.brilemex.sleep.mixin;

import dev.brilemex.sleep.SleepRadar;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Avanza el radar en cada tic del cliente y hace brillar a los monstruos marcados. */
@Mixin(Minecraft.class)
abstract class MinecraftMixin {
    /**
     * TAIL runs after the rest of the tick; with no level loaded, the radar drops every mark.
     */
    @Inject(method = "tick()V", at = @At("TAIL"))
    private void brilemex_sleep$tick(CallbackInfo ci) {
        SleepRadar.tick((Minecraft) (Object) this);
    }

    @Inject(method = "shouldEntityAppearGlowing", at = @At("HEAD"), cancellable = true)
    private void brilemex_sleep$glow(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        // Unmarked entities keep the normal result.
        if (SleepRadar.isGlowing(entity)) cir.setReturnValue(true);
    }
}
