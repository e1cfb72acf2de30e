// Stand-in for Mojang's com.mojang.serialization.Dynamic: saved data for a new brain (none here).
package com.mojang.serialization;

public class Dynamic<T> {
}
