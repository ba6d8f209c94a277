/*
 * Carries a set of debug HUD values from server to client and writes them into DebugHudOverlay's
 * static fields on the client thread. The public constructor narrows doubles to float for the
 * wire, while decode builds through the private float constructor.
 */
package com.fensafen.jujutsucraftutility.network;

import com.fensafen.jujutsucraftutility.client.DebugHudOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class Cnt6SyncPacket {

    private final float cnt6;
    private final float skill;
    private final boolean hudVisible;
    private final float cnt3;
    private final int output;

    public Cnt6SyncPacket(double cnt6, double skill, boolean hudVisible, double cnt3, int output) {
        this.cnt6 = (float) cnt6;
        this.skill = (float) skill;
        this.hudVisible = hudVisible;
        this.cnt3 = (float) cnt3;
        this.output = output;
    }

    /**
     * decode passes floats, so Java picks this overload over the double one and the values are
     * stored without another conversion.
     */
    private Cnt6SyncPacket(float cnt6, float skill, boolean hudVisible, float cnt3, int output) {
        this.cnt6 = cnt6;
        this.skill = skill;
        this.hudVisible = hudVisible;
        this.cnt3 = cnt3;
        this.output = output;
    }

    /**
     * The write order must match decode's read order exactly: float, float, boolean, float, int.
     * Reordering either side misreads the buffer.
     */
    public static void encode(Cnt6SyncPacket msg, FriendlyByteBuf buf) {
        buf.writeFloat(msg.cnt6);
        buf.writeFloat(msg.skill);
        buf.writeBoolean(msg.hudVisible);
        buf.writeFloat(msg.cnt3);
        buf.writeInt(msg.output);
    }

    public static Cnt6SyncPacket decode(FriendlyByteBuf buf) {
        return new Cnt6SyncPacket(buf.readFloat(), buf.readFloat(), buf.readBoolean(), buf.readFloat(), buf.readInt());
    }

    public static void handle(Cnt6SyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Work is queued onto the main thread, and DistExecutor runs handleClient only on the
        // client dist, so DebugHudOverlay is touched only there.
        context.enqueueWork(() -> {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> handleClient(msg));
        });
        context.setPacketHandled(true);
    }

    /**
     * Each arriving packet overwrites the overlay's previous values.
     */
    private static void handleClient(Cnt6SyncPacket msg) {
        DebugHudOverlay.clientCnt6 = msg.cnt6;
        DebugHudOverlay.clientSkill = msg.skill;
        DebugHudOverlay.isDebugVisible = msg.hudVisible;
        DebugHudOverlay.clientOutput = msg.output;
    }
}
