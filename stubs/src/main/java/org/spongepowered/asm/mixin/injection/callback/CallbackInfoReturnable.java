// Stand-in for SpongePowered Mixin's CallbackInfoReturnable: the value an injected method returns instead.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> {
    private R returnValue;

    public void setReturnValue(R returnValue) {
        this.returnValue = returnValue;
    }
}
