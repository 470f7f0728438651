// Stand-in for Firebase Performance Constants (counter names).
package com.google.firebase.perf.util;

public final class Constants {
    /**
     * Firebase's own enum has more counter names.
     */
    public enum CounterNames {
        FRAMES_TOTAL("_fr_tot"), FRAMES_SLOW("_fr_slo"), FRAMES_FROZEN("_fr_fzn");

        private final String name;

        CounterNames(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
