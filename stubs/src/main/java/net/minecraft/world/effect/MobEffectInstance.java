// Stand-in for Minecraft 1.20.1's MobEffectInstance: an effect with its duration (-1 = infinite) and amplifier.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
    }

    public MobEffect m_19544_() {
        return effect;
    }

    public int m_19557_() {
        return duration;
    }

    public int m_19564_() {
        return amplifier;
    }

    public boolean m_19571_() {
        return ambient;
    }

    public boolean m_19572_() {
        return visible;
    }

    public boolean m_19575_() {
        return showIcon;
    }

    // The game's replace rule: a higher amplifier wins, or a longer duration at the same amplifier
    public boolean update(MobEffectInstance other) {
        boolean longer = duration != -1 && (other.duration == -1 || other.duration > duration);
        // A weaker effect with a longer duration is simply refused here, while the game keeps it
        // as a hidden effect that takes over when the stronger one ends.
        if (other.amplifier > amplifier || (other.amplifier == amplifier && longer)) {
            amplifier = other.amplifier;
            duration = other.duration;
            ambient = other.ambient;
            visible = other.visible;
            showIcon = other.showIcon;
            return true;
        }
        return false;
    }

    // Counts down one tick; false once it has run out
    public boolean tick() {
        // Only counts down; the effect's own per-tick action is never applied.
        if (duration == -1) return true;
        return --duration > 0;
    }
}
