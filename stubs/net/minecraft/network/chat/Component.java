package net.minecraft.network.chat;

import net.minecraft.network.chat.contents.TranslatableContents;

/** Stand-in for Minecraft's text components: a plain text or a translation, with siblings. */
public interface Component {
    Object getContents();

    String getString();

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(new TranslatableContents(key, args)); }
    static MutableComponent literal(String text) { return new MutableComponent(text); }
    static MutableComponent empty() { return literal(""); }
}
