// Small working replacement for Kotlin's MatcherMatchResult under its obfuscated name x.s.c:
// built from a matcher that has just found a match; a() = groupValues (group 0 first, "" for unmatched).
package x.s;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

public final class c {
    private final List<String> groupValues;
    public final CharSequence input;

    public c(Matcher matcher, CharSequence input) {
        this.input = input;
        List<String> values = new ArrayList<>();
        for (int i = 0; i <= matcher.groupCount(); i++) {
            String group = matcher.group(i);
            values.add(group == null ? "" : group);
        }
        this.groupValues = Collections.unmodifiableList(values);
    }

    public List<String> a() {
        return groupValues;
    }
}
