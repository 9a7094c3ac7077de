package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's text component: its contents render by toString, then its siblings. */
public class MutableComponent implements Component {
    private final Object contents;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(Object contents) { this.contents = contents; }

    public Object getContents() { return contents; }

    public String getString() {
        StringBuilder text = new StringBuilder(contents.toString());
        siblings.forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }

    public MutableComponent append(String text) { return append(Component.literal(text)); }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }
}
