package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's screenshots: a blank PNG of the target's size. */
public class Screenshot {
    public static void grab(File gameDirectory, String name, Minecraft.RenderTarget target, int downscale, Consumer<Component> done) {
        File file = new File(gameDirectory, "screenshots/" + name);
        file.getParentFile().mkdirs();
        try {
            ImageIO.write(new BufferedImage(target.width() / downscale, target.height() / downscale, BufferedImage.TYPE_INT_RGB), "png", file);
            done.accept(Component.translatable("screenshot.success", name));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
