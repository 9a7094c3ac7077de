package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's HUD: the action bar is printed; there is no chat to clear. */
public class Hud {
    public void setOverlayMessage(Component message, boolean animate) { System.out.println("[action bar] " + message.getString()); }
    public Chat getChat() { return new Chat(); }

    public static class Chat {
        public void clearMessages(boolean history) {}
    }
}
