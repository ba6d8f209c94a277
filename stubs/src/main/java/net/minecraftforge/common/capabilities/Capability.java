// Stand-in for Forge's Capability: the key of data an entity carries.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
}
