package net.minecraft.client.gui.components.toasts;

import java.util.LinkedHashMap;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's system toasts; Toasts, the toast manager, keeps the text shown for each id. */
public class SystemToast {
    public static void addOrUpdate(Toasts toasts, SystemToastId id, Component title, Component body) {
        toasts.put(id, title.getString() + " | " + body.getString());
        System.out.println("[toast] " + toasts.get(id));
    }

    public static class SystemToastId {}

    public static class Toasts extends LinkedHashMap<SystemToastId, String> {}
}
