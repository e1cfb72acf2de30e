// Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher: parses a line of words and runs its command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Brigadier's reader-based parser, this one splits the line on single spaces and runs the
 * first depth-first path whose last word's node holds a command.
 */
public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Runs {@code input}: words split by single spaces, no leading slash. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = find(roots, input.split(" "), 0, source, arguments);
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return command.run(new CommandContext<>(source, arguments));
    }

    private Command<S> find(List<ArgumentBuilder<S, ?>> nodes, String[] words, int i, S source,
            Map<String, Object> arguments) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (!node.getRequirement().test(source)
                    || node instanceof LiteralArgumentBuilder<?> literal && !literal.getLiteral().equals(words[i])) {
                continue;
            }
            // Every argument here is a one-word string, which is the word itself.
            if (node instanceof RequiredArgumentBuilder<?, ?> argument) arguments.put(argument.getName(), words[i]);
            Command<S> command = i + 1 == words.length ? node.getCommand()
                    : find(node.getArguments(), words, i + 1, source, arguments);
            if (command != null) return command;
        }
        return null;
    }
}
