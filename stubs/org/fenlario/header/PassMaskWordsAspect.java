// Stand-in for the platform's PassMaskWordsAspect: it would pass the words to mask in logs on to a
// new task; logs here are not masked, so its advice does nothing.
package org.fenlario.header;

public class PassMaskWordsAspect {
    private static final PassMaskWordsAspect INSTANCE = new PassMaskWordsAspect();

    public static PassMaskWordsAspect aspectOf() {
        return INSTANCE;
    }

    // after the construction of a chain task
    public void ajc$after$org_fenlario_header_PassMaskWordsAspect$1$a7cdb9ae(Object target) {
    }
}
