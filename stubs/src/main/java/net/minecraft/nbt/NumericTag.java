// Stand-in for Minecraft 1.20.1's NumericTag (and its byte, int, long, float and double tags): one number.
package net.minecraft.nbt;

public class NumericTag implements Tag {
    public final Number value;

    public NumericTag(Number value) {
        this.value = value;
    }

    // getAsDouble
    public double m_7061_() {
        return value.doubleValue();
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public String m_7916_() {
        return String.valueOf(value);
    }

    @Override
    public String toString() {
        String suffix = value instanceof Byte ? "b" : value instanceof Long ? "L" : value instanceof Float ? "f" : value instanceof Double ? "d" : "";
        return value + suffix;
    }
}
