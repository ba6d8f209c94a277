// Stand-in for SpongePowered Mixin's @At annotation.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Keeps only value and target of Mixin's options.
 */
@Retention(RetentionPolicy.CLASS)
public @interface At {
    String value();

    String target() default "";
}
