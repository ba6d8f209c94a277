// Stand-in for Forge's Event: the base of every event, with its result.
package net.minecraftforge.eventbus.api;

/**
 * Unlike Forge's Event, this stub has no cancel support.
 */
public class Event {
    public enum Result {
        DENY, DEFAULT, ALLOW
    }

    private Result result = Result.DEFAULT;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
