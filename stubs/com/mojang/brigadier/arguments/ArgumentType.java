// Stand-in for Brigadier's com.mojang.brigadier.arguments.ArgumentType: an argument's kind of value.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
}
