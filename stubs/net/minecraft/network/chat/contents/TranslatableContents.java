package net.minecraft.network.chat.contents;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's translatable text, rendered from the language that the start loads. */
public record TranslatableContents(String key, Object... args) {
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    public String getKey() { return key; }

    /** Arguments by %s; a key without a translation shows as the key. */
    @Override
    public String toString() {
        return String.format(LANGUAGE.getOrDefault(key, key), Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : arg).toArray());
    }
}
