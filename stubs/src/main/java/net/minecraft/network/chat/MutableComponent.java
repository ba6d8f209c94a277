// Stand-in for Minecraft 1.20.1's MutableComponent: text with a style; translatable text is looked up in the lang files.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private Style style = Style.f_131099_;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    // setStyle
    public MutableComponent m_6270_(Style style) {
        this.style = style;
        return this;
    }

    // withStyle
    public MutableComponent m_130940_(ChatFormatting format) {
        return m_130944_(format);
    }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        for (ChatFormatting format : formats) {
            style = style.apply(format);
        }
        return this;
    }

    @Override
    public String getString() {
        if (text != null) return text;
        String pattern = Language.get(key);
        if (pattern == null) return key;
        // String.format applies any Java format code in a lang entry; the game accepts only %s,
        // %n$s and %%.
        return String.format(pattern, Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : String.valueOf(arg)).toArray());
    }
}
