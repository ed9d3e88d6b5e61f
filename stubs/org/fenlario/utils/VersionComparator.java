// Stand-in for the platform's VersionComparator: compares dotted numeric versions such as "1.5.6".
// A version that is not dotted numbers makes the constructor throw.
package org.fenlario.utils;

public class VersionComparator {
    private final int[] parts;

    public VersionComparator(String version) {
        this.parts = parse(version);
    }

    private static int[] parse(String version) {
        if (version == null || version.trim().isEmpty()) {
            throw new IllegalArgumentException("version is empty");
        }
        String[] texts = version.trim().split("\\.", -1);
        int[] numbers = new int[texts.length];
        for (int i = 0; i < texts.length; i++) {
            numbers[i] = Integer.parseInt(texts[i]);
            if (numbers[i] < 0) {
                throw new IllegalArgumentException(String.format("invalid version[%s]", version));
            }
        }
        return numbers;
    }

    /**
     * Less than, equal to or greater than 0 as this version is lower than, equal to or higher than
     * the other; missing parts count as 0 ("1.4" equals "1.4.0").
     */
    public int compare(String other) {
        int[] others = parse(other);
        for (int i = 0; i < Math.max(parts.length, others.length); i++) {
            int a = i < parts.length ? parts[i] : 0;
            int b = i < others.length ? others[i] : 0;
            if (a != b) {
                return Integer.compare(a, b);
            }
        }
        return 0;
    }
}
