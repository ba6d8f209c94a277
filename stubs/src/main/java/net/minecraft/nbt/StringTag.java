// Stand-in for Minecraft 1.20.1's StringTag: a piece of text.
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String text;

    public StringTag(String text) {
        this.text = text;
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public String m_7916_() {
        return text;
    }

    @Override
    public String toString() {
        return '"' + text.replace("\"", "\\\"") + '"';
    }
}
