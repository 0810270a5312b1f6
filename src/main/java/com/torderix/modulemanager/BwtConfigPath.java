package com.torderix.modulemanager;

import java.util.ArrayList;
import java.util.List;

/**
 * A key of the flattened config: the nesting path of a value in bwtconfig.json, e.g.
 * appInfo/debug/apiDomain (segments joined with "/").
 */
public class BwtConfigPath {
    private final List<String> segments = new ArrayList<>();

    public BwtConfigPath() {
    }

    /** This path with one more segment (changes and returns this path). */
    public BwtConfigPath appPath(String segment) {
        segments.add(segment);
        return this;
    }

    /** A new path: parent's segments then the given one (parent unchanged). */
    public static BwtConfigPath of(BwtConfigPath parent, String segment) {
        BwtConfigPath path = new BwtConfigPath();
        if (parent != null) {
            path.segments.addAll(parent.segments);
        }
        return path.appPath(segment);
    }

    @Override
    public String toString() {
        return String.join("/", segments);
    }
}
